/*
 * Drives the mover, other, cleaner and plumber screens under Robolectric against the shared test
 * backend, and checks each outcome both on screen and by reading the backend back through post.
 * Before every test the backend is brought up and reset to its seed data, so every test can rely
 * on the seeded first row "A-10-01" and the owner's phone "0123456789". A typical test logs in
 * through open, waits for a row, taps through to a detail, confirmed or edit fragment, acts on its
 * views, then waits for a toast or for the container to finish. The backend and
 * CommonObject.preferences are the state shared between steps.
 */
package com.lanvivo.managment.staff;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.moreservices.PanelServicesTest.text;
import static com.lanvivo.managment.moreservices.PanelServicesTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerOutConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerOutViewDetailFragment;
import com.lanvivo.managment.DiffferentSections.moveroutside.CustomerConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.moveroutside.CustomerViewDetailFragment;
import com.lanvivo.managment.DiffferentSections.others.ConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.others.OtherViewDetailFragment;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberOutConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberOutViewDetailFragment;
import com.lanvivo.managment.LoginActivity;
import com.lanvivo.managment.TestBackend;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The mover, other, cleaner and plumber roles: their customers' appointments, confirming them, their rates and logout. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProvidersTest {

    /**
     * ensureUp has to come before reset because the reset goes through the running backend;
     * without the reset, jobs confirmed or created by one test would change the rows and statuses
     * that the next test expects.
     */
    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    /** Logs in with the role's seed account and opens "view list" or "edit account" from its first screen. */
    private static Activity open(int role, String user, String password, int entry) {
        // login returns the role's first screen, the tap starts the chosen entry screen from it,
        // and next hands back that newly started activity, which hosts the list or edit fragment
        // the tests then read through shown.
        Activity first = login(role, user, password);
        tap(first, entry);
        return next(first);
    }

    /** Pulls the shown list down, as a user refreshes it. */
    private static void pullToRefresh(Activity container) {
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, so
        // reflection calls onRefresh directly instead of faking a drag gesture; unlike a real
        // pull, this does not set the spinner on, which is why the offline test sets it itself,
        // and idle lets the resulting work run before the caller checks rows.
        SwipeRefreshLayout swipe = shown(container).getView().findViewById(R.id.swipeRefreshLayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * checks one started activity; if nothing was started it returns null and the next line fails
     * with a NullPointerException rather than an assertion message.
     */
    private static void assertCalls(Activity container, String number) {
        Intent call = shadowOf(container).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** The tenant's bookings of one kind, from the list the tenant's app loads. */
    private static JSONArray tenantJobs(String kind) throws Exception {
        // The reply holds one array per booking kind, such as "moving" or "plumber_jobs"; callers
        // read index 0, which they treat as the seeded A-10-01 booking of tenant 1.
        return post("tenant/services_list.php", "tid=1&b_id=1").getJSONArray(kind);
    }

    /**
     * Setting the text directly skips key events, and the cast makes a view that is not a TextView
     * fail with ClassCastException.
     */
    private static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    @Test
    public void moverSeesCustomerAppointmentsAndPullsToRefresh() throws IOException {
        // Waiting for the seed row first means the list has finished its first load, so the job
        // posted next can only show up through the refresh.
        Activity container = open(4, "movers@mail.example", "movers123", R.id.txt_viewList);
        waitForRow(container, "A-10-01");
        // Creates a second booking for the same mover (pm_id=1) on block A-12-03 while the list
        // stays open.
        post("tenant/mover_job_create.php", "tid=1&b_id=2&block=A-12-03&pm_id=1&date=9th+Feb+2030&location=Cheras&weight=Below+500+kg&distance=0+-+10+km&price=130.0");
        pullToRefresh(container);
        waitForRow(container, "A-12-03");
    }

    @Test
    public void moverCallsTheOwnerAndConfirmsAPendingJobWithRemark() throws Exception {
        Activity container = open(4, "movers@mail.example", "movers123", R.id.txt_viewList);
        // The seed job is still pending here, so the tap opens the detail fragment rather than the
        // confirmed one.
        tap(waitForRow(container, "A-10-01"));
        Fragment detail = shown(container);
        assertTrue(detail instanceof CustomerViewDetailFragment);
        assertEquals("Mont Kiara, Kuala Lumpur", text(detail, R.id.textLocation));
        // The contact tap must start an ACTION_CALL to the owner's number, which assertCalls takes
        // from the started-activity queue.
        tap(detail.getView().findViewById(R.id.txtContactOwner));
        assertCalls(container, "0123456789");
        type(detail.getView().findViewById(R.id.editRemark), "Lorry arrives at 9am");
        // Clearing earlier toasts ensures waitForToast reports the one produced by this confirm
        // and not an older message.
        ShadowToast.reset();
        tap(detail.getView().findViewById(R.id.textSuspect));
        assertEquals("Job confirmed", waitForToast());
        // The switch to the confirmed fragment follows the server's reply, so the test waits for
        // it instead of checking right away.
        waitUntil("the confirmed view", () -> shown(container) instanceof CustomerConfirmedFragment);
        assertEquals("Lorry arrives at 9am", text(shown(container), R.id.textYourRemark));
        // On this fragment textOwnerName carries the owner's phone number, which is what the
        // assertion compares.
        assertEquals("0123456789", text(shown(container), R.id.textOwnerName));
        // Reading the tenant's side shows that both the status and the mover's remark, under the
        // key remark_pm, reached the backend.
        JSONObject job = tenantJobs("moving").getJSONObject(0);
        assertEquals("confirmed", job.getString("status"));
        assertEquals("Lorry arrives at 9am", job.getString("remark_pm"));
    }

    @Test
    public void moverOpensAConfirmedJob() throws IOException {
        // Confirming through the backend before login makes the first list load see A-10-01 as
        // confirmed, so the row tap goes straight to the confirmed fragment.
        post("movers/confirm.php", "pm_id=1&sr=1&remark=See+you+then");
        Activity container = open(4, "movers@mail.example", "movers123", R.id.txt_viewList);
        tap(waitForRow(container, "A-10-01"));
        Fragment confirmed = shown(container);
        assertTrue(confirmed instanceof CustomerConfirmedFragment);
        assertEquals("See you then", text(confirmed, R.id.textYourRemark));
        // On the confirmed fragment textSuspect closes the container activity instead of
        // confirming again.
        tap(confirmed.getView().findViewById(R.id.textSuspect));
        assertTrue(container.isFinishing());
    }

    @Test
    public void moverEditsRatesRemarkAndTotalWhichTheTenantsFormThenOffers() throws Exception {
        Activity container = open(4, "movers@mail.example", "movers123", R.id.edit_account_text);
        Fragment edit = shown(container);
        ViewGroup distance = edit.getView().findViewById(R.id.lin1);
        // The form fills in after its profile request returns; two distance rows with "100" in the
        // second one mark the saved rates as loaded, and editing earlier would be overwritten.
        waitUntil("the saved rates", () -> distance.getChildCount() == 2
                && ((TextView) distance.getChildAt(1).findViewById(R.id.editPrice)).getText().toString().equals("100"));
        // The staff spinner is expected to offer exactly 30 entries.
        assertEquals(30, ((Spinner) edit.getView().findViewById(R.id.spinnerStaff)).getCount());
        type(distance.getChildAt(1).findViewById(R.id.editPrice), "120");
        // Adding a weight slot appends a row, so index 2 is the new row only while two weight rows
        // exist beforehand.
        tap(edit.getView().findViewById(R.id.textAddWeightSlot));
        ViewGroup weight = edit.getView().findViewById(R.id.linWeight);
        type(weight.getChildAt(2).findViewById(R.id.editInstall), "Above 1000 kg");
        type(weight.getChildAt(2).findViewById(R.id.editPrice), "250");
        type(edit.getView().findViewById(R.id.editRemark), "Two lorries");
        type(edit.getView().findViewById(R.id.editTotalCharge), "70");
        ShadowToast.reset();
        tap(edit.getView().findViewById(R.id.textSubmit));
        assertEquals("Profile updated", waitForToast());
        // Waiting for the container to finish ensures the save completed before the profile is
        // read back.
        waitUntil("the edit screen to close", container::isFinishing);
        JSONObject profile = post("movers/profile.php", "pm_id=1");
        assertEquals("120", profile.getJSONArray("distance").getJSONObject(1).getString("price"));
        assertEquals("Above 1000 kg", profile.getJSONArray("weight").getJSONObject(2).getString("slot"));
        assertEquals("Two lorries", profile.getJSONObject("me").getString("remark"));
        assertEquals("70", profile.getJSONObject("me").getString("total"));
    }

    @Test
    public void otherSeesCustomerAppointmentsAndPullsToRefresh() throws IOException {
        Activity container = open(5, "others@mail.example", "others123", R.id.txt_viewList);
        waitForRow(container, "A-10-01");
        // The other provider's booking carries a service slot and a payment method instead of
        // weight and distance.
        post("tenant/other_job_create.php", "tid=1&b_id=2&block=A-12-03&ot_id=1&date=9th+Feb+2030&slot=Pest+control&payment=Cash");
        pullToRefresh(container);
        waitForRow(container, "A-12-03");
    }

    @Test
    public void otherCallsTheOwnerAndConfirmsAPendingJobWithRemark() throws Exception {
        Activity container = open(5, "others@mail.example", "others123", R.id.txt_viewList);
        tap(waitForRow(container, "A-10-01"));
        Fragment detail = shown(container);
        assertTrue(detail instanceof OtherViewDetailFragment);
        assertEquals("Aircon servicing", text(detail, R.id.textService));
        tap(detail.getView().findViewById(R.id.txtContact));
        assertCalls(container, "0123456789");
        type(detail.getView().findViewById(R.id.editRemark), "Technician at 2pm");
        ShadowToast.reset();
        // For this role the confirm control is txtConfirm, while the mover's detail uses
        // textSuspect.
        tap(detail.getView().findViewById(R.id.txtConfirm));
        assertEquals("Job confirmed", waitForToast());
        waitUntil("the confirmed view", () -> shown(container) instanceof ConfirmedFragment);
        Fragment confirmed = shown(container);
        assertEquals("Technician at 2pm", text(confirmed, R.id.textYourRemark));
        assertEquals("0123456789", text(confirmed, R.id.textOwnerName));
        // For this role textWeight holds the booking's payment method, here "Cash".
        assertEquals("Cash", text(confirmed, R.id.textWeight));
        JSONObject job = tenantJobs("others_jobs").getJSONObject(0);
        assertEquals("confirmed", job.getString("status"));
        // The other provider's remark is returned under remark_md, unlike remark_pm for movers.
        assertEquals("Technician at 2pm", job.getString("remark_md"));
    }

    @Test
    public void otherOpensAConfirmedJob() throws IOException {
        post("others/confirm.php", "ot_id=1&sr=1&remark=Booked");
        Activity container = open(5, "others@mail.example", "others123", R.id.txt_viewList);
        tap(waitForRow(container, "A-10-01"));
        Fragment confirmed = shown(container);
        assertTrue(confirmed instanceof ConfirmedFragment);
        assertEquals("Booked", text(confirmed, R.id.textYourRemark));
        tap(confirmed.getView().findViewById(R.id.textSuspect));
        assertTrue(container.isFinishing());
    }

    @Test
    public void otherSeesConfirmedOnTheConfirmedJobOnly() throws IOException {
        // One confirmed and one newly created pending job sit side by side, so the label has to be
        // shown per row.
        post("others/confirm.php", "ot_id=1&sr=1&remark=Booked");
        post("tenant/other_job_create.php", "tid=1&b_id=2&block=A-12-03&ot_id=1&date=9th+Feb+2030&slot=Pest+control&payment=Cash");
        Activity container = open(5, "others@mail.example", "others123", R.id.txt_viewList);
        TextView label = waitForRow(container, "A-10-01").findViewById(R.id.txtConfirmed);
        assertTrue(label.isShown());
        // Comparing against the string resource keeps the check valid for any locale the resource
        // defines.
        assertEquals(container.getString(R.string.confirmed), label.getText().toString());
        // The pending A-12-03 row must keep its label hidden.
        assertFalse(waitForRow(container, "A-12-03").findViewById(R.id.txtConfirmed).isShown());
    }

    @Test
    public void otherScrollsDownToPendingJobsWithoutTheConfirmedLabel() throws IOException {
        post("others/confirm.php", "ot_id=1&sr=1&remark=Booked");
        // Eight pending bookings across two tenants join the confirmed seed job, making the list
        // long enough that the confirmed row scrolls out of view.
        for (int i = 1; i <= 4; i++) {
            post("tenant/other_job_create.php", "tid=1&b_id=2&block=A-12-0" + i + "&ot_id=1&date=9th+Feb+2030&slot=Pest+control&payment=Cash");
            post("tenant/other_job_create.php", "tid=2&b_id=3&block=B-05-0" + i + "&ot_id=1&date=9th+Feb+2030&slot=Pest+control&payment=Cash");
        }
        Activity container = open(5, "others@mail.example", "others123", R.id.txt_viewList);
        waitForRow(container, "A-10-01");
        RecyclerView list = shown(container).getView().findViewById(R.id.recyclerViewList);
        assertShown(list);
        // Scrolls in 100-pixel steps until the list reports it cannot go further down, capped at
        // 50 steps (5000 pixels) so the loop always ends.
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 100);
            idle();
        }
        // B-05-04 is the last booking created, so finding it shows the scroll reached the bottom
        // rows.
        waitForRow(container, "B-05-04");
        // RecyclerView reuses row views while scrolling, so every attached row here is a pending
        // job and any label still shown would come from a view last bound to the confirmed row.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(list.getChildAt(i).findViewById(R.id.txtConfirmed).isShown());
        }
    }

    @Test
    public void otherEditsServicesRemarkAndTotalWhichTheTenantsFormThenOffers() throws Exception {
        Activity container = open(5, "others@mail.example", "others123", R.id.edit_account_text);
        Fragment edit = shown(container);
        ViewGroup services = edit.getView().findViewById(R.id.linService);
        // Two service rows with "120" in the second mark the saved services as loaded; editing
        // before that would be overwritten by the load.
        waitUntil("the saved services", () -> services.getChildCount() == 2
                && ((TextView) services.getChildAt(1).findViewById(R.id.editPrice)).getText().toString().equals("120"));
        type(services.getChildAt(1).findViewById(R.id.editPrice), "110");
        tap(edit.getView().findViewById(R.id.textAddSlot));
        type(services.getChildAt(2).findViewById(R.id.editInstall), "Curtain cleaning");
        type(services.getChildAt(2).findViewById(R.id.editPrice), "50");
        type(edit.getView().findViewById(R.id.editRemark), "Weekends too");
        type(edit.getView().findViewById(R.id.editTotalCharge), "35");
        ShadowToast.reset();
        tap(edit.getView().findViewById(R.id.textSubmit));
        assertEquals("Profile updated", waitForToast());
        waitUntil("the edit screen to close", container::isFinishing);
        // Three slots means the edited row was updated in place and the added row saved once.
        JSONArray slots = post("others/profile.php", "ot_id=1").getJSONArray("slots");
        assertEquals(3, slots.length());
        assertEquals("110", slots.getJSONObject(1).getString("price"));
        assertEquals("Curtain cleaning", slots.getJSONObject(2).getString("slot"));
        // The tenant's list of providers is where the new remark and total appear, which is the
        // side the tenant's form reads from.
        JSONObject other = post("tenant/others_list.php", "tid=1").getJSONArray("list").getJSONObject(0);
        assertEquals("Weekends too", other.getString("remark"));
        assertEquals("35", other.getString("total"));
    }

    @Test
    public void cleanerSeesCustomerAppointmentsAndPullsToRefresh() throws IOException {
        Activity container = open(7, "cleaner@mail.example", "cleaner123", R.id.txt_viewList);
        waitForRow(container, "A-10-01");
        // The cleaner's booking slot is a time range rather than a service name.
        post("tenant/cleaner_job_create.php", "tid=1&b_id=2&block=A-12-03&hc_id=1&date=9th+Feb+2030&slot=09:00+AM+-+12:00+PM&payment=Cash");
        pullToRefresh(container);
        waitForRow(container, "A-12-03");
    }

    @Test
    public void cleanerCallsTheOwnerAndConfirmsAPendingJobWithRemark() throws Exception {
        Activity container = open(7, "cleaner@mail.example", "cleaner123", R.id.txt_viewList);
        tap(waitForRow(container, "A-10-01"));
        Fragment detail = shown(container);
        assertTrue(detail instanceof CleanerOutViewDetailFragment);
        // For the cleaner, textService shows the booked time slot.
        assertEquals("09:00 AM - 12:00 PM", text(detail, R.id.textService));
        tap(detail.getView().findViewById(R.id.txtContact));
        assertCalls(container, "0123456789");
        type(detail.getView().findViewById(R.id.editRemark), "Two cleaners coming");
        ShadowToast.reset();
        tap(detail.getView().findViewById(R.id.txtConfirm));
        assertEquals("Job confirmed", waitForToast());
        waitUntil("the confirmed view", () -> shown(container) instanceof CleanerOutConfirmedFragment);
        Fragment confirmed = shown(container);
        assertEquals("Two cleaners coming", text(confirmed, R.id.textYourRemark));
        assertEquals("0123456789", text(confirmed, R.id.textOwnerName));
        assertEquals("Cash", text(confirmed, R.id.textWeight));
        JSONObject job = tenantJobs("cleaner_jobs").getJSONObject(0);
        assertEquals("confirmed", job.getString("status"));
        // The cleaner's remark comes back under remark_pb, the same key the plumber uses.
        assertEquals("Two cleaners coming", job.getString("remark_pb"));
    }

    @Test
    public void cleanerOpensAConfirmedJob() throws IOException {
        post("cleaner/confirm.php", "hc_id=1&sr=1&remark=See+you");
        Activity container = open(7, "cleaner@mail.example", "cleaner123", R.id.txt_viewList);
        tap(waitForRow(container, "A-10-01"));
        Fragment confirmed = shown(container);
        assertTrue(confirmed instanceof CleanerOutConfirmedFragment);
        assertEquals("See you", text(confirmed, R.id.textYourRemark));
        tap(confirmed.getView().findViewById(R.id.textSuspect));
        assertTrue(container.isFinishing());
    }

    @Test
    public void cleanerEditsSlotsDurationRemarkAndTotalWhichTheTenantsFormThenOffers() throws Exception {
        Activity container = open(7, "cleaner@mail.example", "cleaner123", R.id.edit_account_text);
        Fragment edit = shown(container);
        ViewGroup slots = edit.getView().findViewById(R.id.linService);
        // The slots are loaded once two rows exist and the second row's visitor spinner has
        // selected "3".
        waitUntil("the saved slots", () -> slots.getChildCount() == 2
                && ((Spinner) slots.getChildAt(1).findViewById(R.id.spinnerNoVisitor)).getSelectedItem().equals("3"));
        assertEquals("3", ((Spinner) edit.getView().findViewById(R.id.durationSpinner)).getSelectedItem());
        // Choosing position 4 in both spinners is expected to save as "4", as the profile check
        // below requires.
        choose(edit.getView().findViewById(R.id.durationSpinner), 4);
        choose(slots.getChildAt(1).findViewById(R.id.spinnerNoVisitor), 4);
        tap(edit.getView().findViewById(R.id.textAddSlot));
        type(slots.getChildAt(2).findViewById(R.id.editInstallation), "06:00 PM - 09:00 PM");
        choose(slots.getChildAt(2).findViewById(R.id.spinnerNoVisitor), 2);
        type(edit.getView().findViewById(R.id.editRemark), "Evenings too");
        type(edit.getView().findViewById(R.id.editTotalCharge), "75");
        // No toast is checked for this role, so the test only lets pending work settle before
        // submitting.
        idle();
        tap(edit.getView().findViewById(R.id.textSubmit));
        waitUntil("the edit screen to close", container::isFinishing);
        JSONObject profile = post("cleaner/profile.php", "hc_id=1");
        JSONArray saved = profile.getJSONArray("slots");
        assertEquals(3, saved.length());
        assertEquals("4", saved.getJSONObject(1).getString("staff"));
        assertEquals("06:00 PM - 09:00 PM", saved.getJSONObject(2).getString("slot"));
        assertEquals("2", saved.getJSONObject(2).getString("staff"));
        // The duration comes from the durationSpinner choice made above.
        assertEquals("4", profile.getJSONObject("me").getString("duration"));
        assertEquals("Evenings too", profile.getJSONObject("me").getString("remark"));
        assertEquals("75", profile.getJSONObject("me").getString("total"));
    }

    @Test
    public void plumberSeesCustomerAppointmentsAndPullsToRefresh() throws IOException {
        Activity container = open(8, "plumber@mail.example", "plumber123", R.id.txt_viewList);
        waitForRow(container, "A-10-01");
        post("tenant/plumber_job_create.php", "tid=1&b_id=2&block=A-12-03&pb_id=1&date=9th+Feb+2030&slot=Drain+unblocking&payment=Cash");
        pullToRefresh(container);
        waitForRow(container, "A-12-03");
    }

    @Test
    public void plumberCallsTheOwnerAndConfirmsAPendingJobWithRemark() throws Exception {
        Activity container = open(8, "plumber@mail.example", "plumber123", R.id.txt_viewList);
        tap(waitForRow(container, "A-10-01"));
        Fragment detail = shown(container);
        assertTrue(detail instanceof PlumberOutViewDetailFragment);
        // For the plumber, textService shows the booked service name.
        assertEquals("Pipe leak repair", text(detail, R.id.textService));
        tap(detail.getView().findViewById(R.id.txtContact));
        assertCalls(container, "0123456789");
        type(detail.getView().findViewById(R.id.editRemark), "Bringing spare pipes");
        ShadowToast.reset();
        tap(detail.getView().findViewById(R.id.txtConfirm));
        assertEquals("Job confirmed", waitForToast());
        waitUntil("the confirmed view", () -> shown(container) instanceof PlumberOutConfirmedFragment);
        Fragment confirmed = shown(container);
        assertEquals("Bringing spare pipes", text(confirmed, R.id.textYourRemark));
        assertEquals("0123456789", text(confirmed, R.id.textOwnerName));
        // The seeded plumber booking is paid by "Online Transfer", unlike the other roles' "Cash".
        assertEquals("Online Transfer", text(confirmed, R.id.textWeight));
        JSONObject job = tenantJobs("plumber_jobs").getJSONObject(0);
        assertEquals("confirmed", job.getString("status"));
        assertEquals("Bringing spare pipes", job.getString("remark_pb"));
    }

    @Test
    public void plumberOpensAConfirmedJob() throws IOException {
        post("plumber/confirm.php", "pb_id=1&sr=1&remark=On+my+way");
        Activity container = open(8, "plumber@mail.example", "plumber123", R.id.txt_viewList);
        tap(waitForRow(container, "A-10-01"));
        Fragment confirmed = shown(container);
        assertTrue(confirmed instanceof PlumberOutConfirmedFragment);
        assertEquals("On my way", text(confirmed, R.id.textYourRemark));
        tap(confirmed.getView().findViewById(R.id.textSuspect));
        assertTrue(container.isFinishing());
    }

    @Test
    public void plumberEditsServicesPricesRemarkAndTotalWhichTheTenantsFormThenOffers() throws Exception {
        Activity container = open(8, "plumber@mail.example", "plumber123", R.id.edit_account_text);
        Fragment edit = shown(container);
        ViewGroup services = edit.getView().findViewById(R.id.linService);
        // Two service rows with "60" in the second mark the saved services as loaded.
        waitUntil("the saved services", () -> services.getChildCount() == 2
                && ((TextView) services.getChildAt(1).findViewById(R.id.editPrice)).getText().toString().equals("60"));
        // The saved total of 40 is expected in the form before any edit.
        assertEquals("40", text(edit, R.id.editTotalCharge));
        type(services.getChildAt(1).findViewById(R.id.editPrice), "65");
        tap(edit.getView().findViewById(R.id.textAddSlot));
        type(services.getChildAt(2).findViewById(R.id.editInstall), "Water heater");
        type(services.getChildAt(2).findViewById(R.id.editPrice), "150");
        type(edit.getView().findViewById(R.id.editRemark), "Same-day visits");
        type(edit.getView().findViewById(R.id.editTotalCharge), "45");
        ShadowToast.reset();
        tap(edit.getView().findViewById(R.id.textSubmit));
        assertEquals("Profile updated", waitForToast());
        waitUntil("the edit screen to close", container::isFinishing);
        JSONObject profile = post("plumber/profile.php", "pb_id=1");
        JSONArray saved = profile.getJSONArray("slots");
        assertEquals(3, saved.length());
        // The plumber profile returns each slot's price under the key staff, so the edited 65 is
        // read from there.
        assertEquals("65", saved.getJSONObject(1).getString("staff"));
        assertEquals("Water heater", saved.getJSONObject(2).getString("slot"));
        assertEquals("Same-day visits", profile.getJSONObject("me").getString("remark"));
        assertEquals("45", profile.getJSONObject("me").getString("total"));
    }

    @Test
    public void pullingToRefreshWithoutAConnectionStopsTheSpinner() {
        // Each entry is the role code passed to login, then that role's seed email and password.
        Object[][] roles = {{4, "movers@mail.example", "movers123"}, {5, "others@mail.example", "others123"},
                {7, "cleaner@mail.example", "cleaner123"}, {8, "plumber@mail.example", "plumber123"}};
        for (Object[] role : roles) {
            Activity container = open((Integer) role[0], (String) role[1], (String) role[2], R.id.txt_viewList);
            waitForRow(container, "A-10-01");
            // The current network info is kept so it can be restored at the end of each pass; a
            // null active network makes the app see no connection.
            ConnectivityManager network = (ConnectivityManager) container.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            shadowOf(network).setActiveNetworkInfo(null);
            SwipeRefreshLayout swipe = shown(container).getView().findViewById(R.id.swipeRefreshLayout);
            // The pull itself shows the spinner before the screen is told to refresh.
            swipe.setRefreshing(true);
            ShadowToast.reset();
            pullToRefresh(container);
            // The offline path must show the internet_not_working message.
            assertEquals(container.getString(R.string.internet_not_working), waitForToast());
            assertFalse(role[1] + " still refreshing", swipe.isRefreshing());
            // Restoring the network lets the next role in the loop start with a working
            // connection.
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void eachProviderLogsOut() {
        // Same role code, email and password triples as the offline test.
        Object[][] roles = {{4, "movers@mail.example", "movers123"}, {5, "others@mail.example", "others123"},
                {7, "cleaner@mail.example", "cleaner123"}, {8, "plumber@mail.example", "plumber123"}};
        for (Object[] role : roles) {
            Activity first = login((Integer) role[0], (String) role[1], (String) role[2]);
            tap(first, R.id.logoutImageView);
            // Logout must start LoginActivity and finish the screen it was tapped on.
            assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
            assertTrue(first.isFinishing());
            // The default of false means a removed LOGIN key passes as well as one set to false.
            assertFalse(CommonObject.preferences.getBoolean("LOGIN", false));
        }
    }

    @Test
    public void confirmingAJobConfirmedMeanwhileShowsTheServersRefusal() throws IOException {
        // Opens the pending job's detail first and then confirms it through the backend, so the
        // app still shows the job as pending when the mover taps confirm.
        Activity container = open(4, "movers@mail.example", "movers123", R.id.txt_viewList);
        tap(waitForRow(container, "A-10-01"));
        Fragment detail = shown(container);
        post("movers/confirm.php", "pm_id=1&sr=1&remark=Already");
        ShadowToast.reset();
        tap(detail.getView().findViewById(R.id.textSuspect));
        // The server's refusal message must reach the user as a toast.
        assertEquals("This job is already confirmed", waitForToast());
        // assertSame checks the same fragment instance stays on screen, so a refused confirm never
        // moves to the confirmed view.
        assertSame(detail, shown(container));
    }
}
