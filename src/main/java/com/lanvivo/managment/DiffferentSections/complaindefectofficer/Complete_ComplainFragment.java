/*
 * Read-only detail view of a completed complaint, showing its text fields and a sideways strip of
 * images built from the "fixed" array. onCreateView binds the views and sets up a one-row grid,
 * then calls getDataApi. getDataApi posts the "did" argument to the complaint detail endpoint. The
 * reply arrives in onTaskEndWithResult, which fills the labels and installs a new adapter. Nothing
 * the user types is sent back from this screen.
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

public class Complete_ComplainFragment extends Fragment implements AsynchronousTask.TaskDelegate {
    RecyclerView recyclerViewGet;
    private ACProgressFlower mProgressFlower;
    JSONArray mJsonArray;
    ArrayList<DefectDataModel> mImageList;
    private TextView txt_center;
    private FormBody.Builder builder;
    private Context context;
    GridLayoutManager mLayoutManager;
    RecyclerView.Adapter mAdapter;
    TextView textBlock;
    TextView statusText;
    TextView topicText, locationText;
    private CommonObject mCommonObject;
    private View mView;
    TextView textContact;
    TextView remark_text;
    TextView bottomRemarkText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that it already exists when onCreateView hands it to the first
        // request.
        mProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.complain_complete, container, false);
        txt_center = (TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.feedBackDetail));
        textBlock = rootView.findViewById(R.id.textBlock);
        this.textContact = rootView.findViewById(R.id.textContact);
        this.remark_text = rootView.findViewById(R.id.remark_text);
        this.statusText = rootView.findViewById(R.id.statusText);
        this.topicText = rootView.findViewById(R.id.topicText);
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        this.locationText = rootView.findViewById(R.id.locationText);
        this.mView = getActivity().findViewById(R.id.mRelativeLayout);
        this.bottomRemarkText = rootView.findViewById(R.id.remarktext);
        this.recyclerViewGet = (RecyclerView) rootView.findViewById(R.id.recyclerViewGet);
        // A span count of 1 with HORIZONTAL orientation lays the images out as a single row that
        // scrolls sideways.
        mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerViewGet.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerViewGet.setLayoutManager(mLayoutManager);

        getDataApi(mProgressFlower);
        return rootView;
    }

    public void getDataApi(Object mObject) {
        if (CommonObject.checkInternet(getActivity())) {
            builder = new FormBody.Builder();
            // A missing "did" argument posts an empty string; getArguments() must not be null.
            builder.add("did", getArguments().getString("did", ""));
            builder.build();
            new AsynchronousTask(getActivity(), Complete_ComplainFragment.this, "https://backend.example/management/api/defect/complain_detail.php", builder, mObject).execute();
        } else {
            // When offline, only the alert is shown and the views keep their layout defaults.
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }


    @Override
    public void onTaskEndWithResult(JSONObject obj, String result) {
        try {
            String message = obj.getString("message");
            CommonObject.l(result);
            if (message != null && message.equals("success")) {
                // "fixed" is read before any label is set, so if it is absent the JSONException
                // skips the whole update, text included.
                mJsonArray = obj.getJSONArray("fixed");
                JSONObject objJson = new JSONObject(obj.getString("detail"));
                remark_text.setText(objJson.getString("remark"));
                textBlock.setText(objJson.getString("block"));
                // "extra" fills the bottom remark label, while "remark" fills the upper one.
                bottomRemarkText.setText(objJson.getString("extra"));
                textContact.setText(objJson.getString("contact"));
                topicText.setText(objJson.getString("topic"));
                locationText.setText(objJson.getString("location"));
                mImageList = new ArrayList<>();
                // An empty "fixed" array leaves the list empty, and the adapter below is still
                // set, so any earlier strip is replaced by an empty one.
                if (mJsonArray.length() != 0) {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        // Each element is turned into its string form, so a plain string entry
                        // passes as is and a nested object passes as its JSON text.
                        mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                    }
                }
                // Each successful reply installs a new adapter instead of updating the old one.
                mAdapter = new DefectAnimatedRecyclerAdapter(getActivity(), mImageList);
                recyclerViewGet.setAdapter(mAdapter);
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the user sees no alert.
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskWithError(Exception exMessage) {
        CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.error_occured), 81);

    }
}
