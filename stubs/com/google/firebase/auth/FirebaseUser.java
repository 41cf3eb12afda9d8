/*
 * Stand-in for Firebase Authentication (see FirebaseAuth): the signed-in user, named by the part
 * of the email before '@'.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
    }
}
