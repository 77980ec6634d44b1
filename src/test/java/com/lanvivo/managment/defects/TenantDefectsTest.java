/*
 * Drives the tenant's defect and feedback screens end to end under Robolectric against a test
 * backend that is reset to its seed before each test. Each test signs in through choiceScreen,
 * fills a form or opens a list row with the helper methods, then checks the screen's text and the
 * backend's lists, fetched with post. Photos come from either the camera, via takePhoto answering
 * the camera intent, or from the Gallery provider, whose static PHOTOS list galleryPhoto fills.
 * installCamera or galleryPhoto must run before the screens that use them are opened.
 */
package com.lanvivo.managment.defects;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.james.Questmanagement.R;
import com.lanvivo.managment.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner/tenant's defects and complaints (feedback): report, list, details, and the choice screen. */
@RunWith(RobolectricTestRunner.class)
public class TenantDefectsTest {

    @Before
    public void startFromTheSeed() {
        // The backend is started if needed and then reset, so every test sees the same seed; the
        // tests count on it, for example the seed holding exactly one pending defect.
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    /** Logs in as the demo tenant, picks the first property, confirms it and opens defects and complaints. */
    static Activity choiceScreen() {
        // Delegates to the two-argument overload with the demo tenant's credentials.
        return choiceScreen("demo_tenant@mail.example", "DEMO_PASSWORD");
    }

    static Activity choiceScreen(String user, String password) {
        Activity properties = login(0, user, password);
        RecyclerView list = properties.findViewById(R.id.recyclerViewList);
        // The rows arrive after the login screen has moved on, so tapping at once could find no
        // row.
        waitUntil("the property list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tap(laidOutRow(list, 0).findViewById(R.id.linearItem));
        Activity confirm = next(properties);
        tap(confirm, R.id.textSubmit);
        Activity dashboard = next(confirm);
        // The dashboard's defect tile opens the choice screen, which has its own lin_Defect and
        // linearComplaint tiles that the tests tap.
        tap(dashboard, R.id.lin_Defect);
        return next(dashboard);
    }

    /** Writes a small PNG where the camera was told to put its photo, and hands the screen the camera's answer. */
    static void takePhoto(Activity screen) throws Exception {
        // Peeking leaves the camera intent queued, so the getNext call below can still take it and
        // answer it.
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
        // The answering Intent is empty, so the screen can only find the photo at the output Uri
        // written above.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // Lets the main looper run the screen's result handling before the caller goes on.
        idle();
    }

    /** The defect or complaint lists of the tenant's first property. */
    static JSONObject backendList(String path) throws Exception {
        // The JSON answer holds one array per tab, and the tests read the "pending" one.
        return post(path, "tid=1&b_id=1");
    }

    /** Opens the defect form: the floor plans, the first plan, a mark on it, then Next. */
    static Activity defectForm(Activity defects) {
        tap(defects, R.id.textAddApplication);
        Activity container = next(defects);
        RecyclerView plans = container.findViewById(R.id.recyclerFloorView);
        // The adapter is read without a null check, so this assumes the plan list has its adapter
        // as soon as the screen opens.
        waitUntil("the floor plans", () -> plans.getAdapter().getItemCount() > 0);
        tap(laidOutRow(plans, 0).findViewById(R.id.imageFloorView));
        View floor = container.findViewById(R.id.imageFloorMap);
        // Only a down event at x=60, y=40 is sent, and the test relies on the floor view placing
        // its mark from that alone.
        floor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 40, 0));
        tap(container, R.id.textNext);
        Spinner types = container.findViewById(R.id.reason_spinner);
        // More than one entry is required because the tests treat position 0 as no choice: the
        // refusal test still gets the area alert until position 1 is chosen.
        waitUntil("the defect areas and types", () -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
        return container;
    }

    @Test
    public void tenantReportsADefectOnTheFloorPlanAndSeesItsDetail() throws Exception {
        installCamera();
        Activity choice = choiceScreen();
        tap(choice, R.id.lin_Defect);
        Activity defects = next(choice);
        Activity container = defectForm(defects);
        // Position 2 in both spinners maps to the Kitchen area and the Leak type that the backend
        // check below expects.
        choose(container.findViewById(R.id.defect_spinner), 2);
        choose(container.findViewById(R.id.reason_spinner), 2);
        // Lets the spinner's selection handling finish before the remark is typed.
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
        // The seed holds one pending defect, so the new one is at index 1; its "images" value of
        // "1" counts the single camera photo.
        JSONObject added = backendList("v2/defect_list.php").getJSONArray("pending").getJSONObject(1);
        assertEquals("Kitchen", added.getString("area"));
        assertEquals("Leak", added.getString("reason"));
        assertEquals("1", added.getString("images"));
        // it reaches the defect officer
        assertTrue(DefectOfficerTest.holds(DefectOfficerTest.officerList("defect/list.php", "pending"), added.getString("did")));
    }

    /** Waits for the list to show its first row with the text, taps it and returns the detail screen it opens. */
    static Activity openRow(Activity listScreen, String shown) {
        RecyclerView list = listScreen.findViewById(R.id.recyclerDefectView);
        // Matching the first row's text, not only its count, makes the wait skip rows left from
        // the previous tab until the list has refreshed.
        waitUntil("a row " + shown, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && ((TextView) laidOutRow(list, 0).findViewById(R.id.txt_defectName)).getText().toString().equals(shown));
        tap(laidOutRow(list, 0).findViewById(R.id.linearItem));
        return next(listScreen);
    }

    @Test
    public void tenantSeesDefectsInEachTabAndOpensTheirDetails() {
        Activity choice = choiceScreen();
        tap(choice, R.id.lin_Defect);
        Activity defects = next(choice);
        Activity detail = openRow(defects, "Kitchen");
        // The seeded Kitchen defect's detail list holds two entries, checked the same way as in
        // the report test.
        waitUntil("the new defect's photos", () -> recyclerCount(detail, R.id.recyclerFloor) == 2);
        assertEquals("Water under the sink", text(detail, R.id.remark_text));

        // Switching tabs reloads the same list view; openRow then waits until the Bathroom row is
        // first.
        tap(defects, R.id.radioButtonUnder);
        Activity repair = openRow(defects, "Bathroom");
        waitUntil("the defect under repair", () -> recyclerCount(repair, R.id.recyclerFloor) == 2);
        assertEquals("2024/01/20", text(repair, R.id.date_text));
        assertEquals("10:00AM", text(repair, R.id.time_textview));

        tap(defects, R.id.radioButtonFixed);
        Activity fixed = openRow(defects, "Bedroom");
        // The fixed tab's detail puts its after photos in a separate list, recyclerImageView, with
        // one entry here.
        waitUntil("the fixed defect's after photos", () -> recyclerCount(fixed, R.id.recyclerImageView) == 1);
        assertEquals("Hinge replaced", text(fixed, R.id.textremark));
    }

    static int recyclerCount(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Returns -1 when the list or its adapter is not there yet, so a wait on a count such as 2
        // keeps waiting instead of failing on a half-built screen.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void choiceScreenGreysWhatTheServerDisables() {
        // This second tenant is the one for whom the server disables the feedback tile.
        Activity choice = choiceScreen("tenant2@mail.example", "tenant2pass");
        View complaint = choice.findViewById(R.id.linearComplaint);
        waitUntil("the disabled tiles", () -> !complaint.isEnabled());
        // A disabled tile is greyed by setting its first child's alpha to 0.2; the defect tile
        // stays enabled.
        assertEquals(0.2f, ((ViewGroup) complaint).getChildAt(0).getAlpha(), 0.001f);
        assertTrue(choice.findViewById(R.id.lin_Defect).isEnabled());
    }

    /** The phone's gallery (MediaStore) holding the photos written by the test. */
    public static class Gallery extends ContentProvider {
        static final List<String> PHOTOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Each row gives a file path under DATA and an _ID counting from 1, so the first photo
            // has id 1.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < PHOTOS.size(); i++) {
                cursor.addRow(new Object[] {PHOTOS.get(i), i + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports a PNG type, matching the files galleryPhoto writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored, with no row created; delete and update below report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts a small PNG in the phone's gallery. */
    public static void galleryPhoto() throws Exception {
        // The name uses the list size before it is cleared, so the first call writes gallery-0.png
        // and any later call gallery-1.png.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery-" + Gallery.PHOTOS.size() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.PHOTOS.clear();
        Gallery.PHOTOS.add(photo.getAbsolutePath());
        // Registering the provider under the MediaStore authority sends the app's image queries to
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Opens the new-feedback form and waits for its topics. */
    static Activity complaintForm(Activity complaints) {
        tap(complaints, R.id.textAddApplication);
        Activity form = next(complaints);
        Spinner topics = form.findViewById(R.id.defect_spinner);
        // As with the defect spinners, the wait requires more than the position-0 entry.
        waitUntil("the feedback topics", () -> topics.getAdapter() != null && topics.getAdapter().getCount() > 1);
        return form;
    }

    /** Picks the gallery's first photo through the attach dialog. */
    static void attachFromGallery(Activity form) {
        tap(form, R.id.attach_Text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The Photo option turns the same dialog into a gallery grid, so the grid is looked up in
        // that dialog.
        tap(dialog.findViewById(R.id.textPhoto));
        RecyclerView grid = dialog.findViewById(R.id.recyclerImageGallery);
        waitUntil("the gallery", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // Ticking the first cell selects the single photo galleryPhoto put there; Submit hands it
        // to the form.
        tap(laidOutRow(grid, 0).findViewById(R.id.checkboxSelect));
        tap(dialog.findViewById(R.id.textSubmitPhoto));
    }

    @Test
    public void tenantSubmitsFeedbackWithAGalleryPhotoAndSeesItsDetail() throws Exception {
        galleryPhoto();
        Activity choice = choiceScreen();
        tap(choice, R.id.linearComplaint);
        Activity complaints = next(choice);
        Activity form = complaintForm(complaints);
        // Position 2 is the Cleanliness topic asserted below.
        choose(form.findViewById(R.id.defect_spinner), 2);
        idle();
        type(form, R.id.locationEditText, "Pool deck");
        type(form, R.id.editRemark, "Broken glass near the pool");
        attachFromGallery(form);
        // txt_notify shows how many photos are attached, here the one from the gallery.
        assertEquals("1", text(form, R.id.txt_notify));
        tap(form, R.id.textDone);
        // The detail appears in the same activity as the form, so its text is read from the form's
        // views.
        waitUntil("the feedback's detail", () -> text(form, R.id.locationText).equals("Pool deck"));
        assertEquals("Cleanliness", text(form, R.id.topicText));
        assertEquals("Broken glass near the pool", text(form, R.id.remark_text));
        // As with defects, the seed has one pending feedback, so the new one is at index 1.
        JSONObject added = backendList("tenant/complain_list.php").getJSONArray("pending").getJSONObject(1);
        assertEquals("Pool deck", added.getString("location"));
        assertEquals("1", added.getString("images"));
        assertTrue(DefectOfficerTest.holds(DefectOfficerTest.officerList("defect/complain_list.php", "pending"), added.getString("did")));
    }

    /** Opens the gallery in the attach dialog, closes it without picking, then takes a photo with the camera. */
    static void lookAtGalleryThenTakePhoto(Activity form) throws Exception {
        tap(form, R.id.attach_Text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.textPhoto));
        RecyclerView grid = dialog.findViewById(R.id.recyclerImageGallery);
        waitUntil("the gallery", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The cross closes the gallery with nothing picked; the camera is then chosen from a fresh
        // attach dialog.
        tap(dialog.findViewById(R.id.imageCross));
        tap(form, R.id.attach_Text);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textCamera));
        takePhoto(form);
        // Waits until the count text has been filled after the camera result.
        waitUntil("the photo count", () -> !text(form, R.id.txt_notify).isEmpty());
    }

    @Test
    public void photoCountShowsOnlyThePhotosToSend() throws Exception {
        galleryPhoto();
        installCamera();
        Activity choice = choiceScreen();
        tap(choice, R.id.lin_Defect);
        Activity defect = defectForm(next(choice));
        lookAtGalleryThenTakePhoto(defect);
        // The gallery photo was only looked at, so the count must be 1, for the camera photo
        // alone.
        assertEquals("1", text(defect, R.id.txt_notify));

        // The choice screen is still there under the defect form, so its feedback tile can be
        // tapped again.
        tap(choice, R.id.linearComplaint);
        Activity feedback = complaintForm(next(choice));
        lookAtGalleryThenTakePhoto(feedback);
        assertEquals("1", text(feedback, R.id.txt_notify));
    }

    @Test
    public void tenantSeesFeedbackInEachTabAndOpensTheirDetails() {
        Activity choice = choiceScreen();
        tap(choice, R.id.linearComplaint);
        Activity complaints = next(choice);
        Activity detail = openRow(complaints, "Level 10 corridor");
        waitUntil("the new feedback's detail", () -> text(detail, R.id.topicText).equals("Noise"));
        assertEquals(1, recyclerCount(detail, R.id.recyclerFloor));

        tap(complaints, R.id.radioButtonUnder);
        Activity progress = openRow(complaints, "Basement lot 12");
        waitUntil("the feedback in progress", () -> text(progress, R.id.topicText).equals("Parking"));
        assertEquals("wip", text(progress, R.id.statusText));

        tap(complaints, R.id.radioButtonFixed);
        Activity attended = openRow(complaints, "Lift lobby");
        waitUntil("the attended feedback's after photos", () -> recyclerCount(attended, R.id.recyclerImageView) == 1);
        assertEquals("Cleaned by the cleaners", text(attended, R.id.textremark));
    }

    @Test
    public void defectFormRefusesWithoutAPhotoAnAreaOrAType() throws Exception {
        installCamera();
        Activity choice = choiceScreen();
        tap(choice, R.id.lin_Defect);
        Activity form = defectForm(next(choice));
        // alertOnTap returns the message shown on Done; the checks come in order: photo, then
        // area, then type.
        assertEquals("Please select an image", alertOnTap(form, R.id.textDone));
        tap(form, R.id.attach_Text);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textCamera));
        takePhoto(form);
        assertEquals("Please select the defect area", alertOnTap(form, R.id.textDone));
        choose(form.findViewById(R.id.defect_spinner), 1);
        idle();
        assertEquals("Please select a reason", alertOnTap(form, R.id.textDone));
        // The pending list still has only its seeded entry, so none of the refused attempts
        // reached the backend.
        assertEquals(1, backendList("v2/defect_list.php").getJSONArray("pending").length());
    }

    @Test
    public void feedbackFormRefusesWithoutATopicOrALocation() throws Exception {
        galleryPhoto();
        Activity choice = choiceScreen();
        tap(choice, R.id.linearComplaint);
        Activity form = complaintForm(next(choice));
        attachFromGallery(form);
        // The gallery photo is attached first, so only the missing topic and then the missing
        // location remain to be refused.
        assertEquals("Please select a feedback topic", alertOnTap(form, R.id.textDone));
        choose(form.findViewById(R.id.defect_spinner), 1);
        idle();
        assertEquals("Please enter the location", alertOnTap(form, R.id.textDone));
    }

    @Test
    public void serverRefusalAtTheDailyLimitIsShownAndTheFormStays() throws Exception {
        // Five feedbacks are posted straight to the backend for tenant 1, so the next one sent
        // from the form is refused by the server.
        for (int i = 0; i < 5; i++) {
            post("tenant/add_complain.php", "type=client&tid=1&b_id=1&topic=Noise&location=Gym&remark=Again");
        }
        galleryPhoto();
        Activity choice = choiceScreen();
        tap(choice, R.id.linearComplaint);
        Activity form = complaintForm(next(choice));
        choose(form.findViewById(R.id.defect_spinner), 1);
        idle();
        type(form, R.id.locationEditText, "Pool deck");
        attachFromGallery(form);
        // Clears earlier toasts so the wait below cannot be satisfied by one shown before Done.
        ShadowToast.reset();
        tap(form, R.id.textDone);
        waitUntil("the server's refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().toString().startsWith("Please"));
        assertEquals("You have reached the maximum limit for today", ShadowToast.getTextOfLatestToast().toString());
        // The location field is still shown, so the refused form was not replaced by a detail
        // view.
        assertTrue(form.findViewById(R.id.locationEditText).isShown());
    }
}
