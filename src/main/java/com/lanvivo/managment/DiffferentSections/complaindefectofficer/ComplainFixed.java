/*
 * Shows one complaint's details, lets the officer attach photos and a remark, and uploads them to
 * mark the complaint as fixed. onCreate reads the Complain argument and prepares the dialogs.
 * onCreateView wires the buttons and calls getAllDetail, whose server reply fills the text views
 * and stores the did and do_id that uploadData needs. Photos come from a dialog that lists device
 * gallery images or adds camera shots to a grid, and its submit button copies the checked items
 * into imageDataArrayList. complainFixed checks that list and the ids, then uploadData posts a
 * multipart form with a progress bar and, on success, swaps in Complete_ComplainFragment.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model.Complain;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.adapters.RecyclerGridSecondAdapter;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.lanvivo.managment.utility.ImageData;
import com.lanvivo.managment.utility.RecyclerGalleryImageAdapter;
import com.lanvivo.managment.utility.UploadRequestBody;
import com.james.Questmanagement.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs arguments holding a Parcelable Complain under the key data, which onCreate reads before
 * any view exists.
 */
public class ComplainFixed extends android.support.v4.app.Fragment {

    private View view;
    View mView;
    private Context context;
    /**
     * Holds only the complaint's did, set in onCreate, and becomes the arguments of
     * Complete_ComplainFragment after a successful upload.
     */
    private Bundle mBundle;
    private Fragment mFragment;
    Complain mComplain;
    ComplainFirstContainer mComplainFirstContainer;

    private LayoutInflater inflater;
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogBuilder;

    private RelativeLayout relativeChooser, relativeGallery;
    /**
     * Images that will be uploaded. The dialog's submit button replaces this list with the checked
     * items, and complainFixed refuses to upload while it is empty.
     */
    private ArrayList<ImageData> imageDataArrayList;

    ACProgressFlower mAcProgressFlower;
    private TextView txt_center;
    public TextView textSubmitPhoto, textCamera;
    private TextView attach_Text;
    TextView statusText, remark_text, locationText, topicText, textBlock, textContact, textSave;
    private EditText editRemark;

    private GridLayoutManager mLayoutManager;
    private RecyclerView recyclerGridView;
    public RecyclerGalleryImageAdapter mRecyclerGalleryImageAdapter;

    /**
     * Images listed in the dialog grid. getImagesDialog recreates it empty each time it runs, and
     * getImageList or camera captures then fill it.
     */
    private ArrayList<ImageData> mImageDataArrayList;
    private RecyclerGridSecondAdapter mAdapter;
    private ProgressDialog pDialog;
    private CommonObject mCommonObject;
    private CommonObject commonObject;

    FormBody.Builder builder;
    private MultipartBody.Builder mMultiBuilder;
    JSONArray mJsonArray;
    ArrayList<DefectDataModel> mImageList;
    /**
     * Ids taken from the detail reply. They stay null until getAllDetail succeeds, and uploadData
     * sends both.
     */
    String sDid, sDo_ID;
    private String remark;

    /**
     * Request code matched in onActivityResult to tell a camera return apart from other results.
     */
    final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Counts successful camera captures and numbers each captured ImageData, so the first shot
     * gets 1 and the second gets 2.
     */
    int captureCount = 0;

