/*
 * Holds one text post: poster id, text, added and updated timestamp strings, like and comment
 * counts, and textuniqueid, which the six-argument constructor leaves null.
 */
package com.lanlenor.shabdavaibhav.bean;

import java.util.Comparator;

public class AdminAddTextBean implements Comparator{
    public String adminUniqueId;
    public String text;
    public String dateAndTimeAdded;
    public String dateAndTimeUpdated;
    public int noOfLikes;
    public int noOfComment;
    public String textuniqueid;


    public AdminAddTextBean(){

    }

    public AdminAddTextBean(String adminUniqueId, String text, String dateAndTimeAdded, String dateAndTimeUpdated, int noOfLikes, int noOfComment) {
        this.adminUniqueId = adminUniqueId;
        this.text = text;
        this.dateAndTimeAdded = dateAndTimeAdded;
        this.dateAndTimeUpdated = dateAndTimeUpdated;
        this.noOfLikes = noOfLikes;
        this.noOfComment = noOfComment;
    }


    /**
     * Returns 0 for every pair, so any sort using this comparator treats all items as equal, and a
     * stable sort keeps their order.
     */
    @Override
    public int compare(Object o, Object o1) {
        return 0;
    }
}
