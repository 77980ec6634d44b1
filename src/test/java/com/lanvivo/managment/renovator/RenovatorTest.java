/*
 * Drives the renovator's screens under Robolectric and checks both what the views show and what
 * the backend then returns. Each test logs in through home(), opens a container activity from a
 * home tile with open(), and steps through its fragments using the static helpers. The helpers
 * request() and waitForItems() are shared by several tests; they wait on laid-out rows, not just
 * on adapter counts. Every saved change is confirmed by posting straight to the backend scripts,
 * so a test passes only if the screen changed and the data was stored. The camera must be
 * installed before a photo source dialog is tapped.
 */
package com.lanvivo.managment.renovator;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.moreservices.BuySellRentTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.james.Questmanagement.R;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.Renovator.DefectContractActivity;
import com.lanvivo.managment.DiffferentSections.Renovator.DefectContractorContainer;
import com.lanvivo.managment.DiffferentSections.Renovator.EditContractorFragment;
import com.lanvivo.managment.DiffferentSections.Renovator.EditDeleteFragment;
import com.lanvivo.managment.DiffferentSections.Renovator.FirstListFragment;
import com.lanvivo.managment.DiffferentSections.Renovator.ReplyOwnerFragment;
import com.lanvivo.managment.DiffferentSections.Renovator.ViewOnItemFragment;
import com.lanvivo.managment.LoginActivity;
import com.lanvivo.managment.TestBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The renovator: requests and their photos, the reply to the owner, the portfolio and its photos, and log out. */
@RunWith(RobolectricTestRunner.class)
public class RenovatorTest {

    /**
     * JUnit runs this before every test. ensureUp comes before reset so the reset has a backend to
     * act on. The tests then rely on the same starting rows, such as one request, two portfolio
     * photos and staff "5", whatever earlier tests changed.
     */
    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    /**
     * Fails the test at once if the login lands on any screen but DefectContractActivity, so later
     * tile taps never run against the wrong screen.
     */
    static Activity home() {
        Activity home = login(6, "renovator@mail.example", "renovator123");
        assertTrue(home instanceof DefectContractActivity);
        return home;
    }

