/*
 * Lets the user report a fault on one event: it shows the block, venue and guest count passed in
 * the fragment arguments, takes an amount, a remark and one image from the gallery or the camera,
 * and uploads them as a multipart form. The chosen image path lives in filePaths, written by
 * onActivityResult or createImageFile and read by the Done button and the upload task; an empty
 * value means no image. The upload runs in an AsyncTask that drives a horizontal progress dialog,
 * and on a success reply it removes this fragment through ViewEventActivity's static handle.
 */
package com.lanvivo.managment.DiffferentSections.eventmanagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.utility.UploadRequestBody;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ReportFaultyFragment extends Fragment {
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Path of the image to upload; empty means none is chosen, and Done refuses to upload until it
     * is set.
     */
    private String filePaths = "";
    private View view;
    private View mView;
    private Context context;
    private RelativeLayout relativeChooser;
    private CommonObject commonObject;
    private LayoutInflater inflater;
    EditText editAmount,editRemark;
    private CommonObject mCommonObject;
    TextView textGuest, textVenue, textBlock,textAttach,textDone;
    CardView imageCardView;
    ImageView featureImageView;
    private File image;
    private Uri fileUri;
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogBuilder;
    private String sRemark;
    private Intent mIntent;
    private OkHttpClient client;
    private String sFaultAmount;
    private String em_id;
    private String sEID;
    private MultipartBody.Builder mMultiBuilder;
    private String responseString;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;
    public String TAG = "ReportFaulty";

    public static final int PICK_IMAGE = 5;
    public static final int MEDIA_TYPE_IMAGE = 1;
    static final int REQUEST_IMAGE_CAPTURE = 100;
    private File sourcefile;
    private ProgressDialog pDialog;
    static final int REQUEST_WRITE = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.reportfaultylayout, container, false);
        ((TextView) getActivity().findViewById(R.id.txt_center)).setText(R.string.report_faculty_issue);
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        textBlock =  rootView.findViewById(R.id.textBlock);
        textVenue =  rootView.findViewById(R.id.textVenue);
        textGuest =  rootView.findViewById(R.id.textGuest);
        editAmount =  rootView.findViewById(R.id.editAmount);
        editRemark =  rootView.findViewById(R.id.editRemark);
        textDone =  rootView.findViewById(R.id.textDone);
        // All five argument keys (block, venue, guests, em_id, eid) are read here, so the fragment
        // must be created with an arguments Bundle, or getArguments() returns null and these calls
        // throw.
        textBlock.setText(getArguments().getString("block"));
        textVenue.setText(getArguments().getString("venue"));
        textGuest.setText(getArguments().getString("guests"));
        em_id = getArguments().getString("em_id");
        context = getActivity().getApplicationContext();
        mCommonObject =new CommonObject(context);
        sEID= (getArguments().getString("eid"));
        imageCardView = (CardView) rootView.findViewById(R.id.imageCardView);
        featureImageView =  rootView.findViewById(R.id.featureImageView);
        textAttach =  rootView.findViewById(R.id.textAttach);
        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sRemark = editRemark.getText().toString().trim();
                // The checks run in this order: connection first, then a non-empty amount, then an
                // attached image; the upload starts only when all three pass. The remark may be
                // empty.
                if (CommonObject.checkInternet(getActivity())) {
                    if (editAmount.getText().toString().trim().length() > 0) {

                        if (filePaths.equals("")) {
                            CommonObject.displayAlert(getActivity(), mView, "Please Attach Image", Gravity.TOP);
                        } else {
                            loadAllData();
                        }
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, "Please Enter Amount", Gravity.TOP);
                    }
                } else {
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        });
        textAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGallery();
            }
        });
        return rootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A separate CommonObject from mCommonObject; the upload task uses this one to compress
        // the image.
        commonObject = new CommonObject() ;
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle("Uploading file ");
        pDialog.setIndeterminate(false);
        // A maximum of 100 matches the whole-number percentage the upload task publishes.
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        Log.i("oncreate", "oncreae");
        // The loader is set up here, before any view exists, because setSelectedPicOnCardView
        // calls it after a picture is chosen.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // Caches decoded previews in memory and on disk, clears the view before each load, and
        // shows a stub drawable on failure or for an empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
    }
    private void setSelectedPicOnCardView(String filePath) {
        String mUrl = "file://" + filePath;
        imageLoader.displayImage(mUrl, featureImageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            // The card becomes visible, with a fade-in, only after the bitmap has loaded; on
            // failure or cancel it keeps its previous visibility.
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                featureImageView.setAnimation(anim);
                anim.start();
                imageCardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public void loadAllData() {
        AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                // Compresses the chosen image through CommonObject and uploads the file at the
                // returned path, not the original file.
                sourcefile = new File(commonObject.compressImage(getActivity(),filePaths));
                client = new OkHttpClient();
                mMultiBuilder = new MultipartBody.Builder();
                // The same compressed file is sent twice: once as the form part named file with
                // type image/png, and once as an extra part wrapped in UploadRequestBody, whose
                // callback reports the bytes written for the progress dialog.
                mMultiBuilder.addFormDataPart("em_id", em_id)
                        .addFormDataPart("eid", sEID)
                        .addFormDataPart("fault_amount", sFaultAmount)
                        .addFormDataPart("fault_remark", sRemark)
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", "image.png", okhttp3.RequestBody.create(MEDIA_TYPE_FORM, sourcefile))
                        .addPart(new UploadRequestBody(sourcefile,"image/*",new UploadRequestBody.ProgressListener() {
                            @Override
                            public void transferred(long num, long size) {
                                // Percentage of bytes sent: for 512 of 2048 bytes, 512/2048 =
                                // 0.25, and times 100 gives 25, which is passed on as the string
                                // "25".
                                final Long percentage_used = (long) (((float) num / size)*100) ;
                                Log.e("%  ",percentage_used+"");
                                publishProgress(percentage_used+"");


                            }
                        }))
                        .build();

                RequestBody formBody = mMultiBuilder.build();
                Request request = new Request.Builder()
                        .url("https://events.example/management/api/event/fault.php?")
                        .post(formBody)
                        .build();
                // Any network or I/O failure is caught here and leaves responseString null, which
                // onPostExecute treats as a connection problem.
                try {
                    client = new OkHttpClient();
                    client.writeTimeoutMillis();
                    Response response = client.newCall(request).execute();
                    responseString = response.body().string();
                    response.body().close();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }
            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                // Runs on the UI thread; the string passed to publishProgress is parsed back to an
                // int for the dialog.
                pDialog.setProgress(Integer.parseInt(progress[0]));

            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Read here on the UI thread, before doInBackground starts, because the background
                // thread builds the form from sFaultAmount and does not touch the view.
                sFaultAmount = editAmount.getText().toString().trim();
                pDialog.show();
            }
            @Override
            protected void onPostExecute(String form) {
                super.onPostExecute(form);
                // A null response or a body that is not JSON throws inside this try and lands in
                // the catch, which closes the dialog and shows the connection alert.
                try {
                    Log.i("getimage>>>", form);
                    JSONObject obj = new JSONObject(form);
                    String message = obj.getString("message");
                    pDialog.dismiss();
                    // The reply must carry both message and alert; alert is shown either way, and
                    // the form closes only when message equals success.
                    if (message != null && message.equals("success")) {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // Needs ViewEventActivity to be running, since its static handle is used
                        // to remove this fragment.
                        ViewEventActivity.mViewEventActivity.removeFragment(ReportFaultyFragment.this);
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pDialog.dismiss();
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        };
        asyncTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera apps given EXTRA_OUTPUT may return null data, so both branches handle the camera
        // result; createImageFile set the path before the camera started.
        if (data != null) {
            // A camera result that comes with data needs no lookup; the preview check below uses
            // the path from createImageFile.
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {

            } else if (requestCode == PICK_IMAGE) {
                if (data.getData() != null && !data.getData().equals("")) {

                    Uri selectedImage = data.getData();
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column; the path is cleared first, so a failed lookup drops any earlier
                    // choice and hides the card.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getActivity().getContentResolver().query(selectedImage, filePath,
                            null, null, null);
                    filePaths = "";
                    if (c != null) {
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(filePath[0]);
                            if (columnIndex >= 0 && c.getString(columnIndex) != null) {
                                filePaths = c.getString(columnIndex);
                            }
                        }
                        c.close();
                    }
                    Log.w("path of image ", "" + filePaths);


                }
            }

            if (filePaths.length() > 0) {
                setSelectedPicOnCardView(filePaths);
            } else
                imageCardView.setVisibility(View.GONE);
        } else {
            // A successful camera shot with null data previews the saved photo and returns. Any
            // other null-data result, such as a cancelled pick or a cancelled camera, clears
            // filePaths and hides the card, so an earlier image is dropped as well.
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
                if (filePaths.length() > 0) {
                    setSelectedPicOnCardView(filePaths);

                }
                return;
            }
            filePaths = "";
            imageCardView.setVisibility(View.GONE);
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Starts the camera only when some app can handle the capture intent and the target file could
     * be made; the photo is written to that file through a FileProvider URI.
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
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                Uri fileUri = FileProvider.getUriForFile(getActivity(),
                        "com.vadevelopment.Questmanagement.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Names the file JPEG_ plus a yyyyMMdd_HHmmss timestamp plus _ and .jpg, in a Management
     * folder on external storage, and sets filePaths to it as a side effect before the camera
     * runs.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        try {
            String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(filePath);
            // mkdir creates only this last directory level; a folder that already exists is left
            // as it is.
            storageDir.mkdir();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        image = new File(storageDir, imageFileName + ".jpg");

        filePaths = image.getAbsolutePath();

        return image;
    }

    private void pickImage() {
        mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        mIntent.setType("image/*");
        mIntent.setAction(Intent.ACTION_GET_CONTENT);
        mIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(mIntent, PICK_IMAGE);
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning image
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                CommonObject.INTERNAL_PATH);

        // create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            // Returns null when the Pictures subfolder neither exists nor can be created.
            Log.d("tag", CommonObject.INTERNAL_PATH);
            return null;
        }

        // create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = null;
        // Only MEDIA_TYPE_IMAGE gets a file name, IMG_ plus a timestamp and .jpg; any other type
        // returns null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    public void getImagesDialog() {

        // The dialog is sized to the display width minus 10 pixels, with a height that fits its
        // content.
        int mWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int mHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        dialogBuilder = new AlertDialog.Builder(getActivity());
        inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.dialoggridimage, null);
        ImageView imageCross = (ImageView) view.findViewById(R.id.imageCross);
        TextView textPhoto = (TextView) view.findViewById(R.id.textPhoto);
        TextView textCamera = (TextView) view.findViewById(R.id.textCamera);
        relativeChooser = (RelativeLayout) view.findViewById(R.id.relativeChooser);

        dialogBuilder.setView(view);

        // Each choice dismisses the dialog first; Gallery then opens the picker and Camera starts
        // the capture flow, and both report back through onActivityResult.
        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        textPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                pickImage();
            }
        });

        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                dispatchTakePictureIntent();
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setLayout(mWidth - 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    /**
     * Entry point for the attach button; it opens the source-chooser dialog rather than the
     * gallery directly.
     */
    public void showGallery() {
        getImagesDialog();
    }
}
