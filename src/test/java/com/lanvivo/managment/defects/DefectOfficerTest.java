/*
 * Logs in as the defect officer (spinner position 1) through the real login screen and drives the
 * defect hub and the feedback screens against the backend's seed. Helpers build on one another:
 * officerChoice is used by defectHub, which is used by fixedForm, and feedbackFor and officerMenu
 * start from the same choice screen. Each change is checked both on screen and by posting straight
 * to the backend's officer endpoints. Where a tenant would see the change, it is also checked
 * through TenantDefectsTest.backendList. The gallery and camera helpers also come from
 * TenantDefectsTest.
 */
package com.lanvivo.managment.defects;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.defects.TenantDefectsTest.attachFromGallery;
import static com.lanvivo.managment.defects.TenantDefectsTest.backendList;
import static com.lanvivo.managment.defects.TenantDefectsTest.galleryPhoto;
import static com.lanvivo.managment.defects.TenantDefectsTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.ViewPropertyContainer;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ChoiceSelectionActivity;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ComplainFirstContainer;
import com.lanvivo.managment.DiffferentSections.defectofficer.ActivityContainer;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectOfficerActivity;
import com.lanvivo.managment.DiffferentSections.defectofficer.ViewNDWipFIXFragment;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The defect / feedback officer: the defect hub, scheduling and fixing defects, feedback by block, attending and fixing it. */
@RunWith(RobolectricTestRunner.class)
public class DefectOfficerTest {

    /**
     * The seed is reloaded before each test, because tests move defects and feedback between
     * states. For example, scheduling moves defect 1 from pending to work in progress.
     */
    @Before
    public void startFromTheSeed() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    static Activity officerChoice() {
        // This is the officer's choice screen between defects and feedback, the first screen
        // LoginTest expects for role 1.
        return login(1, "defect@mail.example", "defect123");
    }

    /** The officer's defect hub, once its counts are in. */
    static Activity defectHub() {
        Activity choice = officerChoice();
        tap(choice, R.id.lin_Defect);
        Activity hub = next(choice);
        // The count label ending in "(1)" shows that the counts have come back from the backend.
        // The seed has one new defect.
        waitUntil("the defect counts", () -> text(hub, R.id.textNewDefect).endsWith("(1)"));
        return hub;
    }

    /** The fix form of the scheduled defect, with its remark typed. */
    static Activity fixedForm() {
        Activity hub = defectHub();
        tap(hub, R.id.textWipDefect);
        tapFirstRow(hub, R.id.recyclerWipView);
        // The date 2024/01/20 belongs to the seeded scheduled defect, so seeing it means its
        // detail has loaded. The caller attaches the photo.
        waitUntil("the scheduled defect", () -> text(hub, R.id.textDateView).equals("2024/01/20"));
        tap(hub, R.id.textDefectFixed);
        type(hub, R.id.editRemark, "Tiles regrouted");
        return hub;
    }

