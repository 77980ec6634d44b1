package com.lanvivo.managment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.james.Questmanagement.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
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

    /** Starts the activity that the manifest names as the launcher, as Android does, in a new process. */
    public static Activity launch() {
        resetFileProviderRoots();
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

    /** Rebuilds the screen as Android does when the phone turns or the app's process comes back, and returns the new one. */
    public static Activity recreate(Activity screen) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == screen) {
                controller.recreate();
                idle();
                return controller.get();
            }
        }
        throw new AssertionError(screen + " was not started here");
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

    /** A user taps, types or chooses only in what the screen shows. */
    public static void assertShown(View view) {
        assertNotNull(view);
        assertTrue(view + " is not shown", view.isShown());
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen's frames for a second, as a device does, so that its animations (a drawer sliding open) run to their end. */
    public static void drawFrames(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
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
        assertShown(field);
        field.setText(text);
    }

    public static void tap(View view) {
        assertShown(view);
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Chooses the item at the position in a spinner that the screen shows. */
    public static void choose(Spinner spinner, int position) {
        assertShown(spinner);
        spinner.setSelection(position);
        idle();
    }

    /** Taps the view and returns the alert it brings. */
    public static String alertOnTap(Activity screen, int id) {
        ShadowToast.reset();
        tap(screen, id);
        return waitForToast();
    }

    /** The text the screen shows in the view, or "" while there is no such view. */
    public static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text view in the view or below it whose text starts with the given text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays a list out as the screen would and returns its row at the position. */
    public static View laidOutRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The fragment the container (frame_Container) shows now. */
    public static Fragment shown(Activity container) {
        return ((FragmentActivity) container).getSupportFragmentManager().findFragmentById(R.id.frame_Container);
    }

    /** Waits until the container shows a fragment of the type with its view, and returns it. */
    public static <T extends Fragment> T waitForFragment(Activity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        return type.cast(shown(activity));
    }

    /** Posts the form to one of the app's endpoints (a path below /management/api/) on the backend stand-in, as the app does, and returns its answer. */
    public static JSONObject post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example/management/api/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("the backend stand-in's answer to " + path, e);
        }
    }

    /** Posts the keys with their values, URL-encoded, to one of the app's endpoints and returns its answer. */
    public static JSONObject post(String path, String... keysAndValues) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        return post(path, form.toString());
    }

    /**
     * FileProvider keeps the storage roots it first saw in a static cache: an earlier test's temporary dirs, while
     * each test has its own. A device starts without them.
     */
    public static void resetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE is installed, as on a device. */
    public static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Logs in through the real login screen with the role at the spinner's position. */
    public static Activity login(int role, String user, String password) {
        grantPermissions();
        Activity login = launch();
        choose(login.findViewById(R.id.sign_spinner), role);
        idle();
        type(login, R.id.userEdittext, user);
        type(login, R.id.passwordEdittext, password);
        tap(login, R.id.submitCodeButton);
        return next(login);
    }
}
