/*
 * Lets a defect officer mark a defect as fixed. It shows the defect details passed in the fragment
 * arguments, takes a remark and at least one photo, posts the fix, then uploads the photos and
 * moves to CompletedContractorFragment. Photos come from a dialog that either lists device images
 * newest first or launches the camera. Both paths fill mImageDataArrayList, which the dialog's
 * grid shows, while imageDataArrayList holds what will be uploaded. On Done, loadAllData posts the
 * form fields, and uploadPhoto runs only after the server answers "success"; any other answer
 * shows the server's alert text.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.lanvivo.managment.utility.ImageData;
import com.lanvivo.managment.utility.RecyclerGalleryImageAdapter;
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

import org.json.JSONObject;

public class DefectFixedFragment extends Fragment {
    //capture image code
    static final int REQUEST_IMAGE_CAPTURE = 1;
    TextView TextDone;
    EditText editRemark;
    TextView contact_textview, reason_text, remark_text, unit_textview;
    private LayoutInflater inflater;
    private View view;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    private File image;
    private Context context;
    /**
     * Absolute path of the newest file named by createImageFile; onActivityResult reads it when
     * the camera returns, so it has to be set before the camera is launched.
     */
    private String filePaths;
    /**
     * imageDataArrayList holds the photos to upload. mImageDataArrayList backs the dialog's grid
     * and is recreated each time the dialog opens.
     */
    private ArrayList<ImageData>
            imageDataArrayList, mImageDataArrayList;
    public RecyclerGalleryImageAdapter mRecyclerGalleryImageAdapter;
    private GridLayoutManager mLayoutManager;
    private RecyclerView recyclerGridView;
    public TextView img_count;
    public TextView textCamera, textSubmitPhoto;
    private MultipartBody.Builder mMultiBuilder;
    private OkHttpClient client;
    private FormBody.Builder builder;
    /**
     * Shared by both network tasks, each of which overwrites it with its own reply.
     */
    private String responseString;
    TextView attach_Text;
    private RelativeLayout relativeChooser, relativeGallery;

    static final int MEDIA_TYPE_IMAGE = 5;
    /**
     * Counts successful camera captures over the fragment's life. It numbers each captured
     * ImageData and sets the count label, and submitting gallery picks does not reset it.
     */
    int captureCount = 0;
    private ACProgressFlower mProgressFlower;
    /**
     * remark is read when Done is tapped. didArgument and do_idArgument come from the arguments
     * and go into both requests.
     */
    private String remark, didArgument, do_idArgument;
    View mView;
    /**
     * Handed to CompletedContractorFragment after a successful fix; it carries only the defect id.
     */
    Bundle mBundle;
    Fragment mFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.defectfixed, container, false);
        // The title view belongs to the host activity's layout, not to this fragment's view.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.defect_listing_details));

        mView = getActivity().findViewById(R.id.mRelativeLayout);
        TextDone = (TextView) rootView.findViewById(R.id.textDone);

        unit_textview = (TextView) rootView.findViewById(R.id.unit_textview);
        contact_textview = (TextView) rootView.findViewById(R.id.contact_textview);
        reason_text = (TextView) rootView.findViewById(R.id.reason_text);
        img_count = (TextView) rootView.findViewById(R.id.img_count);
        remark_text = (TextView) rootView.findViewById(R.id.remark_text);

        // The fragment needs arguments: the four display fields and the two ids used by both
        // requests are all read from them.
        unit_textview.setText(getArguments().getString("block"));
        contact_textview.setText(getArguments().getString("contact"));
        reason_text.setText(getArguments().getString("reason"));
        remark_text.setText(getArguments().getString("remark"));

        didArgument = getArguments().getString("did");
        do_idArgument = getArguments().getString("do_id");

        context = getActivity().getApplicationContext();
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        attach_Text = (TextView) rootView.findViewById(R.id.attach_Text);
        mBundle = new Bundle();
        mBundle.putString("did", didArgument);

        // Starts empty, so Done warns until at least one photo has been picked or captured.
        imageDataArrayList = new ArrayList<>();

        TextDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field so the background task sends the remark as it was when Done was
                // tapped.
                remark = editRemark.getText().toString().trim();
                // The internet check comes first, then the photo check; the form is posted only
                // when both pass.
                if (CommonObject.checkInternet(getActivity())) {
                    if (imageDataArrayList.size() > 0) {
                        loadAllData();
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, "Please Select Image", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                } else {
                    CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        });

        attach_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGallery();
            }
        });

        return rootView;
    }

    public void showGallery() {
        getImagesDialog();
    }


    /**
     * Builds and shows a new photo dialog on each call, with a three-column grid. It recreates
     * mImageDataArrayList, so images loaded in an earlier dialog are not shown again.
     */
    public void getImagesDialog() {
        // Screen width is read so the dialog can be stretched to it, less 10 pixels.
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
        recyclerGridView = (RecyclerView) view.findViewById(R.id.recyclerImageGallery);
        mLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerGridView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerGridView.setLayoutManager(mLayoutManager);
        dialogBuilder.setView(view);

        mImageDataArrayList = new ArrayList<>();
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

        //Submit Photos
        textSubmitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit replaces the upload list with the checked grid items instead of adding to
                // them. When nothing is checked, the upload list is left empty, including any
                // earlier captures, and the dialog simply closes.
                imageDataArrayList = new ArrayList<ImageData>();
                ArrayList<ImageData> selectedItems = mRecyclerGalleryImageAdapter.getCheckedList();
                if (selectedItems.size() == 0) {
                    alertDialog.dismiss();
                } else {
                    imageDataArrayList = selectedItems;
                    img_count.setVisibility(View.VISIBLE);
                    // For example, three checked images show "3 Image(s)".
                    img_count.setText(selectedItems.size() + " Image(s)");
                    alertDialog.dismiss();
                }

            }
        });

        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        // The window size is set after create() so the window exists; the dialog is nearly
        // screen-wide and as tall as its content.
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setLayout(width - 10, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once and shared by loadAllData and uploadPhoto, which show and dismiss it.
        mProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera capture is handled here. The camera wrote the photo to
        // filePaths through EXTRA_OUTPUT, so the returned intent is not read.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == getActivity().RESULT_OK) {
            ArrayList<ImageData> mCaptureData = new ArrayList<>();
            // The third capture, for example, gets id "3" and the label "3 Image(s)".
            captureCount++;
            if (captureCount > 0) {
                img_count.setVisibility(View.VISIBLE);
                img_count.setText(captureCount + " Image(s)");
            } else {
                img_count.setVisibility(View.GONE);
            }

            mCaptureData.add(new ImageData("" + captureCount, filePaths));
            // The capture goes into both the upload list and the dialog grid's list.
            imageDataArrayList.addAll(mCaptureData);
            addCaptureImage(mCaptureData);
            // Returning here keeps handled results away from the superclass.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("StaticFieldLeak")
    public void addCaptureImage(final ArrayList<ImageData> mCaptureImage) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (ImageData mImageData : mCaptureImage) {
                    mImageDataArrayList.add(mImageData);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                showImageInDialog();
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadAllData() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                builder = new FormBody.Builder();
                // b_id is sent as an empty string when no blockID preference is stored.
                builder.add("did", didArgument)
                        .add("do_id", do_idArgument)
                        .add("extra", remark)
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    String url = "https://defects.example/management/api/defect/fixed.php?";
                    responseString = CommonObject.hitServerApi(builder, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog goes up before the request. Every branch of onPostExecute
                // either dismisses it or leaves it to uploadPhoto, which dismisses it when done.
                mProgressFlower.show();

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null result, a reply that is not JSON, or one lacking "message" ends in
                    // the catch, which shows the generic error.
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        // Images are uploaded only after the fix is accepted, and the progress
                        // dialog stays up during the upload.
                        if (imageDataArrayList.size() > 0) {
                            uploadPhoto();
                        } else {
                            mProgressFlower.dismiss();
                            mFragment = new CompletedContractorFragment();
                            mFragment.setArguments(mBundle);
                            // Navigation goes through the container activity's static instance,
                            // replacing this screen with the completed list.
                            ActivityContainer.mActivityContainer.displayView(mFragment);
                        }
                    } else {
                        mProgressFlower.dismiss();
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.error_occured_due_to), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void uploadPhoto() {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                final MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                client = new OkHttpClient();
                client.connectTimeoutMillis();
                mMultiBuilder = new MultipartBody.Builder();
                mMultiBuilder.addFormDataPart("did", didArgument)
                        .addFormDataPart("type", "fixed")
                        .addFormDataPart("do_id", do_idArgument)
                        .build();

                for (int i = 0; i < imageDataArrayList.size(); i++) {
                    File files = new File(imageDataArrayList.get(i).getImage_path());
                    // Each part reads its file from the stored path when the request body is
                    // written.
                    mMultiBuilder.setType(MultipartBody.FORM)
                            .addFormDataPart("file[" + i + "]", "image" + i + ".png",
                                    RequestBody.create(MEDIA_TYPE_FORM, files))
                            .build();
                }
                final RequestBody formBody = mMultiBuilder.build();
                client = new OkHttpClient();
                client.connectTimeoutMillis();
                Request request = new Request.Builder()
                        .url("https://defects.example/management/api/defect/upload.php")
                        .post(formBody)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    // The body is read once into a string, then closed. Any network or read
                    // failure yields null, which onPostExecute turns into the generic error.
                    responseString = response.body().string();
                    response.body().close();
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getServerPhoto>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // The progress dialog is dismissed once here, before either outcome is
                    // handled.
                    mProgressFlower.dismiss();
                    if (message != null && message.equals("success")) {

                        mFragment = new CompletedContractorFragment();
                        mFragment.setArguments(mBundle);
                        ActivityContainer.mActivityContainer.displayView(mFragment);
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.error_occured_due_to), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }

    //////////////////////////////// image capturing start //////////////////////////////////////////
    private void dispatchTakePictureIntent() {
        // Launches the camera only when some app can handle the capture intent and a target file
        // was named. The camera writes the full image to that file through a FileProvider content
        // URI.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
                Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // The result comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

            }
        }
    }

    /**
     * Names the file "JPEG_" plus the current time as yyyyMMdd_HHmmss plus "_.jpg", inside a
     * Management folder on external storage, and records its path in filePaths. Only the folder is
     * created here; the camera creates the file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        try {
            String PATH = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(PATH);
            // mkdir creates only the last folder level, and an existing folder is reused.
            storageDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        image = new File(storageDir, imageFileName + ".jpg");
        filePaths = image.getAbsolutePath();
        return image;
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Returns a timestamped IMG_ file inside CommonObject.INTERNAL_PATH, creating the directory if
     * needed. It returns null when the directory cannot be made or the type is not
     * MEDIA_TYPE_IMAGE.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(CommonObject.INTERNAL_PATH);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("tag", "Oops! Failed create " + CommonObject.INTERNAL_PATH + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    @SuppressLint("StaticFieldLeak")
    public void getImageList() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                final String orderBy = "datetaken DESC";
                Cursor imagecursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
                // Cleared first so that reloading does not duplicate entries; this also drops any
                // camera captures from the grid list.
                mImageDataArrayList.clear();
                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    mImageDataArrayList.add(new ImageData("" + (i + 1), imagecursor.getString(dataColumnIndex)));
                }
                imagecursor.close();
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

    ////////////////////////////// Show Camera And Image Gallery //////////////////////////////////////
    private void showImageInDialog() {
        // Swaps the dialog from its chooser panel to the grid. It builds a new adapter on each
        // call, and textSubmitPhoto later asks that adapter for the checked items.
        relativeChooser.setVisibility(View.GONE);
        relativeGallery.setVisibility(View.VISIBLE);
        mRecyclerGalleryImageAdapter = new RecyclerGalleryImageAdapter(getActivity(), mImageDataArrayList);
        recyclerGridView.setAdapter(mRecyclerGalleryImageAdapter);
    }


}
