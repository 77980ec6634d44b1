/*
 * Shows a tenant's pending bills with their summed outstanding amount, and lets the tenant upload
 * a photo of a payment receipt for those bills. When the view is created, fetchData loads the list
 * through getBillList behind a loading dialog; pull-to-refresh runs the same request behind the
 * swipe indicator. Either way the parsed bills land in mBillingDatas and a fresh adapter. Pressing
 * make-payment with bills present opens a camera-or-gallery chooser. The picked image returns
 * through onActivityResult, is compressed in ImageCompressionAsyncTask and previewed, and on
 * confirm bilPaymentConfirmed posts it with every pending bill id, reloading the list on success.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.utility.CustomReusingDialog;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.lanvivo.managment.utility.UploadRequestBody;
import com.james.Questmanagement.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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
 * Registered as the swipe layout's refresh listener, so a pull gesture lands in onRefresh.
 */
public class BillingFirstFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    TextView textViewBill;
    TextView statementTextView;
    RecyclerView gallaryRecycler;
    TextView textTotalAmount;
    TextView textMakePayment;
    Fragment mFragment;
    /**
     * Taken from the host activity's layout rather than this fragment's, and passed to every alert
     * as the view it is shown against.
     */
    View mView;
    RelativeLayout relativeChooser;
    RelativeLayout relativeGallery;
    /**
     * Running sum of the outstanding amounts while a bill list is parsed; reset to zero after each
     * parse so the next load starts from nothing.
     */
    double sTotalAmount = 0;
    private OkHttpClient client;
    public static final int MEDIA_TYPE_IMAGE = 1;
    static final int REQUEST_IMAGE_CAPTURE = 100;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery pick from a camera capture.
     */
    public static final int PICK_IMAGE = 5;
    private CommonObject mCommonObject;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Pending bills from the last successful list load; null before any load finishes, and read
     * both by the make-payment check and by the upload, which sends one bid entry per element.
     */
    ArrayList<BillingData> mBillingDatas;
    ACProgressFlower mAcProgressFlower;
    private RecyclerView recyclerViewList;
    private Intent mIntent;
    /**
     * Set by the compression task to the compressed image file and read later by the upload as the
     * file part.
     */
    File mFileImage = null;
    /**
     * Recreated at the start of each upload so parts from an earlier upload are not carried over.
     */
    MultipartBody.Builder mMultiBuilder;
    private String responseString;
    private ProgressDialog mProgressDialog;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the "list" array of the last successful response.
     */
    private JSONArray mJsonArray;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is created once here and reused by fetchData and getBillList; it is
        // only shown on the first load, not on swipe refreshes.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(getResources().getString(R.string.uploading_dialog_title));
        mProgressDialog.setIndeterminate(false);
        // A horizontal bar from 0 to 100 matches the whole percentages the upload task publishes.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.billpayment, container, false);
        // The title view lives in the activity, so the shared header shows this screen's title
        // while the fragment is attached.
        TextView txt_center = getActivity().findViewById(R.id.txt_center);
        recyclerViewList = rootView.findViewById(R.id.recyclerViewList);
        textViewBill = rootView.findViewById(R.id.textViewBill);
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        textTotalAmount = rootView.findViewById(R.id.textTotalAmount);
        statementTextView = rootView.findViewById(R.id.statementTextView);
        // The application context outlives the activity and is used for CommonObject and for
        // looking up string resources in alerts.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        txt_center.setText(getResources().getString(R.string.billing_n_payments));
        recyclerViewList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        textMakePayment = rootView.findViewById(R.id.textMakePayment);
        // Both navigation links hand a new fragment to the shared BillingContainer instance, which
        // swaps it in.
        textViewBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment = new BillHistoryFragment();
                BillingContainer.mBillingContainer.displayView(mFragment);
            }
        });
        textMakePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The receipt chooser only opens when at least one pending bill is loaded; a
                    // null list (nothing loaded yet) and an empty list both show the no-bill
                    // alert.
                    if (mBillingDatas != null) {
                        if (mBillingDatas.size() > 0) {
                            getCameraGalleryDialog();

                        } else {
                            CommonObject.displayAlert(getActivity(), mView, getString(R.string.noBillText), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.noBillText), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        statementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment = new FragmentStatementAccount();
                BillingContainer.mBillingContainer.displayView(mFragment);
            }
        });


        // Runs each time the view is created, so coming back to this screen reloads the pending
        // bills.
        fetchData();
        return rootView;
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }


    /**
     * The initial load: when the device is online, the bills are fetched with the loading dialog
     * as the progress view, recreated if it was lost; offline, only an alert is shown.
     */
    private void fetchData() {
        if (CommonObject.checkInternet(getActivity())) {
            if (mAcProgressFlower == null) {
                mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
            }
            getBillList(getActivity(), mView, mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

    }


    /**
     * The refresh path: the swipe layout itself is passed as the progress view, so getBillList
     * stops the swipe spinner instead of dismissing the dialog. When offline, the spinner is
     * stopped at once so the gesture does not stay stuck.
     */
    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getBillList(getActivity(), mView, swipeRefreshLayout);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A gallery pick returns a content URI in the result intent; its string form is handed
            // to the compression task.
            case PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        new ImageCompressionAsyncTask(getActivity()).execute(data.getData().toString());
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // A camera capture writes to the file given as EXTRA_OUTPUT, so the path comes from
            // filePaths, set in createImageFile, and not from the result intent.
            case REQUEST_IMAGE_CAPTURE:

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        new ImageCompressionAsyncTask(getActivity()).execute(filePaths);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the camera-or-gallery dialog. Each choice dismisses the dialog before launching its
     * activity, so the dialog is gone when the result returns. The grid recycler and the two
     * layout fields are only set up here, with no adapter attached.
     */
    void getCameraGalleryDialog() {
        CustomReusingDialog.Builder mBuilder = new CustomReusingDialog.Builder(getActivity(), new CustomReusingDialog.OnDialogShowListener() {
            @Override
            public void onGetDialog(final Dialog mDialog, View view) {
                ImageView imageCross = view.findViewById(R.id.imageCross);
                TextView textPhoto = view.findViewById(R.id.textPhoto);
                TextView textSubmitPhoto = view.findViewById(R.id.textSubmitPhoto);
                TextView textCamera = view.findViewById(R.id.textCamera);
                relativeChooser = view.findViewById(R.id.relativeChooser);
                relativeGallery = view.findViewById(R.id.relativeGallery);

                gallaryRecycler = view.findViewById(R.id.recyclerImageGallery);
                // This replaces the list's layout manager field with a three-column grid for the
                // dialog; the bill list keeps the manager it was given in onCreateView.
                mLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
                gallaryRecycler.addItemDecoration(new GridSpacingItemDecoration(8));
                gallaryRecycler.setLayoutManager(mLayoutManager);

                imageCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                textPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        takePhotoGallery();
                    }
                });
                textCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        dispatchTakePictureIntent();
                    }
                });
            }
        }).setDialogLayout(R.layout.dialoggridimage);
        CustomReusingDialog mReusingDialog = CustomReusingDialog.newInstance(mBuilder);
        mReusingDialog.show(getFragmentManager(), CustomReusingDialog.class.getSimpleName());
    }

    /**
     * setAction replaces ACTION_PICK, so the launched intent is a GET_CONTENT request limited to
     * image types and to content on the device.
     */
    private void takePhotoGallery() {
        mIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        mIntent.setType("image/*");

        mIntent.setAction(Intent.ACTION_GET_CONTENT);
        mIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(mIntent, PICK_IMAGE);
    }

    private File image;

    /**
     * Nothing happens when no app can handle the capture intent or the target file could not be
     * made.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                takePictureIntent.setFlags(0);
                // The camera app gets a FileProvider URI for the new file, not a raw path, and
                // writes the full-size photo there.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.vadevelopment.Questmanagement.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }


    private String filePaths = "";

    /**
     * Names the file JPEG_ plus a yyyyMMdd_HHmmss timestamp, a trailing underscore and .jpg, in a
     * Management folder under external storage. As a side effect it records the absolute path in
     * filePaths for the camera result.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        try {
            String dirPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(dirPath);
            // mkdir only creates the last folder level and returns false if it already exists;
            // that result is not checked.
            storageDir.mkdir();

        } catch (Exception e) {

            e.printStackTrace();
        }
        image = new File(storageDir, imageFileName + ".jpg");
        filePaths = image.getAbsolutePath();
        return image;
    }

    private String filePath;


    /**
     * Turns a path or URI string into a compressed file and a preview bitmap off the main thread,
     * then shows a preview dialog whose upload button starts bilPaymentConfirmed.
     */
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private Bitmap bitmap;
        CommonObject mCommonUtil = new CommonObject();

        public ImageCompressionAsyncTask(Context mContext) {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // compressImage returns the compressed file's path; storing it in mFileImage is what
            // makes this image the one the upload sends.
            filePath = mCommonUtil.compressImage(getActivity(), params[0]);
            mFileImage = new File(filePath);
            Uri compressUri;
            try {
                compressUri = Uri.fromFile(mFileImage);
                // The preview bitmap is decoded from the compressed file. If decoding throws,
                // bitmap stays null and the preview dialog shows no image.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), compressUri);
            } catch (Exception e) {

                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            CustomReusingDialog.Builder mBuilder = new CustomReusingDialog.Builder(getActivity(), new CustomReusingDialog.OnDialogShowListener() {
                @Override
                public void onGetDialog(final Dialog mDialog, View mView) {
                    AppCompatImageView mImageView = mView.findViewById(R.id.billImageView);
                    mImageView.setImageBitmap(bitmap);
                    mView.findViewById(R.id.uploadAppCompatButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // The upload sends the bill list as it stands when the button is
                            // pressed.
                            bilPaymentConfirmed(mBillingDatas);
                        }
                    });
                    mView.findViewById(R.id.cancelAppCompatButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                }
            }).setDialogLayout(R.layout.dialog_upload_billing);
            CustomReusingDialog mReusingDialog = CustomReusingDialog.newInstance(mBuilder);
            mReusingDialog.show(getFragmentManager(), CustomReusingDialog.class.getSimpleName());
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void bilPaymentConfirmed(final ArrayList<BillingData> mList) {

        new AsyncTask<String, String, String>() {
            MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog.show();
                mMultiBuilder = new MultipartBody.Builder();
            }

            @Override
            protected String doInBackground(String... params) {
                RequestBody formBody =
                        mMultiBuilder
                                .addFormDataPart("tid", CommonObject.preferences.getString("tid", ""))
                                .addFormDataPart("b_id", CommonObject.preferences.getString("blockID", ""))
                                .setType(MultipartBody.FORM)
                                .build();
                // With two pending bills whose ids are 7 and 9, this adds bid[0]=7 and bid[1]=9.
                for (int i = 0; i < mList.size(); i++) {
                    mMultiBuilder.addFormDataPart("bid[" + i + "]", mList.get(i).getBid())
                            .setType(MultipartBody.FORM)
                            .build();
                }
                // The image goes into the body once, as the "file" form field; its UploadRequestBody's
                // callback reports upload progress.
                mMultiBuilder.addFormDataPart("file", "image.png", new UploadRequestBody(mFileImage, "image/*", new UploadRequestBody.ProgressListener() {
                            @Override
                            public void transferred(long num, long size) {
                                // Floats are used so the division is not cut to zero: 512 of 2048
                                // bytes gives 0.25, times 100, so "25" is published.
                                Long percentage_used = (long) ((num / (float) size) * 100);
                                Log.e("% ", "" + percentage_used);
                                publishProgress("" + percentage_used);
                            }
                        }));

                // The body is built again after the file part is added, so the request carries
                // every part added so far.
                formBody = mMultiBuilder.build();
                Request request = new Request.Builder()
                        .url("https://billing.example/management/api/tenant/bill_receipt.php")
                        .post(formBody)
                        .build();
                try {
                    client = new OkHttpClient();
                    client.writeTimeoutMillis();
                    Response response = client.newCall(request).execute();
                    responseString = response.body().string();
                    response.body().close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // The published string is always a whole number, so parsing it back is
                // straightforward.
                mProgressDialog.setProgress(Integer.parseInt(values[0]));
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // The bill list is emptied whatever the outcome; until the next load fills it,
                    // make-payment shows the no-bill alert.
                    mBillingDatas = new ArrayList<>();
                    if (message != null && message.equals("success")) {
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_payment_confirmed), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // On success the pending list is reloaded through the swipe path, so paid
                        // bills drop out of view.
                        setSwipeRefresh();
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_receipt_is_missing), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The progress dialog is dismissed even when the response is null or not JSON.
                    mProgressDialog.dismiss();
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void getBillList(final Context ctx, final View mView, final Object progressView) {

        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://billing.example/management/api/tenant/bills_pending.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The result is stored in the shared responseString field before being returned to
                // onPostExecute.
                return responseString;
            }


            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // With a null result Log.i throws and the catch runs, so the adapter is not
                    // replaced; the catch dismisses the loading indicator.
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    mBillingDatas = new ArrayList<>();
                    // Each bill entry must carry all ten keys; a missing one throws, the catch
                    // runs, and the adapter is not replaced.
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("list");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject billJson = mJsonArray.getJSONObject(i);
                                // The total adds each bill's outstanding amount as an int: amounts
                                // 120 and 30 give 150.0, shown as "RM 150.0".
                                sTotalAmount = sTotalAmount + billJson.getInt("outstanding");
                                mBillingDatas.add(new BillingData(billJson.getString("bid"),
                                        billJson.getString("tid"),
                                        billJson.getString("b_id"),
                                        billJson.getString("block"),
                                        billJson.getString("item"),
                                        billJson.getString("outstanding"),
                                        billJson.getString("status"),
                                        billJson.getString("date"),
                                        billJson.getString("file"),
                                        billJson.getString("receipt")));
                            }
                            textTotalAmount.setText("RM " + String.valueOf(sTotalAmount));
                            sTotalAmount = 0;
                        } else {
                            // A success response with an empty list shows a zero total, and the
                            // empty list still replaces the adapter below.
                            textTotalAmount.setText("RM " + String.valueOf(0.0));
                        }
                    } else {
                        textTotalAmount.setText("RM " + String.valueOf(0.0));
                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // The loading dialog field is dismissed, not the passed object; the check only
                    // chooses between the two kinds of feedback.
                    if (progressView instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }


                    // Runs for every parsed response, including empty or non-success ones, so
                    // stale rows are cleared.
                    setAdapter(mBillingDatas, mView);


                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressView instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Any failure, including a null response or malformed JSON, shows the internet
                    // alert.
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                } finally {
                    // Resetting in finally keeps a failed parse from adding its partial sum to the
                    // next load's total.
                    sTotalAmount = 0;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is only shown when it is not already visible.
                if (progressView instanceof ACProgressFlower) {
                    if (!mAcProgressFlower.isShowing()) {
                        mAcProgressFlower.show();
                    }
                }


            }
        }.execute();
    }

    /**
     * A new adapter is made on every call, so the list always shows exactly the bills passed in.
     */
    public void setAdapter(ArrayList<BillingData> mBillingDatas, View mView) {
        mAdapter = new BillingAdapter(getActivity(), mBillingDatas);
        recyclerViewList.setAdapter(mAdapter);
    }
}
