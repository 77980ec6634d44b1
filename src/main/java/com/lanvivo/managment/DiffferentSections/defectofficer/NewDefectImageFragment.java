/*
 * Shows one defect's details and a sideways-scrolling strip of its images, then opens the repair
 * scheduling screen. onCreateView binds the views and reads the defect ID. When the network check
 * passes, onStart calls loadAllData, which posts the ID and the stored block ID on a background
 * thread. On success, onPostExecute fills the text views, copies the detail fields into mBundle
 * and builds the image list for the adapter. The repair button passes mBundle to
 * RepairScheduleFragment, so that screen only receives data after a successful load.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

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
import com.lanvivo.managment.adapters.DefectAnimatedRecyclerAdapter;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDefectImageFragment extends Fragment {

    View mView;
    /**
     * Defect ID taken from the "did" argument and sent as the "did" form field.
     */
    private String didArgument;
    RecyclerView recyclerViewGet;
    private GridLayoutManager mLayoutManager;
    ArrayList<DefectDataModel> mImageData;
    private Context context;
    private JSONArray mJsonArray;
    private FormBody.Builder builder;
    /**
     * Holds the last raw response; if the request throws, doInBackground returns the previous
     * value, which is null on the first load.
     */
    private String responseString;
    private RecyclerView.Adapter mAdapter;
    Fragment mFragment;
    TextView textCount, textViewRepair, unit_textview, contact_textview, reason_text, remark_text;
    /**
     * The "floor" value comes first, followed by one entry per element of "images"; the list is
     * rebuilt only on a successful response.
     */
    ArrayList<DefectDataModel> mImageList;
    /**
     * Becomes the arguments of RepairScheduleFragment and stays empty until a successful load
     * fills it.
     */
    Bundle mBundle;
    /**
     * Created in onCreate, shown in onPreExecute and dismissed on both the success path and the
     * exception path of onPostExecute.
     */
    private ACProgressFlower mProgressFlower;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.newdefectview, container, false);
        //******************* VIEW INITIALIZATION **************************//
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.defect_listing_details));
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        textCount = (TextView) rootView.findViewById(R.id.textCount);
        textViewRepair = (TextView) rootView.findViewById(R.id.textViewRepair);
        // The fragment must be created with arguments that contain "did"; this runs before any
        // load.
        didArgument = getArguments().getString("did");
        unit_textview = (TextView) rootView.findViewById(R.id.unit_textview);
        contact_textview = (TextView) rootView.findViewById(R.id.contact_textview);
        reason_text = (TextView) rootView.findViewById(R.id.reason_text);
        remark_text = (TextView) rootView.findViewById(R.id.remark_text);
        mBundle = new Bundle();
        //******************* VIEW INITIALIZATION **************************//
        recyclerViewGet = (RecyclerView) rootView.findViewById(R.id.recyclerViewGet);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerViewGet.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerViewGet.setLayoutManager(mLayoutManager);
        // The application context is kept for string lookups in onStart.
        context = getActivity().getApplicationContext();
        textViewRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment is created on each click, and it shares the same mBundle
                // instance, so it gets whatever the most recent load stored.
                mFragment = new RepairScheduleFragment();
                mFragment.setArguments(mBundle);
                ActivityContainer.mActivityContainer.displayView(mFragment);

            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so returning from the
        // schedule screen reloads the data.
        if (CommonObject.checkInternet(getActivity())) {
            loadAllData();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
    }

    @SuppressLint("StaticFieldLeak")
    public void loadAllData() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                builder = new FormBody.Builder();
                // The block ID falls back to an empty string when the "blockID" preference is
                // missing; the value returned by build() is discarded because hitServerApi takes
                // the builder.
                builder.add("did", didArgument).add("b_id", CommonObject.preferences.getString("blockID", "")).build();
                try {
                    // The exception is caught and printed so the task still finishes and
                    // onPostExecute always runs.
                    responseString = CommonObject.hitServerApi(builder, "https://defects.example/management/api/defect/detail.php?");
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
                    Log.i("getdefectimage>>>", result);
                    // A response that does not parse, or a missing key, jumps to the catch, which
                    // dismisses the dialog and leaves the views unchanged.
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null) {
                        if (message.equals("success")) {
                            mJsonArray = obj.getJSONArray("images");
                            // "detail" is read as a string and parsed again, which accepts either
                            // a nested object or a JSON-encoded string.
                            JSONObject objJson = new JSONObject(obj.getString("detail"));
                            unit_textview.setText(objJson.getString("block"));
                            contact_textview.setText(objJson.getString("contact"));
                            reason_text.setText(objJson.getString("reason"));

                            remark_text.setText(objJson.getString("remark"));
                            // RepairScheduleFragment reads these keys from its arguments;
                            // getString throws on a missing key, which aborts the rest of this
                            // branch.
                            mBundle.putString("do_id", objJson.getString("do_id"));
                            mBundle.putString("did", objJson.getString("did"));
                            mBundle.putString("block", objJson.getString("block"));
                            mBundle.putString("contact", objJson.getString("contact"));
                            mBundle.putString("reason", objJson.getString("reason"));
                            mBundle.putString("remark", objJson.getString("remark"));
                            mBundle.putString("schedule_date", objJson.getString("schedule_date"));
                            mBundle.putString("schedule_time", objJson.getString("schedule_time"));

                            mImageList = new ArrayList<>();
                            // Because the floor entry is always added first, two images produce a
                            // list of three items.
                            mImageList.add(new DefectDataModel(obj.getString("floor")));
                            if (mJsonArray.length() != 0) {
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));

                                }
                            }
                            // The floor entry guarantees a size of at least 1 here; with three
                            // items the label reads "1 of 3". The same view is handed to the
                            // adapter.
                            if (mImageList.size() > 0) {
                                textCount.setVisibility(View.VISIBLE);
                                // set textCount
                                textCount.setText("1 of" + " " + String.valueOf(mImageList.size()));
                            } else {
                                textCount.setVisibility(View.GONE);
                            }

                        } else {
                            // The server's "alert" text is shown, and mImageList keeps its value
                            // from the previous load.
                            CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                        }
                    }
                    // Every load replaces the adapter instead of updating the existing one.
                    mAdapter = new DefectAnimatedRecyclerAdapter(getActivity(), mImageList, textCount);
                    recyclerViewGet.setAdapter(mAdapter);
                    mProgressFlower.dismiss();
                } catch (Exception e) {
                    mProgressFlower.dismiss();
                    e.printStackTrace();
                }
            }
        }.execute();
    }

}
