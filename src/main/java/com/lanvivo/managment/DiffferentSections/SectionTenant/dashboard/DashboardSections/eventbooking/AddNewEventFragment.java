/*
 * Lets the user book an event facility. onStart loads the venue list from the server into three
 * index-aligned lists and fills the venue spinner. Picking a venue resets the date and slot, fills
 * the sub-slot spinner and clears the time-slot radio group. Picking a date then fetches that
 * day's time slots and shows them as radio buttons. "Done" runs addChecking, which validates the
 * shared string fields that the listeners set, then posts the booking; on success this fragment is
 * swapped for a detail fragment. A venue has to be chosen before the date, or no slots are
 * fetched.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.brinotia.pickerview.popwindow.TimePicker;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.utility.CustomRadioButton;
import com.james.Questmanagement.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddNewEventFragment extends Fragment {

    private EventDetailFragment mFragment;
    private TextView mTextView, mTimeText;
    private ACProgressFlower mAcProgressFlower;
    ArrayAdapter<String> mArrayAdapter;
    private Spinner spinnerEventSlot;
    private ImageView imageArraow,imageAraowvenue,imageAraowvenue_slots;
    private Bundle mBundle;
    private FormBody.Builder mBuilder;
    /**
     * responseString is shared by all three background tasks; a task whose request throws returns
     * whatever value an earlier task left here.
     */
    private String responseString, totalDate, totalTime;
    private CommonObject mCommonObject;
    private View mView;
    private JSONArray mJsonArray;
    private RadioGroup rgb;
    private Spinner slots_spinner;
    private Spinner defect_spinner;
    ArrayList<EventModel> mArrayList;
    ArrayList<String> mStringList;
    LinearLayout lin1,eventdurlayout,linearsecond;
    View rootView;
    /**
     * Text of the checked time-slot radio button. It is cleared whenever a new venue is picked,
     * and addChecking refuses to book while it is empty.
     */
    String sSlotSelect="";
    private Context context;
    private TextView textViewDone;
    TextView time_textview;
    EditText editNoOfGuest;
    String sVenue="",sNoGuest, sEventDuration="";
    /**
     * 300 marks "no venue preselected"; setAdapter only calls setSelection when the fragment
     * arguments replaced it with a real index.
     */
    int venueSelection = 300;
    int selectedId;
    private long sTotalHrs;
    String sel_fid,sele_slot;
    /**
     * slotcount_list and fid_list are filled in step with mStringList, so one index gives a
     * venue's name, sub-slot count and f_id.
     */
    ArrayList<String> slotcount_list,fid_list,countlisting;

    /**
     * Labels for spinnerEventSlot; the chosen label becomes sEventDuration, for example "6 hours"
     * at position 1.
     */
    String slot[] = {"3 hours", "6 hours", "9 hours"};
    ArrayList<String> mSlotArrayList;
    String dayToday="SUN";
    /**
     * The placeholder texts "Date", "Month" and "Year" double as "not picked yet" markers that
     * addChecking tests for.
     */
    String sHour = "Hour", sMin = "Min", sAmPm = "", sDay = "Date", sMonth = "Month", sYear = "Year";
    /**
     * Index i holds hour i as text, so a slot from index a to index b reads "mTimeSlot[a] to
     * mTimeSlot[b]". Index 24 repeats midnight so that a slot can end at the end of the day.
     */
    String mTimeSlot[] = {"0:00 am","1:00 am","2:00 am","3:00 am","4:00 am","5:00 am","6:00 am","7:00 am",
            "8:00 am","9:00 am","10:00 am","11:00 am","12:00 pm","1:00 pm","2:00 pm","3:00 pm","4:00 pm",
            "5:00 pm","6:00 pm","7:00 pm","8:00 pm","9:00 pm","10:00 pm","11:00 pm","12:00 am"};
    private Date datestamp1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One dialog is built here and reused: getBookingList and addEventExecute show and dismiss
        // this same instance.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.fetching_data));
        mArrayList = new ArrayList<>();
        // The fragment must be created with arguments holding a "selectvenue" string; an empty
        // string keeps venueSelection at 300, and otherwise the text must parse as an int index
        // into the venue list.
        if (!getArguments().getString("selectvenue").equals(""))
            venueSelection = Integer.parseInt(getArguments().getString("selectvenue"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          rootView = inflater.inflate(R.layout.bookingevent, container, false);
        // The title view belongs to the host activity, so the host layout must contain txt_center.
        TextView  txt_center = (TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.booking_facality));
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        spinnerEventSlot = (Spinner) rootView.findViewById(R.id.spinnerEventSlot);
        slots_spinner =  (Spinner) rootView.findViewById(R.id.slots_spinner);
        lin1 = (LinearLayout) rootView.findViewById(R.id.lin1);
        textViewDone = (TextView) rootView.findViewById(R.id.textViewDone);
        defect_spinner = (Spinner)rootView.findViewById(R.id.defect_spinner);
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        editNoOfGuest = (EditText) rootView.findViewById(R.id.editNoOfGuest);
        imageArraow = (ImageView) rootView.findViewById(R.id.imageArraow);
        imageAraowvenue_slots = (ImageView) rootView.findViewById(R.id.imageAraowvenue_slots);
        mSlotArrayList = new ArrayList<>();
        for(int i=0; i<slot.length; i++){
            mSlotArrayList.add(slot[i]);
        }
        mArrayAdapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_dropdown_item,mSlotArrayList);
        spinnerEventSlot.setAdapter(mArrayAdapter);
        // The duration spinner stays disabled; venue choice drives the duration instead, through
        // the defect_spinner listener.
        spinnerEventSlot.setEnabled(false);
        spinnerEventSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android reports the spinner's initial selection after layout, so this can run
                // once for position 0 without user input. A later venue pick overwrites
                // sEventDuration with that venue's own duration.
                sEventDuration = parent.getItemAtPosition(position).toString();
                if(position ==0)
                    createRadioButton(5,0,1);
                else if(position == 1)
                    createRadioButton(2,0,1);
                else
                    createRadioButton(1,0,0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        textViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChecking();
            }
        });
        imageArraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerEventSlot.performClick();
            }
        });
        imageAraowvenue = (ImageView)rootView.findViewById(R.id.imageAraowvenue);
        defect_spinner.setEnabled(false);
        slots_spinner.setEnabled(false);
        defect_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mArrayList, which getBookingList fills in the same order as
                // the names given to this spinner's adapter.
                EventModel eventModel = mArrayList.get(position);
                sEventDuration = eventModel.getDuration();
                sVenue = eventModel.getName();

                // Sub-slot data is found by name. If two venues share a name, indexOf returns the
                // first one, so that venue's slot count and f_id are used for both.
                int index=mStringList.indexOf(sVenue);
                // slot_count must be integer text from the server, or parseInt throws inside this
                // listener.
                final int count=Integer.parseInt(slotcount_list.get(index));
                sel_fid = fid_list.get(index);


                countlisting=new ArrayList<String>();

                // Sub-slot labels are the venue name plus 1..count. A venue "Hall" with slot_count
                // "3" gives "Hall 1", "Hall 2", "Hall 3"; a count of 0 gives an empty spinner.
                for(int j=1;j<=count;j++) {
                    countlisting.add(sVenue+" "+String.valueOf(j));
                }

                ArrayAdapter<String> mArrayAdapter1 = new ArrayAdapter<String>(getActivity(),R.layout.item_event,R.id.textSpinner,countlisting);
                slots_spinner.setAdapter(mArrayAdapter1);


                ArrayList<SlotData> slotsarray=new ArrayList<>();
                // A new venue invalidates the earlier date and slot, so the markers go back to
                // their placeholders and addChecking will ask for both again.
                sSlotSelect = "";
                sDay = "Date";
                sMonth = "Month";
                sYear = "Year";

                // Passing an empty list empties the current radio group and attaches a new empty
                // one, so no slots from the previous venue stay visible.
                createRadioButton(slotsarray);
                mTextView.setText(getResources().getString(R.string.dateText));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        slots_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // sele_slot keeps the label text, such as "Hall 2"; addEventExecute sends it as
                // "slot1".
                sele_slot=countlisting.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        imageAraowvenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow images only open their spinner, so a disabled spinner can still show
                // its list through them.
                defect_spinner.performClick();
            }
        });
        imageAraowvenue_slots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slots_spinner.performClick();
            }
        });
        mTextView = (TextView) rootView.findViewById(R.id.textDate);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard from the guest-count field would otherwise cover the popup picker.
                CommonObject.hideSoftKeyboard(getActivity());
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(), new DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {

                            // Day and month are zero-padded to two digits: day 5 becomes "05" and
                            // day 12 stays "12". The same padding lets addChecking rebuild a
                            // dd/MM/yyyy string.
                            sDay = String.valueOf((day < 10 ? "0" + day : String.valueOf(day)));
                            sMonth = (String.valueOf((month < 10 ? "0" + month: String.valueOf(month))));
                            sYear = String.valueOf(year);
                            Log.i("dateFormat>>", dateDesc);
                            mTextView.setText(sDay + "-" + sMonth + "-" + sYear);
                            // dateDesc is expected in dd/MM/yyyy form. If it does not parse, the
                            // displayed date and sDay/sMonth/sYear are already updated, but
                            // dayToday keeps its old value and no slots are fetched.
                            DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            DateFormat targetFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
                            try {
                                Date date = originalFormat.parse(dateDesc);

                                // "EEE" here uses the English locale, so it gives e.g. SUN on
                                // every device. The upper-cased value is sent as "day".
                                dayToday = targetFormat.format(date).toUpperCase(Locale.ENGLISH);

                                // Needs a venue chosen first, so that sel_fid is set and the slot
                                // spinner has an item. getSelectedItem() is null on an empty
                                // spinner, and then no slots are fetched.
                                if (slots_spinner.getSelectedItem() != null)
                                    getSlotList(sel_fid,dayToday,dateDesc,CommonObject.preferences.getString("dvID", ""),slots_spinner.getSelectedItem().toString());

                            } catch (ParseException e) {
                                e.printStackTrace();

                            }

                    }
                }).textConfirm(getResources().getString(R.string.confirm)) //text of confirm button
                        .textCancel(getResources().getString(R.string.cancel)) //text of cancel button
                        .btnTextSize(16) // button text size
                        .viewTextSize(25) // pick view text size
                        .colorCancel(Color.parseColor("#999999")) //color of cancel button
                        .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                        .minYear(2016) //min year in loop
                        .maxYear(2550) // max year in loop
                        .build();
                // The cast requires the host activity to be an AppCompatActivity.
                pickerPopWin.showPopWin((AppCompatActivity) getActivity());
            }
        });

        mTimeText = (TextView) rootView.findViewById(R.id.textTime);
        mTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonObject.hideSoftKeyboard(getActivity());
                TimePicker mTimePicker = new TimePicker.Builder(getActivity(), new TimePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(String hours, String minute, String amPm) {
                        // The picked time is only stored and shown; addEventExecute turns it into
                        // totalTime later.
                        sHour = hours;
                        sMin = minute;
                        sAmPm = amPm;

                        mTimeText.setText(sHour + ":" + sMin + sAmPm);
                    }
                }).textConfirm(getResources().getString(R.string.confirm)) //text of confirm button
                        .textCancel(getResources().getString(R.string.cancel)) //text of cancel button
                        .btnTextSize(16) // button text size
                        .viewTextSize(25) // pick view text size
                        .colorCancel(Color.parseColor("#999999")) //color of cancel button
                        .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                        .build();
                mTimePicker.showPopWin(getActivity());
            }
        });

        eventdurlayout = (LinearLayout) rootView.findViewById(R.id.eventdurlayout);
        // These sections start hidden, and nothing in this class shows them again.
        eventdurlayout.setVisibility(View.GONE);
        time_textview = (TextView) rootView.findViewById(R.id.time_textview);
        linearsecond = (LinearLayout) rootView.findViewById(R.id.linearsecond);
        time_textview.setVisibility(View.GONE);
        linearsecond.setVisibility(View.GONE);
        return rootView;
    }


    /**
     * Checks run in a fixed order (network, venue, guest count, day, month, year, slot, past
     * date), and only the first failure is reported. Empty text and the "Date", "Month" and "Year"
     * placeholders both count as missing.
     */
    public void addChecking() {
        if (CommonObject.checkInternet(getActivity())) {
            if (sVenue.trim().equals("")) {

                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_select_venue), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            else if (editNoOfGuest.getText().toString().trim().equals("")) {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_entr_no_of_guests), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            else if (sDay.equals("") || sDay.equals("Date")) {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            else if (sMonth.equals("") || sMonth.equals("Month")) {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            else if (sYear.equals("") || sYear.equals("Year")) {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            else  if (sSlotSelect.length() <= 0) {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_select_slot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            else {
                try {
                    // The padded fields rebuild the picked date, for example "05/03/" plus the
                    // year. It parses to midnight of that day in the device time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    String startDateCheck = sDay+"/"+sMonth+"/"+sYear;
                    SingltonApp.mDate = formatter.parse(startDateCheck);
                    sTotalHrs = SingltonApp.mDate.getTime();
                    // The picked day counts as past when its midnight time is earlier than
                    // SingltonApp.sTotalHrs. The parsed date is also kept in SingltonApp.mDate for
                    // other code to read.
                    if (SingltonApp.sTotalHrs>sTotalHrs){
                        CommonObject.displayAlert(getActivity(), mView, "Please Do Not Select Past Date", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }else {

                        addEvent();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The venue list is fetched only while mArrayList is empty, so coming back to this
        // fragment after a successful load does not refetch. An empty server reply leads to a new
        // fetch on every start.
        if (mArrayList.size() <= 0) {
            fetctData();
        }
    }


    /**
     * Given to ArrayEventAdapter in setAdapter; it sets the venue name and rebuilds generated
     * slots from the reported duration with min 0 and max 1.
     */
    GetDurationInter mGetDurationInter = new GetDurationInter() {
        @Override
        public void getDuration(int durationtime, EventModel mEventModel) {
            sVenue = mEventModel.getName();
            createRadioButton(durationtime,0,1);

        }
    };

    // Shows the slots returned by the server; booked slots are disabled and marked
    void createRadioButton(ArrayList<SlotData> mSlotArrayList) {
        // The first call creates the group; later calls strip the old group's buttons and make a
        // fresh one. The emptied old group stays in lin1, and the new group is appended after it.
        if(rgb==null) {
            rgb = new RadioGroup(getActivity());
            rgb.setOrientation(RadioGroup.VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rgb.setLayoutParams(lp);
        }else{
            rgb.removeAllViews();
            rgb = new RadioGroup(getActivity());
            rgb.setOrientation(RadioGroup.VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rgb.setLayoutParams(lp);
        }

        for(int i=0;i<mSlotArrayList.size();i++){
            AppCompatRadioButton mButton = new CustomRadioButton(getActivity());
            mButton.setTextColor(getActivity().getResources().getColor(R.color.caldroid_black));
            SlotData mSlotData = mSlotArrayList.get(i);

            mButton.setText(mSlotData.getTime_slot());
            // "1", in any case, means booked. Such buttons are disabled and labelled with the
            // booked text, so sSlotSelect can only ever hold the plain slot text of a free slot.
            if(mSlotData.getIsBooked().equalsIgnoreCase("1")){
                mButton.setTextColor(Color.RED);
                mButton.setEnabled(false);
                mButton.setText(mSlotData.getTime_slot()+"   "+getString(R.string.booked));
                mButton.setButtonDrawable(R.drawable.booked_slot_radio_button);
            }else{
                mButton.setTextColor(Color.BLACK);
                mButton.setEnabled(true);
                mButton.setText(mSlotData.getTime_slot());
                mButton.setButtonDrawable(R.drawable.custom_radio_button);
            }
            // Both this per-button listener and the group listener below copy the checked button's
            // text into sSlotSelect; either one alone would set the same value.
            mButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b){
                        sSlotSelect = compoundButton.getText().toString();
                        Log.i("slot>>", sSlotSelect);
                    }
                }
            });

            rgb.addView(mButton);
        }
        // The group is attached before its group listener is set. Buttons start unchecked, so no
        // change event is missed.
        lin1.addView(rgb);
        rgb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int radioBtnChecked = rgb.getCheckedRadioButtonId();
                AppCompatRadioButton rBtn =(AppCompatRadioButton) rgb.findViewById(radioBtnChecked);
                sSlotSelect = rBtn.getText().toString();
            }
        });

    }



    // Builds consecutive time slots of the given length starting at min, ending no later than max
    private void createRadioButton(int duration, int min, int max) {
        // The array holds at most one button per mTimeSlot entry, which is 25 cells.
        AppCompatRadioButton[] rb = new AppCompatRadioButton[mTimeSlot.length];
        if(rgb==null) {
            rgb = new RadioGroup(getActivity());
            rgb.setOrientation(RadioGroup.VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rgb.setLayoutParams(lp);

            int first = min;
            int count = 0;
            // A max of 23 is widened to 24 so that the last slot may end at the midnight entry.
            // With duration 1 and max 23 the final button reads "11:00 pm to 12:00 am".
            if(max==23)
            max=max+1;

            // Slots are laid back to back from min. With duration 3, min 0 and max 12: 0→3, 3→6,
            // 6→9 and 9→12 are added, then 12→15 passes max and stops the loop, giving four
            // buttons.
            while(first < mTimeSlot.length) {
                int last = first+duration;
                if (last > max)
                    break;

                try {
                    rb[count] = new AppCompatRadioButton(getActivity());
                    // This branch puts two spaces before the text, and that padding becomes part
                    // of sSlotSelect when the button is checked.
                    rb[count].setText("  " + mTimeSlot[first] + " to " + mTimeSlot[last]);
                    first += duration;
                    rb[count].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b){
                                sSlotSelect = compoundButton.getText().toString();
                                Log.i("slot>>", sSlotSelect);
                            }
                        }
                    });
                    rb[count].setTextColor(getActivity().getResources().getColor(R.color.textcolor));

                    rgb.addView(rb[count]);
                    count++;

                } catch (Exception e) {
                    // Any failure ends generation but keeps the buttons already added. A max above
                    // 24 makes mTimeSlot[last] go past the array, and a duration of 0 repeats
                    // buttons until rb runs out of cells; both are stopped here.
                    e.printStackTrace();
                    break;
                }
            }
            lin1.addView(rgb);

        }else{
            // The replacement branch builds the same slots without the leading spaces and, unlike
            // the first branch, also sets a group-level listener. The emptied old group stays in
            // lin1.
            rgb.removeAllViews();
            rgb = new RadioGroup(getActivity());
            rgb.setOrientation(RadioGroup.VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rgb.setLayoutParams(lp);

            int first = min;
            int count = 0;
            if(max==23)
                max=max+1;

            while(first < mTimeSlot.length) {
                int last = first+duration;
                if (last > max)
                    break;

                try {
                    rb[count] = new  AppCompatRadioButton(getActivity());
                    rb[count].setText(mTimeSlot[first] + " to " + mTimeSlot[last]);
                    first += duration;
                    rb[count].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b){
                                sSlotSelect = compoundButton.getText().toString();
                                Log.i("slot>>", sSlotSelect);
                            }
                        }
                    });
                    rb[count].setTextColor(getActivity().getResources().getColor(R.color.textcolor));

                    rgb.addView(rb[count]);
                    count++;

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            rgb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    int radioBtnChecked = rgb.getCheckedRadioButtonId();
                    AppCompatRadioButton rBtn =(AppCompatRadioButton) rgb.findViewById(radioBtnChecked);
                    sSlotSelect = rBtn.getText().toString();
                }
            });
            lin1.addView(rgb);
        }

    }
    /**
     * Checks the network again just before posting, because time may pass between validation and
     * the request.
     */
    private void addEvent() {
        if (CommonObject.checkInternet(getActivity())) {
            addEventExecute();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Passing mAcProgressFlower makes getBookingList show and dismiss the loading dialog around
     * the request.
     */
    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            getBookingList(getActivity(), mView, mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void getBookingList(final Context context, final View v, final Object mObject) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... voids) {
                FormBody.Builder builder = new FormBody.Builder();
                // Venues are looked up with the "tid" and "blockID" values saved in
                // CommonObject.preferences; a missing key sends an empty value.
                builder.add("tid", (CommonObject.preferences.getString("tid", ""))).
                        add("b_id", (CommonObject.preferences.getString("blockID", ""))).build();
                try {
                    responseString = CommonObject.hitServerApi(builder,
                            "https://api.example/management/api/tenant/event_facilities3.php");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If hitServerApi throws, the exception is only logged and the shared
                // responseString is returned as it was.
                return responseString;
            }

            @Override
            protected void onPostExecute(final String result) {

                super.onPostExecute(result);
                try {
                    // A null or malformed result throws inside this try, and the catch only
                    // dismisses the dialog, so the venue spinner keeps its previous adapter.
                    Log.i("getServerLogin>>>", result);

                    JSONObject obj = new JSONObject(result);
                    // The name, count and f_id lists are replaced before the message check, so a
                    // non-success reply leaves them empty. mArrayList is only replaced on success.
                    mStringList = new ArrayList<>();
                    slotcount_list= new ArrayList<>();
                    fid_list= new ArrayList<>();
                    String mResponse = obj.getString("message");
                    // Only a "message" of "success" is read as a venue list; an empty "properties"
                    // array then gives empty lists without an alert.
                    if (mResponse != null && mResponse.equals("success")) {
                        mArrayList = new ArrayList<>();
                        mJsonArray = obj.getJSONArray("properties");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                // All six EventModel fields and the three parallel entries must
                                // exist in each item, or getString throws and the rest of the list
                                // is dropped.
                                mArrayList.add(new EventModel(mj0bj.getString("f_id"), mj0bj.getString("name"), mj0bj.getString("detail"), mj0bj.getString("duration"), mj0bj.getString("start_time"), mj0bj.getString("end_time")));
                                mStringList.add(mj0bj.getString("name"));
                                slotcount_list.add(mj0bj.getString("slot_count"));
                                fid_list.add(mj0bj.getString("f_id"));

                            }
                        }
                    } else {
                        CommonObject.displayAlert(context, v, getString(R.string.alert_venue_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    if (mObject instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    // The adapter is refreshed after every parsed reply, including non-success
                    // ones, which show an empty venue list.
                    setAdapter(mArrayList,mStringList);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mObject instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mObject instanceof ACProgressFlower) {
                    mAcProgressFlower.show();
                }
            }

        }.execute();
    }

    /**
     * The spinner shows only the names. The position of each name matches its EventModel in
     * mArrayList, which the venue listener relies on.
     */
    private void setAdapter(final ArrayList<EventModel> mArrayList,ArrayList<String> mStringList) {
     ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.item_event,R.id.textSpinner,mStringList);
        new ArrayEventAdapter(getActivity(),mArrayList,mGetDurationInter);
        defect_spinner.setAdapter(mArrayAdapter);
        // Preselecting a venue fires the venue listener as if the user had picked it, which fills
        // the sub-slot spinner.
        if (venueSelection != 300)
            defect_spinner.setSelection(venueSelection);
    }

    @SuppressLint("StaticFieldLeak")
    public void addEventExecute() {
        new AsyncTask<String, Void, String>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                // The EditText and the date and time fields are read here, on the UI thread,
                // before doInBackground runs.
                sNoGuest = editNoOfGuest.getText().toString().trim();
                totalDate = sDay + "-" + sMonth + "-" + sYear;
                // replace is case-sensitive, so if no time was picked the placeholders stay and
                // totalTime reads "Hour:Min".
                totalTime = sHour.replace("hour", ":") + ":"+ sMin.replace("min", "") + sAmPm;
            }

            @Override
            protected String doInBackground(String... strings) {
                // The builder is kept in mBuilder and passed whole to hitServerApi; the FormBody
                // returned by build() is not used.
                mBuilder = new FormBody.Builder();
                mBuilder.add("tid", (CommonObject.preferences.getString("tid", "")))

                        .add("block", (CommonObject.preferences.getString("blockName", "")))
                        .add("b_id", (CommonObject.preferences.getString("blockID", "")))
                        .add("venue", sVenue)
                        .add("guests", sNoGuest)
                        .add("slot", sSlotSelect)
                        .add("duration", sEventDuration)
                        .add("date", totalDate)
                        .add("time","")
                        .add("slot1",sele_slot)
                        .build();

                // "slot" carries the checked radio text and "slot1" the sub-slot label, for
                // example "9:00 am to 12:00 pm" and "Hall 2".
                responseString = CommonObject.hitServerApi(mBuilder,
                        "https://api.example/management/api/tenant/event_add3.php?");
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("getServerLogin>>>", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String mResponse = obj.getString("message");
                    if (mResponse != null && mResponse.equals("success")) {
                        // "detail" is read as a string and parsed again, so each field listed here
                        // must be present or the catch skips the navigation.
                        JSONObject mj0bj = new JSONObject(obj.getString("detail"));
                        EventBookingData mData = new EventBookingData(mj0bj.getString("eid"), mj0bj.getString("b_id"), mj0bj.getString("tid"), mj0bj.getString("em_id"), mj0bj.getString("block"), mj0bj.getString("venue"), mj0bj.getString("guests"), mj0bj.getString("date"), mj0bj.getString("time"), mj0bj.getString("duration"), mj0bj.getString("slot"), mj0bj.getString("bill_amount"),mj0bj.getString("bill_remark"), mj0bj.getString("fault_amount"), mj0bj.getString("fault_remark"), mj0bj.getString("file"),mj0bj.getString("created"), mj0bj.getString("status"));
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_detail_of_event), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                        // The booking travels to the detail screen as the "data" parcelable. This
                        // fragment is removed first and then the detail view is shown through the
                        // shared EventFrameContainer instance.
                        mBundle = new Bundle();
                        mBundle.putParcelable("data", mData);
                        mFragment = new EventDetailFragment();
                        mFragment.setArguments(mBundle);
                        EventFrameContainer.mEventFrameContainer.removeFragment(AddNewEventFragment.this);
                        EventFrameContainer.mEventFrameContainer.displayView(mFragment);


                    } else {
                        // Server alerts are matched by exact English text to localized messages;
                        // any other wording falls to the generic error. A reply without "alert"
                        // throws and reaches the catch.
                        switch (obj.getString("alert")) {
                            case "You are banned for submitting by Admin.": {
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_are_banned_by_admin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            }
                            case "This time slot is not available, Please book another slot": {
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_this_time_slot_is_not_Available_so_on), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            }
                            case "You have reached Max limit for today.": {
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_have_reached_max_limit_for_today), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            }
                            case "No event": {
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_no_event), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                            }
                            default:
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Dismissal sits after the try/catch, so it runs whether parsing succeeds or
                // throws.
                mAcProgressFlower.dismiss();


            }
        }.execute();
    }


    @SuppressLint("StaticFieldLeak")
    public void getSlotList(final String fid, final String day, final String datechoosen, final String dvID, final String slots) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... voids) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("f_id", fid).
                        add("day", day).
                        add("date", datechoosen).
                        add("dv_id",dvID).
                        add("slot1",slots).
                        build();
                try {
                    responseString = CommonObject.hitServerApi(builder,
                            "https://api.example/management/api/tenant/slots_by_date1.php");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(final String result) {

                super.onPostExecute(result);
                try {
                    Log.e("SlotbyDateeee>>>",result);

                    JSONObject obj = new JSONObject(result);
                    String mResponse = obj.getString("message");
                    // Anything other than "success" is ignored without a message, and the current
                    // radio group stays.
                    if (mResponse != null && mResponse.equals("success")) {
                        ArrayList<SlotData> slotsarray=new ArrayList<>();
                         JSONArray jarry_Slots = obj.getJSONArray("slots");

                        // An empty "slots" array only shows a toast, so the previous radio group
                        // stays on screen.
                        if(jarry_Slots.length()==0){
                            Toast.makeText(getActivity(), getString(R.string.no_slot_available), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            for(int i=0;i<jarry_Slots.length();i++){
                                JSONObject slot = jarry_Slots.getJSONObject(i);
                                SlotData mSlotData = new SlotData();
                                mSlotData.setTime_slot(slot.getString("slot"));
                                mSlotData.setIsBooked(slot.getString("booked"));
                                slotsarray.add(mSlotData);
                            }
                            // Each entry needs "slot" and "booked" keys, or getString throws and
                            // no buttons are rebuilt.
                            createRadioButton(slotsarray);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

        }.execute();
    }
}
