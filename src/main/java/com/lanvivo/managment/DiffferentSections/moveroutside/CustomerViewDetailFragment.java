/*
 * Shows one mover job's details from the fragment arguments, and lets the user either call the
 * owner or confirm the job with a price and a remark. onCreateView fills the views from the
 * argument bundle and keeps the "sr" value. Tapping the confirm text first checks connectivity,
 * then confirmMoverData posts the job to the server on a background thread. onPreExecute must read
 * the two edit fields before doInBackground builds the form from them. When the reply says
 * "success", its detail is repacked into a new bundle and CustomerConfirmedFragment is shown
 * through the container's displayView.
 */
package com.lanvivo.managment.DiffferentSections.moveroutside;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class CustomerViewDetailFragment extends Fragment implements View.OnClickListener{

    private View mView;
    TextView textOwnerName,textDate,textLocation,textBlock,textWeight,textPrice,textRemark;
    private ACProgressFlower mAcProgressFlower;
    private CommonObject mCommonObject;
    /**
     * responseString is written by the background task and handed on to onPostExecute; sPrice and
     * sRemark are filled in onPreExecute just before the request form is built from them.
     */
    private String srID,responseString,sPrice,sRemark;
    TextView textSuspect;
    RelativeLayout relEditPayment;
    TextView txtJobConfirm;
    LinearLayout linearRemarkLayout;
    TextView txtContactOwner;
    EditText editPrice,editRemark;
    Context context;
    private Fragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for string lookups and for CommonObject, so those calls
        // don't hold the activity itself.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // The dialog is built once per fragment instance; every confirm request shows and then
        // dismisses this same dialog.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.moverdetail,container,false);
        // The title view and mView come from the host activity's layout, not from this fragment's;
        // mView is the anchor for every alert shown here.
        TextView txt_center = (TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.detailText));
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        linearRemarkLayout = (LinearLayout)rootView.findViewById(R.id.linearRemarkLayout);
        txtContactOwner = (TextView)rootView.findViewById(R.id.txtContactOwner);
        txtJobConfirm = (TextView)rootView.findViewById(R.id.txtJobConfirm);
        textSuspect = (TextView)rootView.findViewById(R.id.textSuspect);
        textSuspect.setText(getString(R.string.confirm));
        linearRemarkLayout.setVisibility(View.VISIBLE);
        txtContactOwner.setVisibility(View.VISIBLE);
        textSuspect.setOnClickListener(this);
        relEditPayment = (RelativeLayout)rootView.findViewById(R.id.relEditPayment);
        txtJobConfirm.setText(getString(R.string.pending_));
        txtJobConfirm.setVisibility(View.VISIBLE);
        editPrice = (EditText)rootView.findViewById(R.id.editPrice);
        editRemark = (EditText)rootView.findViewById(R.id.editRemark);
        textBlock = (TextView)rootView.findViewById(R.id.textBlock);
        textOwnerName = (TextView)rootView.findViewById(R.id.textOwnerName);
        textDate = (TextView)rootView.findViewById(R.id.textDate);
        textLocation = (TextView)rootView.findViewById(R.id.textLocation);
        textWeight = (TextView)rootView.findViewById(R.id.textWeight);
        textPrice = (TextView)rootView.findViewById(R.id.textPrice);
        textRemark = (TextView)rootView.findViewById(R.id.textRemark);
        textPrice.setVisibility(View.VISIBLE);
        // The payment editor stays hidden, while the remark block, the contact link and the
        // pending label are shown above.
        relEditPayment.setVisibility(View.GONE);
        txtContactOwner.setOnClickListener(this);

        // Only srID is kept for the confirm request; the other argument keys just fill the text
        // views.
        srID = getArguments().getString("sr");
        textBlock.setText(getArguments().getString("block"));
        textOwnerName.setText(getArguments().getString("contact"));
        textDate.setText(getArguments().getString("date"));
        textLocation.setText(getArguments().getString("location"));
        textWeight.setText(getArguments().getString("weight"));
        textPrice.setText(getArguments().getString("price"));
        textRemark.setText(getArguments().getString("remark"));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtContactOwner:
                // Dials the "ownerContact" argument, which is a different key from the "contact"
                // value shown as the owner's name.
                mCommonObject.call(getActivity(),getArguments().getString("ownerContact"));
                break;
            case R.id.textSuspect:
                // The request starts only when the connectivity check passes, so no dialog is
                // shown while offline.
                if (CommonObject.checkInternet(getActivity())) {
                    confirmMoverData();
                } else {
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void confirmMoverData(){
        // Nothing is passed to execute; the task reads srID, sPrice, sRemark and responseString
        // from the fragment's fields instead.
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // pm_id comes from the MoverDataModel singleton, so that model must be filled
                // before the user confirms.
                builder.add("pm_id", String.valueOf(MoverDataModel.getInstance().getpMover_id()))
                        .add("sr", srID)
                        .add("price", sPrice)
                        .add("remark", sRemark)
                        .build();
                try {
                    // If the call throws, responseString keeps its earlier value, which is null on
                    // a first attempt, and that value is still returned.
                    responseString = CommonObject.hitServerApi(builder, "https://movers-service.example/management/api/movers/confirm.php?");
                }catch (Exception e){
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String responseString) {
                super.onPostExecute(responseString);
                try {
                    // A null or non-JSON response throws inside this try, so it ends in the catch
                    // block below.
                    Log.i("getServerLogin>>>",responseString);
                    JSONObject obj = new JSONObject(responseString);
                    String message = obj.getString("message");
                    // If "message" is missing, getString throws before this point, and the catch
                    // block dismisses the dialog instead.
                    mAcProgressFlower.dismiss();
                    // The server's "alert" text is shown on every parsed reply, whether or not it
                    // reports success.
                    CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    // Only the exact "success" message moves on; any other message leaves the user
                    // on this screen with the alert.
                    if (message!=null && message.equals("success")) {
                        Bundle mBundle = new Bundle();
                        // "detail" is read as a string and parsed again into its own object; any
                        // missing field throws and falls into the catch block.
                        JSONObject jsonObject = new JSONObject(obj.getString("detail"));
                        mBundle.putString("sr",jsonObject.getString("sr"));
                        mBundle.putString("block",jsonObject.getString("block"));
                        // owner_contact is stored under "contact", the key both screens use for
                        // the owner's name; remark_pm becomes "yourRemark".
                        mBundle.putString("contact",jsonObject.getString("owner_contact"));
                        mBundle.putString("date",jsonObject.getString("date"));
                        mBundle.putString("location",jsonObject.getString("location"));
                        mBundle.putString("weight",jsonObject.getString("weight"));
                        mBundle.putString("price",jsonObject.getString("price"));
                        mBundle.putString("remark",jsonObject.getString("remark"));
                        mBundle.putString("yourRemark",jsonObject.getString("remark_pm"));
                        mFragment = new CustomerConfirmedFragment();
                        mFragment.setArguments(mBundle);
                        // Replaces this screen through the container's static instance, so that
                        // container must already exist.
                        MoverOutsideContainer.mMoverOutsideContainer.displayView(mFragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    // Every parse or missing-key failure shows the same connectivity message,
                    // whatever the actual cause was.
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                // The views are read here on the UI thread, because doInBackground runs off it and
                // must not touch them.
                sPrice = editPrice.getText().toString().trim();
                sRemark = editRemark.getText().toString().trim();
            }
        };
        asyncTask.execute();
    }

}
