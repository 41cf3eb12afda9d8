/*
 * Lists AdminAddvideoBean2 items as video_row rows with a thumbnail, title, added date, and like
 * and comment counts. For each row getView pulls a video id from videoUrl with
 * getYoutubeVideoIdFromUrl, builds the img.youtube.com thumbnail address and hands it to Glide.
 * Row views are cached in a ViewHolder tag. getYoutubeVideoId is a second extractor that first
 * takes an 11-character id from a broad regex and then lets getYoutubeVideoIdFromUrl override it.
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
import com.lanlenor.shabdavaibhav.bean.AdminAddvideoBean2;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayVideoAdapter extends ArrayAdapter<AdminAddvideoBean2> {
    Context context;
   public DisplayVideoAdapter(Context context, int resource, List<AdminAddvideoBean2> objects) {
        super(context, resource, objects);
        this.context= context;
    }

    public static  String getYoutubeVideoIdFromUrl(String inUrl) {
        inUrl = inUrl.replace("&feature=youtu.be", "");
        if (inUrl.toLowerCase().contains("youtu.be")) {
            // The id ends where a query or fragment begins, as in youtu.be/<id>?si=...
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?#&]")[0];
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            AdminAddvideoBean2 adminAddvideoBean2 = getItem(position);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_row, null);

                viewHolder = new ViewHolder();
                viewHolder.thumbnailView = convertView.findViewById(R.id.imageview);
                viewHolder.videoDateText = convertView.findViewById(R.id.displaydate);
                viewHolder.videoLikesText = convertView.findViewById(R.id.text_videolike);
                viewHolder.videoCommentsText = convertView.findViewById(R.id.video_comment);
                viewHolder.videoTitleText= convertView.findViewById(R.id.videotitle);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Thumbnail of the YouTube video
            String thumbnailUrl ="http://img.youtube.com/vi/"+getYoutubeVideoIdFromUrl(adminAddvideoBean2.videoUrl)+"/0.jpg";


            // If the extractor returned null, thumbnailUrl contains the text "null" in the id's
            // place, because string concatenation prints null that way.
            Glide.with(context)
                    .load(thumbnailUrl)
                    .into(viewHolder.thumbnailView);
            viewHolder.videoDateText.setText(adminAddvideoBean2.dateAndTimeAdded);
            viewHolder.videoLikesText.setText(adminAddvideoBean2.noOfLikes+"");
            viewHolder.videoCommentsText.setText(adminAddvideoBean2.noOfComment+"");
            viewHolder.videoTitleText.setText(adminAddvideoBean2.videoTitle);
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }
    public String getYoutubeVideoId(String youtubeUrl)
    {
        String video_id="";
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http"))
        {

            String expression = "^.*((youtu.be" + "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(youtubeUrl);

            if (matcher.matches())
            {
                String candidateId = matcher.group(7);
                if(candidateId!=null && candidateId.length()==11)
                    video_id = candidateId;
                // This replaces the group 7 value when it finds an id. When it finds none or
                // throws, the value set before it stays.
                try {
                    String fromUrl = getYoutubeVideoIdFromUrl(youtubeUrl);
                    if (fromUrl != null)
                        video_id = fromUrl;
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return video_id;
    }
    /**
     * Holds the five row views found when a row is first inflated, so reused rows skip
     * findViewById.
     */
    private class ViewHolder{
        ImageView thumbnailView;
        TextView videoDateText;
        TextView videoLikesText;
        TextView videoCommentsText;
        TextView videoTitleText;
    }
}
