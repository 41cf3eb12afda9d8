/*
 * Plays one YouTube video and shows its like and comment totals from a Firebase Realtime Database,
 * letting a logged-in user add likes and comments. onCreate calls init, which reads the intent
 * extras, wires the clicks, builds the table references and attaches a lasting listener on
 * tbl_likes; onResume attaches the comment listener and onPause removes it, while the like
 * listener is removed in onDestroy. The fields likeCount and commentCount are first filled from
 * listener snapshots, then changed locally on clicks. The flags updateLikeCountOnLoad and
 * updateCommentCountOnLoad stop later snapshots from overwriting those local values. Totals on the
 * video's tbl_video node are written through one-time reads, and a user who is not logged in gets
 * a login prompt instead.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenor.libs.Utils.MySharedPref;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.LoadAds;
import com.lanlenor.shabdavaibhav.Utils.MyConstants;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.adapter.CommentAdapter;
import com.lanlenor.shabdavaibhav.bean.CommentBean;
import com.lanlenor.shabdavaibhav.bean.LikeBean;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PlayYoutubeVideo extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    /**
     * Key handed to YouTubePlayerView.initialize in init; the player answers through
     * onInitializationSuccess or onInitializationFailure.
     */
    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * YouTube id from the "videoid" extra, cued once the player is ready.
     */
    public String VIDEO_ID = "";
    /**
     * Local comment total: copied from the comment snapshot size until the user posts, then raised
     * by one per post and handed to updateComment.
     */
    int commentCount;
    /**
     * Both start true so the first snapshots set the totals; a like tap or a comment post sets the
     * matching flag false for the rest of this activity.
     */
    Boolean updateCommentCountOnLoad = true, updateLikeCountOnLoad = true;
    private TextView txtlikevideo, textdate, txt_videocomment;
    private LinearLayout adLayout;
    private EditText edtcomment;
    /**
     * likeunique holds the push key of the last like written here, so a second tap can remove that
     * like; videoUniqueId is the video's key in tbl_video and the value matched against each
     * entry's tivId.
     */
    private String userName, likeunique, videoUniqueId;
    private Boolean isUserlogin;
    private ArrayList<CommentBean> commentList;
    private CommentAdapter adapter;
    private ListView listview;

    /**
     * All four are set in init, before any click can use them.
     */
    private DatabaseReference commentref, likeref, tableRef, rootRef;
    private ArrayList<LikeBean> likearraylist;
    /**
     * likeClickCount counts like taps; reaching 2 turns the tap into an unlike and resets it to 0.
     */
    int likeCount = 0, likeClickCount = 0;
    /**
     * Kept so the same listener objects can be removed in onPause and onDestroy.
     */
    private ValueEventListener likeListener, commentListener;

    /**
     * Reads tbl_video/<id> once and writes noOfComment: the stored value plus one when it exists,
     * otherwise the passed total. For example, stored 7 becomes 8 whatever commentCount is, while
     * a missing field becomes commentCount, say 3.
     */
    private void updateComment(final String videoUniqueId, final int commentCount) {
        tableRef.child(videoUniqueId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Integer stored = dataSnapshot.child("noOfComment").getValue(Integer.class);
                dataSnapshot.getRef().child("noOfComment").setValue(stored == null ? commentCount : stored + 1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Unlike updateComment, this ignores the stored value and overwrites noOfLikes with this
     * screen's local tally; the read only supplies the reference to write through.
     */
    private void updateLike(final String id, final int likeCount) {
        tableRef.child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataSnapshot.getRef().child("noOfLikes").setValue(likeCount);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads tbl_video/<uniqueid> once and removes each child field one by one; a Realtime Database
     * node with no children is not kept, so the video entry goes with its last field.
     */
    public void DeleteMessage(String uniqueid) {
        try {
            final DatabaseReference db = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_video").child(uniqueid);
            db.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot mesgsnapshot : dataSnapshot.getChildren()) {
                        mesgsnapshot.getRef().removeValue();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } catch (Exception e) {
            // The try only covers building the reference; failures inside the callback are not
            // caught here.
            e.printStackTrace();
        }
    }


    /**
     * "No" just closes the prompt; "Yes" opens LoginActivity and, with a network, steps a saved
     * counter that triggers an interstitial ad.
     */
    public void OpenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.login_msg));
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(in);

                if (Utils.Companion.isNetworkAvailable(PlayYoutubeVideo.this)) {
                    int count = MySharedPref.getInt(PlayYoutubeVideo.this, MyConstants.COUNT, 0);


                    // Starting from 0, five "Yes" taps raise the counter to 5; the sixth sees 5,
                    // resets it to 0 and loads the ad.
                    if (count >= 5) {
                        MySharedPref.setInt(PlayYoutubeVideo.this, MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(PlayYoutubeVideo.this);

                    } else {
                        count++;
                        MySharedPref.setInt(PlayYoutubeVideo.this, MyConstants.COUNT, count);

                    }
                }

                }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same one-time read and per-field removal as DeleteMessage, applied to one entry of
     * tbl_likes.
     */
    public void deleteLike(String likeunique) {
        final DatabaseReference db = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_likes").child(likeunique);
        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                for (DataSnapshot mesgsnapshot : dataSnapshot.getChildren()) {

                    mesgsnapshot.getRef().removeValue();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Without a network nothing is attached, commentListener stays null and onPause skips removal.
     */
    public void getComment() {

        if (Util.isNetworkAvailable(getApplicationContext())) {
            // Listens to the whole tbl_comment table, so every change anywhere rebuilds this
            // video's list from scratch.
            commentListener = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_comment").addValueEventListener(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // collect the comments belonging to this video
                    commentList.clear();
                    try {
                        for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                            CommentBean commentBean = messageSnapshot.getValue(CommentBean.class);
                            // A substring test, so an entry whose tivId merely contains this
                            // video's id also counts; a null bean or tivId throws into the catch
                            // and ends the loop with the list built so far.
                            if (commentBean.tivId.contains(videoUniqueId)) {
                                commentList.add(commentBean);
                                // A new adapter is set after every match, so the ListView always
                                // shows the list as filled so far.
                                adapter = new CommentAdapter(getApplicationContext(), R.layout.comment_row, commentList);
                                listview.setAdapter(adapter);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The label always follows the snapshot; commentCount only does until the user
                    // posts.
                    txt_videocomment.setText("" + commentList.size());
                    if (updateCommentCountOnLoad) {
                        commentCount = commentList.size();

                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

    }

    public void getLike() {

        // Without a network no like listener is attached and likeListener stays null.
        if (Util.isNetworkAvailable(getApplicationContext())) {
            likeListener = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_likes").addValueEventListener(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // collect the likes belonging to this video
                    likearraylist.clear();
                    for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                        LikeBean likeBean = messageSnapshot.getValue(LikeBean.class);
                        // The try sits inside the loop, so one bad entry is skipped and the rest
                        // are still counted.
                        try {
                            if (likeBean.tivId.contains(videoUniqueId)) {
                                likearraylist.add(likeBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Once the user taps like, later snapshots still refill likearraylist but no
                    // longer touch likeCount or the label.
                    if (updateLikeCountOnLoad) {
                        likeCount = likearraylist.size();
                        txtlikevideo.setText("" + likeCount);
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

    }


    public void init() {

        // Status bar colouring needs API 21 or later, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.skycolor));
        }
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Initialisation is asynchronous; the video id is only used later in the callback, after
        // the extras below are read.
        youTubePlayerView.initialize(API_KEY, this);

        // Created before getLike and getComment attach, since their callbacks clear and fill these
        // lists.
        likearraylist = new ArrayList<LikeBean>();
        commentList = new ArrayList<>();

        txtlikevideo = findViewById(R.id.txtlikevideo);
        textdate = findViewById(R.id.textdate);
        LinearLayout lay_like = findViewById(R.id.linearlike);
        LinearLayout lay_videocomment = findViewById(R.id.lay_videocomment);
        edtcomment = findViewById(R.id.edtcomment);
        Button btnadd = findViewById(R.id.btnadd);
        listview = findViewById(R.id.listview);
        txt_videocomment = findViewById(R.id.txt_videocomment);
        LinearLayout nav_bar = findViewById(R.id.navigationbar);
        ImageView img_delete = findViewById(R.id.img_delete);
        ImageView img_share = findViewById(R.id.img_share);
        img_share.setVisibility(View.INVISIBLE);

        //set Click Action
        lay_videocomment.setOnClickListener(this);
        lay_like.setOnClickListener(this);
        btnadd.setOnClickListener(this);
        nav_bar.setOnClickListener(this);
        img_delete.setOnClickListener(this);


        // get video id, datetime and unique id from intent
        Intent intent = getIntent();
        // Extras from the caller: the YouTube id to cue, the date text and the database key of the
        // video.
        VIDEO_ID = intent.getStringExtra("videoid");
        textdate.setText(intent.getStringExtra("datetime"));
        videoUniqueId = intent.getStringExtra("uniqueid");

        SharedPreferences sharedPreferences = getApplicationContext().
                getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE);
        // A missing preference counts as logged out, so like and comment taps open the login
        // prompt.
        isUserlogin = sharedPreferences.getBoolean("Isnormallogin", false);
        String name = sharedPreferences.getString("email", "");

        // The delete icon is shown only when the saved email equals the username string resource.
        if (name.equals(getString(R.string.username))) {
            img_delete.setVisibility(View.VISIBLE);
        } else {
            img_delete.setVisibility(View.INVISIBLE);
        }

        //Fire base
        rootRef = FirebaseDatabase.getInstance().getReference();
        likeref = rootRef.child(Util.DATABASE_NAME).child("tbl_likes");
        tableRef = rootRef.child(Util.DATABASE_NAME).child("tbl_video");
        commentref = rootRef.child(Util.DATABASE_NAME).child("tbl_comment");

        // Only likes are attached here; comments are attached in onResume so they can be dropped
        // in onPause.
        getLike();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Taps alternate like and unlike. Example: snapshot gives 10; tap one pushes a like
            // and shows 11; tap two removes that like and shows 10; tap three likes again at 11.
            case R.id.linearlike:
                if (isUserlogin) {
                    Date c = Calendar.getInstance().getTime();
                    LikeBean likeBean = new LikeBean(videoUniqueId, c, getString(R.string.adminId));
                    likeClickCount = likeClickCount + 1;

                    // Only the second tap takes this path, and it deletes the entry whose key was
                    // saved by the tap before.
                    if (likeClickCount == 2 && likeBean.tivId.contains(videoUniqueId)) {
                        likeClickCount = 0;
                        deleteLike(likeunique);
                        likeCount = likeCount - 1;
                        updateLike(videoUniqueId, likeCount);
                        txtlikevideo.setText("" + likeCount);

                    } else {
                        // The pushed key is saved so the next tap can delete this exact entry.
                        likeunique = likeref.push().getKey();
                        likeref.child(likeunique).setValue(likeBean);
                        // Set before the count changes so the listener's snapshot from this write
                        // does not replace the local tally.
                        updateLikeCountOnLoad = false;
                        likeCount = likeCount + 1;
                        txtlikevideo.setText("" + likeCount);
                        updateLike(videoUniqueId, likeCount);

                    }
                } else {
                    OpenDialog();
                }
                break;
            case R.id.btnadd:
                if (isUserlogin) {
                    // Cleared first so the snapshot caused by this post does not reset
                    // commentCount.
                    updateCommentCountOnLoad = false;
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                    // With no signed-in Firebase user, userName keeps whatever was read before.
                    if (firebaseUser != null) {
                        userName = firebaseUser.getDisplayName();
                    }
                    String comment = userName + " : " + edtcomment.getText().toString();

                    // matches("") is true only for empty text, so a comment of spaces is still
                    // posted.
                    if (!edtcomment.getText().toString().matches("")) {

                        Date c = Calendar.getInstance().getTime();
                        CommentBean commentBean = new CommentBean(videoUniqueId, c, getString(R.string.adminId), comment);
                        String key = commentref.push().getKey();
                        commentref.child(key).setValue(commentBean);
                        edtcomment.setText("");
                        commentCount = commentCount + 1;
                        // The stored counter, when present, is raised by one instead of taking
                        // this local total.
                        updateComment(videoUniqueId, commentCount);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.comment_err, Toast.LENGTH_LONG).show();
                    }
                } else {
                    OpenDialog();
                }
                break;
            case R.id.img_delete:
                // The catch also covers adapter still being null when no comment has matched yet.
                try {
                    // Without a key there is nothing to delete, so the screen is left as it is.
                    if (videoUniqueId == null)
                        return;

                    DeleteMessage(videoUniqueId);
                    textdate.setText("");
                    txtlikevideo.setText("");
                    txt_videocomment.setText("");
                    commentList.clear();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.navigationbar:
                onBackPressed();
                break;
            case R.id.lay_videocomment:
                // DisplayComment receives the video key and the table name "tbl_video".
                Intent comments = new Intent(this, DisplayComment.class);
                comments.putExtra("uniqueid", videoUniqueId);
                comments.putExtra("tblnm", "tbl_video");
                startActivity(comments);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up its views.
        setContentView(R.layout.play_youtubevideo);
        init();
        adLayout = findViewById(R.id.adlayout);
        // The banner goes into the adlayout container once the rest of the screen is wired.
        LoadAds.loadAdmob(this, adLayout);

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Toast.makeText(this, getResources().getString(R.string.failed_to_initialize), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // Nothing to cue or listen to without a player.
        if (youTubePlayer == null)
            return;
        // cueVideo loads without playing; skipped on restore so the restored player keeps its
        // position.
        if (!wasRestored)
            youTubePlayer.cueVideo(VIDEO_ID);

        // All player callbacks are left empty, so state changes and errors have no effect here.
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoEnded() {

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });

        // The playback callbacks are empty as well; only the notes on when each fires remain.
        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                //called when playback starts, either due to user action or call to play method

            }

            @Override
            public void onPaused() {
                //called when playback is paused, either due to user action or call to pause method
            }

            @Override
            public void onStopped() {
                //called when playback stops for a reason other than being paused

            }

            @Override
            public void onBuffering(boolean b) {
                //called when buffering starts or ends

            }

            @Override
            public void onSeekTo(int i) {
                //called when a jump in playback position occurs, either due to user scrubbing or call to seekRelativeMillis or seekToMillis methods
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The key is read again before attaching, and each resume attaches a fresh comment
        // listener that onPause removes, so listeners do not pile up.
        videoUniqueId = getIntent().getStringExtra("uniqueid");
        getComment();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (commentListener != null) {
            // commentref points at the same tbl_comment path the listener was added on, so the
            // removal matches it.
            commentref.removeEventListener(commentListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (likeListener != null) {
            // The like listener lives from init to here, so like totals keep updating while the
            // activity is paused.
            likeref.removeEventListener(likeListener);
        }
    }

}