    /** Waits for the list (of the screen shown in the container) to have a first row, and taps it. */
    static void tapFirstRow(Activity container, int listId) {
        // The list or its adapter can be missing until the fragment is shown and its background
        // load returns, so both are checked for null before the count.
        waitUntil("a row", () -> {
            RecyclerView list = container.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // laidOutRow measures and lays the list out so that row 0 has a view holder to tap.
        tap(laidOutRow(container.findViewById(listId), 0));
    }

    /** Sets the picker wheels that the popup shows and confirms. */
    static void pick(int[] wheels, int... values) {
        // The latest popup is the picker that the previous tap opened. values[i] is set on
        // wheels[i], so values needs at least as many entries as wheels.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) popup.getContentView().findViewById(wheels[i])).setValue(values[i]);
        }
        tap(popup.getContentView().findViewById(R.id.btnConfirm));
    }

    static JSONArray officerList(String path, String status) throws Exception {
        // Posts officer id 1 with b_id 0 and returns the array under the status key, such as
        // "pending", "wip" or "fixed".
        return post(path, "do_id=1&b_id=0").getJSONArray(status);
    }

    static boolean holds(JSONArray items, String did) throws Exception {
        // Matches the did as a string. An empty array gives false.
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("did").equals(did)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void officerChoosesDefectsOrFeedback() {
        Activity choice = officerChoice();
        tap(choice, R.id.lin_Defect);
        Activity defects = next(choice);
        assertTrue(defects instanceof ActivityContainer);
        assertTrue(shown(defects) instanceof ViewNDWipFIXFragment);
        tap(choice, R.id.linearComplaint);
        Activity feedback = next(choice);
        assertTrue(feedback instanceof ComplainFirstContainer);
        // The feedback screen fills its block spinner after a background load, so the test waits
        // for the adapter.
        waitUntil("the blocks", () -> ((Spinner) feedback.findViewById(R.id.complain_unit_spinner)).getAdapter() != null);
    }

    @Test
    public void feedbackTurnedBeforeItsBlocksArriveListsThem() {
        Activity choice = officerChoice();
        List<Runnable> loads = new ArrayList<>();
        // AsyncTasks are queued in loads instead of running, so the blocks load is still pending
        // when the screen is rebuilt.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        tap(choice, R.id.linearComplaint);
        Activity turned = recreate(next(choice));
        // The queued tasks run only after the rebuild. The copy lets tasks queue further work
        // without changing the list being iterated. reset then restores the normal executor.
        new ArrayList<>(loads).forEach(Runnable::run);
        ShadowPausedAsyncTask.reset();
        // The rebuilt screen must still get its spinner adapter from the load that the old screen
        // started.
        waitUntil("the blocks", () -> ((Spinner) turned.findViewById(R.id.complain_unit_spinner)).getAdapter() != null);
    }

    @Test
    public void officerSeesNewWorkInProgressAndFixedDefectsAndTheirDetails() {
        Activity hub = defectHub();
        // replaceAll strips everything up to the last space, so a label such as "Fixed (1)"
        // becomes "(1)".
        assertEquals("(1)", text(hub, R.id.textWipDefect).replaceAll(".* ", ""));
        assertEquals("(1)", text(hub, R.id.textFixedDefect).replaceAll(".* ", ""));

        tap(hub, R.id.textNewDefect);
        tapFirstRow(hub, R.id.recyclerDefectView);
        waitUntil("the new defect", () -> text(hub, R.id.reason_text).equals("Leak"));
        // textCount shows which photo is shown out of the defect's two. Scrolling one list width
        // forward gives "2 of 2", and scrolling back gives "1 of 2" again.
        assertEquals("1 of 2", text(hub, R.id.textCount));
        RecyclerView photos = hub.findViewById(R.id.recyclerViewGet);
        assertShown(photos);
        photos.scrollBy(photos.getWidth(), 0);
        idle();
        assertEquals("2 of 2", text(hub, R.id.textCount));
        photos.scrollBy(-photos.getWidth(), 0);
        idle();
        assertEquals("1 of 2", text(hub, R.id.textCount));
        // Two back taps leave the detail and then the list, returning to the hub.
        tap(hub, R.id.Img_back);
        tap(hub, R.id.Img_back);

        tap(hub, R.id.textWipDefect);
        tapFirstRow(hub, R.id.recyclerWipView);
        waitUntil("the scheduled defect", () -> text(hub, R.id.textDateView).equals("2024/01/20"));
        assertEquals("10:00AM", text(hub, R.id.textTimeView));
        tap(hub, R.id.Img_back);

        tap(hub, R.id.textFixedDefect);
        tapFirstRow(hub, R.id.recyclerDefectView);
        waitUntil("the fixed defect", () -> text(hub, R.id.remarktext).equals("Hinge replaced"));
        // The after-photo adapter is set after its own load. The seeded fixed defect has one
        // photo.
        waitUntil("its after photos", () -> ((RecyclerView) hub.findViewById(R.id.recyclerViewGet)).getAdapter() != null);
        assertEquals(1, ((RecyclerView) hub.findViewById(R.id.recyclerViewGet)).getAdapter().getItemCount());
    }

    @Test
    public void officerSchedulesARepairAndTheDefectMovesToWorkInProgress() throws Exception {
        Activity hub = defectHub();
        tap(hub, R.id.textNewDefect);
        tapFirstRow(hub, R.id.recyclerDefectView);
        waitUntil("the new defect", () -> text(hub, R.id.reason_text).equals("Leak"));
        // The first tap opens the scheduling form. The tap after the date and time are picked
        // sends it.
        tap(hub, R.id.textViewRepair);
        tap(hub, R.id.textDate);
        // Year 2027, month 3 and day 15 show as "15/03/2027" in the form, but are sent and
        // announced as "2027/03/15".
        pick(new int[] {R.id.pickerYear, R.id.pickerMonth, R.id.pickerDay}, 2027, 3, 15);
        tap(hub, R.id.textTime);
        // Hour 10, minute 30 and am/pm index 0 are stored as "10:30AM".
        pick(new int[] {R.id.pickerHour, R.id.pickerMinute, R.id.pickerAmPm}, 10, 30, 0);
        assertEquals("15/03/2027", text(hub, R.id.textDate));
        ShadowToast.reset();
        tap(hub, R.id.textViewRepair);
        assertTrue(waitForToast().contains("2027/03/15"));
        // The first work-in-progress entry is now defect 1 with the picked date and time.
        JSONObject scheduled = officerList("defect/list.php", "wip").getJSONObject(0);
        assertEquals("1", scheduled.getString("did"));
        assertEquals("2027/03/15", scheduled.getString("schedule_date"));
        assertEquals("10:30AM", scheduled.getString("schedule_time"));
        // the tenant sees it under repair
        assertTrue(holds(backendList("v2/defect_list.php").getJSONArray("wip"), "1"));
    }

    @Test
    public void officerMarksADefectFixedWithRemarkAndPhotos() throws Exception {
        // Prepares the gallery image that attachFromGallery picks after fixedForm.
        galleryPhoto();
        Activity hub = fixedForm();
        attachFromGallery(hub);
        tap(hub, R.id.textDone);
        waitUntil("the fixed defect", () -> text(hub, R.id.remarktext).equals("Tiles regrouted"));
        waitUntil("its after photo", () -> ((RecyclerView) hub.findViewById(R.id.recyclerViewGet)).getAdapter() != null);
        assertEquals(1, ((RecyclerView) hub.findViewById(R.id.recyclerViewGet)).getAdapter().getItemCount());
        // Defect 2 moves to fixed for the officer. The tenant list and the detail's "fixed" array
        // (one after photo) confirm the same change.
        assertTrue(holds(officerList("defect/list.php", "fixed"), "2"));
        // the tenant sees it fixed, with the after photo
        assertTrue(holds(backendList("v2/defect_list.php").getJSONArray("fixed"), "2"));
        assertEquals(1, post("defect/detail.php", "did=2").getJSONArray("fixed").length());
    }

    @Test
    public void officerMarksADefectFixedWithACameraPhoto() throws Exception {
        // Without an installed camera the capture intent would resolve to nothing. takePhoto then
        // answers that intent.
        installCamera();
        Activity hub = fixedForm();
        tap(hub, R.id.attach_Text);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textCamera));
        takePhoto(hub);
        assertEquals("1 Image(s)", text(hub, R.id.img_count));
        // The cross closes the attachment dialog, leaving the one captured image attached.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.imageCross));
        tap(hub, R.id.textDone);
        waitUntil("the fixed defect", () -> text(hub, R.id.remarktext).equals("Tiles regrouted"));
        assertTrue(holds(officerList("defect/list.php", "fixed"), "2"));
        assertEquals(1, post("defect/detail.php", "did=2").getJSONArray("fixed").length());
    }

