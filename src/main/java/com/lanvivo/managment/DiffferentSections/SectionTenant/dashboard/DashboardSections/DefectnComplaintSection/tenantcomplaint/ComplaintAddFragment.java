/*
 * Screen where a tenant files a complaint: on each resume it fetches the complaint topics for the
 * saved block into a spinner, lets the user check gallery images or take a photo, then validates
 * the form and posts it with the images as one multipart request. Images flow through three lists:
 * mImageDataArrayList feeds the gallery grid, selectedDataArrayList holds what will be uploaded
 * and drives the count badge, and mSetterArrayList mirrors the selected paths for the preview
 * dialog. A topic must have arrived from the server and been picked before submit succeeds.
 * createImageFile must run before the camera returns, because onActivityResult reads the path it
 * stored.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint;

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
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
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
 * getData hands this fragment to AsynchronousTask as its delegate, so the topic request reports
 * back through onTaskEndWithResult or onTaskWithError.
 */
public class ComplaintAddFragment extends Fragment implements AsynchronousTask.TaskDelegate {
    Spinner defect_spinner, reason_spinner;
    ImageView imageAraow, imageAraow4;
    EditText editRemark;
    /**
     * Index 0 is always the "select topic" prompt and server topics follow it, so only spinner
     * positions above 0 are real topics.
     */
    private ArrayList<String> mTopicList;
    private FormBody.Builder builder;
    /**
     * sTopic is set by the spinner listener and reset to "" on the prompt row; sRemark and
     * sLocation are read from the views in the upload task's onPreExecute.
     */
    private String sTopic, sRemark, sLocation;
    ArrayAdapter mArrayAdapter;
    private CommonObject mCommonObject;
    RelativeLayout spinnerLayoutsecond;
    private ACProgressFlower mAcProgressFlower;
    private RecyclerView gallaryRecycler;
    Context context;
    public RecyclerGalleryImageAdapter mRecyclerGalleryImageAdapter;
    public TextView textCamera;
    public TextView textSubmit;
    public TextView textSubmitPhoto;
    private RelativeLayout relativeGallery, selectImageCountRelative;
    private RelativeLayout relativeChooser;
    private GridLayoutManager mLayoutManager;
    private LayoutInflater inflater;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    /**
     * Holds the gallery grid's items; getImageList clears and refills it, and addCaptureImage
     * appends captured photos to it.
     */
    private ArrayList<ImageData> mImageDataArrayList;
    /**
     * Rebuilt from the selected image paths each time the selection changes, and handed to the
     * preview dialog opened from the count badge.
     */
    private ArrayList<DefectDataModel> mSetterArrayList;
    /**
     * The images that uploadWithSubmit sends; the picker dialog replaces it, and each camera
     * capture appends to it.
     */
    ArrayList<ImageData> selectedDataArrayList;
    private TextView txt_notify;
    ComplainContainer mComplainContainer;
    /**
     * Goes up by one on each successful capture and becomes that capture's id, so the second
     * capture gets "2".
     */
    int captureCount = 0;
    /**
     * Request code sent with the camera intent and checked again in onActivityResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int MEDIA_TYPE_IMAGE = 5;
    /**
     * Set by createImageFile before the camera starts and read in onActivityResult as the path of
     * the captured photo.
     */
    private String filePaths;
    private File image;
    private ProgressDialog pDialog;
    private OkHttpClient client;
    private MultipartBody.Builder mMultiBuilder;
    private CommonObject commonObject;
    private String responseString;
    private View view;
    TextView text1;
    private TextView text4;
    private TextView reasonText;
    private EditText locationEditText;
    private View mLayout;
    TextView txt_center;
    TextView textBlock;
    TextView attach_Text;
    TextView textDone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a ComplainContainer; any other host makes this cast throw
        // ClassCastException.
        mComplainContainer = (ComplainContainer) getActivity();
        commonObject = new CommonObject();
        selectedDataArrayList = new ArrayList<>();
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
        mImageDataArrayList = new ArrayList<>();
        // Horizontal 0–100 bar that the user can't dismiss; the upload task feeds it percentages
        // and dismisses it when the response is handled.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle(getResources().getString(R.string.uploading_dialog_title));
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);


    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adddefectphoto, container, false);
        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        // The title view is looked up in the activity's layout, not in the fragment's own view.
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.new_feedback));
        textBlock.setText(CommonObject.preferences.getString("blockName", ""));
        mLayout = getActivity().findViewById(R.id.mRelativeLayout);
        textDone = (TextView) rootView.findViewById(R.id.textDone);
        attach_Text = (TextView) rootView.findViewById(R.id.attach_Text);
        defect_spinner = (Spinner) rootView.findViewById(R.id.defect_spinner);
        reason_spinner = (Spinner) rootView.findViewById(R.id.reason_spinner);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        text1 = (TextView) rootView.findViewById(com.google.android.gms.R.id.text1);
        text1.setText(getResources().getString(R.string.feedBackDetail));
        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the field when clicked, so it gets whichever list the picker
                // or the camera left there last.
                uploadWithSubmit(selectedDataArrayList);
            }
        });


        // Both spinners are disabled here; the arrow images below call performClick on them
        // instead.
        defect_spinner.setEnabled(false);
        reason_spinner.setEnabled(false);
        attach_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImagesDialog();
            }
        });
        imageAraow = (ImageView) rootView.findViewById(R.id.imageArrow);
        imageAraow4 = (ImageView) rootView.findViewById(R.id.imageAraow4);
        defect_spinner.setEnabled(false);
        reason_spinner.setEnabled(false);
        imageAraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defect_spinner.performClick();
            }
        });
        imageAraow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason_spinner.performClick();
            }
        });
        spinnerLayoutsecond = (RelativeLayout) rootView.findViewById(R.id.spinnerLayoutsecond);
        // The second spinner row stays hidden and the location is typed into locationEditText,
        // which is made visible below.
        spinnerLayoutsecond.setVisibility(View.GONE);
        defect_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt row: sTopic is cleared so uploadWithSubmit rejects the
                // form, and the prompt text is greyed.
                if (position != 0) {
                    sTopic = parent.getItemAtPosition(position).toString();
                    Log.i("defect>>", sTopic);
                } else {
                    sTopic = "";
                    ((TextView) view).setTextColor(getResources().getColor(R.color.greyline));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        selectImageCountRelative = (RelativeLayout) rootView.findViewById(R.id.selectImageCountRelative);
        selectImageCountRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview of the selected images from mSetterArrayList, which is rebuilt
                // on each selection or capture.
                mCommonObject.getImageDialog(mComplainContainer, mSetterArrayList).show();
            }
        });
        txt_notify = (TextView) rootView.findViewById(R.id.txt_notify);
        reasonText = (TextView) rootView.findViewById(R.id.reasonText);
        text4 = (TextView) rootView.findViewById(R.id.text4);
        locationEditText = (EditText) rootView.findViewById(R.id.locationEditText);


        text4.setText(getResources().getString(R.string.feedBackTopic));
        reasonText.setText(getResources().getString(R.string.locationWord));
        locationEditText.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Topics reload on every resume, including the return from the camera; onTaskEndWithResult
        // then restores the earlier choice by its text.
        getData(mAcProgressFlower);
    }

    /**
     * mObject is passed through to AsynchronousTask unchanged; onResume passes the loading dialog
     * here.
     */
    private void getData(Object mObject) {
        if (CommonObject.checkInternet(getActivity())) {
            builder = new FormBody.Builder();
            // Sends the stored block id as b_id; the builder itself goes to the task, and the body
            // returned by build() here is not kept.
            builder.add("b_id", CommonObject.preferences.getString("blockID", "")).build();
            AsynchronousTask mTask = new AsynchronousTask(getActivity(), ComplaintAddFragment.this, "https://questmanagement.example/management/api/tenant/complain_topic.php", builder, mObject);
            mTask.execute();
        } else {
            CommonObject.displayAlert(getActivity(), mLayout, getResources().getString(R.string.internet_not_working), 81);

        }
    }

    @Override
    public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
        try {
            // The "message" value is compared without regard to case, so "Success" is accepted as
            // well.
            if (mJsonObject.getString("message").equalsIgnoreCase("success")) {
                JSONArray mJsonArray = mJsonObject.getJSONArray("topics");
                mTopicList = new ArrayList<>();
                // The prompt row is added first so that server topic i lands at spinner position i
                // + 1.
                mTopicList.add(getString(R.string.select_complain_topic));
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mObject = mJsonArray.getJSONObject(i);
                    mTopicList.add(mObject.getString("topic"));
                }
                mArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mTopicList);
                // The adapter is attached inside runOnUiThread, so the spinner is touched on the
                // main thread whichever thread delivers this callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the earlier choice after a reload: if "Noise" was picked and
                        // now sits at position 3, it is selected again. indexOf gives -1 when
                        // sTopic is "" or no longer listed, and 0 only for the prompt, so neither
                        // case changes the selection.
                        int selected = mTopicList.indexOf(sTopic);
                        defect_spinner.setAdapter(mArrayAdapter);
                        if (selected > 0) {
                            defect_spinner.setSelection(selected);
                        }
                    }
                });


            } else {
                CommonObject.displayAlert(getActivity(), mLayout, mJsonObject.getString("alert"), 81);
            }
        } catch (Exception m) {
            // A malformed response, such as one without "topics", is only printed, and the spinner
            // keeps whatever adapter it already had.
            m.printStackTrace();
        }
    }

    @Override
    public void onTaskWithError(Exception e) {
        // Every task failure shows the same generic alert, whatever the exception.
        CommonObject.displayAlert(getActivity(), mLayout, getResources().getString(R.string.exception_occured), 81);
    }

    /**
     * Builds a new picker dialog on each call: the chooser pane offers gallery or camera, and the
     * gallery pane with the grid appears once getImageList has loaded.
     */
    public void getImagesDialog() {
        // Example: a 1080-pixel-wide display gives a dialog 1070 pixels wide (see the setLayout
        // call below).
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
        // Three columns that scroll vertically.
        mLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);

        // The view is inflated fresh on every call, so each recycler gets exactly one spacing
        // decoration.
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

                // Reads the adapter that showImageInDialog created, so the gallery must have been
                // opened first.
                ArrayList<ImageData> selectedItems = mRecyclerGalleryImageAdapter.getCheckedList();
                selectedDataArrayList = new ArrayList<>();
                // The checked list replaces the whole selection, so photos captured earlier and
                // not checked in the grid are dropped from the upload.
                selectedDataArrayList = selectedItems;
                mSetterArrayList = new ArrayList<>();
                if (selectedDataArrayList.size() > 0) {
                    selectImageCountRelative.setVisibility(View.VISIBLE);
                    // The badge shows the count as text, e.g. "3" when three images are checked;
                    // with none checked the badge is hidden.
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

        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the camera opens; the capture comes back through
                // onActivityResult.
                alertDialog.dismiss();
                dispatchTakePictureIntent();
            }
        });

        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setLayout(width - 10, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed capture is handled; a cancelled camera leaves every list as it was, and
        // other request codes go to the superclass.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            captureCount += 1;
            ArrayList<ImageData> mCaptureData = new ArrayList<>();
            // The capture goes into selectedDataArrayList, which is what gets uploaded and drives
            // the badge, and through addCaptureImage into mImageDataArrayList.
            selectedDataArrayList.add(new ImageData(captureCount + "", filePaths));
            mCaptureData.add(new ImageData(captureCount + "", filePaths));
            addCaptureImage(mCaptureData);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    @SuppressLint("StaticFieldLeak")
    public void addCaptureImage(final ArrayList<ImageData> mCaptureImage) {
        AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {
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
                // Example: after checking two images and then taking one photo, the selection
                // holds 3 entries, so the badge reads "3" and the preview holds 3 paths.
                if (selectedDataArrayList.size() > 0) {
                    mSetterArrayList = new ArrayList<>();
                    selectImageCountRelative.setVisibility(View.VISIBLE);
                    // The badge counts selectedDataArrayList, the images that will be uploaded.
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

    @SuppressLint("StaticFieldLeak")
    public void getImageList() {
        AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                // Asks only for the file path (DATA) and _ID columns, sorted by datetaken
                // descending; managedQuery ties the cursor to the activity.
                Cursor imagecursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, "datetaken DESC");
                // Clearing drops any captured photos that addCaptureImage had appended, so the
                // grid lists only what MediaStore returns.
                mImageDataArrayList.clear();
                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // Ids are 1-based row positions: the newest image gets "1", the next "2", and
                    // so on.
                    mImageDataArrayList.add(new ImageData((i + 1) + "", imagecursor.getString(dataColumnIndex)));

                }

                System.out.println("=====> Image Size => " + mImageDataArrayList.size());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                showImageInDialog(mImageDataArrayList);
            }
        };
        mAsyncTask.execute();
    }


    /**
     * Switches the dialog from the chooser to the grid; a new adapter is made each time, so
     * earlier checkmarks are not carried over.
     */
    private void showImageInDialog(ArrayList<ImageData> mArrayList) {
        relativeChooser.setVisibility(View.GONE);
        relativeGallery.setVisibility(View.VISIBLE);
        mRecyclerGalleryImageAdapter = new RecyclerGalleryImageAdapter(getActivity(), mArrayList);
        gallaryRecycler.setAdapter(mRecyclerGalleryImageAdapter);
    }

    /**
     * Checks run in a fixed order: images present, network up, topic chosen, location non-blank.
     * The first check that fails shows its alert and nothing is sent; e.g. images chosen with the
     * prompt still selected gives the topic alert.
     */
    public void uploadWithSubmit(ArrayList<ImageData> selectedItems) {
        if (selectedItems.size() == 0) {
            CommonObject.displayAlert(getActivity(), mLayout, getResources().getString(R.string.plz_select_image), 81);
        } else {
            if (CommonObject.checkInternet(getActivity())) {
                // mTopicList stays null until the first topic response arrives, so submitting
                // before then gives the topic alert.
                if (mTopicList != null && mTopicList.size() != 0 && sTopic != null && !sTopic.isEmpty()) {
                    if (locationEditText.getText().toString().trim().length() == 0) {
                        CommonObject.displayAlert(getActivity(), mLayout, getResources().getString(R.string.plz_enter_location), 81);
                    } else {
                        uploadData(getActivity(), mLayout, selectedItems);
                    }
                } else {
                    CommonObject.displayAlert(getActivity(), mLayout, getResources().getString(R.string.plz_select_complain_topic), 81);
                }
            } else {
                CommonObject.displayAlert(getActivity(), mLayout, getResources().getString(R.string.internet_not_working), 81);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void uploadData(final Context ctx, final View mView, final ArrayList<ImageData> mList) {
        AsyncTask<String, String, String> mAsyncTask = new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                client = new OkHttpClient();
                mMultiBuilder = new MultipartBody.Builder();
                RequestBody formBody = null;
                Calendar c = Calendar.getInstance();
                // Date sent as day/month/year from the device clock, in the default time zone.
                SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                String dateStr = curFormater.format(c.getTime());
                try {
                    // Text fields come from the spinner choice, the values read in onPreExecute,
                    // and saved preferences, where a missing key becomes "". An exception while
                    // adding them is printed and the images are still added.
                    mMultiBuilder
                            .addFormDataPart("type", "client")
                            .addFormDataPart("location", sLocation)
                            .addFormDataPart("topic", sTopic)
                            .addFormDataPart("contact", CommonObject.preferences.getString("ownerContact", ""))
                            .addFormDataPart("remark", sRemark)
                            .addFormDataPart("block", CommonObject.preferences.getString("blockName", ""))
                            .addFormDataPart("b_id", CommonObject.preferences.getString("blockID", ""))
                            .addFormDataPart("tid", CommonObject.preferences.getString("tid", ""))
                            .addFormDataPart("date", dateStr)
                            .setType(MultipartBody.FORM).build();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each image goes through commonObject.compressImage, and the returned path is
                // uploaded as part file[i]; two images give file[0] as image0.png and file[1] as
                // image1.png.
                for (int i = 0; i < mList.size(); i++) {
                    File mFile = new File(commonObject.compressImage(getActivity(), mList.get(i).getImage_path()));

                    mMultiBuilder
                            .addFormDataPart("file[" + i + "]", "image" + i + ".png", new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                                @Override
                                public void transferred(long num, long size) {
                                    // Progress is the sent fraction of one file, scaled and
                                    // truncated: 512 of 2048 bytes gives 25. It is passed on as a
                                    // string, so the bar starts again for each image.
                                    Long percentage_used = (long) ((num / (float) size) * 100);
                                    Log.e("% ", percentage_used + "");
                                    publishProgress(percentage_used + "");
                                }
                            })).build();

                }
                // Cleared before the request, so a failed call returns null instead of an earlier
                // reply.
                responseString = null;
                try {
                    formBody = mMultiBuilder.build();
                    Request request = new Request.Builder().url("https://questmanagement.example/management/api/tenant/add_complain.php").post(formBody).build();
                    try {
                        client = new OkHttpClient();
                        client.writeTimeoutMillis();
                        // The call runs synchronously on the task's background thread.
                        Response res = client.newCall(request).execute();
                        // On any exception here responseString stays null, and onPostExecute
                        // then shows an error alert.
                        responseString = res.body().string();
                        res.body().close();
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
                super.onProgressUpdate(progress);
                // Turns the published string back into an int for the bar, e.g. "25" sets it to
                // 25.
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }


            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result means the request or reading its body failed, so the dialog closes
                // and a generic alert is shown.
                if (result == null) {
                    pDialog.dismiss();
                    CommonObject.displayAlert(ctx, mView, getString(R.string.exception_occured), 81);
                    return;
                }
                try {
                    Log.i("getServerLogin>>>", result);
                    JSONObject mJsonObject = new JSONObject(result);
                    String message = mJsonObject.getString("message");
                    pDialog.dismiss();
                    // Unlike the topic response, this needs "success" in exact case.
                    if (message != null && message.equals("success")) {
                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_updated_succesfully), 81);
                        // The four detail fields are copied into the result screen's arguments; a
                        // missing key throws and is handled by the catch below.
                        JSONObject jsonObject = mJsonObject.getJSONObject("detail");
                        Bundle bundle = new Bundle();
                        bundle.putString("did", jsonObject.getString("did"));
                        bundle.putString("block", jsonObject.getString("block"));
                        bundle.putString("owner_contact", jsonObject.getString("contact"));
                        bundle.putString("remark", jsonObject.getString("remark"));
                        ComplainFixedFragment mComplainFixedFragment = new ComplainFixedFragment();
                        mComplainFixedFragment.setArguments(bundle);
                        // The whole back stack is popped before the result screen is shown, so
                        // Back can't return to the filled form.
                        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        mComplainContainer.displayView(mComplainFixedFragment);
                    } else {
                        String errorMsg = mJsonObject.getString("alert");
                        // Two server alert texts are matched word for word and shown as localized
                        // messages; any other text, even with small wording changes, gets the
                        // generic error.
                        switch (errorMsg) {
                            case "You are banned for submitting by Admin.":
                                CommonObject.displayAlert(ctx, mView, getString(R.string.alert_you_are_banned_by_admin), 81);
                                break;
                            case "You have reached Max limit for today.":
                                CommonObject.displayAlert(ctx, mView, getString(R.string.alert_you_have_reached_max_limit_for_today), 81);
                                break;
                            default:
                                CommonObject.displayAlert(ctx, mView, getString(R.string.error_occured), 81);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    CommonObject.displayAlert(ctx, mView, getString(R.string.exception_occured), 81);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This runs on the main thread before doInBackground, so the EditText values are
                // read there and the background thread only uses the saved strings.
                pDialog.show();
                sRemark = editRemark.getText().toString().trim();
                sLocation = locationEditText.getText().toString().trim();
            }
        };
        mAsyncTask.execute();
    }

    /**
     * Launches the camera only if some activity can take the intent and the target file was made;
     * the file is shared through a FileProvider content URI as EXTRA_OUTPUT, so the full image is
     * written to that path rather than returned in the result intent.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // If creating the file throws IOException, photoFile stays null and the camera is
                // not started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.setFlags(0);
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.vadevelopment.Questmanagement.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Names the file JPEG_ plus a yyyyMMdd_HHmmss timestamp plus "_.jpg" inside a Management
     * folder under external storage, and stores its absolute path in filePaths for
     * onActivityResult. The file itself is not created here; the result of mkdir is ignored.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(dir);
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
     * Creates the CommonObject.INTERNAL_PATH folder when it is missing and returns null if that
     * fails; otherwise it returns an IMG_ plus timestamp .jpg path there. No file is written.
     */
    private File getOutputMediaFile(int type) {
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
        File mediaFile;
        // Only MEDIA_TYPE_IMAGE gets a path; any other type returns null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        } else {
            return null;
        }

        return mediaFile;
    }
}
