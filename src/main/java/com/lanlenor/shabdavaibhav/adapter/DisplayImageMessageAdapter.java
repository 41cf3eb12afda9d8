/*
 * Binds AdminImageBean2 items to image_raw rows showing the image loaded from imgUrl, the
 * added-date text, and the like and comment counts. A ViewHolder kept in each row's tag lets
 * recycled rows skip the findViewById lookups. Any exception while binding is printed and
 * swallowed, and getView then returns convertView as it stands.
 */
package com.lanlenor.shabdavaibhav.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.bean.AdminImageBean2;
import com.bumptech.glide.Glide;

import java.util.List;

public class DisplayImageMessageAdapter extends ArrayAdapter<AdminImageBean2> {
    Context context;


    public DisplayImageMessageAdapter(Context context, int resource, List<AdminImageBean2> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            AdminImageBean2 bean = getItem(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder viewHolder;

            // A null convertView means there is no row to recycle, so a new one is inflated and
            // its four views are looked up once; otherwise the holder saved by setTag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.image_raw, null);

                viewHolder = new ViewHolder();
                viewHolder.imageView = convertView.findViewById(R.id.displayimage);
                viewHolder.dateText = convertView.findViewById(R.id.displaydate);
                viewHolder.likesText = convertView.findViewById(R.id.text_imglike);
                viewHolder.commentsText = convertView.findViewById(R.id.imgcomment);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Glide shows the placeholder drawable until the image arrives, and loading into the
            // same ImageView clears any earlier request a recycled row still had on it.
            Glide.with(context)
                    .load(bean.imgUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(viewHolder.imageView);


            viewHolder.dateText.setText(bean.dateAndTimeAdded);
            // Appending "" makes a String; passing the int directly would select the setText(int)
            // overload, which reads the number as a string resource id.
            viewHolder.likesText.setText(bean.noOfLikes + "");
            viewHolder.commentsText.setText(bean.noOfComment + "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;

        TextView dateText;
        TextView likesText;
        TextView commentsText;
    }

}
