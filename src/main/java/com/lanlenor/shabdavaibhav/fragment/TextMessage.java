package com.lanlenor.shabdavaibhav.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the text messages whose adminUniqueId matches X.
 */
public class TextMessage extends Fragment implements View.OnClickListener {
    private View v;
    private ProgressDialog progressDialog;
    private ListView listView;
    /**
     * Window size for loadmore. It starts at 10 and grows by 10 per call.
     */
    private int limitval=10;
    private LinearLayout adLayout;
    /**
     * Read from R.string.adminId in init and used as the message filter.
     */
    String X;
    private ArrayList<AdminAddTextBean> arrayList;
    private ArrayList<AdminAddTextBean2> arrayList2;
    private DisplayTextMessageAdapter adapter;


    /**
     * Wires row clicks and, when online, loads tbl_text. The value listener stays attached, so
     * every later change under tbl_text runs onDataChange again and appends to the same lists.
     */
    public void init(){
        listView=(ListView)v.findViewById(R.id.listview);
        progressDialog=new ProgressDialog(getActivity());
        arrayList=new ArrayList<>();
        arrayList2=new ArrayList<>();
        X= getString(R.string.adminId);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getActivity(),DisplayMessage.class);
                intent.putExtra("message",arrayList.get(i).text);
                intent.putExtra("userpushkey",arrayList.get(i).textuniqueid);
                intent.putExtra("currentdate",arrayList.get(i).dateAndTimeAdded);
                startActivity(intent);
                boolean connected ;
                connected=Utils.Companion.isNetworkAvailable(getContext());
                if(connected) {
                    int getValue = MySharedPref.getInt(getContext() , MyConstants.COUNT, 0);
                    if (getValue >= 5) {
                        MySharedPref.setInt(getContext() , MyConstants.COUNT, 0);
                        LoadAds.loadInterstitialAds(getContext());
                    } else
                        MySharedPref.setInt(getContext() , MyConstants.COUNT, getValue + 1);
                }
            }
        });
        if(Util.isNetworkAvailable(getActivity())) {
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();


            // Downloads the whole tbl_text node and filters on the device.
            FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_text").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        progressDialog.hide();
                        AdminAddTextBean2 textbean = ds.getValue(AdminAddTextBean2.class);
                        String userid = textbean.adminUniqueId;
                        if (userid != null) {
                            // This is a substring match: any adminUniqueId that contains X is
                            // accepted.
                            if (userid.contains(X)) {
                                if (getActivity() != null) {
                                    arrayList2.add(textbean);
                                    // Reversing after every add produces an interleaved order.
                                    // Adding a, b, c in turn gives [a], then [b, a], then [c, a,
                                    // b].
                                    Collections.reverse(arrayList2);
                                }
                            }
                        } else {
                            // A single child with a null adminUniqueId ends the whole callback.
                            // Later children are skipped and the adapter is not updated.
                            return;
                        }

                    }
                    if (getActivity() != null) {
                        // Copies at most the first 10 entries of arrayList2 into arrayList.
                        if(arrayList2.size() >= 10){
                            for (int i = 0; i < 10; i++) {
                                AdminAddTextBean adminAddTextBean = new AdminAddTextBean();
                                adminAddTextBean.adminUniqueId = arrayList2.get(i).adminUniqueId;
                                adminAddTextBean.dateAndTimeAdded = arrayList2.get(i).dateAndTimeUpdated;
                                adminAddTextBean.dateAndTimeUpdated = arrayList2.get(i).dateAndTimeUpdated;
                                adminAddTextBean.text = arrayList2.get(i).text;
                                adminAddTextBean.textuniqueid = arrayList2.get(i).textuniqueid;
                                adminAddTextBean.noOfComment = arrayList2.get(i).noOfComment;
                                adminAddTextBean.noOfLikes = arrayList2.get(i).noOfLikes;
                                arrayList.add(adminAddTextBean);
                            }
                        }else {
                            for (int i = 0; i < arrayList2.size(); i++) {
                                AdminAddTextBean adminAddTextBean = new AdminAddTextBean();
                                adminAddTextBean.adminUniqueId = arrayList2.get(i).adminUniqueId;
                                adminAddTextBean.dateAndTimeAdded = arrayList2.get(i).dateAndTimeUpdated;
                                adminAddTextBean.dateAndTimeUpdated = arrayList2.get(i).dateAndTimeUpdated;
                                adminAddTextBean.text = arrayList2.get(i).text;
                                adminAddTextBean.textuniqueid = arrayList2.get(i).textuniqueid;
                                adminAddTextBean.noOfComment = arrayList2.get(i).noOfComment;
                                adminAddTextBean.noOfLikes = arrayList2.get(i).noOfLikes;
                                arrayList.add(adminAddTextBean);
                            }
                        }
                        // The adapter shows arrayList2, which holds every accepted message, not
                        // only the copied ones.
                        adapter = new DisplayTextMessageAdapter(getActivity(), R.layout.text_message_raw, arrayList2);
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);

                    }
                }


                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progressDialog.hide();


                }
            });
          listView.setOnScrollListener(new AbsListView.OnScrollListener() {
              @Override
              public void onScrollStateChanged(AbsListView view, int scrollState) {

              }

              @Override
              public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
              }
          });
        }
    }
    /**
     * Grows the window by 10 and queries only the matching messages again. It shows a toast
     * instead when both lists are the same size.
     */
    public void loadmore(){

                limitval=limitval+10;
                // Equal sizes mean every accepted message has already been copied into arrayList.
                if(arrayList2.size()==arrayList.size()) {
                    Toast.makeText(getActivity(), R.string.nomoredata, Toast.LENGTH_LONG).show();
                }
                else {
                    if (Util.isNetworkAvailable(getActivity())) {
                        if (arrayList != null) {
                            arrayList.clear();
                        }
                        FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_text")
                                .orderByChild("adminUniqueId").equalTo(X).limitToLast(limitval).addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                AdminAddTextBean textbean = dataSnapshot.getValue(AdminAddTextBean.class);
                                Log.i("data", "value===>" + textbean.text);
                                if (textbean != null) {
                                    arrayList.add(textbean);
                                } else {
                                    Toast.makeText(getContext(), getResources().getString(R.string.no_more_data), Toast.LENGTH_LONG).show();
                                }
                                // Same per-add reversal as in init, so the order interleaves
                                // rather than simply inverting.
                                Collections.reverse(arrayList);
                                adapter = new DisplayTextMessageAdapter(getActivity(), R.layout.text_message_raw, arrayList2);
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

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The only view id this handler acts on.
            case R.id.btn_loadmore:
                loadmore();

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.text_message,container,false);
        // init looks up views on v, so it must run after inflation.
        init();
        adLayout=(LinearLayout)v.findViewById(R.id.adlayout);
        return v;
    }
}