    /**
     * Absolute path of the file handed to the camera in createImageFile. onActivityResult reads
     * it, so only the latest capture's path is kept.
     */
    private String filePaths;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageDataArrayList = new ArrayList<>();
        commonObject = new CommonObject();
        mBundle = new Bundle();
        mComplain = getArguments().getParcelable("data");
        mBundle.putString("did", mComplain.getDid());
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        mComplainFirstContainer = new ComplainFirstContainer();
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle(getResources().getString(R.string.uploading_dialog_title));
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.complain_fixed, container, false);
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.feedBackDetail));
        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        textContact = (TextView) rootView.findViewById(R.id.textContact);
        remark_text = (TextView) rootView.findViewById(R.id.remark_text);
        statusText = (TextView) rootView.findViewById(R.id.statusText);
        topicText = (TextView) rootView.findViewById(R.id.topicText);
        locationText = (TextView) rootView.findViewById(R.id.locationText);
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        attach_Text = (TextView) rootView.findViewById(R.id.attach_Text);

        attach_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImagesDialog();
            }
        });
        // Set after the listeners are attached but before any click can run; complainFixed and
        // getAllDetail use it to look up the offline message.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);

        textSave = (TextView) rootView.findViewById(R.id.textSave);
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                complainFixed();
            }
        });
        getAllDetail(mAcProgressFlower);
        return rootView;
    }

    /**
     * Posts the complaint's did to the detail endpoint through AsynchronousTask, which receives
     * mObject as its loading indicator; when offline it only shows an alert. The error callback
     * does nothing, so sDid and sDo_ID stay null after a failed request.
     */
    public void getAllDetail(Object mObject) {
        if (CommonObject.checkInternet(getActivity())) {

            builder = new FormBody.Builder();
            builder.add("did", mComplain.getDid()).build();
            new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
                @Override
                public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                    try {
                        String message = mJsonObject.getString("message");
                        CommonObject.l(result);
                        if (message != null) {
                            if (message.equals("success")) {

                                // detail is read as a string and parsed again, which works whether
                                // the server sends a nested object or a JSON-encoded string.
                                JSONObject objJson = new JSONObject(mJsonObject.getString("detail"));

                                textBlock.setText(objJson.getString("block"));
                                textContact.setText(objJson.getString("contact"));

                                topicText.setText(objJson.getString("topic"));
                                locationText.setText(objJson.getString("location"));
                                remark_text.setText(objJson.getString("remark"));
                                // complainFixed checks these ids before uploading. A missing key
                                // throws before they are set, leaving null ids while the text
                                // fields set earlier keep their values.
                                sDid = objJson.getString("did");
                                sDo_ID = objJson.getString("do_id");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTaskWithError(Exception e) {

                }
            }, "https://app.example/management/api/defect/complain_detail.php", builder, mObject).execute();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera return is handled here. The camera has already written the
        // photo to filePaths, so data is not read. Any other result goes to the superclass.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == (AppCompatActivity.RESULT_OK)) {

                captureCount++;

                ArrayList<ImageData> mCaptureData = new ArrayList<>();
                // The id is the running capture count as text; for example, the third successful
                // shot gets "3".
                mCaptureData.add(new ImageData("" + captureCount, filePaths));
                addCaptureImage(mCaptureData);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final int REQUEST_WRITE = 2;
    /**
     * Appends the captured images to the grid list on a background thread, then redraws the dialog
     * grid with a new adapter, so a capture appears beside any gallery images already listed. It
     * relies on getImagesDialog having created mImageDataArrayList and the dialog views.
     */
    public void addCaptureImage(final ArrayList<ImageData> mCaptureImage) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                for (ImageData mObj : mCaptureImage)
                    mImageDataArrayList.add(mObj);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                showImageInDialog();
            }
        }.execute();
    }


    /**
     * Reads the remark, then takes one of three paths: an alert when no image is chosen, a fresh
     * getAllDetail when the detail ids are still null, or uploadData with the chosen images. The
     * ids path does not upload afterwards, so the user has to press save again.
     */
    public void complainFixed() {
        if (CommonObject.checkInternet(getActivity())) {
            remark = editRemark.getText().toString().trim();

            if (CommonObject.checkInternet(getActivity())) {
                if (imageDataArrayList.size() <= 0) {

                    CommonObject.displayAlert(getActivity(), mView, "Please Select Image", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                } else if (sDid == null || sDo_ID == null) {
                    // The detail has not loaded yet, so the ids the upload needs are missing.
                    getAllDetail(mAcProgressFlower);
                } else {
                    uploadData(imageDataArrayList);
                }
            } else {

                CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
        } else {

            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private OkHttpClient client;
    private String responseString;

    @SuppressLint("StaticFieldLeak")
    public void uploadData(final ArrayList<ImageData> mList) {

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {

                String did = mComplain.getDid();
                String remark = ComplainFixed.this.remark;
                CommonObject.l(did + "remark>" + remark+ SingltonApp.getInstance().getUserId_2());

                MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                client = new OkHttpClient();

                // Text parts come first: did and do_id from the detail reply, and the trimmed
                // remark under the key extra.
                mMultiBuilder = new MultipartBody.Builder();
                try {
                    mMultiBuilder
                            .addFormDataPart("did", sDid).addFormDataPart("extra", remark)
                            .addFormDataPart("do_id", sDo_ID)
                            .setType(MultipartBody.FORM)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //image 여러장 추가

                for (int i = 0; i < mList.size(); i++) {
                    // CommonObject compresses each image first, and the file at the returned path
                    // is what gets sent.
                    File mFile = new File(commonObject.compressImage(getActivity(), mList.get(i).getImage_path()));
                    // Each file goes into the body both as part file[i] with the name imagei.png
                    // (for example file[0] and image0.png) and as a progress-reporting
                    // UploadRequestBody part.
                    mMultiBuilder.addFormDataPart("file["+i+"]", ("image" + i + ".png"), RequestBody.create(MEDIA_TYPE_FORM, mFile))
                            .addPart(new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                                @Override
                                public void transferred(long num, long size) {
                                    // Gives the percentage of the body written so far: 512 of 2048
                                    // bytes gives 0.25 times 100, which is 25. A size of 0 gives
                                    // NaN, which the cast to long turns into 0.
                                    Long percentage_used = (long) (((float) num / (float) size) * 100);
                                    Log.e("% ", "" + percentage_used);
                                    publishProgress("" + percentage_used);
                                }
                            })).build();
                }
                try {
                    RequestBody formBody = mMultiBuilder.build();
                    Request request = new Request.Builder()
                            .url("https://app.example/management/api/defect/complain_fixed.php")
                            .post(formBody)
                            .build();
                    try {
                        client = new OkHttpClient();
                        client.writeTimeoutMillis();
                        Response response = client.newCall(request).execute();
                        // Reads the body fully into a string before closing it. Any failure here
                        // leaves responseString null, and onPostExecute then ends in its catch.
                        responseString = response.body().string();
                        response.body().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        responseString = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // publishProgress is only called from transferred with a whole-number string, so
                // parseInt accepts the value.
                pDialog.setProgress(Integer.parseInt(values[0]));
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is closed before parsing, so it goes away even when the reply is null
                // or not JSON and the catch below swallows the error with no message shown.
                pDialog.dismiss();
                try {

                    Log.i("getServerLogin>>>", s);
                    JSONObject obj = new JSONObject(s);
                    String message = obj.getString("message");
                    if (message != null) {
                        if (message.equals("success")) {
                            CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


                          // On success the finished-complaint screen replaces this one in
                          // frame_Container, with the did bundle as its arguments.
                          // commitAllowingStateLoss lets the commit go through even if the
                          // activity's state was saved while the upload ran.
                          mFragment = new Complete_ComplainFragment();
                                mFragment.setArguments(mBundle);

                                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left,
                                R.anim.push_out_right).replace(R.id.frame_Container, mFragment).addToBackStack(null).commitAllowingStateLoss();
                               mComplainFirstContainer.removeFragment(ComplainFixed.this);



                        } else {

                            CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog.show();

            }
        }.execute();
    }


    /**
     * Builds a new dialog on each call, with a three-column grid and item spacing of 8. The
     * gallery list starts empty, so earlier gallery results and captures are not kept between
     * openings, while imageDataArrayList keeps the last submitted choice. The window is the screen
     * width less 10 pixels.
     */
    public void getImagesDialog() {

        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        dialogBuilder = new AlertDialog.Builder(getActivity());
        inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.dialoggridimage, null);

        ImageView imageCross = (ImageView) view.findViewById(R.id.imageCross);
        final TextView textPhoto = (TextView) view.findViewById(R.id.textPhoto);
        textSubmitPhoto = (TextView) view.findViewById(R.id.textSubmitPhoto);
        textCamera = (TextView) view.findViewById(R.id.textCamera);

        relativeChooser = (RelativeLayout) view.findViewById(R.id.relativeChooser);
        relativeGallery = (RelativeLayout) view.findViewById(R.id.relativeGallery);

        recyclerGridView = (RecyclerView) view.findViewById(R.id.recyclerImageGallery);
        mLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerGridView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerGridView.setLayoutManager(mLayoutManager);

        dialogBuilder.setView(view);
        mImageDataArrayList = new ArrayList<>();


        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        textPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageList();
            }
        });

        textSubmitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is reset first, so a submit with nothing checked clears any earlier
                // choice and leaves complainFixed with no images.
                imageDataArrayList = new ArrayList<>();
                ArrayList<ImageData> selectedItems = mRecyclerGalleryImageAdapter.getCheckedList();
                if (selectedItems.size() == 0) {
                    alertDialog.dismiss();
                } else {
                    imageDataArrayList = selectedItems;


                    alertDialog.dismiss();
                }
            }
        });
        //<< 사진 찍기 >>

        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent();
            }
        });


        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setLayout((width - 10), WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }



    /**
     * Starts the camera only if some app handles the capture intent and the target file could be
     * made. The camera writes to that file through a FileProvider URI, and the result returns to
     * onActivityResult under REQUEST_IMAGE_CAPTURE.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.setFlags(0);
                Uri fileUri = FileProvider.getUriForFile(
                        getActivity(),
                        "com.vadevelopment.Questmanagement.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Names the file JPEG_ plus the yyyyMMdd_HHmmss time plus _.jpg, inside a Management folder on
     * external storage. It also stores the path in filePaths, which onActivityResult depends on.
     * Two shots in the same second get the same name.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir;

        storageDir = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(path);
            // mkdir creates only this one folder and returns false when the folder already exists;
            // that return value is ignored.
            storageDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }

        image = new File(storageDir, imageFileName + ".jpg");
        filePaths = image.getAbsolutePath();
        return image;
    }

    private Uri fileUri;
    private File image;
    /**
     * Wraps getOutputMediaFile in a file URI; type must equal MEDIA_TYPE_IMAGE for a file to be
     * produced.
     */
    public Uri getOutputMediaFileUri(int type){
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Creates the folder at CommonObject.INTERNAL_PATH if needed and returns an IMG_ timestamp
     * .jpg file inside it. It returns null when the folder cannot be created or when type is not
     * MEDIA_TYPE_IMAGE, which is 5.
     */
    private File getOutputMediaFile(int type){
        File mediaStorageDir = new File(CommonObject.INTERNAL_PATH);

        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                Log.d("tag", "Oops! Failed create "
                        + CommonObject.INTERNAL_PATH + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",java.util.Locale.getDefault()).format(new Date());
        File mediaFile;

        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_"+ timeStamp + ".jpg");
        }else {
            return null;
        }

        return mediaFile;
    }

    final int MEDIA_TYPE_IMAGE = 5;
    /**
     * Queries MediaStore images newest first by date taken and stores each file path with its
     * 1-based position as the id, so the newest photo gets "1". The list is cleared first, which
     * drops any captures added before this call, and then the grid is shown.
     */
    public void getImageList() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                Cursor imagecursor;
                int image_column_index;
                String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                imagecursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                mImageDataArrayList.clear();
                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    image_column_index = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    mImageDataArrayList.add(new ImageData("" + (i + 1), imagecursor.getString(image_column_index)));
                }
                System.out.println("=====> Image Size => " + mImageDataArrayList.size());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                showImageInDialog();
            }
        }.execute();
    }

    /**
     * Switches the dialog from its chooser buttons to the grid and binds a new adapter over
     * mImageDataArrayList. textSubmitPhoto reads the checked items from this adapter, so a gallery
     * load or a capture must run before submit.
     */
    private void showImageInDialog() {
        relativeChooser.setVisibility(View.GONE);
        relativeGallery.setVisibility(View.VISIBLE);

        mRecyclerGalleryImageAdapter = new RecyclerGalleryImageAdapter(getActivity(), mImageDataArrayList);
        recyclerGridView.setAdapter(mRecyclerGalleryImageAdapter);
    }


}
