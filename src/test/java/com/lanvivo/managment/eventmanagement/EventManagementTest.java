/*
 * Drives the event manager's screens under Robolectric against a test backend that is reset before
 * each test, then checks both what the screens show and what the server stores. Setup books the
 * 10th of the current month through the tenant endpoint, so each test finds one booking on that
 * day. The helpers chain openCalendar, dayCell, openDay, openBooking and detailView to get from
 * login to the booking's detail fragment. That fragment leaves frame_Container while the bill or
 * fault form is open and comes back afterwards. Server state is read back with post calls, and
 * MediaProvider answers the media query when a photo is picked.
 */
package com.lanvivo.managment.eventmanagement;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.eventmanagement.AddBillFragment;
import com.lanvivo.managment.DiffferentSections.eventmanagement.EventManagementActivity;
import com.lanvivo.managment.DiffferentSections.eventmanagement.ReportFaultyFragment;
import com.lanvivo.managment.DiffferentSections.eventmanagement.ViewEventActivity;
import com.lanvivo.managment.DiffferentSections.eventmanagement.ViewEventManageFragment;
import com.lanvivo.managment.LoginActivity;
import com.lanvivo.managment.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The event manager: the month calendar of bookings, a day's bookings, a booking's details, release, bill, fault, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EventManagementTest {
    /** The booking that the tenant makes for the 10th of this month (eid 2; the seed holds eid 1). */
    private Calendar bookedDay;

    @Before
    public void backend() throws Exception {
        // Reset runs before the booking is added, so each test sees the seed data plus this one
        // booking and nothing left over from an earlier test.
        TestBackend.ensureUp();
        TestBackend.reset();
        // Only the day of month is set, so the booking always falls in the month the calendar
        // opens on, whatever today's date is.
        bookedDay = Calendar.getInstance();
        bookedDay.set(Calendar.DAY_OF_MONTH, 10);
        // post takes alternating field names and values; the date goes in dd-MM-yyyy form from
        // dashed, the same form the day list later shows.
        JSONObject reply = post("tenant/event_add3.php", "tid", "1", "block", "A-10-01", "b_id", "1", "venue", "BBQ Pit",
                "guests", "12", "slot", "04:00 PM - 07:00 PM", "duration", "3 hours", "date", dashed(bookedDay), "time", "", "slot1", "BBQ Pit 1");
        assertEquals("success", reply.getString("message"));
    }

    @Test
    public void calendarShowsEachDaysCountAndTurnsTheMonth() {
        Activity manager = openCalendar();
        // Day 10 holds the one booking from setup, so its count is "1"; the empty count on day 11
        // shows that a day without bookings leaves the counter blank.
        assertEquals("1", countOn(manager, 10));
        assertEquals("", countOn(manager, 11));
        TextView title = manager.findViewById(R.id.currenttitle);
        showsArt(manager, R.id.previous);
        showsArt(manager, R.id.next);
        // The title changes asynchronously, so it is polled; the expected month is built by adding
        // one, e.g. a January calendar expects February, and December rolls over to January of the
        // next year through Calendar.add.
        tap(manager, R.id.next);
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        waitUntil("next month", () -> title.getText().toString().equals(monthTitle(month)));
        // After turning forward, day 10 belongs to a month with no bookings, so its counter is
        // empty.
        assertEquals("", countOn(manager, 10));
        // Two taps back from next month land on last month, hence the -2 applied to the already
        // advanced Calendar.
        tap(manager, R.id.previous);
        tap(manager, R.id.previous);
        month.add(Calendar.MONTH, -2);
        waitUntil("previous month", () -> title.getText().toString().equals(monthTitle(month)));
    }

    @Test
    public void tappingADayListsThatDaysBookings() {
        Activity manager = openCalendar();
        RecyclerView day = openDay(manager, 10);
        // openDay has already waited for exactly one row, so child 0 is the setup booking.
        View row = day.getChildAt(0);
        assertEquals("A-10-01", ((TextView) row.findViewById(R.id.txt_dateDefect)).getText().toString());
        assertEquals("BBQ Pit", ((TextView) row.findViewById(R.id.txt_defectName)).getText().toString());
        // The selected-date label uses the same dd-MM-yyyy form as the date posted in setup.
        assertEquals(dashed(bookedDay), ((TextView) manager.findViewById(R.id.date_selected)).getText().toString());
    }

    @Test
    public void bookingDetailsShowTheTenantsBooking() {
        Activity booking = openBooking(openCalendar());
        View shown = detailView(booking);
        assertEquals("A-10-01", text(shown, R.id.textBlock));
        assertEquals("BBQ Pit", text(shown, R.id.textVenue));
        assertEquals("12", text(shown, R.id.textGuest));
        assertEquals("3 hours", text(shown, R.id.textDuration));
        assertEquals("04:00 PM - 07:00 PM", text(shown, R.id.textSlot));
        // The detail screen shows the date as a two-digit day, a three-letter English month and a
        // four-digit year, unlike the dashed form of the list.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(bookedDay.getTime()), text(shown, R.id.textDateView));
        // An unreleased booking shows the release button and hides the released label.
        assertTrue(shown.findViewById(R.id.button_release).isShown());
        assertFalse(shown.findViewById(R.id.txt_release).isShown());
    }

    @Test
    public void releaseABookingReleasesItForTheTenantToo() throws Exception {
        Activity booking = openBooking(openCalendar());
        tap(detailView(booking).findViewById(R.id.button_release));
        assertEquals("The venue has been released", waitForToast());
        assertTrue(booking.isFinishing());
        // Index 1 is taken as the booking made in setup, which relies on the tenant's list putting
        // the seeded booking first.
        JSONObject tenants = post("tenant/event_list.php", "tid", "1", "b_id", "1").getJSONArray("list").getJSONObject(1);
        assertEquals("release", tenants.getString("status"));
    }

    @Test
    public void addABillForAnEvent() throws Exception {
        Activity booking = openBooking(openCalendar());
        tap(detailView(booking).findViewById(R.id.txtAddBill));
        // The bill form replaces the detail fragment in frame_Container and carries the booking's
        // venue over.
        Fragment bill = waitForFragment(booking, AddBillFragment.class);
        assertEquals("BBQ Pit", text(bill.getView(), R.id.textVenue));
        type(booking, R.id.editAmount, "150.00");
        type(booking, R.id.editRemark, "Cleaning");
        tap(booking, R.id.textDone);
        assertEquals("Bill added", waitForToast());
        // Waiting for the detail fragment again confirms that a successful bill returns to the
        // booking's details.
        waitForFragment(booking, ViewEventManageFragment.class);
        // Amount and remark are compared as strings, so "150.00" must come back from the server
        // with its two decimals.
        JSONObject event = managersEvent();
        assertEquals("150.00", event.getString("bill_amount"));
        assertEquals("Cleaning", event.getString("bill_remark"));
    }

    @Test
    public void reportAFaultyFacilityWithChargeAndPhoto() throws Exception {
        Activity booking = openBooking(openCalendar());
        tap(detailView(booking).findViewById(R.id.textViewRepair));
        Fragment fault = waitForFragment(booking, ReportFaultyFragment.class);
        type(booking, R.id.editAmount, "80");
        type(booking, R.id.editRemark, "Broken grill");
        attachPhoto(booking);
        // The Done tap goes through the fault fragment's own view so the lookup finds that
        // fragment's button.
        tap(fault.getView().findViewById(R.id.textDone));
        assertEquals("Fault reported", waitForToast());
        waitForFragment(booking, ViewEventManageFragment.class);
        JSONObject event = managersEvent();
        assertEquals("80", event.getString("fault_amount"));
        assertEquals("Broken grill", event.getString("fault_remark"));
        // Only the upload folder in the stored path is checked, since the file name is not fixed
        // by the test.
        assertTrue(event.getString("file").contains("/management/uploads/"));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        Activity manager = openCalendar();
        showsArt(manager, R.id.logoutImageView);
        tap(manager, R.id.logoutImageView);
        Intent started = shadowOf(manager).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(manager.isFinishing());
    }

    // Rules and refusals the jobs rest on.

    @Test
    public void billAndFaultRefuseWhatIsMissing() {
        Activity booking = openBooking(openCalendar());
        tap(detailView(booking).findViewById(R.id.txtAddBill));
        waitForFragment(booking, AddBillFragment.class);
        tap(booking, R.id.textDone);
        assertEquals("Please Enter Amount", waitForToast());
        // Back closes the bill form and brings back the detail fragment, whose repair link then
        // opens the fault form.
        tap(booking, R.id.Img_back);
        tap(detailView(booking).findViewById(R.id.textViewRepair));
        Fragment fault = waitForFragment(booking, ReportFaultyFragment.class);
        // The earlier "Please Enter Amount" toast is cleared so waitForToast cannot pass on the
        // old message.
        ShadowToast.reset();
        tap(fault.getView().findViewById(R.id.textDone));
        assertEquals("Please Enter Amount", waitForToast());
        // With an amount but no photo the refusal moves on to the image, so the fault form checks
        // the amount before the image.
        type(booking, R.id.editAmount, "80");
        ShadowToast.reset();
        tap(fault.getView().findViewById(R.id.textDone));
        assertEquals("Please Attach Image", waitForToast());
    }

    @Test
    public void releasingAnAlreadyReleasedBookingShowsTheServersRefusal() throws Exception {
        Activity booking = openBooking(openCalendar());
        // Releasing through the server first makes the app's own release request meet an already
        // released booking.
        post("event/release.php", "eid", "2");
        tap(detailView(booking).findViewById(R.id.button_release));
        assertEquals("No such booking", waitForToast());
        // On the server's refusal the booking screen stays open.
        assertTrue(!booking.isFinishing());
    }

    @Test
    public void aPickedPictureWithoutAFileIsNotAttached() {
        Activity booking = openBooking(openCalendar());
        tap(detailView(booking).findViewById(R.id.textViewRepair));
        Fragment fault = waitForFragment(booking, ReportFaultyFragment.class);
        type(booking, R.id.editAmount, "80");
        // A null path makes the media query return a row whose file column is null, so the picked
        // picture has no file behind it.
        ShadowContentResolver.registerProviderInternal("media", new MediaProvider(null));
        tap(booking, R.id.textAttach);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textPhoto));
        ShadowActivity.IntentForResult pick = shadowOf(booking).getNextStartedActivityForResult();
        // The picker result is delivered as a gallery would, with a content URI for the picked
        // image.
        shadowOf(booking).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        idle();
        ShadowToast.reset();
        tap(fault.getView().findViewById(R.id.textDone));
        // With no readable file nothing is attached, so Done is refused for the missing image even
        // though an amount is set.
        assertEquals("Please Attach Image", waitForToast());
    }

    @Test
    public void afterTurningTheScreenBackClosesTheBookingDetails() {
        Activity booking = openBooking(openCalendar());
        detailView(booking);
        // recreate rebuilds the activity as a screen turn does; idle lets the new instance and its
        // fragment come up.
        booking.recreate();
        idle();
        // The rebuilt instance is read from the activity's static field, since the test still
        // holds the old one.
        Activity turned = ViewEventActivity.mViewEventActivity;
        assertTrue(turned != booking);
        detailView(turned);
        tap(turned, R.id.Img_back);
        assertTrue(turned.isFinishing());
    }

    // Helpers.

    public static Activity openCalendar() {
        // The manager's login must land on EventManagementActivity, whose grid the rest of the
        // helper waits on.
        Activity manager = login(2, "events@mail.example", "event123");
        assertTrue(manager instanceof EventManagementActivity);
        GridView grid = manager.findViewById(R.id.calendergridview);
        // The grid counts as ready only once it has an adapter, laid-out children and a day number
        // in its first cell; before that, lookups by child would find empty cells.
        waitUntil("the month's bookings", () -> grid.getAdapter() != null && grid.getChildCount() > 0
                && !((TextView) grid.getChildAt(0).findViewById(R.id.calendar_day_gridcell)).getText().toString().isEmpty());
        return manager;
    }

    /** The cell of this month's day (days of the neighbouring months are skipped). */
    private static View dayCell(Activity manager, int day) {
        GridView grid = manager.findViewById(R.id.calendergridview);
        // Adapter items are strings that start with the day number and a dash and end with a
        // colour; only "-WHITE" cells belong to the shown month. Asking for day 1 matches "1-..."
        // but not "10-...", because the dash follows the number.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String cell = (String) grid.getAdapter().getItem(i);
            if (cell.startsWith(day + "-") && cell.endsWith("-WHITE")) {
                int at = i;
                // Children are indexed from the first visible position, so adapter position i maps
                // to child i minus getFirstVisiblePosition; the wait lasts until that child shows
                // the day number.
                waitUntil("the day's cell", () -> text(grid.getChildAt(at - grid.getFirstVisiblePosition()), R.id.calendar_day_gridcell).equals(String.valueOf(day)));
                return grid.getChildAt(i - grid.getFirstVisiblePosition());
            }
        }
        // A day not found in the shown month fails the test at once.
        throw new AssertionError("no day " + day);
    }

    /** The image is shown and has art to see. */
    private static void showsArt(Activity screen, int id) {
        // isShown also needs every ancestor to be visible, and a non-null drawable shows that an
        // image was actually set.
        assertTrue(screen.findViewById(id).isShown());
        assertNotNull(((ImageView) screen.findViewById(id)).getDrawable());
    }

    private static String countOn(Activity manager, int day) {
        // The count sits in its own label inside the day's cell and is blank for days with no
        // bookings.
        return ((TextView) dayCell(manager, day).findViewById(R.id.num_events_per_day)).getText().toString();
    }

    public static RecyclerView openDay(Activity manager, int day) {
        tap(dayCell(manager, day).findViewById(R.id.calendar_day_gridcell));
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        // The wait needs exactly one item and one child, so this helper fits only a day that holds
        // the single booking from setup.
        waitUntil("the day's bookings", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        return list;
    }

    private static Activity openBooking(Activity manager) {
        RecyclerView list = openDay(manager, 10);
        // Tapping the row starts ViewEventActivity, which next hands back.
        tap(list.getChildAt(0).findViewById(R.id.linearItem));
        Activity booking = next(manager);
        assertTrue(booking instanceof ViewEventActivity);
        // Toasts raised on the calendar are cleared, so each test's waitForToast sees only those
        // raised on the booking screen.
        ShadowToast.reset();
        return booking;
    }

    private static View detailView(Activity booking) {
        return waitForFragment(booking, ViewEventManageFragment.class).getView();
    }

    /** Attach → "photo" → the gallery hands back a picture, as Android's picker does. */
    private static void attachPhoto(Activity booking) throws Exception {
        // An 8 by 8 ARGB PNG is written to the app's files folder, so the picked URI leads to a
        // real, decodable file.
        File png = new File(booking.getFilesDir(), "fault.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver.registerProviderInternal("media", new MediaProvider(png.getAbsolutePath()));
        tap(booking, R.id.textAttach);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textPhoto));
        // The Photo choice must have started an activity for result; its intent is answered with
        // RESULT_OK so the fragment's result handler runs.
        ShadowActivity.IntentForResult pick = shadowOf(booking).getNextStartedActivityForResult();
        assertNotNull(pick);
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(booking).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // idle lets the app finish handling the result before the test taps Done.
        idle();
    }

    /** The media store's answer for the picked picture: its file path. */
    private static final class MediaProvider extends ContentProvider {
        private final String path;

        MediaProvider(String path) {
            this.path = path;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The query ignores the URI, projection and selection and returns one row in the DATA
            // column, holding the path given to the constructor, which may be null.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitForFragment(Activity activity, Class<T> type) {
        // A fragment counts as shown only once it sits in frame_Container, has a view and is
        // resumed, so that taps on it are handled.
        waitUntil(type.getSimpleName(), () -> {
            Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_Container);
            return type.isInstance(shown) && shown.getView() != null && shown.isResumed();
        });
        // The fragment is fetched again after the wait because the lambda cannot hand it out.
        return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_Container);
    }

    private static String dashed(Calendar day) {
        // Locale.ENGLISH keeps the digits fixed; day 10 of the third month prints as 10-03
        // followed by the four-digit year.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
    }

    private static String monthTitle(Calendar month) {
        // Android's DateFormat follows the locale the test runs in, so the expected title uses the
        // same locale as the app.
        return android.text.format.DateFormat.format("MMMM yyyy", month.getTime()).toString();
    }

    /** The tenant's booking as the manager's own list call gives it. */
    private static JSONObject managersEvent() throws Exception {
        // The booking from setup is found in the manager's list by eid 2, whatever its position
        // there.
        JSONArray list = post("event/list.php", "em_id", "1").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("eid").equals("2")) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("booking 2 not listed");
    }
}
