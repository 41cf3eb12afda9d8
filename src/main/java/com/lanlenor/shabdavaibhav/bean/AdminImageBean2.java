/*
 * Image-post record bound by DisplayImageMessageAdapter, which loads imgUrl and shows
 * dateAndTimeAdded with the like and comment counts. The full constructor also stores sortingDate,
 * a Date, but leaves imageName and imageuniqueid null.
 */
package com.lanlenor.shabdavaibhav.bean;

import java.util.Date;

public class AdminImageBean2 {

    public String adminUniqueId;
    public String imgUrl;
    public String dateAndTimeAdded;
    public String dateAndTimeUpdated;

    public int noOfLikes;
    public int noOfComment;
    public Date sortingDate;
    public String imageName;
    public String imageuniqueid;


    public AdminImageBean2(){

    }

    public AdminImageBean2(String adminUniqueId, String imgUrl, String dateAndTimeAdded, String dateAndTimeUpdated, int noOfLikes, int noOfComment, Date sortingDate) {
        this.adminUniqueId = adminUniqueId;
        this.imgUrl = imgUrl;
        this.dateAndTimeAdded = dateAndTimeAdded;
        this.dateAndTimeUpdated = dateAndTimeUpdated;
        this.noOfLikes = noOfLikes;
        this.noOfComment = noOfComment;
        this.sortingDate= sortingDate;
    }
}
