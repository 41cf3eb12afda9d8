/*
 * Lets an admin pick one image from the device, preview it, upload it to Firebase Storage and then
 * record it under tbl_image in the Realtime Database. Tapping the preview asks for camera and
 * storage permissions, opens a system picker with request code 7 and enables the upload button.
 * onActivityResult keeps the chosen Uri in FilePathUri and shows it. The upload button sends that
 * Uri to storage, fetches the file's download URL, and only then writes a record keyed by a push
 * id. init runs from onCreateView and must run before any click, since it creates the progress
 * dialog and the storage and database references the upload uses.
 */
package com.lanlenor.shabdavaibhav.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lanlenor.libs.Utils.MySharedPref;
import com.lanlenor.libs.Utils.Utils;
import com.lanlenor.shabdavaibhav.R;
import com.lanlenor.shabdavaibhav.Utils.LoadAds;
import com.lanlenor.shabdavaibhav.Utils.MyConstants;
import com.lanlenor.shabdavaibhav.Utils.Util;
import com.lanlenor.shabdavaibhav.bean.AdminAddImageBean;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.IOException;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class AdminAddImage extends Fragment implements View.OnClickListener{

    private ImageView imageview;
    Button uploadButton;

    public static final int RequestPermissionCode = 1;
    /**
     * Poster id stored with each record, read in init from the "uniqueid" preference, with the
     * adminId string resource used when that preference is absent.
     */
    private String uniqueid;

    private View rootView;

    /**
     * Request code passed to the picker in selectImage and checked in onActivityResult; the two
     * must stay equal or a picked image is ignored.
     */
    private int Image_Request_Code = 7;
    private ProgressDialog progressDialog;

    private StorageReference storageReference ;

    /**
     * Set only by onActivityResult after a successful pick; the upload refuses to start while it
     * is null and shows the select-image prompt instead.
     */
    private Uri FilePathUri;
    private DatabaseReference databaseReference;
    private DatabaseReference databaseReference2 ;

    private LinearLayout adLayout;
    private Uri imgurl;


    public void AddImage(){
    }

    /**
     * Asks for camera, read storage and write storage together under request code 1.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                CAMERA,READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);

    }
    /**
     * Maps the content Uri's MIME type to a file extension through the content resolver and
     * MimeTypeMap; for example an image reported as image/png yields png, which becomes the suffix
     * of the storage file name.
     */
    public String GetFileExtension(Uri uri) {
        // Get Content Resolver.
        ContentResolver contentResolver = getActivity().getContentResolver();
        // Get the Singleton Instance of MimeTypeMap.
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // Returns the file MIME extension type.
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));

    }
    /**
     * Runs in two asynchronous stages: putFile uploads the bytes, and only after it succeeds is
     * the download URL requested, because the database record stores that URL and not the local
     * Uri.
     */
    public void UploadImageFileToFirebaseStorage() {
        if (FilePathUri != null) {
            progressDialog.setTitle(R.string.imageuploading);
            progressDialog.show();
            // Names the object by upload time plus extension; for example time 123456 and png give
            // All_Image_Uploads/123456.png, so uploads made in different milliseconds get
            // different names.
            StorageReference fileReference = storageReference.child("All_Image_Uploads/" + System.currentTimeMillis() + "." + GetFileExtension(FilePathUri));
            fileReference.putFile(FilePathUri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // Asks storage for a download URL of the file just written; the record
                            // below is built from this URL.
                            taskSnapshot.getStorage().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    imgurl = uri;
                                    progressDialog.dismiss();
                                    // Both time fields get the current time because the record is
                                    // added and updated at the same moment; the two zeros are
                                    // passed as given.
                                    AdminAddImageBean imageUploadInfo = new AdminAddImageBean(uniqueid,imgurl.toString(), Util.FindCurrentTime(), Util.FindCurrentTime(),0,0);
                                    // push() only makes a unique, time-ordered key on the client
                                    // and writes nothing; the key is also stored in the record,
                                    // and ImageMessage later passes it to DisplayImage.
                                    String ImageUploadId = databaseReference.push().getKey();
                                    imageUploadInfo.imageuniqueid=ImageUploadId;
                                    databaseReference.child("tbl_image").child(ImageUploadId).setValue(imageUploadInfo);
                                    // The admin may have left the screen while the upload ran.
                                    if (getActivity() != null)
                                        Toast.makeText(getActivity(), R.string.imageuploaded, Toast.LENGTH_LONG).show();
                                    // Resets the preview and disables upload so the same pick is
                                    // not sent twice; tapping the image again re-enables the
                                    // button.
                                    imageview.setImageResource(R.drawable.placeholder);
                                    uploadButton.setEnabled(false);

                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            progressDialog.dismiss();
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            progressDialog.setTitle(R.string.imageuploading);
                        }
                    });
        }
        else {

            // Reached when no image has been picked yet in this fragment instance.
            Toast.makeText(getActivity(), R.string.selectimage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs rootView, so it runs after inflation; it routes both clicks to onClick and builds the
     * dialog and Firebase references the upload needs.
     */
    public void init(){
        imageview = rootView.findViewById(R.id.imageview);
        uploadButton = rootView.findViewById(R.id.btnupload);
        uploadButton.setOnClickListener(this);
        imageview.setOnClickListener(this);
        SharedPreferences prefs = getActivity().getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE);
        uniqueid = prefs.getString("uniqueid", getString(R.string.adminId));
        progressDialog = new ProgressDialog(getActivity());
        storageReference = FirebaseStorage.getInstance().getReference();
        databaseReference = FirebaseDatabase.getInstance().getReference(Util.DATABASE_NAME);
        databaseReference2 = FirebaseDatabase.getInstance().getReference((Util.DATABASE_NAME));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Accepts the result only for this fragment's picker request, a confirmed pick and a
        // non-null Uri; cancelling leaves any earlier FilePathUri in place.
        if (requestCode == Image_Request_Code && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {

            FilePathUri = data.getData();

            // A failed decode is only logged: FilePathUri is already set, so the upload can still
            // run without a preview.
            try {

                // Getting selected image into Bitmap.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), FilePathUri);

                // Setting up bitmap selected image into ImageView.
                imageview.setImageBitmap(bitmap);


            } catch (IOException e) {

                // Log the exception
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        switch(i){
            case R.id.imageview:
                requestPermission();

                selectImage();
                // Upload is enabled as soon as the picker opens, before anything is chosen; if the
                // user cancels and no image was picked before, pressing upload shows the
                // select-image prompt.
                uploadButton.setEnabled(true);
                uploadButton.setAlpha(1f);


                break;
            case R.id.btnupload:
                UploadImageFileToFirebaseStorage();

                break;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation must come first, because init and the ad layout lookup both search rootView.
        rootView = inflater.inflate(R.layout.admin_add_image, container, false);
        init();
        adLayout = rootView.findViewById(R.id.adlayout);
        return rootView;

    }
    public void selectImage(){
        Intent intent = new Intent();

        // Setting intent type as image to select image from phone storage.
        intent.setType("image/*");

        intent.setAction(Intent.ACTION_GET_CONTENT);


        // Started from the fragment, so the result returns to this fragment's onActivityResult
        // with code 7.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.selectimage)), Image_Request_Code);

       // Counts picker openings while online. Once the stored count reaches 5, the next opening
       // loads an interstitial ad and starts the count again from 0. For example, count 4 is
       // stored as 5 with no ad, and count 5 loads an ad and is stored as 0.
       if (Utils.Companion.isNetworkAvailable(getContext())) {
                int count = MySharedPref.getInt(getContext(), MyConstants.COUNT, 0);
                if (count >= 5) {
                    MySharedPref.setInt(getContext(), MyConstants.COUNT, 0);
                    LoadAds.loadInterstitialAds(getContext());

                } else {
                    MySharedPref.setInt(getContext(), MyConstants.COUNT, count + 1);
                }
            }

    }
}
