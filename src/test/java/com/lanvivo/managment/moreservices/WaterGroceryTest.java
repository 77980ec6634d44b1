/*
 * Drives the tenant's water system enrollment and the grocery screen, both reached from More
 * Services, against a backend reset before each test. water logs in and opens the water activity;
 * enrollment accepts the alkaline terms to reach the form; enrolled fills the form, answers the
 * gallery chooser with a generated PNG, waits for the form to hold the photo and submits. The
 * class's own shown and waitForFragment look fragments up in the water system container, and the
 * tests check toasts, the fragment shown, the started browser intent and where touches land.
 */
package com.lanvivo.managment.moreservices;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.moreservices.BuySellRentTest.moreServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.GrocerySection.GroceryActivtiy;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem.WaterSystemEnrollmentFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem.WaterSystemFinalFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem.WaterSystemMainActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem.WaterSystemTnCFragment;
import com.lanvivo.managment.TestBackend;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tenant's water system enrollment and the grocery screen, from More Services. */
@RunWith(RobolectricTestRunner.class)
public class WaterGroceryTest {

    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    static Fragment shown(Activity activity) {
        // findFragmentById returns the most recently added fragment in the container, so once the
        // final screen is added over the form, this returns the final screen.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.water_system_container);
    }

    static <T extends Fragment> T waitForFragment(Activity activity, Class<T> type) {
        // The check needs both the type and a created view, since callers read views from the
        // fragment straight after.
        waitUntil(type.getSimpleName(), () -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        return type.cast(shown(activity));
    }

    /** More Services, then the water system: alkaline water, its terms ticked: the enrollment form. */
    static WaterSystemEnrollmentFragment enrollment(Activity water) {
        tap(water, R.id.alkaline_button);
        WaterSystemTnCFragment terms = waitForFragment(water, WaterSystemTnCFragment.class);
        // The box must be ticked before done; done without it gives the accept-terms toast instead
        // of the form.
        tap(terms.getView().findViewById(R.id.water_system_tnc_check_box));
        tap(terms.getView().findViewById(R.id.tnc_done_button));
        return waitForFragment(water, WaterSystemEnrollmentFragment.class);
    }

    static Activity water() {
        // moreServices is shared with BuySellRentTest and logs the tenant in for unit A-10-01.
        Activity more = moreServices("demo_tenant@mail.example", "DEMO_PASSWORD", "A-10-01");
        tap(more, R.id.lin_water_system);
        Activity water = next(more);
        // The instanceof check confirms the water entry started the water activity before it is
        // used.
        assertTrue(water instanceof WaterSystemMainActivity);
        return water;
    }

    /**
     * Overwrites all three fields on each call, so one form can be refilled between submits; a
     * single space passed as id tests a blank value.
     */
    static void fill(View form, String name, String id, String contact) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.identification_no)).setText(id);
        ((EditText) form.findViewById(R.id.contact_no)).setText(contact);
    }

    /** Enrolls with a gallery photo: the final screen, added over the form. */
    static WaterSystemFinalFragment enrolled(Activity water) throws Exception {
        WaterSystemEnrollmentFragment form = enrollment(water);
        fill(form.getView(), "Demo Tenant", "900101-14-5678", "0123456789");
        tap(form.getView().findViewById(R.id.attach_photo_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        // The gallery option starts a chooser for a result instead of picking a file itself.
        ShadowActivity.IntentForResult chooser = shadowOf(water).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // An 8 by 8 RGB PNG is written into the app's files directory to be the picked image.
        File photo = new File(water.getFilesDir(), "id-photo.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The result comes back as if the chooser had picked the file, with its file Uri as the
        // data.
        shadowOf(water).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The form fills mFileImage after compressing the picked photo; submitting earlier behaves
        // like a form with no photo, which the refusal test shows gives an error toast.
        waitUntil("the compressed photo", () -> ReflectionHelpers.getField(form, "mFileImage") != null);
        tap(form.getView().findViewById(R.id.submit_button));
        return waitForFragment(water, WaterSystemFinalFragment.class);
    }

    @Test
    public void tenantEnrollsWithAGalleryPhotoThenVisitsTheWebsite() throws Exception {
        Activity water = water();
        WaterSystemFinalFragment done = enrolled(water);
        tap(done.getView().findViewById(R.id.visit_website_button));
        Intent browser = shadowOf(water).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.app.example/water/", browser.getDataString());
    }

    @Test
    public void aTapOnTheFinalScreenDoesNotReachTheFormsSubmitBelow() throws Exception {
        Activity water = water();
        View done = enrolled(water).getView();
        // The final screen must be visible before testing what a tap on it reaches.
        assertTrue(done.isShown());
        int[] at = new int[2];
        // The form's submit button is still in the view hierarchy under the final screen, so its
        // window position gives a point where both overlap.
        water.findViewById(R.id.submit_button).getLocationInWindow(at);
        // The latest dialog at this point belongs to the enrollment's upload.
        Dialog upload = ShadowDialog.getLatestDialog();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up events go one pixel inside the button's corner, through the decor
            // view, so whichever view is on top at that point takes them.
            water.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        idle();
        // The latest dialog is still the same object, so the tap showed no new dialog.
        assertSame(upload, ShadowDialog.getLatestDialog());
    }

    @Test
    public void groceryShowsTheHeaderAndTitle() {
        Activity more = moreServices("demo_tenant@mail.example", "DEMO_PASSWORD", "A-10-01");
        tap(more, R.id.lin_grocery);
        Activity grocery = next(more);
        assertTrue(grocery instanceof GroceryActivtiy);
        // The header shows the logged-in account's name and the unit chosen at login.
        assertEquals("Demo Tenant", text(grocery.getWindow().getDecorView(), R.id.account_value));
        assertEquals("A-10-01", text(grocery.getWindow().getDecorView(), R.id.unit_no_value));
        assertEquals(grocery.getString(R.string.grocery), text(grocery.getWindow().getDecorView(), R.id.txt_center));
    }

    // Rules and error paths.

    @Test
    public void waterTermsAndEmptyFieldsAndAMissingPhotoAreRefused() {
        Activity water = water();
        // The drinking water entry reaches the same terms fragment as alkaline water.
        tap(water, R.id.drinking_button);
        WaterSystemTnCFragment terms = waitForFragment(water, WaterSystemTnCFragment.class);
        // Done is tapped before the box is ticked, so the accept-terms toast is expected.
        tap(terms.getView().findViewById(R.id.tnc_done_button));
        assertEquals(water.getString(R.string.plz_accept_terms_n_conditions), waitForToast());
        tap(terms.getView().findViewById(R.id.water_system_tnc_check_box));
        tap(terms.getView().findViewById(R.id.tnc_done_button));
        WaterSystemEnrollmentFragment form = waitForFragment(water, WaterSystemEnrollmentFragment.class);
        // The identification number is a single space, which the form refuses as if it were empty.
        fill(form.getView(), "Demo Tenant", " ", "0123456789");
        tap(form.getView().findViewById(R.id.submit_button));
        assertEquals(water.getString(R.string.plz_enter_identification_number), waitForToast());
        fill(form.getView(), "Demo Tenant", "900101-14-5678", "0123456789");
        // Toasts are cleared so the error toast read next is the one from this submit.
        ShadowToast.reset();
        tap(form.getView().findViewById(R.id.submit_button));
        // All fields are filled but no photo is attached, and this submit gives the try-again
        // error.
        assertEquals(water.getString(R.string.error_plz_try_again), waitForToast());
        assertTrue(shown(water) instanceof WaterSystemEnrollmentFragment);
    }
}
