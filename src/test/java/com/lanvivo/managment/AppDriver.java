package com.lanvivo.managment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app as a user does: starts it from its launcher, types, taps and waits for its background work. */
public final class AppDriver {
    private static final long WAIT_MS = 20000;
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private AppDriver() {
    }

    /** Grants what the login screen asks for, as a user who allows every permission. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Starts the activity that the manifest names as the launcher, as Android does, in a new process: the support
     * library's FileProvider forgets the storage folders that it cached for an earlier test's app.
     */
    public static Activity launch() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the screens that the test started, as ending the app's process does, so none is drawn again later. */
    public static void closeScreens() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen the app itself finished
            }
        }
        started.clear();
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background work posts back to it), or fails. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the screen that the activity starts next and starts it. */
    public static Activity next(Activity from) {
        waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Waits for a toast (the app's alerts) and returns its text. */
    public static String waitForToast() {
        waitUntil("an alert", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    public static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    public static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Logs in through the real login screen with the role at the spinner's position. */
    public static Activity login(int role, String user, String password) {
        grantPermissions();
        Activity login = launch();
        ((Spinner) login.findViewById(R.id.sign_spinner)).setSelection(role);
        idle();
        type(login, R.id.userEdittext, user);
        type(login, R.id.passwordEdittext, password);
        tap(login, R.id.submitCodeButton);
        return next(login);
    }
}
