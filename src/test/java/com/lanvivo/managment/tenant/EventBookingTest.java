/*
 * Drives the tenant's facility booking under Robolectric: the new-booking form, the bookings list
 * with its detail, and the facilities list. The backend is reset before each test, and the seed
 * gives this tenant one booking, which the count checks compare against. Package-private static
 * helpers lead from login to the dashboard, the events screen and the form. They also pick a venue
 * and sub-slot from popup lists, set a date on the picker and wait for the time slots. Several
 * tests book through the server first, then check that the form shows the slot as taken or that
 * the server refuses it. Afterwards the tests read the tenant's bookings through the app's own
 * list call.
 */
package com.lanvivo.managment.tenant;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.Dashboard;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking.AddNewEventFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking.EventDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking.EventFrameContainer;
import com.lanvivo.managment.TestBackend;
import com.lanvivo.managment.eventmanagement.EventManagementTest;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The tenant's facility bookings: book a facility, see my bookings, see the facilities. */
@RunWith(RobolectricTestRunner.class)
public class EventBookingTest {

    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone of this size: on Robolectric's default 320x470dp screen a month of six weeks leaves the manager's day list no room
    public void bookAFacilityShowsTheBookingsDetail() throws Exception {
        Activity dashboard = openDashboard();
        tap(dashboard, R.id.lin_Event);
        // The events screen is a new activity, taken with next() after the dashboard tile is
        // tapped.
        Activity events = next(dashboard);
        Fragment form = openNewBooking(events);
        chooseVenue(form, 1, 1);
        // pickDate returns the date as the form displays it. The detail screen and the server must
        // show that same text.
        String date = pickDate(events, nextMonthTenth());
        RadioGroup slots = waitForSlots(form);
        // The first radio button is the first time slot. Here that is the 04:00 PM - 07:00 PM slot
        // of the chosen venue.
        tap(slots.getChildAt(0));
        type(events, R.id.editNoOfGuest, "25");
        tap(form.getView().findViewById(R.id.textViewDone));
        Fragment detail = waitForFragment(events, EventDetailFragment.class);
        assertEquals("Your event has been booked", waitForToast());
        View shown = detail.getView();
        // A booking just made shows no release button on its detail screen.
        assertFalse(shown.findViewById(R.id.button_release).isShown());
        assertEquals("BBQ Pit", text(shown, R.id.textVenue));
        assertEquals("25", text(shown, R.id.textGuest));
        assertEquals("04:00 PM - 07:00 PM", text(shown, R.id.textSlot));
        assertEquals(date, text(shown, R.id.textDateView));
        assertEquals("A-10-01", text(shown, R.id.textBlock));
        // Index 1 is the new booking, because the seed already holds one booking at index 0.
        JSONObject booked = bookings().getJSONObject(1);
        assertEquals("BBQ Pit", booked.getString("venue"));
        assertEquals(date, booked.getString("date"));
        // Logs out, then opens the manager's calendar from the launcher. next() takes the screen
        // shown after logout.
        tap(dashboard, R.id.logoutImageView);
        next(dashboard);
        Activity manager = EventManagementTest.openCalendar();
        // The booking is on the 10th of next month, so the manager's calendar is moved forward one
        // month before day 10 is opened.
        tap(manager, R.id.next);
        assertEquals("BBQ Pit", text(EventManagementTest.openDay(manager, 10).getChildAt(0), R.id.txt_defectName));
    }

