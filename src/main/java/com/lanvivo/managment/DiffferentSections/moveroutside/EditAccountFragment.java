/*
 * Lets a user edit a mover's rate table and post it to the server. The table has rows of distance
 * slots and weight slots, each with a slot text and a price, plus a staff count, a remark and a
 * total charge. Each inflated row appends its two fields to a pair of parallel lists, so slot
 * field i and price field i belong to the same row. When CommonObject already holds a distance
 * list, the screen is prefilled from it and from the MoverDataModel singleton; otherwise one blank
 * row of each kind is shown. Submitting snapshots the rows into MoverDataModel objects and posts
 * them as an indexed form. On a "success" reply, the static lists and the singleton are replaced
 * with the server's data before the container's fragments are cleared.
 */
package com.lanvivo.managment.DiffferentSections.moveroutside;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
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

/**
 * Acts as its own click and focus listener. Clicks are handled only for the submit button, and
 * focus changes are handled only for fields built by createSlot.
 */
public class EditAccountFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener {

    private LinearLayout lin1;
    Context context;
    List<EditText> allEdit;
    Spinner spinnerStaff;
    ArrayAdapter mArrayAdapter;
    ArrayList<String> mArrayList;
    private String responseString;
    /**
     * Slot-text fields of the distance rows, index-aligned with allEdit (their prices) because
     * makeDistanceSLot adds to both lists in one step.
     */
    List<AppCompatEditText> allAppCompatEds;
    private TextView textSubmit;
    EditText editTotalCharge;
    List<EditText> allWeightEdit;
    /**
     * Slot-text fields of the weight rows, index-aligned with allWeightEdit the same way through
     * makeWeightSLot.
     */
    List<AppCompatEditText> allWiightAppCOmpat;
    private TextView txt_center;
    private View mView;
    ImageView imageAraowNo;
    private FormBody.Builder builder;
    /**
     * Tag counters for rows built by createSlot: the first such row gets 0 and each later row gets
     * the next integer.
     */
    int editTag = 0;
    int editMoneyTag = 0;
    EditText editRemark;
    /**
     * Filled from the on-screen rows just before sending. setSlot has parameters of the same names
     * that shadow these fields inside it.
     */
    ArrayList<MoverDataModel> mDistanceArrayList;
    ArrayList<MoverDataModel> mWeightArrayList;
    /**
     * Values read from the form for a submit: the staff count comes from the spinner selection,
     * and the remark and total are trimmed text read in onPreExecute.
     */
    private String sSpinnerStaffCount, sRemark, sTotalCharge;
    private ACProgressFlower mAcProgressFlower;
    ArrayList<String> mStaff;
    private CommonObject mCommonObject;
    private OkHttpClient client;
    private LinearLayout linWeight;
    private TextView textAddSlot, textAddWeightSlot;

