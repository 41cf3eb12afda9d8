/*
 * Holds one image post's public fields: poster id, image URL, added and updated timestamps as
 * strings, and like and comment counts. The six-argument constructor leaves imageName and
 * imageuniqueid null, and the empty one leaves every field at its default.
 */
package com.lanlenor.shabdavaibhav.bean;

public class AdminAddImageBean {

    public String adminUniqueId;
    public String imgUrl;
    public String dateAndTimeAdded;
    public String dateAndTimeUpdated;
    public int noOfLikes;
    public int noOfComment;
    public String imageName;
    public String imageuniqueid;


    public AdminAddImageBean(){

    }

    public AdminAddImageBean(String adminUniqueId, String imgUrl, String dateAndTimeAdded, String dateAndTimeUpdated, int noOfLikes, int noOfComment) {
        this.adminUniqueId = adminUniqueId;
        this.imgUrl = imgUrl;
        this.dateAndTimeAdded = dateAndTimeAdded;
        this.dateAndTimeUpdated = dateAndTimeUpdated;
        this.noOfLikes = noOfLikes;
        this.noOfComment = noOfComment;
    }
}