    /** Lays the list out (Robolectric does not) and waits until it shows count items. */
    static RecyclerView waitForItems(RecyclerView list, int count) {
        // Each check measures the list and lays it out at 1080 by 5000 pixels, because row views
        // only exist after layout. All three conditions are needed: the adapter is null until the
        // fragment installs one, and the item count can match before the rows are bound. The
        // height must fit every expected row, or getChildCount stays below count and the wait
        // cannot succeed. For example, count 2 passes only when the adapter reports 2 and two row
        // views exist.
        waitUntil(count + " items", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    /** The requests list, then the first request's detail. */
    static ViewOnItemFragment request(Activity container) {
        // Only one request is expected here, so this helper suits only tests that start from the
        // reset state without adding requests.
        FirstListFragment list = waitForFragment(container, FirstListFragment.class);
        RecyclerView rows = waitForItems(list.getView().findViewById(R.id.recyclerViewList), 1);
        tap(rows.getChildAt(0).findViewById(R.id.relativeView));
        ViewOnItemFragment detail = waitForFragment(container, ViewOnItemFragment.class);
        // "1 of 1" appears once the owner's single photo has loaded. Reading the detail's fields
        // before that could see them still empty.
        waitUntil("the owner's photos", () -> "1 of 1".equals(text(detail.getView(), R.id.textImageCount)));
        return detail;
    }

    /**
     * The container is the activity started by the tile tap. Asserting its type keeps the fragment
     * lookups in the tests from searching the wrong activity.
     */
    static Activity open(Activity home, int tile) {
        tap(home, tile);
        Activity container = next(home);
        assertTrue(container instanceof DefectContractorContainer);
        return container;
    }

    /**
     * Reads the stored request back through the tenant's own listing, so a reply counts only if
     * the tenant side sees it.
     */
    static JSONObject tenantRenovation() throws Exception {
        return post("tenant/services_list.php", "tid=1&b_id=1").getJSONArray("renovation").getJSONObject(0);
    }

    static JSONObject profile() {
        return post("renovator/profile.php", "rv_id=1");
    }

    @Test
    public void seesTheTenantsRenovationRequests() {
        // A tenant asks for a quotation from More Services (the fields its screen posts).
        assertEquals("success", post("tenant/renovation.php",
                "tid=1&b_id=2&block=A-12-03&owner_contact=0123456789&remark=Repaint+the+living+room&rv_id=1").optString("message"));
        // Row labels join a date and the block with two spaces. The new row is only checked by its
        // ending, because the test does not set its date part.
        Activity container = open(home(), R.id.txt_viewList);
        FirstListFragment list = waitForFragment(container, FirstListFragment.class);
        RecyclerView rows = waitForItems(list.getView().findViewById(R.id.recyclerViewList), 2);
        assertEquals("2024-01-06  A-10-01", text(rows.getChildAt(0), R.id.txt_defectName));
        assertEquals("1", text(rows.getChildAt(0), R.id.txt_notify));
        assertTrue(text(rows.getChildAt(1), R.id.txt_defectName).endsWith("  A-12-03"));
    }

    @Test
    public void opensARequestWithTheOwnersPhotos() {
        Activity container = open(home(), R.id.txt_viewList);
        ViewOnItemFragment detail = request(container);
        assertEquals("A-10-01", text(detail.getView(), R.id.textBlock));
        assertEquals("0123456789", text(detail.getView(), R.id.textContact));
        assertEquals("Replace kitchen cabinets", text(detail.getView(), R.id.textRemark));
        assertEquals(1, ((RecyclerView) detail.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void repliesToTheOwnerWithAPhotoAndARemark() throws Exception {
        Activity container = open(home(), R.id.txt_viewList);
        ViewOnItemFragment detail = request(container);
        tap(detail.getView().findViewById(R.id.txt_done));
        ReplyOwnerFragment reply = waitForFragment(container, ReplyOwnerFragment.class);
        RecyclerView slots = waitForItems(reply.getView().findViewById(R.id.recyclerGridView), 1);
        // Attaching a photo installs a new adapter rather than changing this one, so the wait
        // below compares adapter identity to see the photo arrive.
        RecyclerView.Adapter<?> empty = slots.getAdapter();
        installCamera();
        tap(slots.getChildAt(0).findViewById(R.id.textAttach));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textCamera));
        takePhoto(container, reply, "filePaths");
        waitUntil("the attached photo", () -> slots.getAdapter() != empty);
        ((EditText) reply.getView().findViewById(R.id.editRemark)).setText("Quote RM 8,000, two weeks");
        tap(reply.getView().findViewById(R.id.textSubmit));
        // Submitting finishes the container, so waiting for isFinishing is what shows the reply
        // round trip has ended before the backend is read.
        waitUntil("the reply sent", container::isFinishing);
        JSONObject request = tenantRenovation();
        assertEquals("Quote RM 8,000, two weeks", request.getString("remark_rv"));
        assertEquals("replied", request.getString("status"));
        // The renovator's detail must list exactly the one photo attached above.
        assertEquals(1, post("renovator/detail.php", "rv_id=1&rid=1").getJSONObject("detail").getJSONArray("reply_images").length());
    }

    @Test
    public void managesThePortfolioWithACameraPhoto() throws Exception {
        Activity container = open(home(), R.id.edit_account_text);
        EditContractorFragment edit = waitForFragment(container, EditContractorFragment.class);
        waitForItems(edit.getView().findViewById(R.id.recyclerGridView), 2);
        // Spinner position 6 is expected to be saved as staff "7", as the assertion below shows.
        // The idle lets the selection be handled before the remark is typed.
        choose(edit.getView().findViewById(R.id.spinnerNoVisitor), 6);
        idle();
        ((EditText) edit.getView().findViewById(R.id.editRemark)).setText("Kitchens, bathrooms and floors");
        installCamera();
        tap(edit.getView().findViewById(R.id.textAddPhoto));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textCamera));
        takePhoto(container, edit, "filePaths");
        // After the camera photo the grid holds only the one new, unsent photo. After submit it
        // holds the two stored photos plus this one, which gives the 3 checked below.
        waitForItems(edit.getView().findViewById(R.id.recyclerGridView), 1);
        tap(edit.getView().findViewById(R.id.textSubmit));
        waitForItems(edit.getView().findViewById(R.id.recyclerGridView), 3);
        JSONObject profile = profile();
        assertEquals("7", profile.getJSONObject("me").getString("staff"));
        assertEquals("Kitchens, bathrooms and floors", profile.getJSONObject("me").getString("remark"));
        assertEquals(3, profile.getJSONArray("images").length());
    }

    @Test
    public void deletesChosenPortfolioPhotos() throws Exception {
        Activity container = open(home(), R.id.edit_account_text);
        EditContractorFragment edit = waitForFragment(container, EditContractorFragment.class);
        waitForItems(edit.getView().findViewById(R.id.recyclerGridView), 2);
        tap(edit.getView().findViewById(R.id.edit));
        EditDeleteFragment delete = waitForFragment(container, EditDeleteFragment.class);
        RecyclerView grid = waitForItems(delete.getView().findViewById(R.id.recyclerGridView), 2);
        // Checks the first photo. The remaining image having sr "2" below shows that this checked
        // row is the one removed.
        tap(grid.getChildAt(0).findViewById(R.id.checkBoxDelete));
        tap(delete.getView().findViewById(R.id.delete_photo));
        waitForItems(grid, 1);
        waitUntil("the photo deleted", () -> profile().optJSONArray("images").length() == 1);
        assertEquals("2", profile().getJSONArray("images").getJSONObject(0).getString("sr"));
    }

    @Test
    public void aChosenPhotoStaysChosenWhileTheGridScrolls() throws Exception {
        Activity container = open(home(), R.id.edit_account_text);
        EditContractorFragment edit = waitForFragment(container, EditContractorFragment.class);
        waitForItems(edit.getView().findViewById(R.id.recyclerGridView), 2);
        installCamera();
        // Ten camera photos on top of the two stored ones give the 12 rows waited for after
        // submit.
        for (int i = 0; i < 10; i++) {
            tap(edit.getView().findViewById(R.id.textAddPhoto));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.textCamera));
            takePhoto(container, edit, "filePaths");
        }
        tap(edit.getView().findViewById(R.id.textSubmit));
        waitForItems(edit.getView().findViewById(R.id.recyclerGridView), 12);
        tap(edit.getView().findViewById(R.id.edit));
        EditDeleteFragment delete = waitForFragment(container, EditDeleteFragment.class);
        RecyclerView grid = delete.getView().findViewById(R.id.recyclerGridView);
        tap(grid.getChildAt(0).findViewById(R.id.checkBoxDelete));
        // Each loop scrolls 100 pixels per step and stops early once the grid cannot move further,
        // at most 50 steps each way. Going down and back up makes rows leave and re-enter the
        // screen, and the chosen state of the first photo must outlast that.
        for (int i = 0; i < 50 && grid.canScrollVertically(1); i++) {
            grid.scrollBy(0, 100);
            idle();
        }
        for (int i = 0; i < 50 && grid.canScrollVertically(-1); i++) {
            grid.scrollBy(0, -100);
            idle();
        }
        tap(delete.getView().findViewById(R.id.delete_photo));
        // Exactly one photo must go: 12 minus the checked one leaves 11. The first remaining photo
        // must be sr "2", so the checked one was the first.
        waitUntil("the photo deleted", () -> profile().optJSONArray("images").length() == 11);
        assertEquals("2", profile().getJSONArray("images").getJSONObject(0).getString("sr"));
    }

    @Test
    public void savingThePhotoEditsReturnsToThePortfolio() {
        Activity container = open(home(), R.id.edit_account_text);
        EditContractorFragment edit = waitForFragment(container, EditContractorFragment.class);
        waitForItems(edit.getView().findViewById(R.id.recyclerGridView), 2);
        tap(edit.getView().findViewById(R.id.edit));
        EditDeleteFragment delete = waitForFragment(container, EditDeleteFragment.class);
        // Saving must go back to the portfolio fragment inside the same container rather than
        // closing it.
        tap(delete.getView().findViewById(R.id.textSave));
        waitForFragment(container, EditContractorFragment.class);
        assertFalse(container.isFinishing());
    }

    @Test
    public void logsOut() {
        Activity home = home();
        tap(home, R.id.logoutImageView);
        // Logging out must start LoginActivity, finish the home screen and clear the LOGIN flag in
        // the shared preferences.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(CommonObject.preferences.getBoolean("LOGIN", false));
    }

    // Rules and error paths.

    @Test
    public void replyWithoutARemarkIsRefusedByTheServer() throws Exception {
        Activity container = open(home(), R.id.txt_viewList);
        ViewOnItemFragment detail = request(container);
        tap(detail.getView().findViewById(R.id.txt_done));
        ReplyOwnerFragment reply = waitForFragment(container, ReplyOwnerFragment.class);
        RecyclerView slots = waitForItems(reply.getView().findViewById(R.id.recyclerGridView), 1);
        RecyclerView.Adapter<?> empty = slots.getAdapter();
        // Toasts are cleared before each submit so the text read afterwards comes from that
        // submit, not from an earlier one.
        ShadowToast.reset();
        tap(reply.getView().findViewById(R.id.textSubmit));
        // With no photo attached the image check fails first, before the remark is looked at.
        assertEquals("Please Select Image", waitForToast());
        installCamera();
        tap(slots.getChildAt(0).findViewById(R.id.textAttach));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textCamera));
        takePhoto(container, reply, "filePaths");
        waitUntil("the attached photo", () -> slots.getAdapter() != empty);
        ShadowToast.reset();
        tap(reply.getView().findViewById(R.id.textSubmit));
        assertEquals("Please enter a remark", waitForToast());
        // The refusal keeps the container open, and the stored request has no renovator remark.
        assertFalse(container.isFinishing());
        assertEquals("", tenantRenovation().getString("remark_rv"));
    }

    @Test
    public void portfolioWithoutANewPhotoIsRefused() {
        Activity container = open(home(), R.id.edit_account_text);
        EditContractorFragment edit = waitForFragment(container, EditContractorFragment.class);
        waitForItems(edit.getView().findViewById(R.id.recyclerGridView), 2);
        ShadowToast.reset();
        tap(edit.getView().findViewById(R.id.textSubmit));
        assertEquals("Please Select Image", waitForToast());
        // Staff stays at "5" because the refused submit saved nothing.
        assertEquals("5", profile().optJSONObject("me").optString("staff"));
    }
}
