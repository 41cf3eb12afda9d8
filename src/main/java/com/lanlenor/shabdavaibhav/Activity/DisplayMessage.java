/*
 * Shows one message passed in through Intent extras and lets the user like it, comment on it,
 * share a screenshot of it, change its font size, or delete it when the stored email matches the
 * admin name. Likes and comments are records in the tbl_likes and tbl_comment tables in Firebase.
 * getLike and getComment listen to a whole table and keep the records whose tivId contains
 * userpushkey. The click handlers push new records and write totals to the message's row in
 * tbl_text through updateLike and updateComment. likeCount and commentCount are shared between the
 * listeners and the handlers, and the checkval and checkComment flags stop listener refreshes from
 * overwriting a count once the user has acted.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.lanlenor.libs.Utils.MySharedPref;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.LoadAds;
import com.lanlenor.shabdavaibhav.Utils.MarshMallowPermission;
import com.lanlenor.shabdavaibhav.Utils.MyConstants;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.adapter.CommentAdapter;
import com.lanlenor.shabdavaibhav.bean.CommentBean;
import com.lanlenor.shabdavaibhav.bean.LikeBean;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class DisplayMessage extends Activity implements View.OnClickListener {
    /**
     * Local totals shown on screen and written to the noOfLikes and noOfComment fields of the
     * message row.
     */
    int likeCount, commentCount;
    /**
     * Stays true until the user posts a comment; while true, every comment refresh resets
     * commentCount to the number of matching comments.
     */
    private Boolean checkComment = true;
    private TextView txtdisplaymsg, textdate, textlike, displaycomment;
    private EditText edtcomment;
    private ImageView img_share;
    private ListView listview;
    private LinearLayout adLayout;
    private String userpushkey, uniqueid, likeunique;
    private DatabaseReference rootRef, likeref, tableRef, commentref;
    /**
     * Cleared by the first local like; after that, getLike refreshes no longer touch likeCount or
     * textlike, so the locally adjusted value wins.
     */
    private Boolean checkval = true;
    private String userName;
    private ArrayList<LikeBean> likearraylist;
    private ArrayList<CommentBean> commentList;
    /**
     * Counts taps on the like area; the second tap removes the like made by the first, then the
     * count starts over.
     */
    int likeClickCount = 0;
    /**
     * Last value picked in the font dialog; it is raised to at least 12 when the user releases the
     * slider.
     */
    int fontSize = 0;
    private CommentAdapter adapter;
    private Boolean isUserlogin;
    /**
     * Kept so the lifecycle methods can detach the same listener objects they registered.
     */
    private ValueEventListener likeListener, commentListener;
    public static final int RequestPermissionCode = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_message);
        adLayout = findViewById(R.id.adlayout);
        // The banner ad is placed in adLayout before init wires up the rest of the screen.
        LoadAds.loadAdmob(this, adLayout);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // userpushkey is read again before getComment because the comment listener filters on it.
        userpushkey = intent.getStringExtra("userpushkey");
        getComment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getComment adds a new listener on every resume, so the previous one is removed here;
        // without this, listeners would pile up on each pause and resume.
        if (commentListener != null) {
            commentref.removeEventListener(commentListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The like listener is added once in init and removed only here; it stays null when
        // getLike found no network, so nothing is removed in that case.
        if (likeListener != null) {
            likeref.removeEventListener(likeListener);
        }
    }

    private void requestPermission() {

        // Asks for camera and both storage permissions in one request tagged with
        // RequestPermissionCode.
        ActivityCompat.requestPermissions(DisplayMessage.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);

    }

    public void init() {


        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.skycolor));
        }

