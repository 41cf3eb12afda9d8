/*
 * Shows one image whose URL, id and date arrive as intent extras, with live like and comment
 * counts read from Firebase Realtime Database under Util.DATABASE_NAME. init wires the views,
 * reads the extras and attaches the tbl_likes listener, onResume attaches the tbl_comment
 * listener, onPause removes the comment listener and onDestroy removes the like listener.
 * Signed-in users can toggle a like or post a comment, and each action writes the new total into
 * the image's tbl_image node as noOfLikes or noOfComment. The listeners and click handlers share
 * count fields, and checkval and checkComment stop the listeners from overwriting counts once the
 * user has changed them locally. Users can also share a screenshot of the window, and a user whose
 * saved email matches R.string.username can delete the image node.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.lanlenor.libs.Utils.MySharedPref;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.LoadAds;
import com.lanlenor.shabdavaibhav.Utils.MarshMallowPermission;
import com.lanlenor.shabdavaibhav.Utils.MyConstants;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.adapter.CommentAdapter;
import com.lanlenor.shabdavaibhav.bean.CommentBean;
import com.lanlenor.shabdavaibhav.bean.LikeBean;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class DisplayImage extends Activity implements View.OnClickListener {
    /**
     * Download URL from the "imgurl" extra, used both by Glide and by the zoom screen.
     */
    private String imageurl;
    private ImageView displayimg;
    private EditText edtcomment;
    private ListView listview;
    private CommentAdapter adapter;
    private DatabaseReference rootRef, likeref, tableRef, commentref;
    private ArrayList<CommentBean> commentList;
    private ArrayList<LikeBean> imgLikearraylist;
    /**
     * Key of the image in tbl_image; like and comment records are tied to it through their tivId
     * field.
     */
    private String imageUniqueId;
    private TextView displayimgcomment;
    private TextView textimglike;
    private TextView displaydate;
    /**
     * While true, the like listener may overwrite arrayListSize and the like label; the first like
     * tap sets it to false so later listener updates stop changing the count the user sees.
     */
    private Boolean checkval = true;
    /**
     * Same role as checkval, but for CommentListSize; set to false by the first comment the user
     * posts.
     */
    private Boolean checkComment = true;
    /**
     * Like count shown on screen; it starts from the listener and is then moved up or down by one
     * per like tap.
     */
    private int arrayListSize = 0;
    /**
     * Push key of the most recent like written from this screen, which a second tap deletes.
     */
    private String likeImgUnique;
    /**
     * Counts like taps; it reaches 2 on every second tap, which makes that tap an unlike.
     */
    private int checkBtnClickCount = 0;
    private Boolean isUserlogin;
    private ImageView img_share;
    public static final int RequestPermissionCode = 1;
    private String userName;
    /**
     * Comment total used to build the noOfComment value sent to updateComment.
     */
    private int CommentListSize;
    private LinearLayout adlayout;
    /**
     * Kept so onPause and onDestroy can detach the same listener objects that getComment and
     * getImgLike attached.
     */
    private ValueEventListener likeListener, commentListener;

    /**
     * Asks for camera and both external storage permissions in one request, and the result comes
     * back under RequestPermissionCode (1).
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(DisplayImage.this, new String[]
                {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);
    }

    /**
     * Reads the image's node once and then writes noOfComment. An existing stored value is
     * incremented by one and countComment is ignored, so 4 becomes 5. countComment is written only
     * when the field is absent, so absent with countComment 3 gives 3.
     */
    private void updateComment(String userId, int countComment) {
        try {
            Query query = tableRef.child(userId);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    Integer stored = snapshot.child("noOfComment").getValue(Integer.class);
                    snapshot.getRef().child("noOfComment").setValue(stored == null ? countComment : stored + 1);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the image's node once, then overwrites noOfLikes with the count computed on screen
     * rather than adjusting the stored value, so the last writer wins.
     */
    private void updateLikes(String userId, int numberOfLikes) {
        try {
            Query query = tableRef.child(userId);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    snapshot.getRef().child("noOfLikes").setValue(numberOfLikes);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Log.d("User", error.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads tbl_image/<msg> once and removes each child value one by one; the database drops the
     * node itself once it has no children left.
     */
    public void DeleteMessage(String msg) {
        try {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference ref = database.getReference().child(Util.DATABASE_NAME).child("tbl_image").child(msg);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    for (DataSnapshot childSnapshot : snapshot.getChildren()) {
                        childSnapshot.getRef().removeValue();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to log in. "No" only closes the dialog, while "Yes" opens LoginActivity and
     * advances the shared ad counter.
     */
    public void OpenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DisplayImage.this);
        builder.setMessage(getString(R.string.login_msg));
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                if (Utils.Companion.isNetworkAvailable(DisplayImage.this)) {
                    // Shared ad counter, used the same way at every call site on this screen.
                    // Below 5 it is incremented, and at 5 or more it is reset to 0 and an
                    // interstitial is loaded. Starting from 0, five online actions raise it to 5
                    // and the sixth shows the ad.
                    int count = MySharedPref.getInt(DisplayImage.this, MyConstants.COUNT, 0);
                    if (count >= 5) {
                        MySharedPref.setInt(DisplayImage.this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(DisplayImage.this);
                    } else {
                        MySharedPref.setInt(DisplayImage.this, MyConstants.COUNT, count + 1);
                    }
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Compresses the bitmap to JPEG at quality 40 in memory, writes it to a randomly named file
     * and opens a share chooser for it. Any failure is printed and the share is skipped.
     */
    public void createImage(Bitmap bm) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + "/recipeimage.jpg");
        FileOutputStream fo = null;
        try {
            String root = Util.createDirIfNotExists();
            Random generator = new Random();
            int n = 10000;
            // Random suffix in 0..9999 is appended to the screenshot name. Two shares that draw
            // the same number use the same file, and the later write replaces the earlier image.
            n = generator.nextInt(n);
            String fname = getResources().getString(R.string.screenshort) + n + ".jpg";
            File file = new File(root, fname);
            file.createNewFile();
            file.getAbsolutePath();
            file.createNewFile();
            fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_image_tutorial)));
                if (Utils.Companion.isNetworkAvailable(DisplayImage.this)) {
                    int count = MySharedPref.getInt(DisplayImage.this, MyConstants.COUNT, 0);
                    if (count >= 5) {
                        MySharedPref.setInt(DisplayImage.this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(DisplayImage.this);
                    } else {
                        MySharedPref.setInt(DisplayImage.this, MyConstants.COUNT, count + 1);
                    }
                }
            } else {
                try {
                    Intent share1 = new Intent(Intent.ACTION_SEND);
                    share1.setType("image/jpeg");
                    // The authority must match a FileProvider declared in the app manifest;
                    // otherwise getUriForFile throws and the inner catch swallows it.
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getPackageName() + ".my.package.name.provider", file);
                    share1.putExtra(Intent.EXTRA_STREAM, photoURI);
                    share1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Gives the receiving app read access to the content Uri; without this flag it
                    // cannot open the image.
                    share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share1, "Share Image Tutorial"));
                    if (Utils.Companion.isNetworkAvailable(DisplayImage.this)) {
                        int count = MySharedPref.getInt(DisplayImage.this, MyConstants.COUNT, 0);
                        if (count >= 5) {
                            MySharedPref.setInt(DisplayImage.this, MyConstants.COUNT, 0);
                            LoadAds.loadInterstitialAds(DisplayImage.this);
                        } else {
                            MySharedPref.setInt(DisplayImage.this, MyConstants.COUNT, count + 1);
                        }
                    }
                } catch (Exception w) {
                    if (w.getMessage() != null) {
                        String exceptionmesage = w.getMessage();
                        if (exceptionmesage.contains("webview")) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads tbl_likes/<unique> once and removes each of its children, so the like record
     * disappears once its fields are gone.
     */
    public void deleteRecord(String unique) {
        try {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference ref = database.getReference().child(Util.DATABASE_NAME).child("tbl_likes").child(unique);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    for (DataSnapshot childSnapshot : snapshot.getChildren()) {
                        childSnapshot.getRef().removeValue();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the whole window through the root view's drawing cache, including the counts and
     * buttons, not only the image view. The bitmap is owned by the view's cache.
     */
    public Bitmap getBitmapOFRootView(View v) {
        View rootview = v.getRootView();
        rootview.setDrawingCacheEnabled(true);
        return rootview.getDrawingCache();
    }

    /**
     * Attaches a persistent listener to the whole tbl_comment table and filters on the client, so
     * every comment change anywhere re-runs this. It needs network at the moment it is called, and
     * only then attaches.
     */
    public void getComment() {
        try {
            if (Util.isNetworkAvailable(getApplicationContext())) {
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                DatabaseReference ref = database.getReference().child(Util.DATABASE_NAME).child("tbl_comment");
                commentListener = ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The list is rebuilt from scratch on each snapshot, so entries are never
                        // duplicated across updates.
                        commentList.clear();
                        try {
                            for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                CommentBean value = dataSnapshot.getValue(CommentBean.class);
                                if (imageUniqueId != null) {
                                    // Matching is by substring: a comment whose tivId contains
                                    // this image's id counts, even if that tivId belongs to a
                                    // longer id.
                                    if (value.tivId.contains(imageUniqueId)) {
                                        commentList.add(value);
                                        // A new adapter is set for each match; the final one holds
                                        // the complete filtered list.
                                        adapter = new CommentAdapter(getApplicationContext(), R.layout.comment_row, commentList);
                                        listview.setAdapter(adapter);
                                    }
                                } else {
                                    // With no image id this leaves onDataChange early, so the
                                    // comment label and CommentListSize keep their old values.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        displayimgcomment.setText("" + commentList.size());
                        // Until the user posts a comment, CommentListSize follows the server
                        // count. After that it is only advanced locally in onClick.
                        if (checkComment) {
                            CommentListSize = commentList.size();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens to all of tbl_likes and counts entries whose tivId contains imageUniqueId. It only
     * attaches when the network is available at call time.
     */
    public void getImgLike() {
        if (Util.isNetworkAvailable(getApplicationContext())) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference ref = database.getReference().child(Util.DATABASE_NAME).child("tbl_likes");
            likeListener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    imgLikearraylist.clear();
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        LikeBean value = dataSnapshot.getValue(LikeBean.class);
                        try {
                            // A record with a null tivId throws here; the catch skips just that
                            // record and the count continues.
                            if (value.tivId.contains(imageUniqueId)) {
                                imgLikearraylist.add(value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // When checkval is false the list is still rebuilt but the shown count is left
                    // as the user's taps set it.
                    if (checkval) {
                        arrayListSize = imgLikearraylist.size();
                        textimglike.setText("" + arrayListSize);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
    }

    public void init() {
        // Colours the status bar on API 21 and up, which is where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.skycolor));
        }

        displayimg = findViewById(R.id.displayimg);
        LinearLayout laycomment = findViewById(R.id.laycomment);
        LinearLayout linear_like = findViewById(R.id.linear_imglike);
        displaydate = findViewById(R.id.displaydate);
        textimglike = findViewById(R.id.textimglike);
        displayimgcomment = findViewById(R.id.displayimgcomment);
        LinearLayout navigationbar = findViewById(R.id.navigationbar);
        ImageView img_delete = findViewById(R.id.img_delete);
        edtcomment = findViewById(R.id.edtcomment);
        Button btnadd = findViewById(R.id.btnadd);
        listview = findViewById(R.id.listview);
        imgLikearraylist = new ArrayList<>();
        commentList = new ArrayList<>();
        img_share = findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
        laycomment.setOnClickListener(this);
        displayimg.setOnClickListener(this);
        linear_like.setOnClickListener(this);
        navigationbar.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        btnadd.setOnClickListener(this);
        Intent in = getIntent();
        imageurl = in.getStringExtra("imgurl");
        imageUniqueId = in.getStringExtra("imageuniqueid");
        displaydate.setText(in.getStringExtra("datetime"));
        Glide.with(getApplicationContext()).load(imageurl).placeholder(R.drawable.placeholder).into(displayimg);
        // The like listener is attached here, before likeref is assigned; it builds its own
        // reference to the same tbl_likes path.
        getImgLike();
        rootRef = FirebaseDatabase.getInstance().getReference();
        likeref = rootRef.child(Util.DATABASE_NAME).child("tbl_likes");
        // likeref and commentref address the same paths the listeners use, which lets onDestroy
        // and onPause detach them through these references.
        tableRef = rootRef.child(Util.DATABASE_NAME).child("tbl_image");
        commentref = rootRef.child(Util.DATABASE_NAME).child("tbl_comment");
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE);
        // Login state comes only from the saved "Isnormallogin" flag (default false) and decides
        // whether like and comment taps act or open the login dialog.
        isUserlogin = pref.getBoolean("Isnormallogin", false);
        String email = pref.getString("email", "");
        // Only the account whose saved email equals R.string.username sees the delete button.
        // INVISIBLE keeps its space in the layout.
        if (email.equals(getString(R.string.username))) {
            img_delete.setVisibility(View.VISIBLE);
        } else {
            img_delete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view registered in init, chosen by view id.
        switch (v.getId()) {
            case R.id.navigationbar:
                onBackPressed();
                break;
            case R.id.laycomment:
                // Opens the full comment screen for this image, naming tbl_image as the owning
                // table.
                Intent comments = new Intent(this, DisplayComment.class);
                comments.putExtra("uniqueid", imageUniqueId);
                comments.putExtra("tblnm", "tbl_image");
                startActivity(comments);
                break;
            case R.id.displayimg:
                Intent in = new Intent(getApplicationContext(), ZoomActivity.class);
                in.putExtra("Url", imageurl);
                startActivity(in);
                if (Utils.Companion.isNetworkAvailable(DisplayImage.this)) {
                    int count = MySharedPref.getInt(DisplayImage.this, MyConstants.COUNT, 0);
                    if (count >= 5) {
                        MySharedPref.setInt(DisplayImage.this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(DisplayImage.this);
                    } else {
                        MySharedPref.setInt(DisplayImage.this, MyConstants.COUNT, count + 1);
                    }
                }
                break;
            case R.id.linear_imglike:
                // Taps alternate between like and unlike. With 3 shown, the first tap pushes a
                // LikeBean and shows 4, the second deletes that record and shows 3, and the third
                // pushes again.
                if (isUserlogin) {
                    Date currentTime = Calendar.getInstance().getTime();
                    LikeBean obj = new LikeBean(imageUniqueId, currentTime, getString(R.string.adminId));
                    checkBtnClickCount++;
                    // obj was just built from imageUniqueId, so in practice only the tap count
                    // picks the branch.
                    if (checkBtnClickCount == 2 && obj.tivId.contains(imageUniqueId)) {
                        checkBtnClickCount = 0;
                        deleteRecord(likeImgUnique);
                        arrayListSize = arrayListSize - 1;
                        updateLikes(imageUniqueId, arrayListSize);
                        textimglike.setText("" + arrayListSize);
                    } else {
                        // push() generates a fresh unique key, remembered so the next tap can
                        // delete exactly this record.
                        likeImgUnique = likeref.push().getKey();
                        likeref.child(likeImgUnique).setValue(obj);
                        // Freezes the listener's count from now on so the local increment is not
                        // replaced by a stale snapshot.
                        checkval = false;
                        arrayListSize = arrayListSize + 1;
                        textimglike.setText("" + arrayListSize);
                        updateLikes(imageUniqueId, arrayListSize);
                    }
                } else {
                    OpenDialog();
                }
                break;
            case R.id.btnadd:
                if (isUserlogin) {
                    // From now on the listener no longer changes CommentListSize; this screen
                    // advances it by one per posted comment.
                    checkComment = false;
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    FirebaseUser user = mAuth.getCurrentUser();
                    if (user != null) {
                        // If no Firebase user is signed in, userName keeps its previous value,
                        // which is null on the first comment, and the stored text starts with
                        // "null : ".
                        userName = user.getDisplayName();
                    }
                    String userNameComment = userName + " : " + edtcomment.getText().toString();
                    // An empty comment is rejected with a toast and nothing is written.
                    // Whitespace-only text still counts as non-empty.
                    if (!edtcomment.getText().toString().matches("")) {
                        Date currentTime = Calendar.getInstance().getTime();
                        CommentBean bean = new CommentBean(imageUniqueId, currentTime, getString(R.string.adminId), userNameComment);
                        String key = commentref.push().getKey();
                        commentref.child(key).setValue(bean);
                        edtcomment.setText("");
                        // The local total is passed to updateComment, but it is written only if
                        // noOfComment does not exist yet; otherwise the stored value is
                        // incremented.
                        CommentListSize = CommentListSize + 1;
                        updateComment(imageUniqueId, CommentListSize);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.comment_err, Toast.LENGTH_LONG).show();
                    }
                } else {
                    OpenDialog();
                }
                break;
            case R.id.img_share:
                MarshMallowPermission permission = new MarshMallowPermission(this);
                // Permission checks only run on API 23 and up. The screenshot is taken and shared
                // right away without waiting for the user's answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permission.checkPermissionForLocation();
                    if (!permission.checkPermissionForExternalStorage()) {
                        permission.requestPermissionForExternalStorage();
                    }
                    if (!permission.checkPermissionForExternalStorage()) {
                        permission.requestPermissionForExternalStorage();
                    }
                }
                // Uses the share button to reach the root view, so the whole screen is captured.
                createImage(getBitmapOFRootView(img_share));
                break;
            case R.id.img_delete:
                try {
                    // Without an image id there is nothing to delete and the handler returns.
                    if (imageUniqueId == null) {
                        return;
                    } else {
                        // Starts the delete on the server, then blanks the labels and list and
                        // shows the placeholder without waiting for the delete to finish.
                        DeleteMessage(imageUniqueId);
                        displaydate.setText("");
                        textimglike.setText("");
                        displayimgcomment.setText("");
                        commentList.clear();
                        displayimg.setImageResource(R.drawable.placeholder);
                        // If no comment ever matched, adapter is still null; the exception is
                        // caught below after the screen has already been cleared.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displayimage);
        // init must run after setContentView because it looks up views by id.
        init();
        adlayout = findViewById(R.id.adlayout);
        LoadAds.loadAdmob(DisplayImage.this, adlayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent in = getIntent();
        // Re-reads the image id from the intent before each attach so the comment listener filters
        // on the current id.
        imageUniqueId = in.getStringExtra("imageuniqueid");
        // Attaches a new comment listener on every resume, balanced by its removal in onPause.
        getComment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener last stored by getComment, so comment updates stop while the screen
        // is in the background.
        if (commentListener != null) {
            commentref.removeEventListener(commentListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The like listener lives for the whole activity and is removed only when the activity is
        // destroyed.
        if (likeListener != null) {
            likeref.removeEventListener(likeListener);
        }
    }
}
