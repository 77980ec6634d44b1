/*
 * Shows a renovator's portfolio images in a three-column grid and lets the user add new ones from
 * the device gallery or the camera, pick a staff count from 1 to 30, write a remark and upload
 * everything. When the view is created, the fragment checks connectivity and runs
 * loadRenovatorImage, which posts the renovator id and fills the grid from the JSON "images"
 * array; that list is also kept for the edit screen. Photos chosen in the picker dialog or
 * captured through a FileProvider URI collect in selectedDataArrayList, which setFrontAdapter
 * displays. The submit button passes that list to uploadWithSubmit, which validates it before
 * uploadData sends it as a multipart form. A successful upload reloads the server images, and the
 * host activity must be a DefectContractorContainer so the edit action can swap in
 * EditDeleteFragment.
 */
package com.lanvivo.managment.DiffferentSections.Renovator;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.RecyclerGridSecondAdapter;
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
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the add-photo and edit views; the other controls get their own
 * anonymous listeners in onCreateView.
 */
public class EditContractorFragment extends Fragment implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private Context context;
    public TextView edit;
    ImageView imageAraowNo;
    ImageView imageEditClick;
    private RecyclerView recyclerGridView;
    private RecyclerGridSecondAdapter mAdapter;

    private GridLayoutManager mLayoutManager;
    /**
     * Starts empty and backs the first grid adapter; images shown later come from other lists
     * passed to setFrontAdapter or notifyAdapter.
     */
    private ArrayList<ImageData> portfolioImageArrayList;
    private Fragment mFragment;
    Bundle mBundle;
    private View mLayout;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    private LayoutInflater inflater;
    private View view;

    private RelativeLayout relativeChooser, relativeGallery;
    private RecyclerView gallaryRecycler;
    /**
     * Holds server images after a successful load, plus captured photos appended by
     * addCaptureImage; the edit action passes this list to EditDeleteFragment under the
     * "imagelist" key.
     */
    private ArrayList<ImageData> mImageDataArrayList;
    public RecyclerGalleryImageAdapter mRecyclerGalleryImageAdapter;

    public TextView textCamera;
    public TextView textSubmit;
    ArrayAdapter mArrayAdapter;
    private Spinner spinnerNoVisitor;
    private ArrayList<Object> mArrayList;
    public TextView textSubmitPhoto;
    TextView textAddPhoto;
    private String TAG = "Fragment";
    /**
     * Incremented on each successful camera result and used as the id string of the captured
     * ImageData, so captures get ids "1", "2" and so on for the fragment's lifetime.
     */
    int captureCount = 0;

    EditText editRemark;

    private CommonObject mCommonObject;
    /**
     * Images pending upload: replaced wholesale by the dialog's checked list, appended to by
     * camera captures, and passed to uploadWithSubmit by the submit button.
     */
    ArrayList<ImageData> selectedDataArrayList;
    private ACProgressFlower mAcProgressFlower;
    private DefectContractorContainer mContainer;
    private ProgressDialog pDialog;
    /**
     * Holds the last raw response body; both network tasks write it in doInBackground and return
     * it, and uploadData resets it to null first so a failed call returns null.
     */
    private String responseString;
    private OkHttpClient client;
    private MultipartBody.Builder mMultiBuilder;
    private JSONArray mJsonArray;
    public ArrayList<ImageData> getmImageDataArrayList;
    /**
     * Absolute path of the file createImageFile prepared for the camera; onActivityResult reads
     * it, so it must be set before the capture intent starts.
     */
    private String filePaths;
    private CommonObject commonObject;
    private File sourcefile;

    private String sRemarkString = "";
    /**
     * Empty until the spinner reports a selection; uploadWithSubmit refuses to upload while it is
     * empty.
     */
    private String sStaffCount = "";

    /**
     * Request code passed to startActivityForResult for the camera and matched in
     * onActivityResult; other results go to the superclass.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CAMERA = 0;
    static final int MEDIA_TYPE_IMAGE = 5;
    static final int REQUEST_WRITE = 2;

    private Uri fileUri;
    TextView txt_center;
    ArrayList<String> mStaff;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArrayList = new ArrayList<>();
        selectedDataArrayList = new ArrayList<>();

        // Builds the 1 to 30 spinner adapter here so it already exists when onCreateView attaches
        // it to the spinner.
        getStaffNumber();

        // The application context is used for string lookups and for the CommonObject helper.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
        portfolioImageArrayList = new ArrayList<>();
        mImageDataArrayList = new ArrayList<>();

        // Horizontal, non-cancelable upload dialog scaled from 0 to 100 to match percentage
        // values.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle(getString(R.string.uploading_dialog_title));
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.contractoredit, container, false);
        // The title view lives in the host activity's layout, not in this fragment's, so it is
        // looked up through getActivity.
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.createEdit));

        // This cast requires the host activity to be a DefectContractorContainer; any other host
        // throws ClassCastException here.
        mContainer = (DefectContractorContainer) getActivity();

        mBundle = new Bundle();
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        mLayout = rootView.findViewById(R.id.relativeLayout);
        textAddPhoto  = (TextView) rootView.findViewById(R.id.textAddPhoto);
        edit = (TextView) rootView.findViewById(R.id.edit);
        imageEditClick = (ImageView) rootView.findViewById(R.id.imageEditClick);
        recyclerGridView = (RecyclerView) rootView.findViewById(R.id.recyclerGridView);

        spinnerNoVisitor = (Spinner) rootView.findViewById(R.id.spinnerNoVisitor);


        mLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerGridView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerGridView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerGridSecondAdapter(getActivity(), portfolioImageArrayList);
        recyclerGridView.setAdapter(mAdapter);
        edit.setOnClickListener(this);
        textAddPhoto.setOnClickListener(this);
        // mArrayAdapter was built in onCreate by getStaffNumber.
        spinnerNoVisitor.setAdapter(mArrayAdapter);
        textSubmit= (TextView) rootView.findViewById(R.id.textSubmit);
        // The spinner itself is disabled; the arrow image set up below calls performClick on it.
        spinnerNoVisitor.setEnabled(false);

        spinnerNoVisitor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item text, so position 0 gives "1" and position 29 gives "30"; this
                // string is sent as the staff form field.
                sStaffCount = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }});


        textSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads whatever selection is current at click time, which may come from the
                // gallery dialog or from camera captures.
                uploadWithSubmit(selectedDataArrayList);
            }
        });



        imageAraowNo = (ImageView) rootView.findViewById(R.id.imageAraowNo);
        imageAraowNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerNoVisitor.performClick();
            }
        });

        // Binds the grid to the still-empty portfolio list before the server load fills it.
        setFrontAdapter(portfolioImageArrayList);
        // Starts the server image load as soon as the view is built.
        getData(getActivity(),mLayout);

        return rootView;
    }

    /**
     * Fills mArrayList with the strings "1" through "30" (30 entries) and wraps them in a dropdown
     * ArrayAdapter for the staff spinner.
     */
    private void getStaffNumber() {

        mArrayList = new ArrayList<>();


        for (int i = 1; i <= 30; ++i){
            mArrayList.add(i + "");


        }
        mArrayAdapter = new ArrayAdapter<Object>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, mArrayList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textAddPhoto:
                getImagesDialog();
                break;
            case R.id.edit:
                // The list reference is stored as is in the shared mBundle, so the edit fragment
                // receives the images from the last successful load plus any captures added since.
                mBundle.putParcelableArrayList("imagelist", mImageDataArrayList);
                mFragment = new EditDeleteFragment();
                mFragment.setArguments(mBundle);
                // Swaps the screen through the host container instead of running a fragment
                // transaction here.
                mContainer.displayView(mFragment);
                break;

            default:
                break;
        }
    }
    /**
     * Builds and shows the picker dialog, which opens on its chooser panel; tapping the photo
     * option swaps to the gallery panel once images are loaded. The dialog and its listeners are
     * rebuilt on every call.
     */
    public void getImagesDialog() {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        dialogBuilder = new AlertDialog.Builder(getActivity());
        inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.dialoggridimage, null);

        ImageView imageCross = (ImageView) view.findViewById(R.id.imageCross);
        TextView textPhoto = (TextView) view.findViewById(R.id.textPhoto);
        textSubmitPhoto = (TextView) view.findViewById(R.id.textSubmitPhoto);
        textCamera = (TextView) view.findViewById(R.id.textCamera);

        relativeChooser = (RelativeLayout) view.findViewById(R.id.relativeChooser);
        relativeGallery = (RelativeLayout) view.findViewById(R.id.relativeGallery);
        gallaryRecycler = (RecyclerView) view.findViewById(R.id.recyclerImageGallery);


        // Reassigns the shared mLayoutManager field; the front grid keeps the manager it was given
        // in onCreateView.
        mLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        gallaryRecycler.addItemDecoration(new GridSpacingItemDecoration(8));
        gallaryRecycler.setLayoutManager(mLayoutManager);
        dialogBuilder.setView(view);

        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                // The gallery adapter exists only after textPhoto has loaded the gallery through
                // getImageList and showImageInDialog.
                ArrayList<ImageData> selectedItems = mRecyclerGalleryImageAdapter.getCheckedList();
                selectedDataArrayList = new ArrayList<>();
                // selectedDataArrayList ends up as the adapter's checked-list object itself,
                // replacing any earlier selection, including camera captures.
                selectedDataArrayList = selectedItems;
                alertDialog.dismiss();
                setFrontAdapter(selectedDataArrayList);
            }
        });
        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog first, then launches the camera; the result arrives in
                // onActivityResult.
                alertDialog.dismiss();
                dispatchTakePictureIntent();
            }
        });

        alertDialog = dialogBuilder.create();
        // Sets the width to the screen width minus 10 pixels before the dialog is shown.
        alertDialog.getWindow().setLayout(width-10,WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    /**
     * Checks run in order: an empty selection first, then connectivity, then a missing staff
     * count, each showing its own alert through displayAlert; uploadData runs only when all three
     * pass. For example, with two images, no network and no staff chosen, only the connectivity
     * alert appears.
     */
    public void uploadWithSubmit( ArrayList<ImageData> selectedItems){
      if(selectedItems.size() == 0){
            CommonObject.displayAlert(getActivity(), mLayout, "Please Select Image", 81);
        } else {
          if (CommonObject.checkInternet(getActivity())) {
              if (sStaffCount.equals("")) {
                  CommonObject.displayAlert(getActivity(), mLayout, "Please Select Staff", 81);
              } else {
                  uploadData(getActivity(), mLayout, selectedItems);
              }
          } else {
              CommonObject.displayAlert(getActivity(), mLayout, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
          }
        }

        }


    /**
     * Appends the captured items to mImageDataArrayList in the background, then redraws the front
     * grid from selectedDataArrayList, which onActivityResult has already extended with the same
     * capture.
     */
    @SuppressLint("StaticFieldLeak")
    public void addCaptureImage(final ArrayList<ImageData> mCaptureImage) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                for (ImageData data : mCaptureImage) {
                    mImageDataArrayList.add(data);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                setFrontAdapter(selectedDataArrayList);
            }
        }.execute();

    }

    /**
     * Queries the media store on a background thread for every image path, newest first by
     * DATE_TAKEN, then hands the list to showImageInDialog on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void getImageList() {
        final ArrayList<ImageData> galleryList = new ArrayList<>();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                final Cursor imagecursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");

                galleryList.clear();
                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // Ids are 1-based row numbers as strings, so row 0 becomes "1" and row 4
                    // becomes "5"; each ImageData holds that id and the file path from the DATA
                    // column.
                    galleryList.add(new ImageData(i + 1 + "", imagecursor.getString(dataColumnIndex)));

                }
                System.out.println("=====> Image Size => " + galleryList.size());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                showImageInDialog(galleryList);

            }
        }.execute();
    }
    /**
     * Switches the open dialog from the chooser panel to the gallery grid and creates a fresh
     * adapter, which later supplies the checked items to the submit button.
     */
    private void showImageInDialog(ArrayList<ImageData> mArrayList) {
            relativeChooser.setVisibility(View.GONE);
            relativeGallery.setVisibility(View.VISIBLE);
            mRecyclerGalleryImageAdapter = new RecyclerGalleryImageAdapter(getActivity(),mArrayList );
            gallaryRecycler.setAdapter(mRecyclerGalleryImageAdapter);
        }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera result is handled; the image is in the file created before
        // launch, not in the returned intent.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == getActivity().RESULT_OK) {

            captureCount++;
            ArrayList<ImageData> mCaptureData = new ArrayList<>();
            // The same capture goes into two lists: the pending upload selection here and, through
            // addCaptureImage, the list passed to the edit screen.
            selectedDataArrayList.add(new ImageData(captureCount + "", filePaths));
            mCaptureData.add(new ImageData(captureCount + "", filePaths));
            addCaptureImage(mCaptureData);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Prepares a file for the photo and starts the camera with a content URI for it; nothing
     * happens when no camera app resolves the intent or the file cannot be made.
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
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.setFlags(0);
                // FileProvider turns the file into a content URI the camera app can write to; the
                // authority string must match a provider the app declares.
                Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);


            }
        }
    }

    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_.jpg" inside a Management
     * folder on external storage, records its path in filePaths and returns it without creating
     * the file on disk.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(dir);
            // mkdir creates only the last folder level; an existing folder is left as it is.
            storageDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File image = new File(storageDir, imageFileName + ".jpg");

        // Remember the path for the capture result
        filePaths = image.getAbsolutePath();

        return image;
    }

    /**
     * Wraps getOutputMediaFile in a file URI; Uri.fromFile throws NullPointerException when that
     * method returns null.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Returns a new file for the given media type, or null.
     */
    private File getOutputMediaFile(int type) {

        // Null comes back when the INTERNAL_PATH folder is missing and cannot be created, or when
        // the type is not MEDIA_TYPE_IMAGE.
        File mediaStorageDir = new File(CommonObject.INTERNAL_PATH);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("tag", "Oops! Failed create "
                        + CommonObject.INTERNAL_PATH + " directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        // Only MEDIA_TYPE_IMAGE gets a name, "IMG_" plus the timestamp plus ".jpg"; every other
        // type returns null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Posts the current renovator id as the form field rv_id and shows the loading flower while
     * waiting; on a "success" message it rebuilds the image list from the "images" array.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadRenovatorImage(final Context ctx, final View mView) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // The FormBody built here is dropped; the builder itself is what gets passed to
                // hitServerApi.
                builder.add("rv_id", RenovatorDataModel.getInstance().getRenovatorID()).build();

                try {
                    responseString = CommonObject.hitServerApi(builder, "https://api.example/management/api/renovator/profile.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                mAcProgressFlower.dismiss();
                try {
                    getmImageDataArrayList =new ArrayList<>();
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Any message other than "success" shows the server's "alert" text instead.
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("images");

                        // An empty images array leaves both the grid and mImageDataArrayList
                        // unchanged.
                        if (mJsonArray.length() != 0) {
                            for (int j = 0; j < mJsonArray.length(); j++) {
                                JSONObject object = new JSONObject(mJsonArray.get(j).toString());
                                // Each entry supplies "sr" as the id and "file" as the path, so
                                // {"sr":"3","file":"a.jpg"} becomes ImageData("3","a.jpg").
                                getmImageDataArrayList.add( new ImageData(object.getString("sr"),object.getString("file")) );

                            }

                            // notifyAdapter goes to whichever adapter setFrontAdapter installed
                            // last.
                            mAdapter.notifyAdapter(getmImageDataArrayList);
                            mImageDataArrayList = new ArrayList<>();
                            // Keeps the loaded list for the edit action, replacing any captures
                            // added to the earlier list.
                            mImageDataArrayList = getmImageDataArrayList;
                        }
                    } else {

                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), 81);
                    }
                } catch (Exception e) {
                    // Parse failures, including a missing key, are only printed.
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Loads server images only when CommonObject reports a connection; otherwise it shows the
     * connection alert.
     */
    private void getData(Context context, View mView) {
        if (CommonObject.checkInternet(getActivity())) {
            loadRenovatorImage(context,mView);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    /**
     * Sends the renovator id, the fixed type "renovator", the staff count, the remark and one
     * compressed image per selected item as a multipart form, publishing byte progress per file.
     * It reloads the server images after a "success" reply.
     */
    @SuppressLint("StaticFieldLeak")
    public void uploadData(final Context ctx, final View mView, final ArrayList<ImageData> mList) {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The remark is read and trimmed here, on the UI thread, before the background
                // work builds the form.
                sRemarkString = editRemark.getText().toString().trim();
            }

            @Override
            protected String doInBackground(String... params) {
                final MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");

                client = new OkHttpClient();
                mMultiBuilder = new MultipartBody.Builder();

                mMultiBuilder.addFormDataPart("rv_id", RenovatorDataModel.getInstance().getRenovatorID())
                        .addFormDataPart("type", "renovator")
                        .addFormDataPart("staff", sStaffCount)
                        .addFormDataPart("remark", sRemarkString)
                        .setType(MultipartBody.FORM)
                        .build();

                for (int i = 0; i < mList.size(); i++) {
                    // Each image is compressed by CommonObject first; the form field is file[i]
                    // with the file name image{i}.png, so the third item is sent as file[2],
                    // image2.png.
                    File mFile = new File(mCommonObject.compressImage(getActivity(), mList.get(i).getImage_path()));
                    mMultiBuilder.addFormDataPart("file[" + i + "]", "image" + i + ".png" ,
                            new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                                @Override
                                public void transferred(long num, long totalSize) {
                                    // Gives the percentage of this file sent: 512 of 2048 bytes
                                    // gives 0.25 times 100, so 25; the float division keeps the
                                    // fraction from truncating to 0.
                                    Long percentage_used = (long) (((float)num / totalSize) * 100);
                                    Log.e("% ", "" + percentage_used);
                                    String ss[] = {percentage_used + ""};
                                    publishProgress(ss);
                                }
                            }))
                            .build();
                }

                responseString = null;
                try
                {
                    // The multipart body is built here from every part added above.
                    RequestBody formBody = mMultiBuilder.build();
                    Request request = new Request.Builder()
                            .url("https://api.example/management/api/renovator/upload.php?")
                            .post(formBody)
                            .build();
                    try {
                        client = new OkHttpClient();
                        client.writeTimeoutMillis();
                        Response response = client.newCall(request).execute();
                        // The body is read to a string and then closed; any failure leaves
                        // responseString null.
                        responseString = response.body().string();
                        response.body().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                // Published percentages arrive here and are only passed to the superclass.
                super.onProgressUpdate(progress);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        // A successful upload refreshes the grid from the server instead of
                        // keeping the local selection.
                        loadRenovatorImage(ctx, mView);

                    } else {
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), 81);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }
    /**
     * Replaces the grid's adapter with a new one over the given list, so mAdapter always refers to
     * the adapter currently shown.
     */
    private void setFrontAdapter(ArrayList<ImageData> mFrontAdapter) {
        mAdapter = new RecyclerGridSecondAdapter(getActivity(), mFrontAdapter);
        recyclerGridView.setAdapter(mAdapter);
    }
}