    /** The officer's feedback screen with the unit at the spinner's position chosen (0 is all units). */
    static Activity feedbackFor(int unit) {
        Activity choice = officerChoice();
        tap(choice, R.id.linearComplaint);
        Activity feedback = next(choice);
        Spinner units = feedback.findViewById(R.id.complain_unit_spinner);
        // More than one entry is required, because position 0 is all units and the blocks come
        // after it.
        waitUntil("the blocks", () -> units.getAdapter() != null && units.getAdapter().getCount() > 1);
        choose(units, unit);
        idle();
        return feedback;
    }

    @Test
    public void officerSeesNewInProgressAndAttendedFeedbackOfABlock() {
        Activity feedback = feedbackFor(1);
        // Choosing position 1 stores that block's id, "1", in preferences.
        assertEquals("1", CommonObject.preferences.getString("blockID", ""));
        tap(feedback, R.id.newComplainCardView);
        tapFirstRow(feedback, R.id.recyclerDefectView);
        waitUntil("the new feedback", () -> text(feedback, R.id.topicText).equals("Noise"));
        assertEquals("Level 10 corridor", text(feedback, R.id.locationText));
        tap(feedback, R.id.Img_back);
        // Two back taps leave the detail and then the list.
        tap(feedback, R.id.Img_back);

        tap(feedback, R.id.newWorkInProgress);
        tapFirstRow(feedback, R.id.recyclerDefectView);
        waitUntil("the feedback in progress", () -> text(feedback, R.id.textRemark).equals("Guard will check the car"));
        tap(feedback, R.id.Img_back);
        tap(feedback, R.id.Img_back);

        tap(feedback, R.id.newAttendedCardView);
        tapFirstRow(feedback, R.id.recyclerDefectView);
        waitUntil("the attended feedback", () -> text(feedback, R.id.remarktext).equals("Cleaned by the cleaners"));
        waitUntil("its after photo", () -> ((RecyclerView) feedback.findViewById(R.id.recyclerViewGet)).getAdapter() != null);
        assertEquals(1, ((RecyclerView) feedback.findViewById(R.id.recyclerViewGet)).getAdapter().getItemCount());
    }

