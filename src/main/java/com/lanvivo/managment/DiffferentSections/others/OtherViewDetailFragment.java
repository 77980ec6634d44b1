/*
 * Shows one record passed in through the fragment arguments, lets the user call the owner, and
 * sends a confirmation with the typed remark. Arguments are read under the keys sr, block,
 * ownerContact, date, slot, pay and remark. The confirm request posts ot_id from the shared
 * OtherDataModel, the sr argument and the remark. On a success message it copies the returned
 * detail into a new bundle with the same keys, removes this fragment and shows ConfirmedFragment
 * through OtherActivityContainer's static instance.
 */
package com.lanvivo.managment.DiffferentSections.others;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerDataModel;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class OtherViewDetailFragment extends Fragment implements View.OnClickListener {

    TextView textSlot, textCount , textBlock, textOwnerContact, textDate, textService, textPayment, textRemark ;
    EditText editRemark ;
    /**
     * sRemark is captured on the main thread in onPreExecute and read in doInBackground; srID
     * comes from the sr argument.
     */
    private String responseString , sRemark, srID;
    TextView txtConfirm , txtContact ;
    private ACProgressFlower mAcProgressFlower;
    private View mView;
    private Fragment mFragment;
    CommonObject mCommonObject;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the static context field on CommonObject, which every user of CommonObject shares;
        // the string lookups in this fragment pass that field back in.
        CommonObject.context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(CommonObject.context);

        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(CommonObject.context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        @SuppressLint("InflateParams") View rootView = inflater.inflate(R.layout.otherdetailview, container, false);
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        txtConfirm = (TextView) rootView.findViewById(R.id.txtConfirm);
        textSlot  = (TextView) rootView.findViewById(R.id.textSlot);
        textCount = (TextView) rootView.findViewById(R.id.textCount);

        CommonObject.setToolbarForOtherSections( mView , getString(R.string.detailWord) , getString(R.string.detailWord));

        txtContact = (TextView) rootView.findViewById(R.id.txtContact);
        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        textOwnerContact = (TextView) rootView.findViewById(R.id.textOwnerContact);
        textDate = (TextView) rootView.findViewById(R.id.textDate);
        textService = (TextView) rootView.findViewById(R.id.textService);
        textPayment = (TextView) rootView.findViewById(R.id.textPayment);
        textRemark = (TextView) rootView.findViewById(R.id.textRemark);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);

        txtConfirm.setOnClickListener(this);
        txtContact.setOnClickListener( this );
        // INVISIBLE hides the count but keeps its space in the layout.
        textCount.setVisibility(View.INVISIBLE);

        // Read once when the view is created, and sent as sr in the confirm request.
        srID = getArguments().getString("sr");
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The texts are refilled from the arguments on every onStart, so they always show the
        // values this fragment was created with.
        textBlock.setText(getArguments().getString("block"));
        textOwnerContact.setText(getArguments().getString("ownerContact"));
        textDate.setText(getArguments().getString("date"));
        textService.setText(getArguments().getString("slot"));
        textPayment.setText(getArguments().getString("pay"));
        // textRemark shows the stored remark, while editRemark holds the new remark that is sent
        // on confirm.
        textRemark.setText(getArguments().getString("remark"));

    }


    @Override public void onClick(View v) {

        switch ( v.getId() ) {

            case R.id.txtConfirm:
                // Without a connection, only an alert is shown and no request is made.
                if (CommonObject.checkInternet(getActivity())) {

                    confirmCleanerData();

                } else {
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(CommonObject.context, R.string.internet_not_working), 81);
                }
                break;

            case R.id.txtContact :

                // The number dialed comes from the ownerContact argument, not from the displayed
                // text.
                mCommonObject.call(getActivity() , getArguments().getString("ownerContact"));

                break;
        }

    }

    //Sends the confirmation with the entered remark and opens the confirmed view
    @SuppressLint("StaticFieldLeak")
    public void confirmCleanerData(){

        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                FormBody.Builder builderCleaner = new FormBody.Builder();
                Log.i("hc_id" , String.valueOf( CleanerDataModel.getInstance().getHouseCleanerID() ));


                FormBody.Builder builder = new FormBody.Builder();
                // sRemark is the trimmed text, so an empty box sends an empty remark. The build()
                // result is discarded and the builder is passed on.
                builder.add("ot_id", OtherDataModel.getInstance().getOtherID())
                        .add("sr", srID)
                        .add("remark", sRemark).build();


                try {
                    // If the call throws, responseString keeps its previous value: null on the
                    // first attempt, otherwise the previous response.
                    responseString = CommonObject.hitServerApi(builder, "https://backend.example/management/api/others/confirm.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                     // A null result makes logging or parsing throw, which leads to the catch
                     // block and the no-internet alert.
                     Log.i("getServerLogin>>>", result);

                    JSONObject obj = new JSONObject(result);

                    String message = obj.getString("message");

                    // Dismissed before the message is checked, so the dialog closes for success
                    // and failure responses alike.
                    mAcProgressFlower.dismiss();

                    // The server's alert text is shown for every parsed response, including
                    // success.
                    CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), 81);

                    if (message != null ) {
                        if ( message.equals("success") ) {

                            Bundle mBundle = new Bundle();
                            // getString returns a nested object as its JSON text, so detail may be
                            // an object or a string holding one; either form is parsed here.
                            JSONObject jsonObject = new JSONObject(obj.getString("detail"));

                            mBundle.putString("sr" , jsonObject.getString("sr"));
                            mBundle.putString("block" , jsonObject.getString("block"));
                            // owner_contact is passed on under the key "ownerContact";
                            // ConfirmedFragment reads these key names.
                            mBundle.putString("ownerContact" , jsonObject.getString("owner_contact"));
                            mBundle.putString("date" , jsonObject.getString("date"));
                            mBundle.putString("slot" , jsonObject.getString("slot"));
                            mBundle.putString("pay" , jsonObject.getString("payment"));
                            mBundle.putString("remark" , jsonObject.getString("remark"));
                            // remark_md keeps its own name as the key.
                            mBundle.putString("remark_md" , jsonObject.getString("remark_md"));


                            mFragment = new ConfirmedFragment();
                            mFragment.setArguments(mBundle);

                            // This fragment is removed through the container's static instance
                            // before ConfirmedFragment is displayed.
                            OtherActivityContainer.mOtherActivityContainer.removeFragment(OtherViewDetailFragment.this);

                            OtherActivityContainer.mOtherActivityContainer.displayView( mFragment );

                        } }   //End Message

                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(CommonObject.context, R.string.internet_not_working), 81);
                }

            }   //onPostExecute

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread, so the dialog is shown and the EditText is read here
                // before doInBackground needs sRemark.
                mAcProgressFlower.show();

                sRemark = editRemark.getText().toString().trim();

            }

        }.execute();
    }

}
