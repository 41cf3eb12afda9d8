/*
 * One comment: tivId, userId, the userComment text that CommentAdapter shows, and a Date in
 * likedDateAndTime. All four are public and set together by the four-argument constructor.
 */
package com.lanlenor.shabdavaibhav.bean;

import java.util.Date;

public class CommentBean {
    public String tivId;
    public Date likedDateAndTime;
    public String userId;
    public String userComment;

    public CommentBean(){

    }
    public CommentBean(String tivId, Date likedDateAndTime,String userId,String userComment){
        this.tivId= tivId;
        this.likedDateAndTime = likedDateAndTime;
        this.userId = userId;
        this.userComment= userComment;
    }
}