//Intializng componant
        textdate = findViewById(R.id.textdate);
        textlike = findViewById(R.id.textlike);
        displaycomment = findViewById(R.id.displaycomment);
        edtcomment = findViewById(R.id.edtcomment);
        LinearLayout linearlike = findViewById(R.id.linearlike);
        txtdisplaymsg = findViewById(R.id.txtdisplaymsg);
        LinearLayout laycomment = findViewById(R.id.laycomment);
        LinearLayout navigationbar = findViewById(R.id.navigationbar);
        listview = findViewById(R.id.listview);
        Button btnadd = findViewById(R.id.btnadd);
        ImageView img_delete = findViewById(R.id.img_delete);
        img_share = findViewById(R.id.img_share);
        likearraylist = new ArrayList<LikeBean>();
        commentList = new ArrayList<CommentBean>();
        Util.Prefnm(getApplicationContext());

        img_share.setOnClickListener(this);
        navigationbar.setOnClickListener(this);
        linearlike.setOnClickListener(this);
        laycomment.setOnClickListener(this);
        btnadd.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        findViewById(R.id.txtfont).setOnClickListener(this);
        Intent intent = getIntent();
        // The message text, date, ids and push key all come from the extras of the launching
        // Intent.
        txtdisplaymsg.setText(intent.getStringExtra("message"));
        textdate.setText(intent.getStringExtra("currentdate"));
        uniqueid = intent.getStringExtra("uniqueid");
        System.out.println("unique id is >>>" + uniqueid);
        userpushkey = intent.getStringExtra("userpushkey");
        // getLike builds its own database reference, so it does not depend on likeref, which is
        // assigned just below; onDestroy later uses likeref to detach that listener.
        getLike();

        //getting reference to firebase tables
        rootRef = FirebaseDatabase.getInstance().getReference();
        likeref = rootRef.child(Util.DATABASE_NAME).child("tbl_likes");
        tableRef = rootRef.child(Util.DATABASE_NAME).child("tbl_text");
        commentref = rootRef.child(Util.DATABASE_NAME).child("tbl_comment");
        txtdisplaymsg.setMovementMethod(new ScrollingMovementMethod());
        //setting font size
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE);
        isUserlogin = sharedPreferences.getBoolean("Isnormallogin", false);
        txtdisplaymsg.setTextSize(sharedPreferences.getInt("fontsize", 14));

        String un = sharedPreferences.getString("email", "");
        Log.i("username", "nm==>"+un);
        // The delete icon is shown only when the saved email equals the R.string.username text;
        // otherwise it stays hidden but keeps its space.
        if (un.equals(getString(R.string.username)))
        {
            img_delete.setVisibility(View.VISIBLE);
        }
        else
        {
            img_delete.setVisibility(View.INVISIBLE);
        }
    }

