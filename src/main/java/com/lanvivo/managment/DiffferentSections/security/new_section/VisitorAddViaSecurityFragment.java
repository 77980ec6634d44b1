/*
 * Registers a visitor at a block or unit on behalf of the logged-in security officer. On creation
 * it fills a 0–29 visitor-count list, then fetches the officer's blocks into the block spinner. It
 * collects name, identification number, plate, visitor count and block, plus a photo taken by
 * camera or picked from the gallery; a background task compresses that photo into mFile.
 * Submitting checks each field in turn, then posts a multipart form with the photo while a dialog
 * shows the upload percentage. Shared state links the steps: the spinner listeners set
 * mBlockDetail and sNoUser, compression sets mFile, and every server response clears mFile again.
 */
package com.lanvivo.managment.DiffferentSections.security.new_section;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.security.SecurityDataModel;
import com.lanvivo.managment.DiffferentSections.security.SecurityVisitorDetailFragment;
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
import com.lanvivo.managment.DiffferentSections.security.model.BlockDetail;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.lanvivo.managment.utility.UploadRequestBody;
import com.james.Questmanagement.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

public class VisitorAddViaSecurityFragment extends Fragment {

    /**
     * Request code for the camera intent; onActivityResult uses it to tell a camera result from a
     * gallery result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 100;
    /**
     * Only this type value makes getOutputMediaFile return a file; any other value gives null.
     */
    public final static int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for the gallery chooser started by pickImage.
     */
    public static final int PICK_IMAGE = 5;
    private String responseString;
    private ProgressDialog mProgressDialog;
    private OkHttpClient client;
    private MultipartBody.Builder mMultiBuilder;
    private FormBody.Builder builder;
    private ACProgressFlower mProgressFlower;
    /**
     * Blocks returned by the server; BlockAdapter keeps this same list reference, so clearing or
     * refilling it changes what the adapter reads.
     */
    ArrayList<BlockDetail>mBlockDetailArrayList;
    BlockAdapter mBlockAdapter;
    private GridLayoutManager mLayoutManager;
    private LayoutInflater inflater;
    /**
     * Visitor-count choices "0" to "29", filled once in onCreate before the spinner adapter is
     * built.
     */
    ArrayList<String>mNoOfUserList;
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogBuilder;
    private SecurityVisitorDetailFragment mFragment;
    private View view;
    private RecyclerView recyclerGridView;
    TextView registerVisitorCardView, attachCardView;
    private RelativeLayout relativeChooser, relativeGallery;
    private String filePath;
    public TextView textCamera, textSubmitPhoto;
    Spinner spinnerBlockUnit, spinnerNoVisitor;
    EditText editVisitorName, editVisitorNumber, editVisitorPlateNo;
    ImageView imageBlockArrow, imageAraowNo;
    String sNoUser, sName, sIdNo, sPlateNo;
    /**
     * Target file for the camera shot, set by createImageFile and read back in onActivityResult
     * after the camera returns.
     */
    private File image;
    Context context;
    private BlockDetail mBlockDetail;
    private Intent mIntent;
    private Security_First_New_Section_Activity mSecurity_first_new_section_activity;
    /**
     * Absolute path of the same camera target file as a string; onActivityResult uses it on SDK 21
     * and below.
     */
    private String filePaths="";
    private int request=0;
    /**
     * Compressed photo to upload; null means no photo is attached, and addVisitorChecking refuses
     * to submit until it is set.
     */
    File mFile=null;
    /**
     * Layout from the host activity rather than this fragment, used as the anchor for every
     * displayAlert call.
     */
    View mView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBlockDetailArrayList= new ArrayList<>();
        mNoOfUserList= new ArrayList<>();
        // Keeps the application context, which outlives this fragment's activity.
        context=getActivity().getApplicationContext();
        // Loading indicator handed to the block-list request in getBlockData.
        mProgressFlower=CommonObject.loadingDialog(getActivity(),getString(R.string.plz_wait_loading_text));
        // The host activity must be this exact class or the cast throws ClassCastException.
        mSecurity_first_new_section_activity= (Security_First_New_Section_Activity) getActivity();
        // Must run before onCreateView, which binds mNoOfUserList to the visitor-count spinner.
        setAdapterLoop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_visitor_register, container, false);
        // Looked up on the activity, so the activity layout must contain this id or alerts get a
        // null anchor.
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        spinnerBlockUnit=(Spinner)rootView.findViewById(R.id.spinnerBlockUnit);
        spinnerNoVisitor=(Spinner)rootView.findViewById(R.id.spinnerNoVisitor);
        editVisitorName=(EditText)rootView.findViewById(R.id.editVisitorName);
        editVisitorNumber=(EditText)rootView.findViewById(R.id.editVisitorNumber);
        editVisitorPlateNo=(EditText)rootView.findViewById(R.id.editVisitorPlateNo);
        registerVisitorCardView=(TextView)rootView.findViewById(R.id.viewVisitorCardView);
        imageBlockArrow=(ImageView)rootView.findViewById(R.id.imageBlockArrow);
        imageAraowNo=(ImageView)rootView.findViewById(R.id.imageAraowNo);
        attachCardView=(TextView)rootView.findViewById(R.id.attachCardView);
        spinnerNoVisitor.setAdapter(new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_1, mNoOfUserList));

        // The block spinner is disabled so direct touches do nothing; the arrow image opens it
        // through performClick instead.
        spinnerBlockUnit.setEnabled(false);
         spinnerBlockUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Skips the cast while no blocks are loaded; once loaded, the adapter's getItem
                 // returns the BlockDetail at this position.
                 if(mBlockDetailArrayList.size()>0) {
                     mBlockDetail = (BlockDetail) parent.getItemAtPosition(position);
                 }
             }

             @Override
             public void onNothingSelected(AdapterView<?> parent) {

             }
         });
        spinnerNoVisitor.setEnabled(false);
        spinnerNoVisitor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the chosen count as text, for example "3"; "0" is rejected later by
                // addVisitorChecking.
                sNoUser= parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        imageBlockArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerBlockUnit.performClick();
            }
        });
        imageAraowNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               spinnerNoVisitor.performClick();
            }
        });
        attachCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImagesDialog();
            }
        });
        registerVisitorCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVisitorChecking();
            }
        });
       // Starts the block download as soon as the view exists, so the spinner fills while the user
       // types.
       getBlockData();
        return rootView;
    }
    /**
     * Runs the checks in order and shows only the first failure, so a user with several empty
     * fields sees one message at a time. The upload starts only when the device is online, name,
     * ID and plate are non-blank after trimming, the count is not "0", a compressed photo exists
     * and a block was chosen.
     */
    public void addVisitorChecking()
    {
        if(!CommonObject.checkInternet(getActivity())){
            CommonObject.displayAlert(getActivity(),mView,getString(R.string.internet_not_working),80);
        }
        else if(editVisitorName.getText().toString().trim().equals("")){
            CommonObject.displayAlert(getActivity(),mView,"Please Enter Name",81);
        }
        else if(editVisitorNumber.getText().toString().trim().equals("")){
            CommonObject.displayAlert(getActivity(),mView,"Please Enter Identification No.",81);
        }
        else if(editVisitorPlateNo.getText().toString().trim().equals("")){
            CommonObject.displayAlert(getActivity(),mView,"Please Enter Plate No.",81);
        }
        else if(sNoUser.equals("0")){
            // Rejects a count of zero, so an accepted submission carries 1 to 29 visitors.
            CommonObject.displayAlert(getActivity(),mView,"Please Number Of Visitor",81);
        }
        else if(mFile==null){
            CommonObject.displayAlert(getActivity(),mView,"Please Select Image",81);
        }
        else if(mBlockDetail==null){
            CommonObject.displayAlert(getActivity(),mView,"Please Select Block/Unit",81);
        }

        else{
          addVisitorToServer();
        }
    }

    /**
     * Uploads the visitor form and photo on a background thread and updates the UI before and
     * after. The text fields are read in onPreExecute on the UI thread, because doInBackground
     * must not touch the EditTexts.
     */
    @SuppressLint("StaticFieldLeak")
    void addVisitorToServer()
    {
        new AsyncTask<String, String, String>() {

            protected void onPreExecute() {
                super.onPreExecute();

                sName= editVisitorName.getText().toString().trim();
                sIdNo= editVisitorNumber.getText().toString().trim();
                sPlateNo= editVisitorPlateNo.getText().toString().trim();
                // A horizontal bar from 0 to 100 that cannot be cancelled, so the user cannot
                // leave the form mid-upload; it is dismissed in onPostExecute's finally block.
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setTitle("Uploading file ");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Values arrive as strings from publishProgress in doInBackground, for example
                // "25", and are parsed back to an int for the bar.
                mProgressDialog.setProgress(Integer.parseInt(values[0]));
            }

            @Override
            protected String doInBackground(String... params) {
                // Date is sent as year/month/day with slashes, and time in 12-hour form with an
                // AM/PM marker, both taken from the same Date instance so they agree.
                SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                final MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                client = new OkHttpClient();
                    mMultiBuilder = new MultipartBody.Builder();
                    Date mDate= new Date();
                String dateStr = mDateFormat.format(mDate);
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("hh:mm a");
                String timeSt = mSimpleDateFormat.format(mDate);
                client = new OkHttpClient();
                mMultiBuilder = new MultipartBody.Builder();
                // Text fields go on mMultiBuilder first, then the file part is appended to the
                // same builder; the request body is built from it afterwards. This read needs
                // mBlockDetail, which addVisitorChecking already required to be non-null.
                mMultiBuilder.addFormDataPart("block",mBlockDetail.getBlock())
                        .addFormDataPart("b_id",mBlockDetail.getB_id())
                        .addFormDataPart("name", sName)
                        .addFormDataPart("id_number", sIdNo)
                        .addFormDataPart("car_plate", sPlateNo)
                        .addFormDataPart("pax",  sNoUser)
                        .addFormDataPart("date",  dateStr)
                        .addFormDataPart("time",  timeSt)
                        .addFormDataPart("so_id",  SecurityDataModel.getInstance().getSecurityOfficerId())
                        .setType(MultipartBody.FORM)
                        .build();

                // Wraps mFile so the body reports bytes written as it streams.
                mMultiBuilder.addFormDataPart("file", "image.png", new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                            @Override
                            public void transferred(long num_bytes, long total) {
                                // Casting to float before dividing avoids integer division; 512 of
                                // 2048 bytes gives 0.25 × 100, so the bar receives "25".
                                Long percentage_used = (long) (((float) num_bytes / total)*100);
                                Log.e("% ", "" + percentage_used);
                                publishProgress("" +percentage_used);
                            }
                        }));


                RequestBody mRequestBody = mMultiBuilder.build();
                Request v_request = new Request.Builder().url("https://app.example/management/api/security/visitor_add.php").post(mRequestBody).build();

                try {
                    client = new OkHttpClient();
                    client.writeTimeoutMillis();
                    // A blocking call, which is safe here only because it runs on the AsyncTask's
                    // worker thread.
                    Response response = client.newCall(v_request).execute();
                     // The whole response body is read into a string before the body is closed.
                     responseString = response.body().string();
                    response.body().close();

                } catch (Exception e) {
                    // Any network or read failure yields null, which onPostExecute turns into the
                    // generic error alert.
                    responseString = null;
                    e.printStackTrace();
                }


                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getServerLogin>>>", " " + result);
                    // Cleared on every response, success or not, so a retry needs the photo
                    // attached again.
                    mFile=null;
                    // a failed request leaves no response; treat it as unparsable
                    JSONObject obj = new JSONObject(result != null ? result : "");
                    // A "message" of "success" closes this form by popping the back stack; either
                    // way the server's "alert" text is shown. A missing key throws JSONException
                    // and falls through to the generic error.
                    if (obj.getString("message").equals("success")) {
                        getActivity().getSupportFragmentManager().popBackStack();

                        CommonObject.displayAlert(getActivity(),mView,obj.getString("alert"),81);
                    } else {
                        CommonObject.displayAlert(getActivity(),mView,obj.getString("alert"),81);
                    }

                }
                catch(JSONException e) {
                    e.printStackTrace();
                    CommonObject.displayAlert(getActivity(),mView,"Error Please Try again",81);

                }
                finally {
                    mProgressDialog.dismiss();
                }
            }
        }.execute();
    }
    /**
     * Builds and shows a dialog offering gallery or camera as the photo source. Each option first
     * dismisses the dialog and then starts its own activity for result, so the photo comes back
     * through onActivityResult.
     */
    public void getImagesDialog() {
        // Screen width in pixels; the dialog is later sized to this width minus 10.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        dialogBuilder = new AlertDialog.Builder(getActivity());
        inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.dialoggridimage, null);
        final ImageView imageCross = (ImageView) view.findViewById(R.id.imageCross);
        final TextView textPhoto= (TextView)view.findViewById(R.id.textPhoto);
        textSubmitPhoto= (TextView)view.findViewById(R.id.textSubmitPhoto);
        textCamera= (TextView)view.findViewById(R.id.textCamera);
        relativeChooser= (RelativeLayout)view.findViewById(R.id.relativeChooser);
        relativeGallery= (RelativeLayout)view.findViewById(R.id.relativeGallery);
        recyclerGridView = (RecyclerView) view.findViewById(R.id.recyclerImageGallery);
        // Three-column vertical grid with 8-pixel spacing for the gallery area inside the dialog.
        mLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerGridView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerGridView.setLayoutManager(mLayoutManager);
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
                takePhotoGallery();
            }
        });
        textSubmitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeImageFromCamera();
            }
        });
        // The window size is set after create() and before show(), so the width takes effect on
        // the first display.
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setLayout(width - 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }
    /**
     * Fetches the officer's blocks and loads them into the block spinner. Offline, it only shows
     * an alert and leaves the spinner empty. The request sends so_id and reports back through the
     * TaskDelegate callbacks.
     */
    private void getBlockData(){
        if(!CommonObject.checkInternet(getActivity()))
            CommonObject.displayAlert(getActivity(),mView,getString(R.string.internetText),81);
        else {
            builder = new FormBody.Builder();
            builder.add("so_id",String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId()));
            new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
                @Override
                public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                    try {
                        String message = mJsonObject.getString("message");
                        // Only a "success" message refreshes the list; any other message leaves
                        // the current blocks unchanged.
                        if(message!=null && message.equals("success")){
                            JSONArray mJsonArray = mJsonObject.getJSONArray("list");
                            // The list is cleared before refilling so a repeated fetch does not
                            // duplicate blocks.
                            mBlockDetailArrayList.clear();
                            for (int i = 0; i <mJsonArray.length() ; i++) {
                                JSONObject mObject = mJsonArray.getJSONObject(i);
                                // Each entry needs both "b_id" and "block"; a missing key throws
                                // and stops the loop, leaving only the entries added so far.
                                mBlockDetailArrayList.add(new BlockDetail(mObject.getString("b_id"), mObject.getString("block")));
                            }
                            // The callback thread is not assumed to be the UI thread, so the
                            // adapter swap is posted to it.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setBlockAdapter();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTaskWithError(Exception e) {
                    // Failures are only logged, so the spinner stays empty and the user gets no
                    // alert.
                    e.printStackTrace();
                }
            }, "https://app.example/management/api/security/blocks.php",builder, mProgressFlower).execute();


        }
    }
    /**
     * Creates a fresh BlockAdapter over the shared block list and attaches it on the UI thread.
     * Attaching an adapter lets the spinner select its first item, which fires the listener that
     * sets mBlockDetail.
     */
    void setBlockAdapter()
    {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBlockAdapter = new BlockAdapter(getActivity(), mBlockDetailArrayList );
                spinnerBlockUnit.setAdapter(mBlockAdapter);
            }
        });
    }

    /**
     * Adds the strings "0" to "29", 30 entries in all; calling it twice would add every count a
     * second time.
     */
    public void setAdapterLoop() {
        for (int i = 0; i < 30; i++) {
            mNoOfUserList.add("" + i);
        }
    }
    /**
     * Lets the user choose any image app through a chooser; the result arrives in onActivityResult
     * under PICK_IMAGE.
     */
    private void pickImage()
    {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), PICK_IMAGE);
    }
    private void takeImageFromCamera(){
        alertDialog.dismiss();
        dispatchTakePictureIntent();
    }
    private void takePhotoGallery(){
        alertDialog.dismiss();
        pickImage();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {
            case PICK_IMAGE:
                request=PICK_IMAGE;
                if(resultCode == Activity.RESULT_OK){
                    if(data != null){
                        // The gallery returns a content URI, which is passed to the compressor as
                        // its string form.
                        new ImageCompressionAsyncTask(getActivity()).execute(data.getData().toString());
                    }else{
                        Toast.makeText(getActivity(), "Failed to load", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case REQUEST_IMAGE_CAPTURE:
                request=REQUEST_IMAGE_CAPTURE;

                if(resultCode == Activity.RESULT_OK){
                    try{

                        // Both branches compress the same camera file: image is the File and
                        // filePaths is its path, both set by createImageFile.
                        if(Build.VERSION.SDK_INT>21) {
                            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                    "com.vadevelopment.Questmanagement.fileprovider",image);
                            new ImageCompressionAsyncTask(getActivity()).execute(image.getAbsolutePath());

                        } else {
                            new ImageCompressionAsyncTask(getActivity()).execute(filePaths);
                        }

                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Failed to load", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    /**
     * Converts the file from getOutputMediaFile into a file URI for the given media type.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }
    /**
     * Makes sure the app's internal media folder exists and returns a file named IMG_ followed by
     * a yyyyMMdd_HHmmss timestamp and .jpg. It returns null if the folder cannot be created or the
     * type is not MEDIA_TYPE_IMAGE.
     */
    private File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(CommonObject.INTERNAL_PATH);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("tag", "Oops! Failed create "
                        + CommonObject.INTERNAL_PATH + " directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }
    /**
     * Launches the camera only when some app can handle the capture intent and a target file could
     * be prepared. Otherwise it returns silently, so the user sees nothing happen.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Clears the intent's flags before the output URI is attached.
                takePictureIntent.setFlags(0);

                // A FileProvider content URI gives the camera app a location to write the
                // full-size photo; the authority must match the provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                            "com.vadevelopment.Questmanagement.fileprovider",photoFile);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE);
            }
        }
    }
    /**
     * Prepares a path under a Management folder on external storage, named JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp plus "_.jpg". No file is written here; the camera app creates it
     * at that path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(path);
            // mkdir creates one level only and its result is ignored, so an existing folder is
            // fine.
            storageDir.mkdir();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Stores the target in both image and filePaths, which onActivityResult reads once the
        // camera returns.
        image = new File(storageDir , imageFileName+".jpg");
        filePaths=image.getAbsolutePath();

        return image;
    }
    /**
     * View holder kept in each row's tag so recycled rows skip findViewById.
     */
    static class ListItemHolder
    { TextView textBlockItem; }
    /**
     * Spinner adapter that shows each block's name. The superclass is given no list, so getCount
     * and getItem are overridden to read mBlockDetails directly.
     */
    class BlockAdapter
            extends ArrayAdapter<BlockDetail> {
        List<BlockDetail> mBlockDetails;
        private LayoutInflater layoutInflater;
        private static final int layoutID = R.layout.item_text;

        public BlockAdapter(Context context, List<BlockDetail> mList) {
            super(context, layoutID);
            layoutInflater = (LayoutInflater) getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Keeps the caller's list by reference rather than copying it.
            mBlockDetails = mList;
        }

        public int getCount() {
            return mBlockDetails.size();
        }

        /**
         * Reuses convertView when the spinner supplies one, inflating and tagging a new row only
         * when it is null, then sets the row text to the block name.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent, boolean isDropDown) {
            BlockDetail blockDetail = mBlockDetails.get(position);
            View row = convertView;
            ListItemHolder holder;
            if (row == null) {
                row = layoutInflater.inflate(layoutID, parent, false);
                holder = new ListItemHolder();
                holder.textBlockItem = (TextView) row.findViewById(R.id.textSpinner);
                row.setTag(holder);
            } else {
                holder = (ListItemHolder) row.getTag();
            }
            holder.textBlockItem.setText(blockDetail.getBlock());
            return row;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent, true);
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent, false);
        }


        @Nullable
        public BlockDetail getItem(int position) {
            return mBlockDetails.get(position);
        }

        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }
    }
    /**
     * Compresses the chosen image off the UI thread and stores the result in mFile. The
     * constructor argument is not kept; the task uses the fragment's getActivity() instead.
     */
    @SuppressLint("StaticFieldLeak")
    class  ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
        CommonObject mCommonUtil= new CommonObject();
        private  Bitmap bitmap;
        public ImageCompressionAsyncTask(Context mContext) {
        }


        protected Bitmap doInBackground(String... params) {
            // compressImage receives either a content URI string from the gallery or a file path
            // from the camera, and returns the compressed file's path.
            filePath =  mCommonUtil.compressImage(getActivity(),params[0]);
            // mFile is set as soon as compression returns, before decoding, so the submit check
            // accepts the photo even if the decode below fails.
            mFile= new File(filePath);
            Uri compressUri;
            try {
                compressUri = Uri.fromFile(mFile);
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), compressUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }
}
