/*
 * Detail screen for a new complaint that also prepares the hand-off to the repair screen.
 * getDataApi posts the "did" argument to the complaint detail endpoint. onTaskEndWithResult then
 * fills the labels, builds the image strip and its counter, and copies selected detail fields into
 * mBundle. The repair button passes that same bundle as the arguments of a new
 * ComplainRepairFragment, shown through the host container. The repair screen's "did" therefore
 * comes from the server reply, not from this fragment's own arguments.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.adapters.DefectAnimatedRecyclerAdapter;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewComplainFragment extends Fragment implements AsynchronousTask.TaskDelegate {
    RecyclerView recyclerViewGet;
    View mView;
    ACProgressFlower mProgressFlower;
    JSONArray mJsonArray;
    ArrayList<DefectDataModel> mImageList;
    Bundle mBundle;

    String didArgument;

    GridLayoutManager mLayoutManager;
    RecyclerView.Adapter mAdapter;
    TextView textBlock;
    TextView locationText;
    TextView unit_textview;
    TextView contact_textview;
    TextView topicText;
    TextView textCount;
    Fragment mFragment;
    ComplainFirstContainer mComplainFirstContainer;
    private Context context;
    private CommonObject mCommonObject;
    FormBody.Builder builder;
    TextView remark_text;
    TextView textViewRepair;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        // The cast requires the host to be a ComplainFirstContainer, whose displayView the repair
        // button relies on.
        mComplainFirstContainer = (ComplainFirstContainer) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.complaint_detail_repair, container, false);
        TextView txt_center = (TextView)getActivity().findViewById(R.id.txt_center);
        // txt_center and mRelativeLayout are looked up in the activity's layout, so they must
        // exist there when this view is created.
        txt_center.setText(getResources().getString(R.string.feedBacklistingDetail));
        // mRelativeLayout
        this.mView = getActivity().findViewById(R.id.mRelativeLayout);
        this.textCount = rootView.findViewById(R.id.textCount);
        this.textViewRepair = rootView.findViewById(R.id.textViewRepair);
        // This read has no default, so didArgument is null when the key is absent; getDataApi
        // reads the argument again with an empty-string default.
        didArgument = getArguments().getString("did");

        this.unit_textview = rootView.findViewById(R.id.unit_textview);
        this.contact_textview = rootView.findViewById(R.id.textContact);
        this.remark_text = rootView.findViewById(R.id.remark_text);
        this.topicText = rootView.findViewById(R.id.topicText);
        this.locationText = rootView.findViewById(R.id.locationText);
        // Starts empty and is filled only by a successful detail reply; a tap before that hands an
        // empty bundle to the repair screen, which then posts an empty "did".
        mBundle = new Bundle();
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        this.textBlock = rootView.findViewById(R.id.textBlock);
        this.recyclerViewGet =  rootView.findViewById(R.id.recyclerViewGet);
        // A span count of 1 with HORIZONTAL orientation gives a single sideways-scrolling row of
        // images.
        mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerViewGet.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerViewGet.setLayoutManager(mLayoutManager);
        textViewRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new fragment but reuses the one bundle instance, and passes
                // the fragment's class name to displayView.
                mFragment = new ComplainRepairFragment();
                mFragment.setArguments(mBundle);
                mComplainFirstContainer.displayView(mFragment, mFragment.getClass().getName());
            }
        });
        getDataApi(mProgressFlower);
        return rootView;
    }

    public void getDataApi(Object mObject) {
        if (CommonObject.checkInternet(getActivity())) {
            builder = new FormBody.Builder();
            // A missing "did" argument posts an empty string; getArguments() must not be null.
            builder.add("did", getArguments().getString("did", ""));
            builder.build();
            new AsynchronousTask(getActivity(), NewComplainFragment.this, "https://backend.example/management/api/defect/complain_detail.php", builder, mObject).execute();
        } else {
            CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.internet_not_working), 81);
        }
    }

    @Override
    public void onTaskEndWithResult(JSONObject obj, String result) {
        try {
            String message = obj.getString("message");
            CommonObject.l(result);
            if (message != null && message.equals("success")) {
                // "images" is read before any label, so if it is missing the JSONException skips
                // every update below.
                mJsonArray = obj.getJSONArray("images");
                JSONObject objJson = new JSONObject(obj.getString("detail"));
                remark_text.setText(objJson.getString("remark"));
                textBlock.setText(objJson.getString("block"));
                contact_textview.setText(objJson.getString("contact"));
                topicText.setText(objJson.getString("topic"));
                locationText.setText(objJson.getString("location"));
                mImageList = new ArrayList<>();

                /*do_id*/
                mBundle.putString("do_id", objJson.getString("do_id"));
                // These keys, "did" among them, are what the next screen can read from its
                // arguments; a missing key throws and stops the copies that follow it.
                mBundle.putString("did", objJson.getString("did"));
                mBundle.putString("block", objJson.getString("block"));
                mBundle.putString("contact", objJson.getString("contact"));
                mBundle.putString("remark", objJson.getString("remark"));
                mBundle.putString("schedule_date", objJson.getString("schedule_date"));
                mBundle.putString("schedule_time", objJson.getString("schedule_time"));

                if (mJsonArray.length() != 0) {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        // Each element is passed in its string form, so a nested object arrives as
                        // its JSON text.
                        mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                    }
                }
                // With three images the counter reads "1 of 3"; with none it reads "0".
                if (mImageList.size() > 0) {
                    textCount.setText("1 of " + String.valueOf(mImageList.size()));
                } else {
                    textCount.setText("0");
                }

                // Each successful reply installs a new adapter rather than updating the old one.
                mAdapter = new DefectAnimatedRecyclerAdapter(getActivity(), mImageList);
                recyclerViewGet.setAdapter(mAdapter);

            }
        } catch (JSONException e) {
            // A parse failure is only printed; the bundle keeps whatever keys were copied before
            // it.
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskWithError(Exception exMessage) {
        // The same fixed text is shown whatever exception the task reports.
        CommonObject.displayAlert(getActivity(), mView, "Error Ocuured", 81);
    }
}
