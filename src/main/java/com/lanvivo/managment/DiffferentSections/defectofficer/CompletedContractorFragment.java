/*
 * Shows the detail of one defect, named by the "did" argument, with a horizontal strip of its
 * fixed images. Each time the fragment starts it checks connectivity and, if online, posts the
 * defect id and the stored block id to the detail endpoint in a background task. The reply's
 * "detail" object fills the text views and a bundle, and each element of the "fixed" array becomes
 * a DefectDataModel image entry for the adapter. A progress dialog made in onCreate is shown
 * before the request and dismissed once the reply is handled. The back key finishes the host
 * activity instead of popping a fragment.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.DefectAnimatedRecyclerAdapter;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompletedContractorFragment extends Fragment {
    private RecyclerView.Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    RecyclerView recyclerViewGet;
    ArrayList<DefectDataModel> mImageList;
    TextView unit_textview,contact_textview,reason_text,
            remark_text,remarktext;
    private Context context;
    View mView;
    Bundle mBundle;
    ImageView Img_back;

    private FormBody.Builder builder;
    private ACProgressFlower mProgressFlower;

    /**
     * Written on the background thread and returned from there. It is not reset when a request
     * throws, so that call returns whatever an earlier request stored, or null on the first.
     */
    private String responseString;
    private JSONArray mJsonArray;
    private String didArgument;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.completeddefectfragment, container, false);
        TextView txt_center=(TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.detailWord));
        // The caller must pass a "did" string argument, which is the defect id posted to the
        // server.
        didArgument=getArguments().getString("did");
        unit_textview=(TextView)rootView.findViewById(R.id.unit_textview);
        contact_textview=(TextView)rootView.findViewById(R.id.contact_textview);
        reason_text=(TextView)rootView.findViewById(R.id.reason_text);
        remark_text=(TextView)rootView.findViewById(R.id.remark_text);
        // Taken from the activity, not this fragment's layout, and passed as the anchor to every
        // alert this fragment shows.
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        remarktext=(TextView)rootView.findViewById(R.id.remarktext);
        mBundle=new Bundle();
        Img_back=(ImageView)getActivity().findViewById(R.id.Img_back);
        recyclerViewGet=(RecyclerView)rootView.findViewById(R.id.recyclerViewGet);
        // A single row laid out horizontally, so the images scroll sideways, with a spacing of 8
        // between items.
        mLayoutManager=new GridLayoutManager(getActivity(),1,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewGet.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerViewGet.setLayoutManager(mLayoutManager);
        context=getActivity().getApplicationContext();

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();

        // The root view must hold focus to receive key events. Returning true on release of back
        // consumes the event here, so it does not reach the activity's own back handling.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    getActivity().finish();
                    return true;
                }

                return false;
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this fragment reloads the detail from the server.
        if(CommonObject.checkInternet(getActivity())){
            loadAllData();
        }
        else {
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and shown and dismissed by every load.
        mProgressFlower=CommonObject.loadingDialog(getActivity(),getResources().getString(R.string.plz_wait_loading_text));
    }
    @SuppressLint("StaticFieldLeak")

    public void loadAllData() {
        new AsyncTask<String,Void,String>(){
            @Override
            protected String doInBackground(String... params) {
                builder=new FormBody.Builder();
                // b_id comes from shared preferences under "blockID", and is the empty string if
                // nothing was stored.
                builder.add("did",didArgument)
                        .add("b_id",CommonObject.preferences.getString("blockID",""))
                        .build();
                try {
                    responseString= CommonObject.hitServerApi(builder,"https://defects-server.example/management/api/defect/detail.php?");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressFlower.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getfixedimage>>>",result);
                    JSONObject obj=new JSONObject(result);
                    // The reply must be a JSON object with a "message" field. Only "success" is
                    // processed, and any other value shows the reply's "alert" text.
                    String message=obj.getString("message");
                    if(message != null && message.equals("success")) {
                        mJsonArray=obj.getJSONArray("fixed");
                        // "detail" is read as a string and then parsed, so it works whether the
                        // server sends nested JSON text or an object.
                        JSONObject objJson=new JSONObject(obj.getString("detail"));
                        unit_textview.setText(objJson.getString("block"));
                        contact_textview.setText(objJson.getString("contact"));
                        reason_text.setText(objJson.getString("reason"));
                        remark_text.setText(objJson.getString("remark"));
                        remarktext.setText(objJson.getString("extra"));
                          // The bundle collects the detail fields under the same keys used in the
                          // reply.
                          mBundle.putString("do_id",objJson.getString("do_id"));
                            mBundle.putString("did",objJson.getString("did"));
                          mBundle.putString("block",objJson.getString("block"));

                            mBundle.putString("contact",objJson.getString("contact"));
                            mBundle.putString("reason",objJson.getString("reason"));

                            mBundle.putString("remark",objJson.getString("remark"));

                            mBundle.putString("schedule_date",objJson.getString("schedule_date"));

                            mBundle.putString("schedule_time",objJson.getString("schedule_time"));


                        mImageList=new ArrayList<DefectDataModel>();
                                if(mJsonArray.length() != 0) {
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        // Each array element is turned into its string form and
                                        // kept as the image path of a new entry. An empty array
                                        // leaves the list empty but not null.
                                        mImageList.add(new DefectDataModel((mJsonArray.get(i).toString())));
                                    }
                                }



                    }
                    else {
                        CommonObject.displayAlert(getActivity(),mView,obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                    // The adapter is rebuilt after either branch with whatever list the field
                    // holds at that point.
                    mAdapter=new DefectAnimatedRecyclerAdapter(getActivity(),mImageList);

                    recyclerViewGet.setAdapter(mAdapter);
                    mProgressFlower.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    mProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }
}