//Click Listener for like, comment, share, delete and back
    @Override
    public void onClick(View v) {
        Date date;
        switch (v.getId()) {
            // Worked example: with likeCount 5, a first tap pushes a like, sets the count to 6 and
            // writes 6 to noOfLikes. A second tap deletes the record under likeunique and writes 5
            // back. A third tap pushes again.
            case R.id.linearlike:
                if (isUserlogin) {
                    date = Calendar.getInstance().getTime();
                    LikeBean likeBean = new LikeBean(userpushkey, date, getString(R.string.adminId));
                    likeClickCount++;
                    if (likeClickCount == 2 && likeBean.tivId.contains(userpushkey)) {
                        likeClickCount = 0;
                        deleteLike(likeunique);
                        likeCount--;
                        updateLike(userpushkey, likeCount);
                        textlike.setText("" + likeCount);
                    } else {
                        // The push key is kept in likeunique so that the next tap can delete this
                        // exact record.
                        likeunique = likeref.push().getKey();
                        likeref.child(likeunique).setValue(likeBean);
                        checkval = false;
                        likeCount++;

                        textlike.setText("" + likeCount);
                        updateLike(userpushkey, likeCount);
                        return;
                    }
                } else {
                    // A user who is not logged in gets the login prompt instead of a like.
                    OpenDialog();
                    return;
                }
                break;
            case R.id.navigationbar:
                onBackPressed();
                break;
            case R.id.laycomment:
                // The comment screen gets the message's push key under "uniqueid", along with the
                // table name it belongs to.
                Intent comments = new Intent(this, DisplayComment.class);
                comments.putExtra("uniqueid", userpushkey);
                comments.putExtra("tblnm", "tbl_text");
                startActivity(comments);
                break;
            case R.id.txtfont:
                FontSetting();
                break;
            case R.id.btnadd:
                if (isUserlogin) {
                    // Cleared before pushing, so the listener refresh triggered by this write does
                    // not reset commentCount.
                    checkComment = false;
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        userName = user.getDisplayName();
                    }
                    // When there is no Firebase user, userName keeps its earlier value; on a first
                    // post that is null, and Java string concatenation turns it into the text
                    // "null".
                    String comment = userName + " : " + edtcomment.getText().toString();
                    // matches("") is true only for an empty field; text made only of spaces is
                    // still posted.
                    if (edtcomment.getText().toString().matches("")) {
                        Toast.makeText(getApplicationContext(), R.string.comment_err, Toast.LENGTH_LONG).show();
                    } else {
                        date = Calendar.getInstance().getTime();
                        CommentBean commentBean = new CommentBean(userpushkey, date, getString(R.string.adminId), comment);
                        String unique = commentref.push().getKey();
                        commentref.child(unique).setValue(commentBean);
                        edtcomment.setText("");
                        commentCount++;
                        // The local count is passed on, but updateComment uses it only when the
                        // row has no stored noOfComment yet.
                        updateComment(userpushkey, commentCount);
                    }
                } else
                    OpenDialog();
                break;
            case R.id.img_share:
                MarshMallowPermission mmp = new MarshMallowPermission(this);

                // On API 23 and above, storage permission is requested when missing; the
                // screenshot is taken right away and does not wait for the user's answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mmp.checkPermissionForLocation();
                    if (!mmp.checkPermissionForExternalStorage()) {
                        mmp.requestPermissionForExternalStorage();
                    }
                    if (!mmp.checkPermissionForExternalStorage()) {
                        mmp.requestPermissionForExternalStorage();
                    }
                }

                // Captures the whole window through the root view of the share icon, not just the
                // message text.
                Bitmap bitmap = getBitmapOFRootView(img_share);
                createImage(bitmap);
                break;

            case R.id.img_delete:
                try {
                    // Without a push key there is no message row to delete.
                    if (userpushkey == null) {
                        return;
                    } else {
                        DeleteMessage(userpushkey);
                        txtdisplaymsg.setText("");
                        textdate.setText("");
                        textlike.setText("");
                        displaycomment.setText("");
                        commentList.clear();
                        // adapter is created only once a matching comment arrives; if none has
                        // arrived it is still null, this call throws, and the catch below handles
                        // it after the fields have already been cleared.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //Login prompt; also counts toward interstitial ads===========>
    public void OpenDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(DisplayMessage.this);
        alert.setMessage(getString(R.string.login_msg));
        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                if (com.lanlenor.libs.Utils.Utils.Companion.isNetworkAvailable(DisplayMessage.this)) {
                    int count = MySharedPref.getInt(DisplayMessage.this, MyConstants.COUNT, 0);
                    if (count >= 5) {
                        MySharedPref.setInt(DisplayMessage.this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(DisplayMessage.this);
                    } else {
                        MySharedPref.setInt(DisplayMessage.this, MyConstants.COUNT, ++count);
                    }
                }
            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

//Image Sharing Code==============>

    public void createImage(Bitmap bmp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 40 into memory before any file is opened.
        bmp.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
        File file = new File(Environment.getExternalStorageDirectory() + "/recipeimage.jpg");
        FileOutputStream fo;
        try {
            String root = Util.createDirIfNotExists();
            // The file name is the R.string.screenshort text plus a random number from 0 to 9999
            // plus ".jpg"; two shares that draw the same number write to the same file.
            Random generator = new Random();
            int n = 10000;
            n = generator.nextInt(n);

            String fname = getString(R.string.screenshort) + n + ".jpg";
            File fileuri = new File(root, fname);
            if (fileuri.exists() && fileuri.isDirectory()) {
                fileuri.getAbsolutePath();
            } else {
                // createNewFile returns false without an error when the file already exists, so
                // the stream below simply overwrites it.
                fileuri.createNewFile();
            }
            fo = new FileOutputStream(fileuri);
            fo.write(bytes.toByteArray());
            fo.close();
            // Up to API 22 a plain file Uri is shared. Newer versions use a FileProvider content
            // Uri with a read grant, because file Uris exposed to other apps throw from API 24.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileuri));
                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_image_tutorial)));
                if (com.lanlenor.libs.Utils.Utils.Companion.isNetworkAvailable(DisplayMessage.this)) {
                    int count = MySharedPref.getInt(DisplayMessage.this, MyConstants.COUNT, 0);
                    if (count >= 5) {
                        MySharedPref.setInt(DisplayMessage.this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(DisplayMessage.this);
                    } else {
                        MySharedPref.setInt(DisplayMessage.this, MyConstants.COUNT, ++count);
                    }
                }
            } else {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");

                    // The authority must match the one declared for the provider, or getUriForFile
                    // throws and the catch below ends the share.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", fileuri));

                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_image_tutorial)));
                    if (com.lanlenor.libs.Utils.Utils.Companion.isNetworkAvailable(DisplayMessage.this)) {
                        int count = MySharedPref.getInt(DisplayMessage.this, MyConstants.COUNT, 0);
                        if (count >= 5) {
                            MySharedPref.setInt(DisplayMessage.this, MyConstants.COUNT, 0);
                            LoadAds.loadInterstitialAds(DisplayMessage.this);
                        } else {
                            MySharedPref.setInt(DisplayMessage.this, MyConstants.COUNT, ++count);
                        }
                    }

                } catch (Exception ex) {
                    // Any exception here only ends the share step; a message containing "webview"
                    // returns early, which has the same effect.
                    if (ex.getMessage() != null) {
                        if (ex.getMessage().contains("webview")) {

                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Bitmap getBitmapOFRootView(View v) {
        // The drawing cache is enabled and then left on, so later calls return the cached bitmap
        // of the root view.
        View rootview = v.getRootView();
        rootview.setDrawingCacheEnabled(true);
        return rootview.getDrawingCache();
    }


    //====================UPDATE LIKE NO=============
    private void updateLike(String rowId, int likecount) {

        try {
            tableRef.child(rowId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    dataSnapshot.getRef().child("noOfLikes").setValue(likecount);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================UPDATE COUMMENT NO=============

    private void updateComment(String rowid, int userEntered_commentcount) {
        // Reads the row once and increments the stored noOfComment; for example, a stored 7
        // becomes 8 whatever the local count is. The passed count is used only when the field is
        // absent.
        tableRef.child(rowid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Integer stored = dataSnapshot.child("noOfComment").getValue(Integer.class);
                dataSnapshot.getRef().child("noOfComment").setValue(stored == null ? userEntered_commentcount : stored + 1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("User", databaseError.getMessage());
            }
        });
    }

    //===========FontSettingDialog=======================

    public void FontSetting() {
        final Dialog dialog = new Dialog(DisplayMessage.this);
        dialog.setContentView(R.layout.fontdialog);
        final TextView progressText = dialog.findViewById(R.id.txtproceses);
        final SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        final Button btnok = dialog.findViewById(R.id.btnok);
        final Button btnexit = dialog.findViewById(R.id.btn_cancel);
        // Each slider move updates fontSize and its label live; the message text is changed only
        // on OK.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontSize = progress;
                progressText.setText("" + fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: releasing the slider at 8 raises fontSize and the slider position to
                // 12.
                if (fontSize < 12) {
                    fontSize = 12;
                    seekBar.setProgress(fontSize);
                }
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the size and saves it under "fontsize", the key init reads on the next
                // launch.
                txtdisplaymsg.setTextSize(fontSize);
                Log.i("size", "TExt==>" + fontSize);
                Util.save("fontsize", fontSize);
                dialog.dismiss();
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //Delete Message=================
    public void DeleteMessage(String push_key) {
        try {
            FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_text").child(push_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    //Run through all the children of this node and delete all of them
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        ds.getRef().removeValue();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e("Cancel", "onCancelled", databaseError.toException());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same child-by-child removal as DeleteMessage, applied to the like record under the given
     * push key.
     */
    public void deleteLike(String push_key) {
        try {
            FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_likes").child(push_key).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    //Run through all the children of this node and delete all of them
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        ds.getRef().removeValue();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getLike() {
        // When offline, no listener is registered and likeListener stays null.
        if (Util.isNetworkAvailable(getApplicationContext())) {
            try {
                likeListener = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_likes").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Every change anywhere in tbl_likes rebuilds the list from scratch by
                        // scanning all records; for example, three records whose tivId contains
                        // userpushkey give a count of 3.
                        likearraylist.clear();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            LikeBean user = ds.getValue(LikeBean.class);
                            try {
                                if (userpushkey == null) {
                                    // This return leaves the whole callback, so the count shown
                                    // below is not updated when userpushkey is null.
                                    return;
                                } else {
                                    // contains is a substring test, so a tivId that merely
                                    // includes userpushkey also counts.
                                    if (user.tivId.contains(userpushkey)) {

                                        likearraylist.add(user);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Only until the first local like does the listener set likeCount and the
                        // label.
                        if (checkval) {
                            likeCount = likearraylist.size();
                            textlike.setText("" + likeCount);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError e) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void getComment() {
        if (Util.isNetworkAvailable(getApplicationContext())) {
            // Like getLike, this listens to the whole comment table and rebuilds the filtered list
            // on every change.
            commentListener = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_comment").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    commentList.clear();
                    try {
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            CommentBean commentBean = ds.getValue(CommentBean.class);

                                if (commentBean.tivId.contains(userpushkey)) {

                                    commentList.add(commentBean);
                                    // A new adapter is built and set for each match; the last one
                                    // holds the full list, which later code such as the delete
                                    // handler relies on.
                                    adapter = new CommentAdapter(getApplicationContext(), R.layout.comment_row, commentList);
                                    listview.setAdapter(adapter);
                                }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The shown total is updated on every refresh, even after checkComment has
                    // been cleared.
                    displaycomment.setText("" + commentList.size());
                    if (checkComment) {
                        commentCount = commentList.size();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }
}
