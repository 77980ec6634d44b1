/*
 * Shows one complaint's detail inside ComplainFirstContainer and offers actions on it. The
 * Complain parcel under "data" supplies the "did" that getAllDetail posts through
 * AsynchronousTask. The task reports back to onTaskEndWithResult or onTaskWithError, and on
 * success six text fields and a horizontal single-row image list are filled. The edit icon opens
 * ComplainRepairFragment with "did", the fixed label opens ComplainFixed with the whole Complain,
 * and textSave removes this fragment. Both navigation clicks share the single mBundle field, so
 * keys put by one click stay for the other.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model.Complain;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ComplainFirstContainer;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ComplainFixed;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ComplainRepairFragment;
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

public class ComplainSchedule extends Fragment implements AsynchronousTask.TaskDelegate {
    private RecyclerView.Adapter mAdapter;
    RecyclerView recyclerViewGet;
    private String responseString;
    private FormBody.Builder builder;
    ArrayList<DefectDataModel> mImageList;
    private CommonObject mCommonObject;
    ComplainFirstContainer mComplainFirstContainer;
    private ACProgressFlower mProgressFlower;
    Complain mComplain;
    private GridLayoutManager mLayoutManager;
    TextView textSave;
    ImageView imageEditClick;
    JSONArray mJsonArray;
    TextView textBlock;
    TextView textComplainFixed;
    TextView textRemark;
    TextView remark_text;
    private Fragment mFragment;
    TextView topicText;
    View mView;
    private TextView txt_center;
    TextView textContact;
    TextView locationText;
    private Bundle mBundle;
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared by both navigation clicks: after an edit click followed by a fixed click,
        // ComplainFixed receives both "did" and "data".
        mBundle = new Bundle();
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
        mComplainFirstContainer = (ComplainFirstContainer) getActivity();
        // mComplain must be present under "data", because getDid() is later called on it without a
        // null check.
        mComplain = getArguments().getParcelable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.complain_schedule, container, false);
        txt_center = getActivity().findViewById(R.id.txt_center);
        // txt_center belongs to the activity layout, so this title replaces whatever the previous
        // fragment set.
        txt_center.setText(getResources().getString(R.string.feedBacklistingDetail));
        textSave = rootView.findViewById(R.id.textSave);
        textBlock = rootView.findViewById(R.id.textBlock);
        textContact = rootView.findViewById(R.id.textContact);
        remark_text = rootView.findViewById(R.id.remark_text);
        topicText = rootView.findViewById(R.id.topicText);
        locationText = rootView.findViewById(R.id.locationText);

        textComplainFixed = rootView.findViewById(R.id.textComplainFixed);
        // mView comes from the activity, not rootView, and serves as the anchor for every alert
        // this fragment shows.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        textRemark = rootView.findViewById(R.id.textRemark);
        imageEditClick = rootView.findViewById(R.id.imageEditClick);
        imageEditClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "did" is passed to the repair screen, so the target reloads anything else
                // it needs.
                mBundle.putString("did", mComplain.getDid());
                mFragment = new ComplainRepairFragment();
                mFragment.setArguments(mBundle);
                mComplainFirstContainer.displayView(mFragment, mFragment.getClass().getName());

            }
        });

        textComplainFixed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole parcelable is handed on under the same "data" key this fragment read
                // it from.
                mBundle.putParcelable("data", mComplain);
                mFragment = new ComplainFixed();
                mFragment.setArguments(mBundle);
                mComplainFirstContainer.displayView(mFragment, mFragment.getClass().getName());

            }
        });
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only removes this fragment from the host; no request is sent from here.
                mComplainFirstContainer.removeFragment(ComplainSchedule.this);
            }
        });

        // A span count of 1 with HORIZONTAL orientation lays the images out in one
        // sideways-scrolling row.
        mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerViewGet = rootView.findViewById(R.id.recyclerViewGet);
        recyclerViewGet.setLayoutManager(mLayoutManager);
        recyclerViewGet.addItemDecoration(new GridSpacingItemDecoration(8));
        // The load starts from onCreateView, after every text view above is bound, so it repeats
        // each time this view is created.
        getAllDetail(mProgressFlower);
        return rootView;

    }

    /**
     * mObject is passed unchanged to AsynchronousTask; the caller in this class passes the
     * progress dialog.
     */
    public void getAllDetail(Object mObject) {
        if (CommonObject.checkInternet(getActivity())) {
            builder = new FormBody.Builder();
            // Only "did" is posted. The result of build() is discarded, and the builder itself is
            // what the task receives.
            ComplainSchedule.this.builder.add("did", mComplain.getDid()).build();
            new AsynchronousTask(getActivity(), this,
                    "https://api.example/management/api/defect/complain_detail.php", builder, mObject).execute();
        } else
            CommonObject.displayAlert(getActivity(), mView,
                    mCommonObject.getStringRes(context, R.string.internet_not_working),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }


    @Override
    public void onTaskEndWithResult(JSONObject obj, String result) {

        try {
            String message = obj.getString("message");
            // The raw reply text is logged before any field is read.
            CommonObject.l(result);
            // A message other than "success" is ignored: no alert appears, the text views keep
            // their layout defaults, and no adapter is set.
            if (message != null) {
                if (message.equals("success")) {
                    mJsonArray = obj.getJSONArray("images");
                    // "detail" is read as text and parsed a second time before its six fields are
                    // read.
                    JSONObject objJson = new JSONObject(obj.getString("detail"));
                    remark_text.setText(objJson.getString("remark"));
                    textBlock.setText(objJson.getString("block"));
                    // "extra" goes to textRemark, while "remark" goes to remark_text.
                    textRemark.setText(objJson.getString("extra"));
                    textContact.setText(objJson.getString("contact"));
                    topicText.setText(objJson.getString("topic"));
                    locationText.setText(objJson.getString("location"));
                    mImageList = new ArrayList<>();
                    if (mJsonArray.length() != 0) {
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            // Each "images" entry becomes one DefectDataModel in server order; an
                            // empty array gives an adapter with no items.
                            mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                        }
                    }
                    mAdapter = new DefectAnimatedRecyclerAdapter(getActivity(), mImageList);
                    recyclerViewGet.setAdapter(mAdapter);

                }
            }
        } catch (JSONException e) {
            // A missing key stops the fill at that point, so fields set before it keep their new
            // text, the image list stays unchanged, and no alert is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskWithError(Exception e) {

        // Any task failure shows this fixed English text rather than a string resource, anchored
        // to the activity's mView.
        CommonObject.displayAlert(getActivity(), mView, "Error Ocurred", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