    @Test
    public void officerAttendsFeedbackThenMarksItFixedWithPhotos() throws Exception {
        galleryPhoto();
        Activity feedback = feedbackFor(0);
        tap(feedback, R.id.newComplainCardView);
        tapFirstRow(feedback, R.id.recyclerDefectView);
        waitUntil("the new feedback", () -> text(feedback, R.id.topicText).equals("Noise"));
        // The first tap opens the attend form. The form shows the location "Level 10 corridor"
        // once it has loaded.
        tap(feedback, R.id.textViewRepair);
        waitUntil("the feedback to attend", () -> text(feedback, R.id.locationText).equals("Level 10 corridor"));
        type(feedback, R.id.editRemark, "Spoke to the neighbour");
        tap(feedback, R.id.textViewRepair);
        // Sending the remark starts a new feedback container, so the rest of the test uses that
        // new screen.
        Activity again = next(feedback);
        assertTrue(again instanceof ComplainFirstContainer);
        JSONObject attended = officerList("defect/complain_list.php", "wip").getJSONObject(0);
        assertEquals("1", attended.getString("did"));
        // The officer's remark comes back in the "extra" field of the feedback now in progress.
        assertEquals("Spoke to the neighbour", attended.getString("extra"));

        Spinner units = again.findViewById(R.id.complain_unit_spinner);
        waitUntil("the blocks", () -> units.getAdapter() != null);
        tap(again, R.id.newWorkInProgress);
        tapFirstRow(again, R.id.recyclerDefectView);
        waitUntil("the feedback in progress", () -> text(again, R.id.textRemark).equals("Spoke to the neighbour"));
        // This opens the fix form, which must carry a photo before textSave is accepted.
        tap(again, R.id.textComplainFixed);
        waitUntil("the feedback to fix", () -> text(again, R.id.topicText).equals("Noise"));
        type(again, R.id.editRemark, "Neighbour agreed to keep it down");
        attachFromGallery(again);
        tap(again, R.id.textSave);
        waitUntil("the attended feedback", () -> text(again, R.id.remarktext).equals("Neighbour agreed to keep it down"));
        assertTrue(holds(officerList("defect/complain_list.php", "fixed"), "1"));
        // the tenant sees it fixed, with the after photo
        assertTrue(holds(backendList("tenant/complain_list.php").getJSONArray("fixed"), "1"));
        // The feedback detail now lists one after photo under "fixed".
        assertEquals(1, post("defect/complain_detail.php", "did=1").getJSONArray("fixed").length());
    }

