/*
 * Drives the tenant's renovation screens under Robolectric against a test backend that is reset
 * before each test. The static helpers build on each other in order: photos goes from a panel to
 * the first renovator's photo grid, quotationForm opens the request form from that grid, and
 * attachCameraPhoto puts one camera photo on the form through its dialog. Tests then check screen
 * text, which fragment the container shows and the toast after a submit. They also read the
 * backend's own lists with post to confirm what was stored, or that nothing was.
 */
package com.lanvivo.managment.moreservices;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.moreservices.BuySellRentTest.takePhoto;
import static com.lanvivo.managment.moreservices.PanelServicesTest.dashboard;
import static com.lanvivo.managment.moreservices.PanelServicesTest.panel;
import static com.lanvivo.managment.moreservices.PanelServicesTest.text;
import static com.lanvivo.managment.moreservices.PanelServicesTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelRenovatorService;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation.AddImageContactFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation.GridPhotosFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation.ImagePreviewFragment;
import com.lanvivo.managment.TestBackend;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tenant's renovation service: renovators and their photos, a photo's preview, a quotation request and its view. */
@RunWith(RobolectricTestRunner.class)
public class RenovationTest {

    @Before
    public void backend() {
        // Both calls run before every test, so the request counts asserted later start from the
        // same seeded state: one renovation request before anything is sent.
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    /** Lays the list out (Robolectric does not) and waits until it shows count items. */
    static RecyclerView waitForItems(RecyclerView list, int count) {
        // Measure and layout run again on each check because Robolectric does not lay views out,
        // and without them getChildCount stays at zero even once the adapter holds items.
        waitUntil(count + " items", () -> {
            list.measure(0, 0);
            // The tall fixed area gives every expected row room to be bound as a child, which the
            // child-count check and later getChildAt taps depend on.
            list.layout(0, 0, 1080, 5000);
            // The adapter count alone is not enough: callers tap rows through getChildAt, so the
            // bound children must match as well.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    /** The panel's renovators, then the photos of the first one. */
    static GridPhotosFragment photos(Activity panel) {
        tap(panel, R.id.linearRennovate);
        // The renovation entry starts a new activity, and the instanceof check guards the fragment
        // cast that follows.
        Activity container = next(panel);
        assertTrue(container instanceof PanelContainerActivity);
        // The renovator row is found by its name; the grid that opens must then hold exactly two
        // photos, and later tests tap the second one at index 1.
        tap(waitForRow(container, "Prime Renovation"));
        // The cast fails with a ClassCastException if the container shows any other fragment.
        GridPhotosFragment photos = (GridPhotosFragment) shown(container);
        waitForItems(photos.getView().findViewById(R.id.recyclerGridView), 2);
        return photos;
    }

    /** Opens the quotation form from the renovator's photos. */
    static AddImageContactFragment quotationForm(Activity container, GridPhotosFragment photos) {
        tap(photos.getView().findViewById(R.id.textContact));
        // The form replaces the grid as the container's shown fragment, and the caller keeps the
        // container to look it up again.
        return (AddImageContactFragment) shown(container);
    }

    /** Takes a photo with the camera in the form's dialog, ticks it and adds it to the form. */
    static void attachCameraPhoto(Activity container, AddImageContactFragment form) throws Exception {
        // The camera is installed before the add-photo tap, so it is in place when the dialog's
        // camera option is chosen.
        installCamera();
        tap(form.getView().findViewById(R.id.textAddPhoto));
        // The add-photo tap opens a dialog; the latest shown dialog is taken as that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.textCamera));
        // takePhoto, shared with BuySellRentTest, receives the container, the form and the name
        // filePaths.
        takePhoto(container, form, "filePaths");
        // The dialog's gallery must then list exactly one image, the photo just taken.
        RecyclerView gallery = waitForItems(dialog.findViewById(R.id.recyclerImageGallery), 1);
        // Only the ticked photo is submitted from the dialog, so the one row's checkbox is ticked
        // first.
        tap(gallery.getChildAt(0).findViewById(R.id.checkboxSelect));
        tap(dialog.findViewById(R.id.textSubmitPhoto));
        // The form's own grid must show the one attached photo before this returns; submitting
        // without it gives the "Please select an image" refusal.
        waitForItems(form.getView().findViewById(R.id.recyclerGridView), 1);
    }

    /** The tenant's renovation requests, as My Services lists them. */
    static JSONArray requests() {
        // optJSONArray returns null when the response has no renovation key, so callers that take
        // length() need the key present.
        return post("tenant/services_list.php", "tid=1&b_id=").optJSONArray("renovation");
    }

    @Test
    public void browsesRenovatorsAndPreviewsAPhotoWithTheRenovatorsRemark() {
        Activity panel = panel("A-10-01");
        GridPhotosFragment photos = photos(panel);
        Activity container = photos.getActivity();
        // These are values of the seeded renovator shown on the grid's header.
        assertEquals("5", text(photos, R.id.textStaffCount));
        assertEquals("RM0.0", text(photos, R.id.textPriceRange));
        assertEquals("Request for Quotation", text(photos, R.id.textContact));
        RecyclerView grid = photos.getView().findViewById(R.id.recyclerGridView);
        // Index 1 is the second of the two photos that photos waited for; its preview carries the
        // remark checked below.
        tap(grid.getChildAt(1).findViewById(R.id.imageGrid));
        Fragment preview = shown(container);
        assertTrue(preview instanceof ImagePreviewFragment);
        assertEquals("Kitchens and bathrooms", text(preview, R.id.txt_imageDetail));
        // While the preview is shown the container hides its header.
        assertEquals(View.GONE, ((PanelContainerActivity) container).header.getVisibility());
    }

    @Test
    public void requestsAQuotationWithAPhotoAndSeesTheRequest() throws Exception {
        Activity panel = panel("A-12-03");
        GridPhotosFragment photos = photos(panel);
        Activity container = photos.getActivity();
        AddImageContactFragment form = quotationForm(container, photos);
        // The form fills in the unit the panel was opened for.
        assertEquals("A-12-03", text(form, R.id.textBlock));
        attachCameraPhoto(container, form);
        ((EditText) form.getView().findViewById(R.id.editRemark)).setText("Repaint the living room");
        // Toasts are cleared so waitForToast reports the submit's toast and not an earlier one.
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.textSubmit));
        assertEquals("Your renovation request has been uploaded", waitForToast());
        // The request's view counts only once the fragment is shown and its view exists, since
        // text reads from that view.
        waitUntil("the request's view", () -> shown(container) instanceof PanelRenovatorService && shown(container).getView() != null);
        Fragment request = shown(container);
        assertEquals("Repaint the living room", text(request, R.id.textRemark));
        // The image counter is filled in after the view appears, so it is waited for rather than
        // read at once.
        waitUntil("its photo", () -> "1 of 1".equals(text(request, R.id.textImageCount)));
        // The renovator's own list now holds it, with its photo.
        JSONArray list = post("renovator/list.php", "rv_id=1").getJSONArray("list");
        // The newest request is last in the renovator's list.
        JSONObject sent = list.getJSONObject(list.length() - 1);
        assertEquals("Repaint the living room", sent.getString("remark"));
        assertEquals("2", sent.getString("b_id"));
        assertEquals(1, sent.getJSONArray("images").length());
    }

    @Test
    public void closedPreviewLeavesThePropertyListItsAds() {
        Activity dashboard = dashboard("A-10-01");
        GridPhotosFragment photos = photos(panel(dashboard));
        View photo = ((RecyclerView) photos.getView().findViewById(R.id.recyclerGridView)).getChildAt(1).findViewById(R.id.imageGrid);
        tap(photo);
        View close = shown(photos.getActivity()).getView().findViewById(R.id.imageCross);
        // The same cross view serves both taps, so it is looked up once while the preview is
        // shown.
        for (int i = 0; i < 2; i++) { // the first tap folds the remark away, the second closes the preview
            tap(close);
        }
        // assertSame checks that the grid instance from before the preview is shown again, not a
        // newly built one.
        assertSame(photos, shown(photos.getActivity()));
        tap(dashboard, R.id.setting_gear);
        // Frames are drawn so the navigation list lays out its rows before row 0 is read.
        drawFrames(dashboard);
        View properties = laidOutRow(dashboard.findViewById(R.id.navigation_recycler), 0);
        tap(properties);
        ViewPager ads = next(dashboard).findViewById(R.id.pager);
        // The ad counts as loaded only when the pager has one page and its image holds a
        // BitmapDrawable, which shows the image still loads after the preview was closed.
        waitUntil("the ad's image", () -> ads.getChildCount() == 1
                && ((ImageView) ads.getChildAt(0).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
    }

    // Rules and error paths.

    @Test
    public void quotationWithoutAPhotoIsRefused() {
        Activity panel = panel("A-10-01");
        GridPhotosFragment photos = photos(panel);
        AddImageContactFragment form = quotationForm(photos.getActivity(), photos);
        ((EditText) form.getView().findViewById(R.id.editRemark)).setText("New floor");
        ShadowToast.reset();
        // The remark is set but no photo is attached, so the submit must be refused on the client.
        tap(form.getView().findViewById(R.id.textSubmit));
        assertEquals("Please select an image", waitForToast());
        assertSame(form, shown(photos.getActivity()));
        // The count stays at the seeded single request, showing nothing reached the backend.
        assertEquals(1, requests().length());
    }

    @Test
    public void quotationBeyondTheDailyLimitShowsTheServersRefusal() throws Exception {
        // Five requests are posted straight to the backend for the same tenant and unit, so the
        // form's submit is the sixth of the day.
        for (int i = 0; i < 5; i++) {
            post("tenant/renovation.php", "tid=1&b_id=1&block=A-10-01&owner_contact=0123456789&remark=x&rv_id=1");
        }
        Activity panel = panel("A-10-01");
        GridPhotosFragment photos = photos(panel);
        Activity container = photos.getActivity();
        AddImageContactFragment form = quotationForm(container, photos);
        attachCameraPhoto(container, form);
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.textSubmit));
        assertEquals("You have reached the maximum limit for today", waitForToast());
        assertSame(form, shown(container));
        // The seeded request plus the five posted gives 6; the refused sixth submit added nothing.
        assertEquals(6, requests().length());
    }
}
