/*
 * Holds a user's registration details as public fields: first and last name, gender and email as
 * strings, and birthdate as a java.util.Date. The empty constructor leaves every field null.
 */
package com.lanlenor.shabdavaibhav.bean;

import java.util.Date;

public class RegisterBean {

    public String userFirstName;
    public String userLastName;
    public Date userBirthdate;
    public String userGender;
    public String email;

    public RegisterBean() {

    }

    public RegisterBean(String userFirstName, String userLastName, Date userBirthdate, String userGender, String email) {
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.userBirthdate = userBirthdate;
        this.userGender = userGender;
        this.email = email;
    }
}
