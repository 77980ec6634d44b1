/*
 * Lets a tenant build a renovation quotation request from gallery or camera photos plus a remark,
 * then uploads it as a multipart form. The "add photo" button opens a dialog that either lists
 * device images (getImageList) or starts the camera (dispatchTakePictureIntent → onActivityResult
 * → addCaptureImage). Both paths feed showImageInDialog, and the dialog's submit copies the
 * adapter's checked items into selectedDataArrayList and shows them in the front grid. The page's
 * submit hands that list to uploadData, whose AsyncTask posts the form, drives the progress bar,
 * and on success replaces this screen with a PanelRenovatorService fragment.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation;

import android.app.Activity;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelRenovatorService;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class AddImageContactFragment extends Fragment implements View.OnClickListener {

    /**
     * Adapter for the front grid; setFrontAdapter replaces it each time the selection changes.
     */
    private RecyclerGridSecondAdapter mAdapter;
    TextView textAddPhoto, textBlock, textContact,txt_contract, txt_center;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    private RecyclerView recyclerGridView, gallaryRecycler;
    private GridLayoutManager mLayoutManager;
    /**
     * mLayout is the root layout used as the anchor view for every alert shown by this fragment.
     */
    private View view, mLayout;
    private ArrayList<Object> mArrayList;
    private ArrayList<ImageData> portfolioImageArrayList;
    public TextView textSubmit;
    private LayoutInflater inflater;
    public TextView textSubmitPhoto, textCamera;
    public ArrayList<ImageData> getmImageDataArrayList;
    public RecyclerGalleryImageAdapter mRecyclerGalleryImageAdapter;
    /**
     * Images currently listed in the picker dialog: the gallery query result, with camera captures
     * appended to it.
     */
    private ArrayList<ImageData> mImageDataArrayList;
    /**
     * Horizontal 0–100 progress dialog shown while uploading; set non-cancelable in onCreate, so
     * every upload outcome must dismiss it.
     */
    private ProgressDialog pDialog;
    private CommonObject mCommonObject;
    private Context context;
    private EditText editRemark;
    private ACProgressFlower mAcProgressFlower;
    ArrayList<String> mStaff;
    /**
     * Shared between the loop that adds image parts and the final build, so all parts accumulate
     * on this one builder.
     */
    private MultipartBody.Builder mMultiBuilder;
    private OkHttpClient client;
    /**
     * Null until the server answers; stays null if the request throws, and that null reaches
     * onPostExecute.
     */
    private String responseString;
    /**
     * Remark read on the UI thread in onPreExecute so the background thread never touches the
     * EditText.
     */
    private String sRemarkString;
    /**
     * Images that will be uploaded; replaced by the dialog's checked list on dialog submit and
     * appended to on each camera capture.
     */
    ArrayList<ImageData> selectedDataArrayList;
    private RelativeLayout relativeChooser, relativeGallery;
    private CommonObject commonObject;
    private File sourcefile;
    /**
     * Absolute path of the most recent camera target file, set by createImageFile and read back in
     * onActivityResult.
     */
    private String filePaths;
    /**
     * Parcelable passed in the arguments under "data"; supplies the header username and the rv_id
     * form field.
     */
    private RennovationData data;
    private Fragment mFragment;
    private Bundle mBundle;
    private Fragment mvFragment;

    // Activity request codes (used for onActivityResult)
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Running count used as the id of captured images, so captures are numbered "1", "2", … in
     * capture order.
     */
    int captureCount = 0;
    private Uri fileUri; // file url to store image
    private File image;

    // Media type passed to getOutputMediaFile
    static final int MEDIA_TYPE_IMAGE = 5;

    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    public AddImageContactFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two CommonObject instances exist: commonObject (no-arg) is used for image compression,
        // mCommonObject is built with the application context.
        commonObject = new CommonObject();
        mArrayList = new ArrayList<>();
        selectedDataArrayList = new ArrayList<>();
        // Created before any view exists; the progress dialog built below needs getActivity(), so
        // the fragment must already be attached.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        portfolioImageArrayList = new ArrayList<ImageData>();
        mImageDataArrayList = new ArrayList<ImageData>();
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle(getString(R.string.uploading_dialog_title));
        pDialog.setIndeterminate(false);
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        // getArguments() must carry a parcelable under "data"; onCreateView and uploadData both
        // dereference it.
        data = getArguments().getParcelable("data");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.uploadimage, container, false);
        // txt_center is looked up in the host activity's layout, not in this fragment's view, so
        // the header shows the username from data.
        txt_center = (TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText(data.getUsername());
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        mLayout = rootView.findViewById(R.id.relativeLayout);
        textAddPhoto = (TextView) rootView.findViewById(R.id.textAddPhoto);
        recyclerGridView = (RecyclerView) rootView.findViewById(R.id.recyclerGridView);
        // Three-column vertical grid for the chosen photos; the dialog grid uses the same shape.
        mLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerGridView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerGridView.setLayoutManager(mLayoutManager);
        textAddPhoto.setOnClickListener(this);
        textSubmit = (TextView) rootView.findViewById(R.id.textSubmit);
        textSubmit.setOnClickListener(this);
        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        textContact = (TextView) rootView.findViewById(R.id.textContact);
        txt_contract = (TextView) rootView.findViewById(R.id.txt_contract);
        txt_contract.setText(getString(R.string.req_for_quotation));
        // Block name and owner contact come from shared preferences; an empty string is shown when
        // the key is absent.
        textBlock.setText(CommonObject.preferences.getString("blockName", ""));
        textContact.setText(CommonObject.preferences.getString("ownerContact", ""));
        // Starts with an empty list, so the grid is empty until photos are chosen or captured.
        setFrontAdapter(portfolioImageArrayList);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textSubmit:
                // Submits whatever selection is current, including camera captures added after the
                // last dialog submit.
                uploadWithSubmit(selectedDataArrayList);
                break;

            case R.id.textAddPhoto:
                getImagesDialog();
                break;
        }
    }

    /**
     * Checks run in order: empty selection first, then connectivity; only when both pass does
     * uploadData start the request.
     */
    public void uploadWithSubmit(ArrayList<ImageData> selectedItems) {
        if (selectedItems.size() == 0) {
            CommonObject.displayAlert(getActivity(), mLayout, getString(R.string.plz_select_image), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            if (CommonObject.checkInternet(getActivity())) {

                uploadData(getActivity(), mLayout, selectedItems);

            } else {
                CommonObject.displayAlert(getActivity(), mLayout, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    public void getImagesDialog() {
        // Screen width is read so the dialog can be sized to 10 pixels less than the display width
        // below.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        getActivity().getWindowManager().getDefaultDisplay().getHeight();
        dialogBuilder = new AlertDialog.Builder(getActivity());
        inflater = getActivity().getLayoutInflater();
        // A fresh dialog view is inflated each time, and the fields textSubmitPhoto,
        // gallaryRecycler, relativeChooser and relativeGallery are pointed at it, so later
        // callbacks act on the newest dialog.
        view = inflater.inflate(R.layout.dialoggridimage, null);
        ImageView imageCross = (ImageView) view.findViewById(R.id.imageCross);
        TextView textPhoto = (TextView) view.findViewById(R.id.textPhoto);
        textSubmitPhoto = (TextView) view.findViewById(R.id.textSubmitPhoto);
        textCamera = (TextView) view.findViewById(R.id.textCamera);
        relativeChooser = (RelativeLayout) view.findViewById(R.id.relativeChooser);
        relativeGallery = (RelativeLayout) view.findViewById(R.id.relativeGallery);
        gallaryRecycler = (RecyclerView) view.findViewById(R.id.recyclerImageGallery);
        mLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        gallaryRecycler.addItemDecoration(new GridSpacingItemDecoration(8));
        gallaryRecycler.setLayoutManager(mLayoutManager);
        dialogBuilder.setView(view);
        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned at the end of this method; the click can only happen
                // after show(), by which time it is set.
                alertDialog.dismiss();
            }
        });

        textPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the device gallery asynchronously; the chooser panel switches to the image
                // grid once loading finishes.
                getImageList();
            }
        });
        textSubmitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checked items from the adapter created in showImageInDialog, so that
                // method must have run before this button is used.
                ArrayList<ImageData> selectedItems = mRecyclerGalleryImageAdapter.getCheckedList();
                selectedDataArrayList = new ArrayList<ImageData>();
                // The selection becomes exactly the adapter's checked list; the new ArrayList on
                // the previous line is immediately replaced.
                selectedDataArrayList =selectedItems;
                alertDialog.dismiss();
                setFrontAdapter(selectedDataArrayList);
            }
        });

        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });
        alertDialog = dialogBuilder.create();
        Window window = alertDialog.getWindow();
        // The window size is set before show(); WRAP_CONTENT lets the height follow the inflated
        // content.
        window.setLayout(width - 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code is RESULT_OK only if the user took a picture
        if (requestCode == REQUEST_IMAGE_CAPTURE)
        {
            switch (resultCode)
            {
                case Activity.RESULT_OK:
                    // successfully captured the image
                    captureCount++;
                    // Compresses the file written by the camera at filePaths and keeps the
                    // returned path; uploadData compresses each path again before sending.
                    String orignolPath = commonObject.compressImage(getActivity(), filePaths);
                    ArrayList<ImageData> mCaptureData = new ArrayList<>();

                    // The capture goes straight into the upload selection and is also appended to
                    // the dialog list, so it appears in the picker as well.
                    selectedDataArrayList.add(new ImageData(captureCount + "", orignolPath));
                    mCaptureData.add(new ImageData(captureCount + "", orignolPath));
                    addCaptureImage(mCaptureData);
                    break;

                case Activity.RESULT_CANCELED:
                    // User cancelled the image capture
                    break;

                default:
                    // failed to capture image
                    break;
            }


        }
    }
    public void addCaptureImage(final ArrayList<ImageData> mCaptureImage)
    {
        // Copies the current dialog list so the background thread appends to a private copy, not
        // the list the adapter is showing.
        final ArrayList<ImageData> updatedList = new ArrayList<ImageData>(mImageDataArrayList);
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... voids)
            {

                for (ImageData data : mCaptureImage)
                {

                    updatedList.add(data);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The copy is swapped in on the UI thread, and the picker grid is rebuilt with the
                // old images followed by the new capture.
                mImageDataArrayList = updatedList;
                showImageInDialog(mImageDataArrayList);
            }
        }.execute();


    }
    public void getImageList()
    {
        // Filled on the background thread and only handed to the adapter in onPostExecute, after
        // the query has completed.
        final ArrayList<ImageData> loadedList = new ArrayList<ImageData>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Only the file path column is read in the loop; _ID is requested alongside it.
                String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media._ID};
                // Newest photos first because of the "datetaken DESC" sort; null selection returns
                // every external image.
                Cursor imagecursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, // Which columns to return
                        null,       // Return all rows
                        null,
                        "datetaken DESC");
                loadedList.clear();
                for (int i = 0; i < imagecursor.getCount(); i++)
                {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // Ids are 1-based cursor positions, e.g. the third newest image gets id "3";
                    // the path is read from the DATA column.
                    loadedList.add(new ImageData("" + (i + 1), imagecursor.getString(dataColumnIndex)));
                }
                System.out.println("=====> Image Size => " + loadedList.size());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                mImageDataArrayList = loadedList;
                // Replaces any earlier list, including appended camera captures, with the fresh
                // gallery result.
                showImageInDialog(mImageDataArrayList);
            }
        }.execute();

    }

    private void showImageInDialog(ArrayList<ImageData> mArrayList)
    {
        // Hides the chooser buttons and shows the grid inside the same dialog view.
        relativeChooser.setVisibility(View.GONE);
        relativeGallery.setVisibility(View.VISIBLE);
        // A new adapter is built on every call, so checked state from a previous list is not
        // carried over.
        mRecyclerGalleryImageAdapter = new RecyclerGalleryImageAdapter(getActivity(), mArrayList);
        gallaryRecycler.setAdapter(mRecyclerGalleryImageAdapter);
    }
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Also sets filePaths as a side effect, which onActivityResult reads when the
                // camera returns.
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                takePictureIntent.setFlags(0);
                // A FileProvider content URI is handed to the camera so it can write the full-size
                // photo into the app's file; the authority must match a provider declared for the
                // app.
                Uri fileUri = FileProvider.getUriForFile(getActivity(),
                        "com.vadevelopment.Questmanagement.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // Started from the fragment so the result is delivered to this fragment's
                // onActivityResult with request code 1.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsoluteFile()
                    + "/Management/";
            storageDir = new File(dir);
            // mkdir creates only the last directory level; its return value is ignored and any
            // exception is printed and swallowed.
            storageDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }

        image = new File(storageDir, imageFileName + ".jpg");
        // Stored in fields because the camera result carries no path; onActivityResult relies on
        // filePaths.
        filePaths = image.getAbsolutePath();
        return image;
    }
    /**
     * Creating file uri to store image
     */
    public Uri getOutputMediaFileUri(int type) {

        return Uri.fromFile(getOutputMediaFile(type));
    }
    /**
     * returning image file, or null if the directory is unavailable or the type is not an image
     */
    private File getOutputMediaFile(int type) {

        // The directory comes from CommonObject.INTERNAL_PATH and is created with all missing
        // parents.
        File mediaStorageDir = new File(CommonObject.INTERNAL_PATH);
        File mediaFile=null;
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
        {
            Log.d("tag", "Oops! Failed create " + CommonObject.INTERNAL_PATH + " directory");
            return null;
        }else
            {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // Only MEDIA_TYPE_IMAGE (5) yields a file; any other type leaves mediaFile null.
            if (type == MEDIA_TYPE_IMAGE)
            {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");

            }

        }
        return mediaFile;
    }
    public void uploadData(final Context ctx, final View mView, final ArrayList<ImageData> mList)
    {


        // onPreExecute, doInBackground, onProgressUpdate and onPostExecute run in that order; only
        // doInBackground is off the UI thread.
        new AsyncTask<String, String, String>()
        {


            @Override
            protected void onProgressUpdate(String... text) {
                super.onProgressUpdate(text);
                // Each progress value is a whole percent string built in transferred(), e.g. "25",
                // parsed back to an int for the bar.
                pDialog.setProgress(Integer.parseInt(text[0]));

            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {

                    // A null result from a failed request cannot be logged or parsed here, so it
                    // ends in the catch block below, which dismisses the dialog and shows a
                    // generic error.
                    Log.i("getServerLogin>>>", s);
                    JSONObject obj = new JSONObject(s);


                    String message = obj.getString("message");

                    pDialog.dismiss();
                    // Only the exact message "success" counts as accepted; any other value takes
                    // the "alert" branch.
                    if (message != null && message.equals("success"))
                    {
                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_renovation_request_uploaded), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        JSONObject detail=obj.getJSONObject("detail");
                        // Fields the response does not carry are passed as empty strings, and the
                        // service type is fixed to "renovation".
                        ServiceData mServiceData=new ServiceData(detail.getString("rid"),
                                "",detail.getString("tid"),detail.getString("b_id"),
                                detail.getString("block"),detail.getString("owner_contact"),
                                "","","",
                                detail.getString("remark"),
                                detail.getString("remark_rv"),
                                detail.getString("rv_id"),
                                "","renovation",
                                detail.getString("status"));


                        mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        mvFragment = new PanelRenovatorService();
                        mvFragment.setArguments(mBundle);
                        // Two back-stack entries are popped so the new service fragment is shown
                        // without the request screens beneath it.
                        getActivity().getSupportFragmentManager().popBackStack();
                        getActivity().getSupportFragmentManager().popBackStack();
                        // Shown through the static PanelContainerActivity reference, so that
                        // activity instance must exist when the upload finishes.
                        PanelContainerActivity.mPanelContainerActivity.displayView(mvFragment);
                    } else {
                        // Server alert texts are matched exactly; any other text, or a different
                        // wording, falls to the generic error.
                        switch (obj.getString("alert"))
                        {
                            case "You are banned for submitting by Admin.":
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_are_banned_by_admin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;

                            case "You have reached Max limit for today.":
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_have_reached_max_limit_for_today), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;

                            default:
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;


                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The dialog is not cancelable, so close it when the response could not be handled
                    pDialog.dismiss();
                    CommonObject.displayAlert(ctx, mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


                }


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown before the background work starts, and the remark is
                // captured here because views must be read on the UI thread.
                pDialog.show();
                sRemarkString = editRemark.getText().toString().trim();


            }

            @Override
            protected String doInBackground(String... strings) {
                MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");

                client = new OkHttpClient();

                mMultiBuilder = new MultipartBody.Builder();
                // The builder keeps these fields and the FORM type; the build() at the end of the
                // chain only returns a body that is not used, and the request body is built again
                // after the loop.
                mMultiBuilder.addFormDataPart("tid", CommonObject.preferences.getString("tid", ""))
                        .addFormDataPart("b_id", CommonObject.preferences.getString("blockID", ""))
                        .addFormDataPart("block", CommonObject.preferences.getString("blockName", ""))
                        .addFormDataPart("owner_contact", CommonObject.preferences.getString("usercontact", ""))
                        .addFormDataPart("remark", sRemarkString)
                        .addFormDataPart("rv_id",data.getRv_id())
                        .setType(MultipartBody.FORM).build();


                // Parts are named "file[0]", "file[1]", … with filenames "image0.png",
                // "image1.png", in selection order.
                for (int i = 0; i < mList.size(); i++)
                {
                    // Compresed Image
                    File mFile = new File(commonObject.compressImage(getActivity(), mList.get(i).getImage_path()));

                    // Progress listener for each image
                    mMultiBuilder.addFormDataPart("file" + "[" + i + "]", "image" + i + ".png",
                            new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                                @Override
                                public void transferred(long num, long totaltDtata) {
                                    // Percent for the part being sent, e.g. 512 of 2048 bytes
                                    // gives 0.25 × 100 = 25; the float cast keeps the division
                                    // from truncating to 0.
                                    Long percentage_used = (long) (((float) num / (float) totaltDtata) * 100);
                                    Log.e("% ", "" + percentage_used);
                                    String[] progressArray = {"" + percentage_used};
                                    publishProgress(progressArray);
                                }
                            }))
                            .build();


                }


                responseString = null;
                try {
                    // Built from the builder after all image parts were added, so the body holds
                    // every field and file.
                    RequestBody formBody = mMultiBuilder.build();
                    Request request = new Request.Builder()
                            .url("https://backend.example/management/api/tenant/renovation.php?")
                            .post(formBody)
                            .build();
                    try {
                        client = new OkHttpClient();
                        client.writeTimeoutMillis();
                        Response response = client.newCall(request).execute();
                        // The body can be read only once, so it is stored before being closed.
                        responseString = response.body().string();
                        response.body().close();

                    } catch (Exception e) {
                        // Network or I/O failures are printed and leave responseString null for
                        // onPostExecute.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return responseString;
            }
        }.execute();
    }

    /**
     * Replaces the front grid's adapter with one over the given list, so the grid shows exactly
     * that list.
     */
    private void setFrontAdapter(ArrayList<ImageData> mFrontAdapter) {
        mAdapter = new RecyclerGridSecondAdapter(getActivity(), mFrontAdapter);
        recyclerGridView.setAdapter(mAdapter);

    }

}
