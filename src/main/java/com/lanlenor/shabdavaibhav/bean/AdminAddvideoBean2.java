/*
 * Video-post record read by DisplayVideoAdapter, which uses videoUrl for the thumbnail and shows
 * dateAndTimeAdded, videoTitle and both counts.
 */
package com.lanlenor.shabdavaibhav.bean;

import java.util.Date;

public class AdminAddvideoBean2 {
    public String adminUniqueId;
    public String videoUrl;
    public String dateAndTimeAdded;
    public String dateAndTimeUpdated;

    public int noOfLikes;
    public int noOfComment;
    public String videoTitle;
    public Date sortingDate;
    public String videoUniqueId;

    public AdminAddvideoBean2(){

    }

    /**
     * Takes videoTitle before the counts and sortingDate last. videoUniqueId stays null, and the
     * no-argument constructor leaves every field null or zero.
     */
    public AdminAddvideoBean2(String adminUniqueId, String videoUrl, String dateAndTimeAdded, String dateAndTimeUpdated, String videoTitle, int noOfLikes, int noOfComment, Date sortingDate) {
        this.adminUniqueId = adminUniqueId;
        this.videoUrl = videoUrl;
        this.noOfComment = noOfComment;
        this.noOfLikes = noOfLikes;
        this.dateAndTimeAdded = dateAndTimeAdded;
        this.dateAndTimeUpdated = dateAndTimeUpdated;
        this.videoTitle = videoTitle;
        this.sortingDate = sortingDate;
    }
}