    @Test
    public void myBookingsListOpensABookingsDetail() {
        Activity events = openEvents();
        RecyclerView list = events.findViewById(R.id.recyclerEventList);
        // The seed gives this tenant exactly one booking, so the list must settle at one child.
        waitUntil("my bookings", () -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Function Hall", text(row, R.id.txt_defectName));
        assertEquals("20-01-2024", text(row, R.id.txt_dateDefect));
        tap(row);
        View shown = waitForFragment(events, EventDetailFragment.class).getView();
        assertEquals("40", text(shown, R.id.textGuest));
        assertEquals("06:00 PM - 10:00 PM", text(shown, R.id.textSlot));
        // The detail screen shows when the booking was submitted, as the seed stored it.
        assertEquals("2024-01-05 09:12:00", text(shown, R.id.textSubmitDateTime));
        assertEquals(View.GONE, shown.findViewById(R.id.txt_release).getVisibility());
    }

    @Test
    public void facilitiesListShowsEachFacility() {
        Activity events = openEvents();
        tap(events, R.id.TxtViewFaciilty);
        ListView list = events.findViewById(R.id.listviewFacilities);
        waitUntil("the facilities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The row is built straight from the adapter, so the check does not depend on the ListView
        // having laid out its children.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Function Hall", text(first, R.id.textFacilityName));
        assertEquals("Air-conditioned hall for up to 80 guests", text(first, R.id.textFacilityDetail));
    }

    // Rules the booking rests on.

    @Test
    public void bookedSlotIsShownAsBookedAndCannotBeChosen() throws Exception {
        Calendar day = nextMonthTenth();
        // Formats the day as dd-MM-yyyy with English digits, adding 1 because Calendar months
        // start at 0. A Calendar month of 2 with day 10 becomes "10-03-" followed by the year.
        String date = String.format(Locale.ENGLISH, "%02d-%02d-%04d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
        // Books the BBQ Pit's first slot for that day straight through the server, before the form
        // asks which slots are free.
        JSONObject reply = post("tenant/event_add3.php", "tid", "1", "block", "A-10-01", "b_id", "1", "venue", "BBQ Pit",
                "guests", "10", "slot", "04:00 PM - 07:00 PM", "duration", "3 hours", "date", date, "time", "", "slot1", "BBQ Pit 2");
        assertEquals("success", reply.getString("message"));
        Activity events = openEvents();
        Fragment form = openNewBooking(events);
        chooseVenue(form, 1, 1);
        pickDate(events, day);
        RadioGroup slots = waitForSlots(form);
        // The first slot is the one just booked, so it is disabled and its label ends with the
        // booked text. The second slot stays selectable.
        RadioButton booked = (RadioButton) slots.getChildAt(0);
        assertFalse(booked.isEnabled());
        assertTrue(booked.getText().toString().startsWith("04:00 PM - 07:00 PM"));
        assertTrue(booked.getText().toString().endsWith(events.getString(R.string.booked)));
        assertTrue(slots.getChildAt(1).isEnabled());
    }

    @Test
    public void formRefusesMissingGuestsAndPastDate() {
        Activity events = openEvents();
        Fragment form = openNewBooking(events);
        chooseVenue(form, 0, 0);
        // Done is tapped with no date and no guest count. The guest check must fire first.
        tap(form.getView().findViewById(R.id.textViewDone));
        assertEquals(events.getString(R.string.plz_entr_no_of_guests), waitForToast());
        Calendar past = Calendar.getInstance();
        // The picker accepts a past date. The form refuses it only when Done is tapped.
        past.set(2020, Calendar.JANUARY, 10);
        pickDate(events, past);
        tap(waitForSlots(form).getChildAt(0));
        type(events, R.id.editNoOfGuest, "5");
        // Earlier toasts are cleared, so waitForToast reads the past-date refusal and not the
        // guest one.
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.textViewDone));
        assertEquals("Please Do Not Select Past Date", waitForToast());
        // Only the seeded booking remains, so neither refused submit created anything.
        assertEquals(1, bookingsOrEmpty().length());
    }

    @Test
    public void anotherVenueClearsTheChosenDateAndSlot() {
        Activity events = openEvents();
        Fragment form = openNewBooking(events);
        chooseVenue(form, 0, 0);
        pickDate(events, nextMonthTenth());
        tap(waitForSlots(form).getChildAt(0));
        type(events, R.id.editNoOfGuest, "30");
        // Choosing another venue must clear the chosen date, so the date field falls back to its
        // placeholder text.
        chooseVenue(form, 1, 1);
        assertEquals(events.getString(R.string.dateText), text(events, R.id.textDate));
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.textViewDone));
        assertEquals(events.getString(R.string.plz_select_date), waitForToast());
        assertEquals(1, bookingsOrEmpty().length());
    }

    @Test
    public void takenSlotIsRefusedWithTheServersAlert() throws Exception {
        Activity events = openEvents();
        Fragment form = openNewBooking(events);
        chooseVenue(form, 0, 0);
        Calendar day = nextMonthTenth();
        pickDate(events, day);
        tap(waitForSlots(form).getChildAt(0));
        type(events, R.id.editNoOfGuest, "30");
        String date = String.format(Locale.ENGLISH, "%02d-%02d-%04d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
        // While the form is open, another tenant takes the same Function Hall slot on that day
        // through the server. The form's earlier slot list still offers it.
        post("tenant/event_add3.php", "tid", "2", "block", "B-05-02", "b_id", "3", "venue", "Function Hall",
                "guests", "10", "slot", "10:00 AM - 02:00 PM", "duration", "4 hours", "date", date, "time", "", "slot1", "Function Hall 1");
        tap(form.getView().findViewById(R.id.textViewDone));
        // The form submits its now stale choice, and the server's refusal appears as the
        // not-available alert.
        assertEquals(events.getString(R.string.alert_this_time_slot_is_not_Available_so_on), waitForToast());
        assertEquals(1, bookingsOrEmpty().length());
    }

    // Helpers: the tenant's way from the launcher to the facility screens.

    /** Logs in as the demo tenant, opens property A-10-01, confirms it and opens the dashboard. */
    static Activity openDashboard() {
        // The first argument is passed to login() as it stands. The account is the seeded tenant
        // that owns property A-10-01.
        Activity properties = login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        RecyclerView list = properties.findViewById(R.id.recyclerViewList);
        // Rows are read from the list's children, so the wait lasts until at least one row is laid
        // out.
        waitUntil("the property list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        View row = null;
        // Keeps the clickable item of the row whose text starts with A-10-01. If several rows
        // match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txt_dateDefect).startsWith("A-10-01")) {
                row = list.getChildAt(i).findViewById(R.id.linearItem);
            }
        }
        tap(row);
        // Picking a property opens a confirm screen, and submitting it opens the dashboard.
        Activity confirm = next(properties);
        tap(confirm, R.id.textSubmit);
        Activity dashboard = next(confirm);
        assertTrue(dashboard instanceof Dashboard);
        return dashboard;
    }

    static Activity openEvents() {
        Activity dashboard = openDashboard();
        tap(dashboard, R.id.lin_Event);
        Activity events = next(dashboard);
        assertTrue(events instanceof EventFrameContainer);
        return events;
    }

    static Fragment openNewBooking(Activity events) {
        tap(events, R.id.TxtNewEvent);
        // The form is a fragment inside the events activity. The wait lasts until that fragment is
        // attached.
        Fragment form = waitForFragment(events, AddNewEventFragment.class);
        Spinner venues = form.getView().findViewById(R.id.defect_spinner);
        // The two venues come from the server, so the form is usable only once both are in the
        // spinner.
        waitUntil("the venues", () -> venues.getAdapter() != null && venues.getAdapter().getCount() == 2);
        // Toasts raised while the form loaded are cleared, so a later waitForToast sees only what
        // the test causes.
        ShadowToast.reset();
        return form;
    }

    /** Opens the venue and the sub-slot lists by their arrows, as a user does, and taps the items. */
    static void chooseVenue(Fragment form, int venue, int subSlot) {
        // The venue is chosen before the sub-slot, because the sub-slot list belongs to the chosen
        // venue.
        chooseFromList(form.getView().findViewById(R.id.imageAraowvenue), venue);
        chooseFromList(form.getView().findViewById(R.id.imageAraowvenue_slots), subSlot);
    }

    private static void chooseFromList(View arrow, int item) {
        tap(arrow);
        // The arrow opens a list popup. The latest one shown by the application is the list just
        // opened.
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // The item's view is built from the adapter and passed to performItemClick, with the index
        // as both position and id, as a real tap would give.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        // idle() runs the click handling, so the form has updated before the next step.
        idle();
    }

    /** Taps the date field and picks the day on the date picker that slides up. */
    static String pickDate(Activity activity, Calendar day) {
        tap(activity, R.id.textDate);
        // The date picker is the latest popup window shown by the application.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = picker.getContentView();
        ((NumberPicker) content.findViewById(com.brinotia.pickerview.R.id.pickerYear)).setValue(day.get(Calendar.YEAR));
        ((NumberPicker) content.findViewById(com.brinotia.pickerview.R.id.pickerMonth)).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) content.findViewById(com.brinotia.pickerview.R.id.pickerDay)).setValue(day.get(Calendar.DAY_OF_MONTH));
        // The NumberPicker month is set from 1 to 12, hence the +1 above. Confirm copies the three
        // values into the form's date field.
        tap(content.findViewById(com.brinotia.pickerview.R.id.btnConfirm));
        return ((TextView) activity.findViewById(R.id.textDate)).getText().toString();
    }

    static RadioGroup waitForSlots(Fragment form) {
        LinearLayout holder = form.getView().findViewById(R.id.lin1);
        // Slots load after a date is picked. The wait lasts until a RadioGroup exists and holds at
        // least one button.
        waitUntil("the time slots", () -> lastGroup(holder) != null && lastGroup(holder).getChildCount() > 0);
        return lastGroup(holder);
    }

    private static RadioGroup lastGroup(ViewGroup holder) {
        // The holder is searched from its last child, so the most recently added RadioGroup is the
        // one returned. If there is none, the result is null.
        for (int i = holder.getChildCount() - 1; i >= 0; i--) {
            if (holder.getChildAt(i) instanceof RadioGroup) {
                return (RadioGroup) holder.getChildAt(i);
            }
        }
        return null;
    }

    /** The 10th of next month: a future day that every month has. */
    static Calendar nextMonthTenth() {
        Calendar day = Calendar.getInstance();
        // The month is added before the day is set to 10, so the result always lands in next
        // month. For example, from the 31st of a month followed by a shorter one, the add stops at
        // that month's last day and setting day 10 stays inside it.
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 10);
        return day;
    }

    /** The tenant's bookings of A-10-01, as the app's own list call gives them. */
    static JSONArray bookings() throws Exception {
        // Queries tenant 1 at property 1, the same ids the booking tests use for the seeded
        // tenant.
        JSONObject reply = post("tenant/event_list.php", "tid", "1", "b_id", "1");
        return reply.getJSONArray("list");
    }

    static JSONArray bookingsOrEmpty() {
        // Any failure of the list call becomes an empty array. The count checks then report 0
        // instead of throwing.
        try {
            return bookings();
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
