/*
 * Runs the security officer's flows under Robolectric against the test backend: walk-in visitors,
 * the current and past visitor lists, entry and exit with a photo, QR pass scans, the panic list,
 * intercom calls, tenant reply pushes and logout. Tests that need a visitor first create one
 * through the tenant's backend script with tenantRegistersVisitor. They then reach the screen
 * through securityHome and visitorScreen, which assert each activity's type on the way. List
 * contents are read with rowTexts, which lays out the list in the fragment shown in
 * frame_Container and joins every text with a trailing '|', so most list checks are substring
 * tests on one string. Camera and gallery results are fed back through the shadow of the activity
 * that asked for them, using PNG files the helpers write. Push messages are delivered by calling
 * the messaging service directly.
 */
package com.lanvivo.managment.security;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments.AfterVisitorEnterFragment;
import com.lanvivo.managment.DiffferentSections.security.QrCodeScannerFragment;
import com.lanvivo.managment.DiffferentSections.security.SecurityContainerActivity;
import com.lanvivo.managment.DiffferentSections.security.SecurityFirstActivity;
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvivo.managment.LoginActivity;
import com.lanvivo.managment.MyFirebaseMessagingService;
import com.lanvivo.managment.TestBackend;
import com.lanvivo.managment.utility.QRCodeReaderView;
import com.lanvivo.managment.visitor.TenantVisitorTest;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The security officer's jobs: walk-in visitors, the visitor list and history, a visitor's entry and exit, the QR
 *  pass, the panic list, the intercom, the tenant's reply and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Runs before every test so each starts from the same backend rows, such as the past visitor
     * and the attended panic alert that later tests expect.
     */
    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    @Test
    public void walkInVisitorWithPhotoIsAddedAndListed() throws Exception {
        Activity home = securityHome();
        tap(home, R.id.visitor_layout);
        tap(home, R.id.addVisitorCardView);
        Spinner blocks = home.findViewById(R.id.spinnerBlockUnit);
        // The unit spinner is filled from the backend, so choosing before it has entries would
        // select nothing.
        waitUntil("the units", () -> blocks.getAdapter() != null && blocks.getAdapter().getCount() > 0);
        choose(blocks, 0);
        // Position 3 is expected to be stored as pax "3", as the backend check below asserts.
        choose(home.findViewById(R.id.spinnerNoVisitor), 3);
        type(home, R.id.editVisitorName, "Ahmad Walk-In");
        type(home, R.id.editVisitorNumber, "880808-08-8888");
        type(home, R.id.editVisitorPlateNo, "WALK 88");
        tap(home, R.id.attachCardView);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textPhoto));
        // The photo choice starts a gallery request for a result. Answering it with a file Uri
        // stands in for the user's pick.
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(home, "walk-in.png"))));
        // The form keeps the picked file in its private mFile field. Waiting for it makes sure the
        // photo is in hand before submit.
        waitUntil("the photo", () -> ReflectionHelpers.getField(shown(home), "mFile") != null);
        tap(home, R.id.viewVisitorCardView);
        waitForToast("Visitor added, the tenant has been notified");

        // The same card first submitted the form; this second tap opens the visitor menu.
        tap(home, R.id.viewVisitorCardView);
        Activity menu = next(home);
        tap(menu, R.id.textVisitor);
        Activity list = next(menu);
        waitUntil("the visitor in the list", () -> rowTexts(list).contains("WALK 88"));
        // The new walk-in is expected first in the officer's list, with the chosen pax and unit.
        // Its stored file must end in ".png", so the uploaded photo kept its type.
        JSONObject visitor = post("security/list.php", "so_id", "1").getJSONArray("visitors").getJSONObject(0);
        assertEquals("3", visitor.getString("pax"));
        assertEquals("A-10-01", visitor.getString("block"));
        assertTrue(post("security/detail.php", "so_id", "1", "v_id", visitor.getString("v_id"))
                .getJSONObject("detail").getString("file").endsWith(".png"));
    }

    @Test
    public void currentVisitorsAreListedSearchedAndRefreshed() throws Exception {
        tenantRegistersVisitor("Siti Aminah", "910101-01-0001", "JKL 111");
        tenantRegistersVisitor("Raj Kumar", "920202-02-0002", "MNO 222");
        Activity list = visitorScreen(R.id.textVisitor);
        waitUntil("the visitors", () -> rowTexts(list).contains("JKL 111") && rowTexts(list).contains("MNO 222"));
        // The plate of the past visitor from the seeded history must not appear among current
        // visitors.
        assertFalse(rowTexts(list).contains("WXY 1234"));
        // A lowercase search for "mno" must still match plate MNO 222 and hide JKL 111, so
        // matching ignores case. The ID number of the matched row stays visible.
        type(list, R.id.editSearch, "mno");
        waitUntil("the search", () -> !rowTexts(list).contains("JKL 111"));
        assertTrue(rowTexts(list).contains("920202-02-0002"));
        // Clearing the search brings back the full list without reloading it by hand.
        tap(list, R.id.imageCross);
        waitUntil("every visitor again", () -> rowTexts(list).contains("JKL 111") && rowTexts(list).contains("MNO 222"));
        // This visitor is added after the list loaded, so it can only show up through the refresh
        // below.
        tenantRegistersVisitor("Mei Ling", "930303-03-0003", "PQR 333");
        // a pull on the list ends, once its spinner has slid in, in the listener the screen registered
        ((SwipeRefreshLayout.OnRefreshListener) shown(list)).onRefresh();
        waitUntil("the refreshed list", () -> rowTexts(list).contains("PQR 333") && rowTexts(list).contains("JKL 111"));
    }

    @Test
    public void visitorDetailRecordsEntryWithPhotoThenExitAndSuspect() throws Exception {
        tenantRegistersVisitor("Siti Aminah", "910101-01-0001", "JKL 111");
        Activity screen = visitorScreen(R.id.textVisitor);
        waitUntil("the visitor", () -> rowTexts(screen).contains("JKL 111"));
        tap(rows(screen.findViewById(R.id.recyclerSecurity)).get(0));
        waitUntil("the details", () -> "Siti Aminah".equals(text(screen, R.id.textName)));
        // Before an entry is recorded there is no photo, so the button to view one is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.view_attached_photo_button).getVisibility());

        enterWithPhoto(screen);
        assertFalse(text(screen, R.id.textEnterTime).isEmpty());

        tap(screen, R.id.textExit);
        waitForToast("Exit recorded");
        assertFalse(text(screen, R.id.textExitTime).isEmpty());
        tap(screen, R.id.textSuspect);
        waitForToast("Visitor Siti Aminah reported as suspect");
        // After the entry the photo button is shown and opens a viewer whose imageUrl extra points
        // to the PNG taken at entry.
        tap(screen, R.id.view_attached_photo_button);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("imageUrl").endsWith(".png"));
    }

    @Test
    public void recordedEntryShowsInTheTenantsVisitorPopup() throws Exception {
        tenantRegistersVisitor("Siti Aminah", "910101-01-0001", "JKL 111");
        Activity home = securityHome();
        Activity screen = visitorScreen(home, R.id.textVisitor);
        waitUntil("the visitor", () -> rowTexts(screen).contains("JKL 111"));
        View row = rows(screen.findViewById(R.id.recyclerSecurity)).get(0);
        tap(row);
        waitUntil("the details", () -> "Siti Aminah".equals(text(screen, R.id.textName)));
        enterWithPhoto(screen);
        String entered = text(screen, R.id.textEnterTime);
        // Going back keeps the officer's home activity so the logout tile can be tapped without a
        // new login.
        home.onBackPressed(); // back at the officer's home tiles
        idle();
        tap(home, R.id.logoutImageView);
        // Each call removes one started intent from the application's queue. Draining it means
        // later reads see only what the tenant's session starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens that the officer's session opened, up to the login screen
        }
        AppCompatActivity visitors = TenantVisitorTest.visitorList();
        View name = TenantVisitorTest.row(visitors, 1).findViewById(R.id.textVisitorName);
        tap(name);
        View pass = ShadowDialog.getLatestDialog().findViewById(R.id.commonVisitorQrCode);
        tap(pass);
        View times = waitForFragment(visitors, AfterVisitorEnterFragment.class).getView();
        // The tenant's pass must show the exact entry time string the officer's screen showed, and
        // no exit section, since no exit was recorded.
        waitUntil("the entry time", () -> entered.equals(text(times, R.id.textEnterTime)));
        assertTrue(times.findViewById(R.id.textEnterTime).isShown());
        assertFalse(times.findViewById(R.id.linearExitLayout).isShown());
    }

    @Test
    public void scannedPassOfAVisitorWhoHasLeftShowsTheExitTime() throws Exception {
        String visitorId = tenantRegistersVisitor("Siti Aminah", "910101-01-0001", "JKL 111");
        // the officer at the gate recorded the entry and the exit
        post("security/entry.php", "so_id", "1", "v_id", visitorId, "enter", "10:05 AM");
        // Entry and exit are recorded straight through the backend so the scan below finds a
        // visitor who has already left.
        post("security/exit.php", "so_id", "1", "v_id", visitorId, "exit", "11:40 AM");
        Activity scanner = visitorScreen(R.id.textScanBarCode);
        // A pass reads as parts joined by underscores: the text before, the visitor id, today's
        // date as yyyyMMdd, and the text after. For id 7 it begins "abc_7_" and then today's date.
        scan(scanner, "abc_" + visitorId + "_" + today("yyyyMMdd") + "_abc");
        waitUntil("the visitor", () -> "Siti Aminah".equals(text(scanner, R.id.textName)));
        assertEquals("11:40 AM", text(scanner, R.id.textExitTime));
        assertTrue(scanner.findViewById(R.id.textExitTime).isShown());
        // Because the visitor has left, the exit time is shown and the Exit button is hidden.
        assertFalse(scanner.findViewById(R.id.textExit).isShown());
    }

    @Test
    public void historyListsPastVisitorsAndOpensOne() {
        Activity history = visitorScreen(R.id.textHistory);
        waitUntil("the past visitor", () -> rowTexts(history).contains("WXY 1234"));
        tap(rows(history.findViewById(R.id.recyclerSecurity)).get(0));
        waitUntil("the details", () -> "Lim Ah Kow".equals(text(history, R.id.textName)));
        assertEquals("700303-07-1111", text(history, R.id.textIdentification));
        // The past visitor has a stored photo, so the photo button is visible here, unlike for a
        // visitor who has not entered yet.
        assertEquals(View.VISIBLE, history.findViewById(R.id.view_attached_photo_button).getVisibility());
    }

    @Test
    public void todaysQrPassOpensTheVisitor() throws Exception {
        String visitorId = tenantRegistersVisitor("Siti Aminah", "910101-01-0001", "JKL 111");
        Activity scanner = visitorScreen(R.id.textScanBarCode);
        scan(scanner, "abc_" + visitorId + "_" + today("yyyyMMdd") + "_abc");
        waitUntil("the visitor", () -> "Siti Aminah".equals(text(scanner, R.id.textName)));
        assertEquals("JKL 111", text(scanner, R.id.textPlateNo));
    }

    @Test
    public void panicListShowsTheTenantsAlert() throws Exception {
        post("v2/panic_add.php", "tid", "1", "b_id", "1");
        Activity panic = visitorScreen(R.id.textPanic);
        // The list must hold both the alert just raised for tenant 1 and the alert from the reset
        // data.
        waitUntil("the alerts", () -> rowTexts(panic).contains("Demo Tenant") && rowTexts(panic).contains("Tan Wei Ming"));
        // The trailing '|' shows that the unit and address fill one whole TextView.
        assertTrue(rowTexts(panic).contains("A-10-01/ Block A, Level 10, Unit 01, Harbour Residence|"));
        assertTrue(rowTexts(panic).contains("attended"));
    }

    @Test
    public void intercomCallsTheChosenTenant() throws Exception {
        // A second client with user id "t1" stands in for the tenant's phone. Its listener
        // collects incoming calls so the test can answer one.
        SinchClient tenantPhone = Sinch.getSinchClientBuilder().context(RuntimeEnvironment.getApplication()).userId("t1").build();
        List<Call> incoming = new ArrayList<>();
        tenantPhone.getCallClient().addCallClientListener((client, call) -> incoming.add(call));
        tenantPhone.start();
        Activity home = securityHome();
        tap(home, R.id.intercom_layout);
        Spinner units = home.findViewById(R.id.unit_spinner);
        waitUntil("the units", () -> units.getAdapter() != null);
        // Unit position 1 is expected to be A-10-01, as the wait below checks.
        choose(units, 1);
        idle();
        tap(home, R.id.submit_button);
        waitUntil("the tenant", () -> text(home, R.id.unit_no_value).equals("A-10-01")
                && rowTexts(home, R.id.tenant_list_recycler).contains("demo_tenant@mail.example"));
        tap(rows(home.findViewById(R.id.tenant_list_recycler)).get(0));
        Activity call = next(home);
        waitUntil("the tenant's phone ringing", () -> !incoming.isEmpty());
        // The call carries a header telling the tenant it comes from the security officer.
        assertEquals("security_officer", incoming.get(0).getHeaders().get("headers_msg"));
        assertEquals(call.getString(R.string.ringing), text(call, R.id.call_status));
        // Answering from the tenant's side must change the caller's status from ringing to
        // connected.
        incoming.get(0).answer();
        idle();
        assertEquals(call.getString(R.string.connected), text(call, R.id.call_status));
        tap(call, R.id.end_call);
        waitUntil("the call logged", call::isFinishing);
        JSONArray calls = post("intercom/tenant_calls.php", "tid", "1").getJSONArray("incoming");
        // The tenant's incoming call log must hold two calls, the second being this one from the
        // security officer.
        assertEquals(2, calls.length());
        assertEquals("security_officer", calls.getJSONObject(1).getString("username"));
    }

    @Test
    public void tenantsApprovalShowsItsDialogAndOpensTheVisitor() throws Exception {
        Activity home = securityHome();
        // The visitor is created by the officer's own script, and the tenant's reply is posted
        // before the push, so the record already carries the reply when View opens it.
        String visitorId = post("security/visitor_add.php", "so_id", "1", "block", "A-10-01", "b_id", "1",
                "name", "Ahmad", "id_number", "880808-08-8888", "car_plate", "WALK 88", "pax", "1",
                "date", today("yyyy/MM/dd"), "time", "09:00 AM").getJSONObject("detail").getString("v_id");
        assertEquals("success", post("tenant/visitor_reply.php", "tid", "1", "v_id", visitorId, "reply", "0")
                .getString("message"));
        Map<String, String> push = new HashMap<>();
        push.put("type", "visitor_reply");
        push.put("message", "Visitor Ahmad Approved by A-10-01");
        push.put("vid", visitorId);
        // The push is handed to a service built by Robolectric. The idle lets the activity that
        // the service starts be queued.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        idle();
        Activity dialog = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView view = ShadowDialog.getLatestDialog().findViewById(R.id.textOkClick);
        assertEquals("Visitor Ahmad Approved by A-10-01",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headingText)).getText().toString());
        // An approval offers a View button; a rejection offers only Ok.
        assertEquals("View", view.getText().toString());
        tap(view);
        Activity visitor = next(dialog);
        waitUntil("the visitor", () -> "Ahmad".equals(text(visitor, R.id.textName)));
        assertEquals("WALK 88", text(visitor, R.id.textPlateNo));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        Activity home = securityHome();
        tap(home, R.id.logoutImageView);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(com.lanvivo.managment.CommonObject.preferences.getBoolean("LOGIN", false));
    }

    // ---- rules and refusals ----

    @Test
    public void walkInFormAsksForEachMissingField() {
        Activity home = securityHome();
        tap(home, R.id.visitor_layout);
        tap(home, R.id.addVisitorCardView);
        tap(home, R.id.viewVisitorCardView);
        // Each submit reports only the first missing field, in this order: name, identification
        // number, plate, number of visitors, then image. Filling the fields one at a time walks
        // through every message.
        waitForToast("Please Enter Name");
        type(home, R.id.editVisitorName, "Ahmad");
        tap(home, R.id.viewVisitorCardView);
        waitForToast("Please Enter Identification No.");
        type(home, R.id.editVisitorNumber, "880808-08-8888");
        tap(home, R.id.viewVisitorCardView);
        waitForToast("Please Enter Plate No.");
        type(home, R.id.editVisitorPlateNo, "WALK 88");
        tap(home, R.id.viewVisitorCardView);
        waitForToast("Please Number Of Visitor");
        choose(home.findViewById(R.id.spinnerNoVisitor), 1);
        idle();
        tap(home, R.id.viewVisitorCardView);
        waitForToast("Please Select Image");
    }

    @Test
    public void qrPassesOfAnotherDayOrOfNoVisitorAreRefused() throws Exception {
        String visitorId = tenantRegistersVisitor("Siti Aminah", "910101-01-0001", "JKL 111");
        Activity scanner = visitorScreen(R.id.textScanBarCode);
        // 86400000 ms is one day, so this is yesterday's date in the pass format, which must be
        // refused.
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
        scan(scanner, "abc_" + visitorId + "_" + yesterday + "_abc");
        waitForToast("QR Code Not Allowed");
        // The next scan gives the same toast text, so the old toast is cleared first; otherwise
        // the wait would pass on it.
        ShadowToast.reset();
        scan(scanner, "not a pass");
        waitForToast("QR Code Not Allowed");
        // A pass in the right form for today but with an id that has no visitor gives a different
        // message.
        scan(scanner, "abc_999_" + today("yyyyMMdd") + "_abc");
        waitForToast("No such visitor");
        // After the refusals the scanner fragment is still the one shown.
        assertTrue(shown(scanner) instanceof QrCodeScannerFragment);
    }

    @Test
    public void intercomNeedsAUnitAndATenantWhoseIntercomIsOn() {
        Activity home = securityHome();
        tap(home, R.id.intercom_layout);
        Spinner units = home.findViewById(R.id.unit_spinner);
        waitUntil("the units", () -> units.getAdapter() != null);
        tap(home, R.id.submit_button);
        // Submitting before a unit is chosen gives the prompt from the app's string resources.
        waitForToast(home.getString(R.string.plz_select_unit_no_first));
        choose(units, 3);
        idle();
        tap(home, R.id.submit_button);
        // Unit position 3 is B-05-02, whose tenant has the intercom off. The unit is shown but its
        // tenant list stays empty, so rowTexts returns "".
        waitForToast("The tenant has switched the intercom off");
        assertEquals("B-05-02", text(home, R.id.unit_no_value));
        assertEquals("", rowTexts(home, R.id.tenant_list_recycler));
    }

    @Test
    public void tenantsRejectionShowsOnlyOk() throws Exception {
        securityHome();
        Map<String, String> push = new HashMap<>();
        push.put("type", "visitor_reply");
        push.put("message", "Visitor Ahmad Rejected by A-10-01");
        push.put("vid", "1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        idle();
        Activity dialog = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.textOkClick);
        assertEquals("Ok", ok.getText().toString());
        tap(ok);
        // Tapping Ok on a rejection dialog must start no activity.
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Logs in as the seeded security officer and lands on the two tiles (visitor, intercom). */
    static Activity securityHome() {
        Activity home = login(3, "security@mail.example", "security123");
        assertTrue(home instanceof Security_First_New_Section_Activity);
        return home;
    }

    /** From the officer's home: the visitor tile, "view visitors", then the menu entry with the given id. */
    static Activity visitorScreen(int entry) {
        // Each call logs in again. Use the overload below to keep the home activity for later back
        // presses or logout.
        return visitorScreen(securityHome(), entry);
    }

    /**
     * Taps the visitor tile, then the view-visitors card, then the menu entry. The type checks
     * make a wrong path fail here rather than in later lookups.
     */
    static Activity visitorScreen(Activity home, int entry) {
        tap(home, R.id.visitor_layout);
        tap(home, R.id.viewVisitorCardView);
        Activity menu = next(home);
        assertTrue(menu instanceof SecurityFirstActivity);
        tap(menu, entry);
        Activity screen = next(menu);
        assertTrue(screen instanceof SecurityContainerActivity);
        return screen;
    }

    /** Taps Enter on the visitor's screen and takes the photo it asks for with the camera app; the entry is recorded. */
    static void enterWithPhoto(Activity screen) throws Exception {
        // The camera app must be registered before Enter is tapped, since the screen looks for
        // one.
        installCameraApp();
        tap(screen, R.id.textEnter);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's path has its leading "/external_files/" removed and is resolved under
        // external storage; for example "/external_files/a/b.jpg" becomes "a/b.jpg" there. The PNG
        // is copied to that place before the result is delivered.
        File picture = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external_files/", ""));
        Files.copy(png(screen, "capture.png").toPath(), picture.toPath());
        // The result carries no data, because the screen is expected to read the photo from the
        // path it chose.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        waitForToast("Entry recorded");
    }

    /** Hands the scanner the text read from a pass, as its camera view does. */
    static void scan(Activity scanner, String text) {
        QRCodeReaderView camera = scanner.findViewById(R.id.qrView);
        // Reads the listener from the view's private mOnQRCodeReadListener field and calls it with
        // no points. The idle lets the work it posts run.
        QRCodeReaderView.OnQRCodeReadListener listener = ReflectionHelpers.getField(camera, "mOnQRCodeReadListener");
        listener.onQRCodeRead(text, new PointF[0]);
        idle();
    }

    /** A camera app on the device, as the visitor screen looks for one; the public Pictures folder lies in the
     *  external storage, as on a device. */
    static void installCameraApp() throws Exception {
        // Sets the public directory to the external storage root, so folders under it resolve
        // inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
        packages.addActivityIfNotPresent(camera);
        // Without CATEGORY_DEFAULT the filter would not match implicit activity starts, so the
        // capture intent would not resolve to this activity.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
    }

    static Fragment shown(Activity activity) {
        // The idle first lets pending fragment transactions commit. The result is null if no
        // fragment is in frame_Container.
        idle();
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_Container);
    }

    static String today(String pattern) {
        // Uses the default time zone, the same clock the scans and registrations compare against.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The tenant of A-10-01 registers a visitor for today, as the tenant's visitor screen does; returns its id. */
    static String tenantRegistersVisitor(String name, String idNumber, String plate) throws Exception {
        JSONObject reply = post("tenant/visitor_add.php", "tid", "1", "block", "A-10-01", "b_id", "1",
                "name", name, "date", today("yyyy/MM/dd"), "time", "10:00 AM", "id_number", idNumber, "pax", "2", "car_plate", plate);
        // Asserting success here makes a failed registration fail at the cause, not later in the
        // screen checks.
        assertEquals("success", reply.getString("message"));
        return reply.getJSONObject("detail").getString("v_id");
    }

    /** Lays the list out as the screen does and returns its rows. */
    static List<View> rows(RecyclerView list) {
        // Measures exactly at 1080 by 4000 pixels and then lays out, so rows are bound. Only rows
        // that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** A small PNG written under the app's files dir, as a gallery or camera would hand it over. */
    static File png(Activity activity, String name) throws Exception {
        // Writes a 40 by 30 solid blue bitmap as PNG, replacing any file of the same name. The
        // quality 100 is ignored for lossless PNG.
        File file = new File(activity.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts of the rows that the list in the screen's container shows. */
    static String rowTexts(Activity activity) {
        return rowTexts(activity, R.id.recyclerSecurity);
    }

    static String rowTexts(Activity activity, int listId) {
        View root = shown(activity).getView();
        // A missing view or list, or a list without an adapter, gives "". The intercom refusal
        // test relies on that.
        RecyclerView list = root == null ? null : root.findViewById(listId);
        StringBuilder texts = new StringBuilder();
        if (list != null && list.getAdapter() != null) {
            // For example, a row with the texts "JKL 111" and "Siti" adds "JKL 111|Siti|".
            for (View row : rows(list)) {
                collect(row, texts);
            }
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Walks depth first in child order. TextView subclasses such as Button and EditText are
        // included, and views that are neither TextView nor ViewGroup add nothing.
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void waitForToast(String text) {
        // String.valueOf turns a missing toast into "null", so the check just fails and keeps
        // waiting instead of throwing.
        waitUntil("the alert \"" + text + "\"", () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
