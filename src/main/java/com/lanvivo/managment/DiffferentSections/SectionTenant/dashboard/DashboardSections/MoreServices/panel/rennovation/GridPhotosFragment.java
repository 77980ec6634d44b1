/*
 * Shows one renovator's photos in a three-column grid, along with a staff count, a fixed price
 * label and a button that opens a quotation request. The renovator arrives as a parcelable under
 * the "data" argument. onCreateView sets the activity title to its username and stores its remark
 * in shared preferences under "remarkListItem", where ImagePreviewFragment reads it back. Each
 * onStart calls fetctData, which checks connectivity and then runs loadRenoData: a background
 * request posts the tenant id and the renovator's rv_id, and onPostExecute parses the "images"
 * array into ImageData items and hands them to setAdapter. The loading dialog built in onCreate is
 * shown before the request and dismissed on every outcome.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation;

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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelContainerActivity;
import com.lanvivo.managment.adapters.RecyclerGridAdapter;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridPhotosFragment extends Fragment {

    private GridLayoutManager mLayoutManager;
    private View mView;
    private RecyclerView.Adapter mAdapter;
    private JSONArray mJsonArray;
    ArrayList<ImageData> mArrayList;
    private CommonObject mCommonObject;
    private String responseString;
    Context context;
    /**
     * Built once per fragment instance in onCreate, so every fetch shows and dismisses this same
     * dialog.
     */
    private ACProgressFlower mAcProgressFlower;
    private RecyclerView recyclerGridView;
    private RennovationData data;
    private Fragment mFragment;
    TextView textContact, textStaffCount, textPriceRange;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for CommonObject and string lookups, while dialogs and
        // alerts below are given the activity.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.houserenovatorimage, container, false);
        // txt_center belongs to the hosting activity's layout, not this fragment's view, so the
        // shared title bar shows the renovator's username.
        TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
        textContact = (TextView) rootView.findViewById(R.id.textContact);
        // The caller must set a "data" entry; without it data is null and the next line throws a
        // NullPointerException.
        data = getArguments().getParcelable("data");
        mTextview.setText(data.getUsername());
        // The activity's root layout, used only as the anchor view for displayAlert messages.
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        recyclerGridView = (RecyclerView) rootView.findViewById(R.id.recyclerGridView);
        // Span count 3, orientation 1 (vertical), not reversed.
        mLayoutManager = new GridLayoutManager(getActivity(), 3, 1, false);
        recyclerGridView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerGridView.setLayoutManager(mLayoutManager);
        // Stored so ImagePreviewFragment, which gets only an ImageData, can still show this
        // renovator's remark; commit writes it before the method continues.
        CommonObject.editor.putString("remarkListItem", data.getRemark());
        CommonObject.editor.commit();

        textStaffCount = (TextView) rootView.findViewById(R.id.textStaffCount);
        textPriceRange = (TextView) rootView.findViewById(R.id.textPriceRange);
        // The price label is a fixed "RM0.0" and does not come from data.
        textPriceRange.setText("RM" + "0.0");
        textStaffCount.setText(data.getStaff());
        textContact.setText(getString(R.string.req_for_quotation));
        // Hands the same renovator to AddImageContactFragment under the same "data" key and swaps
        // it in through PanelContainerActivity's static instance.
        textContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("data", data);
                mFragment = new AddImageContactFragment();
                mFragment.setArguments(mBundle);
                PanelContainerActivity.mPanelContainerActivity.displayView(mFragment);
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreateView means the images are requested again each
        // time the fragment becomes visible, for example after returning from a preview.
        fetctData();
    }

    private void fetctData() {
        // When offline, no request is made, an alert is shown and the grid keeps whatever it last
        // displayed.
        if (CommonObject.checkInternet(getActivity())) {
            loadRenoData(getActivity(), mView, mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The alert context and anchor come from the parameters, but the dialog shown and dismissed is
     * always the mAcProgressFlower field.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadRenoData(final Context ctx, final View mView, final Object object) {
        AsyncTask<String, Void, String> getServerValidationTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // The tenant id comes from shared preferences, defaulting to an empty string; the
                // builder itself, not the built body, is passed on.
                builder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("rv_id", data.getRv_id()).build();
                // Any exception becomes a null result, which onPostExecute treats as a silent
                // failure: the dialog is dismissed, no alert is shown and the grid is untouched.
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://renovation.example/management/api/renovator/profile.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result == null) {
                    mAcProgressFlower.dismiss();
                    return;
                }
                try {
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    // Created before the message is checked, so a non-success response still
                    // reaches setAdapter with an empty list and clears the grid.
                    mArrayList = new ArrayList<>();
                    String message = obj.getString("message");
                    // For {"message":"success","images":[{"sr":"1","file":"a.jpg"}]} the loop adds
                    // one ImageData("1", "a.jpg").
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("images");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject item1 = mJsonArray.getJSONObject(i);
                                mArrayList.add(new ImageData(item1.getString("sr"), item1.getString("file")));
                            }
                        }
                    } else {
                        // Shows the server's own "alert" text; if that key is absent, getString
                        // throws and the catch below dismisses the dialog without replacing the
                        // adapter.
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    mAcProgressFlower.dismiss();
                    setAdapter(mArrayList);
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
        };
        getServerValidationTask.execute();
    }


    /**
     * Each load installs a new adapter, replacing the previous one rather than updating it.
     */
    private void setAdapter(ArrayList<ImageData> mArrayList) {
        mAdapter = new RecyclerGridAdapter(getActivity(), mArrayList);
        recyclerGridView.setAdapter(mAdapter);
    }
}
