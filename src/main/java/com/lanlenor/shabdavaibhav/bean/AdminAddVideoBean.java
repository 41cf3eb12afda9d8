/*
 * Holds one video post: poster id, video URL, title, added and updated timestamp strings, and like
 * and comment counts.
 */
package com.lanlenor.shabdavaibhav.bean;

public class AdminAddVideoBean {
    public String adminUniqueId;
    public String videoUrl;
    public String dateAndTimeAdded;
    public String dateAndTimeUpdated;

    public int noOfLikes;

    public String videoTitle;
    public String videoUniqueId;
    public int noOfComment;
    public AdminAddVideoBean(){

    }

    /**
     * Arguments follow a different order from the fields: videoTitle comes fifth, before the two
     * counts. videoUniqueId is not set here.
     */
    public AdminAddVideoBean(String adminUniqueId, String videoUrl, String dateAndTimeAdded, String dateAndTimeUpdated,String videoTitle,int noOfLikes, int noOfComment) {
        this.adminUniqueId = adminUniqueId;
        this.videoUrl = videoUrl;
        this.noOfComment = noOfComment;
        this.noOfLikes = noOfLikes;
        this.dateAndTimeAdded = dateAndTimeAdded;
        this.dateAndTimeUpdated = dateAndTimeUpdated;
        this.videoTitle=videoTitle;
    }


}
