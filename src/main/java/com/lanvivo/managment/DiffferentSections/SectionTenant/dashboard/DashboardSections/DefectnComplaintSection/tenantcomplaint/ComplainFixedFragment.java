/*
 * Shows the detail of one complaint inside a ComplainContainer activity. In onStart, the Bundle
 * arguments "block", "owner_contact" and "remark" fill the text views first. Then, if the network
 * check passes, loadAllData posts "did" and the stored "blockID" to the complain_detail endpoint
 * on a background thread. onPostExecute parses the JSON reply, overwrites remark and block, sets
 * topic and location, and fills a horizontal single-row list with one DefectDataModel per "images"
 * entry. Views are bound in onCreateView, so onStart and the task callback rely on that having run
 * first.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint;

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
import android.widget.LinearLayout;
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

public class ComplainFixedFragment extends Fragment {

    /**
     * Host activity, cast in onCreate; attaching this fragment to any other activity type makes
     * that cast throw.
     */
    ComplainContainer mComplainContainer;
    private ACProgressFlower mProgressFlower;
    private CommonObject mCommonObject;
    private Context context;
    TextView textViewRepair;
    private String responseString;
    TextView remark_text;
    TextView textContact;
    LinearLayout statusLinear;
    TextView time_textview;
    private GridLayoutManager mLayoutManager;
    RecyclerView recyclerFloor;
    ArrayList<DefectDataModel> mImageList;
    TextView textBlock;
    private FormBody.Builder builder;
    private RecyclerView.Adapter mAdapter;
    TextView date_text;
    TextView done_text;
    TextView topicText;
    TextView locationText;
    private TextView txt_center;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComplainContainer = (ComplainContainer) getActivity();
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // One progress dialog per fragment instance, shown in onPreExecute and dismissed on every
        // path through onPostExecute.
        mProgressFlower = CommonObject.loadingDialog(getActivity(),
                mCommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.complain_detail, container, false);
        // txt_center is looked up in the activity layout, not in rootView, so this title stays
        // after the fragment's view is gone.
        txt_center = getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.feedBackDetail));
        textViewRepair = rootView.findViewById(R.id.textViewRepair);
        textBlock = rootView.findViewById(R.id.textBlock);
        textContact = rootView.findViewById(R.id.textContact);
        remark_text = rootView.findViewById(R.id.remark_text);
        date_text = rootView.findViewById(R.id.date_text);
        time_textview = rootView.findViewById(R.id.time_textview);
        topicText = rootView.findViewById(R.id.topicText);
        statusLinear = rootView.findViewById(R.id.statusLinear);
        // statusLinear is hidden when the view is created, and nothing in this class makes it
        // visible again.
        statusLinear.setVisibility(View.GONE);
        locationText = rootView.findViewById(R.id.locationText);
        textViewRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is detached before the activity finishes, so tapping textViewRepair
                // closes the whole screen rather than only this fragment.
                mComplainContainer.removeFragment(ComplainFixedFragment.this);
                getActivity().finish();

            }
        });

        // A span count of 1 with HORIZONTAL orientation gives a single row of images that scrolls
        // sideways.
        mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerFloor = rootView.findViewById(R.id.recyclerFloor);
        recyclerFloor.setLayoutManager(mLayoutManager);
        recyclerFloor.addItemDecoration(new GridSpacingItemDecoration(8));
        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The argument values show at once, so the screen is not blank while the request runs. The
        // reply later replaces remark and block but never the contact. getArguments() must be
        // non-null here.
        textBlock.setText(getArguments().getString("block"));
        textContact.setText(getArguments().getString("owner_contact"));
        remark_text.setText(getArguments().getString("remark"));
        // onStart runs each time the fragment becomes visible, so the request is repeated on every
        // return to this screen.
        if (CommonObject.checkInternet(getActivity())) {
            loadAllData();
        } else
            CommonObject.displayAlert(getActivity(), mComplainContainer.getBottomView(),
                    mCommonObject.getStringRes(context, R.string.internet_not_working),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @SuppressLint("StaticFieldLeak")
    public void loadAllData() {
        new AsyncTask<String, Void, String>() {
            public JSONArray mJsonArray;

            @Override
            protected String doInBackground(String... strings) {
                // builder is a fragment field rebuilt on each load. "did" falls back to "" when
                // the argument is absent, and "b_id" falls back to "" when the preference is
                // unset.
                builder = new FormBody.Builder();
                ComplainFixedFragment.this.builder.add("did", getArguments().getString("did", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", "")).build();

                try {
                    // On an exception, responseString is set to null.
                    responseString = CommonObject.hitServerApi(builder,
                            "https://api.example/management/api/defect/complain_detail.php");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }

                // A null here reaches onPostExecute as s.
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressFlower.show();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // When s is null, Log.i or the JSONObject constructor throws, and the catch
                    // below shows the internet alert. A failed request and an unreadable reply
                    // therefore end the same way.
                    Log.i("getFloor>>>", s);
                    JSONObject obj = new JSONObject(s);
                    String message = obj.getString("message");

                    // Any message other than "success" shows the server's own "alert" text and
                    // leaves an empty image list.
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("images");
                        // "detail" is read as text and parsed a second time into its own object
                        // before its fields are read.
                        JSONObject objJson = new JSONObject(obj.getString("detail"));
                        remark_text.setText(objJson.getString("remark"));
                        textBlock.setText(objJson.getString("block"));
                        mImageList = new ArrayList<>();
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                // Entries keep server order; an "images" array of 3 strings
                                // becomes 3 DefectDataModel items at positions 0 to 2.
                                mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                            }
                        }
                        topicText.setText(objJson.getString("topic"));
                        locationText.setText(objJson.getString("location"));
                    } else {
                        mImageList = new ArrayList<>();
                        CommonObject.displayAlert(getActivity(), mComplainContainer.getBottomView(),
                                obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // A new adapter is set after both branches, so an unsuccessful reply replaces
                    // any images shown earlier with an empty list.
                    mAdapter = new DefectAnimatedRecyclerAdapter(getActivity(), mImageList);
                    recyclerFloor.setAdapter(mAdapter);
                    mProgressFlower.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressFlower.dismiss();
                    // Any JSON error, such as a missing "topic" key, is reported with the same
                    // no-internet text as a network failure.
                    CommonObject.displayAlert(getActivity(), mComplainContainer.getBottomView(),
                            mCommonObject.getStringRes(context, R.string.internet_not_working),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }

}
