/*
 * Shows a booking form for one mover, loads that mover's weight and distance price slots from the
 * server, and submits a moving job request. onStart calls fetctData, which runs getSlotArray in
 * the background. Its reply fills two pairs of parallel lists, slot names for the spinners and
 * SlotData for prices, and setWeightAdapter binds the names to the spinners. Spinner selections,
 * the date picker and the place autocomplete result write into shared fields such as sWeight,
 * sDistance, sTotal, sDay, sMonth, sYear and sLocation. Tapping send runs addMoverrChecking, which
 * checks those fields and the date before addMover posts them; on success the form gives way to a
 * job view built from the server's reply.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.lanvivo.managment.SingltonApp;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.james.Questmanagement.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment used to set the mover appointment detail.
 */
public class AppointmentMoverDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for the place picker; onActivityResult handles
     * only results that carry this code.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    private static final String TAG = "AppointmentMover";
    private Context context;
    private View mView;
    /**
     * Mover read from the arguments under "data"; supplies the header name, staff, remark and the
     * pm_id sent with both requests.
     */
    private PanelMoverData moverData;
    Fragment mFragment;
    /**
     * Reused for both spinners, so after setWeightAdapter it refers to the distance adapter.
     */
    ArrayAdapter mArrayAdapter;
    private ArrayAdapter<String> mAdapter;
    private JSONArray mJsonArray;
    private ACProgressFlower mAcProgressFlower;
    private FormBody.Builder mBuilder;
    private String responseString;
    private Bundle mBundle;
    private CommonObject mCommonObject;
    /**
     * Label of the selected weight slot; stays empty until the weight spinner reports a selection,
     * and an empty value blocks submission.
     */
    String sWeightString = "";
    /**
     * Day, month and year start as placeholder words rather than empty strings; addMoverrChecking
     * treats either the placeholder or an empty value as no date chosen.
     */
    String sDay = "Date";
    String sMonth = "Month";
    String sYear = "Year";
    /**
     * Place name and address from the autocomplete screen; an empty value means no location and
     * stops submission.
     */
    String sLocation = "";
    TextView mTextView;
    private String totalDate;
    Spinner weightSpinner;
    private TextView textPriceRange;
    ImageView imageAraowvenue;
    TextView textInCharge;
    TextView textStaff;
    TextView textLocation;
    TextView textRange;
    TextView textRemark;
    TextView textCancel;
    TextView txt_sendEnquiry;
    /**
     * Parallel to mWeightNameList: both are filled in the same loop, so a spinner position i
     * points to the same slot in both lists and can be used to look up its price.
     */
    ArrayList<SlotData> mWeightDataArrayList;
    ArrayList<SlotData> mDistanceDataArrayList;
    ArrayList<String> mWeightNameList;
    ArrayList<String> mDistanceNameList;
    Spinner distanceSpinner;
    private ArrayAdapter<String> mDistanceAdapter;
    ImageView imageAraowDistance;
    /**
     * sTotal is recomputed as sDistance + sWeight whenever either spinner changes, so it sums the
     * last price picked from each list.
     */
    double sTotal = 0;
    double sDistance = 0;
    double sWeight = 0;
    String sDistanceString = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be created with arguments that hold a parcelable under
        // "data", because every later step reads moverData.
        moverData = getArguments().getParcelable("data");
        // Built once and shared by both background requests, which show it before the call and
        // dismiss it afterwards.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        mWeightDataArrayList = new ArrayList<>();
        mDistanceDataArrayList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mover, container, false);
        // The heading and the view used to anchor alerts belong to the host activity's layout, not
        // this fragment's, so they are looked up through getActivity().
        TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
        mTextview.setText(moverData.getUsername());
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        txt_sendEnquiry = (TextView) rootView.findViewById(R.id.txt_sendEnquiry);
        txt_sendEnquiry.setText(getResources().getString(R.string.sendEnquiry));
        txt_sendEnquiry.setOnClickListener(this);
        textCancel = (TextView) rootView.findViewById(R.id.textCancel);
        textPriceRange = (TextView) rootView.findViewById(R.id.textPriceRange);
        imageAraowvenue = (ImageView) rootView.findViewById(R.id.imageAraowvenue);
        imageAraowDistance = (ImageView) rootView.findViewById(R.id.imageAraowDistance);
        textLocation = (TextView) rootView.findViewById(R.id.textLocation);
        weightSpinner = (Spinner) rootView.findViewById(R.id.weightSpinner);
        distanceSpinner = (Spinner) rootView.findViewById(R.id.distanceSpinner);
        textInCharge = (TextView) rootView.findViewById(R.id.textInCharge);
        textStaff = (TextView) rootView.findViewById(R.id.textStaff);
        textRange = (TextView) rootView.findViewById(R.id.textPriceRange);
        textRemark = (TextView) rootView.findViewById(R.id.textRemark);
        txt_sendEnquiry = (TextView) rootView.findViewById(R.id.txt_sendEnquiry);
        txt_sendEnquiry.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        // The application context outlives this fragment; it is used for CommonObject and for
        // string lookups in alerts.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        textLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutocompleteActivity();
            }
        });
        weightSpinner.setEnabled(false);
        distanceSpinner.setEnabled(false);
        distanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both the adapter's names and mDistanceDataArrayList. Example: a
                // distance price "30" with a weight price "50" already chosen gives sTotal 80.0,
                // shown as RM80.0.
                sDistanceString = parent.getItemAtPosition(position).toString();
                // The slot price arrives as text and is parsed here; a non-numeric price throws
                // NumberFormatException.
                sDistance = Double.parseDouble(mDistanceDataArrayList.get(position).getPrice());
                sTotal = sDistance + sWeight;
                textPriceRange.setText("RM" + sTotal);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Works the same way as the distance listener; the weight label stored here is the
                // value addMoverrChecking requires to be non-empty.
                sWeightString = parent.getItemAtPosition(position).toString();
                sWeight = Double.parseDouble(mWeightDataArrayList.get(position).getPrice());
                sTotal = sDistance + sWeight;
                textPriceRange.setText("RM" + sTotal);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The arrow images open the matching dropdown by simulating a click on the spinner.
        imageAraowDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distanceSpinner.performClick();
            }
        });
        imageAraowvenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weightSpinner.performClick();
            }
        });
        mTextView = (TextView) rootView.findViewById(R.id.textDate);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the date popup.
                CommonObject.hideSoftKeyboard(getActivity());
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(),
                        new DatePickerPopWin.OnDatePickedListener() {
                            @Override
                            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                                // month is used as an index into CommonObject.MONTHARRAY, so
                                // sMonth holds that array's text rather than a number; the same
                                // text later goes through the dd/MMM/yyyy parse.
                                sDay = String.valueOf(day);
                                sMonth = CommonObject.MONTHARRAY[month];
                                sYear = String.valueOf(year);
                                mTextView.setText(sDay+ "/" + sMonth + "/" + sYear);
                            }
                        })
                        .textConfirm(getString(R.string.confirm))
                        .textCancel(getString(R.string.cancel))
                        .btnTextSize(16)
                        .viewTextSize(25)
                        .colorCancel(Color.parseColor("#999999"))
                        .colorConfirm(Color.parseColor("#009900"))
                        .minYear(2016)
                        .maxYear(2550)
                        .dateChose(SingltonApp.starttextdate) // date chose when init popwindow
                        .build();
                // The popup needs an AppCompatActivity, so the cast requires the host activity to
                // be one.
                pickerPopWin.showPopWin((AppCompatActivity) getActivity());
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The text fields are refilled from moverData each time the fragment starts.
        textStaff.setText(moverData.getStaff());
        textInCharge.setText(moverData.getUsername());
        textRemark.setText(moverData.getRemark());
        // Slot data is fetched only while the weight spinner has no adapter. Once setWeightAdapter
        // has run, even over empty lists, later starts skip the request; if no request was made or
        // the reply could not be parsed, the next start tries again.
        if (weightSpinner.getAdapter() == null) {
            fetctData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textCancel:
                // Cancel removes this fragment through the container activity's static instance.
                PanelMoverContainerActivity.mPanelMoverContainer.removeFragment(this);
                break;
            case R.id.txt_sendEnquiry:
                addMoverrChecking();
                break;
        }
    }
    private void openAutocompleteActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(getActivity());
            // The transition override is applied right after launching, so the autocomplete screen
            // opens with these animations.
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
            getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(getActivity(),
                            e.getConnectionStatusCode(),
                            0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

            Log.e("MoverFragment", message);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            // Name and address are joined with no separator, both for sLocation and for the
            // displayed text, so the user sees exactly the location that will be sent.
            if (resultCode == getActivity().RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                Log.i(TAG, "Place Selected: " + place.getName() + place.getAddress());

                // Keep and display the selected place's name and address.
                sLocation = place.getName() + place.getAddress().toString();
                textLocation.setText(place.getName().toString() + place.getAddress().toString());

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // On an error the status is only logged; like a cancel, it leaves sLocation at its
                // earlier value.
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Log.e(TAG, "Error: Status = " + status.toString());

            } else if (resultCode == getActivity().RESULT_CANCELED) {
                // Indicates that the activity closed before a selection was made. For example if
                // the user pressed the back button.
            }
        }
    }
    /**
     * Fills the place_details string resource with the given values, logs the result and returns
     * it parsed as HTML, so markup in the resource becomes styled text.
     */
    private static Spanned formatPlaceDetails(Resources res, CharSequence name, String id,
                                              CharSequence address, CharSequence phoneNumber, Uri websiteUri) {
        Log.e(TAG, res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));
        return Html.fromHtml(res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));

    }
    private void fetctData() {
        // Without a connection only an alert is shown and no adapter is set, so onStart calls this
        // again the next time the fragment starts.
        if (CommonObject.checkInternet(getActivity())) {
            getSlotArray();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    public void addMoverrChecking() {
        if (CommonObject.checkInternet(getActivity())) {
            // Checks run in a fixed order and only the first failure is reported: location first,
            // then day, month and year, then weight.
            if(sLocation.equals("")){
                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_enter_location), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else if(sDay.equals("") || sDay.equals("Date")){
                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else if(sMonth.equals("") || sMonth.equals("Month")){
                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else if(sYear.equals("") || sYear.equals("Year")){
                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else if(sWeightString.equals("")){
                CommonObject.displayAlert(getActivity(), mView, getString(R.string.plz_select_weight), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else {
                try {
                    // The picked parts are joined as day/month/year and parsed with the
                    // dd/MMM/yyyy pattern, which gives midnight of that day in the default time
                    // zone. If the month text does not parse under that pattern, the exception is
                    // caught and printed and nothing is sent.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
                    String startDateCheck = sDay + "/" + sMonth + "/" + sYear;
                    SingltonApp.mDate = formatter.parse(startDateCheck);
                    long sTotalHrs = SingltonApp.mDate.getTime();
                    // SingltonApp.sTotalHrs is compared as a time in milliseconds; a picked date
                    // whose midnight falls before it is refused as a past date.
                    if (SingltonApp.sTotalHrs > sTotalHrs) {
                        CommonObject.displayAlert(getActivity(), mView, "Please Do Not Select Past Date", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    } else { //All is well
                        addMover();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    @SuppressLint("StaticFieldLeak")
    private void addMover() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                // totalDate is built on the UI thread before doInBackground reads it. Example: day
                // 21 gives "21th " followed by the month text, a space and the year.
                totalDate = sDay + "th " + sMonth + " " + sYear;
            }

            @Override
            protected String doInBackground(String... params) {
                mBuilder = new FormBody.Builder();
                // Tenant, block and contact values come from shared preferences and default to
                // empty strings when missing; sTotal is sent as the text of a double, such as
                // 80.0.
                mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("block", CommonObject.preferences.getString("blockName", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .add("owner_contact", CommonObject.preferences.getString("usercontact", ""))
                        .add("date", totalDate)
                        .add("location", sLocation)
                        .add("weight", sWeightString)
                        .add("price", "" + sTotal)
                        .add("distance", sDistanceString)
                        .add("pm_id", moverData.getPm_id())
                        .build();
                // Runs on the background thread; the raw response text is returned so that
                // onPostExecute can parse it.
                responseString = CommonObject.hitServerApi(mBuilder, "https://api.example/management/api/tenant/mover_job_create.php");
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("getServerLogin>>>", result);
                String message;
                try {
                    JSONObject obj = new JSONObject(result);
                    message = obj.getString("message");
                    // Only the exact message "success" counts as a created job; any other message
                    // goes to the alert lookup below.
                    if (message != null && message.equals("success")) {
                        JSONObject mj0bj = obj.getJSONObject("detail");
                        // ServiceData is built from the returned "detail" object, with an empty
                        // string and the fixed text "moving" passed as the two constant arguments.
                        ServiceData mServiceData = new ServiceData(mj0bj.getString("sr"), mj0bj.getString("pm_id"), mj0bj.getString("tid"),
                                mj0bj.getString("b_id"), mj0bj.getString("block"), mj0bj.getString("owner_contact"),
                                mj0bj.getString("date"), mj0bj.getString("location"), mj0bj.getString("weight"),
                                mj0bj.getString("price"), mj0bj.getString("remark"), mj0bj.getString("remark_pm"),
                                "", "moving", mj0bj.getString("status"));
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_job_created_successfully), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // Order of steps: this fragment is removed and one back stack entry is
                        // popped first, then the new job view is displayed.
                        PanelMoverContainerActivity.mPanelMoverContainer.removeFragment(AppointmentMoverDetailFragment.this);
                        PanelMoverContainerActivity.mPanelMoverContainer.getSupportFragmentManager().popBackStack();
                        mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        // A job with status "pending" opens BeforeConfirmedFragment; every other
                        // status opens AfterConfirmedFragment.
                        if(mServiceData.getStatus().equals("pending")){
                            mFragment = new BeforeConfirmedFragment();
                        } else {
                            mFragment = new AfterConfirmedFragment();
                        }
                        mFragment.setArguments(mBundle);
                        PanelMoverContainerActivity.mPanelMoverContainer.displayView(mFragment);
                    } else { //some error
                        // Only these two exact server texts map to translated alerts, and any
                        // other text gets the generic error. A reply with no "alert" key throws
                        // and is caught below.
                        switch(obj.getString("alert")) {
                            case "You are banned for submitting by Admin.":
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_are_banned_by_admin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            case "You have reached Max limit for today.":
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_have_reached_max_limit_for_today), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            default:
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Dismissed after the try block, so the dialog closes whether the reply succeeded,
                // failed or could not be parsed.
                mAcProgressFlower.dismiss();
            }
        }.execute();
    }
    @SuppressLint("StaticFieldLeak")
    public void getSlotArray() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // Only pm_id is sent; the reply carries the mover's total and both slot lists.
                builder.add("pm_id", moverData.getPm_id())
                        .build();
                try {
                    // If the call throws, responseString keeps whatever it held before, and
                    // onPostExecute parses that value.
                    responseString = CommonObject.hitServerApi(builder, "https://api.example/management/api/movers/profile.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // The lists are created anew for every reply, so old slots never mix with new
                    // ones, and the spinner listeners read the new data lists.
                    mWeightNameList = new ArrayList<>();
                    mWeightDataArrayList = new ArrayList<>();
                    mDistanceNameList = new ArrayList<>();
                    mDistanceDataArrayList = new ArrayList<>();
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        JSONObject meObj = obj.getJSONObject("me");
                        // The mover's "total" is shown as the starting price text until a spinner
                        // selection replaces it with the RM sum.
                        textPriceRange.setText(meObj.getString("total"));
                        mJsonArray = obj.getJSONArray("weight");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                mWeightNameList.add(mj0bj.getString("slot"));
                                mWeightDataArrayList.add(new SlotData(mj0bj.getString("sr"), mj0bj.getString("pm_id"), mj0bj.getString("type"), mj0bj.getString("slot"), mj0bj.getString("price")));
                            }
                        }
                        mJsonArray = obj.getJSONArray("distance");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                mDistanceNameList.add(mj0bj.getString("slot"));
                                mDistanceDataArrayList.add(new SlotData(mj0bj.getString("sr"), mj0bj.getString("pm_id"), mj0bj.getString("type"), mj0bj.getString("slot"), mj0bj.getString("price")));
                            }
                        }
                    } else { //some error
                        // On a non-success message the server's own alert text is shown. The
                        // adapters are still set from the empty lists, which gives the weight
                        // spinner an adapter, so onStart does not fetch again.
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    setWeightAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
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
    private void setWeightAdapter() {

        // Each spinner gets its own adapter over its name list. Setting an adapter on a non-empty
        // list makes the spinner report its first item as selected, which fills sWeight or
        // sDistance and the RM total.
        mArrayAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_dropdown_item, mWeightNameList);
        weightSpinner.setAdapter(mArrayAdapter);


        mArrayAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_dropdown_item, mDistanceNameList);
        distanceSpinner.setAdapter(mArrayAdapter);
    }
}
