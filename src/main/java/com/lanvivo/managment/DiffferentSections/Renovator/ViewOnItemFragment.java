/*
 * Shows one renovation record: its block, contact and remark from the fragment arguments, and its
 * images fetched from the renovator detail endpoint into a one-row horizontal list. The fetch
 * starts in onCreateView when the network is up, and it refills the static mList. The Done button
 * passes rid, the text fields and mList to a new ReplyOwnerFragment, shown through the host
 * container.
 */
package com.lanvivo.managment.DiffferentSections.Renovator;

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
import com.lanvivo.managment.adapters.ImageRecyclerAdapter;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewOnItemFragment extends Fragment {
    private TextView textBlock, textContact, textRemark, textImageCount, txt_done;
    private View mView;
    private String rid;
    private CommonObject mCommonObject;
    private RecyclerView.Adapter mAdapter;
    Bundle mBundle;
    private GridLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private String responseString;
    /**
     * Static, so every instance shares it. Both onStart and the finished image load assign it, and
     * whichever runs last is what the Done button hands on.
     */
    private static ArrayList<RenovatorDataModel> mList;
    private ACProgressFlower mAcProgressFlower;
    private JSONObject mJsonObj;
    private Context context;
    private Fragment mfragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rennovateview, container, false);
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText("Renovate");
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        textContact = (TextView) rootView.findViewById(R.id.textContact);
        textRemark = (TextView) rootView.findViewById(R.id.textRemark);
        textImageCount = (TextView) rootView.findViewById(R.id.textImageCount);
        txt_done = (TextView) rootView.findViewById(R.id.txt_done);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Arguments must carry rid; it is sent with the detail request and passed on to
        // ReplyOwnerFragment.
        rid= getArguments().getString("rid");
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must implement DefectContractorContainer for this cast and for
                // displayView to work.
                DefectContractorContainer mContainer = (DefectContractorContainer) getActivity();
                mBundle = new Bundle();
                mBundle.putString("rid",rid);
                mBundle.putString("block", getArguments().getString("block"));
                mBundle.putString("contact", getArguments().getString("contact"));
                mBundle.putString("remark", getArguments().getString("remark"));
                // ReplyOwnerFragment reads "imageList" in onCreate and needs a non-null list
                // there.
                mBundle.putParcelableArrayList("imageList", mList);
                mfragment=new ReplyOwnerFragment();
                mfragment.setArguments(mBundle);
               mContainer.displayView(mfragment);
            }
        });
        // Offline, only an alert is shown and no images are loaded.
        if (CommonObject.checkInternet(getActivity())) {
            loadRenovatorImage(getActivity(), mView);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that the load started later in onCreateView can show and dismiss it.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the text views exist. It reassigns mList from the arguments,
        // and a load that finishes afterwards replaces it again.
        textBlock.setText(getArguments().getString("block"));
        textContact.setText(getArguments().getString("contact"));
        textRemark.setText(getArguments().getString("remark"));
        mList = getArguments().getParcelableArrayList("imageList");
    }

    /**
     * Posts rv_id and rid as a form through CommonObject.hitServerApi. Then, on the main thread,
     * it builds mList from the reply and attaches a new ImageRecyclerAdapter.
     */
    public void loadRenovatorImage(final Context ctx, final View mView) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("rv_id", RenovatorDataModel.getInstance().getRenovatorID())
                         .add("rid", rid)
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://api.example/management/api/renovator/detail.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the call throws, responseString keeps its earlier value, which is null on a
                // first load.
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    mList = new ArrayList<RenovatorDataModel>();
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        // getString returns the text of "detail" whether it is a JSON string or a
                        // nested object, so both forms parse here.
                        mJsonObj = new JSONObject(obj.getString("detail"));
                        JSONArray mJsonArray = mJsonObj.getJSONArray("images");
                        if(mJsonArray.length()==0){

                        }
                        else{
                            for (int y = 0; y < mJsonArray.length(); y++) {
                                // Each element of the images array is turned into text and wrapped
                                // in a model.
                                mList.add(new RenovatorDataModel(mJsonArray.get(y).toString()));
                            }
                        }
                        // Three images show "1 of 3"; with none, the label stays blank.
                        if(mList.size()==0){
                            textImageCount.setText("");
                        }
                        else {
                            textImageCount.setText("1 of " + String.valueOf(mList.size()));
                        }
                        mAdapter = new ImageRecyclerAdapter(getActivity(), mList);
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // The dialog is dismissed both here and in the catch, so a reply that fails to
                    // parse still clears it.
                    mAcProgressFlower.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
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
