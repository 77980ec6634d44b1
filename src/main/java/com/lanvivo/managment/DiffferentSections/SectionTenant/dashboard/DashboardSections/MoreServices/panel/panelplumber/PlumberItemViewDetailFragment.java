/*
 * Lets a tenant book a job with one plumber: it shows the plumber's price and time slots and
 * collects a date, payment type and remark, then submits the job. The plumber record arrives as
 * the "data" argument in onCreate, and its pb_id drives both server calls. Each onStart fetches
 * the profile and slots in getSlotArray, which fills the RecyclerView. Tapping the repair text
 * runs addVisitorChecking, which checks the inputs in order before addPlumber posts the job. The
 * chosen slot lives in the static CommonObject.sSlotString, which this fragment reads and clears
 * in onDestroy.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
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

public class PlumberItemViewDetailFragment extends Fragment implements View.OnClickListener {

    private CommonObject mCommonObject;
    private Context context;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView mTextView;

    RecyclerView recyclerViewList;
    EditText editRemark;
    /**
     * Rows for the slot list; getSlotArray replaces it with a new list built from the server's
     * slots before handing it to the adapter.
     */
    ArrayList<RadioGroupSelection> mSelectionArrayList;
    Spinner spinnerPaymentType;
    private ArrayAdapter<String> mSpinnerAdapter;
    /**
     * Shared by both background tasks. getSlotArray returns it even when its request throws, so it
     * can then hold whatever an earlier call left in it.
     */
    private String responseString;
    ArrayAdapter mArrayAdapter;
    LinearLayout linearRemark;
    TextView textViewRepair;
    private ACProgressFlower mAcProgressFlower;
    private View mView;
    private TextView textPriceRange;
    private JSONArray mJsonArray;
    private FormBody.Builder mBuilder;
    private Fragment mFragment;
    /**
     * Plumber record from the fragment arguments; getUsername titles the screen and getPb_id
     * identifies the plumber in both requests.
     */
    PanelPlumberData mData;
    TextView txtJobConfirm,textPersonName;
    /**
     * Spinner entries, filled in onCreateView with the localized names for online transfer, cash
     * and cheque, in that order.
     */
    private String[] paymentArray = {"","",""};
    /**
     * sPaymentType holds the visible spinner text, so the localized label is what gets posted as
     * "payment"; an empty value blocks submission.
     */
    String sPaymentType = "",sRemark = "";
    private String totalDate;
    /**
     * The words "Date", "Month" and "Year" mark parts not yet picked; addVisitorChecking treats
     * them like empty strings.
     */
    String sDay = "Date", sMonth = "Month", sYear = "Year";
    ImageView imageAraow8;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.
                getStringRes(context, R.string.plz_wait_loading_text));
        // Requires a "data" parcelable argument; onCreateView and getSlotArray dereference mData
        // without a null check.
        mData = getArguments().getParcelable("data");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.plumberdetail, container, false);
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        int mWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int mHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        // txt_center belongs to the host activity's layout, not this fragment's view, so the
        // activity's title shows the plumber's name.
        txt_center.setText(mData.getUsername());
        mSelectionArrayList = new ArrayList<>();

        paymentArray[0] = getString(R.string.online_transfer);
        paymentArray[1] = getString(R.string.cash);
        paymentArray[2] = getString(R.string.cheque);

        for (int i = 0; i < 6; i++) {
            mSelectionArrayList.add(new RadioGroupSelection("6:00 to 12:00", "4", false));
        }
        imageAraow8 = (ImageView) rootView.findViewById(R.id.imageAraow8);
        textPriceRange = (TextView) rootView.findViewById(R.id.textPriceRange);
        recyclerViewList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        linearRemark = (LinearLayout) rootView.findViewById(R.id.linearRemark);
        txtJobConfirm = (TextView) rootView.findViewById(R.id.txtJobConfirm);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(mLayoutManager);


        // Only the screen-size bits of screenLayout are compared: large screens get a 140 minimum
        // height, normal ones 100, and small or extra-large screens keep the default.
        if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            recyclerViewList.setMinimumHeight(140);

        } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

            recyclerViewList.setMinimumHeight(100);

        }
        recyclerViewList.setOnTouchListener(new View.OnTouchListener() {

            /**
             * Request a parent to release its touch interception hold on
             * touch events when the user's finger is directly over a child
             * view that needs to handle scrolling.
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // its own rows after the parent has been told not to intercept.
                return false;
            }
        });

        spinnerPaymentType = (Spinner) rootView.findViewById(R.id.spinnerPaymentType);
        mArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, paymentArray);
        spinnerPaymentType.setAdapter(mArrayAdapter);
        textViewRepair = (TextView) rootView.findViewById(R.id.textViewRepair);
        textViewRepair.setOnClickListener(this);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);

        // The spinner ignores direct touches; the arrow image below opens it through performClick
        // instead.
        spinnerPaymentType.setEnabled(false);
        spinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sPaymentType = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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
                    CommonObject.hideSoftKeyboard(getActivity());

                    DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(),
                            new DatePickerPopWin.OnDatePickedListener() {
                                @Override
                                public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                                    sDay = String.valueOf(day);
                                    // The picker's month is used as an index into
                                    // CommonObject.MONTHARRAY. addVisitorChecking later parses
                                    // these strings with the pattern dd/MMM/yyyy, so each entry
                                    // must be a month name that pattern accepts in the default
                                    // locale.
                                    sMonth = CommonObject.MONTHARRAY[month];
                                    sYear = String.valueOf(year);

                                    // The field shows the same day/month/year triple that the
                                    // validation later parses.
                                    mTextView.setText(sDay + "/" + sMonth + "/" + sYear);


                                }
                            }).textConfirm(getResources().getString(R.string.confirm)) //text of confirm button
                            .textCancel(getResources().getString(R.string.cancel)) //text of cancel button
                            .btnTextSize(16) // button text size
                            .viewTextSize(25) // pick view text size
                            .colorCancel(Color.parseColor("#999999")) //color of cancel button
                            .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                            .minYear(2016) //min year in loop
                            .maxYear(2550) // max year in loop
                            .dateChose(SingltonApp.starttextdate) // date chose when init popwindow

                            .build();
                    pickerPopWin.showPopWin((AppCompatActivity) getActivity());
                }
            });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment fetches the slots again and rebuilds
        // the list.
        getTimingSlot();

    }

    private void getTimingSlot() {

        // With no connection, getSlotArray is not called, so the slot list and price stay as they
        // were.
        if (CommonObject.checkInternet(getActivity())) {
            getSlotArray();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context,
                    R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // textViewRepair is the only view registered with this listener.
            case R.id.textViewRepair:
                addVisitorChecking();
                break;

        }

    }


    /**
     * Checks run in a fixed order, and only the first failure is shown: connectivity, day, month,
     * year, payment type, chosen slot, then a date that is not in the past. Only when all of them
     * pass is addPlumber called.
     */
    public void addVisitorChecking() {

        if (CommonObject.checkInternet(getActivity())) {

            if (!sDay.equals("") && !sDay.equals("Date")) {
                if (!sMonth.equals("") && !sMonth.equals("Month")) {
                    if (!sYear.equals("") && !sYear.equals("Year")) {
                        if (sPaymentType.equals("")) {
                            CommonObject.displayAlert(getActivity(), mView, getResources()
                                    .getString(R.string.plz_select_payment_type), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        } else if (CommonObject.sSlotString.equals("")) {
                            CommonObject.displayAlert(getActivity(), mView, getResources()
                                    .getString(R.string.plz_select_slot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        } else {
                            try {

                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
                                String startDateCheck = sDay + "/" + sMonth + "/" + sYear;
                                // The parsed date, midnight of the chosen day in the default time
                                // zone, is kept in SingltonApp.mDate and compared in milliseconds
                                // against SingltonApp.sTotalHrs.
                                SingltonApp.mDate = formatter.parse(startDateCheck);
                                long sTotalHrs = SingltonApp.mDate.getTime();
                                // If the stored reference time is later than the chosen day's
                                // start, the date counts as past and nothing is submitted.
                                if (SingltonApp.sTotalHrs > sTotalHrs) {
                                    CommonObject.displayAlert(getActivity(), mView, "Please Do Not Select Past Date", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                } else {
                                    addPlumber();
                                }
                            } catch (Exception e) {
                                // A date that fails to parse only prints a stack trace, so the
                                // user sees no alert and no job is sent.
                                e.printStackTrace();
                            }

                        }
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, getResources()
                                .getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    CommonObject.displayAlert(getActivity(), mView, getResources()
                            .getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            } else {
                CommonObject.displayAlert(getActivity(), mView, getResources()
                        .getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }


        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context,
                    R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void addPlumber() {
        // onPreExecute runs on the UI thread, so it is where the EditText is read and the date
        // text is built before the background step uses them.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                sRemark = editRemark.getText().toString().trim();
                // The suffix "th" is always added: day 5 gives "5th " followed by the month string
                // and the year, and that text is posted as "date".
                totalDate = sDay + "th " + sMonth + " " + sYear;

            }

            @Override
            protected String doInBackground(String... params) {

                mBuilder = new FormBody.Builder();
                // Tenant, block and contact values come from the shared preferences, with "" when
                // a key is absent. The value returned by build() is discarded, because
                // hitServerApi takes the builder itself.
                mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("block", CommonObject.preferences.getString("blockName", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .add("owner_contact", CommonObject.preferences.getString("usercontact", ""))
                        .add("date", totalDate)
                        .add("slot", CommonObject.sSlotString)
                        .add("payment", sPaymentType)
                        .add("remark", sRemark)
                        .add("pb_id",mData.getPb_id())
                        .build();
                // Runs on the background thread; the raw response string goes to onPostExecute.
                responseString = CommonObject.hitServerApi(mBuilder, "https://tenant-portal.example/management/api/tenant/plumber_job_create.php");

                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.i("getServerLogin>>>", s);

                try {
                    JSONObject obj = new JSONObject(s);
                    String message = obj.getString("message");
                    // A "success" message carries the created job under "detail". Any other
                    // message is matched against the "alert" text.
                    if (message != null && message.equals("success")) {

                        JSONObject detailObj = obj.getJSONObject("detail");
                        // Two constructor fields are passed as "" and the service type as
                        // "plumber_jobs"; everything else is copied from the detail object.
                        ServiceData mServiceData = new ServiceData(detailObj.getString("sr"), detailObj.getString("pb_id"),
                                detailObj.getString("tid"), detailObj.getString("b_id"), detailObj.getString("block"),
                                detailObj.getString("owner_contact"), detailObj.getString("date"),
                                detailObj.getString("slot"), detailObj.getString("payment"),
                                "", detailObj.getString("remark"),
                                detailObj.getString("remark_pb"), "", "plumber_jobs",
                                detailObj.getString("status"));

                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        // A "pending" status opens the not-yet-confirmed screen; every other
                        // status opens the confirmed one.
                        if (!mServiceData.getStatus().equals("pending")) {
                            mFragment = new PlumberConfirmedFragment();
                        } else {
                            mFragment = new PlumberBeforeConfirmedFragment();
                        }
                        mFragment.setArguments(mBundle);
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_job_created_successfully), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // Through the container activity's static reference, this fragment is
                        // removed, the back stack is popped and the job screen is shown, so Back
                        // does not return to this form.
                        PlumberContainerActivity.mPlumberContainerActivity.removeFragment(PlumberItemViewDetailFragment.this);
                        PlumberContainerActivity.mPlumberContainerActivity.getSupportFragmentManager().popBackStack();
                        PlumberContainerActivity.mPlumberContainerActivity.displayView(mFragment);
                    } else {
                        // The server's English alert text is matched exactly to pick a localized
                        // message; any other text, including a change in wording, falls to the
                        // generic error.
                        switch (obj.getString("alert")) {
                            case "You have reached Max limit for today.":
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.
                                        alert_you_have_reached_max_limit_for_today), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            case "You are banned for submitting by Admin.":
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.
                                        alert_you_are_banned_by_admin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            default:
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.
                                        error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Outside the try, so the loading dialog is dismissed even when the response is
                // not valid JSON or lacks a field.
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
                // Only the plumber's pb_id is posted; the value returned by build() is discarded,
                // as in addPlumber.
                builder.add("pb_id", mData.getPb_id())
                        .build();

                try {

                    responseString = CommonObject.hitServerApi(builder, "https://tenant-portal.example/management/api/plumber/profile.php?");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // A fresh list on each response, so refetching on onStart does not pile slots
                    // on top of earlier ones.
                    mSelectionArrayList = new ArrayList<>();
                    Log.i("getServerLogin>>>", s);

                    JSONObject obj = new JSONObject(s);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        JSONObject meObj = obj.getJSONObject("me");
                        // The "me" object's "total" fills the price text.
                        textPriceRange.setText(meObj.getString("total"));
                        mJsonArray = obj.getJSONArray("slots");
                        if (mJsonArray.length() != 0) {
                            for (int i1 = 0; i1 < mJsonArray.length(); i1++) {
                                JSONObject slotObj = mJsonArray.getJSONObject(i1);
                                // Each slot row takes the slot text and "staff" value from the
                                // server and starts unselected.
                                mSelectionArrayList.add(new RadioGroupSelection(slotObj.getString("slot"),
                                        slotObj.getString("staff"), false));
                            }
                        }
                    } else {
                        // On a non-success message, the server's own alert text is shown as is,
                        // and the adapter is still set with the empty list.
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    }
                    mAcProgressFlower.dismiss();
                    setAdapter(mSelectionArrayList);


                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure dismisses the dialog without calling setAdapter, so the list
                    // keeps its previous adapter.
                    mAcProgressFlower.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog shown here is dismissed on every path through onPostExecute.
                mAcProgressFlower.show();
            }
        }.execute();
    }

    /**
     * The parameter shadows the field of the same name; a new adapter is built on each call rather
     * than updating the old one.
     */
    private void setAdapter(ArrayList<RadioGroupSelection> mSelectionArrayList) {
        mAdapter = new RadioButtonRecyclerAdapter(getActivity(), mSelectionArrayList);
        recyclerViewList.setAdapter(mAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static slot choice so a later booking screen starts with no slot and
        // addVisitorChecking asks for one again.
        CommonObject.sSlotString = "";
    }
}
