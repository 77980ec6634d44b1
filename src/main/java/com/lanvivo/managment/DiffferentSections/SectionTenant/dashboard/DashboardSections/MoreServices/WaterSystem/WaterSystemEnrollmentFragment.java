/*
 * Collects a name, identification number and contact number plus one photo, and posts them with
 * saved account ids to the server as a multipart form. The photo comes from the camera or the
 * gallery through a small chooser dialog. onActivityResult hands its path or URI to a background
 * task that compresses it and leaves the result in mFileImage and filePaths. request_code records
 * which source was used and must be set before that task starts. Submit checks the three fields,
 * then uploads on a background thread with a progress dialog, and a success reply moves the host
 * activity on to the final screen. The host must be WaterSystemMainActivity, which supplies mView
 * for alerts and water_type for the form.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.utility.UploadRequestBody;
import com.james.Questmanagement.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterSystemEnrollmentFragment extends Fragment {
    /**
     * onActivityResult uses these to tell a camera result from a gallery result; their values only
     * need to differ.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int GALLERY_REQUEST = 101;
    WaterSystemMainActivity activity;
    TextView submit_button, attach_photo;
    EditText name, identification_no, contact_no;
    /**
     * Copies of the field texts taken when submit is pressed; the upload thread reads these rather
     * than the views.
     */
    String name_, identification_no_, contact_no_;
    /**
     * Path of the current photo: first the camera's target file set by createImageFile, then the
     * compressed copy's path once compression finishes.
     */
    private String filePaths = "";
    /**
     * Compressed photo that the upload attaches; stays null until a picture has been taken or
     * picked and compressed.
     */
    private File mFileImage = null;
    private Uri file_uri;
    private File image;
    /**
     * Source of the last photo (CAMERA_REQUEST or GALLERY_REQUEST), passed on to compressImage
     * together with the path.
     */
    int request_code;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View water_sys_enrollment_layout = inflater.inflate(R.layout.water_sys_enrollment_layout, container, false);
        init(water_sys_enrollment_layout);
        return water_sys_enrollment_layout;
    }

    private void init(View water_sys_enrollment_layout) {
        // The cast requires WaterSystemMainActivity as host; its mView and water_type are read
        // later by alerts and the upload.
        activity = (WaterSystemMainActivity) getActivity();
       name=water_sys_enrollment_layout.findViewById(R.id.name);
       identification_no=water_sys_enrollment_layout.findViewById(R.id.identification_no);
       contact_no=water_sys_enrollment_layout.findViewById(R.id.contact_no);
       attach_photo=water_sys_enrollment_layout.findViewById(R.id.attach_photo_button);
       submit_button=water_sys_enrollment_layout.findViewById(R.id.submit_button);

        registerClickListeners();
    }

    private void registerClickListeners() {
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are stored raw but checked trimmed, so an entry of only spaces counts as
                // empty. Only the first gap is reported, in the order name, identification number,
                // contact number. For example, a name of two spaces shows the name alert and
                // nothing is sent.
                name_=name.getText().toString();
                identification_no_=identification_no.getText().toString();
                contact_no_=contact_no.getText().toString();
                if(name_.trim().isEmpty()){
                    CommonObject.displayAlert(activity, activity.mView, getString(R.string.plz_enter_name),Gravity.BOTTOM);
                }else if(identification_no_.trim().isEmpty()){
                    CommonObject.displayAlert(activity, activity.mView, getString(R.string.plz_enter_identification_number),Gravity.BOTTOM);
                }else if(contact_no_.trim().isEmpty()){
                    CommonObject.displayAlert(activity, activity.mView, getString(R.string.plz_enter_contact_no),Gravity.BOTTOM);
                }else {
                    uploadDataToServer();
                }
            }
        });

        attach_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCameraGalleryDialog();
            }
        });
    }

    private void showCameraGalleryDialog() {

        final Dialog dialog = new Dialog(activity);
        WindowManager.LayoutParams lp;
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_gallery_dialog_layout);
        lp = window.getAttributes();
        dialog.setContentView(R.layout.camera_gallery_dialog_layout);
        lp.gravity = Gravity.CENTER;
        // The dialog is the screen width less 40 pixels wide, e.g. 1040 on a 1080-pixel-wide
        // display, and its height wraps the content; the transparent background and 0.80 dim apply
        // to the same window.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        lp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        window.setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width - 40, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The three option views are looked up after show(); cancel only closes the dialog.
        ConstraintLayout camera = (ConstraintLayout) dialog.findViewById(R.id.camera);
        ConstraintLayout gallery = (ConstraintLayout) dialog.findViewById(R.id.gallery);
        ConstraintLayout cancel = (ConstraintLayout) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the picker opens; the chosen image comes back in
                // onActivityResult under GALLERY_REQUEST.
                dialog.cancel();

                Intent gallery_intent = new Intent(Intent.ACTION_PICK);
                gallery_intent.setType("image/*");
                startActivityForResult(Intent.createChooser(gallery_intent,"Select Picture"), GALLERY_REQUEST);


            }
        });


        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                final Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


                // If no camera app handles the intent or the target file can't be made, nothing is
                // launched and the user sees no message.
                if (camera_intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photoFile != null) {
                        // The camera writes the full picture to the FileProvider URI of the file
                        // from createImageFile. For that reason onActivityResult reads filePaths
                        // rather than the result intent.
                        camera_intent.setFlags(0);
                        Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement.fileprovider", photoFile);
                        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(camera_intent, CAMERA_REQUEST);
                    }
                }

            }
        });


    }


    /**
     * Builds a name like JPEG_<yyyyMMdd>_<HHmmss>_.jpg in a Management folder at the external
     * storage root. It stores the file in image and its absolute path in filePaths and returns it.
     * The file itself is not created here. mkdir makes only that last folder, and its result is
     * not checked. Two shots in the same second get the same name.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;

        try {
            storageDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/");
            storageDir.mkdir();


        } catch (Exception ex) {
            // If building the folder throws, storageDir stays null and the File below is made from
            // the file name alone.
            ex.printStackTrace();
        }
        image = new File(storageDir, imageFileName + ".jpg");
        filePaths = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks do nothing, so any photo compressed earlier stays attached.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Set before execute so the background task passes the right source type to
                // compressImage.
                request_code=CAMERA_REQUEST;
                try {
                    new WaterSystemEnrollmentFragment.ImageCompressionAsyncTask(getActivity()).execute(filePaths);
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Failed to load", Toast.LENGTH_SHORT).show();
                }

            }else if (requestCode == GALLERY_REQUEST) {

                // For a gallery pick the image is identified by the content URI in the result,
                // passed on as a string.
                file_uri = data.getData();
                request_code=GALLERY_REQUEST;
                new WaterSystemEnrollmentFragment.ImageCompressionAsyncTask(getActivity()).execute(file_uri.toString());
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private Bitmap bitmap;
        CommonObject mCommonUtil = new CommonObject();

        public ImageCompressionAsyncTask(Context mContext) {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // compressImage receives the source path or URI string and the request code and
            // returns the compressed copy's path, which replaces filePaths.
            filePaths = mCommonUtil.compressImage(getActivity(),params[0],request_code);
            mFileImage = new File(filePaths);

            try {
                Uri mImageUri = Uri.fromFile(mFileImage);
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), mImageUri);
            } catch (IOException e) {
                // A decoding failure is only logged; the photo file set above is still kept for
                // upload, and bitmap stays null.
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Sends the form on a background thread. The progress dialog opened in onPreExecute can't be
     * cancelled and is closed in onPostExecute's finally block whatever the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadDataToServer() {
        new AsyncTask<String, String, String>(){
            String responseString;
            ProgressDialog mProgressDialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setTitle("Uploading file ");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {

                MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                MultipartBody.Builder mMultiBuilder = new MultipartBody.Builder();

                // Missing preference values are sent as empty strings. The build() result here is
                // not kept: the same builder then gets the image part below and is built again, so
                // the body sent holds all eight parts.
                mMultiBuilder
                        .addFormDataPart("tid",CommonObject.preferences.getString("LOGIN_ID",""))
                        .addFormDataPart("bid",CommonObject.preferences.getString("blockID",""))
                        .addFormDataPart("dv_id",CommonObject.preferences.getString("dvID",""))
                        .addFormDataPart("name",name_)
                        .addFormDataPart("id_number",identification_no_)
                        .addFormDataPart("contact",contact_no_)
                        .addFormDataPart("type",activity.water_type)
                        .setType(MultipartBody.FORM)
                        .build();

                // A missing photo (mFileImage still null) throws here, inside the try, so it ends
                // like a failed upload: responseString stays null.
                try {
                mMultiBuilder
                        .addFormDataPart("image", "image.png",
                                new UploadRequestBody(mFileImage, "image/*", new UploadRequestBody.ProgressListener() {
                            @Override
                            public void transferred(long num, long size) {
                                // Whole percentage of bytes written, e.g. 512 of 2048 gives 0.25 *
                                // 100 = 25. It is sent as the string "25" and parsed back in
                                // onProgressUpdate.
                                Long percentage_used = (long) ((num) / (float) size * 100);
                                Log.e("% ", "" + percentage_used);
                                publishProgress("" + +percentage_used);
                            }

                        }));
                RequestBody formBody = mMultiBuilder.build();
                Request request = new Request.Builder()
                        .url("https://app.example/management/api/water/add.php")
                        .post(formBody)
                        .build();
                    OkHttpClient client = new OkHttpClient();
                    client.writeTimeoutMillis();
                    // execute() blocks this background thread until the reply arrives; the body is
                    // then read fully as a string and closed. A non-2xx reply still returns its
                    // body like any other.
                    Response response = client.newCall(request).execute();
                    responseString = response.body().string();
                    response.body().close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Runs on the main thread; values range from 0 to 100 to match setMax(100).
                mProgressDialog.setProgress(Integer.parseInt(values[0]));

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getServerLogin>>>", " " + result);
                    // A failed request leaves no response; treat it as invalid JSON
                    JSONObject obj = new JSONObject(result == null ? "" : result);
                    // The reply must be a JSON object whose message is exactly success, which adds
                    // the final screen on top. Any other message shows the reply's alert text. A
                    // missing key throws JSONException and ends in the generic error alert.
                    if (obj.getString("message").equals("success")) {
                        activity.doFragmentTramsection(new WaterSystemFinalFragment());
                    } else {
                        CommonObject.displayAlert(getActivity(), activity.mView,obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonObject.displayAlert(getActivity(), activity.mView, getString(R.string.error_plz_try_again), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }finally {
                    mProgressDialog.dismiss();
                }
            }
        }.execute();
    }
}
