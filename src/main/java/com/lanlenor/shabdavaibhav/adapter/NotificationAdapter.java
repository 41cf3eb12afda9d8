/*
 * Shows NotificationBean objects one notification_raw row each, displaying only the message field.
 * The row's TextView is found when the row is first inflated and kept in a ViewHolder tag, so
 * recycled rows only get new text. getView has no try/catch, so an exception here, such as a null
 * item, propagates to the list view.
 */
package com.lanlenor.shabdavaibhav.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.bean.NotificationBean;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<NotificationBean> {

    Context context;

    public NotificationAdapter(Context context, int resource, List<NotificationBean> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NotificationBean bean = getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_raw, null);

            viewHolder = new ViewHolder();
            viewHolder.notificationText = convertView.findViewById(R.id.txt_notification);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.notificationText.setText(bean.message);

        return convertView;
    }

    private class ViewHolder {
        TextView notificationText;
    }

}
