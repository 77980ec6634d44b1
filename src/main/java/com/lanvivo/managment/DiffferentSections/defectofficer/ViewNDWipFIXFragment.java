/*
 * On every start with a network connection, the fragment posts the officer id and the stored block
 * id to list.php in an AsyncTask, showing a progress dialog meanwhile. A "success" reply is parsed
 * into three DefectDataModel lists that replace the fields. setCounts then refreshes the three
 * labels and rebuilds the in-place adapter. Any other reply shows the server's alert, and failures
 * show the no-internet alert. Clicks hand on whichever lists are current at tap time.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.adapters.WipExpendableAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Defect officer's hub. list.php gives the "pending", "wip" and "fixed" defects: New opens
 * NewDefectExpandableFragment with argument "new", Fixed opens FixedExpandableFragmentList with
 * argument "fixed", and Work in progress expands the scheduled defects in place.
 */
public class ViewNDWipFIXFragment extends Fragment implements View.OnClickListener {

    TextView txt_center, textNewDefect, textWipDefect, textFixedDefect;
    View mView;
    private RecyclerView recyclerWipView;
    private ACProgressFlower mProgressFlower;
    private String responseString;
    /**
     * These start empty in onCreate, so setCounts can run before the first reply arrives.
     * loadAllData assigns new lists instead of filling these ones.
     */
    ArrayList<DefectDataModel> mNewList, mWipList, mFixedList;
    /**
     * Holds the most recently opened child fragment; each tap on New or Fixed builds a fresh one.
     */
    private Fragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewList = new ArrayList<>();
        mWipList = new ArrayList<>();
        mFixedList = new ArrayList<>();
        // Created once per fragment instance and reused by every loadAllData call.
        mProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.defect_officer_hub, container, false);
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.defect_listing));
        // Root view of the host activity, used as the anchor for displayAlert messages.
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        textNewDefect = (TextView) rootView.findViewById(R.id.textNewDefect);
        textWipDefect = (TextView) rootView.findViewById(R.id.textWipDefect);
        textFixedDefect = (TextView) rootView.findViewById(R.id.textFixedDefect);
        textNewDefect.setOnClickListener(this);
        textWipDefect.setOnClickListener(this);
        textFixedDefect.setOnClickListener(this);

        recyclerWipView = (RecyclerView) rootView.findViewById(R.id.recyclerWipView);
        recyclerWipView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerWipView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Shows "(0)" counts and an empty list until the first load finishes.
        setCounts();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen, for example from the back stack,
        // reloads all three lists.
        if (CommonObject.checkInternet(getActivity())) {
            loadAllData();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(getActivity(), R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle mBundle = new Bundle();
        switch (v.getId()) {
            case R.id.textNewDefect:
                // The bundle gets the list object that is current at tap time. A later reload
                // assigns new lists and does not change what was already passed.
                mBundle.putParcelableArrayList("new", mNewList);
                mFragment = new NewDefectExpandableFragment();
                mFragment.setArguments(mBundle);
                ActivityContainer.mActivityContainer.displayView(mFragment);
                break;
            case R.id.textWipDefect:
                // Toggles the work-in-progress list between shown and hidden without reloading it.
                recyclerWipView.setVisibility(recyclerWipView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.textFixedDefect:
                mBundle.putParcelableArrayList("fixed", mFixedList);
                mFragment = new FixedExpandableFragmentList();
                mFragment.setArguments(mBundle);
                ActivityContainer.mActivityContainer.displayView(mFragment);
                break;
        }
    }

    private void setCounts() {
        // Each label gets its count appended; for example, three pending defects give "<label>
        // (3)".
        textNewDefect.setText(getString(R.string.new_problem_reported) + " (" + mNewList.size() + ")");
        textWipDefect.setText(getString(R.string.newWork) + " (" + mWipList.size() + ")");
        textFixedDefect.setText(getString(R.string.fixedText) + " (" + mFixedList.size() + ")");
        // A new adapter is built on every call, because loadAllData assigns fresh list objects
        // that an older adapter would not see.
        recyclerWipView.setAdapter(new WipExpendableAdapter(getActivity(), mWipList));
    }

    /**
     * Turns each array element into a DefectDataModel from twelve string keys. A missing key makes
     * getString throw, which aborts the whole parse.
     */
    private ArrayList<DefectDataModel> readList(JSONArray mJsonArray) throws Exception {
        ArrayList<DefectDataModel> mList = new ArrayList<>();
        for (int i = 0; i < mJsonArray.length(); i++) {
            JSONObject mj0bj = mJsonArray.getJSONObject(i);
            mList.add(new DefectDataModel(mj0bj.getString("did"), mj0bj.getString("date"), mj0bj.getString("area"),
                    mj0bj.getString("reason"), mj0bj.getString("remark"),
                    mj0bj.getString("status"), mj0bj.getString("schedule_date"),
                    mj0bj.getString("schedule_time"), mj0bj.getString("do_id"),
                    mj0bj.getString("extra"), mj0bj.getString("block"), mj0bj.getString("images")));
        }
        return mList;
    }

    /**
     * The anonymous AsyncTask holds a reference to this fragment until it finishes; the lint
     * warning about that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadAllData() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressFlower.show();
            }

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // The result of build() is discarded here; the builder itself is handed to
                // hitServerApi. An absent "blockID" preference sends an empty b_id.
                builder.add("do_id", String.valueOf(SingltonApp.getUserId_2()))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://defects.example/management/api/defect/list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure a null result reaches onPostExecute, where handling it throws and
                    // the catch shows the no-internet alert.
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismissed before parsing, so the dialog closes on every outcome, including the
                // error paths below.
                mProgressFlower.dismiss();
                try {
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Only the exact message "success" fills the lists; any other message shows
                    // the server's "alert" text instead.
                    if (message != null && message.equals("success")) {
                        // If "wip" or "fixed" is missing or malformed, the lists assigned before
                        // it keep their new contents. setCounts is then skipped, so the labels
                        // still show the old counts.
                        mNewList = readList(obj.getJSONArray("pending"));
                        mWipList = readList(obj.getJSONArray("wip"));
                        mFixedList = readList(obj.getJSONArray("fixed"));
                        setCounts();
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(getActivity(), R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }
}
