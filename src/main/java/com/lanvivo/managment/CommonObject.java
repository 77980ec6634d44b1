package com.lanvivo.managment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.SlidingImage_Adapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.VisitorData;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments.AfterVisitorEnterFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments.RegistorVisitorDetailFragment;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerDataModel;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.DiffferentSections.moveroutside.MoverDataModel;
import com.lanvivo.managment.DiffferentSections.others.OtherDataModel;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberDataModel;
import com.lanvivo.managment.adapters.DefectAnimatedRecyclerAdapter;
import com.lanvivo.managment.adapters.VisitorListAdapter;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.adsutility.DisableData;
import com.lanvivo.managment.adsutility.FullAdsData;
import com.lanvivo.managment.baseutility.services.AlarmReact;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.james.Questmanagement.R;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers and process-wide state shared by every screen: the stored preferences, the form POST
 * to the backend, alerts and progress dialogs, toolbar and ads set-up, logout, image compression,
 * the visitor dialogs, and the call client with its incoming-call hand-off.
 */
public class CommonObject {

    private static final String TAG = "CommonObject";

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    /**
     * Last context handed to the CommonObject(Context) constructor, or assigned directly.
     */
    public static Context context;

    /**
     * Folder for captured, compressed and downloaded files.
     */
    public static final String INTERNAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Management/";
    /**
     * Month names parsed with "MMM"; indexed by the date picker's 1-based month, so entry 0 is
     * unused.
     */
    public static final String[] MONTHARRAY = {"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Change password: form tid, currentpassword, newpassword; reply message and me{password}.
     */
    public static final String URL_EDIT_PASSWORD = "https://propertyportal.example/management/api/tenant/edit_password.php";

    public static SinchClient mSinchClient;
    /**
     * The call last offered by the call client; IncomingCallActivity answers or hangs up this one.
     */
    public static Call incoming_call;
    public static IncomingCallListener incomingCallListener;
    /**
     * Set once a call has been handed to the call screen, cleared when that call ends.
     */
    public static boolean notified_incoming_Call = false;
    /**
     * True while a call is being offered or held; a further call is then hung up.
     */
    public static boolean engaged = false;
    public static boolean intercomStatus = false;

    public static ArrayList<FullAdsData> mFullAdsDatas;
    public static ArrayList<MoverDataModel> mMoverDistanceArrayList, mMoverWeightArrayList;
    public static ArrayList<OtherDataModel> mOtherArrayList;
    public static ArrayList<CleanerDataModel> mCleanerArrayList;
    public static ArrayList<PlumberDataModel> mPlumberDataArrayList;
    public static ArrayList<VisitorData> visitorDataArrayList = new ArrayList<>();
    /**
     * Slot chosen in RadioButtonRecyclerAdapter, "" when none is chosen.
     */
    public static String sSlotString = "";

    private static OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Hands an incoming call, by its id and the caller's header message, to the call screen.
     */
    public interface IncomingCallListener {
        void notifyIncomingCall(String callId, String message);
    }

    public CommonObject() {
    }

    public CommonObject(Context context) {
        CommonObject.context = context;
    }

    public static void prefGet(Context mContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
        editor = preferences.edit();
    }

    public static void l(String sMessage) {
        Log.i(TAG, sMessage);
    }

    /**
     * Posts the form to sUrl and returns the response body, or null when the request fails or the
     * server does not answer with a 2xx status.
     */
    public static String hitServerApi(FormBody.Builder builder, String sUrl) {
        Response response = null;
        try {
            Request request = new Request.Builder().url(sUrl).post(builder.build()).build();
            response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                Log.e(TAG, "hitServerApi " + sUrl + " answered " + response.code());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            Log.e(TAG, "hitServerApi " + sUrl + " failed", e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Shows sMessage as a toast placed by gravity (e.g. Gravity.TOP or
     * Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); the toast outlives the screen, so an alert
     * shown just before a screen finishes is still seen.
     */
    public static void displayAlert(Context mContext, View mView, String sMessage, int gravity) {
        Toast mToast = Toast.makeText(mContext, sMessage, Toast.LENGTH_LONG);
        mToast.setGravity(gravity, 0, 0);
        mToast.show();
    }

    /**
     * Shows sMessage in a bar on mView that stays until its button, labelled sButton, is tapped.
     */
    public static void displayInterNetAlert(Context mContext, View mView, String sMessage, String sButton) {
        final Snackbar mSnackbar = Snackbar.make(mView, sMessage, Snackbar.LENGTH_INDEFINITE);
        mSnackbar.setAction(sButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnackbar.dismiss();
            }
        });
        mSnackbar.show();
    }

    /**
     * Builds, without showing, the progress dialog with the given text.
     */
    public static ACProgressFlower loadingDialog(Context mContext, String sText) {
        return new ACProgressFlower.Builder(mContext).text(sText).build();
    }

    public static String getStringRes(Context mContext, int resId) {
        return mContext.getResources().getString(resId);
    }

    public static boolean checkInternet(Context mContext) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    /**
     * Hides the keyboard of the view that has focus; only an Activity has one.
     */
    public static void hideSoftKeyboard(Context mContext) {
        if (mContext instanceof Activity) {
            View mFocusView = ((Activity) mContext).getCurrentFocus();
            if (mFocusView != null) {
                InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(mFocusView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows a hidden bar and hides a shown one, so callers call it once before and once after a
     * request.
     */
    public static void showHideProgressBar(ProgressBar mProgressBar) {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isValidEmail(CharSequence sEmail) {
        return !TextUtils.isEmpty(sEmail) && Patterns.EMAIL_ADDRESS.matcher(sEmail).matches();
    }

    /**
     * Fills the pager with the full-screen ads; tapping an ad opens its link. The pager keeps its
     * own copy, so a later refresh of mFullAdsDatas shows on the next call.
     */
    public static void setFullAdsPager(AutoScrollViewPager mViewPager, Context mContext) {
        if (mFullAdsDatas == null) {
            return;
        }
        final ArrayList<FullAdsData> mAdsList = new ArrayList<>(mFullAdsDatas);
        List<String> mImageList = new ArrayList<>();
        for (FullAdsData mFullAdsData : mAdsList) {
            mImageList.add(mFullAdsData.getImage());
        }
        mViewPager.setAdapter(new SlidingImage_Adapter(mContext, mImageList) {
            @Override
            public Object instantiateItem(ViewGroup view, final int position) {
                View mPage = (View) super.instantiateItem(view, position);
                mPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage(mAdsList.get(position).getAndroidLink());
                    }
                });
                return mPage;
            }
        });
    }

    /**
     * Sets the title (txt_center) of the header.
     */
    public static void setToolbarValues(View mView, String sTitle) {
        TextView txt_center = (TextView) mView.findViewById(R.id.txt_center);
        txt_center.setText(sTitle);
    }

    /**
     * Sets the title (txt_center) of a staff section's header; an empty title shows the section's
     * name instead.
     */
    public static void setToolbarForOtherSections(View mView, String sTitle, String sSection) {
        TextView txt_center = (TextView) mView.findViewById(R.id.txt_center);
        if (sTitle == null || sTitle.isEmpty()) {
            txt_center.setText(sSection);
        } else {
            txt_center.setText(sTitle);
        }
    }

    /**
     * Forgets the saved login, so the login screen no longer logs in by itself, and returns to the
     * login screen as the only screen of the task.
     */
    public static void logoutClear(Activity mActivity, View mView) {
        editor.remove(PrefConstant.LOGIN)
                .remove(PrefConstant.LOGIN_TYPE)
                .remove(PrefConstant.LOGIN_POSITION)
                .remove(PrefConstant.LOGIN_ID)
                .remove(PrefConstant.USER_EMAIL)
                .remove(PrefConstant.USER_PASSWORD)
                .remove(PrefConstant.CALLER_ID)
                .commit();
        Intent mIntent = new Intent(mActivity, LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(mIntent);
        mActivity.finish();
    }

    /**
     * Returns the file path behind a content URI; a file URI gives its own path.
     */
    public static String getRealPathFromURI_API11to18(Context mContext, Uri contentUri) {
        if ("file".equals(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Starts the call client for userId ("t" + tid or "s" + s_id). An incoming call is kept in
     * incoming_call and handed to the call screen through incomingCallListener; a call that comes
     * while another is offered or held is hung up.
     */
    public static void registerSinchClient(Context mContext, String userId) {
        final Context mAppContext = mContext.getApplicationContext();
        incomingCallListener = new IncomingCallListener() {
            @Override
            public void notifyIncomingCall(String callId, String message) {
                Bundle mBundle = new Bundle();
                mBundle.putString("type", "call");
                mBundle.putString("call_id", callId);
                mBundle.putString("message", message);
                Intent broadcastIntent = new Intent(AlarmReact.TAG_BROADCAST);
                broadcastIntent.setPackage(mAppContext.getPackageName());
                broadcastIntent.putExtra("bundle", mBundle);
                mAppContext.sendBroadcast(broadcastIntent);
            }
        };
        // Placeholder account values: the real application key, secret and host of the call
        // service account go here.
        mSinchClient = Sinch.getSinchClientBuilder()
                .context(mAppContext)
                .userId(userId)
                .applicationKey("SINCH_APPLICATION_KEY")
                .applicationSecret("SINCH_APPLICATION_SECRET")
                .environmentHost("clientapi.sinch.com")
                .build();
        mSinchClient.setSupportCalling(true);
        mSinchClient.startListeningOnActiveConnection();
        mSinchClient.getCallClient().addCallClientListener(new CallClientListener() {
            @Override
            public void onIncomingCall(CallClient callClient, Call call) {
                if (engaged) {
                    call.hangup();
                    return;
                }
                engaged = true;
                incoming_call = call;
                notified_incoming_Call = true;
                incomingCallListener.notifyIncomingCall(call.getCallId(), call.getHeaders().get("headers_msg"));
            }
        });
        mSinchClient.start();
    }

    public ArrayList<String> getAmPmList() {
        ArrayList<String> mAmPmList = new ArrayList<>();
        mAmPmList.add("AM");
        mAmPmList.add("PM");
        return mAmPmList;
    }

    /**
     * Writes a scaled-down JPEG of the image at imagePath (a file path, or a content or file URI
     * string) into INTERNAL_PATH and returns its path; if that fails, imagePath is returned.
     */
    public String compressImage(Context mContext, String imagePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream mInputStream = openImage(mContext, imagePath);
            BitmapFactory.decodeStream(mInputStream, null, options);
            mInputStream.close();

            final float maxHeight = 816.0f;
            final float maxWidth = 612.0f;
            int inSampleSize = 1;
            while (options.outHeight / (inSampleSize * 2) >= maxHeight || options.outWidth / (inSampleSize * 2) >= maxWidth) {
                inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            mInputStream = openImage(mContext, imagePath);
            Bitmap mBitmap = BitmapFactory.decodeStream(mInputStream, null, options);
            mInputStream.close();
            if (mBitmap == null) {
                return imagePath;
            }

            File mDirectory = new File(INTERNAL_PATH);
            if (!mDirectory.exists()) {
                mDirectory.mkdirs();
            }
            File mFile = new File(mDirectory, "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream mOutputStream = new FileOutputStream(mFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, mOutputStream);
            mOutputStream.flush();
            mOutputStream.close();
            return mFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "compressImage " + imagePath, e);
            return imagePath;
        }
    }

    /**
     * requestCode tells a camera file path from a gallery URI; compressImage(Context, String)
     * reads either.
     */
    public String compressImage(Context mContext, String imagePath, int requestCode) {
        return compressImage(mContext, imagePath);
    }

    private static InputStream openImage(Context mContext, String imagePath) throws Exception {
        if (imagePath.startsWith("content:") || imagePath.startsWith("file:")) {
            return mContext.getContentResolver().openInputStream(Uri.parse(imagePath));
        }
        return new FileInputStream(imagePath);
    }

    public void call(Context mContext, String sPhone) {
        Intent mIntent = new Intent(Intent.ACTION_CALL);
        mIntent.setData(Uri.parse("tel:" + sPhone));
        try {
            mContext.startActivity(mIntent);
        } catch (SecurityException e) {
            mContext.startActivity(new Intent(Intent.ACTION_DIAL, mIntent.getData()));
        }
    }

    public void sendMessageIntent(Context mContext, String sPhone) {
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sPhone));
        mContext.startActivity(mIntent);
    }

    /**
     * A dialog paging through the chosen photos, with a counter and a close button.
     */
    public Dialog getImageDialog(AppCompatActivity mActivity, ArrayList<DefectDataModel> mImageList) {
        View mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.common_image_dialog, null);
        TextView commonImageCount = (TextView) mDialogView.findViewById(R.id.commonImageCount);
        RecyclerView commonImageRecycler = (RecyclerView) mDialogView.findViewById(R.id.commonImageRecycler);
        ImageView commonImageClose = (ImageView) mDialogView.findViewById(R.id.commonImageClose);
        commonImageRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        commonImageRecycler.setAdapter(new DefectAnimatedRecyclerAdapter(mActivity,
                mImageList != null ? mImageList : new ArrayList<DefectDataModel>(), commonImageCount));
        final AlertDialog mDialog = new AlertDialog.Builder(mActivity).setView(mDialogView).create();
        commonImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

    /**
     * Applies SingltonApp.DISABLE_MAP to the dashboard tiles.
     */
    public void setDisableDashBoardView(Context mContext) {
        applyDisableMap();
    }

    /**
     * Applies SingltonApp.DISABLE_MAP to the panel-service tiles.
     */
    public void setDisablePanelView(Activity mActivity) {
        applyDisableMap();
    }

    /**
     * A tile whose feature the server disabled is greyed and takes no taps; the others are
     * enabled again.
     */
    private static void applyDisableMap() {
        for (DisableData mData : SingltonApp.DISABLE_MAP.values()) {
            LinearLayout mLinearLayout = mData.getmLinearLayout();
            if (mLinearLayout != null) {
                mLinearLayout.setEnabled(mData.issEnable());
                mLinearLayout.setAlpha(mData.issEnable() ? 1.0f : 0.4f);
            }
        }
    }

    /**
     * The visitor's details in a dialog, with a button to the visitor's QR code screen, or, once
     * security has recorded the visitor's entry (timing "yes"), to its entry time.
     */
    public void getVisitorPopup(Context mContext, final VisitorData mVisitorData, final MyVisitorListActivity mMyVisitorListActivity, ImageView imageDelete) {
        View mPopupView = LayoutInflater.from(mMyVisitorListActivity).inflate(R.layout.common_visitor_popup, null);
        ((TextView) mPopupView.findViewById(R.id.commonVisitorBlock)).setText(mVisitorData.getBlock());
        ((TextView) mPopupView.findViewById(R.id.commonVisitorName)).setText(mVisitorData.getName());
        ((TextView) mPopupView.findViewById(R.id.commonVisitorIdNumber)).setText(mVisitorData.getId_number());
        ((TextView) mPopupView.findViewById(R.id.commonVisitorCarPlate)).setText(mVisitorData.getCar_plate());
        ((TextView) mPopupView.findViewById(R.id.commonVisitorPax)).setText(mVisitorData.getPax());
        ((TextView) mPopupView.findViewById(R.id.commonVisitorDate)).setText(mVisitorData.getDate());
        ((TextView) mPopupView.findViewById(R.id.commonVisitorTime)).setText(mVisitorData.getTime());
        final AlertDialog mDialog = new AlertDialog.Builder(mMyVisitorListActivity).setView(mPopupView).create();
        mPopupView.findViewById(R.id.commonVisitorQrCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Fragment mFragment = mVisitorData.getTiming().equalsIgnoreCase("yes") ? new AfterVisitorEnterFragment() : new RegistorVisitorDetailFragment();
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("data", mVisitorData);
                mFragment.setArguments(mBundle);
                mMyVisitorListActivity.displayView(mFragment);
            }
        });
        mPopupView.findViewById(R.id.commonVisitorClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Asks to confirm, then deletes the visitor on the server (tenant/visitor_delete.php, form
     * tid and v_id; reply message and alert) and drops it from the visitor list on success.
     */
    public void getVisitorDeletionDialog(final Context mContext, final View mView, final AppCompatActivity mAppCompatActivity, final VisitorData mVisitorData) {
        View mDialogView = LayoutInflater.from(mAppCompatActivity).inflate(R.layout.dialogviewios, null);
        TextView headingText = (TextView) mDialogView.findViewById(R.id.headingText);
        TextView textYesClick = (TextView) mDialogView.findViewById(R.id.textYesClick);
        TextView textNoClick = (TextView) mDialogView.findViewById(R.id.textNoClick);
        headingText.setText("Do you want to delete this visitor?");
        final AlertDialog alertDialog = new AlertDialog.Builder(mAppCompatActivity).setView(mDialogView).create();
        textNoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        textYesClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (!checkInternet(mAppCompatActivity)) {
                    displayAlert(mAppCompatActivity, mView, getStringRes(mAppCompatActivity, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    return;
                }
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("tid", preferences.getString("tid", ""))
                        .add("v_id", mVisitorData.getV_id());
                ACProgressFlower mProgressFlower = loadingDialog(mAppCompatActivity, getStringRes(mAppCompatActivity, R.string.plz_wait_loading_text));
                new AsynchronousTask(mAppCompatActivity, new AsynchronousTask.TaskDelegate() {
                    @Override
                    public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                        try {
                            if (mJsonObject.getString("message").equals("success")) {
                                VisitorListAdapter.mAdapter.notifyDataAdapter(mVisitorData);
                                displayAlert(mAppCompatActivity, mView, getStringRes(mAppCompatActivity, R.string.deleted_successfully), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            } else {
                                displayAlert(mAppCompatActivity, mView, mJsonObject.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskWithError(Exception exception) {
                        exception.printStackTrace();
                        displayAlert(mAppCompatActivity, mView, getStringRes(mAppCompatActivity, R.string.error_occured_due_to), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                }, "https://api.example/management/api/tenant/visitor_delete.php", builder, mProgressFlower).execute();
            }
        });
        alertDialog.show();
    }
}
