/*
 * Same text-post fields as AdminAddTextBean, plus sortingDate, a java.util.Date set only by the
 * full constructor. The timestamps stay strings, and textuniqueid is left null by that
 * constructor.
 */
package com.lanlenor.shabdavaibhav.bean;

import java.util.Date;

public class AdminAddTextBean2 {
    public String adminUniqueId;
    public String text;
    public String dateAndTimeAdded;
    public String dateAndTimeUpdated;
    public int noOfLikes;
    public int noOfComment;
    public Date sortingDate;
    public String textuniqueid;


    public AdminAddTextBean2(){

    }

    public AdminAddTextBean2(String adminUniqueId, String text, String dateAndTimeAdded, String dateAndTimeUpdated, int noOfLikes, int noOfComment, Date sortingDate) {
        this.adminUniqueId = adminUniqueId;
        this.text = text;
        this.dateAndTimeAdded = dateAndTimeAdded;
        this.dateAndTimeUpdated = dateAndTimeUpdated;
        this.noOfLikes = noOfLikes;
        this.noOfComment = noOfComment;
        this.sortingDate= sortingDate;
    }


}
