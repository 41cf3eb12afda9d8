/*
 * Shows a grid of images from the Firebase tbl_image node whose adminUniqueId equals the adminId
 * string resource, sorted newest first by their dd-MM-yyyy date, and opens a tapped image in
 * DisplayImage. onResume clears arrayList2 and calls getImageData. That method counts all matching
 * images once, then attaches a child listener on the last limitval of them; each child is parsed,
 * appended, re-sorted and redrawn. Scrolling to the end of a full window calls loadmore, which
 * grows limitval by ten, empties the list and swaps in a listener on the wider window. onPause
 * detaches the current window listener, and init must run before getImageData because it creates
 * the grid, dialog and list that method uses.
 */
package com.lanlenor.shabdavaibhav.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlenor.libs.Utils.MySharedPref;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.Activity.DisplayImage;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.LoadAds;
import com.lanlenor.shabdavaibhav.Utils.MyConstants;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.adapter.DisplayImageMessageAdapter;
import com.lanlenor.shabdavaibhav.bean.AdminAddImageBean;
import com.lanlenor.shabdavaibhav.bean.AdminImageBean2;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageMessage2 extends Fragment {
    private Context context;
    private View v;
    private ProgressDialog progressDialog;
    private DatabaseReference rootRef,tableRef;
    private GridView gridview;
    /**
     * Size of the window of matching images to fetch: it starts at 20 and grows by 10 on each
     * loadmore. It is not reset on resume, so a widened window is kept when the fragment comes
     * back.
     */
    private int limitval=20;
    private LinearLayout adLayout;
    private String adminid;
    private ArrayList<AdminImageBean2> arrayList2;
    private DisplayImageMessageAdapter adapter;
    private ArrayList<AdminAddImageBean> arrayList;
    /**
     * Count of all images for this admin, set by the one-off value query in getImageData. It stays
     * 0 until that answer arrives, and the scroll check compares limitval against it.
     */
    private long totalImages;
    private ProgressDialog mProgressDialog;
    private int arraycount;
    private DatabaseReference likeref;
    /**
     * Static and shared by every comparator call, so a comparison involving a null item returns
     * whatever value the previous comparison left here rather than 0.
     */
    private static int comparedValue = 0;
    /**
     * The listener on the current window, stopped when the window widens or the fragment pauses.
     */
    private ChildEventListener windowListener;


    /**
     * Sorts the list in place, newest sortingDate first, because it compares o2 against o1. Any
     * exception thrown during the sort, such as one from an item whose sortingDate was never set,
     * is caught and printed, so callers go on to redraw.
     */
    public static void sortData(ArrayList<AdminImageBean2> arrayList) {
        try {
            Collections.sort(arrayList, new Comparator<AdminImageBean2>() {
                @Override
                public int compare(AdminImageBean2 o1, AdminImageBean2 o2) {
                    if (o1 != null && o2 != null) {
                        comparedValue = o2.sortingDate.compareTo(o1.sortingDate);
                    }
                    return comparedValue;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requires init to have run and returns at once when offline. The count query and the window
     * listener are attached in the same call, so children may arrive before totalImages is known.
     */
    public void getImageData() {
        try {
            if (!Util.isNetworkAvailable(getActivity()))
                return;
            progressDialog.setMessage(getResources().getString(R.string.loading));
            if (!getActivity().isFinishing())
                progressDialog.show();
            if (Util.isNetworkAvailable(getActivity())) {
                DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
                DatabaseReference tableRef = rootRef.child(Util.DATABASE_NAME).child("tbl_image");
                // This query has the same adminUniqueId filter as the window but no limit, so its
                // child count is the full total.
                Query DemoRef =  tableRef.orderByChild("adminUniqueId").equalTo(adminid);
                DemoRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        /// this line for getting count of images
                        totalImages = dataSnapshot.getChildrenCount();
                        // With no images no child arrives to hide the dialog.
                        if (totalImages == 0)
                            progressDialog.hide();
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressDialog.hide();
                    }
                });
                // The window is the last limitval children of the filtered query. The listener is
                // kept in windowListener so that loadmore and onPause can detach it.
                windowListener = rootRef.child(Util.DATABASE_NAME).child("tbl_image").orderByChild("adminUniqueId").equalTo(adminid)
                        .limitToLast(limitval).addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        progressDialog.hide();
                        try {
                            // The bean is appended before its date is parsed, so an entry with an
                            // unparsable dateAndTimeAdded still reaches the list, only without a
                            // sortingDate.
                            AdminImageBean2 bean = dataSnapshot.getValue(AdminImageBean2.class);
                            arrayList2.add(bean);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            bean.sortingDate = simpleDateFormat.parse(bean.dateAndTimeAdded);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Every arriving child re-sorts the whole list and installs a fresh
                        // adapter over arrayList2, so 20 children mean 20 sorts and 20 adapters.
                        // Once the fragment is detached, the bean is still kept but the grid is
                        // not touched.
                        sortData(arrayList2);
                        if (getActivity() != null) {
                            adapter = new DisplayImageMessageAdapter(context, R.layout.image_raw, arrayList2);
                            gridview.setAdapter(adapter);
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

                gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstItem, int visibleItemCount, int totalItem) {
                        // True when the last row of a fully loaded window is on screen, so one
                        // reach of the end widens the window once. This also holds right away
                        // when every item fits without scrolling.
                        if (firstItem + visibleItemCount == totalItem && totalItem == limitval) {
                            // Worked case with 35 images: when all 20 of 20 rows are reached, 20 <
                            // 35, so limitval becomes 30. At 30 of 30 it becomes 40. The window
                            // then holds 35 items, 35 is not 40, and loading stops.
                            if (limitval < totalImages) {
                                /// this limitval variable check up to the total images
                                loadmore();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Dismisses only the dialog that loadmore shows. The first-load progressDialog is closed
     * separately, through hide calls in getImageData.
     */
    public void hideProgressDialog() {
        if (mProgressDialog!= null && mProgressDialog.isShowing()) {
           mProgressDialog.dismiss();
        }
    }

    /**
     * Must run after v is inflated, as onCreateView does. adminid comes from the adminId string
     * resource and decides which tbl_image children are listed.
     */
    public void init(){
        gridview = v.findViewById(R.id.gridview);
        progressDialog = new ProgressDialog(getActivity());
        arrayList=new ArrayList<>();
        arrayList2=new ArrayList<>();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        adminid= getString(R.string.adminId);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getActivity(),DisplayImage.class);
                // Grid position i maps straight to an index in arrayList2, because the adapter is
                // built on that same list.
                intent.putExtra("imgurl",arrayList2.get(i).imgUrl);
                intent.putExtra("imageuniqueid",arrayList2.get(i).imageuniqueid);
                intent.putExtra("datetime",arrayList2.get(i).dateAndTimeAdded);
                startActivity(intent);

                // Offline taps still open the image but leave the counter as it is.
                boolean connected = Utils.Companion.isNetworkAvailable(getActivity());
                if(connected) {
                    // While online, each tap adds one to the stored counter until it reaches 5.
                    // The sixth online tap loads an interstitial and sets the counter back to 0.
                    int getValue = MySharedPref.getInt(getActivity() , MyConstants.COUNT, 0);
                    if (getValue >= 5) {
                        MySharedPref.setInt(getActivity() , MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(getActivity());
                    } else
                        MySharedPref.setInt(getActivity() , MyConstants.COUNT, getValue + 1);
                }
            }
        });
    }
    /**
     * Widens the window by ten before anything else, even when offline. When online, it empties
     * arrayList2, shows the second dialog and replaces windowListener. The new listener then
     * delivers every child of the wider window into the empty list.
     */
    public void loadmore(){
        try {
            limitval=limitval+10;
            if(Util.isNetworkAvailable(getActivity())){
                if (arrayList2 != null) {
                    arrayList2.clear();
                }
                showProgressDialog();

                FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_image").removeEventListener(windowListener);
                windowListener = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_image").orderByChild("adminUniqueId").equalTo(adminid)
                        .limitToLast(limitval).addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // The first child of the new window closes the dialog; later calls find it
                        // no longer showing and do nothing.
                        hideProgressDialog();
                        AdminImageBean2 bean = dataSnapshot.getValue(AdminImageBean2.class);
                        arrayList2.add(bean);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            bean.sortingDate = simpleDateFormat.parse(bean.dateAndTimeAdded);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        sortData(arrayList2);
                        if (getActivity() != null) {
                            // Same re-sort and redraw as the first load, but here the adapter is
                            // built with getActivity() instead of the stored context.
                            adapter = new DisplayImageMessageAdapter(getActivity(), R.layout.image_raw, arrayList2);
                            gridview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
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

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       v=inflater.inflate(R.layout.imagelist,container,false);
       init();
        adLayout= v.findViewById(R.id.adlayout);

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing first matters because the listener attached by getImageData delivers every
        // child in the window again; without it, each resume would add duplicates.
        if (arrayList2 != null) {
            arrayList2.clear();
        }
        // getImageData builds its first-load adapter with this context, so it has to be set before
        // that call.
        context=getActivity();
        getImageData();
    }
    public void showProgressDialog()
    {
        // Created once, then reused by every later loadmore call.
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here stops child events while the fragment is paused; onResume attaches a
        // fresh listener.
        if (windowListener != null)
            FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_image").removeEventListener(windowListener);
    }
}