    /** The alternative menu, which the property confirmation opens for a user logged in as defect officer. */
    static Activity officerMenu() {
        // Only the officer's saved login is needed here. The property confirmation is then started
        // directly, and submitting it opens the menu for this role.
        officerChoice();
        Intent select = new Intent(RuntimeEnvironment.getApplication(), ViewPropertyContainer.class).putExtra("fragment", "select");
        Activity confirm = start(select);
        tap(confirm, R.id.textSubmit);
        return next(confirm);
    }

    @Test
    public void alternativeMenuOpensTheChoiceOfDefectsOrFeedback() {
        Activity menu = officerMenu();
        assertTrue(menu instanceof DefectOfficerActivity);
        tap(menu, R.id.txt_viewList);
        assertTrue(next(menu) instanceof ChoiceSelectionActivity);
    }

    @Test
    public void officerEditsStaffCountAndRemark() throws Exception {
        Activity menu = officerMenu();
        tap(menu, R.id.edit_account_text);
        Activity edit = next(menu);
        Spinner staff = edit.findViewById(R.id.staffSpinner);
        // The seed gives this officer 3 staff. Spinner position 5 is expected to hold "5".
        assertEquals("3", staff.getSelectedItem());
        assertEquals("Weekdays 9am to 6pm", text(edit, R.id.editRemark));
        choose(staff, 5);
        idle();
        type(edit, R.id.editRemark, "Weekdays and Saturday mornings");
        ShadowToast.reset();
        tap(edit, R.id.submitText);
        assertEquals("Updated!", waitForToast());
        // "me" comes back as a JSON string, so it is parsed a second time to read the stored staff
        // and remark.
        JSONObject me = new JSONObject(post("defect/login.php", "username=defect@mail.example&password=defect123").getString("me"));
        assertEquals("5", me.getString("staff"));
        assertEquals("Weekdays and Saturday mornings", me.getString("remark"));
    }

    @Test
    public void scheduleAndFixRefuseWithoutADateOrAPhoto() throws Exception {
        Activity hub = defectHub();
        tap(hub, R.id.textNewDefect);
        tapFirstRow(hub, R.id.recyclerDefectView);
        waitUntil("the new defect", () -> text(hub, R.id.reason_text).equals("Leak"));
        tap(hub, R.id.textViewRepair);
        // The first tap opens the scheduling form, and alertOnTap taps again with no date picked.
        assertEquals("Please Select Date", alertOnTap(hub, R.id.textViewRepair));
        tap(hub, R.id.Img_back);
        tap(hub, R.id.Img_back);
        // Three back taps leave the form, the detail and the list.
        tap(hub, R.id.Img_back);

        tap(hub, R.id.textWipDefect);
        tapFirstRow(hub, R.id.recyclerWipView);
        waitUntil("the scheduled defect", () -> text(hub, R.id.textDateView).equals("2024/01/20"));
        tap(hub, R.id.textDefectFixed);
        type(hub, R.id.editRemark, "Done");
        // A remark alone is refused without a photo.
        assertEquals("Please Select Image", alertOnTap(hub, R.id.textDone));
        assertTrue(holds(officerList("defect/list.php", "pending"), "1"));
        // Both refusals leave the backend unchanged: defect 1 stays pending and defect 2 stays in
        // progress.
        assertTrue(holds(officerList("defect/list.php", "wip"), "2"));

        Activity feedback = feedbackFor(0);
        tap(feedback, R.id.newWorkInProgress);
        tapFirstRow(feedback, R.id.recyclerDefectView);
        tap(feedback, R.id.textComplainFixed);
        // With all units shown, the first feedback in progress is the seeded "Parking" one. Saving
        // it without a photo is refused, and it stays in progress.
        waitUntil("the feedback to fix", () -> text(feedback, R.id.topicText).equals("Parking"));
        assertEquals("Please Select Image", alertOnTap(feedback, R.id.textSave));
        assertTrue(holds(officerList("defect/complain_list.php", "wip"), "2"));
    }
}
