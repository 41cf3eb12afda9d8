/*
 * Carries a notification's message, which NotificationAdapter displays, and an adminUniqueId.
 */
package com.lanlenor.shabdavaibhav.bean;

public class NotificationBean {
    public String message;
    public String adminUniqueId;

    public NotificationBean() {
    }

    public NotificationBean(String message, String adminUniqueId) {
        this.message = message;
        this.adminUniqueId = adminUniqueId;
    }
}
