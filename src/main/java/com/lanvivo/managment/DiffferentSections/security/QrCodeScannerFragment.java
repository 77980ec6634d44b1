/*
 * Reads QR codes with the camera and, for a code that passes the checks, asks the server about the
 * visitor before opening SecurityVisitorDetailFragment through the container activity.
 * onQRCodeRead skips text equal (ignoring case) to the previous scan, stops the preview, splits
 * the text on "_", and calls checkVisitorAccess only when the third part equals the current date.
 * The preview is started in onStart, onResume, on a tap and after a failed check, and it is
 * stopped on pause and destruction. previous_scan_result is the shared state that keeps one code
 * from being handled twice.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.utility.QRCodeReaderView;
import com.james.Questmanagement.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import okhttp3.FormBody;

import org.json.JSONObject;

public class QrCodeScannerFragment extends Fragment implements QRCodeReaderView.OnQRCodeReadListener {

    QRCodeReaderView qrView;
    private View mView;
    private Settings settings ;
    /**
     * Gives eight digits: the year, then the month and the day, each padded to two digits. The
     * result is compared as text with the code's third part.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    String currentDate;
    SecurityContainerActivity mActivity;

    private String vid;
    private Fragment mFragment;
    private Bundle mBundle;
    private String previous_scan_result = "";
    private View mViewLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qrscanner, container, false);
        qrView = rootView.findViewById(R.id.qrView);
        mView =  getActivity().findViewById(R.id.mRelativeLayout);
        qrView.setOnQRCodeReadListener(this);
        // The host must be SecurityContainerActivity, or this cast throws.
        mActivity = (SecurityContainerActivity) getActivity();
        Date date = new Date();
        // Computed once per view creation, so every scan is compared with the day on which the
        // view was created.
        currentDate=dateFormat.format(date);

        qrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rejection paths in onQRCodeRead leave the preview stopped, so tapping the
                // view is how the officer starts scanning again.
                qrView.getCameraManager().startPreview();
                Toast.makeText(mActivity,"Scanning QR Code",Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the activity's package-private title view directly.
        mActivity.txt_center.setText("ScanQR");
        qrView.getCameraManager().startPreview();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (!previous_scan_result.equalsIgnoreCase(text)) {
            qrView.getCameraManager().stopPreview();
            // Stored before the checks below, so a rejected code is also ignored if it is read
            // again.
            previous_scan_result = text;

            // Expected format: <prefix>_<visitor id>_<yyyyMMdd>
            StringTokenizer st = new StringTokenizer(text, "_");
            // StringTokenizer skips empty tokens, so "A__17_d" still counts three tokens. Tokens
            // after the third are ignored. For "V_17_d", vid becomes "17" and sDate becomes "d".
            if (st.countTokens() < 3) {
                Toast.makeText(getActivity(),"QR Code Not Allowed",Toast.LENGTH_SHORT).show();
                return;
            }
            st.nextToken();
            vid = st.nextToken();
            String sDate = st.nextToken();
            Log.i("vID>>", vid);
            // Kept in a field because onPostExecute attaches it to the detail fragment after the
            // request.
            mBundle=new Bundle();
            mBundle.putString("v_id", vid);
            mBundle.putString("from","qrcode");
            if(currentDate.equals(sDate)){
                checkVisitorAccess();
            }else{
                Toast.makeText(getActivity(),"QR Code Not Allowed",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void checkVisitorAccess() {
        // A new dialog is made for each check and is dismissed when the reply arrives.
        final Dialog mAcProgressFlower = CommonObject.loadingDialog(getActivity(), "Loading");
        AsyncTask<String, Void, String> getVisitor = new AsyncTask<String, Void, String>() {

            // Starts empty, so a failed request returns "". Parsing "" then throws, and the catch
            // clears previous_scan_result.
            String responseString = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.
                        add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId())).
                        add("v_id", vid).
                        build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/security/detail1.php");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismissed first, so the dialog closes on every path below.
                mAcProgressFlower.dismiss();
                try {
                    Log.i("getvisitordata>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equalsIgnoreCase("success")) {
                        mFragment = new SecurityVisitorDetailFragment();
                        mFragment.setArguments(mBundle);
                        // Goes through the static instance rather than mActivity. displayView puts
                        // the detail screen on the back stack.
                        SecurityContainerActivity.mSecurityContainerActivity.displayView(mFragment);
                        Log.i("IGI ","SecurityVisitorDetailFragment");
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // previous_scan_result still holds this code, so the restarted preview
                        // ignores the same code until a different one is read.
                        qrView.getCameraManager().startPreview();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The server did not answer: the same code may be scanned again.
                    previous_scan_result = "";
                    CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    qrView.getCameraManager().startPreview();
                }
            }
        };
        getVisitor.execute();
    }

    @Override
    public void cameraNotFound() {

    }

    @Override
    public void QRCodeNotFoundOnCamImage() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the preview that onPause stopped.
        qrView.getCameraManager().startPreview ();
    }

    @Override
    public void onPause() {
        super.onPause();
        qrView.getCameraManager().stopPreview ();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        qrView.getCameraManager ().stopPreview();
        // A single space, unlike the empty string in onDestroy. Either value only matches a scan
        // whose text is exactly that value.
        previous_scan_result = " ";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        qrView.getCameraManager ().stopPreview();
        previous_scan_result = "";
    }



}
