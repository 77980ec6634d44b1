/*
 * Shows one cleaner-out request and lets the user confirm it with a remark. The labels are filled
 * from the fragment's arguments, and the contact button dials the owner. Confirming posts hc_id,
 * sr and remark to the server on a background task. On a "success" reply, the reply's "detail"
 * object is copied into a new bundle, this fragment is removed, and a CleanerOutConfirmedFragment
 * is shown through the container activity's static instance.
 */
package com.lanvivo.managment.DiffferentSections.cleanerout;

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
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class CleanerOutViewDetailFragment extends Fragment implements View.OnClickListener
{

    /**
     * srID is set in onCreateView from the "sr" argument. sRemark is captured in onPreExecute on
     * the UI thread before doInBackground reads it, and responseString is written by the
     * background task.
     */
    private String srID,sRemark,responseString;
    private ACProgressFlower mAcProgressFlower;
    CommonObject mCommonObject;
    EditText editRemark;
    private Context context;
    TextView textCount,textSlot,txtConfirm,txtContact,textDate,textConfirm,textRemark;
    TextView textBlock,textOwnerContact,textService,textPayment;
    private Fragment mFragment;
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The one loading dialog for this fragment is created here. onPreExecute shows it, and
        // onPostExecute dismisses it on both the success and the exception path.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.otherdetailview, container, false);
        // mView is the activity's root layout, not this fragment's view, and serves as the anchor
        // for every displayAlert call below.
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        txtConfirm=(TextView)rootView.findViewById(R.id.txtConfirm);
        textSlot=(TextView)rootView.findViewById(R.id.textSlot);
        textCount=(TextView)rootView.findViewById(R.id.textCount);
        txtContact=(TextView)rootView.findViewById(R.id.txtContact);
        textConfirm=(TextView)rootView.findViewById(R.id.textConfirm);

        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textOwnerContact=(TextView)rootView.findViewById(R.id.textOwnerContact);
        textDate=(TextView)rootView.findViewById(R.id.textDate);
        textService=(TextView)rootView.findViewById(R.id.textService);
        textPayment=(TextView)rootView.findViewById(R.id.textPayment);
        textRemark=(TextView)rootView.findViewById(R.id.textRemark);
        editRemark=(EditText)rootView.findViewById(R.id.editRemark);

        // The confirm label always starts as pending, and the count label is hidden but still
        // takes its space.
        textConfirm.setVisibility(View.VISIBLE);
        textConfirm.setText(getString(R.string.pending_));
        txtConfirm.setOnClickListener(this);
        txtContact.setOnClickListener(this);
        textSlot.setText(getString(R.string.slotText));
        textCount.setVisibility(View.INVISIBLE);

        // The arguments bundle must be present and should carry "sr", otherwise the request sends
        // a null sr.
        srID=getArguments().getString("sr");
        return rootView;

    }
    @Override
    public void onStart()
    {
        super.onStart();

        // The labels are refilled from the arguments each time the fragment starts. The keys here
        // match the ones onPostExecute writes for the confirmed fragment.
        textBlock.setText(getArguments().getString("block"));
        textOwnerContact.setText(getArguments().getString("ownerContact"));
        textDate.setText(getArguments().getString("date"));
        textService.setText(getArguments().getString("slot"));
        textPayment.setText(getArguments().getString("pay"));
        textRemark.setText(getArguments().getString("remark"));

    }
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.txtConfirm:
                // The request is attempted only when the connectivity check passes; otherwise the
                // no-internet alert is shown instead.
                if(CommonObject.checkInternet(getActivity()))
                {
                    confirmCleanerData();
                }
                else
                {
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                break;

            case R.id.txtContact:
                // Dials the number from the "ownerContact" argument, the same value shown in
                // textOwnerContact.
                mCommonObject.call(getActivity(),getArguments().getString("ownerContact"));
                break;
        }
    }
    @SuppressLint("StaticFieldLeak")
    public void confirmCleanerData()
    {
        // The steps run in order: onPreExecute shows the dialog and reads the remark,
        // doInBackground posts the form, and onPostExecute parses the reply on the UI thread.
        new AsyncTask<String,Void,String>()
        {
            @Override
            protected String doInBackground(String... strings)
            {
                new FormBody.Builder();
                Log.i("hc_id",String.valueOf(CleanerDataModel.getInstance().getHouseCleanerID()));
                FormBody.Builder builder = new FormBody.Builder();
                // The fields are hc_id from the CleanerDataModel singleton, sr and the trimmed
                // remark. The builder itself, not the built body, is handed to hitServerApi.
                builder.add("hc_id",CleanerDataModel.getInstance().getHouseCleanerID()).add("sr",srID).add("remark",sRemark).build();

                try
                {
                    responseString = CommonObject.hitServerApi(builder, "https://api-host.example/management/api/cleaner/confirm.php?");
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    // Any exception leaves a null response, which makes the parsing in
                    // onPostExecute throw and lands in its catch block.
                    responseString = null;
                }
                return responseString;
            }
            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                try
                {
                    // A null or non-JSON reply throws inside this try, so the user sees the
                    // no-internet alert rather than a crash.
                    Log.i("getServerLogin>>>", s);
                    JSONObject obj = new JSONObject(s);

                    String message=obj.getString("message");
                    mAcProgressFlower.dismiss();
                    // The server's "alert" text is shown whether or not the message is "success".
                    CommonObject.displayAlert(getActivity(),mView,obj.getString("alert"),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    if (message!=null&& message.equals("success"))
                    {
                        Bundle mBundle=new Bundle();
                        // "detail" arrives as a JSON string and is parsed a second time. Its
                        // server keys are renamed to the bundle keys the detail fragments read,
                        // for example owner_contact becomes ownerContact, payment becomes pay and
                        // remark_pb becomes remark_pm.
                        JSONObject jsonObject=new JSONObject(obj.getString("detail"));
                        mBundle.putString("sr",jsonObject.getString("sr"));
                        mBundle.putString("block",jsonObject.getString("block"));
                        mBundle.putString("ownerContact",jsonObject.getString("owner_contact"));
                        mBundle.putString("date",jsonObject.getString("date"));
                        mBundle.putString("slot",jsonObject.getString("slot"));
                        mBundle.putString("pay",jsonObject.getString("payment"));
                        mBundle.putString("remark",jsonObject.getString("remark"));
                        mBundle.putString("remark_pm",jsonObject.getString("remark_pb"));

                        mFragment= new CleanerOutConfirmedFragment();
                        mFragment.setArguments(mBundle);
                        // The container pops this fragment before showing the confirmed one, so
                        // back navigation does not return to the unconfirmed view.
                        CleanerOutActivityContainer.mCleanerOutActivityContainer.removeFragment(CleanerOutViewDetailFragment.this);
                        CleanerOutActivityContainer.mCleanerOutActivityContainer.displayView(mFragment);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                mAcProgressFlower.show();
                // The remark is read here on the UI thread because doInBackground runs off it and
                // must not touch views.
                sRemark=editRemark.getText().toString().trim();
            }
        }.execute();
    }
}
