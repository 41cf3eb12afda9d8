/*
 * Binds AdminAddTextBean2 items to text_message_raw rows showing the message text, the added-date
 * string, and the like and comment counts. Each row's four TextViews are found once and kept in a
 * ViewHolder set as its tag, so recycled rows are only rebound. Exceptions during binding are
 * printed, and the row is returned as it stands.
 */
package com.lanlenor.shabdavaibhav.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.bean.AdminAddTextBean2;

import java.util.List;

public class DisplayTextMessageAdapter extends ArrayAdapter<AdminAddTextBean2> {

    Context context;


    public DisplayTextMessageAdapter(Context context, int resource, List<AdminAddTextBean2> objects) {

        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            AdminAddTextBean2 bean = getItem(position);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder viewHolder;

            // With no row to recycle, the layout is inflated and its views looked up; with one,
            // its tag must hold this adapter's ViewHolder, or the cast throws and lands in the
            // catch.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.text_message_raw, null);

                viewHolder = new ViewHolder();
                viewHolder.messageText = convertView.findViewById(R.id.txtmsg);
                viewHolder.textDateText = convertView.findViewById(R.id.textdate);
                viewHolder.textLikesText = convertView.findViewById(R.id.textlike);
                viewHolder.textCommentsText = convertView.findViewById(R.id.txtcomment);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.messageText.setText(bean.text);
            viewHolder.textDateText.setText(bean.dateAndTimeAdded);

            // String concatenation selects setText(CharSequence); an int argument would be taken
            // as a resource id.
            viewHolder.textLikesText.setText(bean.noOfLikes + "");
            viewHolder.textCommentsText.setText(bean.noOfComment + "");
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder {

        TextView messageText;
        TextView textDateText;
        TextView textLikesText;
        TextView textCommentsText;

    }

}
