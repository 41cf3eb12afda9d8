/*
 * Lists an admin's text messages from the Firebase "tbl_text" node, newest first, loading them in
 * windows that grow as the user scrolls. onResume clears the list and calls getTextMessage. That
 * method counts every matching message once and subscribes a child listener to the last limitval
 * of them. Each child that arrives is parsed, the list is re-sorted and a new adapter is set.
 * Reaching the end of a full window calls loadmore, which widens the window by ten, clears the
 * list and swaps the listener. onPause detaches whichever listener is current, and taps open
 * DisplayMessage.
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
import com.lanlenor.shabdavaibhav.Activity.DisplayMessage;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.LoadAds;
import com.lanlenor.shabdavaibhav.Utils.MyConstants;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.adapter.DisplayTextMessageAdapter;
import com.lanlenor.shabdavaibhav.bean.AdminAddTextBean;
import com.lanlenor.shabdavaibhav.bean.AdminAddTextBean2;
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

public class TextMessage2 extends Fragment implements View.OnClickListener {

    private View v;
    private ListView listView;
    private ProgressDialog progressDialog;
    private ArrayList<AdminAddTextBean> arrayList;
    /**
     * Rows currently on screen, in the order the adapter shows them. It is cleared before each
     * subscription because a new listener delivers every child in its window again.
     */
    private ArrayList<AdminAddTextBean2> arrayList2;
    private String adminid;
    private AdminAddTextBean2 bean;
    /**
     * The listener on the current window, stopped when the window widens or the fragment pauses.
     */
    private ChildEventListener windowListener;

    /**
     * Sorts in place, newest first: comparing t1 against objects reverses Date's natural order, so
     * 12-03-2021 lands before 05-03-2021. Every element needs a non-null sortingDate when this
     * runs.
     */
    public static void sortData(ArrayList<AdminAddTextBean2> arrayList) {
        Collections.sort(arrayList, new Comparator<AdminAddTextBean2>() {
            @Override
            public int compare(AdminAddTextBean2 objects, AdminAddTextBean2 t1) {
                return t1.sortingDate.compareTo(objects.sortingDate);
            }
        });

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        v = inflater.inflate(R.layout.text_message, container, false);
        // init looks up the list inside v, so it must run after the inflate above.
        init();
        return v;
    }

    private DisplayTextMessageAdapter adapter;

    public void init() {
        listView = v.findViewById(R.id.listview);
        progressDialog = new ProgressDialog(getActivity());

        arrayList = new ArrayList<>();
        arrayList2 = new ArrayList<>();
        // Only messages whose adminUniqueId equals this resource string are queried, both for the
        // count and for the window.
        adminid = getString(R.string.adminId);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), DisplayMessage.class);
                // Position i indexes arrayList2 directly. This matches the tapped row because
                // every adapter is built on that same already sorted list.
                intent.putExtra("message", arrayList2.get(i).text);
                intent.putExtra("userpushkey", arrayList2.get(i).textuniqueid);
                intent.putExtra("currentdate", arrayList2.get(i).dateAndTimeAdded);
                startActivity(intent);

                // Ad pacing uses the shared COUNT key. The first five taps while online only raise
                // the counter from 0 to 5. The sixth requests an interstitial and sets the counter
                // back to 0, so the next ad comes six online taps later.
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


    /**
     * Count of all matching messages from the one-time read, used to stop paging. It stays 0 until
     * that read returns, and limitval < 0 is false, so no paging happens before then.
     */
    private long totalMsgs;

    public void getTextMessage() {
        try {
            // Without a network this returns before the dialog is shown, and the list stays empty.
            if (!Util.isNetworkAvailable(getActivity()))
                return;

            progressDialog.setMessage(getResources().getString(R.string.loading));
            // The dialog is skipped while the activity is finishing, so no window is opened on a
            // closing screen.
            if (!getActivity().isFinishing()) {
                progressDialog.show();
            }
            if (Util.isNetworkAvailable(getActivity())) {
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                // One-time read of every matching message, used only for the count and to close
                // the dialog when there is nothing to load.
                databaseReference.child(Util.DATABASE_NAME).child("tbl_text").orderByChild("adminUniqueId").equalTo(adminid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        totalMsgs = dataSnapshot.getChildrenCount();
                        // With no messages no child arrives to hide the dialog.
                        if (totalMsgs == 0)
                            progressDialog.hide();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressDialog.hide();
                    }
                });
                // Firebase first replays each existing child in the window through onChildAdded,
                // then reports later additions. The listener is kept so that loadmore and onPause
                // can detach it.
                windowListener = databaseReference.child(Util.DATABASE_NAME).child("tbl_text").orderByChild("adminUniqueId").equalTo(adminid).limitToLast(limitval).addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // The first child closes the dialog, and later calls to hide have no
                        // visible effect.
                        progressDialog.hide();
                        AdminAddTextBean2 bean = dataSnapshot.getValue(AdminAddTextBean2.class);
                        arrayList2.add(bean);
                        // parse(String) reads only the leading dd-MM-yyyy and ignores trailing
                        // text, so "05-03-2021 10:30" becomes 5 March 2021 at midnight and the
                        // time plays no part in ordering. On failure sortingDate keeps its
                        // previous value.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            bean.sortingDate = formatter.parse(bean.dateAndTimeAdded);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Sorting and the adapter rebuild happen once per child, so a window of 10
                        // is sorted and set 10 times during the first load.
                        sortData(arrayList2);
                        // After the fragment detaches, getActivity returns null, so the list is
                        // still filled but the view is left alone.
                        if (getActivity() != null) {
                            adapter = new DisplayTextMessageAdapter(getActivity(), R.layout.text_message_raw, arrayList2);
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

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Runs when the last row of a fully loaded window is visible, so one
                        // reach of the end widens the window once. It stops once the window covers
                        // every counted message: for 30 messages the window goes 10, 20, 30 and
                        // then stops.
                        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount == limitval) {
                            if (limitval < totalMsgs)
                                loadmore();
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Any exception here is printed, and the list keeps whatever it already had.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops children replayed by the new subscription from being listed a
        // second time after a return to this screen.
        if (arrayList2 != null)
            arrayList2.clear();
        try {

            // getTextMessage catches its own exceptions.
            getTextMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Window size for limitToLast. onResume does not reset it, so after widening to 20, returning
     * to the fragment subscribes with a 20-row window.
     */
    private int limitval = 10;

    public void loadmore() {
        // Widens by ten each call: 10, 20, 30.
        limitval = 10 + limitval;
        if (Util.isNetworkAvailable(getActivity())) {
            // The wider listener replays every child in its window, so without this clear the
            // earlier rows would appear twice.
            if (arrayList2 != null)
                arrayList2.clear();
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
            // The old listener is detached before the wider one is attached, so only one window
            // feeds arrayList2.
            databaseReference.child(Util.DATABASE_NAME).child("tbl_text").removeEventListener(windowListener);
            windowListener = databaseReference.child(Util.DATABASE_NAME).child("tbl_text").orderByChild("adminUniqueId").equalTo(adminid).
                    limitToLast(limitval).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                    AdminAddTextBean2 bean = dataSnapshot.getValue(AdminAddTextBean2.class);
                    arrayList2.add(bean);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        bean.sortingDate = formatter.parse(bean.dateAndTimeAdded);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    sortData(arrayList2);
                    // A fresh adapter on the re-sorted list is set for every arriving child, just
                    // as in the first load.
                    adapter = new DisplayTextMessageAdapter(getActivity(), R.layout.text_message_raw, arrayList2);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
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
    public void onPause() {
        super.onPause();
        // The listener is null if the fragment pauses before any subscription, for example when it
        // resumed without a network.
        if (windowListener != null)
            FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_text").removeEventListener(windowListener);
    }
}
