/*
 * Tests the tenant's intercom under Robolectric with Sinch calls and Firebase pushes: the
 * received-calls list, a call to a guard that is answered, one that is never answered and gets
 * redialled, ending a call during the retry, and a push that brings up an incoming-call screen.
 * The guard's device is a Sinch client for user s1 in the same process, started or left unstarted.
 * incomingCall picks the IncomingCallActivity out of the activities the application has started.
 * Toast counts and texts report each call's end cause.
 */
package com.lanvivo.managment.visitor;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.visitor.TenantVisitorTest.visitorScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.james.Questmanagement.R;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.TestBackend;
import com.lanvivo.managment.callutility.IncomingCallActivity;
import com.lanvivo.managment.callutility.OutgoingCallActivity;
import com.lanvivo.managment.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The tenant's intercom: received calls, calling a security guard, and a guard's call coming in. */
@RunWith(RobolectricTestRunner.class)
public class TenantIntercomTest {

    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
        // These call flags are static on CommonObject and survive from test to test unless they
        // are cleared here.
        CommonObject.engaged = false;
        CommonObject.notified_incoming_Call = false;
        CommonObject.incoming_call = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // ringtones play for 1 s
    }

    @Test
    public void receivedCallsListsTheGuardsCalls() {
        // visitorScreens is shared with TenantVisitorTest.
        AppCompatActivity visitors = visitorScreens();
        tap(visitors, R.id.intercom_layout);
        tap(visitors, R.id.received_calls);
        View row = row(visitors.findViewById(R.id.received_calls_recycler), 0);
        assertEquals("2024-01-10", text(row, R.id.call_date));
        assertEquals("security_officer", text(row, R.id.caller_name));
    }

    @Test
    public void callGuardWhoAnswersThenHangUpLogsTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering s1 gives the guard a running call client, so the call reaches it; the next
        // tests build that client but never start it.
        CommonObject.registerSinchClient(app, "s1");
        AppCompatActivity visitors = visitorScreens();
        Activity outgoing = callTheGuard(visitors);
        assertEquals(visitors.getString(R.string.ringing), text(outgoing.getWindow().getDecorView(), R.id.call_status));
        // The guard's incoming screen is opened by the app itself, and accepting it turns the
        // caller's status to connected.
        Activity guard = start(incomingCall());
        tap(guard, R.id.accept_call);
        assertEquals(visitors.getString(R.string.connected), text(outgoing.getWindow().getDecorView(), R.id.call_status));
        tap(outgoing, R.id.end_call);
        // The caller's screen finishes only after the call log upload, which is asynchronous,
        // hence the polling.
        waitUntil("the call log upload", outgoing::isFinishing);
        assertEquals(visitors.getString(R.string.call_disconnected), text(outgoing.getWindow().getDecorView(), R.id.call_status));
        // The toast text is the call's end cause name.
        assertEquals("HUNG_UP", ShadowToast.getTextOfLatestToast());
        assertTrue(guard.isFinishing());
    }

    @Test
    public void unansweredCallRetriesByPushThreeTimesThenLogsTheCall() {
        Sinch.getSinchClientBuilder().userId("s1").build(); // the guard's device is off: its call client is not started
        AppCompatActivity visitors = visitorScreens();
        ShadowToast.reset();
        Activity outgoing = callTheGuard(visitors);
        assertEquals(visitors.getString(R.string.retrying), text(outgoing.getWindow().getDecorView(), R.id.call_status));
        // Each poll moves the main looper on by 500 ms so the redial timers fire; the screen
        // finishes only after the last redial has ended and the call is logged.
        waitUntil("three retries and the call log", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return outgoing.isFinishing();
        });
        assertEquals(4, ShadowToast.shownToastCount()); // the first call and three redials, each ended with its cause
        // The last redial ended with FAILURE because the guard's client never started.
        assertEquals("FAILURE", ShadowToast.getTextOfLatestToast());
        assertEquals(visitors.getString(R.string.call_disconnected), text(outgoing.getWindow().getDecorView(), R.id.call_status));
    }

    @Test
    public void endWhileRetryingLogsTheCallWithoutRedialling() {
        Sinch.getSinchClientBuilder().userId("s1").build(); // the guard's device is off
        AppCompatActivity visitors = visitorScreens();
        ShadowToast.reset();
        Activity outgoing = callTheGuard(visitors);
        assertEquals(visitors.getString(R.string.retrying), text(outgoing.getWindow().getDecorView(), R.id.call_status));
        // Ending during the retry skips the remaining redials, as the single toast below shows.
        tap(outgoing, R.id.end_call);
        waitUntil("the call log", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return outgoing.isFinishing();
        });
        assertEquals(1, ShadowToast.shownToastCount()); // the first call's end only: no redial
    }

    @Test
    public void callPushShowsTheCallersMessageThenAnswerAndHangUp() {
        // login leaves the tenant's session saved before the push arrives.
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        CommonObject.mSinchClient = null; // the app's process has ended since: no call client runs
        Map<String, String> push = new HashMap<>();
        push.put("type", "call");
        push.put("call_id", "call-1");
        push.put("message", "security_officer");
        // The push is built from a plain map and handed straight to the service's
        // onMessageReceived, as if Firebase had delivered it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        Activity woken = start(incomingCall());
        // The woken screen shows the push's message field as the caller id.
        assertEquals("security_officer", text(woken.getWindow().getDecorView(), R.id.caller_id));

        SinchClient guardDevice = Sinch.getSinchClientBuilder().userId("s1").build();
        guardDevice.start();
        // The guard then really dials user t1, and headers_msg carries the caller name that the
        // second incoming screen shows.
        Call redial = guardDevice.getCallClient().callUser("t1", Collections.singletonMap("headers_msg", "security_officer"));
        Activity ringing = start(incomingCall());
        assertEquals("security_officer", text(ringing.getWindow().getDecorView(), R.id.caller_id));
        tap(ringing, R.id.accept_call);
        assertEquals(ringing.getString(R.string.on_call), text(ringing.getWindow().getDecorView(), R.id.text_incoming_call));
        tap(ringing, R.id.text_Hangup);
        assertTrue(ringing.isFinishing());
        // Hanging up on the tenant's side ends the guard's call with HUNG_UP.
        assertEquals(CallEndCause.HUNG_UP, redial.getDetails().getEndCause());
    }

    // ---- helpers ----

    /** Intercom → Make a call → taps the first guard; returns the outgoing call screen. */
    static Activity callTheGuard(AppCompatActivity visitors) {
        tap(visitors, R.id.intercom_layout);
        tap(visitors, R.id.make_a_call);
        View guard = row(visitors.findViewById(R.id.make_call_recycler), 0);
        assertEquals("security_officer", text(guard, R.id.security_id));
        tap(guard);
        Activity outgoing = next(visitors);
        assertTrue(outgoing instanceof OutgoingCallActivity);
        // idle lets the call start, so the status read by the caller reads ringing or retrying.
        idle();
        return outgoing;
    }

    /** The incoming call screen that the app opened (through its AlarmReact receiver). */
    static Intent incomingCall() {
        Application app = RuntimeEnvironment.getApplication();
        // Activities started before the incoming screen are consumed so that peeking reaches it;
        // the wait ends once one is queued, and the last line takes it.
        waitUntil("the incoming call screen", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            while (next != null && !IncomingCallActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(app).getNextStartedActivity(); // screens started on the way (the splash screen of a woken app)
                next = shadowOf(app).peekNextStartedActivity();
            }
            return next != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    static View row(RecyclerView list, int position) {
        // Uses the child index, not the adapter position, so it only fits rows already laid out
        // from the top of the list.
        waitUntil("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }
}
