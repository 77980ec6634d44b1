/*
 * Lets a tenant report a defect: it loads the defect areas and defect types for the tenant's block
 * into two spinners, collects photos from the device gallery or the camera, and posts everything
 * as one multipart request. onResume starts getDefectAndReason, which fills mAreaList and
 * mReasonList and rebuilds the spinner adapters, while the spinner listeners keep sDefectArea and
 * sDefectReason in step with the chosen rows. The attach button opens a dialog whose gallery and
 * camera paths both end by updating selectedDataArrayList, the list that the badge counts and that
 * uploadData sends. Pressing Done runs uploadWithSubmit, which validates the form before
 * uploadData posts it in an AsyncTask, driving a progress dialog and, on success, replacing the
 * back stack with a ViewDetailFragment. The arguments must carry "floorFilePath", because that
 * file is attached to every upload as the "floor" part.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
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
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.lanvivo.managment.utility.ImageData;
import com.lanvivo.managment.utility.RecyclerGalleryImageAdapter;
import com.lanvivo.managment.utility.UploadRequestBody;
import com.james.Questmanagement.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * <h1>AddDefectFragment</h1>
 * <p>AddDefectFragment provided tenant to add a defect.</p>
 *
 * @see Fragment
 */
public class AddDefectFragment extends Fragment {

    /**
     * Views bound in onCreateView; attach_Text opens the image dialog and textDone submits the
     * form.
     */
    TextView attach_Text,textDone,textBlock;
    ImageView imageAraow,imageAraow4;
    Spinner defect_spinner,reason_spinner;
    ArrayAdapter mArrayAdapterArea, mArrayAdapterReason;

    private CommonObject mCommonObject;
    private View mLayout;

    /**
     * Form builder for the area/type lookup request, recreated on each getDefectAndReason run.
     */
    private FormBody.Builder builder;
    private OkHttpClient client;
    /**
     * Horizontal 0–100 upload progress dialog, fed percentages by uploadData's progress callbacks
     * and not cancelable by the user.
     */
    private ProgressDialog pDialog;
    private MultipartBody.Builder mMultiBuilder;

    EditText editRemark;

    /**
     * Holds whichever JSON array getDefectAndReason is currently reading, first "area" and then
     * "type".
     */
    private JSONArray mJsonArray;
    private ArrayList<String> mAreaList, mReasonList;

    /**
     * sDefectArea and sDefectReason hold the chosen spinner texts ("" while the hint row at
     * position 0 is shown); sReason is the trimmed remark, read just before each upload.
     */
    private String sDefectArea, sDefectReason, sReason;
    /**
     * Raw server reply, written by both the lookup task and the upload task.
     */
    private String responseString;
    private ACProgressFlower mAcProgressFlower;

    private CommonObject commonObject;

    private View view;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;

    private LayoutInflater inflater;
    private RecyclerView gallaryRecycler;
    private GridLayoutManager mLayoutManager;

    private RelativeLayout relativeChooser, relativeGallery, selectImageCountRelative;
    /**
     * Backs the gallery grid: refilled from the MediaStore by getImageList and appended to by
     * addCaptureImage after each camera shot.
     */
    private ArrayList<ImageData> mImageDataArrayList;
    public RecyclerGalleryImageAdapter mRecyclerGalleryImageAdapter;

    public TextView textSubmit, textCamera, textSubmitPhoto;
    private TextView txt_notify;

    /**
     * selectedDataArrayList is what gets uploaded and counted. mImageDataArrayList backs the
     * gallery grid. mSetterArrayList feeds the preview dialog.
     */
    ArrayList<ImageData> selectedDataArrayList;
    private ArrayList<DefectDataModel> mSetterArrayList;
    Context context;

    /**
     * Floor image sent as the "floor" multipart part with every upload.
     */
    File mFloorFile;

