/*
 * Turns a list of CommentBean objects into list rows that show only each comment's userComment
 * text. getView inflates comment_row the first time a row is built and caches its TextView in a
 * ViewHolder stored as the view's tag. On later calls it reuses both, so only the text changes per
 * position.
 */
package com.lanlenor.shabdavaibhav.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.bean.CommentBean;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<CommentBean> {
    /**
     * Kept for the getSystemService call in getView; the same context is also handed to the
     * superclass.
     */
    Context context;


    public CommentAdapter(Context context, int resource, List<CommentBean> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentBean bean = getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_row, null);

            viewHolder = new ViewHolder();
            viewHolder.commentText = convertView.findViewById(R.id.txtcomment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.commentText.setText(bean.userComment);
        return convertView;
    }

    private class ViewHolder {

        TextView commentText;
    }

}
