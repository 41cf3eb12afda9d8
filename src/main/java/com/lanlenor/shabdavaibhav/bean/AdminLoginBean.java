/*
 * Pairs an admin email and password as two public strings, set by the constructor or directly.
 */
package com.lanlenor.shabdavaibhav.bean;

public class AdminLoginBean {
    public String adminEmail;
    public String adminPassword;

    public AdminLoginBean(){

    }
    public AdminLoginBean(String adminEmail,String adminPassword){
        this.adminEmail= adminEmail;
        this.adminPassword = adminPassword;
    }
}
