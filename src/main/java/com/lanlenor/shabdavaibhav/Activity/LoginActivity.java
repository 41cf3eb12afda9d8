/*
 * Checks that both fields are filled, signs in through FirebaseAuth, and on success stores a login
 * flag and the signed-in user's email before closing. MainActivity compares that email in onResume
 * to decide whether the admin tabs show. A failed sign-in shows the exception message as a toast
 * and leaves the screen open.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.Util;

/**
 * Signs in with email and password, then records the login in the PREF_NAME preferences that
 * the detail screens and the launcher read.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText edtEmail, edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        findViewById(R.id.btnlogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The email is trimmed but the password is kept exactly as typed, so spaces in a password
        // count.
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.please_fill_value, Toast.LENGTH_LONG).show();
            return;
        }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(this, result -> {
                    // Both listeners are bound to this activity, so they are dropped if it stops
                    // before sign-in finishes.
                    getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE).edit()
                            .putBoolean("Isnormallogin", true)
                            .putString("email", result.getUser().getEmail())
                            .apply();
                    finish();
                })
                .addOnFailureListener(this, e -> Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show());
    }
}
