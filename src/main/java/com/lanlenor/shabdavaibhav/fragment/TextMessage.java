/*
 * Lists text messages from the Firebase tbl_text node whose adminUniqueId equals the adminId
 * string resource, newest first, and opens a tapped message in DisplayMessage. onCreateView
 * inflates the layout and calls init, which attaches a value listener. On every change that
 * listener rebuilds arrayList2 with all matches and arrayList with copies of the first ten.
 * loadmore, reached through onClick, widens limitval by ten and attaches a child listener on a
 * limited query that refills arrayList; when both lists are the same size it only shows a toast
 * instead. onDestroyView detaches both listeners.
 */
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class TextMessage extends Fragment implements View.OnClickListener {
    private View v;
    private ProgressDialog progressDialog;
    private ListView listView;
    /**
     * Window size for loadmore's limited query: it starts at 10 and grows by 10 on every call.
     */
    private int limitval=10;
    private LinearLayout adLayout;
    /**
     * Holds the adminId string resource; only tbl_text children whose adminUniqueId equals it are
     * shown.
     */
    String X;
    /**
     * Gets copies of the first ten entries from the value listener, or the window from loadmore.
     * arrayList2 holds every matching message and backs the list view.
     */
    private ArrayList<AdminAddTextBean> arrayList;
    private ArrayList<AdminAddTextBean2> arrayList2;
    private DisplayTextMessageAdapter adapter;
    private ValueEventListener textListener;
    private ChildEventListener windowListener;


    /**
     * Wires row clicks and, when online, loads tbl_text. The value listener stays attached until
     * the view is destroyed, so every later change under tbl_text rebuilds the lists.
     */
    public void init(){
        listView= v.findViewById(R.id.listview);
        progressDialog=new ProgressDialog(getActivity());
        arrayList=new ArrayList<>();
        arrayList2=new ArrayList<>();
        X= getString(R.string.adminId);
        // Position i indexes arrayList2, the list the adapter was built on. Online taps with a
        // stored count of 5 or more reset it to 0 and load an interstitial; otherwise the count
        // rises by one, and offline taps leave it untouched.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getActivity(),DisplayMessage.class);
                intent.putExtra("message",arrayList2.get(i).text);
                intent.putExtra("userpushkey",arrayList2.get(i).textuniqueid);
                intent.putExtra("currentdate",arrayList2.get(i).dateAndTimeAdded);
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


            // The admin filter is applied in the loop below rather than in the query, so every
            // child of tbl_text is read on each callback.
            textListener = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_text").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    progressDialog.hide();
                    // Both lists are cleared first because each callback carries the whole node,
                    // not just what changed.
                    arrayList.clear();
                    arrayList2.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        AdminAddTextBean2 textbean = ds.getValue(AdminAddTextBean2.class);
                        String userid = textbean.adminUniqueId;
                        if (userid != null) {
                            if (userid.equals(X)) {
                                // While the fragment is detached a matching child is dropped, so
                                // that callback leaves the lists empty.
                                if (getActivity() != null) {
                                    // Children come oldest first, so each goes to the front.
                                    arrayList2.add(0, textbean);
                                }
                            }
                        } else {
                            // A child with a null adminUniqueId is skipped.
                            continue;
                        }

                    }
                    if (getActivity() != null) {
                        // Copies the first ten entries of the newest-first list into arrayList, or
                        // all of them when fewer match: 14 matches give 10 copies, 4 give 4. The
                        // field-by-field copy turns each AdminAddTextBean2 into an
                        // AdminAddTextBean.
                        if(arrayList2.size() >= 10){
                            for (int i = 0; i < 10; i++) {
                                AdminAddTextBean adminAddTextBean = new AdminAddTextBean();
                                adminAddTextBean.adminUniqueId = arrayList2.get(i).adminUniqueId;
                                adminAddTextBean.dateAndTimeAdded = arrayList2.get(i).dateAndTimeAdded;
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
                                adminAddTextBean.dateAndTimeAdded = arrayList2.get(i).dateAndTimeAdded;
                                adminAddTextBean.dateAndTimeUpdated = arrayList2.get(i).dateAndTimeUpdated;
                                adminAddTextBean.text = arrayList2.get(i).text;
                                adminAddTextBean.textuniqueid = arrayList2.get(i).textuniqueid;
                                adminAddTextBean.noOfComment = arrayList2.get(i).noOfComment;
                                adminAddTextBean.noOfLikes = arrayList2.get(i).noOfLikes;
                                arrayList.add(adminAddTextBean);
                            }
                        }
                        // The adapter is built on arrayList2, so the list shows every match, while
                        // arrayList only feeds the size check in loadmore.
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
     * limitval grows before the check, so it rises even on a press that only shows the toast. With
     * 7 matches both lists hold 7 and the toast appears; with 25, arrayList holds 10, so a window
     * of the last 20 is fetched.
     */
    public void loadmore(){

                limitval=limitval+10;
                if(arrayList2.size()==arrayList.size()) {
                    Toast.makeText(getActivity(), R.string.nomoredata, Toast.LENGTH_LONG).show();
                }
                else {
                    if (Util.isNetworkAvailable(getActivity())) {
                        if (arrayList != null) {
                            arrayList.clear();
                        }
                        // The previous window listener is removed before a wider one is attached,
                        // so that a single window feeds arrayList.
                        if (windowListener != null) {
                            FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_text").removeEventListener(windowListener);
                        }
                        // Unlike the value listener, this query filters by X itself and takes only
                        // the last limitval children.
                        windowListener = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_text")
                                .orderByChild("adminUniqueId").equalTo(X).limitToLast(limitval).addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                AdminAddTextBean textbean = dataSnapshot.getValue(AdminAddTextBean.class);
                                Log.i("data", "value===>" + textbean.text);
                                if (textbean != null) {
                                    // Inserting at the front reverses the arrival order, as the
                                    // value listener does for arrayList2.
                                    arrayList.add(0, textbean);
                                } else {
                                    Toast.makeText(getContext(), getResources().getString(R.string.no_more_data), Toast.LENGTH_LONG).show();
                                }
                                // The adapter is rebuilt on arrayList2 for each child, so the
                                // visible rows stay those set by the value listener while
                                // arrayList fills.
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
        // Only btn_loadmore is handled; other ids pass through the switch with no effect.
        switch (view.getId()){
            case R.id.btn_loadmore:
                loadmore();

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.text_message,container,false);
        init();
        adLayout= v.findViewById(R.id.adlayout);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the value listener and, when one was made, the window listener, both through
        // the tbl_text reference.
        DatabaseReference textRef = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_text");
        if (textListener != null)
            textRef.removeEventListener(textListener);
        if (windowListener != null)
            textRef.removeEventListener(windowListener);
    }
}
