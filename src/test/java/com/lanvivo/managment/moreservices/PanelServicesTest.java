/*
 * Drives the tenant app under Robolectric against a test backend, from login through the
 * dashboard, More Services and the panel hub into each provider's appointment list, detail screens
 * and booking form. The static helpers chain: dashboard logs in and confirms a property, panel
 * opens the hub from that dashboard, bookingForm and waitForRow find rows in whatever fragment the
 * container currently shows, and pickDate fills the slide-up date picker. Tests assert on text
 * fields of the fragment shown after each tap and on the toasts that submissions raise. Some tests
 * drive activity controllers directly to take a screen through stop, restart or recreation.
 */
package com.lanvivo.managment.moreservices;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.Dashboard;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.MoreServicesActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.NeedHelpFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelRenovatorService;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerBeforeConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.AfterConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers.AfterConfirmFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.BeforeConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers.BeforeConfirmFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberBeforeConfirmedFragment;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.TestBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The tenant's More Services and panel services: hubs, my requests, and booking a cleaner, plumber, mover or other provider. */
@RunWith(RobolectricTestRunner.class)
public class PanelServicesTest {

    /**
     * Runs before every test, bringing the backend up before resetting it, so each test starts
     * from the same data even though some tests post confirmations, edits or extra bookings.
     */
    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    /** Logs in as the demo tenant, picks the property with the given block and confirms it: the dashboard. */
    public static Activity dashboard(String block) {
        // The returned activity is the property list shown after logging in as the demo tenant.
        Activity list = login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        RecyclerView rows = list.findViewById(R.id.recyclerViewList);
        // The properties load asynchronously, so the lookup is retried until the block's row
        // exists; tapping earlier would tap null.
        waitUntil("the properties", () -> row(rows, block) != null);
        tap(row(rows, block));
        // The confirmation screen is the one the tapped row started.
        Activity confirm = next(list);
        tap(confirm, R.id.textSubmit);
        return next(confirm);
    }

