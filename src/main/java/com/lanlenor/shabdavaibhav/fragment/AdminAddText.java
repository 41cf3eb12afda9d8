/*
 * Lets an admin type a text post and save it as a new record under tbl_text in the Realtime
 * Database. onCreateView inflates the layout and calls init, which finds the field and button,
 * reads the poster id from preferences and builds the table reference. The add button then calls
 * AddAdminText, which checks the text, writes the record and clears the field.
 */
package com.lanlenor.shabdavaibhav.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.bean.AdminAddTextBean;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AdminAddText extends Fragment implements View.OnClickListener {

    private DatabaseReference rootRef,tableRef;
    private View rootView;
    private String uniqueid;
    private EditText edttext;

    /**
     * Trims the input first, so text made only of spaces counts as empty and gets an error toast;
     * for example "  hi " is saved as "hi".
     */
    public void AddAdminText()
    {
        try {
            String text=edttext.getText().toString().trim();
            if(TextUtils.isEmpty(text)){
                Toast.makeText(getActivity(), R.string.writetext_err, Toast.LENGTH_SHORT).show();
            }
            else {

                AdminAddTextBean adminAddTextBean=new AdminAddTextBean(uniqueid,text, Util.FindCurrentTime(), Util.FindCurrentTime(),0,0);
                // push() makes a unique key on the client, and the record carries it in
                // textuniqueid so the stored object holds its own path key.
                String textuniqueid=tableRef.push().getKey();
                adminAddTextBean.textuniqueid=textuniqueid;
                tableRef.child(textuniqueid).setValue(adminAddTextBean);
                edttext.setText("");
                Toast.makeText(getActivity(), R.string.recordadded, Toast.LENGTH_LONG).show();

            }
        }
        catch(Exception ex)
        {
            // Any exception from the check or the write call is only logged, and the admin sees no
            // message.
            ex.printStackTrace();
        }
    }

    public void init(){
        edttext= rootView.findViewById(R.id.edttext);
        Button btnadd = rootView.findViewById(R.id.btnadd);
        btnadd.setOnClickListener(this);
        SharedPreferences prefs = getActivity().getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to the adminId string resource when no uniqueid preference has been stored.
        uniqueid = prefs.getString("uniqueid", getString(R.string.adminId));
        rootRef = FirebaseDatabase.getInstance().getReference();
        tableRef = rootRef.child(Util.DATABASE_NAME).child("tbl_text");
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        switch (i){
            case R.id.btnadd:
                AddAdminText();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.admin_add_text, container, false);
        init();
        return rootView;
    }
}
