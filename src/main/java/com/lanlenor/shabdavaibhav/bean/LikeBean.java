/*
 * Records one like as tivId, the liking userId and a Date in likedDateAndTime, all public fields.
 */
package com.lanlenor.shabdavaibhav.bean;

import java.util.Date;

public class LikeBean {
    public String tivId;
    public Date likedDateAndTime;
    public String userId;

    public LikeBean(){

    }
    public LikeBean(String tivId, Date likedDateAndTime,String userId){
        this.tivId= tivId;
        this.likedDateAndTime = likedDateAndTime;
        this.userId = userId;
    }
}
