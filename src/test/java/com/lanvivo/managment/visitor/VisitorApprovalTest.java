/*
 * Robolectric tests of the tenant's answer to a visitor the guard registered. Setup resets the
 * backend and registers Ahmad Zaki through the guard's endpoint, keeping the assigned v_id. Each
 * test logs in and then delivers the visitor_add push by calling
 * MyFirebaseMessagingService.onMessageReceived directly. Tests that leave isAppWentToBg alone
 * expect a TransParentNotificationActivity with a yes/no dialog. Tests that set it to false expect
 * a notification whose intent leads through login to the property list. reply() reads the tenant's
 * recorded answer back from the backend.
 */
package com.lanvivo.managment.visitor;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.james.Questmanagement.R;
import com.lanvivo.managment.MyFirebaseMessagingService;
import com.lanvivo.managment.TestBackend;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.PropertyListActivity;
import com.lanvivo.managment.notificationutil.TransParentNotificationActivity;
import com.lanvivo.managment.notificationutil.visitorapproval.ContainerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A visitor at the door: the guard's visitor_add push, the tenant's approval or rejection. */
@RunWith(RobolectricTestRunner.class)
public class VisitorApprovalTest {
    /**
     * The push, the detail checks and reply() all use this id, so they refer to the same visitor
     * record.
     */
    private String visitorId;

    @Before
    public void backend() throws Exception {
        TestBackend.ensureUp();
        TestBackend.reset();
        // The guard registers a walk-in visitor for the tenant's unit (the backend then pushes visitor_add to the tenant).
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // The date goes out as today in yyyy/MM/dd, so the visitor is for the current day. The id
        // comes from the reply's detail object.
        visitorId = post("security/visitor_add.php", "so_id=1&b_id=1&name=Ahmad%20Zaki&id_number=660606-06-6666"
                + "&car_plate=PQR%20808&pax=1&date=" + today + "&time=11:00AM").getJSONObject("detail").getString("v_id");
    }

    @Test
    public void visitorPushDialogViewThenApprove() throws Exception {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        // started clears the screens login launched, runs the push and returns the intent it
        // starts; start then launches that screen, which shows the dialog.
        Activity dialogScreen = start(started(TransParentNotificationActivity.class, () -> visitorPush()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textYesClick));
        // The yes button leads to the ContainerActivity detail, which next returns.
        Activity detail = next(dialogScreen);
        assertTrue(detail instanceof ContainerActivity);
        // The detail loads its data asynchronously, so the test polls until the name appears.
        waitUntil("the visitor's detail", () -> "Ahmad Zaki".equals(text(detail.getWindow().getDecorView(), R.id.textName)));
        assertEquals("PQR 808", text(detail.getWindow().getDecorView(), R.id.textPlateNo));
        ShadowToast.reset();
        tap(detail, R.id.approveTextView);
        assertEquals("Visitor approved", waitForToast());
        assertTrue(detail.isFinishing());
        // The approval must be stored by the backend, not only shown in the toast.
        assertEquals("approved", reply());
    }

    @Test
    public void backKeyOnTheVisitorDetailClosesIt() {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        Activity dialogScreen = start(started(TransParentNotificationActivity.class, () -> visitorPush()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textYesClick));
        Activity detail = next(dialogScreen);
        waitUntil("the visitor's detail", () -> "Ahmad Zaki".equals(text(detail.getWindow().getDecorView(), R.id.textName)));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void dialogRejectConfirmsAndBackendHoldsTheRejection() throws Exception {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        Activity dialogScreen = start(started(TransParentNotificationActivity.class, () -> visitorPush()));
        ShadowToast.reset();
        // Rejecting from the dialog answers at once, without opening the detail screen, and the
        // dialog screen then finishes.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textNoClick));
        assertEquals("Rejected SuccessFully", waitForToast());
        assertTrue(dialogScreen.isFinishing());
        assertEquals("rejected", reply());
    }

    @Test
    public void notificationWhileAppClosedOpensLoginThenPropertyListDialogReject() throws Exception {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        // With the flag false, the service posts a notification instead of starting the dialog
        // screen, as the notification check below shows.
        MyFirebaseMessagingService.isAppWentToBg = false; // the app's process has ended since
        Application app = RuntimeEnvironment.getApplication();
        visitorPush();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Visitor Ahmad Zaki is at the gate", shadowOf(notification).getContentText());
        // The notification's PendingIntent holds the login screen's intent. Starting it replays
        // what tapping the notification does.
        Activity login = start(shadowOf(notification.contentIntent).getSavedIntent());
        Activity properties = next(login); // the saved login logs in again
        assertTrue(properties instanceof PropertyListActivity);
        ShadowToast.reset();
        // The property list shows the visitor dialog itself, and its reject toast differs from the
        // one on the dialog screen.
        tap(shownDialogView(R.id.textNoClick));
        assertEquals("Visitor rejected", waitForToast());
        assertEquals("rejected", reply());
    }

    @Test
    public void notificationOfTheSecondVisitorOpensThatVisitor() throws Exception {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        MyFirebaseMessagingService.isAppWentToBg = false; // the app's process has ended since
        // Both pushes are expected to use notification id 0, so the later one is read back. Its
        // intent must open Ahmad Zaki rather than the visitor of the first push.
        visitorPush("1", "Visitor Lim Ah Kow is at the gate");
        visitorPush();
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        Activity properties = next(start(shadowOf(notification.contentIntent).getSavedIntent()));
        View view = shownDialogView(R.id.textYesClick);
        tap(view);
        Activity detail = next(properties);
        waitUntil("the visitor's detail", () -> "Ahmad Zaki".equals(text(detail.getWindow().getDecorView(), R.id.textName)));
        assertEquals("PQR 808", text(detail.getWindow().getDecorView(), R.id.textPlateNo));
    }

    // ---- helpers ----

    /** The view with that id in the latest shown dialog that has one. */
    static View shownDialogView(int id) {
        // Shown dialogs stay in the list after they are dismissed, so the search runs from newest
        // to oldest and skips those no longer showing.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        // The assertion error names the missing view id when no showing dialog has it.
        throw new AssertionError("no dialog shows view " + id);
    }

    /** The push the backend sends the tenant when the guard registers a visitor for its unit. */
    void visitorPush() {
        // The message matches the name registered in setup, and the id is the one the backend
        // assigned to that visitor.
        visitorPush(visitorId, "Visitor Ahmad Zaki is at the gate");
    }

    static void visitorPush(String id, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "visitor_add");
        data.put("vid", id);
        data.put("message", message);
        // The service is built and created with Robolectric and given a data-only message, as FCM
        // would deliver it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** Runs the action and returns the intent of the screen of that type which the app then starts. */
    static Intent started(Class<? extends Activity> type, Runnable action) {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes each queued intent, so this empty loop drains the queue.
        // Any intent found afterwards was started by the action.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the action
        }
        action.run();
        // peek leaves the intent queued so that the next call takes it. The wait covers starts
        // that happen after the action returns.
        waitUntil(type.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The first screen started must be of the requested class; any other fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The tenant's reply as the backend holds it, read through the visitor detail endpoint. */
    String reply() throws Exception {
        // The reply is read through the visitor detail endpoint for tenant 1 and the visitor from
        // setup.
        return post("security/detail.php", "tid=1&v_id=" + visitorId).getJSONObject("detail").getString("reply");
    }
}