    /**
     * Runs before onCreateView, so the staff adapter and the four empty row lists exist before any
     * row is inflated there.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
        // Builds the staff adapter here, while the fragment is attached, so onCreateView can hand
        // it to the spinner.
        getStaffNumber();
        mDistanceArrayList = new ArrayList<>();
        mWeightArrayList = new ArrayList<>();
        mStaff = new ArrayList<>();
        allAppCompatEds = new ArrayList<AppCompatEditText>();
        allEdit = new ArrayList<EditText>();
        allWeightEdit = new ArrayList<EditText>();
        allWiightAppCOmpat = new ArrayList<AppCompatEditText>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.movercreateedit, container, false);
        // These two views are looked up in the host activity rather than rootView; mView anchors
        // alerts and txt_center shows this screen's title.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        txt_center = getActivity().findViewById(R.id.txt_center);
        textAddSlot = rootView.findViewById(R.id.textAddSlot);
        lin1 = rootView.findViewById(R.id.lin1);
        linWeight = rootView.findViewById(R.id.linWeight);
        textAddSlot = rootView.findViewById(R.id.textAddSlot);
        textAddWeightSlot = rootView.findViewById(R.id.textAddWeightSlot);
        spinnerStaff = rootView.findViewById(R.id.spinnerStaff);
        imageAraowNo = rootView.findViewById(R.id.imageAraowNo);
        editRemark = rootView.findViewById(R.id.editRemark);
        textSubmit = rootView.findViewById(R.id.textSubmit);
        editTotalCharge = rootView.findViewById(R.id.editTotalCharge);
        txt_center.setText(getString(R.string.createEdit));

        textAddSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDistanceSLot();
            }
        });
        spinnerStaff.setAdapter(mArrayAdapter);
        // The spinner stays disabled, so touching it does not open it; the arrow image's listener
        // below calls performClick on it instead.
        spinnerStaff.setEnabled(false);

        spinnerStaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen label, one of "1" to "30". onClick requires a non-empty value
                // before submitting.
                sSpinnerStaffCount = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        imageAraowNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerStaff.performClick();
            }
        });

        textAddWeightSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeWeightSLot();
            }
        });
        textSubmit.setOnClickListener(this);
        spinnerStaff.setAdapter(mArrayAdapter);
        // Uses the shared lists when a previous success reply has filled them, building one row
        // per stored item; otherwise it starts with a single blank distance row and a single blank
        // weight row.
        if (CommonObject.mMoverDistanceArrayList != null) {
            setSlot(CommonObject.mMoverDistanceArrayList, CommonObject.mMoverWeightArrayList);
        } else {
            makeDistanceSLot();
            makeWeightSLot();
        }
        // Remark and total come from the shared singleton, which the success branch of
        // editCreateMoverData updates.
        editRemark.setText(MoverDataModel.getInstance().getRemark());
        editTotalCharge.setText(MoverDataModel.getInstance().getTotalCharge());
        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    public void setSlot(final ArrayList<MoverDataModel> mDistanceArrayList, final ArrayList<MoverDataModel> mWeightArrayList) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // For each distance item, the slot text goes into the left field of row i and
                    // the price into the right field.
                    for (int i = 0; i < mDistanceArrayList.size(); i++) {
                        View mView1 = allAppCompatEds.get(i);
                        View mView2 = allEdit.get(i);
                        if (mView1 instanceof AppCompatEditText) {
                            ((EditText) mView1).setText(mDistanceArrayList.get(i).getDistanceandSlot().toString());
                        }
                        if (mView2 instanceof EditText) {
                            ((EditText) mView2).setText(mDistanceArrayList.get(i).getslotPrices().toString());
                        }
                    }
                    // Weight items are written into the weight rows in the same way.
                    for (int i = 0; i < mWeightArrayList.size(); i++) {
                        View mView1 = allWiightAppCOmpat.get(i);
                        View mView2 = allWeightEdit.get(i);
                        if (mView1 instanceof AppCompatEditText) {
                            ((AppCompatEditText) mView1).setText(mWeightArrayList.get(i).getDistanceandSlot().toString());
                        }
                        if (mView2 instanceof EditText) {
                            ((EditText) mView2).setText(mWeightArrayList.get(i).getslotPrices().toString());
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
                // Rows must exist before onPostExecute indexes into the lists, so they are
                // inflated here. For example, three stored distance items add three rows, which
                // then fill indices 0, 1 and 2.
                for (int i = 0; i < mDistanceArrayList.size(); i++) {
                    makeDistanceSLot();
                }
                for (int i = 0; i < mWeightArrayList.size(); i++) {
                    makeWeightSLot();
                }
            }
        }.execute();
    }

    /**
     * Builds a distance row in code. It is a horizontal LinearLayout with weightSum 1, split 0.5
     * for the slot field, 0.2 for a spacer and 0.3 for the price field. All three have zero width,
     * so the weights alone set the widths: a 1000 px row gives about 500, 200 and 300 px. The
     * fields get fixed ids that onFocusChange switches on. They are not added to the row lists, so
     * getDistanceValues does not read them.
     */
    public void createSlot() {
        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 15 px top margin separates consecutive rows.
        paramsLinear.setMargins(0, 15, 0, 0);
        LinearLayout parent = new LinearLayout(getActivity());
        parent.setLayoutParams(paramsLinear);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        parent.setWeightSum(1f);
        AppCompatEditText editText = new AppCompatEditText(getActivity());
        editText.setBackground(getActivity().getResources().getDrawable(R.drawable.roundedgreencorner));
        editText.setPadding(10, 10, 10, 10);
        editText.setHint(getString(R.string.hint_10km_to_50km));
        editText.setTag(editTag);
        editText.setId(R.id.edit_id);
        editText.setOnFocusChangeListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        editText.setLayoutParams(params);
        parent.addView(editText);
        View smallView = new View(getActivity());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f);
        smallView.setLayoutParams(params2);
        parent.addView(smallView);

