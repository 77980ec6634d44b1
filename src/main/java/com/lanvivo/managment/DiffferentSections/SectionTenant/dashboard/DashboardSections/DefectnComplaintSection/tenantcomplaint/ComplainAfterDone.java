/*
 * Shows a finished complaint's details with the photos of the fixed work. onStart first fills the
 * block and remark from the fragment arguments. It then posts the complaint id and saved block id
 * to complain_detail.php through AsynchronousTask, with this fragment as the delegate.
 * onTaskEndWithResult parses the reply, replaces both texts with the server's values, and lists
 * the "fixed" entries in a one-row horizontal RecyclerView. The host activity must be a
 * ComplainContainer, because the done button asks it to drop this fragment before the activity
 * closes.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint;

import android.content.Context;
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
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.adapters.DefectAnimatedRecyclerAdapter;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainAfterDone extends Fragment implements AsynchronousTask.TaskDelegate {

    private Context context;
    private ACProgressFlower mProgressFlower;
    private CommonObject mCommonObject;
    private FormBody.Builder builder;
    private String responseString;
    private View mView;
    RecyclerView recyclerImageView;
    TextView done_text;
    private GridLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    ComplainContainer mComplainContainer;
    private ArrayList<DefectDataModel> mImageList;
    private TextView textremark, txt_center;
    TextView textBlock;
    private JSONArray mJsonArray;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives the activity, so it is kept for resource lookups and
        // CommonObject calls.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // The dialog is built once and handed to the task; the result callback dismisses it on
        // both its success and exception paths.
        mProgressFlower = mCommonObject.loadingDialog(getActivity(),
                mCommonObject.getStringRes(context,R.string.plz_wait_loading_text));
        // The cast throws ClassCastException if another activity hosts this fragment;
        // removeFragment needs this reference.
        mComplainContainer = (ComplainContainer) getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.complain_view_after, container, false);
        // txt_center belongs to the activity layout, not this fragment, so this replaces the
        // heading the container set.
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.feedBackDetail));
        textremark = (TextView) rootView.findViewById(R.id.textremark);
        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        mView = rootView.findViewById(R.id.mRelativeLayout);
        done_text = (TextView) rootView.findViewById(R.id.done_text);
        recyclerImageView = (RecyclerView) rootView.findViewById(R.id.recyclerImageView);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerImageView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerImageView.setLayoutManager(mLayoutManager);
        done_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is removed and then the whole activity finishes, so the user leaves
                // the screen instead of going back to an earlier fragment.
                mComplainContainer.removeFragment(ComplainAfterDone.this);
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Argument values show at once and are replaced on a successful response; the container
        // gives this fragment the intent's "bundle" extra as its arguments.
        textBlock.setText(getArguments().getString("block"));
        textremark.setText(getArguments().getString("extraRemark"));
        if (mCommonObject.checkInternet(getActivity())) {
            builder = new FormBody.Builder();
            // did defaults to "" when the argument is absent. The builder itself, not the built
            // body, goes to the task.
            builder.add("did", getArguments().getString("did","")).add("b_id", CommonObject.preferences.getString("blockID", "")).build();

            // The task reports back through onTaskEndWithResult or onTaskWithError.
            AsynchronousTask mAsynchronousTask = new AsynchronousTask(getActivity(), this,
                    "https://api.example/management/api/defect/complain_detail.php", builder, mProgressFlower);
            mAsynchronousTask.execute();

        } else {
            // Offline, no request is sent and the RecyclerView keeps no adapter.
            mCommonObject.displayAlert(getActivity(), mView,mCommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
        try {
            mCommonObject.l(result);
            // Parsing works from the raw result string; the JSONObject parameter is not read.
            JSONObject obj = new JSONObject(result);
            String message = obj.getString("message");
            Log.d("message>>", obj + "");
            // Only the message "success" fills mImageList. Any other message empties it.
            if (message != null && message.equals("success")) {
                mJsonArray = obj.getJSONArray("fixed");
                // getString returns the JSON text of a nested object, so this parse works whether
                // "detail" arrives as an object or as a string holding one.
                JSONObject objJson = new JSONObject(obj.getString("detail"));
                textremark.setText(objJson.getString("extra"));
                textBlock.setText(objJson.getString("block"));
                mImageList = new ArrayList<>();
                if (mJsonArray.length() != 0) {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        // Each entry's string form becomes one model, so a "fixed" array of three
                        // entries gives three photos.
                        mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                    }
                }
            } else {
                mImageList = new ArrayList<>();
                // If the reply has no "alert" key, getString throws, so the catch shows the
                // generic message and no adapter is set.
                mCommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            // Every response builds a fresh adapter, so the RecyclerView shows only the latest
            // list.
            mAdapter = new DefectAnimatedRecyclerAdapter(getActivity(), mImageList);
            recyclerImageView.setAdapter(mAdapter);
            mProgressFlower.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            mProgressFlower.dismiss();
            mCommonObject.displayAlert(getActivity(), mView, mCommonObject.getStringRes(context,R.string.exception_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onTaskWithError(Exception e) {
        mCommonObject.displayAlert(getActivity(), mView, "Exception", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

}
