/*
 * Collects and submits a booking request for an "other" service. onCreate prepares the loading
 * dialog and the payment-type adapter, and onCreateView wires the two spinners, their arrow
 * images, the date picker and the submit view. onStart reads the OtherData parcel from the
 * arguments, fills the header and price, and fetches the available slots into the install spinner.
 * Submitting runs addChecking, which validates the date, payment type and slot before addOther
 * posts the form and, on success, replaces this screen with a confirmation fragment chosen by the
 * returned status. The s-prefixed string fields carry selections between the listeners, the checks
 * and the request.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.lanvivo.managment.SingltonApp;
import com.james.Questmanagement.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildViewFragment extends Fragment implements View.OnClickListener {

    private OtherData mOtherData;
    private JSONArray mJsonArray;
    /**
     * Slot names parsed from the profile response. The list is rebuilt on every fetch and shown by
     * spinnerInstall through setInstallAdapter.
     */
    private ArrayList<String> mSelectionArrayList;
    private ArrayAdapter<String> mSpinnerAdapter;
    ArrayAdapter mArrayAdapter;
    Spinner spinnerInstall, spinnerPaymentType;
    TextView textInstall, textPerson, textPriceRange, textRepair, textRelocate;
    private Context context;
    private CommonObject mCommonObject;
    RelativeLayout relDateLayout, relMonthLayout, relYearLayout;
    LinearLayout linearRemarkLayout;
    private View mView;
    private FormBody.Builder mBuilder;
    private ACProgressFlower mAcProgressFlower;
    /**
     * Holds the last create-job response. It is set on the background thread and returned to
     * onPostExecute.
     */
    private String responseString;
    private TextView txt_center;
    /**
     * Current selections. sDay, sMonth and sYear start as placeholder words that addChecking
     * treats as unselected, and only the date picker callback replaces them.
     */
    String sPaymentType = "", sRemark = "", sService = "", sDay = "Date",
            sMonth = "Month", sYear = "Year";
    EditText editRemark;
    /**
     * Three empty slots that onCreateView fills from string resources. The adapter built in
     * onCreate wraps this same array, so those writes become the labels the payment spinner shows.
     */
    private String[] paymentArray = {"", "", ""};
    private ArrayAdapter<String> mStringArrayAdapter;
    ImageView imageAraowvenuer, imageAraow8;
    private Bundle mBundle;
    private Fragment mFragment;
    TextView mTextView, txtSubmit;
    /**
     * Date string in the server's format, built in addOther's onPreExecute from the picked day,
     * month and year.
     */
    private String totalDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for CommonObject and string lookups, while the activity
        // itself is still used for the dialog and the adapters.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // One dialog is created per fragment and shared by both requests. Each request shows it in
        // onPreExecute and dismisses it in onPostExecute.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), mCommonObject.getStringRes(context,
                R.string.plz_wait_loading_text));

        mStringArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, paymentArray);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.otherviewdetail, container, false);
        // txt_center and mRelativeLayout belong to the hosting activity's layout, and mView is the
        // anchor passed to every displayAlert call.
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        spinnerInstall = (Spinner) rootView.findViewById(R.id.spinnerInstall);
        spinnerPaymentType = (Spinner) rootView.findViewById(R.id.spinnerPaymentType);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        txtSubmit = (TextView) rootView.findViewById(R.id.txtSubmit);

        textPerson = (TextView) rootView.findViewById(R.id.textPerson);
        paymentArray[0] = getString(R.string.online_transfer);
        paymentArray[1] = getString(R.string.cash);
        paymentArray[2] = getString(R.string.cheque);

        textPriceRange = (TextView) rootView.findViewById(R.id.textPriceRange);
        txtSubmit.setOnClickListener(this);

        spinnerPaymentType.setAdapter(mStringArrayAdapter);
        // Both spinners are disabled, and the arrow images below call performClick on them.
        spinnerPaymentType.setEnabled(false);
        spinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A Spinner reports its initial selection once it is laid out, so this normally
                // holds the first payment option even before the user picks one.
                sPaymentType = parent.getItemAtPosition(position).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerInstall.setEnabled(false);
        spinnerInstall.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Set from the slot list loaded by getSlotArray. It stays empty while no slot has
                // been selected, and addChecking rejects that case.
                sService = parent.getItemAtPosition(position).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        imageAraowvenuer = (ImageView) rootView.findViewById(R.id.imageAraowvenuer);
        imageAraow8 = (ImageView) rootView.findViewById(R.id.imageAraow8);

        imageAraowvenuer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerInstall.performClick();
            }
        });
        imageAraow8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerPaymentType.performClick();
            }
        });


        mTextView = (TextView) rootView.findViewById(R.id.textDate);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mCommonObject.hideSoftKeyboard(getActivity());
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(), new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        // month is used as an index into CommonObject.MONTHARRAY. The text joins
                        // the three parts with slashes, the same shape that addChecking later
                        // parses.
                        sDay = String.valueOf(day);
                        sMonth = CommonObject.MONTHARRAY[month];
                        sYear = String.valueOf(year);
                        mTextView.setText(sDay + "/" + sMonth + "/" + sYear);
                    }
                }).textConfirm(getString(R.string.confirm))
                        .textCancel(getString(R.string.cancel))
                        .btnTextSize(16)
                        .viewTextSize(25)
                        .colorCancel(Color.parseColor("#999999"))
                        .colorConfirm(Color.parseColor("#009900"))
                        .minYear(2016)
                        .maxYear(2550)
                        .dateChose(SingltonApp.starttextdate)
                        .build();
                // The cast requires the host to be an AppCompatActivity.
                pickerPopWin.showPopWin((AppCompatActivity) getActivity());

            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The arguments must carry an OtherData parcel under "data". Because this runs on every
        // start, the slot list is fetched again each time the fragment starts.
        mOtherData = getArguments().getParcelable("data");
        txt_center.setText(mOtherData.getUsername());
        textPerson.setText(mOtherData.getUsername());
        textPriceRange.setText("RM" + mOtherData.getPrice());
        fetctData();
    }

    public void addChecking() {
        if (CommonObject.checkInternet(getActivity())) {
            // Validation stops at the first failing field, in the order day, month, year, payment
            // type, slot. Each failure shows one alert and sends nothing.
            if (sDay.equals("") || sDay.equals("Date")) {
                mCommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_date), 81);
            } else if (sMonth.equals("") || sMonth.equals("Month")) {
                mCommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_date), 81);
            } else if (sYear.equals("") || sYear.equals("Year")) {
                mCommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_date), 81);
            }

            else if (sPaymentType.equals("")) {
                mCommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_payment_type), 81);
            } else if (sService.equals("")) {
                mCommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_service), 81);
            }

            else {
                try {
                    // In an English locale, sDay "12", sMonth "Jun" and sYear "2030" give the
                    // string "12/Jun/2030", which parses. If the month does not match the MMM
                    // pattern, parse throws and the catch only prints the trace, so no request is
                    // sent.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
                    String startDateCheck = sDay + "/" + sMonth + "/" + sYear;
                    // The parsed date is written to the static SingltonApp.mDate as well as used
                    // locally.
                    SingltonApp.mDate = formatter.parse(startDateCheck);
                    long sTotalHrs = SingltonApp.mDate.getTime();
                    // Both values are compared as epoch milliseconds. A date earlier than
                    // SingltonApp.sTotalHrs is refused, and an equal or later one goes on to
                    // addOther.
                    if (SingltonApp.sTotalHrs > sTotalHrs) {
                        mCommonObject.displayAlert(getActivity(), mView, "Please Do Not Select Past Date", 81);
                    } else {
                        addOther();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else {
            mCommonObject.displayAlert(getActivity(), mView, mCommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void addOther() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                 // The remark and the form date are read on the UI thread before doInBackground
                 // runs. For day "12", month "Jun" and year "2030", totalDate becomes "12th Jun
                 // 2030".
                 sRemark = editRemark.getText().toString().trim();
                 totalDate = sDay + "th " + sMonth + " " + sYear;
            }

            @Override
            protected String doInBackground(String... params) {
                // tid, block, b_id and owner_contact come from CommonObject.preferences and fall
                // back to empty strings when a key is absent. The remaining fields are this
                // screen's selections plus the ot_id of the OtherData.
                mBuilder = new FormBody.Builder();
                mBuilder.add("tid", CommonObject.preferences.getString("tid",""))
                        .add("block", CommonObject.preferences.getString("blockName", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .add("owner_contact", CommonObject.preferences.getString("usercontact", ""))
                        .add("date", totalDate)
                        .add("slot", sService)
                        .add("payment", sPaymentType)
                        .add("remark", sRemark)
                        .add("ot_id", mOtherData.getOt_id()).build();

                responseString = CommonObject.hitServerApi(mBuilder,
                        "https://management.example/management/api/tenant/other_job_create.php");
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("getServerLogin>>>", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Only a "message" of "success" counts as created. The "detail" object then
                    // becomes a ServiceData with empty strings at two positions and the fixed
                    // value "others_jobs".
                    if (message != null && message.equals("success")) {
                        JSONObject mj0bj=obj.getJSONObject("detail");
                        ServiceData mServiceData = new ServiceData(
                                mj0bj.getString("sr"),

                                mj0bj.getString("ot_id"),

                                mj0bj.getString("tid"),
                                mj0bj.getString("b_id"),
                                mj0bj.getString("block"),
                                mj0bj.getString("owner_contact"),
                                mj0bj.getString("date"),
                                mj0bj.getString("slot"),
                                mj0bj.getString("payment"),
                                "",
                                mj0bj.getString("remark"),
                                mj0bj.getString("remark_md"),
                                "",
                                "others_jobs",
                                mj0bj.getString("status"));
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_job_created_successfully), 81);
                        // This path depends on OthersContainerActivity: the fragment is removed
                        // and the back stack popped before the result fragment is displayed.
                        OthersContainerActivity.mOthersContainerActivity.removeFragment(ChildViewFragment.this);
                        OthersContainerActivity.mOthersContainerActivity.getSupportFragmentManager().popBackStack();
                        mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        // A status of exactly "pending" opens BeforeConfirmFragment, and any other
                        // status opens AfterConfirmFragment, both with the same "data" parcel.
                        if (!mServiceData.getStatus().equals("pending")) {
                            mFragment = new AfterConfirmFragment();
                        } else {
                            mFragment = new BeforeConfirmFragment();
                        }
                        mFragment.setArguments(mBundle);
                        OthersContainerActivity.mOthersContainerActivity.displayView(mFragment);
                    } else {
                        // The server's alert text is matched word for word to pick a localised
                        // message. Any other text, including a slightly different wording, falls
                        // back to the generic error.
                        switch (obj.getString("alert")) {
                            case "You are banned for submitting by Admin.":
                                mCommonObject.displayAlert(getActivity(), mView,
                                        getString(R.string.alert_you_are_banned_by_admin), 81);
                                break;
                            case "You have reached Max limit for today.":
                                mCommonObject.displayAlert(getActivity(), mView,
                                        getString(R.string.alert_you_have_reached_max_limit_for_today), 81);
                                break;
                            default:
                                mCommonObject.displayAlert(getActivity(), mView,
                                        getString(R.string.error_occured), 81);
                                break;
                        }
                    }
                } catch (Exception e) {
                    // JSON errors and missing keys end here with only a logged trace, and the
                    // dialog is still dismissed after the catch.
                    e.printStackTrace();
                }

                mAcProgressFlower.dismiss();
            }
        }.execute();
    }


    private void fetctData() {
        // Without a connection, no request is made and spinnerInstall is left unchanged.
        if (CommonObject.checkInternet(getActivity())) {
            getSlotArray();
        } else {
            mCommonObject.displayAlert(getActivity(), mView, mCommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void getSlotArray() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("ot_id", mOtherData.getOt_id()).build();
                String slotResponse = null;
                // A failed call leaves slotResponse null. onPostExecute then fails on it inside
                // its try block and shows the generic error.
                try {
                    slotResponse = CommonObject.hitServerApi(builder,
                            "https://management.example/management/api/others/profile.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return slotResponse;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // The list is rebuilt for each response, so slots from an earlier fetch never
                    // carry over.
                    mSelectionArrayList = new ArrayList<String>();
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("slots");
                        // Each element of "slots" contributes its "slot" string, and an empty
                        // array yields an empty list.
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                mSelectionArrayList.add(mj0bj.getString("slot"));
                            }
                        }
                    } else {
                        // On a non-success message the server's own alert text is shown, and an
                        // empty slot list is still installed below.
                        mCommonObject.displayAlert(getActivity(), mView,
                                obj.getString("alert"), 81);

                    }

                    // Runs for both message outcomes, so the spinner is reset to the list just
                    // parsed.
                    setInstallAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    mCommonObject.displayAlert(getActivity(), mView,
                            getString(R.string.error_occured), 81);
                }
                mAcProgressFlower.dismiss();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }
        }.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSubmit:
                // Only txtSubmit is registered with this listener, so this is the single path to
                // validation and submission.
                addChecking();
                break;
        }
    }

    private void setInstallAdapter() {
        // A new adapter wraps the freshly built list and replaces any previous one. With a
        // non-empty list, the spinner's reported selection sets sService.
        mArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mSelectionArrayList);
        spinnerInstall.setAdapter(mArrayAdapter);
    }
}
