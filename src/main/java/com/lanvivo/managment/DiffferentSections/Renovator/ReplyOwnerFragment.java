/*
 * Lets the user attach one photo to each row of a renovation list, from the gallery or the camera,
 * then posts the photos and a remark to the renovator upload endpoint. The adapter calls
 * displayImage with a row list and an index. The fragment keeps both in static fields and launches
 * the picker or the camera. onActivityResult then hands the chosen path to setImage, which
 * compresses the image off the main thread and rebuilds the adapter. Submit needs at least one row
 * with a path; uploadData then sends a multipart form and, on a success message, asks the host
 * container to clear its fragments.
 */
package com.lanvivo.managment.DiffferentSections.Renovator;

import android.annotation.SuppressLint;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.DocumentRecyclerAdapter;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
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

public class ReplyOwnerFragment extends Fragment implements SelectImageAttach {
    CommonObject mCommonObject;
    TextView textSubmit, txt_center;
    ImageView imageEditClick;
    EditText editRemark;
    private View mView;
    private ArrayList<RenovatorDataModel> mList;
    private RecyclerView.Adapter mAdapter;
    /**
     * REQUEST_IMAGE_CAPTURE (1) is also the code that displayImage treats as the camera choice.
     * PICK_IMAGE (100) is both the gallery request code and the code checked in onActivityResult.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public final static int REQUEST_CAMERA = 0;
    public static final int MEDIA_TYPE_IMAGE = 5;
    /**
     * Path of the last image chosen. createImageFile sets it before the camera starts, and the
     * gallery query sets it on return; onActivityResult reads it for a camera result.
     */
    private String filePaths;
    private ProgressDialog pDialog;
    private OkHttpClient client;
    private MultipartBody.Builder mMultiBuilder;
    public static final int REQUEST_WRITE = 2;
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final int PICK_IMAGE = 100;
    public static Uri fileUri;
    private File image;
    Context context;
    private ACProgressFlower mAcProgressFlower;

    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerGridView;
    private ArrayList<RenovatorDataModel> orignolList;
    private String sRemarkString;
    private Intent mIntent;
    public SelectImageAttach mSelectImageAttach;
    /**
     * Static, so the target list and row survive from launching the picker or camera until
     * onActivityResult. The latest pickImage or dispatchTakePictureIntent call on any instance
     * sets them.
     */
    public static ArrayList<RenovatorDataModel> mContractorDatas;
    public static int changeImagePos;
    private String rid;
    private String responseString = "";
    DefectContractorContainer mContainer;
    /**
     * Counts the file parts added in the current upload, so their field names are numbered without
     * gaps.
     */
    int dist=0;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DefectContractorContainer, or this cast throws
        // ClassCastException when the fragment attaches.
        mContainer = (DefectContractorContainer) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonObject = new CommonObject();
        orignolList = new ArrayList<>();
        mContractorDatas = new ArrayList<>();
        // A 0–100 horizontal bar that uploadData fills from the byte counts reported while files
        // are sent. It is not cancelable, so it stays up until onPostExecute dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle("Uploading file ");
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        context = getActivity().getApplicationContext();
        // Replaces the no-argument CommonObject made above with one bound to the application
        // context.
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));

        // Arguments must carry "imageList", because setPathNull reads its size.
        mList = getArguments().getParcelableArrayList("imageList");
        // setPathNull blanks the path on each model in place, so mList and orignolList hold the
        // same objects, all starting with empty paths.
        orignolList = setPathNull(mList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.replayowner, container, false);
        // txt_center and mRelativeLayout belong to the host activity's layout, not to this
        // fragment's view; mView serves only as the anchor for alerts.
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.renovation));
        textSubmit = (TextView) rootView.findViewById(R.id.textSubmit);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        imageEditClick = (ImageView) rootView.findViewById(R.id.imageEditClick);
        recyclerGridView = (RecyclerView) rootView.findViewById(R.id.recyclerGridView);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerGridView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerGridView.setLayoutManager(mLayoutManager);
        rid = getArguments().getString("rid");
        setListAdapter(orignolList);
        textSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: at least one row must have a path, then the network must be
                // up. Only then does the upload start, with the current mList.
                if (!hasSelectedImage(mList)) {
                    CommonObject.displayAlert(getActivity(), mView, "Please Select Image", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                } else {
                    if (CommonObject.checkInternet(getActivity())) {
                        uploadData(getActivity(), mView, mList);
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A camera result uses the path that createImageFile stored before launch. A cancelled
        // capture falls through the checks below and reaches super.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                setImage(mContractorDatas, changeImagePos, filePaths);
                return;
            }
        }
        if (requestCode == PICK_IMAGE) {

            // Resolves the returned content URI to a file path through the MediaStore DATA column.
            // If the cursor is null or empty, or lacks that column, pickedPath stays null and the
            // row is left unchanged; the finally block closes the cursor even if reading throws.
            if (data != null && data.getData() != null && !data.getData().equals("")) {
                final Uri selectedImage = (data.getData());
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                String pickedPath = null;
                if (c != null) {
                    try {
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        if (c.moveToFirst() && columnIndex >= 0) {
                            pickedPath = c.getString(columnIndex);
                        }
                    } finally {
                        c.close();
                    }
                }
                if (pickedPath != null) {
                    filePaths = pickedPath;
                    Log.w("path of image ", "" + filePaths);
                    setImage(mContractorDatas, changeImagePos, filePaths);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a new adapter on every call rather than notifying the old one. Passing this lets the
     * adapter call displayImage.
     */
    public void setListAdapter(ArrayList<RenovatorDataModel> mImageList) {
        mAdapter = new DocumentRecyclerAdapter(getActivity(), mImageList, mView, this);
        recyclerGridView.setAdapter(mAdapter);
    }

    /**
     * Returns a new list holding the same model objects, after setting each path to an empty
     * string. An empty input gives an empty list.
     */
    private ArrayList<RenovatorDataModel> setPathNull(ArrayList<RenovatorDataModel> mImageList) {
        ArrayList<RenovatorDataModel> mArrayList = new ArrayList<>();
        for (int i = 0; i < mImageList.size(); i++) {
            RenovatorDataModel mData = mImageList.get(i);
            mData.setImagePath("");
            mArrayList.add(mData);
        }
        return mArrayList;
    }

    /**
     * Returns true as soon as one row has a non-null, non-empty path. Returns false for an empty
     * list or when every path is null or empty.
     */
    private boolean hasSelectedImage(ArrayList<RenovatorDataModel> mImageList) {
        for (int i = 0; i < mImageList.size(); i++) {
            String path = mImageList.get(i).getImagePath();
            if (path != null && !path.equals("")) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    public void setImage(final ArrayList<RenovatorDataModel> mImageList, final int pos, final String imagePath) {
        new AsyncTask<String, Void, ArrayList<RenovatorDataModel>>() {

            @Override
            protected ArrayList<RenovatorDataModel> doInBackground(String... params) {
                String sCompressPath = mCommonObject.compressImage(getActivity(), imagePath);
                // pos must be a valid index of mImageList; the same model object is updated and
                // then set back in place.
                RenovatorDataModel mData = mImageList.get(pos);
                mData.setImagePath(sCompressPath);
                mImageList.set(pos, mData);
                return mImageList;
            }

            @Override
            protected void onPostExecute(ArrayList<RenovatorDataModel> result) {
                super.onPostExecute(result);
                try {
                    mList = new ArrayList<RenovatorDataModel>();
                    // mList now refers to the list passed in, so the submit check and the upload
                    // see the row just changed.
                    mList = result;
                    setListAdapter(mList);
                    mAcProgressFlower.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }
        }.execute();
    }

    /**
     * Records the target list and row, then launches the camera only if some activity handles the
     * capture intent and the output file could be created. Otherwise nothing starts and no result
     * comes back.
     */
    private void dispatchTakePictureIntent(ArrayList<RenovatorDataModel> mContractorDatas, int changeImagePos) {
        ReplyOwnerFragment.mContractorDatas = mContractorDatas;
        ReplyOwnerFragment.changeImagePos = changeImagePos;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.setFlags(0);
                // The camera app writes to this FileProvider content URI. The authority string
                // must match a provider declared for the app, or getUriForFile throws.
                Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        fileUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Names the file "JPEG_" + a timestamp to the second + "_.jpg", in a Management folder under
     * external storage, and records its absolute path in filePaths for the camera result. mkdir
     * creates only the last folder level, and its result is ignored.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File storageDir = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        try {
            String dir = Environment
                    .getExternalStorageDirectory()
                    .getAbsoluteFile()
                    + "/"
                    + "Management" + "/";

            storageDir = new File(dir);
            storageDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        image = new File(storageDir, imageFileName + ".jpg");
        filePaths = image.getAbsolutePath();
        return image;
    }

    /**
     * Records the target list and row, then asks for a local image through a get-content intent.
     * If the activity fails to start, the exception is only logged.
     */
    public void pickImage(ArrayList<RenovatorDataModel> mContractorDatas, int changeImagePos) {
        ReplyOwnerFragment.mContractorDatas = mContractorDatas;
        ReplyOwnerFragment.changeImagePos = changeImagePos;
        mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mIntent.setAction(Intent.ACTION_GET_CONTENT);
        mIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        mIntent.setType("image/*");
        try {
            startActivityForResult(mIntent, PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));

    }

    /**
     * Returns a timestamped IMG_*.jpg path inside CommonObject.INTERNAL_PATH for MEDIA_TYPE_IMAGE
     * (5), creating the folder if needed. Returns null if the folder can't be created or for any
     * other type. The file itself is not created.
     */
    private File getOutputMediaFile(int type) {
        File mediaFile = null;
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
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        // Media type image
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }
        else {
            return null;
        }
        return mediaFile;

    }

    @Override
    public void displayImage(ArrayList<RenovatorDataModel> mContractorDatas, int changeImagePos, int code) {
        if (code == PICK_IMAGE) {
            pickImage(mContractorDatas, changeImagePos);
        }
        if (code == 1) {
            dispatchTakePictureIntent(mContractorDatas, changeImagePos);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void uploadData(final Context ctx, final View mView, final ArrayList<RenovatorDataModel> mList) {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                final MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                client = new OkHttpClient();
                dist = 0;
                responseString = "";
                mMultiBuilder = new MultipartBody.Builder();
                // rv_id comes from the RenovatorDataModel singleton. sRemarkString was read from
                // the remark field in onPreExecute, which runs on the main thread before this
                // method.
                RequestBody requestBody = mMultiBuilder.addFormDataPart("rv_id",RenovatorDataModel.getInstance().getRenovatorID())
                        .addFormDataPart("rid", rid)
                        .addFormDataPart("remark",sRemarkString)
                        .setType(MultipartBody.FORM).build();
                // Rows with an empty path are skipped, and dist numbers only the files sent. With
                // paths "", "a", "b", the parts are file[0] named image1.png and file[1] named
                // image2.png.
                for (int i = 0; i < mList.size(); i++) {
                    if (!mList.get(i).getImagePath().equals("")) {
                        final File mFile = new File(mList.get(i).getImagePath());
                        // Each body built inside the loop is replaced. Parts accumulate in
                        // mMultiBuilder, and the build after the loop is what gets posted.
                        requestBody = mMultiBuilder.addFormDataPart("file[" + dist + "]", "image" + i + ".png",
                                new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                            @Override
                            public void transferred(long num, long size) {
                                // Per-file percentage: 512 of 2048 bytes sent gives 512/2048*100 =
                                // 25, published as the string "25".
                                Long percentage_used = (long) (num / (float) size * 100);
                                Log.e("% ", percentage_used + "");
                                String[] ss = {percentage_used + ""};
                                publishProgress(ss);
                            }
                        })).build();
                        dist++;
                    }
                }
                try {
                    requestBody = mMultiBuilder.build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Request request = new Request.Builder()
                        .url("https://api.example/management/api/renovator/uploading.php")
                        .post(requestBody)
                        .build();
                try {
                    client = new OkHttpClient();
                    client.writeTimeoutMillis();
                    // If the call or the read throws, responseString stays empty. An empty string
                    // is not valid JSON, so parsing in onPostExecute throws and is only logged.
                    Response response = client.newCall(request).execute();
                    responseString = response.body().string();
                    response.body().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                // Runs on the main thread; the string is parsed back to an int for the 0–100 bar.
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pDialog.dismiss();
                try {
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // On "success" the container clears its fragments; any other message shows the
                    // server's "alert" text.
                    if (message != null && message.equals("success")) {
                        mContainer.clearAllFragment();
                    } else {
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog.show();
                // The remark is read here, on the main thread, so doInBackground can use it
                // without touching the view.
                sRemarkString=editRemark.getText().toString().trim();
            }
        }.execute();
    }
}
