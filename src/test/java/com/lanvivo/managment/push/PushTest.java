/*
 * Hands data-only messages to the app's messaging service and checks what follows: screens started
 * with FLAG_ACTIVITY_NEW_TASK, notifications posted, dialogs shown and the call client started.
 * push builds a RemoteMessage from key and value pairs and gives it to a newly created service,
 * then lets pending work run; started drains the application's queue of started activities into
 * startedScreens and takes out the requested type. Each test first clears static fields the app
 * keeps, to stand for a fresh process. Foreground cases log in before the push; background cases
 * push first, then follow the notification's intent through the login screen.
 */
package com.lanvivo.managment.push;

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
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.LoginActivity;
import com.lanvivo.managment.MyFirebaseMessagingService;
import com.lanvivo.managment.SplashActivity;
import com.lanvivo.managment.TestBackend;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.PropertyListActivity;
import com.lanvivo.managment.DiffferentSections.security.SecurityContainerActivity;
import com.lanvivo.managment.baseutility.dialogsutil.NotificationActivity;
import com.lanvivo.managment.callutility.IncomingCallActivity;
import com.lanvivo.managment.notificationutil.NotificationStrings;
import com.lanvivo.managment.notificationutil.TransParentNotificationActivity;
import com.lanvivo.managment.notificationutil.visitorapproval.ContainerActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pushes handed to the app's messaging service, and the AlarmReact receiver that the manifest registers for its broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Intents drained from the application's queue but not yet asked for. They stay across started
     * calls in one test, so an intent drained while looking for another type is still found later,
     * as when the splash and incoming call screens are started by one push.
     */
    private final List<Intent> startedScreens = new ArrayList<>();

    @Before
    public void freshProcess() {
        TestBackend.ensureUp();
        TestBackend.reset();
        // The app keeps these in static fields, which a new process starts without.
        NotificationStrings.mNotificationStrings = null;
        // Both flags are reset to false before every test.
        MyFirebaseMessagingService.isAppWentToBg = false;
        NotificationActivity.isAppWentToBg = false;
        // The call client is cleared here and then checked after a call push, so a started client
        // can only come from this test.
        CommonObject.mSinchClient = null;
        CommonObject.incoming_call = null;
        CommonObject.notified_incoming_Call = false;
        CommonObject.engaged = false;
    }

    @Test
    public void panicOpensTheAlarmScreenWithItsMessage() {
        login(3, "security@mail.example", "security123");
        // The custom value reaches the alarm screen as srValue in its bundle; a panic push without
        // custom starts nothing.
        push("type", "panic", "message", "Panic at A-10-01", "custom", "7");
        Intent alarm = started(NotificationActivity.class);
        assertEquals("7", alarm.getBundleExtra("bundle").getString("srValue"));
        // The started intent is launched to check the screen it opens, whose OK tap then finishes
        // it.
        Activity screen = start(alarm);
        assertEquals("Panic at A-10-01", text(screen, R.id.headingText));
        tap(screen, R.id.textOkClick);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void announcementPostsANotification() {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        // vid is included because an announcement without it posts no notification.
        push("type", "announcement", "message", "Lift B is under maintenance", "vid", "2");
        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Lift B is under maintenance", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void visitorAtTheDoorInFrontOpensTheVisitorDialog() {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        push("type", "visitor_add", "vid", "1", "message", "Lim Ah Kow is at the gate");
        // A transparent activity is started to host the visitor dialog.
        Activity dialogScreen = start(started(TransParentNotificationActivity.class));
        Dialog dialog = shownDialog();
        assertEquals("Visitor at your doorstep", ((TextView) dialog.findViewById(R.id.headingText)).getText().toString());
        tap(dialog.findViewById(R.id.textYesClick));
        assertEquals(ContainerActivity.class.getName(), shadowOf(dialogScreen).getNextStartedActivity().getComponent().getClassName());
        // The visitor id from the push is kept in the NotificationStrings singleton, which the
        // setup clears.
        assertEquals("1", NotificationStrings.getInstance().getvVisitorId());
    }

    @Test
    public void visitorAtTheDoorInBackgroundNotifiesAndOpensTheDialogAfterLogin() {
        // With no login the app posts a notification instead of starting a screen.
        push("type", "visitor_add", "vid", "1", "message", "Lim Ah Kow is at the gate");
        grantPermissions();
        // The notification's intent opens the login screen, and the dialog appears only after the
        // tenant signs in.
        Activity login = start(tapNotification());
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.userEdittext, "demo_tenant@mail.example");
        type(login, R.id.passwordEdittext, "DEMO_PASSWORD");
        tap(login, R.id.submitCodeButton);
        assertTrue(next(login) instanceof PropertyListActivity);
        Dialog dialog = shownDialog();
        // After login the heading says "at the doorstep", where the foreground dialog says "at
        // your doorstep".
        assertEquals("Visitor at the doorstep", ((TextView) dialog.findViewById(R.id.headingText)).getText().toString());
        assertEquals("1", NotificationStrings.getInstance().getvVisitorId());
    }

    @Test
    public void visitorReplyInFrontShowsItAndViewOpensTheVisitor() {
        login(3, "security@mail.example", "security123");
        push("type", "visitor_reply", "vid", "1", "message", "Visitor Approved by A-10-01");
        Activity dialogScreen = start(started(TransParentNotificationActivity.class));
        Dialog dialog = shownDialog();
        assertEquals("Visitor Approved by A-10-01", ((TextView) dialog.findViewById(R.id.headingText)).getText().toString());
        tap(dialog.findViewById(R.id.textOkClick));
        // OK opens the security screen for this visitor, with the vid and from extras telling it
        // which visitor and which path.
        Intent view = shadowOf(dialogScreen).getNextStartedActivity();
        assertEquals(SecurityContainerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("1", view.getStringExtra("vid"));
        assertEquals("approved_dialog", view.getStringExtra("from"));
    }

    @Test
    public void visitorReplyInBackgroundNotifiesAndShowsAfterLogin() {
        push("type", "visitor_reply", "vid", "1", "message", "Visitor Rejected by A-10-01");
        grantPermissions();
        Activity login = start(tapNotification());
        // Position 3 in the sign-in spinner is the same role that login(3, ...) uses in the
        // foreground security tests.
        choose(login.findViewById(R.id.sign_spinner), 3);
        type(login, R.id.userEdittext, "security@mail.example");
        type(login, R.id.passwordEdittext, "security123");
        tap(login, R.id.submitCodeButton);
        Activity security = next(login);
        // The reply's dialog shows once the security user opens the visitor section.
        tap(security, R.id.visitor_layout);
        Dialog dialog = shownDialog();
        assertEquals("Visitor Rejected by A-10-01", ((TextView) dialog.findViewById(R.id.headingText)).getText().toString());
    }

    @Test
    public void callPushWakesTheAppAtTheIncomingCallScreen() {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        CommonObject.mSinchClient = null; // the app's process has ended since; its saved login stays
        push("type", "call", "call_id", "call-1", "message", "Guard house");
        // The splash screen is started before the incoming call screen; both come from the one
        // push.
        started(SplashActivity.class);
        Intent ringing = started(IncomingCallActivity.class);
        Activity screen = start(ringing);
        assertEquals("Guard house", text(screen, R.id.caller_id));
        // The push itself starts the call client that the setup left null.
        assertTrue(CommonObject.mSinchClient.isStarted());
    }

    // rules and error paths

    @Test
    public void pushWithoutItsKeysOrForARunningCallShowsNothing() {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        Application app = RuntimeEnvironment.getApplication();
        // Emptying the queue first lets the final check see only screens started by the pushes.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens of the login itself
        }
        // An announcement without vid, a panic without custom and a call while the login's client
        // already runs: none of these may notify or start a screen.
        push("type", "announcement", "message", "No visitor id");
        push("type", "panic", "message", "No custom value");
        push("type", "call", "call_id", "call-2", "message", "Guard house");
        assertEquals(0, notifications().getAllNotifications().size());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The client started at login keeps running after the refused call push.
        assertTrue(CommonObject.mSinchClient.isStarted());
    }

    // helpers

    private static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Keys and values are read in pairs; with an odd count the last key has no value and is
        // dropped, as in 5 arguments giving 2 entries.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A new service is built and created for every push, so no service state carries over
        // between pushes.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // idle lets work posted by the service, such as starting screens, run before the caller
        // checks.
        idle();
    }

    /** The screen of this type that the app has started (the receiver starts it from the broadcast). */
    private Intent started(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitUntil("the " + type.getSimpleName(), () -> {
            // Every intent started so far is moved from the application's queue into
            // startedScreens, so nothing drained is lost between checks.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                startedScreens.add(next);
            }
            // The last matching intent in the list wins when more than one is present.
            for (Intent intent : startedScreens) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // The match is removed so a later call for the same type needs a new start.
        startedScreens.remove(found[0]);
        // Screens started from outside an activity need FLAG_ACTIVITY_NEW_TASK, so each one found
        // must carry it.
        assertTrue((found[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return found[0];
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        // The shadow of the application's notification manager, which records every notification
        // posted.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The intent that tapping the one notification shown sends. */
    private static Intent tapNotification() {
        List<Notification> shown = notifications().getAllNotifications();
        // Exactly one notification must be shown, so the tap is not ambiguous.
        assertEquals(1, shown.size());
        // The saved intent is the one the notification's PendingIntent would send when tapped.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    /** The last dialog shown that has a heading (a loading dialog may come after it). */
    private static Dialog shownDialog() {
        Dialog found = null;
        // Later shown dialogs overwrite earlier matches; the result is null when no showing dialog
        // has a heading.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.headingText) != null) {
                found = dialog;
            }
        }
        return found;
    }
}
