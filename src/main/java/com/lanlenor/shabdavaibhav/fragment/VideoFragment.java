/*
 * Lists an admin's videos from the Firebase "tbl_video" node, newest first, and pages through them
 * in windows of twenty. onResume clears the list and calls getVideo. That method shows a loading
 * dialog, checks once whether any video matches, and subscribes a child listener to the last
 * limitval matches. Each child that arrives is date-parsed and the list is re-sorted and re-set.
 * Scrolling to the end of a full window calls loadmore, which widens the window, clears the list
 * and replaces the listener. A tap extracts a YouTube id from the row's URL and opens
 * PlayYoutubeVideo, and onPause detaches the current listener.
 */
package com.lanlenor.shabdavaibhav.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlenor.libs.Utils.MySharedPref;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.Activity.PlayYoutubeVideo;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.LoadAds;
import com.lanlenor.shabdavaibhav.Utils.MyConstants;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.adapter.DisplayVideoAdapter;
import com.lanlenor.shabdavaibhav.bean.AdminAddVideoBean;
import com.lanlenor.shabdavaibhav.bean.AdminAddvideoBean2;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFragment extends Fragment implements View.OnClickListener {

    private View v;
    private ListView listView;
    private ProgressDialog progressDialog;
    private ArrayList<AdminAddVideoBean> arrayList;
    /**
     * Rows currently on screen in display order. Taps index it by position, and it is cleared
     * whenever a listener is about to replay its window.
     */
    private ArrayList<AdminAddvideoBean2> arrayList2;
    private String adminid;
    /**
     * The listener on the current window, stopped when the window widens or the fragment pauses.
     */
    private ChildEventListener windowListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Returns an 11-character id, or "" for null, blank or non-"http" input or when no id of that
     * length is found. The "http" test is case-sensitive.
     */
    public static String getYoutubeVideoId(String youtubeUrl) {

        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {

            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(youtubeUrl);
            if (matcher.matches()) {
                String candidateId = matcher.group(7);
                // A shorter or longer candidate, such as "abc" from ".../embed/abc", falls through
                // to the "" return.
                if (candidateId != null && candidateId.length() == 11)
                    return candidateId;
            }
        }
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        v = inflater.inflate(R.layout.video_list, container, false);
        listView = v.findViewById(R.id.listview);
        init();
        return v;
    }

    /**
     * Sorts in place, newest first, by reversing Date's natural order. Every element needs a
     * non-null sortingDate here.
     */
    public static void sortData(ArrayList<AdminAddvideoBean2> arrayList) {
        Collections.sort(arrayList, new Comparator<AdminAddvideoBean2>() {
            @Override
            public int compare(AdminAddvideoBean2 objects, AdminAddvideoBean2 t1) {
                return t1.sortingDate.compareTo(objects.sortingDate);
            }
        });

    }

    private DisplayVideoAdapter adapter;

    public void init() {
        listView = v.findViewById(R.id.listview);
        progressDialog = new ProgressDialog(getActivity());

        arrayList = new ArrayList<>();
        // Only videos whose adminUniqueId equals this resource string are queried.
        adminid = getString(R.string.adminId);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        arrayList2 = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty string is passed on when the URL holds no 11-character id.
                String videoid = getYoutubeVideoId(arrayList2.get(i).videoUrl);
                Intent intent = new Intent(getActivity(), PlayYoutubeVideo.class);
                intent.putExtra("videoid", videoid);
                // Position i matches the tapped row because each adapter is built on this same
                // sorted list.
                intent.putExtra("uniqueid", arrayList2.get(i).videoUniqueId);
                intent.putExtra("datetime", arrayList2.get(i).dateAndTimeAdded);
                startActivity(intent);

                // Uses the same ad pacing as the text list, on the shared COUNT key. Five online
                // taps raise it from 0 to 5. The next one requests an interstitial and sets the
                // counter back to 0.
                if (Utils.Companion.isNetworkAvailable(getContext())) {
                    int count = MySharedPref.getInt(getContext(), MyConstants.COUNT, 0);
                    if (count >= 5) {
                        MySharedPref.setInt(getContext(), MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(getContext());
                    } else {
                        MySharedPref.setInt(getContext(), MyConstants.COUNT, ++count);

                    }
                }


            }
        });
    }

    public void getVideo() {
        if (Util.isNetworkAvailable(getActivity())) {
            // The dialog is shown only with a network. Without one the list stays empty and no
            // listener is attached.
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            if (Util.isNetworkAvailable(getActivity())) {
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                // All matched children share one adminUniqueId, so Firebase orders them by key and
                // limitToLast keeps the limitval highest keys.
                // With no videos no child arrives to hide the dialog.
                databaseReference.child(Util.DATABASE_NAME).child("tbl_video").orderByChild("adminUniqueId").equalTo(adminid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Any count above zero leaves the dialog for the first onChildAdded to
                        // close.
                        if (dataSnapshot.getChildrenCount() == 0)
                            progressDialog.hide();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressDialog.hide();
                    }
                });
                // Firebase first replays each existing child in the window through onChildAdded,
                // then later additions. The listener is stored so that loadmore and onPause can
                // detach it.
                windowListener = databaseReference.child(Util.DATABASE_NAME).child("tbl_video").orderByChild
                        ("adminUniqueId").equalTo(adminid).limitToLast(limitval).addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        progressDialog.hide();
                        AdminAddvideoBean2 bean = dataSnapshot.getValue(AdminAddvideoBean2.class);
                        arrayList2.add(bean);
                        // Only the leading dd-MM-yyyy is read, so any time of day after it is
                        // ignored for ordering. On failure sortingDate keeps its previous value.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            bean.sortingDate = formatter.parse(bean.dateAndTimeAdded);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Sorting and the adapter rebuild happen once per child, so a 20-row
                        // window is sorted and set 20 times.
                        sortData(arrayList2);
                        // Once the fragment detaches, rows are still collected but the view is not
                        // touched.
                        if (getActivity() != null) {
                            adapter = new DisplayVideoAdapter(getActivity(), R.layout.video_row, arrayList2);
                            listView.setAdapter(adapter);
                        }

                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        loadmore();
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });

                // There is no total count here. Paging stops when a widened window returns fewer
                // rows than limitval, so for 35 videos the window goes 20, 40 and then stops
                // because 35 never equals 40.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // The listener that pages: when the last row of a fully loaded window is
                        // visible, the window widens once.
                        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount == limitval)
                            loadmore();
                    }
                });
            }
        }

    }

    /**
     * Window size for limitToLast. onResume does not reset it, so a return after paging subscribes
     * with the widened window.
     */
    private int limitval = 20;

    public void loadmore() {
        // Grows by twenty each call: 20, 40, 60.
        limitval = limitval + 20;

        if (Util.isNetworkAvailable(getActivity())) {
            if (arrayList2 != null)
                arrayList2.clear();
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
            // The previous listener is detached before the wider one is attached, so only one
            // window feeds arrayList2.
            databaseReference.child(Util.DATABASE_NAME).child("tbl_video").removeEventListener(windowListener);
            windowListener = databaseReference.child(Util.DATABASE_NAME).child("tbl_video").orderByChild
                    ("adminUniqueId").equalTo(adminid).limitToLast(limitval).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    AdminAddvideoBean2 bean = dataSnapshot.getValue(AdminAddvideoBean2.class);
                    if (bean != null) {
                        arrayList2.add(bean);
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        bean.sortingDate = formatter.parse(bean.dateAndTimeAdded);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    sortData(arrayList2);
                    // The adapter is rebuilt for each arriving child, as in the first load.
                    adapter = new DisplayVideoAdapter(getActivity(), R.layout.video_row, arrayList2);
                    listView.setAdapter(adapter);

                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before getVideo keeps replayed children from being listed twice after a return
        // to this screen.
        if (arrayList2 != null)
            arrayList2.clear();

        getVideo();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is null if no subscription was ever made, as when the fragment resumed
        // without a network.
        if (windowListener != null)
            FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_video").removeEventListener(windowListener);
    }
}
