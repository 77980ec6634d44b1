package com.lanvivo.managment.defects;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.ChoiceSelection;
import com.lanvivo.managment.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The owner/tenant's defects and complaints (feedback): report, list, details, and the choice screen. */
@RunWith(RobolectricTestRunner.class)
public class TenantDefectsTest {

    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    /** The text the screen shows in the view, or "" while there is no such view. */
    static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Lays a list out as the screen would and returns its row at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Logs in as the demo tenant, picks the first property, confirms it and opens defects and complaints. */
    static Activity choiceScreen() {
        return choiceScreen("demo_tenant@mail.example", "DEMO_PASSWORD");
    }

    static Activity choiceScreen(String user, String password) {
        Activity properties = login(0, user, password);
        RecyclerView list = properties.findViewById(R.id.recyclerViewList);
        waitUntil("the property list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tap(row(list, 0).findViewById(R.id.linearItem));
        Activity confirm = next(properties);
        tap(confirm, R.id.textSubmit);
        Activity dashboard = next(confirm);
        tap(dashboard, R.id.lin_Defect);
        return next(dashboard);
    }

    /** Writes a small PNG where the camera was told to put its photo, and hands the screen the camera's answer. */
    static void takePhoto(Activity screen) throws Exception {
        Intent camera = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // the app's FileProvider names external storage "external_files"
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external_files/".length()));
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Lets the camera app answer ACTION_IMAGE_CAPTURE, as on a phone with a camera. */
    static void installCamera() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "camera.example";
        info.activityInfo.name = "camera.example.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /** Asks the backend (as the app does) for the defect or complaint lists of the tenant's first property. */
    static JSONObject backendList(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + System.getProperty("backend.address", "127.0.0.1")
                + "/management/api/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("tid=1&b_id=1".getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Opens the defect form: the floor plans, the first plan, a mark on it, then Next. */
    static Fragment defectForm(Activity defects) {
        tap(defects, R.id.textAddApplication);
        Activity container = next(defects);
        RecyclerView plans = container.findViewById(R.id.recyclerFloorView);
        waitUntil("the floor plans", () -> plans.getAdapter().getItemCount() > 0);
        tap(row(plans, 0).findViewById(R.id.imageFloorView));
        View floor = container.findViewById(R.id.imageFloorMap);
        floor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 40, 0));
        tap(container, R.id.textNext);
        Fragment form = ((AppCompatActivity) container).getSupportFragmentManager().findFragmentById(R.id.frame_Container);
        Spinner types = container.findViewById(R.id.reason_spinner);
        waitUntil("the defect areas and types", () -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
        return form;
    }

    @Test
    public void tenantReportsADefectOnTheFloorPlanAndSeesItsDetail() throws Exception {
        installCamera();
        Activity choice = choiceScreen();
        tap(choice, R.id.lin_Defect);
        Activity defects = next(choice);
        Fragment form = defectForm(defects);
        Activity container = form.getActivity();
        ((Spinner) container.findViewById(R.id.defect_spinner)).setSelection(2);
        ((Spinner) container.findViewById(R.id.reason_spinner)).setSelection(2);
        idle();
        type(container, R.id.editRemark, "Tap drips all night");
        tap(container, R.id.attach_Text);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textCamera));
        takePhoto(container);
        tap(container, R.id.textDone);
        // the detail shows the marked floor plan, then the photo
        waitUntil("the defect's detail", () -> recyclerCount(container, R.id.recyclerFloor) == 2);
        assertEquals("Tap drips all night", text(container, R.id.remark_text));
        assertEquals("A-10-01", text(container, R.id.textBlock));
        JSONObject added = backendList("v2/defect_list.php").getJSONArray("pending").getJSONObject(1);
        assertEquals("Kitchen", added.getString("area"));
        assertEquals("Leak", added.getString("reason"));
        assertEquals("1", added.getString("images"));
    }

    /** Waits for the list to show its first row with the text, taps it and returns the detail screen it opens. */
    static Activity openRow(Activity listScreen, String shown) {
        RecyclerView list = listScreen.findViewById(R.id.recyclerDefectView);
        waitUntil("a row " + shown, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && ((TextView) row(list, 0).findViewById(R.id.txt_defectName)).getText().toString().equals(shown));
        tap(row(list, 0).findViewById(R.id.linearItem));
        return next(listScreen);
    }

    @Test
    public void tenantSeesDefectsInEachTabAndOpensTheirDetails() {
        Activity choice = choiceScreen();
        tap(choice, R.id.lin_Defect);
        Activity defects = next(choice);
        Activity detail = openRow(defects, "Kitchen");
        waitUntil("the new defect's photos", () -> recyclerCount(detail, R.id.recyclerFloor) == 2);
        assertEquals("Water under the sink", text(detail, R.id.remark_text));

        tap(defects, R.id.radioButtonUnder);
        Activity repair = openRow(defects, "Bathroom");
        waitUntil("the defect under repair", () -> recyclerCount(repair, R.id.recyclerFloor) == 2);
        assertEquals("2024/01/20", text(repair, R.id.date_text));
        assertEquals("10:00AM", text(repair, R.id.time_textview));

        tap(defects, R.id.radioButtonFixed);
        Activity fixed = openRow(defects, "Bedroom");
        waitUntil("the fixed defect's after photos", () -> recyclerCount(fixed, R.id.recyclerImageView) == 1);
        assertEquals("Hinge replaced", text(fixed, R.id.textremark));
    }

    static int recyclerCount(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void choiceScreenGreysWhatTheServerDisables() {
        Activity choice = choiceScreen("tenant2@mail.example", "tenant2pass");
        View complaint = choice.findViewById(R.id.linearComplaint);
        waitUntil("the disabled tiles", () -> !complaint.isEnabled());
        assertEquals(0.2f, ((ViewGroup) complaint).getChildAt(0).getAlpha(), 0.001f);
        assertTrue(choice.findViewById(R.id.lin_Defect).isEnabled());
    }
}