    /** The row of the list whose text (anywhere in it) starts with the given text, or null. */
    public static View row(RecyclerView list, String text) {
        // Only children currently attached to the RecyclerView are searched, so a row scrolled out
        // of view is not found and the method yields null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = findText(list.getChildAt(i), text);
            if (found != null) {
                // The match is usually a text view inside the row, so the tap target is its
                // nearest ancestor that has a click listener.
                return clickable(found, list);
            }
        }
        return null;
    }

    private static View clickable(View view, View top) {
        // Climbs parents until a view with a click listener is found; the walk stops at the list
        // itself, so if nothing in the row listens, the list is returned.
        while (view != top && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The dashboard, then More Services, then its panel services. */
    public static Activity panel(String block) {
        return panel(dashboard(block));
    }

    /**
     * Taking an open dashboard lets a test reach the hub without logging in again.
     */
    static Activity panel(Activity dashboard) {
        tap(dashboard, R.id.lin_More_Services);
        Activity more = next(dashboard);
        tap(more, R.id.lin_panel_services);
        return next(more);
    }

    /**
     * Fails if the fragment's view does not exist yet or the id is not a TextView, so callers read
     * only after waiting for the fragment.
     */
    public static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Waits for the row of the shown fragment's list that starts with the text. */
    public static View waitForRow(Activity container, String text) {
        // The shown fragment may be attached before its view exists, so the view is checked first;
        // both the fragment and its rows can change between polls.
        waitUntil("the row " + text, () -> shown(container).getView() != null
                && row(shown(container).getView().findViewById(R.id.recyclerViewList), text) != null);
        // The row is looked up again after the wait because the polling lambda cannot hand out
        // what it found.
        return row(shown(container).getView().findViewById(R.id.recyclerViewList), text);
    }

    /** Starts the screen that the activity starts next and gives its controller, to take it through its lifecycle as Android does. */
    static ActivityController<? extends Activity> nextScreen(Activity from) {
        // Peeking leaves the intent queued, so the wait does not consume it;
        // getNextStartedActivity then takes it.
        waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class named by the intent's component is built with that same intent so its
            // extras reach it, and setup takes it through create, start and resume.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // Lets work queued during setup run before the caller inspects the screen.
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** Picks, in the date picker that slides up, the date that many days from today. */
    public static Calendar pickDate(int daysAhead) {
        // Counted from now, so a negative count gives a past date; pickDate(-1) picks yesterday.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, daysAhead);
        // The picker is read from the application's latest popup window, so the date field must
        // have been tapped just before.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.pickerYear)).setValue(date.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.pickerMonth)).setValue(date.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.pickerDay)).setValue(date.get(Calendar.DAY_OF_MONTH));
        // The pickers take the month as one-based, hence the added one: Calendar gives 2 for March
        // and the picker is set to 3.
        tap(picker.findViewById(R.id.btnConfirm));
        return date;
    }

    /** The date as the booking forms send it, e.g. "5th Mar 2019". */
    public static String bookedDate(Calendar date) {
        // The day number is always followed by "th", and MONTHARRAY is indexed with the one-based
        // month, so a March date reads index 3.
        return date.get(Calendar.DAY_OF_MONTH) + "th " + CommonObject.MONTHARRAY[date.get(Calendar.MONTH) + 1] + " " + date.get(Calendar.YEAR);
    }

    @Test
    public void moreServicesAndPanelHubOpenWithDisabledServicesGreyed() {
        Activity dashboard = dashboard("A-12-03");
        assertTrue(dashboard instanceof Dashboard);
        tap(dashboard, R.id.lin_More_Services);
        Activity more = next(dashboard);
        assertTrue(more instanceof MoreServicesActivity);
        assertEquals("Demo Tenant", ((TextView) more.findViewById(R.id.account_value)).getText().toString());
        assertEquals("A-12-03", ((TextView) more.findViewById(R.id.unit_no_value)).getText().toString());
        tap(more, R.id.lin_panel_services);
        Activity panel = next(more);
        assertTrue(panel instanceof PanelActivity);
        // The tile states are set once the hub's data loads, so the check waits until the plumber
        // tile turns disabled, then checks the cleaner tile is still enabled.
        waitUntil("the disabled plumber tile", () -> !panel.findViewById(R.id.linearPlumber).isEnabled());
        assertTrue(panel.findViewById(R.id.linearHouse).isEnabled());
    }
    /** The list of My Services once it is loaded. */
    private static ExpandableListView myServices(Activity container) {
        // Loaded means an adapter with all five groups; checking for the adapter alone could see
        // it before its groups are filled.
        waitUntil("my services", () -> {
            ExpandableListView list = container.findViewById(R.id.expandServiceList);
            return list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 5;
        });
        return container.findViewById(R.id.expandServiceList);
    }

    @Test
    public void myServicesListsEachKindAndOpensEachRequest() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.txt_viewService);
        Activity container = next(panel);
        // Parallel arrays indexed by group: the detail fragment expected for that group, the field
        // to read and the text it must show.
        Class<?>[] details = {BeforeConfirmedFragment.class, PlumberBeforeConfirmedFragment.class, PanelRenovatorService.class,
                BeforeConfirmFragment.class, HouseCleanerBeforeConfirmedFragment.class};
        int[] fields = {R.id.textLocation, R.id.textRemark, R.id.textRemark, R.id.textRemark, R.id.textRemark};
        String[] texts = {"Mont Kiara, Kuala Lumpur", "Kitchen sink", "Replace kitchen cabinets", "Two units", "Please bring a ladder"};
        for (int group = 0; group < 5; group++) {
            // The list is fetched again on every pass because going back from a detail can rebuild
            // it.
            ExpandableListView list = myServices(container);
            assertEquals(1, list.getExpandableListAdapter().getChildrenCount(group));
            list.expandGroup(group);
            idle();
            // The packed position turns group and child into a flat index that counts the children
            // of expanded groups, and setSelection scrolls there so the child is laid out.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
            list.setSelection(flat);
            idle();
            // getChildAt counts only attached rows, so the flat index is made relative to the
            // first visible one: a flat index of 3 with row 1 first visible is child 2.
            int row = flat - list.getFirstVisiblePosition();
            View link = list.getChildAt(row).findViewById(R.id.textViewPdfClick);
            tap(link);
            Fragment shown = ((FragmentActivity) container).getSupportFragmentManager().findFragmentById(R.id.frame_Container);
            assertEquals(details[group], shown.getClass());
            assertEquals(texts[group], ((TextView) shown.getView().findViewById(fields[group])).getText().toString());
            // Going back pops the detail so the next pass starts from the list.
            container.onBackPressed();
            idle();
        }
    }
    @Test
    public void houseCleanerAppointmentsListAndOpenTheirDetails() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearHouse);
        Activity container = next(panel);
        // The row text joins the provider's name and the appointment date.
        tap(waitForRow(container, "Sparkle Cleaners - 12th Jan 2024"));
        Fragment detail = shown(container);
        assertTrue(detail instanceof HouseCleanerBeforeConfirmedFragment);
        assertEquals("09:00 AM - 12:00 PM", text(detail, R.id.textSlot));
        assertEquals("Cash", text(detail, R.id.textPayment));
        assertEquals("Please bring a ladder", text(detail, R.id.textRemark));
    }

    @Test
    public void houseCleanerBookedWithSlotDatePaymentAndRemark() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearHouse);
        Activity container = next(panel);
        Fragment form = bookingForm(container, "Sparkle Cleaners");
        // The price shows only after the provider's rates load, so the test waits for it before
        // picking a slot.
        waitUntil("the price", () -> text(form, R.id.textPriceRange).equals("RM60"));
        tap(waitForRow(container, "02:00 PM - 05:00 PM"));
        tap(form.getView().findViewById(R.id.textDate));
        Calendar date = pickDate(3);
        ((TextView) form.getView().findViewById(R.id.editRemark)).setText("Two bathrooms");
        // Clearing earlier toasts makes the toast awaited below the one this submission raises.
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.textViewRepair));
        assertEquals("Job created successfully", waitForToast());
        waitUntil("the appointment", () -> shown(container) instanceof HouseCleanerBeforeConfirmedFragment);
        Fragment booked = shown(container);
        assertEquals(bookedDate(date), text(booked, R.id.textDate));
        assertEquals("02:00 PM - 05:00 PM", text(booked, R.id.textSlot));
        // No payment is chosen in the test, so this is the form's preselected payment.
        assertEquals("Online Transfer", text(booked, R.id.textPayment));
        assertEquals("Two bathrooms", text(booked, R.id.textRemark));
    }
    @Test
    public void plumberAppointmentsListAndOpenTheirDetails() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearPlumber);
        Activity container = next(panel);
        tap(waitForRow(container, "Flow Plumbing - 14th Jan 2024"));
        Fragment detail = shown(container);
        assertTrue(detail instanceof PlumberBeforeConfirmedFragment);
        assertEquals("Pipe leak repair", text(detail, R.id.textSlot));
        assertEquals("Online Transfer", text(detail, R.id.textPayment));
        assertEquals("Kitchen sink", text(detail, R.id.textRemark));
    }

    @Test
    public void plumberBookedWithSlotDatePaymentAndRemark() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearPlumber);
        Activity container = next(panel);
        Fragment form = bookingForm(container, "Flow Plumbing");
        // This provider's price is shown without the "RM" prefix that the cleaner's carries.
        waitUntil("the price", () -> text(form, R.id.textPriceRange).equals("40"));
        tap(waitForRow(container, "Drain unblocking"));
        tap(form.getView().findViewById(R.id.textDate));
        Calendar date = pickDate(5);
        ((TextView) form.getView().findViewById(R.id.editRemark)).setText("Bathroom drain");
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.textViewRepair));
        assertEquals("Job created successfully", waitForToast());
        waitUntil("the appointment", () -> shown(container) instanceof PlumberBeforeConfirmedFragment);
        Fragment booked = shown(container);
        assertEquals(bookedDate(date), text(booked, R.id.textDate));
        assertEquals("Drain unblocking", text(booked, R.id.textSlot));
        assertEquals("Bathroom drain", text(booked, R.id.textRemark));
    }
    @Test
    public void moverAppointmentsListAndOpenTheirDetails() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearMover);
        Activity container = next(panel);
        tap(waitForRow(container, "Swift Movers - 18th Jan 2024"));
        Fragment detail = shown(container);
        assertTrue(detail instanceof BeforeConfirmedFragment);
        assertEquals("Mont Kiara, Kuala Lumpur", text(detail, R.id.textLocation));
        assertEquals("Below 500 kg", text(detail, R.id.textWeight));
        assertEquals("RM130.0", text(detail, R.id.textPrice));
    }

    @Test
    public void moverBookedWithWeightDistanceLocationAndLivePrice() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearMover);
        // A controller is kept instead of using next so the screen can be paused, stopped and
        // restarted around the place picker.
        ActivityController<? extends Activity> screen = nextScreen(panel);
        Activity container = screen.get();
        Fragment form = bookingForm(container, "Swift Movers");
        waitUntil("the price of the first rates", () -> text(form, R.id.textPriceRange).equals("RM130.0"));
        // Picking the second weight and the second distance raises the price from the first rates'
        // RM130.0 to RM250.0.
        choose(form.getView().findViewById(R.id.weightSpinner), 1);
        choose(form.getView().findViewById(R.id.distanceSpinner), 1);
        idle();
        assertEquals("RM250.0", text(form, R.id.textPriceRange));
        tap(form.getView().findViewById(R.id.textLocation));
        // The place picker covers the form, so Android stops the form's screen and starts it again on the way back.
        screen.pause().stop();
        // Peeking keeps the for-result intent queued so it can still be paired with the picker's
        // result afterwards.
        Activity places = start(shadowOf(container).peekNextStartedActivityForResult().intent);
        // The picker's two fields are joined into the location, giving the text asserted below.
        type(places, android.R.id.text1, "Bangsar South");
        type(places, android.R.id.text2, ", Kuala Lumpur");
        tap(places, android.R.id.button1);
        // The screen is restarted before the result arrives and resumed after it, in the order
        // Android uses when coming back from a picker.
        screen.restart();
        shadowOf(container).receiveResult(shadowOf(container).getNextStartedActivityForResult().intent,
                shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        screen.resume();
        // Waits until no loading dialog is showing, so the asserts read the form after any reload
        // the result caused.
        waitUntil("no loading", () -> { Dialog loading = ShadowDialog.getLatestDialog(); return loading == null || !loading.isShowing(); });
        // The price must still reflect the chosen spinners after the stop and restart.
        assertEquals("RM250.0", text(form, R.id.textPriceRange));
        assertEquals("Bangsar South, Kuala Lumpur", text(form, R.id.textLocation));
        tap(form.getView().findViewById(R.id.textDate));
        Calendar date = pickDate(7);
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.txt_sendEnquiry));
        assertEquals("Job created successfully", waitForToast());
        waitUntil("the appointment", () -> shown(container) instanceof BeforeConfirmedFragment);
        Fragment booked = shown(container);
        assertEquals(bookedDate(date), text(booked, R.id.textDate));
        assertEquals("Bangsar South, Kuala Lumpur", text(booked, R.id.textLocation));
        assertEquals("500 - 1000 kg", text(booked, R.id.textWeight));
        assertEquals("RM250.0", text(booked, R.id.textPrice));
    }
    @Test
    public void otherServiceAppointmentsListAndOpenTheirDetails() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearOther);
        Activity container = next(panel);
        tap(waitForRow(container, "Handy Services - 16th Jan 2024"));
        Fragment detail = shown(container);
        assertTrue(detail instanceof BeforeConfirmFragment);
        assertEquals("Aircon servicing", text(detail, R.id.textServices));
        assertEquals("Cash", text(detail, R.id.textPaymnet));
        assertEquals("Two units", text(detail, R.id.textRemark));
    }

    @Test
    public void otherServiceBookedWithServiceDatePaymentAndRemark() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearOther);
        Activity container = next(panel);
        Fragment form = bookingForm(container, "Handy Services");
        // This provider's price is already shown when the form opens, so it is read without
        // waiting.
        assertEquals("RM30", text(form, R.id.textPriceRange));
        Spinner services = form.getView().findViewById(R.id.spinnerInstall);
        // The services load after the form opens; choosing the second one is what makes the
        // booking show pest control.
        waitUntil("the services", () -> services.getCount() == 2);
        choose(services, 1);
        idle();
        tap(form.getView().findViewById(R.id.textDate));
        Calendar date = pickDate(2);
        ((TextView) form.getView().findViewById(R.id.editRemark)).setText("Whole unit");
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.txtSubmit));
        assertEquals("Job created successfully", waitForToast());
        waitUntil("the appointment", () -> shown(container) instanceof BeforeConfirmFragment);
        Fragment booked = shown(container);
        assertEquals(bookedDate(date), text(booked, R.id.textDate));
        assertEquals("Pest control", text(booked, R.id.textServices));
        assertEquals("Whole unit", text(booked, R.id.textRemark));
    }
    @Test
    public void needHelpShowsTheDevelopmentsHelpLink() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearHelp);
        Activity container = next(panel);
        Fragment help = shown(container);
        assertTrue(help instanceof NeedHelpFragment);
        // The help fragment shows the development's help document link as plain text.
        assertEquals("http://api.example/management/docs/help.pdf", text(help, R.id.textHelp));
    }
    @Test
    public void myServicesShowTheProvidersConfirmationsWithTheirRemarks() throws IOException {
        // Confirms the first request of each kind straight on the backend with a remark,
        // form-encoded so "+" stands for a space.
        post("movers/confirm.php", "pm_id=1&sr=1&remark=Lorry+at+9am");
        post("plumber/confirm.php", "pb_id=1&sr=1&remark=Bring+the+key");
        post("others/confirm.php", "ot_id=1&sr=1&remark=Two+technicians");
        post("cleaner/confirm.php", "hc_id=1&sr=1&remark=Three+cleaners");
        Activity panel = panel("A-10-01");
        tap(panel, R.id.txt_viewService);
        Activity container = next(panel);
        // Group 2 gets no confirmation above, so only groups 0, 1, 3 and 4 are checked, each
        // matched by position with the arrays below.
        int[] groups = {0, 1, 3, 4};
        Class<?>[] details = {AfterConfirmedFragment.class, PlumberConfirmedFragment.class, AfterConfirmFragment.class,
                HouseCleanerConfirmedFragment.class};
        // The mover's confirmed screen shows the remark in a different field from the other three.
        int[] fields = {R.id.textYourRemark, R.id.textExtraRemark, R.id.textExtraRemark, R.id.textExtraRemark};
        String[] remarks = {"Lorry at 9am", "Bring the key", "Two technicians", "Three cleaners"};
        for (int i = 0; i < groups.length; i++) {
            ExpandableListView list = myServices(container);
            list.expandGroup(groups[i]);
            idle();
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groups[i], 0));
            list.setSelection(flat);
            idle();
            tap(list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.textViewPdfClick));
            assertEquals(details[i], shown(container).getClass());
            assertEquals(remarks[i], text(shown(container), fields[i]));
            container.onBackPressed();
            idle();
        }
    }

    /** Opens the cleaner's booking form from the panel. */
    private static Fragment cleanerForm(Activity container) {
        // A slot is picked at once so that only the date checks can refuse the submission.
        Fragment form = bookingForm(container, "Sparkle Cleaners");
        tap(waitForRow(container, "09:00 AM - 12:00 PM"));
        return form;
    }

    /** Opens a provider's booking form from its list of appointments. */
    private static Fragment bookingForm(Activity container, String provider) {
        // Waits for the provider's appointment list before tapping new appointment, then taps the
        // same provider in the chooser that opens; the form is whatever fragment is shown next.
        waitForRow(container, provider);
        tap(container, R.id.txtNewAppoint);
        tap(waitForRow(container, provider));
        return shown(container);
    }

    @Test
    public void bookingWithoutDateOrWithPastDateIsRefused() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearHouse);
        Activity container = next(panel);
        Fragment form = cleanerForm(container);
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.textViewRepair));
        assertEquals("Please select a date", waitForToast());
        tap(form.getView().findViewById(R.id.textDate));
        pickDate(-1);
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.textViewRepair));
        assertEquals("Please Do Not Select Past Date", waitForToast());
        // The same fragment instance is still shown, so neither refusal left the form.
        assertSame(form, shown(container));
    }

    @Test
    public void moverBookingWithoutLocationIsRefused() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearMover);
        Activity container = next(panel);
        Fragment form = bookingForm(container, "Swift Movers");
        // Only that some rates have loaded matters here, so any price with the RM prefix is
        // enough.
        waitUntil("the rates", () -> text(form, R.id.textPriceRange).startsWith("RM"));
        tap(form.getView().findViewById(R.id.textDate));
        pickDate(1);
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.txt_sendEnquiry));
        assertEquals("Please enter the location", waitForToast());
    }

    @Test
    public void bookingBeyondTheDailyLimitShowsTheServersRefusal() throws IOException {
        // Five jobs are created straight on the backend first, so the booking from the form is the
        // sixth and the server's refusal is what the toast shows.
        for (int i = 0; i < 5; i++) {
            post("tenant/cleaner_job_create.php", "tid=1&b_id=1&hc_id=1&date=1th+Jan+2030&slot=x&payment=Cash");
        }
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearHouse);
        Activity container = next(panel);
        Fragment form = cleanerForm(container);
        tap(form.getView().findViewById(R.id.textDate));
        pickDate(1);
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.textViewRepair));
        assertEquals("You have reached the maximum limit for today", waitForToast());
        // The refusal leaves the same form shown.
        assertSame(form, shown(container));
    }

    @Test
    public void moverWithWeightRatesOnlyIsBooked() {
        // Rewrites the mover's rates to a single weight rate of 80, so the form's price comes from
        // weight alone.
        post("movers/edit.php", "pm_id=1&staff=4&remark=Lorry+with+four+movers&total=50"
                + "&types[0]=weight&slots[0]=Below+500+kg&prices[0]=80");
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearMover);
        Activity container = next(panel);
        Fragment form = bookingForm(container, "Swift Movers");
        waitUntil("the price of the weight", () -> text(form, R.id.textPriceRange).equals("RM80.0"));
        tap(form.getView().findViewById(R.id.textLocation));
        // No controller is used here; the result is handed over directly and idle lets the form
        // update before the date is picked.
        Activity places = start(shadowOf(container).peekNextStartedActivityForResult().intent);
        type(places, android.R.id.text1, "Bangsar South");
        type(places, android.R.id.text2, ", Kuala Lumpur");
        tap(places, android.R.id.button1);
        shadowOf(container).receiveResult(shadowOf(container).getNextStartedActivityForResult().intent,
                shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        idle();
        tap(form.getView().findViewById(R.id.textDate));
        pickDate(3);
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.txt_sendEnquiry));
        assertEquals("Job created successfully", waitForToast());
        waitUntil("the appointment", () -> shown(container) instanceof BeforeConfirmedFragment);
        // The booked weight is the only weight rate the edit left.
        assertEquals("Below 500 kg", text(shown(container), R.id.textWeight));
    }

    @Test
    public void turnedServiceScreensCloseWithOneBack() {
        Activity panel = panel("A-10-01");
        tap(panel, R.id.linearPlumber);
        ActivityController<? extends Activity> plumber = nextScreen(panel);
        waitForRow(plumber.get(), "Flow Plumbing");
        // Recreate is done after the rows load, so the rebuilt screen starts with its data already
        // fetched once.
        plumber.recreate();
        idle();
        plumber.get().onBackPressed();
        assertTrue(plumber.get().isFinishing());
        tap(panel, R.id.txt_viewService);
        ActivityController<? extends Activity> services = nextScreen(panel);
        myServices(services.get());
        services.recreate();
        idle();
        services.get().onBackPressed();
        assertTrue(services.get().isFinishing());
    }

    @Test
    public void myServicesTurnedBeforeTheyLoadStillListEachKind() {
        Activity panel = panel("A-10-01");
        // Async task runnables are collected here instead of running, so the screen can be
        // recreated before its data has loaded.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        tap(panel, R.id.txt_viewService);
        ActivityController<? extends Activity> services = nextScreen(panel);
        services.recreate();
        idle();
        // Runs a copy of the list because running the loads may queue more of them.
        new ArrayList<>(loads).forEach(Runnable::run);
        // Restores the normal executor so the loads from here on run as usual.
        ShadowPausedAsyncTask.reset();
        ExpandableListView list = myServices(services.get());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // The rebuilt screen must load its groups without showing the no-internet toast.
        assertFalse(ShadowToast.showedToast(panel.getString(R.string.internet_not_working)));
    }
}
