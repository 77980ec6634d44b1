/*
 * Shows one outside plumber request, lets staff call the owner, and sends a confirmation with a
 * typed remark. Arguments supplied by the caller fill the text views in onStart, and the "sr"
 * argument is kept as srID for the request. Tapping confirm checks connectivity, then posts the
 * plumber id, srID and remark in the background. On a "success" reply, the returned detail goes
 * into a new bundle, and the host container swaps this fragment for PlumberOutConfirmedFragment.
 */
package com.lanvivo.managment.DiffferentSections.plumberoutside;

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

public class PlumberOutViewDetailFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Views come from otherdetailview; textCount is hidden and textSlot gets a fixed label in
     * onCreateView.
     */
    TextView textRemark,textService,textPayment,textOwnerContact,textDate,
            textBlock,textCount,txtConfirm,textSlot,txtContact;
    EditText editRemark;

    CommonObject mCommonObject;
    private String responseString;
    private ACProgressFlower mAcProgressFlower;
    /**
     * sRemark is set on the UI thread in onPreExecute before doInBackground reads it; srID is set
     * once from the "sr" argument.
     */
    private String sRemark,srID;
    Context context;
    private View mView;
   private Fragment mFragment;

    public PlumberOutViewDetailFragment()
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context feeds CommonObject and the string lookups for alerts.
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
        // Built once here; confirmMoverData shows it before the request and dismisses it on every
        // parse path, success or exception.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.otherdetailview,container,false);
        // The activity's root layout, not a view of this fragment; it anchors the toolbar and the
        // bottom alerts.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        txtConfirm = view.findViewById(R.id.txtConfirm);
        textSlot = view.findViewById(R.id.textSlot);
        textCount = view.findViewById(R.id.textCount);
        txtContact = view.findViewById(R.id.txtContact);
        textBlock = view.findViewById(R.id.textBlock);

        CommonObject.setToolbarForOtherSections(mView,getString(R.string.detailWord),getString(R.string.plumber));
        textOwnerContact = view.findViewById(R.id.textOwnerContact);
        textDate = view.findViewById(R.id.textDate);
        textService = view.findViewById(R.id.textService);
        textPayment = view.findViewById(R.id.textPayment);
        textRemark = view.findViewById(R.id.textRemark);
        editRemark = (EditText) view.findViewById(R.id.editRemark);


        txtConfirm.setOnClickListener(this);
        txtContact.setOnClickListener(this);

        textSlot.setText(getString(R.string.slotText));
        textCount.setVisibility(View.INVISIBLE);
        srID = getArguments().getString("sr");

        return  view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the fields are refilled from the same arguments; the "slot"
        // argument is shown in textService.
        textBlock.setText(getArguments().getString("block"));
        textOwnerContact.setText(getArguments().getString("ownerContact"));
        textDate.setText(getArguments().getString("date"));
        textService.setText(getArguments().getString("slot"));
        textPayment.setText(getArguments().getString("pay"));
        textRemark.setText(getArguments().getString("remark"));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.txtConfirm:

                if(CommonObject.checkInternet(getActivity()))
                {

                   confirmMoverData();
                }
                else
                {
                    CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }

                break;

            case R.id.txtContact:

                // Uses the raw "ownerContact" argument, the same value shown in textOwnerContact.
                mCommonObject.call(getActivity(), getArguments().getString("ownerContact"));
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void confirmMoverData()
    {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {

                Log.w("chcekpb_id", PlumberDataModel.getInstance().getPlumberID());
                FormBody.Builder builder=new FormBody.Builder();
                // The result of build() is discarded; hitServerApi receives the builder itself
                // with the three fields added.
                builder.add("pb_id",PlumberDataModel.getInstance().getPlumberID())
                        .add("sr",srID)
                        .add("remark",sRemark)
                        .build();
                try {
                    responseString= CommonObject.hitServerApi(builder,"https://backend.example/management/api/plumber/confirm.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed call yields null, which onPostExecute reports as a connectivity
                    // problem.
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {
                    // A null response cannot be logged or parsed here, so it falls into the catch
                    // below.
                    Log.i("getServerLogin>>>", s);
                    JSONObject object = new JSONObject(s);
                    String message = object.getString("message");
                    mAcProgressFlower.dismiss();
                    // The server's "alert" text is shown whether or not the message is "success".
                    CommonObject.displayAlert(getActivity(), mView, object.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    if (message != null)
                    {
                        if (message.equals("success"))
                        {
                            Bundle bundle = new Bundle();
                            // "detail" is read as a string and parsed again as its own JSON
                            // object.
                            JSONObject jsonObject = new JSONObject(object.getString("detail"));
                            bundle.putString("sr", jsonObject.getString("sr"));
                            bundle.putString("block", jsonObject.getString("block"));
                            // Server keys map to the bundle keys this screen reads, e.g.
                            // owner_contact becomes ownerContact and payment becomes pay;
                            // remark_pb is added for the confirmed screen.
                            bundle.putString("ownerContact", jsonObject.getString("owner_contact"));
                            bundle.putString("date", jsonObject.getString("date"));
                            bundle.putString("slot", jsonObject.getString("slot"));
                            bundle.putString("pay", jsonObject.getString("payment"));
                            bundle.putString("remark", jsonObject.getString("remark"));
                            bundle.putString("remark_pb", jsonObject.getString("remark_pb"));
                            mFragment = new PlumberOutConfirmedFragment();
                            mFragment.setArguments(bundle);
                            // This fragment is removed first, then the confirmed fragment is shown
                            // through the container's static instance.
                            PlumberOutActivityContainer.mPlumberOutActivityContainer.removeFragment(PlumberOutViewDetailFragment.this);
                            PlumberOutActivityContainer.mPlumberOutActivityContainer.displayView(mFragment);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    // Only a null response shows the connectivity alert; other parse failures just
                    // close the dialog.
                    if (s == null)
                    {
                        CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                // Trimmed here on the UI thread, so "  ok " is sent as "ok".
                sRemark = editRemark.getText().toString().trim();
            }
        }.execute();

    }

}
