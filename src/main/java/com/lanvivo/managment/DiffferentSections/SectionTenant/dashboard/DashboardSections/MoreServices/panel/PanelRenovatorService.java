/*
 * Shows one renovation request: contact and price come from the ServiceData passed under the
 * "data" argument, and the images come from the server in a horizontal one-row list. onCreate
 * prepares the progress dialog and reads the argument, and onCreateView binds the views and the
 * Done button. onStart checks connectivity and starts an AsyncTask. Its onPreExecute shows the
 * dialog, doInBackground posts the request and service ids, and onPostExecute fills the static
 * mList and attaches an ImageRecyclerAdapter. Done removes this fragment through
 * PanelContainerActivity when an instance exists, and otherwise pops the host's back stack.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.Renovator.RenovatorDataModel;
import com.lanvivo.managment.adapters.ImageRecyclerAdapter;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PanelRenovatorService extends Fragment {
    ServiceData mServiceData;
    private TextView textContact,textRemark,txt_done;
    private TextView textImageCount;
    private JSONObject mJsonObj;
    private String responseString;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * Static, so it is shared by every instance; each finished load replaces it with a new list.
     */
    private static ArrayList<RenovatorDataModel> mList;
    private String rid;
    private View mView;
    private Fragment mfragment;
    Bundle mBundle;
    private CommonObject mCommonObject;
    private RecyclerView.Adapter mAdapter;
    private ACProgressFlower mAcProgressFlower;
    private Context context;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments or the "data" parcel are missing, the exception is only logged and
        // mServiceData stays null.
        try {
            mAcProgressFlower= CommonObject.loadingDialog(getActivity(),getActivity().getResources().getString(R.string.plz_wait_loading_text));
            mServiceData=getArguments().getParcelable("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.rennovateview, container, false);
        // The title view and mView belong to the host activity's layout, not this fragment's.
        TextView mTextview= (TextView) getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getResources().getString(R.string.renovate));
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        textContact= (TextView) rootView.findViewById(R.id.textContact);
        textRemark= (TextView) rootView.findViewById(R.id.textRemark);
        textImageCount= (TextView) rootView.findViewById(R.id.textImageCount);
        txt_done= (TextView) rootView.findViewById(R.id.txt_done);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The application context is used for CommonObject and for string lookups in the offline
        // alerts.
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
        textContact.setText(mServiceData.getOwner_contact());
        textRemark.setText(mServiceData.getPrice());
        txt_done.setText(getResources().getString(R.string.doneText));
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static reference is null when no PanelContainerActivity is alive, so the
                // fallback pops the current host's back stack directly.
                if (PanelContainerActivity.mPanelContainerActivity!=null){
                    PanelContainerActivity.mPanelContainerActivity.removeFragment(PanelRenovatorService.this);
                }else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the images reload each time the fragment becomes visible again.
        if (CommonObject.checkInternet(getActivity())){
            loadRenovatorImage(getActivity(),mView);
        }else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    @SuppressLint("StaticFieldLeak")
    private void loadRenovatorImage(final Context ctx, final View mView){

        new AsyncTask<String, Void, String>(){

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder  builder = new FormBody.Builder();
                builder.add("rv_id",mServiceData.getRemark_pm())
                        .add("rid",mServiceData.getSr()).build();
                try {
                    responseString=CommonObject.hitServerApi(builder,"https://api.example/management/api/renovator/detail.php?");

                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the task returns null, which makes the parsing in onPostExecute
                    // throw, so the catch path dismisses the dialog and shows the connectivity
                    // alert.
                    responseString=null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {

                    // Reset before parsing; if parsing fails, the adapter is not replaced and the
                    // list stays empty.
                    mList=new ArrayList<>();

                    Log.i("getServerLogin>>>",result);
                    JSONObject obj = new JSONObject(result);
                    String message=obj.getString("message");
                    if (message!=null && message.equals("success")){
                        // "detail" is read as a string and parsed again, which accepts either a
                        // nested object or a JSON-encoded string.
                        mJsonObj=new JSONObject(obj.getString("detail"));
                        JSONArray mJsonArray=mJsonObj.getJSONArray("images");
                        if (mJsonArray.length()!=0){
                            for (int y=0;y<mJsonArray.length();y++){
                                mList.add(new RenovatorDataModel(mJsonArray.get(y).toString()));
                            }
                        }
                        if (mList.size()==0){
                            textImageCount.setText("");
                        }else {
                            // With 4 images this shows "1 of 4"; the counter is set only here, so
                            // it always shows position 1.
                            textImageCount.setText("1" + " of " + String.valueOf(mList.size()));
                        }
                        mAdapter = new ImageRecyclerAdapter(getActivity(), mList);
                        recyclerView.setAdapter(mAdapter);
                    }else {
                        // A failed reply shows the server's own "alert" text; if that key is
                        // missing, the exception leads to the generic alert in the catch block.
                        CommonObject.displayAlert(ctx, mView,obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                    // The dialog is dismissed on both the success and the server-failure paths;
                    // the catch block dismisses it for exceptions.
                    mAcProgressFlower.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }
        }.execute();
    }
}
