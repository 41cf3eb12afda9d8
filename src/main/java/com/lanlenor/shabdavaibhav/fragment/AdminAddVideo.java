/*
 * Lets an admin save a YouTube link with a title as a new record under tbl_video in the Realtime
 * Database. init, called from onCreateView, wires the add button, reads the poster id and builds
 * the table reference. AddVideoLink checks the link against a YouTube URL pattern and either
 * writes the record and clears both fields or shows an invalid-URL toast.
 */
package com.lanlenor.shabdavaibhav.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.lanlenor.shabdavaibhav.bean.AdminAddVideoBean;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AdminAddVideo extends Fragment implements View.OnClickListener {

    private DatabaseReference rootRef,tableRef;
    private DatabaseReference likeref;
    private View rootView;
    private String uniqueid;
    private EditText edtvideolink;
    private EditText edtvideotitle;


    public void AddVideoLink()
    {
        String text = edtvideolink.getText().toString().trim();
        String rel = edtvideotitle.getText().toString().trim();

        Toast tst=null;
        if(!text.isEmpty() && text.matches("^(http(s)??\\:\\/\\/)?((www\\.)|(m\\.))?((youtube\\.com\\/watch\\?v=)|(youtu.be\\/))([a-zA-Z0-9\\-_])+"))
        {
            // The title goes in as the fifth argument; both time fields get the same current time.
            AdminAddVideoBean videoBean=new AdminAddVideoBean(uniqueid,text, Util.FindCurrentTime(), Util.FindCurrentTime(), rel,0,0);
            // The push key is also stored in videoUniqueId so the record holds its own key.
            String relativeuniqueid=tableRef.push().getKey();
            videoBean.videoUniqueId=relativeuniqueid;
            tableRef.child(relativeuniqueid).setValue(videoBean);
            edtvideotitle.setText("");
            edtvideolink.setText("");
            tst=Toast.makeText(getActivity(), R.string.recordadded, Toast.LENGTH_LONG);

        }
        else
        {
            tst=Toast.makeText(getActivity(), getString(R.string.plase_enter_valid_youtube_url),Toast.LENGTH_LONG);

        }
        // Both branches assign tst, so one toast is shown on each press.
        tst.show();

    }

    public void init(){
        Button btnaddvideo = rootView.findViewById(R.id.btnaddvideo);
        edtvideolink= rootView.findViewById(R.id.edtvideolink);
        edtvideotitle= rootView.findViewById(R.id.edtvideotitle);
        btnaddvideo.setOnClickListener(this);
        SharedPreferences prefs = getActivity().getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE);
        uniqueid = prefs.getString("uniqueid", getString(R.string.adminId));
        rootRef = FirebaseDatabase.getInstance().getReference();
        tableRef = rootRef.child(Util.DATABASE_NAME).child("tbl_video");
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        switch (i){
            case R.id.btnaddvideo:
                AddVideoLink();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.admin_addvideo, container, false);
        init();
        return rootView;
    }
}
