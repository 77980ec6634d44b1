/*
 * Shows a defect's block, remark and a horizontal strip of pictures fetched from the defect-detail
 * server endpoint. onCreate prepares the shared helper and a loading dialog, onCreateView binds
 * the views and the close action, and onStart fills the texts from the fragment arguments. When
 * the device is online, onStart then calls loadAllData. Its background task posts the defect id
 * and the stored block id. The result handler picks one of two JSON arrays by the "index"
 * argument, builds a DefectDataModel list and hands it to DefectAnimatedRecyclerAdapter.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.adapters.DefectAnimatedRecyclerAdapter;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAfterDoneFragment extends Fragment {
    RecyclerView recyclerImageView;
    TextView done_text,textBlock;
    private String responseString;
    private RecyclerView.Adapter mAdapter;
    private TextView textremark,txt_center;
    private ACProgressFlower mProgressFlower;
    private ArrayList<DefectDataModel> mImageList;
    /**
     * Copied from the "index" argument in onStart; a value of 2 makes the result handler read the
     * "fixed" array instead of "images".
     */
    private int index;
    private CommonObject mCommonObject;
    private FormBody.Builder builder;
    private JSONArray mJsonArray;
    /**
     * Layout container from this fragment's own view, passed to CommonObject.displayAlert as the
     * view each alert is shown against.
     */
    private View mView;
    private Context context;

    private GridLayoutManager mLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // One dialog is created per fragment instance and reused by every load: it is shown in
        // onPreExecute and dismissed on each exit path of onPostExecute.
        mProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context,R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.viewafterdonedefect,container,false);

        // The title text view lives in the host activity's layout, not in this fragment's, so it
        // is looked up through getActivity().
        txt_center=(TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getActivity().getApplicationContext().getResources().getString(R.string.defect_listing_details));

        textremark=(TextView)rootView.findViewById(R.id.textremark);
        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        mView=rootView.findViewById(R.id.mRelativeLayout);
        done_text=(TextView)rootView.findViewById(R.id.done_text);
        recyclerImageView=(RecyclerView)rootView.findViewById(R.id.recyclerImageView);

        // One span in HORIZONTAL orientation lays the images out as a single row scrolled
        // sideways; the decoration adds spacing of 8 around each item.
        mLayoutManager = new GridLayoutManager(getActivity(), 1,GridLayoutManager.HORIZONTAL, false);

        recyclerImageView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerImageView.setLayoutManager(mLayoutManager);

        done_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is first taken out through AddDefectContainer's static instance and
                // then the whole host activity is closed.
                AddDefectContainer.mAddDefectContainer.removeFragment(ViewAfterDoneFragment.this);
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Texts are filled from the arguments before the network call, so something is shown even
        // when the request fails; on success the block text is replaced with the server's value.
        textBlock.setText(getArguments().getString("block"));
        textremark.setText(getArguments().getString("extraRemark"));
        index=getArguments().getInt("index");

        // onStart runs each time the fragment becomes started again, so the detail is requested
        // anew on each return, not only the first time.
        if(CommonObject.checkInternet(getActivity())){
            loadAllData();
        }else{
            CommonObject.displayAlert(getActivity(),mView,getString(R.string.internet_not_working),81);
        }
    }

    //load all data of defect
    @SuppressLint("StaticFieldLeak")
    public void loadAllData(){
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                // The form carries the defect id from the arguments as "did" and the block id
                // saved in shared preferences as "b_id"; the builder itself, not the built body,
                // is passed to hitServerApi.
                builder=new FormBody.Builder();
                builder.add("did",getArguments().getString("did", "")).
                        add("b_id",CommonObject.preferences.getString("blockID","")).
                        build();
                try {
                    // A failed call is logged and null is returned.
                    responseString = CommonObject.hitServerApi(builder,"https://defects.example/management/api/defect/detail.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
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
                try{
                    // A null result comes from the catch in doInBackground; the same no-internet
                    // alert as in onStart is shown and the list is left as it was.
                    if (result == null) {
                        CommonObject.displayAlert(getActivity(),mView,getString(R.string.internet_not_working),81);
                        mProgressFlower.dismiss();
                        return;
                    }
                    Log.i("getdefectimage>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        // Example: index 2 reads obj["fixed"]; 0, 1 or any other value reads
                        // obj["images"].
                        if(index!=2) {
                            mJsonArray = obj.getJSONArray("images");
                        }else{
                            mJsonArray = obj.getJSONArray("fixed");
                        }
                        // The "detail" value is read as a string and parsed again, so the server
                        // sends it as JSON text; only its "block" field is used here.
                        JSONObject objJson = new JSONObject(obj.getString("detail"));
                        textBlock.setText(objJson.getString("block"));

                        mImageList = new ArrayList<>();

                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                // Each array element is turned into its string form. For an array
                                // of three entries the list holds three models in server order.
                                mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                            }
                        }
                    }else{
                        // On a non-success message the list is emptied and the server's "alert"
                        // text is shown, so the adapter below clears any pictures from an earlier
                        // load.
                        mImageList = new ArrayList<>();
                        CommonObject.displayAlert(getActivity(),mView, obj.getString("alert"), 81);
                    }
                    mAdapter=new DefectAnimatedRecyclerAdapter(getActivity(),mImageList);
                    recyclerImageView.setAdapter(mAdapter);

                    mProgressFlower.dismiss();
                }catch (Exception e){
                    // A parse error, such as a missing "message", "detail" or array key, lands
                    // here; the dialog is still dismissed, but the adapter is not replaced.
                    e.printStackTrace();
                    mProgressFlower.dismiss();
                }
            }
        }.execute();
    }
}
