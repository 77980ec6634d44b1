/*
 * Shows one visitor's record to a security officer and lets the officer log the visitor's entry,
 * exit and photo through form posts to a backend. onCreateView reads v_id from the arguments, and
 * loadSecurityData fills the views and decides from the server's timing data whether the Enter
 * button, the Exit button or neither is shown. Tapping Enter when no image is on record opens the
 * camera. ImageCompressionAsyncTask then compresses the photo and uploadVisitorImage sends it. A
 * successful upload stores image_url and taps Enter again, which now posts the entry time through
 * enterVisitorDetail, while Exit posts the exit time directly. The background tasks share fields
 * such as responseString, image_url, filePaths and mFileImage, and each writes to the views only
 * in onPostExecute on the UI thread.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.ImagePreviewActivity;
import com.lanvivo.managment.utility.UploadRequestBody;
import com.james.Questmanagement.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*This is Fragment for showing a visitor's details and recording the visitor's Enter and Exit time*/

public class SecurityVisitorDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Activity-level layout, not this fragment's root, used as the anchor for every
     * CommonObject.displayAlert message in this class.
     */
    public View mView;
    /**
     * Application context taken in onCreate, used for the preview toast and the no-internet string
     * lookup in onClick.
     */
    Context context;
    /**
     * One loading dialog built in onCreate and reused by the detail and enter/exit requests and by
     * the suspect check; each task shows it in onPreExecute and dismisses it in onPostExecute.
     */
    private ACProgressFlower mAcProgressFlower;
    /**
     * responseString is shared by every background task and holds the raw reply of the latest
     * request; filePath holds the path of the compressed photo produced by
     * ImageCompressionAsyncTask.
     */
    private String responseString, filePath;


    Calendar mCalendar;
    private String formattedDate;
    /**
     * An empty image_url means no photo is on record: it hides the preview button and makes an
     * Enter tap open the camera instead of posting an entry time.
     */
    private String v_id, image_url = "";
    TextView textSuspect,view_attached_photo_button;

    TextView textEnter, textExit, textEnterTime, textExitTime, textBlock, textName, textIdentification,
            textPlateNo, textNoVisitor, textVisitDate, textVisitTime;
    LinearLayout linearEnterLayout, linearExitLayout;

    TextView submitted_date_n_time;
    /**
     * Compressed photo set by ImageCompressionAsyncTask and read by uploadVisitorImage, so
     * compression must finish before the upload starts.
     */
    File mFileImage = null;
    /**
     * Enter and exit times as loaded by loadSecurityData; an empty string means that time isn't
     * recorded yet and lets onClick send it.
     */
    private String getEnterTime = "";
    private String getExitTime = "";
    /**
     * Path of the camera output file chosen in createImageFile; onActivityResult compresses the
     * file at this path.
     */
    private String filePaths = "";
    /**
     * Request code passed with the camera intent to startActivityForResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCalendar = Calendar.getInstance();
        // Both the context and the loading dialog must exist before onCreateView calls
        // getVisitorDetail, whose task shows the dialog in onPreExecute.
        context = getActivity().getApplicationContext();
        //ACProgressFlowerLoader as a loading dialog when getting data from backend
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.visitordetail, container, false);
        // The title view and the alert anchor are looked up in the host activity's layout, so the
        // host must provide txt_center and mRelativeLayout or these calls fail.
        TextView txt_center = getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.visitorDetail));
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        // The visitor id must be in the arguments under "v_id"; every request in this fragment
        // sends it.
        v_id = getArguments().getString("v_id");
        textSuspect = rootView.findViewById(R.id.textSuspect);
        view_attached_photo_button = rootView.findViewById(R.id.view_attached_photo_button);
        textEnter = rootView.findViewById(R.id.textEnter);
        submitted_date_n_time = rootView.findViewById(R.id.submitted_date_n_time);

        textExit = rootView.findViewById(R.id.textExit);
        textEnterTime = rootView.findViewById(R.id.textEnterTime);
        textExitTime = rootView.findViewById(R.id.textExitTime);
        textEnter.setOnClickListener(this);
        textExit.setOnClickListener(this);

        linearEnterLayout = rootView.findViewById(R.id.linearEnterLayout);
        linearExitLayout = rootView.findViewById(R.id.linearExitLayout);
        textBlock = rootView.findViewById(R.id.textBlock);
        textName = rootView.findViewById(R.id.textName);
        textIdentification = rootView.findViewById(R.id.textIdentification);
        textPlateNo = rootView.findViewById(R.id.textPlateNo);
        textNoVisitor = rootView.findViewById(R.id.textNoVisitor);
        textVisitDate = rootView.findViewById(R.id.textVisitDate);
        textVisitTime = rootView.findViewById(R.id.textVisitTime);
        textSuspect = rootView.findViewById(R.id.textSuspect);

        textSuspect.setOnClickListener(this);


        // The preview opens only once a photo URL has been loaded or uploaded; until then a toast
        // is shown.
        view_attached_photo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!image_url.isEmpty()) {
                    startActivity(new Intent(getActivity(), ImagePreviewActivity.class)
                            .putExtra("imageUrl", image_url));
                } else {
                    Toast.makeText(context, "Couldn't find the image url.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Started only after every view is bound, because the task's onPostExecute writes into
        // these views.
        getVisitorDetail();
        return rootView;
    }

    /**
     * Requests the detail only when CommonObject.checkInternet reports a connection; otherwise an
     * alert is shown and the views keep their layout defaults.
     */
    private void getVisitorDetail() {
        //check internet connectivity and alert the user if internet is not working
        if (CommonObject.checkInternet(getActivity())) {
            loadSecurityData();
        } else {
            CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    //Load the details of the visitor
    @SuppressLint("StaticFieldLeak")
    public void loadSecurityData() {
        // Posts the officer id and visitor id in the background, then parses the reply on the UI
        // thread and fills the views.
        new AsyncTask<String, Void, String>() {


            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // The result of the chained build() is discarded; the builder itself is what gets
                // passed to CommonObject.hitServerApi.
                builder.add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId()))
                        .add("v_id", v_id)
                        .build();

                try {
                    responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/security/detail.php?");
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getServerLogin>>>", result);
                    // Any missing key or reply that isn't JSON throws into the catch below, which
                    // dismisses the loader and shows a generic error.
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        // detail is read as a string and parsed again, so its fields are taken
                        // from that string rather than straight from obj.
                        JSONObject object1 = new JSONObject(obj.getString("detail"));

                        // Checks the timing string: if it is 'no' then Show the Enter button and Hide Exit Button because there
                        //is no Enter time available yet
                        if (!obj.getString("timing").equals("no")) {
                            // Any timing other than "no" means an entry exists, so Enter is hidden
                            // and Exit shown; a non-empty exit time then hides Exit too, leaving
                            // neither button. For example enter_time "09:15 AM" with exit_time ""
                            // shows the enter row and the Exit button only.
                            JSONObject timeObj = new JSONObject(obj.getString("time"));
                            getEnterTime = timeObj.getString("enter_time");
                            getExitTime = timeObj.getString("exit_time");

                            linearEnterLayout.setVisibility(View.VISIBLE);
                            textEnterTime.setText(getEnterTime);
                            textExit.setVisibility(View.VISIBLE);
                            textEnter.setVisibility(View.GONE);
                            if (!getExitTime.equals("")) {
                                linearExitLayout.setVisibility(View.VISIBLE);
                                textExitTime.setText(getExitTime);
                                textExit.setVisibility(View.GONE);
                            }
                        } else {
                            textExit.setVisibility(View.GONE);
                            textEnter.setVisibility(View.VISIBLE);
                        }
                        textBlock.setText(object1.getString("block"));
                        textName.setText(object1.getString("name"));
                        textIdentification.setText(object1.getString("id_number"));
                        textPlateNo.setText(object1.getString("car_plate"));
                        textNoVisitor.setText(object1.getString("pax"));


                        textVisitDate.setText(object1.getString("date"));
                        textVisitTime.setText(object1.getString("time"));
                        submitted_date_n_time.setText(object1.getString("created"));
                        // Kept for the preview button and for onClick's choice between opening the
                        // camera and posting the entry.
                        image_url = object1.getString("file");

                        if (image_url.isEmpty()) {
                            view_attached_photo_button.setVisibility(View.GONE);
                        } else {
                            view_attached_photo_button.setVisibility(View.VISIBLE);
                        }

                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // Dismissed on both the success path and the server-alert path.
                    mAcProgressFlower.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(), mView, "Error Please Try again", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }
        }.execute();
    }

    //Stores the Enter or Exit time of the visitor
    @SuppressLint("StaticFieldLeak")
    public void enterVisitorDetail(final String type) {
        // The time sent is the time of the tap.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stored in a field before the task starts and read by doInBackground, which sends only
        // its time part after getAmPmFormat.
        formattedDate = df.format(new Date());
        new AsyncTask<String, Void, String>() {


            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId()))
                        .add("v_id", v_id)
                        .build();

                // Only "Enter" and "Exit" add a time field; the field is named enter or exit and
                // holds 12-hour time, so a tap at 14:05:09 sends 02:05 PM.
                if (type.equals("Enter"))
                    builder.add("enter", getAmPmFormat(formattedDate)).build();
                else if (type.equals("Exit"))
                    builder.add("exit", getAmPmFormat(formattedDate)).build();

                try {
                    // Entry and exit go to separate endpoints with the same so_id and v_id fields
                    // plus the one time field.
                    if (type.equals("Enter"))
                        responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/security/entry.php?");
                    else if (type.equals("Exit"))
                        responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/security/exit.php?");

                } catch (final Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getServerLogin>>>", result);

                    // Dismissed before parsing so the loader closes even when the parse fails; the
                    // catch dismisses it again.
                    mAcProgressFlower.dismiss();
                    JSONObject obj = new JSONObject(result);

                    String message = obj.getString("message");
                    // Both buttons are re-enabled whatever the server says, undoing the
                    // setEnabled(false) that onClick applied before this request.
                    textEnter.setEnabled(true);
                    textExit.setEnabled(true);
                    if (message.equals("success")) {

                        // On success the time shown is the server's enter or exit value, not the
                        // locally formatted one.
                        if (type.equals("Enter")) {
                            textEnter.setVisibility(View.GONE);
                            textExit.setVisibility(View.VISIBLE);
                            linearEnterLayout.setVisibility(View.VISIBLE);
                            textEnterTime.setText(obj.getString("enter"));

                            // INVISIBLE here, unlike GONE in loadSecurityData, keeps the button's
                            // space in the layout.
                            if (!image_url.isEmpty()) {
                                view_attached_photo_button.setVisibility(View.VISIBLE);
                            } else {
                                view_attached_photo_button.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            textExit.setVisibility(View.GONE);
                            linearExitLayout.setVisibility(View.VISIBLE);
                            textExitTime.setText(obj.getString("exit"));

                        }
                        // The server's alert text is shown on success as well as on failure.
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    textEnter.setEnabled(true);
                    textExit.setEnabled(true);
                    CommonObject.displayAlert(getActivity(), mView, "Error Please Try again", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textSuspect:
                // Suspect handling is delegated to SecurityDataModel with the visitor id, alert
                // anchor and loader.
                SecurityDataModel.getInstance().checkSecuritySuspect(getActivity(), v_id, mView, mAcProgressFlower);
                break;


            case R.id.textEnter:

                // With no photo on record an Enter tap only starts the capture; the entry time is
                // posted later, when uploadVisitorImage taps this button again after a successful
                // upload.
                if (image_url.equals("")) {

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = createImageFile();

                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // create Intent to take a picture and return control to the calling application

                            takePictureIntent.setFlags(0);
                            // The camera app writes into the file through a FileProvider content
                            // URI, so this authority string must match the FileProvider authority
                            // the app declares.
                            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                    "com.vadevelopment.Questmanagement.fileprovider",
                                    photoFile);

                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // The result returns through onActivityResult, which starts
                            // compression and then the upload.
                            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                        }
                    }

                }
                else {

                    // Once a photo exists, posting the entry needs a connection and an empty
                    // loaded enter time.
                    if (CommonObject.checkInternet(getActivity())) {
                        if (getEnterTime.equals("")) {
                            // Stays disabled until enterVisitorDetail's onPostExecute re-enables
                            // it, so repeated taps can't start a second request in the meantime.
                            textEnter.setEnabled(false);
                            enterVisitorDetail("Enter");
                        } else {
                            CommonObject.displayAlert(getActivity(), mView, "Enter Time is Available", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                }

                break;

            case R.id.textExit:
                // Exit is sent without a connectivity check here; any failure to parse the reply
                // ends in the task's generic error alert.
                if (getExitTime.equals("")) {
                    textExit.setEnabled(false);
                    enterVisitorDetail("Exit");

                } else {
                    CommonObject.displayAlert(getActivity(), mView, "Exit Time is Available", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                break;
        }
    }


    /**
     * Builds the name JPEG_<yyyyMMdd_HHmmss>_.jpg in the public Pictures directory, so a capture
     * at 14:05:09 gets a name ending in 140509_.jpg.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;


        try
        {
            storageDir = Environment.
                    getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Only a path is built here; the file itself is written by the camera app.
        File image = new File(storageDir, imageFileName + ".jpg");

        // onActivityResult finds the capture through this field, not through the returned Intent.
        filePaths = image.getAbsolutePath();

        return image;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only resultCode is tested; on RESULT_OK the capture at filePaths is compressed, which
        // then triggers the upload. A cancelled capture leaves image_url empty, so the next Enter
        // tap opens the camera again.
        if (resultCode == Activity.RESULT_OK) {
            try {

                // compressed image size
                new ImageCompressionAsyncTask(getActivity()).execute(filePaths);

            } catch (Exception e) {
                // Only a failure to start the task reaches this toast; errors inside the task
                // happen on its background thread.
                Toast.makeText(getActivity(), "Failed to load", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    void uploadVisitorImage() {

        new AsyncTask<String, String, String>() {


            ProgressDialog uploading_dialog;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Horizontal dialog with a maximum of 100 that can't be cancelled, so each
                // published value maps directly to a percent.
                uploading_dialog = new ProgressDialog(getActivity());
                uploading_dialog.setTitle(getString(R.string.uploading_dialog_title));
                uploading_dialog.setIndeterminate(false);
                uploading_dialog.setMax(100);
                uploading_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                uploading_dialog.setCancelable(false);
                uploading_dialog.show();

            }

            @Override
            protected String doInBackground(String... params) {

                final MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                final OkHttpClient client = new OkHttpClient();
                MultipartBody.Builder mMultiBuilder = new MultipartBody.Builder();
                // setType(FORM) stays on the builder; the build() result here is discarded, and
                // the body is built again below with the file part.
                mMultiBuilder.addFormDataPart("v_id", v_id)
                        .setType(MultipartBody.FORM)
                        .build();

                // UploadRequestBody wraps the compressed file and reports the bytes written so
                // far; the part is named file with the filename image.png.
                mMultiBuilder.addFormDataPart("file", "image.png", new UploadRequestBody(mFileImage, "image/*", new UploadRequestBody.ProgressListener() {
                            @Override
                            public void transferred(long num, long size) {
                                // Percentage is bytes sent over the total, truncated: 512 of 2048
                                // bytes gives 25.
                                Long percentage_used = (long) ((num / (float) size) * 100);
                                Log.e("% ", "" + percentage_used);
                                String[] progressValues = {percentage_used + ""};
                                // publishProgress passes the value as a string to
                                // onProgressUpdate, which parses it back to an int on the UI
                                // thread.
                                publishProgress(progressValues);

                            }
                        }));

                RequestBody formBody = mMultiBuilder.build();
                Request request = new Request.Builder()
                        .url("https://portal.example/management/api/security/visitor_image.php")
                        .post(formBody)
                        .build();

                try {
                    client.writeTimeoutMillis();
                    Response response = client.newCall(request).execute();
                    // The body is read into responseString once, before it is closed; on failure
                    // responseString becomes null, which fails the parse in onPostExecute and ends
                    // in the error alert.
                    responseString = response.body().string();
                    response.body().close();
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;

            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                uploading_dialog.setProgress(Integer.parseInt(progress[0]));

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                try {
                    Log.i("getServerLogin>>>", " " + result);

                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message.equals("success")) {
                        // The returned URL becomes image_url, so performClick now takes the Enter
                        // branch that posts the entry time instead of reopening the camera.
                        image_url = obj.getString("file");
                        textEnter.performClick();
                    } else {

                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonObject.displayAlert(getActivity(), mView, "Error Please Try again", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                } finally {
                    // Dismissed in finally so every outcome closes the upload dialog.
                    uploading_dialog.dismiss();

                }

            }
        }.execute();

    }

    /**
     * Takes a "yyyy-MM-dd HH:mm:ss" string, drops the date token and reformats the time as hh:mm
     * with an AM/PM marker, so 14:05:09 becomes 02:05 PM. It returns an empty string if the time
     * doesn't parse, and the input needs at least two whitespace-separated tokens or nextToken
     * throws.
     */
    private String getAmPmFormat(String startTime) {
        String sFormattedTime = "";

        StringTokenizer tk = new StringTokenizer(startTime);
        // skip the date part
        tk.nextToken();
        String time = tk.nextToken();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
        Date dt;
        try {
            dt = sdf.parse(time);
            sFormattedTime = sdfs.format(dt);
            System.out.println("Time Display: " + sdfs.format(dt));


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sFormattedTime;
    }


    /**
     * Compresses the captured photo off the UI thread and then starts the upload; the context
     * passed to the constructor isn't kept, and the task uses getActivity() instead.
     */
    @SuppressLint("StaticFieldLeak")
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, String> {
        CommonObject mCommonUtil = new CommonObject();


        public ImageCompressionAsyncTask(Context mContext) {

        }

        @Override
        protected String doInBackground(String... arg0) {
            //get return path from compressImage() method
            filePath = mCommonUtil.compressImage(getActivity(), arg0[0]);
            mFileImage = new File(filePath);

            // A fixed marker; onPostExecute ignores it.
            return "result";
        }

        @Override
        protected void onPostExecute(String imgPath) {
            super.onPostExecute(imgPath);
            // Runs on the UI thread after mFileImage has been set, which the upload needs.
            uploadVisitorImage();
        }

    }
}
