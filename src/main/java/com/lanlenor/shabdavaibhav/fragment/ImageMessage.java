/*
 * Shows images whose adminUniqueId equals the adminId string resource in a grid, newest first,
 * read from tbl_image in the Realtime Database. onResume calls init, which finds the views,
 * creates fresh lists and calls getData. getData attaches a value listener that rebuilds
 * arrayList2 from every matching entry, sets it as the grid's adapter, and copies its newest 20
 * into arrayList. The load-more button calls loadmore, which grows the window size k and refills
 * arrayList through a limited child query. onPause removes both listeners, and the next resume
 * attaches them anew.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanlenor.shabdavaibhav.Activity.DisplayImage;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.adapter.DisplayImageMessageAdapter;
import com.lanlenor.shabdavaibhav.bean.AdminAddImageBean;
import com.lanlenor.shabdavaibhav.bean.AdminImageBean2;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class ImageMessage extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Holds at most the newest 20 matches after getData, or up to k entries after loadmore; its
     * size is compared with arrayList2 to decide whether more data exists.
     */
    private ArrayList<AdminAddImageBean> arrayList;
    /**
     * Every matching entry, newest first; this is the list the grid adapter and item clicks read.
     */
    private ArrayList<AdminImageBean2> arrayList2;


    private GridView gridview;
    private DatabaseReference rootRef, tableRef;
    private DatabaseReference likeref;
    private DisplayImageMessageAdapter adapter;
    private ProgressDialog progressDialog;
    private Button btn_loadmore;
    /**
     * Window size for loadmore; starts at 20 and grows by 20 per press. It belongs to the fragment
     * instance, so init does not reset it on resume; for example two presses give 60.
     */
    private int k=20;
    private String adminid;
    private ValueEventListener imageListener;
    private ChildEventListener windowListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; view lookup and loading wait for onResume, which calls init.
        rootView = inflater.inflate(R.layout.imagelist, container, false);

        return rootView;
    }
    public void getData()
    {
        // With no network nothing is attached, and the grid keeps whatever adapter it already had,
        // or none.
        if(Util.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            // A value listener stays attached until onPause, so onDataChange runs again on every
            // later change under tbl_image and rebuilds the lists.
            imageListener = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_image").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The dialog is hidden on the first delivery and on each later change, even if
                    // no entry matches.
                    progressDialog.hide();
                    arrayList.clear();
                    arrayList2.clear();
                    Iterable<DataSnapshot> databaseChildren=dataSnapshot.getChildren();
                    for(DataSnapshot item:databaseChildren){
                        // Each child is read as AdminImageBean2, a different bean type from the
                        // AdminAddImageBean copies made below.
                        AdminImageBean2 adminImageBean= item.getValue(AdminImageBean2.class);

                        // A missing adminUniqueId is checked first because calling equals on it
                        // would throw; only entries whose id equals adminid are kept.
                        if(adminImageBean.adminUniqueId!= null) {
                            String str = adminImageBean.adminUniqueId;
                            if (str.equals(adminid)) {
                                if(getActivity()!=null) {
                                    // Children come oldest first, so each goes to the front.
                                    arrayList2.add(0, adminImageBean);
                                }
                            }
                        }
                        else{
                            // An entry without an admin id is skipped.
                            continue;
                        }
                    }
                    if(getActivity()!=null) {

                    // Copies the first 20 of arrayList2, which are the newest 20; with 35 matches
                    // arrayList gets 20 and arrayList2 keeps 35. With 20 or fewer, every entry is
                    // copied, the two sizes match, and loadmore then reports no more data.
                    if(arrayList2.size()>20) {
                        for (int i = 0; i < 20; i++) {
                            AdminAddImageBean ameibean = new AdminAddImageBean();
                            ameibean.adminUniqueId = arrayList2.get(i).adminUniqueId;
                            ameibean.dateAndTimeAdded = arrayList2.get(i).dateAndTimeAdded;
                            ameibean.dateAndTimeUpdated = arrayList2.get(i).dateAndTimeUpdated;
                            ameibean.imageName = arrayList2.get(i).imageName;
                            ameibean.imgUrl = arrayList2.get(i).imgUrl;
                            ameibean.noOfComment = arrayList2.get(i).noOfComment;
                            ameibean.noOfLikes = arrayList2.get(i).noOfLikes;
                            ameibean.imageuniqueid = arrayList2.get(i).imageuniqueid;

                            arrayList.add(ameibean);
                        }
                    }
                    else{

                        for(int i=0;i<arrayList2.size();i++){
                         AdminAddImageBean ammibean=new AdminAddImageBean();
                            ammibean.adminUniqueId = arrayList2.get(i).adminUniqueId;
                            ammibean.dateAndTimeAdded = arrayList2.get(i).dateAndTimeAdded;
                            ammibean.dateAndTimeUpdated = arrayList2.get(i).dateAndTimeUpdated;
                            ammibean.imageName = arrayList2.get(i).imageName;
                            ammibean.imgUrl = arrayList2.get(i).imgUrl;
                            ammibean.noOfComment = arrayList2.get(i).noOfComment;
                            ammibean.noOfLikes = arrayList2.get(i).noOfLikes;
                            ammibean.imageuniqueid = arrayList2.get(i).imageuniqueid;
                            arrayList.add(ammibean);
                        }
                    }
                        int i = 0;
                            while (i < arrayList.size()) {
                                i++;
                            }
                        // A new adapter over arrayList2 is set on each delivery, so the grid shows
                        // all matches rather than the 20 copied into arrayList.
                        adapter = new DisplayImageMessageAdapter(getActivity(), R.layout.image_raw, arrayList2);
                        gridview.setAdapter(adapter);

                        }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progressDialog.hide();
                }
            });
            // Shows the load-more button when a scroll state change happens while the last visible
            // cell is the adapter's last item; nothing here hides it again.
            gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    int a=gridview.getLastVisiblePosition();
                    int b=adapter.getCount()-1;
                    if(a==b) {
                        btn_loadmore.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

        }
    }
    public void init(){
        gridview = rootView.findViewById(R.id.gridview);
        btn_loadmore = rootView.findViewById(R.id.btn_loadmore);
        btn_loadmore.setOnClickListener(this);
        // init runs on every resume, so each resume makes a new dialog and new empty lists before
        // loading.
        progressDialog= new ProgressDialog(getActivity());
        arrayList = new ArrayList<>();
        arrayList2 = new ArrayList<>();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        rootRef= FirebaseDatabase.getInstance().getReference();
        likeref= rootRef.child(Util.DATABASE_NAME).child("tbl_likes");
        tableRef=rootRef.child(Util.DATABASE_NAME).child("tbl_image");
        // The filter compares against the adminId string resource, which the add screens store as
        // poster id only when no uniqueid preference exists.
        adminid=getString(R.string.adminId);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), DisplayImage.class);
                // position indexes arrayList2, the list the grid shows.
                intent.putExtra("imgurl", arrayList2.get(position).imgUrl);
                intent.putExtra("imageuniqueid",arrayList2.get(position).imageuniqueid );
                intent.putExtra("datetime", arrayList2.get(position).dateAndTimeAdded);
                startActivity(intent);
            }
        });
        getData();
    }
    /**
     * Compares sizes first: equal sizes mean getData copied every match, so a toast ends the call.
     * k is raised before that check, so it grows even when the toast is shown.
     */
    public void loadmore() {
        k+=20;
        if(arrayList2.size()==arrayList.size() )
        {
            Toast.makeText(getActivity(), R.string.nomoredata, Toast.LENGTH_LONG).show();
        }
        else {
            if (Util.isNetworkAvailable(getActivity())) {
                if(arrayList!=null){
                    arrayList.clear();
                }
                // Detaches the listener of the previous press before a larger window is attached.
                if (windowListener != null) {
                    tableRef.removeEventListener(windowListener);
                }
                // orderByChild with equalTo keeps only this admin's entries, and limitToLast(k)
                // keeps the last k of them in key order, which for push keys are the newest k.
                // Each existing child arrives through onChildAdded first, then any later
                // additions.
                windowListener = FirebaseDatabase.getInstance().getReference().
                        child(Util.DATABASE_NAME).
                        child("tbl_image").orderByChild("adminUniqueId").
                        equalTo(adminid).limitToLast(k).
                        addChildEventListener(new ChildEventListener() {

                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                                AdminAddImageBean addimg = dataSnapshot.getValue(AdminAddImageBean.class);
                                // Newest first, as in getData.
                                arrayList.add(0, addimg);
                            }

                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

                            }

                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {

                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        switch(i)
        {
                case R.id.btn_loadmore:
                    loadmore();
                    break;
        }
    }

    @Override
    public void onResume()
    {
        // init runs before super.onResume and rebuilds views, lists and listeners each time the
        // fragment comes back.
        init();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Removing the listeners here pairs with the attach done through init in onResume, so
        // listeners do not pile up across pause and resume cycles.
        super.onPause();
        if (imageListener != null)
            tableRef.removeEventListener(imageListener);
        if (windowListener != null)
            tableRef.removeEventListener(windowListener);
    }
}
