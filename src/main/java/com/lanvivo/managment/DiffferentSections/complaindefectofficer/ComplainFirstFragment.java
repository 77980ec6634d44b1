/*
 * Shows three complaint-status entries (new, work in progress, attended) and a unit spinner. When
 * the view is created, it fetches the block list in the background and fills the spinner, with an
 * extra "All Units" entry placed first. Choosing a spinner item stores the block name in a field
 * and the block id in shared preferences. Tapping an entry asks the host activity to show the
 * matching list fragment, but only once a block name is set; otherwise it shows an alert.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.adapter.DefectBlockListAdapter;
import com.lanvivo.managment.DiffferentSections.security.model.BlockDetail;
import com.lanvivo.managment.SingltonApp;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainFirstFragment extends Fragment implements View.OnClickListener {

    TextView txt_center, newComplainCardView, newAttendedCardView, newWorkInProgress;
    ComplainFirstContainer mComplainFirstContainer;
    View mView;
    Spinner unit_spinner;
    ImageView spinner_arrow;
    /**
     * Starts empty, and onClick treats empty as "no block chosen", so the entries stay blocked
     * until the spinner reports a selection.
     */
    String block = "";
    /**
     * Replaced with a new list on every successful load, so entries never pile up across reloads.
     */
    ArrayList<BlockDetail> block_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.officer_complain, container, false);

        // The title and alert anchor are looked up in the activity's layout, not in rootView, so
        // the host layout must contain txt_center and mRelativeLayout.
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.textFeedback));

        mView = getActivity().findViewById(R.id.mRelativeLayout);

        newComplainCardView = (TextView) rootView.findViewById(R.id.newComplainCardView);
        newAttendedCardView = (TextView) rootView.findViewById(R.id.newAttendedCardView);
        newWorkInProgress = (TextView) rootView.findViewById(R.id.newWorkInProgress);

        newComplainCardView.setOnClickListener(this);
        newAttendedCardView.setOnClickListener(this);
        newWorkInProgress.setOnClickListener(this);

        // Throws ClassCastException if the hosting activity is not a ComplainFirstContainer.
        mComplainFirstContainer = (ComplainFirstContainer) getActivity();
        unit_spinner = (Spinner) rootView.findViewById(R.id.complain_unit_spinner);
        spinner_arrow = (ImageView) rootView.findViewById(R.id.complain_unit_spinner_arrow);
        // The request is asynchronous and its result is handled on the main thread, so the
        // selection listener below is registered before the adapter is ever set.
        loadBlockList();

        spinner_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the arrow tap to the spinner so that either view opens the dropdown.
                unit_spinner.performClick();
            }
        });
        unit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BlockDetail detail;
                detail = (BlockDetail) parent.getItemAtPosition(position);
                block = detail.getBlock();
                // The id is written under the key "blockID" with commit, which writes
                // synchronously, while only the name gates navigation in onClick.
                CommonObject.editor.putString("blockID", detail.getB_id()).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        // All three cases apply the same rule: navigate when block is non-empty, otherwise show
        // the "select block first" alert at the bottom.
        switch (view.getId()) {
            case R.id.newComplainCardView:
                if (!block.isEmpty()) {
                    mComplainFirstContainer.displayView(new NewComplaintList(), NewComplaintList.class.getName());
                } else {
                    CommonObject.displayAlert(getActivity(), mView,
                            getString(R.string.plz_select_block_first), Gravity.BOTTOM);
                }
                break;
            case R.id.newWorkInProgress:
                if (!block.isEmpty()) {
                    mComplainFirstContainer.displayView(new WorkInProgressFragment(), WorkInProgressFragment.class.getName());
                } else {
                    CommonObject.displayAlert(getActivity(), mView,
                            getString(R.string.plz_select_block_first), Gravity.BOTTOM);
                }
                break;
            case R.id.newAttendedCardView:
                if (!block.isEmpty()) {
                    mComplainFirstContainer.displayView(new ComplainAttendedListFragment(), ComplainAttendedListFragment.class.getName());
                } else {
                    CommonObject.displayAlert(getActivity(), mView,
                            getString(R.string.plz_select_block_first), Gravity.BOTTOM);
                }
                break;

        }
    }

    @SuppressLint("StaticFieldLeak")
    public void loadBlockList() {
        // The network call runs in doInBackground off the main thread, and onPostExecute then
        // updates the spinner on the main thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String responseStr = "";
                FormBody.Builder builder = new FormBody.Builder();
                // The form carries the user id as do_id. The built body is discarded and the
                // builder itself is passed to hitServerApi.
                builder.add("do_id", String.valueOf(SingltonApp.getUserId_2())).build();
                try {

                    // If this throws, responseStr stays an empty string, which fails JSON parsing
                    // in onPostExecute and leads to the generic error alert.
                    responseStr = CommonObject.hitServerApi(builder,
                            "https://api.example/management/api/defect/properties.php?");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseStr;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String data) {
                super.onPostExecute(data);
                // Skips all UI work if the fragment is no longer attached, since getActivity()
                // would be null.
                if (getActivity() == null) {
                    return;
                }
                try {
                    Log.i("getServerLogin>>>", data);
                    JSONObject obj = new JSONObject(data);

                    // A missing key throws and is handled by the catch below. Any message other
                    // than "success" shows the server's "alert" text instead.
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        JSONObject object;
                        JSONArray listArray = obj.getJSONArray("list");

                        block_list = new ArrayList<BlockDetail>();
                        // The server list is offset by one. For example, a response with two
                        // blocks yields three spinner items: index 0 is "All Units" with id "0",
                        // and indexes 1–2 are the server blocks in order.
                        block_list.add(new BlockDetail("0", "All Units"));
                        for (int i = 0; i < listArray.length(); i++) {
                            object = listArray.getJSONObject(i);
                            block_list.add(new BlockDetail(object.getString("b_id"), object.getString("block")));
                        }
                        unit_spinner.setAdapter(new DefectBlockListAdapter(getActivity(), block_list));

                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    // Covers malformed or empty responses and missing fields. The spinner keeps
                    // its previous adapter, if it had one.
                    CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    e.printStackTrace();
                }
            }
        }.execute();

    }

}
