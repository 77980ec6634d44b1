/*
 * Shows one house cleaner's name and price, loads that cleaner's time slots into a radio list, and
 * posts a cleaning job built from the picked date, payment type, slot and remark. Creation parses
 * the cleaner from the "data" argument and the view wires the picker, spinner and list. Each
 * onStart runs a background profile request that fills the price and slots. The confirm text runs
 * validation, then a second background request whose success swaps this screen for a job status
 * fragment. The chosen slot travels through the static CommonObject.sSlotString, which this class
 * only reads and clears.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.adapters.RadioButtonRecyclerAdapter;
import com.lanvivo.managment.gettersetter.RadioGroupSelection;
import com.james.Questmanagement.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a house cleaner's details and lets the tenant book a cleaning job
 */
public class ItemViewDetailFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private JSONArray mJsonArray;
    private String responseString;
    /**
     * Empty until the spinner reports a selection; the validation treats an empty value as no
     * payment chosen.
     */
    String sPaymentType = "";
    String sRemark = "";
    private String totalDate;
    private Context context;
    private Bundle mBundle;
    private Fragment mFragment;

    HouseCleanerData mData;
    private CommonObject mCommonObject;
    private FormBody.Builder mBuilder;
    private ACProgressFlower mAcProgressFlower;
    Spinner spinnerPaymentType;
    ArrayList<RadioGroupSelection> mSelectionArrayList;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    LinearLayout linearRemark;
    EditText editRemark;
    TextView textViewRepair, txtJobConfirm;
    RecyclerView recyclerViewList;
    ImageView imageAraow8;
    TextView textPriceRange;
    /**
     * These three hold placeholder words until the date picker replaces them, and validation
     * rejects the placeholders as well as empty strings.
     */
    String sDay = "Date";
    String sMonth = "Month";
    String sYear = "Year";
    ArrayAdapter mArrayAdapter;
    /**
     * Starts as three empty strings and gets the localized labels in onCreateView, after the
     * adapter was built over this same array.
     */
    private String[] paymentArray = {"", "", ""};
    TextView textPersonName;
    private TextView mTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context outlives the activity and is used for CommonObject and string
        // lookups.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // One progress dialog shared by both background requests; each shows it before its request
        // and dismisses it when the result arrives.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), context.getResources().getString(R.string.plz_wait_loading_text));
        //get data from previous screen
        mData = getArguments().getParcelable("data");

        // ArrayAdapter wraps the array through Arrays.asList, which stays backed by it, so the
        // labels written into paymentArray later still appear in the dropdown.
        mArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, paymentArray);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.plumberdetail, container, false);
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        getActivity().getWindowManager().getDefaultDisplay().getWidth();
        getActivity().getWindowManager().getDefaultDisplay().getHeight();
        textPersonName = (TextView) rootView.findViewById(R.id.textPersonName);
        textPriceRange = (TextView) rootView.findViewById(R.id.textPriceRange);
        // Fills the slots in order 0 online transfer, 1 cash, 2 cheque; the spinner shows these
        // texts and reports them back as the payment value.
        paymentArray[0] = getString(R.string.online_transfer);
        paymentArray[1] = getString(R.string.cash);
        paymentArray[2] = getString(R.string.cheque);
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        //set title
        txt_center.setText(mData.getUsername());
        textPersonName.setText(mData.getUsername());
        spinnerPaymentType = (Spinner) rootView.findViewById(R.id.spinnerPaymentType);
        textViewRepair = (TextView) rootView.findViewById(R.id.textViewRepair);
        recyclerViewList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        linearRemark = (LinearLayout) rootView.findViewById(R.id.linearRemark);

        txtJobConfirm = (TextView) rootView.findViewById(R.id.txtJobConfirm);
        //set layoutManager
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(mLayoutManager);

        imageAraow8 = (ImageView) rootView.findViewById(R.id.imageAraow8);
        textViewRepair.setOnClickListener(this);
        // The low four bits of screenLayout hold the screen size class; 3 and 2 match
        // Configuration's large and normal sizes, so only those screens get a minimum list height.
        if ((getActivity().getResources().getConfiguration().screenLayout & 15) == 3) {
            recyclerViewList.setMinimumHeight(140);
        } else if ((getActivity().getResources().getConfiguration().screenLayout & 15) == 2) {
            recyclerViewList.setMinimumHeight(150);
        }

        // Stops the enclosing parent from taking over the gesture so the slot list scrolls by
        // itself; returning false still lets the RecyclerView handle the event.
        recyclerViewList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        spinnerPaymentType.setAdapter(mArrayAdapter);
        // Direct taps on the spinner are off; the arrow image's handler calls performClick on it
        // instead.
        spinnerPaymentType.setEnabled(false);
        spinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item's label text, so the server receives the localized payment name,
                // not an index.
                sPaymentType = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //for open spinner on image click
        imageAraow8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerPaymentType.performClick();
            }
        });
        //open the date picker on date text click
        mTextView = (TextView) rootView.findViewById(R.id.textDate);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CommonObject.hideSoftKeyboard(getActivity());
                // The picked values go into sDay, sMonth and sYear, which addVisitorChecking later
                // joins and parses.
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(), new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        sDay = String.valueOf(day);
                        // The month index picks a text name from CommonObject.MONTHARRAY, and the
                        // later parse with pattern MMM needs that text to read as a month name.
                        sMonth = CommonObject.MONTHARRAY[month];
                        sYear = String.valueOf(year);
                        mTextView.setText(sDay + "/" + sMonth + "/" + sYear);

                    }
                }).textConfirm(getString(R.string.confirm)) //text of confirm button
                        .textCancel(getString(R.string.cancel)) //text of cancel button
                        .btnTextSize(16) // button text size
                        .viewTextSize(25) // pick view text size
                        .colorCancel(Color.parseColor("#999999")) //color of cancel button
                        .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                        .minYear(2016) //min year in loop
                        .maxYear(2550) // max year in loop
                        .dateChose(SingltonApp.starttextdate)
                        .build();
                pickerPopWin.showPopWin((AppCompatActivity) getActivity());
            }
        });
        return rootView;
    }

    /**
     * Runs on every start, so coming back to this screen reloads the slots and replaces the list
     * with unselected items.
     */
    @Override
    public void onStart() {
        super.onStart();
        //for get TimeArray
        getTimingSlot();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.textViewRepair:

                // Only the confirm text is registered with this listener, so this is the single
                // path into validation and booking.
                addVisitorChecking();
                break;

        }
    }

    /*
        This method used for checking conditions
     */
    public void addVisitorChecking() {

        // Checks run in a fixed order and stop at the first failure: connection, day, month, year,
        // payment type, slot, then the past-date test; only when all pass is addCleaner called.
        if (CommonObject.checkInternet(getActivity())) {
            if (sDay.equals("") || sDay.equals("Date")) {

                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_date), 81);

            } else if (sMonth.equals("") || sMonth.equals("Month")) {

                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_date), 81);

            } else if (sYear.equals("") || sYear.equals("Year")) {

                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_date), 81);

            }  else if (sPaymentType.equals("")) {

                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_payment_type), 81);

            } else if (CommonObject.sSlotString.equals("")) {

                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_slot), 81);

            } else {

                try {

                    // Joining day 5 with a month name and year gives text like "5/<month>/<year>",
                    // parsed to midnight of that day in the default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
                    String startDateCheck = sDay + "/" + sMonth + "/" + sYear;
                    SingltonApp.mDate = formatter.parse(startDateCheck);
                    long sTotalHrs = SingltonApp.mDate.getTime();

                    // Compares the chosen day's midnight in milliseconds with
                    // SingltonApp.sTotalHrs; a stored value larger than it blocks the booking with
                    // an alert.
                    if (SingltonApp.sTotalHrs > sTotalHrs) {
                        CommonObject.displayAlert(getActivity(), mView, "Please Do Not Select Past Date", 81);
                    } else {
                        addCleaner();
                    }
                } catch (Exception e) {
                    // A date text that fails to parse ends here with only a stack trace, so the
                    // user sees no alert and no job is sent.
                    e.printStackTrace();
                }
            }

        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    /**
     * For get respective timing slot
     */
    private void getTimingSlot(){
        // Without a connection the profile request is skipped, so the price and slot list stay
        // empty.
        if (CommonObject.checkInternet(getActivity())) {
            getSlotArray();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    /**
     * Creates a cleaner job on the server
     */
    @SuppressLint("StaticFieldLeak")
    public void addCleaner() {
        // Posts the job in the background; the remark and date text are read on the main thread
        // before the request runs.
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                // The remark is read from the EditText in onPreExecute because views must not be
                // touched from doInBackground.
                sRemark = editRemark.getText().toString().trim();
                // The server date differs from the one checked above: day 5 becomes "5th <month>
                // <year>", with the "th" suffix added for every day.
                totalDate = sDay+"th "+sMonth+" "+sYear;
            }

            @Override
            protected String doInBackground(String... params) {
                mBuilder = new FormBody.Builder();
                // Tenant and block identity come from stored preferences with empty defaults, and
                // hc_id ties the job to the cleaner passed in the arguments.
                mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("block", CommonObject.preferences.getString("blockName", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .add("owner_contact", CommonObject.preferences.getString("usercontact", ""))
                        .add("date", totalDate)
                        .add("slot", CommonObject.sSlotString)
                        .add("payment", sPaymentType)
                        .add("remark", sRemark)
                        .add("hc_id", mData.getHc_id())
                        .build();
                // The response is kept in the field responseString, which the slot request also
                // writes.
                responseString = CommonObject.hitServerApi(mBuilder, "https://service.example/management/api/tenant/cleaner_job_create.php");

                return responseString;

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("getServerLogin>>>", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Only the exact message "success" counts; the detail object then rebuilds the
                    // job as a ServiceData for the next screen.
                    if (message != null && message.equals("success")) {
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_job_created_successfully), 81);
                        JSONObject detailObj = obj.getJSONObject("detail");
                        ServiceData mServiceData = new ServiceData(detailObj.getString("sr"), detailObj.getString("hc_id"),
                                detailObj.getString("tid"), detailObj.getString("b_id"), detailObj.getString("block"),
                                detailObj.getString("owner_contact"), detailObj.getString("date"),
                                detailObj.getString("slot"), detailObj.getString("payment"), "", detailObj.getString("remark")
                        ,detailObj.getString("remark_pb"),"","cleaner_jobs",detailObj.getString("status"));

                        // This form is removed and the back stack popped before the status
                        // fragment is shown, so Back does not lead to the booking form again.
                        HouseCleanerContainerActivity.mHouseCleanerContainerActivity.removeFragment(ItemViewDetailFragment.this);
                        HouseCleanerContainerActivity.mHouseCleanerContainerActivity.getSupportFragmentManager().popBackStack();
                        mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        // A non-empty getRemark_pm value on the new job selects the confirmed
                        // screen; otherwise the awaiting-confirmation screen is shown.
                        if(!mServiceData.getRemark_pm().equals("")){
                            mFragment = new HouseCleanerConfirmedFragment();
                        }else {
                            mFragment = new HouseCleanerBeforeConfirmedFragment();
                        }
                        mFragment.setArguments(mBundle);
                        HouseCleanerContainerActivity.mHouseCleanerContainerActivity.displayView(mFragment);

                    } else {
                        // Known server alert texts are matched exactly to localized messages; any
                        // other text, including a small change in wording, falls to the generic
                        // error.
                        switch (obj.getString("alert")) {
                            case "You are banned for submitting by Admin.":
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_are_banned_by_admin), 81);
                                break;
                            case "You have reached Max limit for today.":
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_have_reached_max_limit_for_today), 81);
                                break;
                            default:
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured), 81);
                                break;

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try, so the dialog closes whether parsing succeeded or
                // threw.
                mAcProgressFlower.dismiss();
            }
        }.execute();

    }

    /**
     * for get the cleaner's price and timing slots from server
     */
    @SuppressLint("StaticFieldLeak")
    public void getSlotArray() {
        // Fetches the cleaner profile and slots; onPreExecute shows the shared dialog and
        // onPostExecute fills the price and list.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder mBuilderVisitor = new FormBody.Builder();
                // The only form field is the cleaner's hc_id from the arguments.
                mBuilderVisitor.add("hc_id", mData.getHc_id())
                        .build();
                try {
                    // If the request throws, responseString keeps whatever the last request
                    // stored, and that value is what onPostExecute receives.
                    responseString = CommonObject.hitServerApi(mBuilderVisitor, "https://service.example/management/api/cleaner/profile.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {

                super.onPostExecute(result);
                mAcProgressFlower.dismiss();
                try {
                    // A fresh list each time, so a reload never appends to slots from an earlier
                    // start.
                    mSelectionArrayList = new ArrayList<>();
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        JSONObject meObj = obj.getJSONObject("me");
                        // The price shows as "RM" followed by the profile's total field, for
                        // example total 80 becomes "RM80".
                        textPriceRange.setText("RM"+meObj.getString("total"));
                        mJsonArray = obj.getJSONArray("slots");
                        if(mJsonArray.length() != 0){
                            for(int i=0; i <mJsonArray.length();i++){
                                JSONObject slotObj = mJsonArray.getJSONObject(i);
                                // Each slot becomes a radio row with its slot text and staff
                                // value, all starting unselected.
                                mSelectionArrayList.add(new RadioGroupSelection(slotObj.getString("slot"),slotObj.getString("staff"),false));
                            }
                        }

                    } else {
                        // On a non-success message the server's own alert text is shown as is.
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), 81);
                    }

                    // Called on success and on a server failure alike, so a failure leaves the
                    // list empty rather than showing old rows.
                    setAdapter(mSelectionArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a null or non-JSON result, ends here with the
                    // generic error and leaves the old adapter in place.
                    CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured), 81);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }
        }.execute();
    }


    /**
     * set Adapter for recyclerViewList
     * @param mSelectionArrayList set SelectionArrayList
     */
    private void setAdapter(ArrayList<RadioGroupSelection> mSelectionArrayList){
        // A new adapter replaces the old one on each load.
        mAdapter = new RadioButtonRecyclerAdapter(getActivity(),mSelectionArrayList);
        recyclerViewList.setAdapter(mAdapter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static slot keeps a selection made here from passing validation on the next
        // booking screen.
        CommonObject.sSlotString ="";
    }
}