        EditText editTextsmall = new EditText(getActivity());
        editTextsmall.setBackground(getActivity().getResources().getDrawable(R.drawable.roundedgreencorner));
        editTextsmall.setPadding(10, 10, 10, 10);
        editTextsmall.setHint("0.00");
        editTextsmall.setTag(editMoneyTag);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
        editTextsmall.setLayoutParams(params3);
        editTextsmall.setId(R.id.editMoney_id);
        editTextsmall.setOnFocusChangeListener(this);
        editTextsmall.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        parent.addView(editTextsmall);
        lin1.addView(parent);
        // Both counters advance together, so the n-th row built here carries tag n-1 on both of
        // its fields.
        editTag++;
        editMoneyTag++;
    }

    /**
     * Same three-part row as createSlot, added to linWeight, but with no tags, ids or focus
     * listener on its fields.
     */
    public void createWeightSlot() {
        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLinear.setMargins(0, 15, 0, 0);
        LinearLayout parent = new LinearLayout(getActivity());
        parent.setLayoutParams(paramsLinear);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        parent.setWeightSum(1f);
        AppCompatEditText editText = new AppCompatEditText(getActivity());
        editText.setBackground(getActivity().getResources().getDrawable(R.drawable.roundedgreencorner));
        editText.setPadding(10, 10, 10, 10);
        editText.setHint("10 ton");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        editText.setLayoutParams(params);
        parent.addView(editText);
        View smallView = new View(getActivity());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f);
        smallView.setLayoutParams(params2);
        parent.addView(smallView);
        EditText editTextsmall = new EditText(getActivity());
        editTextsmall.setBackground(getActivity().getResources().getDrawable(R.drawable.roundedgreencorner));
        editTextsmall.setPadding(10, 10, 10, 10);
        editTextsmall.setHint("0.00");
        editTextsmall.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
        editTextsmall.setLayoutParams(params3);
        parent.addView(editTextsmall);
        linWeight.addView(parent);
    }

    /**
     * Produces the labels "1" through "30" (30 entries; position p shows p+1) and wraps them in a
     * dropdown adapter. getActivity() must be non-null, so it runs only while the fragment is
     * attached.
     */
    private void getStaffNumber() {
        mArrayList = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            mArrayList.add("" + i);
        }
        mArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mArrayList);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.editMoney_id:
                Log.e("tagmoney ", "" + v.getTag());
                break;
            case R.id.edit_id:
                Log.e("tag ", "" + v.getTag());
                break;
        }
    }


    @SuppressLint("StaticFieldLeak")
    public void editCreateMoverData() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... Strings) {
                // Refills mDistanceArrayList and mWeightArrayList with the current rows; both
                // lists are created empty in onCreate.
                getDistanceValues();
                Log.i("pm_id", String.valueOf(MoverDataModel.getInstance().getpMover_id()));
                int k = 0;
                // A new builder on each submit, so fields from an earlier submit are not carried
                // into this one.
                builder = new FormBody.Builder();
                builder.add("pm_id", MoverDataModel.getInstance().getpMover_id());
                builder.add("staff", sSpinnerStaffCount);
                builder.add("remark", sRemark);
                builder.add("total", sTotalCharge);
                builder.build();
                // Distance rows take keys types[0] through types[n-1], each with its slot and
                // price. For example, two distance rows use indices 0 and 1, and k ends the loop
                // at 1.
                if (mDistanceArrayList.size() != 0) {
                    for (int i = 0; i < mDistanceArrayList.size(); i++) {
                        builder.add("types[" + i + "]", mDistanceArrayList.get(i).getType());
                        builder.add("slots[" + i + "]", mDistanceArrayList.get(i).getDistanceandSlot());
                        builder.add("prices[" + i + "]", mDistanceArrayList.get(i).getslotPrices());
                        builder.build();
                        k = i;
                    }
                    // k now equals the number of distance rows (2 in the example), so three weight
                    // rows would take indices 2, 3 and 4. With no distance rows this block is
                    // skipped and k stays 0.
                    k = k + 1;
                }
                // weight slots continue the index after the distance slots
                if (mWeightArrayList.size() != 0) {
                    for (int j = 0; j < mWeightArrayList.size(); j++) {
                        builder.add("types[" + k + "]", mWeightArrayList.get(j).getType());
                        builder.add("slots[" + k + "]", mWeightArrayList.get(j).getDistanceandSlot());
                        builder.add("prices[" + k + "]", mWeightArrayList.get(j).getslotPrices());
                        builder.build();
                        k++;
                    }
                }
                try {
                    responseString = null;
                    // This final build holds every field added above and is the body that gets
                    // posted.
                    RequestBody formBody = builder.build();
                    client = new OkHttpClient();
                    client.connectTimeoutMillis();
                    Request request = new Request.Builder()
                            .url("https://movers-portal.example/management/api/movers/edit.php?")
                            .post(formBody)
                            .build();
                    try {
                        // execute() blocks until the reply arrives, which is allowed here because
                        // doInBackground runs off the main thread.
                        Response response = client.newCall(request).execute();
                        // If the call throws, responseString stays null.
                        responseString = response.body().string();
                        response.body().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    Log.i("editserver", s);
                    JSONObject obj = new JSONObject(s);
                    String message = obj.getString("message");
                    mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    if (message != null) {
                        if (message.equals("success")) {
                            // New list objects rather than cleared ones, so any other reference to
                            // the old lists keeps its old rows.
                            CommonObject.mMoverDistanceArrayList = new ArrayList<MoverDataModel>();
                            CommonObject.mMoverWeightArrayList = new ArrayList<MoverDataModel>();
                            // The "me" object supplies the remark and total that the next
                            // onCreateView shows.
                            JSONObject mJsonObject = obj.getJSONObject("me");
                            MoverDataModel.getInstance().setRemark(mJsonObject.getString("remark"));
                            MoverDataModel.getInstance().setTotalCharge(mJsonObject.getString("total"));
                            JSONArray mJsonArray = obj.getJSONArray("distance");
                            if (mJsonArray.length() > 0) {

                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mObject = mJsonArray.getJSONObject(i);
                                    // Each server item becomes a row built from its "type", "slot"
                                    // and "price" strings, in array order.
                                    CommonObject.mMoverDistanceArrayList.add(new MoverDataModel(mObject.getString("type"), mObject.getString("slot"), mObject.getString("price")));
                                }
                            }
                            JSONArray mJsonArrayWeight = obj.getJSONArray("weight");
                            if (mJsonArrayWeight.length() != 0) {
                                for (int i = 0; i < mJsonArrayWeight.length(); i++) {
                                    JSONObject mObject = mJsonArrayWeight.getJSONObject(i);
                                    CommonObject.mMoverWeightArrayList.add(new MoverDataModel(mObject.getString("type"), mObject.getString("slot"), mObject.getString("price")));
                                }
                            }
                            // Called last, after the shared lists and the singleton hold the
                            // reply's data.
                            MoverOutsideContainer.mMoverOutsideContainer.clearAllFragment();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                // Read here on the UI thread, before doInBackground adds them to the form.
                sTotalCharge = editTotalCharge.getText().toString().trim();
                sRemark = editRemark.getText().toString().trim();
            }
        }.execute();
    }


    /**
     * Appends "1" through "30" to the existing mArrayList and builds a new adapter over it.
     * mArrayList must already exist, so getStaffNumber has to run first, and after it the list
     * holds 60 labels. The spinner only uses the new adapter once it is passed to setAdapter.
     */
    private void addSpinnerStaff() {
        for (int i = 1; i <= 30; i++) {
            mArrayList.add("" + i);
        }
        mArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mArrayList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textSubmit:
                if (sSpinnerStaffCount.length() > 0) {
                    if (CommonObject.checkInternet(getActivity())) {
                        editCreateMoverData();
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_staff), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                break;
        }
    }

    /**
     * Rebuilds mDistanceArrayList from the inflated distance rows, pairing slot field i with price
     * field i under type "distance". An empty field becomes an empty string after trim; the row is
     * still sent, not skipped.
     */
    private void getDistanceValues() {
        mDistanceArrayList.clear();
        for (int i = 0; i < allAppCompatEds.size(); i++) {
            mDistanceArrayList.add(new MoverDataModel("distance", allAppCompatEds.get(i).getText().toString().trim(), allEdit.get(i).getText().toString().trim()));
        }
        getWeightValues();
    }

    /**
     * Same snapshot for the weight rows under type "weight". Clearing first means repeated submits
     * do not stack duplicate rows.
     */
    private void getWeightValues() {
        mWeightArrayList.clear();
        for (int i = 0; i < allWiightAppCOmpat.size(); i++)
            mWeightArrayList.add(new MoverDataModel("weight", allWiightAppCOmpat.get(i).getText().toString().trim(), allWeightEdit.get(i).getText().toString().trim()));
    }

    /**
     * Inflates one row without attaching it, adds it to lin1 and records its two fields. The
     * lists' order is the on-screen order, which becomes each row's index in the submitted form.
     */
    private void makeDistanceSLot() {
        View hiddenInfo = getActivity().getLayoutInflater().
                inflate(R.layout.inflateviewlayout, lin1, false);
        AppCompatEditText editInstall = hiddenInfo.findViewById(R.id.editInstall);
        EditText editPrice = hiddenInfo.findViewById(R.id.editPrice);
        lin1.addView(hiddenInfo);
        allAppCompatEds.add(editInstall);
        allEdit.add(editPrice);
    }

    /**
     * Same row layout as a distance row, added to linWeight, with the slot hint and the unit label
     * switched to the weight and ton strings.
     */
    private void makeWeightSLot() {
        View hiddenInfo = getActivity().getLayoutInflater().
                inflate(R.layout.inflateviewlayout, linWeight, false);
        AppCompatEditText editInstall = hiddenInfo.findViewById(R.id.editInstall);
        EditText editPrice = hiddenInfo.findViewById(R.id.editPrice);
        TextView km_text = hiddenInfo.findViewById(R.id.km_text);
        editInstall.setHint(getString(R.string.weight));
        km_text.setText(getString(R.string.ton));
        linWeight.addView(hiddenInfo);
        allWiightAppCOmpat.add(editInstall);
        allWeightEdit.add(editPrice);
    }
}
