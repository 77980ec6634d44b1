/*
 * Lets a manager set a cleaner's duration, total charge, remark and a growing list of slot rows,
 * where each row holds a name field and a staff-count spinner. On creation, the rows are rebuilt
 * from the shared CommonObject.mCleanerArrayList, or one empty row is added. Add Slot appends
 * further rows. Submit reads every row into mSlotData and posts it, with the cleaner id from the
 * CleanerDataModel singleton, to the edit endpoint. A success reply rewrites that singleton and
 * the shared list, then asks CleanerOutActivityContainer to clear its fragments; any other reply
 * shows the server's alert text.
 */
package com.lanvivo.managment.DiffferentSections.cleanerout;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CleanerOutCreateEditFragment extends Fragment implements View.OnClickListener {

    private ACProgressFlower mAcProgressFlower;
    TextView textAddSlot;
    TextView textSubmit;
    EditText editRemark;
    EditText editTotalCharge;
    ArrayList<String> mStringsList;
    LinearLayout linService;
    View mView;
    TextView txt_center;
    private Spinner durationSpinner;
    private Context context;
    /**
     * After onCreateView this points at the shared CommonObject.mCleanerArrayList itself, not a
     * copy; a non-empty list means there are saved slots to rebuild as rows.
     */
    ArrayList<CleanerDataModel> mList;
    /**
     * Slot name and staff pairs, rebuilt from the rows by getSlotValues just before each submit;
     * the position of each pair is the index i sent as slots[i] and staffs[i].
     */
    ArrayList<CleanerDataModel> mSlotData;

    private ArrayAdapter<String> mArrayAdapter;
    private ArrayAdapter<String> mSimpleAdapter;
    private ArrayList<String> mArrayList;
    private ArrayList<String> mSimpleArrayList;
    private FormBody.Builder builder;
    private OkHttpClient client;
    private String responseString;
    /**
     * Parallel to mSpinnerObjectList: entry i of each list belongs to the same inflated slot row.
     * Both lists only grow, by one entry per makeSLot call.
     */
    List<EditText> mObjectList;
    List<Spinner> mSpinnerObjectList;
    private String sTotalCharge;
    private String sRemark;
    /**
     * Text of the chosen duration item; only the spinner listener sets it, and submit sends it as
     * the duration field.
     */
    private String sDurationSelection;
    ImageView imageAraowNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mObjectList = new ArrayList<>();
        mSpinnerObjectList = new ArrayList<>();
        mArrayList = new ArrayList<>();
        mSlotData = new ArrayList<>();
        mSimpleArrayList = new ArrayList<>();
        // Must run before onCreateView, because both the duration spinner and every row spinner
        // are given the adapters it builds.
        addSpinnerStaff();
        // One dialog for the fragment, shown and dismissed by both setSlot and
        // editCreateMoverData.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cleaneredit, container, false);
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        textAddSlot = (TextView) rootView.findViewById(R.id.textAddSlot);
        linService = ((LinearLayout) rootView.findViewById(R.id.linService));
        durationSpinner = rootView.findViewById(R.id.durationSpinner);
        textSubmit = (TextView) rootView.findViewById(R.id.textSubmit);
        textAddSlot.setOnClickListener(CleanerOutCreateEditFragment.this);
        textSubmit.setOnClickListener(CleanerOutCreateEditFragment.this);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        editTotalCharge = (EditText) rootView.findViewById(R.id.editTotalCharge);

        mStringsList = new ArrayList<>();
        mStringsList.add("add1");
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.createEdit));
        context = getActivity().getApplicationContext();
        mList = new ArrayList<>();
        // Replaces the empty list made on the line above, so mList and the shared list are the
        // same object.
        mList = CommonObject.mCleanerArrayList;
        durationSpinner.setAdapter(mArrayAdapter);
        durationSpinner.setEnabled(false);
        // A saved duration such as "3 hour" becomes "3" once "hour" and the spaces are stripped.
        // That is also index 3, because the adapter lists 0 to 50 in order. Any other leftover
        // text makes parseInt throw.
        if (CleanerDataModel.getInstance().getDuration().length() > 0) {
            durationSpinner.setSelection(Integer.parseInt(CleanerDataModel.getInstance().getDuration().replace("hour", "").replace(" ", "")));
        }

        // sDurationSelection changes only here, so submit sends whatever item this listener last
        // reported.
        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sDurationSelection = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // With saved slots, setSlot creates one row per slot and then fills it; otherwise a single
        // empty row is offered.
        if (mList.size() > 0) {
            setSlot(mList);
        } else {
            makeSLot();
        }
        editRemark.setText(CleanerDataModel.getInstance().getRemark());
        editTotalCharge.setText(CleanerDataModel.getInstance().getTotalCharge());
        imageAraowNo = rootView.findViewById(R.id.imageAraowNo);
        // The duration spinner is disabled, so this arrow image is the tap target that forwards a
        // click to it.
        imageAraowNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationSpinner.performClick();
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textSubmit:
                if (CommonObject.checkInternet(getActivity())) {
                    // At least one slot row must exist before sending. Rows are never removed
                    // here, so this check fails only if no row was ever made.
                    if (mObjectList.size() != 0) {
                        editCreateMoverData();
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_make_a_slot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    }
                } else {
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                }
                break;
            case R.id.textAddSlot:
                makeSLot();
                break;
        }

    }

    /**
     * Inflates one slot row into linService and records its field and spinner at the same index in
     * the two parallel lists; getSlotValues and setSlot both depend on that pairing. Every row
     * spinner shares mSimpleAdapter, the 0 to 50 list.
     */
    private void makeSLot() {
        View hiddenInfo = getActivity().getLayoutInflater().inflate(R.layout.itemslotinstallation, linService, false);
        EditText mEditText = (EditText) hiddenInfo.findViewById(R.id.editInstallation);
        Spinner spinnerNoVisitor = (Spinner) hiddenInfo.findViewById(R.id.spinnerNoVisitor);
        ImageView spinner_arrow = hiddenInfo.findViewById(R.id.imageAraowNo);
        spinner_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerNoVisitor.performClick();
            }
        });
        spinnerNoVisitor.setEnabled(false);
        spinnerNoVisitor.setAdapter(mSimpleAdapter);
        linService.addView(hiddenInfo);
        mObjectList.add(mEditText);
        mSpinnerObjectList.add(spinnerNoVisitor);
    }

    @SuppressLint("StaticFieldLeak")
    public void editCreateMoverData() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // mSlotData is rebuilt from the current rows at this point, so any edits made
                // since the screen opened are included.
                getSlotValues();
                Log.i("hc_id", String.valueOf(CleanerDataModel.getInstance().getHouseCleanerID()));
                builder = new FormBody.Builder();
                builder.add("hc_id", CleanerDataModel.getInstance().getHouseCleanerID())
                        .add("duration", sDurationSelection)
                        .add("remark", sRemark)
                        .add("total", sTotalCharge)
                        .build();
                // Rows are added as indexed pairs; for example, two rows give slots[0], staffs[0],
                // slots[1] and staffs[1].
                if (mSlotData.size() != 0) {
                    for (int i = 0; i < mSlotData.size(); i++) {
                        builder.add("slots[" + i + "]", mSlotData.get(i).getSlotName())
                                .add("staffs[" + i + "]", mSlotData.get(i).getStaff())
                                .build();
                    }
                }
                // Reset before the call so that a failed request returns null rather than an
                // earlier reply.
                responseString = null;
                try {
                    RequestBody formBody = builder.build();
                    client = new OkHttpClient();
                    client.connectTimeoutMillis();
                    Request request = new Request.Builder()
                            .url("https://server.example/management/api/cleaner/edit.php?")
                            .post(formBody)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        // The body is read fully as text; if the call throws, responseString stays
                        // null.
                        responseString = response.body().string();
                        response.body().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String serverresponse) {
                super.onPostExecute(serverresponse);
                try {
                    Log.i("editserver", serverresponse);
                    // A null or non-JSON reply throws here and goes to the catch below, which
                    // dismisses the dialog and shows the internet alert.
                    JSONObject obj1 = new JSONObject(serverresponse);
                    String message = obj1.getString("message");
                    mAcProgressFlower.dismiss();
                    if (message != null && message.equals("success")) {
                        // The shared list is replaced with a new one and refilled from the reply's
                        // slots array, so later screens read the saved state.
                        CommonObject.mCleanerArrayList = new ArrayList<>();
                        // The "me" value is read as a string holding JSON, which is why it is
                        // parsed a second time.
                        JSONObject jkObj = new JSONObject(obj1.getString("me"));
                        CleanerDataModel.getInstance().setHouseCleanerID(jkObj.getString("hc_id"));
                        CleanerDataModel.getInstance().setDuration(jkObj.getString("duration"));
                        JSONArray mJsonArray = obj1.getJSONArray("slots");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mObject = mJsonArray.getJSONObject(i);
                                CommonObject.mCleanerArrayList.add(new CleanerDataModel(
                                        mObject.getString("sr"),
                                        mObject.getString("slot"),
                                        mObject.getString("staff")
                                ));
                            }
                        }
                        // Reached only after the singleton and the shared list have been updated
                        // from the reply.
                        CleanerOutActivityContainer.mCleanerOutActivityContainer.clearAllFragment();
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj1.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                sTotalCharge = editTotalCharge.getText().toString().trim();
                sRemark = editRemark.getText().toString().trim();
            }
        }.execute();
    }

    /**
     * Rows must exist before they can be filled, so onPreExecute makes one row per saved slot.
     * After an empty background step, onPostExecute sets row i's text and staff spinner from slot
     * i. Staff is parsed as an int and used as the spinner index, which works because item n of
     * mSimpleAdapter is "n"; for example, staff "4" selects item "4".
     */
    @SuppressLint("StaticFieldLeak")
    public void setSlot(final ArrayList<CleanerDataModel> mSlotList) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    for (int i = 0; i < mSlotList.size(); i++) {
                        View mView = mObjectList.get(i);
                        View mSpinnerView = mSpinnerObjectList.get(i);
                        if (mView instanceof EditText) {
                            ((EditText) mView).setText(mSlotList.get(i).getSlotName().toString());
                        }
                        if (mSpinnerView instanceof Spinner) {
                            ((Spinner) mSpinnerView).setSelection(Integer.parseInt(mSlotList.get(i).getStaff()));
                        }
                    }
                    mAcProgressFlower.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                for (int i = 0; i < mSlotList.size(); i++) {
                    makeSLot();
                }
            }
        }.execute();
    }


    /**
     * Pairs row i's trimmed text with spinner i's selected item, which relies on the two lists
     * having the same length and order.
     */
    private void getSlotValues() {
        mSlotData = new ArrayList<>();
        for (int i = 0; i < mObjectList.size(); i++) {
            mSlotData.add(new CleanerDataModel(
                    mObjectList.get(i).getText().toString().trim(),
                    mSpinnerObjectList.get(i).getSelectedItem().toString()
            ));
        }
    }

    /**
     * Builds 51 entries, "0" to "50", so each item's position equals its number; both the duration
     * parse and setSlot rely on that. The two lists hold the same values but back separate
     * adapters.
     */
    private void addSpinnerStaff() {
        for (int i = 0; i <= 50; i++) {
            mArrayList.add(i + "");
            mSimpleArrayList.add(i + "");
        }
        mArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mArrayList);
        mSimpleAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mSimpleArrayList);

    }

}
