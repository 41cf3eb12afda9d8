/*
 * Shows and adds comments for one item, whose id and table name come from the launching intent's
 * "uniqueid" and "tblnm" extras. inIt sets up the views and database references, then getComment
 * attaches a live listener on the comment table. That listener rebuilds the filtered list and,
 * until the user posts, the comment count. The add button pushes a new comment and asks
 * updateComment to raise the item's noOfComment field, and onDestroy detaches the listener.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.LoadAds;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.adapter.CommentAdapter;
import com.lanlenor.shabdavaibhav.bean.CommentBean;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DisplayComment extends Activity implements View.OnClickListener {
    private DatabaseReference tablevideo;
    /**
     * Local comment total for this item. It is set from the list size until the first post, and
     * after that only posts increment it.
     */
    int commentCount;
    /**
     * Decides whether listener callbacks may overwrite commentCount; it becomes false at the first
     * post.
     */
    boolean countFromList = true;
    private EditText edtcomment;
    private LinearLayout adLayout;
    private CommentAdapter adapter;
    ListView commentList;
    /**
     * Id of the item whose comments are shown; it is compared against each comment's tivId.
     */
    private String tivuniqueId;
    private DatabaseReference tablimg;
    private ArrayList<CommentBean> arrayList;
    private DatabaseReference commentref;
    private DatabaseReference rootRef;
    private DatabaseReference tableRef;
    /**
     * Kept so onDestroy can detach the listener; it stays null when no network was found at start.
     */
    private ValueEventListener commentListener;

    /**
     * Reads the item once, then raises its stored noOfComment by the one comment just added, so
     * comments that others added meanwhile stay counted. The caller's count is used only when the
     * item holds no count yet.
     */
    private void updateComment(String uniqueid, final int commentCount) {
        tableRef.child(uniqueid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // With 4 stored this writes 5, whatever the local count is. With no field yet and
                // 3 listed comments, the post has raised the local count to 4, and 4 is written.
                Integer stored = dataSnapshot.child("noOfComment").getValue(Integer.class);
                dataSnapshot.getRef().child("noOfComment").setValue(stored == null ? commentCount : stored + 1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    public void getComment() {
        // When offline, no listener is attached and the list stays empty; nothing here attaches it
        // later.
        if (Util.isNetworkAvailable(getApplicationContext())) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference myRef = database.getReference();
            myRef = myRef.child(Util.DATABASE_NAME).child("tbl_comment");
            // A listener on the whole comment table until the screen closes. It fires again on every
            // change, including this screen's own pushes, and each time delivers every comment.
            commentListener = myRef.addValueEventListener(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Cleared first because each callback delivers the full table, so appending
                    // would duplicate comments.
                    arrayList.clear();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        CommentBean commentBean = data.getValue(CommentBean.class);

                        // A null bean or a null tivId throws inside the try, and that child is
                        // skipped with a stack trace. A null tivuniqueId makes contains throw for
                        // every child, which leaves the list empty.
                        try {
                            if (commentBean.tivId.contains(tivuniqueId)) {
                                arrayList.add(commentBean);
                                // A new adapter is set after each match, so the last one built
                                // covers every match. When nothing matches, the adapter from an
                                // earlier callback stays on the list.
                                adapter = new CommentAdapter(getApplicationContext(), R.layout.comment_row, arrayList);
                                commentList.setAdapter(adapter);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Take the count from the list only until the user adds a comment
                    if (countFromList) {

                        // For example, 3 matching comments set commentCount to 3, so the first
                        // post makes it 4.
                        commentCount = arrayList.size();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }


            });
        }
    }

    public void inIt() {
        // setStatusBarColor exists from API 21, and the colour only takes effect with the
        // system-bar-backgrounds flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.skycolor));
        }


        ImageView navigation_image = findViewById(R.id.imageView);
        edtcomment = findViewById(R.id.edtcomment);
        Button btnAdd = findViewById(R.id.btnadd);
        btnAdd.setOnClickListener(this);


        // The toolbar icon becomes a back arrow, and taps anywhere on the navigation bar go back
        // through onClick.
        navigation_image.setImageResource(R.drawable.ic_back);
        TextView titleText = findViewById(R.id.toolbar_title);
        RelativeLayout navigationTile_Layout = findViewById(R.id.navigationbar);
        navigationTile_Layout.setOnClickListener(this);
         commentList= findViewById(R.id.listview);

        Intent obj = getIntent();
        tivuniqueId = obj.getStringExtra("uniqueid");
        // Created before getComment so the listener callback has a list to clear and fill.
        arrayList = new ArrayList<>();
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        rootRef = database.getReference();
        commentref = rootRef.child(Util.DATABASE_NAME).child("tbl_comment");
        // The caller names the item's own table, so the same screen can count comments for items
        // in different tables.
        tableRef=rootRef.child(Util.DATABASE_NAME).child(obj.getStringExtra("tblnm"));
        // Must come after the list and references above are set.
        getComment();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnadd:
                // From here on the count is kept locally, so later listener callbacks no longer
                // replace it. updateComment writes it only where the item holds no count yet.
                countFromList = false;
                commentCount++;
                // The text is posted as typed, together with the current time and the adminId
                // string resource, and the field is not cleared afterwards.
                String comment = edtcomment.getText().toString();
                Date date = Calendar.getInstance().getTime();
                CommentBean commentBean = new CommentBean(tivuniqueId, date, getString(R.string.adminId), comment);
                // push() makes a new unique key locally, so comments never overwrite each other.
                // The write then fires the table listener, which shows the new comment.
                String key = commentref.push().getKey();
                commentref.child(key).setValue(commentBean);
                updateComment(tivuniqueId, commentCount);
                break;

            case R.id.navigationbar:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before both the ad lookup and inIt, which find their views in it.
        setContentView(R.layout.comment);
        adLayout = findViewById(R.id.adlayout);
        LoadAds.loadAdmob(this, adLayout);
        inIt();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentListener != null) {
            // The listener is detached through commentref, which points at the same table path it
            // was registered on, so no callbacks reach this closed screen's list.
            commentref.removeEventListener(commentListener);
        }
    }
}