    /**
     * Prepares the shared lists and dialogs before any view exists, so the click handlers set up
     * later can use them straight away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedDataArrayList = new ArrayList<>();

        // The application context outlives this fragment and is used for string lookups and the
        // network check.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);

        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),
                CommonObject.getStringRes(context, R.string.plz_wait_loading_text));

        mImageDataArrayList = new ArrayList<>();
        // Configured here but shown only in uploadData's onPreExecute and dismissed in its
        // onPostExecute.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle(getResources().getString(R.string.uploading_dialog_title));
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);

        // new File throws a NullPointerException if the arguments lack "floorFilePath", so callers
        // must always supply it.
        mFloorFile = new File(getArguments().getString("floorFilePath"));

        mCommonObject = new CommonObject();

    }

    /**
     * Binds the form, starts the spinners with only their hint rows, and wires the attach, submit,
     * arrow and badge clicks.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.adddefectphoto, container, false);

        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        // Block name comes from the shared preferences filled elsewhere, with "" when it is
        // absent.
        textBlock.setText(CommonObject.preferences.getString("blockName", ""));

        // The snackbar anchor comes from the host activity's layout, not from this fragment's
        // view.
        mLayout = getActivity().findViewById(R.id.mRelativeLayout);
        textDone = (TextView) rootView.findViewById(R.id.textDone);
        attach_Text = (TextView) rootView.findViewById(R.id.attach_Text);
        defect_spinner = (Spinner) rootView.findViewById(R.id.defect_spinner);
        reason_spinner = (Spinner) rootView.findViewById(R.id.reason_spinner);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);

        commonObject = new CommonObject();

        // Done always goes through uploadWithSubmit, so validation runs before any network call.
        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadWithSubmit(selectedDataArrayList);
            }
        });

        // Spinner Drop down elements
        mAreaList = new ArrayList<>();
        // Index 0 of each list is a hint row; the selection listeners treat position 0 as "nothing
        // chosen".
        mAreaList.add(getString(R.string.select_defect_area));

        mReasonList = new ArrayList<>();
        mReasonList.add(getString(R.string.select_type_of_defect));

        // Spinners start disabled; the arrow icons below open them through performClick instead.
        defect_spinner.setEnabled(false);
        reason_spinner.setEnabled(false);

        attach_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImagesDialog();
            }
        });

        // The arrow images act as openers for the spinners next to them.
        imageAraow = (ImageView) rootView.findViewById(R.id.imageArrow);
        imageAraow4 = (ImageView) rootView.findViewById(R.id.imageAraow4);
        defect_spinner.setEnabled(false);
        reason_spinner.setEnabled(false);

        imageAraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defect_spinner.performClick();

            }
        });

        imageAraow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reason_spinner.performClick();

            }
        });

        // Keeps sDefectArea in step with the chosen row, e.g. picking row 2 stores its text, while
        // going back to row 0 clears it to "" so validation fails.
        defect_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the hint row, not a real area.
                if (position != 0) {
                    sDefectArea = parent.getItemAtPosition(position).toString();
                    Log.i("defect>>", sDefectArea);
                } else {
                    // Greys the hint text so it reads as a placeholder.
                    sDefectArea = "";
                    ((TextView) view).setTextColor(getResources().getColor(R.color.greyline));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same rule as the area spinner, applied to sDefectReason.
        reason_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    sDefectReason = parent.getItemAtPosition(position).toString();
                    Log.i("defectReason>>", sDefectReason);
                } else {
                    sDefectReason = "";
                    ((TextView) view).setTextColor(getResources().getColor(R.color.greyline));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The badge appears once images are chosen, and tapping it previews them from
        // mSetterArrayList.
        selectImageCountRelative = (RelativeLayout) rootView.findViewById(R.id.selectImageCountRelative);
        selectImageCountRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCommonObject.getImageDialog(AddDefectContainer.mAddDefectContainer, mSetterArrayList).show();
            }
        });

        txt_notify = (TextView) rootView.findViewById(R.id.txt_notify);

        return rootView;
    }

    /**
     * Lookups run on every resume, so the spinner lists are refreshed each time the screen returns
     * to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Without a connection only an alert is shown, and the spinners keep their previous lists.
        if (CommonObject.checkInternet(getActivity())) {
            getDefectAndReason();
        } else {
            CommonObject.displayAlert(getActivity(), mLayout,
                    CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Validates in a fixed order (at least one image, then connectivity, then area, then type) and
     * shows one alert for the first check that fails.
     */
    public void uploadWithSubmit(ArrayList<ImageData> selectedItems) {

        // An empty image list stops here, before the connectivity check runs.
        if (selectedItems.size() == 0) {

            CommonObject.displayAlert(getActivity(), mLayout,
                    getResources().getString(R.string.plz_select_image), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        } else {

            if (CommonObject.checkInternet(getActivity())) {

                // An empty or null sDefectArea means the hint row is still selected or no lookup
                // has finished yet.
                if (mAreaList.size() == 0 || sDefectArea == null || sDefectArea.isEmpty()) {

                    CommonObject.displayAlert(getActivity(), mLayout,
                            getResources().getString(R.string.plz_select_defect_area), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                } else if (mReasonList.size() == 0 || sDefectReason == null || sDefectReason.isEmpty()) {

                    CommonObject.displayAlert(getActivity(), mLayout,
                            getResources().getString(R.string.plz_select_reason), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                } else {
                    // Only a fully valid form reaches the upload.
                    uploadData(getActivity(), mLayout, selectedItems);
                }

            } else {
                CommonObject.displayAlert(getActivity(), mLayout,
                        CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    /**
     * Builds the attach dialog, which offers two choices: the gallery button loads device photos
     * into the grid, and the camera button closes the dialog and starts a capture.
     */
    public void getImagesDialog() {
        // Screen width in pixels, later used to size the dialog to 10 pixels narrower than the
        // display.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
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
        // Three-column vertical grid for the gallery thumbnails.
        mLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        gallaryRecycler.addItemDecoration(new GridSpacingItemDecoration(8));
        gallaryRecycler.setLayoutManager(mLayoutManager);

        dialogBuilder.setView(view);
        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Loads the photo list off the main thread; showImageInDialog then swaps the chooser for
        // the grid.
        textPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageList();
            }
        });

        // Confirms the gallery choice: the checked items replace selectedDataArrayList outright,
        // so earlier camera captures are no longer part of the upload.
        textSubmitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapter exists only after the gallery has been loaded through textPhoto.
                ArrayList<ImageData> selectedItems = mRecyclerGalleryImageAdapter.getCheckedList();
                selectedDataArrayList = new ArrayList<>();
                selectedDataArrayList = selectedItems;

                // The preview list is rebuilt from scratch to match the new selection, e.g. 3
                // checked images give a badge of "3" and 3 preview entries.
                mSetterArrayList = new ArrayList<>();
                if (selectedDataArrayList.size() > 0) {
                    selectImageCountRelative.setVisibility(View.VISIBLE);
                    txt_notify.setText("" + selectedDataArrayList.size());

                    for (ImageData imageData : selectedDataArrayList) {
                        mSetterArrayList.add(new DefectDataModel(imageData.getImage_path()));
                    }

                } else {
                    selectImageCountRelative.setVisibility(View.GONE);
                }

                alertDialog.dismiss();
            }
        });


        // The dialog is closed before the camera app opens; the result comes back in
        // onActivityResult.
        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                dispatchTakePictureIntent();
            }
        });

        // The window size is set after create() and before show(), giving a width of the screen
        // width minus 10 and a height that wraps the content.
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setLayout(width - 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    /**
     * Running counter used as the id text of each captured image, e.g. the third capture gets id
     * "3".
     */
    int captureCount = 0;

    /**
     * Handles only camera results that came back OK; any other result goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // REQUEST_IMAGE_CAPTURE matches the request code passed to startActivityForResult in
        // dispatchTakePictureIntent.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {

            captureCount++;
            ArrayList<ImageData> mCaptureData = new ArrayList<>();

            try {
                // On API 21 and below the stored path string is used; above it the path is read
                // from the image field. Both were set together by createImageFile.
                if (Build.VERSION.SDK_INT <= 21) {
                    selectedDataArrayList.add(new ImageData((captureCount + ""), filePaths));
                    mCaptureData.add(new ImageData((captureCount + ""), filePaths));
                } else {
                    // Builds a content URI for the captured file through the app's FileProvider;
                    // the return value is not used.
                    FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement.fileprovider", this.image);
                    selectedDataArrayList.add(new ImageData((captureCount + ""), image.getAbsolutePath()));
                    mCaptureData.add(new ImageData((captureCount + ""), filePaths));
                }
            } catch (Exception e) {
                // On failure only a toast is shown, and addCaptureImage still runs below with
                // whatever mCaptureData holds.
                Toast.makeText(getActivity(), "Failed to load", Toast.LENGTH_SHORT).show();
            }
            // Passes the new capture to the gallery list and badge update.
            addCaptureImage(mCaptureData);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * <h>uploadData</h>
     *
     * <p>
     * upload tenant data like defect area, defect reason, add remark and images
     * on server.
     * </p>
     *
     * @param mList its come from parameter that contain all image which user want to upload to server
     */

    @SuppressLint("StaticFieldLeak")
    public void uploadData(final Context ctx, final View mView, final ArrayList<ImageData> mList) {

        // The background step builds and sends the request, publishProgress carries upload
        // percentages to the dialog, and onPostExecute parses the reply on the main thread.
        AsyncTask<String, String, String> mAsyncTask = new AsyncTask<String, String, String>() {


            @Override
            protected String doInBackground(String... arg0) {

                final MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                client = new OkHttpClient();
                mMultiBuilder = new MultipartBody.Builder();

                // Today's date in day/month/year form is sent as the "date" field.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                String dateStr = curFormater.format(c.getTime());

                try {
                    // Text fields come from the spinner choices, the remark captured in
                    // onPreExecute, and values stored in the shared preferences, each with "" as
                    // the fallback. FORM makes the request multipart/form-data.
                    mMultiBuilder.addFormDataPart("type", "client")
                            .addFormDataPart("date", dateStr)
                            .addFormDataPart("area", sDefectArea)
                            .addFormDataPart("contact", CommonObject.preferences.getString("ownerContact", ""))
                            .addFormDataPart("reason", sDefectReason)
                            .addFormDataPart("remark", sReason)
                            .addFormDataPart("block", CommonObject.preferences.getString("blockName", ""))
                            .addFormDataPart("b_id", CommonObject.preferences.getString("blockID", ""))
                            .addFormDataPart("tid", CommonObject.preferences.getString("tid", ""))
                            .addFormDataPart("lati", CommonObject.preferences.getString("latitude", ""))
                            .addFormDataPart("longi", CommonObject.preferences.getString("longitude", ""))
                            .setType(MultipartBody.FORM).build();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < mList.size(); i++) {

                    // Each image is first passed through compressImage, and the file at the
                    // returned path is the one uploaded, not the original.
                    File mFile = new File(commonObject.compressImage(getActivity(), mList.get(i).getImage_path()));

                    // Each image goes in once, as the named part file[i]; its UploadRequestBody's
                    // write callbacks drive the progress bar.
                    mMultiBuilder
                            .addFormDataPart("file[" + i + "]", "image" + i + ".png", new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                                @Override
                                public void transferred(long num, long size) {
                                    // Converts bytes written to a whole percentage, e.g. 512 of
                                    // 2048 bytes gives 0.25 × 100 = 25; the cast drops fractions,
                                    // so 99.9 shows as 99.
                                    Long percentage_used = ((long) (((float) num / (float) size) * 100));
                                    Log.e("% ", "" + percentage_used);
                                    String[] ss = {percentage_used + ""};
                                    publishProgress(ss);
                                }
                            }))
                            .build();
                }

                // The floor file is attached after all the defect images, under its own part name.
                if (mFloorFile != null){

                    mMultiBuilder
                            .addFormDataPart("floor", "image.png", new UploadRequestBody(mFloorFile, "image/*", new UploadRequestBody.ProgressListener() {
                                @Override
                                public void transferred(long num, long size) {
                                    Long percentage_used = ((long) (((float) num / (float) size) * 100));
                                    Log.e("% ", "" + percentage_used);
                                    String[] ss = {percentage_used + ""};
                                    publishProgress(ss);
                                }
                            }))
                            .build();
                }

                // Cleared first so that a failed call returns null instead of a reply from an
                // earlier request.
                responseString = null;
                try {

                    // Builds the final body from every part added above.
                    RequestBody formBody = mMultiBuilder.build();

                    Request request = new Request.Builder()
                            .url("https://backend.example/management/api/tenant/add_defect.php")
                            .post(formBody)
                            .build();

                    try {
                        client = new OkHttpClient();
                        client.writeTimeoutMillis();

                        // execute() blocks this background thread until the server answers or the
                        // call fails.
                        Response response = client.newCall(request).execute();

                        // The body is read fully as a string before it is closed.
                        responseString = response.body().string();
                        response.body().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // null here means the call failed; onPostExecute then falls into its catch branch.
                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                // Each published value is the whole-number percentage string built in transferred.
                pDialog.setProgress((Integer.parseInt(progress[0])));
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                try {
                    // A null result makes the JSONObject parse fail, which leads to the catch
                    // below.
                    Log.i("getServerLogin>>>", result);

                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    pDialog.dismiss();

                    // Only the exact message "success" counts as accepted.
                    if (message != null && message.equals("success")) {

                        // The server echoes the saved defect in "detail", and those values become
                        // the arguments of the detail screen.
                        JSONObject mObj = obj.getJSONObject("detail");

                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_updated_succesfully), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                        Bundle mBundle = new Bundle();
                        mBundle.putString("did", mObj.getString("did"));
                        mBundle.putString("block", mObj.getString("block"));
                        mBundle.putString("owner_contact", mObj.getString("contact"));
                        mBundle.putString("reason", mObj.getString("reason"));
                        mBundle.putString("remark", mObj.getString("remark"));

                        ViewDetailFragment mDetailFragment = new ViewDetailFragment();
                        mDetailFragment.setArguments(mBundle);

                        // Clears the whole back stack before showing the detail fragment, so going
                        // back does not return to this form.
                        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        AddDefectContainer.mAddDefectContainer.displayView(mDetailFragment);

                    } else {

                        // Two known server alert texts map to localized messages; any other text,
                        // or a missing "alert", ends in the generic error.
                        String mMsg = obj.getString("alert");
                        switch (mMsg) {
                            case "You are banned for submitting by Admin.":
                                CommonObject.displayAlert(ctx, mView, getString(R.string.alert_you_are_banned_by_admin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            case "You have reached Max limit for today.":
                                CommonObject.displayAlert(ctx, mView, getString(R.string.alert_you_have_reached_max_limit_for_today), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            default:
                                CommonObject.displayAlert(ctx, mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // the dialog is not cancelable, so close it when the response can't be read
                    pDialog.dismiss();
                    CommonObject.displayAlert(ctx, mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog.show();
                // Read on the main thread before doInBackground starts, so the "remark" part gets
                // the current text of the field.
                sReason = editRemark.getText().toString().trim();
            }
        };
        // Runs with no arguments; the data comes from fields and from the captured parameters.
        mAsyncTask.execute();
    }


    /**
     * <h>addCaptureImage</h>
     *
     * <p>
     * addCaptureImage is responsible for add image which is coming from parameter
     * </p>
     *
     * @param mCaptureImageList its come from parameter that contain all image which user want to upload to server
     */

    @SuppressLint("StaticFieldLeak")
    public void addCaptureImage(final ArrayList<ImageData> mCaptureImageList) {

        // Appends the captured images to the gallery list in the background, then refreshes the
        // badge and the preview list on the main thread.
        AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // Adds to the same list that getImageList clears and refills, so a later gallery
                // load drops these entries.
                for (ImageData imageData : mCaptureImageList) {
                    mImageDataArrayList.add(imageData);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The badge stays hidden until selectedDataArrayList holds at least one image.
                if (selectedDataArrayList.size() > 0) {

                    mSetterArrayList = new ArrayList<>();
                    selectImageCountRelative.setVisibility(View.VISIBLE);
                    // The badge counts the whole upload list, not just this capture, and the
                    // preview list is rebuilt from all of it.
                    txt_notify.setText("" + selectedDataArrayList.size());
                    for (ImageData imageData : selectedDataArrayList) {
                        mSetterArrayList.add(new DefectDataModel(imageData.getImage_path()));
                    }
                } else {
                    selectImageCountRelative.setVisibility(View.GONE);
                }
            }
        };
        mAsyncTask.execute();
    }


    /**
     * Request code that ties the camera intent to onActivityResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int MEDIA_TYPE_IMAGE = 5;
    /**
     * image and filePaths are set by createImageFile before the camera starts, and
     * onActivityResult reads them once the photo is taken.
     */
    private File image;
    private String filePaths;

    /* Methods which may help to capture mImage from camera */
    private void dispatchTakePictureIntent() {

        // Standard capture intent; the camera writes the full-size photo to the EXTRA_OUTPUT URI
        // set below.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, and no capture is started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // photoFile stays null and no capture is started
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.setFlags(0);

                // The photo file is shared with the camera app through a FileProvider content URI.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                // Using the fragment's own startActivityForResult sends the result back to this
                // fragment's onActivityResult.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an mImage file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The file name is "JPEG_", then the timestamp, then "_", ending in ".jpg" once the
        // extension is added below.
        String imageFileName = "JPEG_" + timeStamp + "_";

        // If building the directory throws, storageDir stays null and the file is created from its
        // bare name.
        File storageDir = null;
        try {
            // mkdir creates only the last directory level; its result, including when the
            // directory already exists, is ignored.
            String extpath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(extpath);
            storageDir.mkdir();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a File object is created here; the camera app writes the actual file.
        this.image = new File(storageDir, imageFileName + ".jpg");
        // The path string is kept for the older-API branch of onActivityResult.
        filePaths = image.getAbsolutePath();
        return this.image;
    }

    /**
     * Create a file Uri for saving an image or video
     */

    public Uri getOutputMediaFileUri(int type) {

        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image or video
     */

    private File getOutputMediaFile(int type) {

        // Creates the directory tree under CommonObject.INTERNAL_PATH if it is missing.
        File mediaStorageDir = new File(CommonObject.INTERNAL_PATH);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {

            // If the directory can't be created, null is returned and no file is made.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("tag", "Oops! Failed create "
                        + CommonObject.INTERNAL_PATH + " directory");
                return null;
            }
        }

        // Create a mImage file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale
                .getDefault()).format(new Date());
        File mediaFile = null;
        // Any type other than MEDIA_TYPE_IMAGE returns null; a match gives "IMG_" plus the
        // timestamp plus ".jpg" in that directory.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }

        return mediaFile;
    }

    /**
     * <h>getImageList</h>
     *
     * <p>
     * getImageList use to get all list of image that save in phone
     * </p>
     */


    @SuppressLint("StaticFieldLeak")
    public void getImageList() {

        // Reads the device photo list in the background and shows it in the dialog grid when done.
        AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // Only the file path and id columns are fetched, with the newest photos first by
                // date taken.
                String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                final String orderBy = MediaStore.Images.Media.DATE_TAKEN;
                // managedQuery ties the cursor to the activity, which manages its lifecycle.
                Cursor imagecursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, orderBy + " DESC");

                // Clearing first means each load mirrors the MediaStore exactly, without
                // duplicates from earlier loads or captures.
                mImageDataArrayList.clear();

                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // Ids are 1-based positions in the sorted list, e.g. the newest photo gets
                    // "1".
                    mImageDataArrayList.add(new ImageData(((i + 1) + ""), imagecursor.getString(dataColumnIndex)));
                }
                System.out.println("=====> Image Size => " + mImageDataArrayList.size());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread, so the dialog views can be changed here.
                showImageInDialog(mImageDataArrayList);
            }
        };
        mAsyncTask.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void getDefectAndReason() {

        // Fetches the defect areas and types for the tenant's block and rebuilds both spinner
        // adapters from them.
        AsyncTask<Void, String, Void> mAsyncTask = new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                // New lists, so the adapters the spinners still show are not changed under them.
                mAreaList = new ArrayList<>();
                mAreaList.add(getString(R.string.select_defect_area));
                mReasonList = new ArrayList<>();
                mReasonList.add(getString(R.string.select_type_of_defect));
            }

            @Override
            protected Void doInBackground(Void... params) {

                // The block id from preferences is the only field sent.
                builder = new FormBody.Builder();
                builder.add("b_id", CommonObject.preferences.getString("blockID", "")).build();

                try {

                    // hitServerApi blocks, which is why this runs in doInBackground.
                    responseString = CommonObject.hitServerApi(builder, "https://backend.example/management/api/tenant/defect_area.php");
                    Log.i("getArea>>>", responseString);

                    JSONObject obj = new JSONObject(responseString);
                    String message = obj.getString("message");

                    // Any message other than "success" leaves only the hint rows in both lists.
                    if (message != null && message.equals("success")) {

                        // Each entry of "area" contributes its "area" string after the hint row.
                        mJsonArray = obj.getJSONArray("area");

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject mObject = mJsonArray.getJSONObject(i);
                            mAreaList.add(mObject.getString("area"));
                        }

                        // The same array field is reused for "type", whose entries contribute
                        // their "type" strings.
                        mJsonArray = obj.getJSONArray("type");

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject mObject = mJsonArray.getJSONObject(i);
                            mReasonList.add(mObject.getString("type"));
                        }
                    }
                } catch (Exception e) {
                    // Parse or network errors are logged, and the lists keep whatever was added
                    // before the failure.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Creating adapter for spinner
                mArrayAdapterArea = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mAreaList);
                mArrayAdapterReason = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mReasonList);

                // The area and type already chosen stay chosen when the lists are fetched again.
                int area = mAreaList.indexOf(sDefectArea);
                int reason = mReasonList.indexOf(sDefectReason);

                // attaching data adapter to spinner
                defect_spinner.setAdapter(mArrayAdapterArea);
                reason_spinner.setAdapter(mArrayAdapterReason);
                // Index 0 is the hint row and -1 means the earlier choice is gone; either way the
                // spinner keeps its default first row.
                if (area > 0) {
                    defect_spinner.setSelection(area);
                }
                if (reason > 0) {
                    reason_spinner.setSelection(reason);
                }

                // Dismissed even when the lookup failed, because doInBackground catches every
                // exception.
                mAcProgressFlower.dismiss();
            }
        };
        mAsyncTask.execute();
    }

    /**
     * Hides the chooser buttons and shows the grid inside the dialog that getImagesDialog created.
     */
    private void showImageInDialog(ArrayList<ImageData> mArrayList) {
        relativeChooser.setVisibility(View.GONE);
        relativeGallery.setVisibility(View.VISIBLE);

        // A new adapter on each call, so the checked state starts empty every time the gallery is
        // loaded.
        mRecyclerGalleryImageAdapter = new RecyclerGalleryImageAdapter(getActivity(), mArrayList);
        gallaryRecycler.setAdapter(mRecyclerGalleryImageAdapter);
    }
}
