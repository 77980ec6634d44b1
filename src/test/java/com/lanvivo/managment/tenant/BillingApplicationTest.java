/*
 * Drives the tenant's billing and application screens under Robolectric and checks them against
 * the test backend. The backend is brought up and reset before each test, so each test starts from
 * the same seeded bills and applications. A test opens the dashboard, taps a tile, then moves
 * through views, dialogs and started intents with the shared driver helpers. It waits on adapters,
 * dialogs or toasts before it asserts. Where the screen alone cannot prove an effect, the test
 * reads the server's own list calls afterwards. The later group covers refusals: no pending bills,
 * bills already paid another way, no network and the daily application limit.
 */
package com.lanvivo.managment.tenant;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.tenant.TenantSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.TestBackend;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tenant's billing (pending bills, payment by receipt, history, statements) and applications. */
@RunWith(RobolectricTestRunner.class)
public class BillingApplicationTest {

    @Before
    public void backend() {
        // Reset runs after ensureUp, so each test sees the seeded data even if an earlier test
        // paid bills or added applications.
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    @Test
    public void pendingBillsShowWithTheirTotal() {
        Activity billing = open(dashboard(), R.id.lin_Billing);
        // Row 0 is the oldest pending bill. Its amount of 150 and the shown total of 200 leave 50
        // for the second of the two bills.
        View first = row(billing.findViewById(R.id.recyclerViewList), 0);
        assertEquals("Maintenance fee January 2024", ((TextView) first.findViewById(R.id.textLatest)).getText().toString());
        assertEquals("150", ((TextView) first.findViewById(R.id.textAmount)).getText().toString());
        assertEquals(2, ((RecyclerView) billing.findViewById(R.id.recyclerViewList)).getAdapter().getItemCount());
        assertEquals("RM 200.0", ((TextView) billing.findViewById(R.id.textTotalAmount)).getText().toString());
        // Tapping a bill starts a viewer activity whose data is that bill's PDF link, read back
        // from the shadow's next started activity.
        tap(first.findViewById(R.id.linearBill));
        assertEquals("http://api.example/management/docs/bill-1.pdf", shadowOf(billing).getNextStartedActivity().getDataString());
    }

    @Test
    public void receiptFromTheGalleryPaysEveryPendingBill() throws Exception {
        Activity billing = open(dashboard(), R.id.lin_Billing);
        RecyclerView bills = billing.findViewById(R.id.recyclerViewList);
        // The payment button is tapped only once both pending bills are loaded, because the
        // payment covers whatever the list holds at that moment.
        waitUntil("both pending bills", () -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);
        tap(billing, R.id.textMakePayment);
        Dialog chooser = ShadowDialog.getLatestDialog();
        tap(chooser.findViewById(R.id.textPhoto));
        // Choosing the photo option starts a gallery pick for a result; the test answers it itself
        // in the next steps instead of opening a real picker.
        Intent pick = shadowOf(billing).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result carries a file Uri to a PNG that png() writes for this activity, standing in
        // for the image the user picked.
        shadowOf(billing).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(billing, "receipt.png"))));
        // The preview is a new dialog, so waiting until the latest dialog is no longer the chooser
        // shows the picked image was accepted.
        waitUntil("the receipt preview", () -> ShadowDialog.getLatestDialog() != chooser);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.uploadAppCompatButton));
        waitUntil("payment confirmed", () -> ShadowToast.showedToast(billing.getString(R.string.alert_payment_confirmed)));
        // Once the upload is confirmed, the list is fetched again and must be empty, because both
        // bills are now paid.
        waitUntil("the refreshed list", () -> bills.getAdapter().getItemCount() == 0);
        // The history now holds 3 entries: the 2 bills just paid plus the bill that was already
        // paid in the seed.
        JSONArray history = post("tenant/bills_history.php", "tid=1&b_id=1").getJSONArray("list");
        assertEquals(3, history.length());
        // Only indexes 0 and 1 are checked, so the two newly paid bills must come first in the
        // history, each with a receipt stored in the uploads folder.
        for (int i = 0; i < 2; i++) {
            assertEquals("paid", history.getJSONObject(i).getString("status"));
            assertTrue(history.getJSONObject(i).getString("receipt").contains("/management/uploads/"));
        }
    }

    @Test
    public void billHistoryShowsPaidBillsAndTheirReceipt() {
        Activity billing = open(dashboard(), R.id.lin_Billing);
        tap(billing, R.id.textViewBill);
        // The history opens as a new screen, so its list is looked up through screen() and not
        // through the billing activity.
        View paid = row(screen(billing).findViewById(R.id.recyclerViewList), 0);
        assertEquals("Maintenance fee December 2023", ((TextView) paid.findViewById(R.id.txt_defectName)).getText().toString());
        assertEquals("2023-12-01", ((TextView) paid.findViewById(R.id.txt_dateDefect)).getText().toString());
        // Tapping the row's date opens its receipt in a dialog. The arrow image, tapped later,
        // opens the bill's PDF instead.
        tap(paid.findViewById(R.id.txt_dateDefect));
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertTrue(receipt.isShowing());
        // When a paid receipt is viewed, the dialog's bottom bar is hidden, so only the image and
        // the close control remain.
        assertEquals(View.GONE, receipt.findViewById(R.id.bottomLayout).getVisibility());
        assertNotNull(receipt.findViewById(R.id.adsImageVIew));
        tap(receipt.findViewById(R.id.closeView));
        tap(paid.findViewById(R.id.img_Exapndarraow));
        assertEquals("http://api.example/management/docs/bill-3.pdf", shadowOf(billing).getNextStartedActivity().getDataString());
    }

    @Test
    public void statementOfAccountOpensItsPdf() {
        Activity billing = open(dashboard(), R.id.lin_Billing);
        tap(billing, R.id.statementTextView);
        View statement = row(screen(billing).findViewById(R.id.recyclerViewList), 0);
        TextView heading = statement.findViewById(R.id.textHeading);
        // The heading joins the statement's title and its date with a single space.
        assertEquals("Statement of account December 2023 2024-01-02", heading.getText().toString());
        tap(heading);
        Dialog viewer = ShadowDialog.getLatestDialog();
        // The viewer hides its progress bar once loading ends. Only then can the downloaded file
        // be checked.
        waitUntil("the PDF loaded", () -> viewer.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        File pdf = new File(CommonObject.INTERNAL_PATH, "statement-2023-12.pdf");
        // A non-empty file under the app's internal path shows that the statement was saved
        // locally, not just linked.
        assertTrue(pdf.length() > 0);
    }

    @Test
    public void applicationsShowTheirStatusAndOpenEach() {
        Activity applications = open(dashboard(), R.id.lin_Application);
        RecyclerView list = applications.findViewById(R.id.recyclerApplication);
        View pending = row(list, 0);
        assertEquals("03/01/2024", ((TextView) pending.findViewById(R.id.txt_dateDefect)).getText().toString());
        assertEquals("Access card", ((TextView) pending.findViewById(R.id.txt_defectName)).getText().toString());
        // One row per application in list order: the status, the rejection reason and the remark
        // that the detail screen must show. Empty strings mean the field shows nothing.
        String[][] expected = {{"Pending", "", ""}, {"Approved", "", "Approved, deposit received"}, {"Rejected", "Two cards per unit at most", "Third card"}};
        for (int i = 0; i < 3; i++) {
            tap(row(list, i).findViewById(R.id.linearItem));
            View detail = screen(applications);
            assertEquals(expected[i][0], ((TextView) detail.findViewById(R.id.txt_contract)).getText().toString());
            assertEquals(expected[i][1], ((TextView) detail.findViewById(R.id.textRejection)).getText().toString());
            assertEquals(expected[i][2], ((TextView) detail.findViewById(R.id.textRemark)).getText().toString());
            tap(detail.findViewById(R.id.textDone));
            // The list is looked up again after Done, so the next row is taken from the list now
            // on screen and not from a view that may have been replaced.
            list = applications.findViewById(R.id.recyclerApplication);
        }
    }

    @Test
    public void newApplicationOfATypeWithItsRemarkIsSent() throws Exception {
        Activity applications = open(dashboard(), R.id.lin_Application);
        tap(applications, R.id.textAddApplication);
        View form = screen(applications);
        Spinner types = form.findViewById(R.id.appTypeSpinner);
        // The form loads the application types from the server, so the test waits for all 3 before
        // it chooses one.
        waitUntil("the application types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        // Type index 2 shows its own footer text and keeps the remark field invisible. Type index
        // 1 then makes the remark field visible.
        choose(types, 2);
        // idle() runs the pending main-looper work, so the spinner's selection handling has
        // updated the footer and the remark field before the asserts.
        idle();
        assertEquals("Reserve a visitor parking bay", ((TextView) form.findViewById(R.id.txtFooter)).getText().toString());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.remarkLinear).getVisibility());
        choose(types, 1);
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.remarkLinear).getVisibility());
        ((EditText) form.findViewById(R.id.editRemark)).setText("Bathroom tiles");
        tap(form.findViewById(R.id.textDone));
        waitUntil("application sent", () -> ShadowToast.showedToast(applications.getString(R.string.alert_application_sent)));
        waitUntil("the list again", () -> screen(applications).findViewById(R.id.recyclerApplication) != null);
        // The server list is read after the form has closed. The newest application is last, so
        // the last entry must be the one just sent, still pending.
        JSONArray list = post("tenant/applications.php", "tid=1&b_id=1").getJSONArray("list");
        JSONObject sent = list.getJSONObject(list.length() - 1);
        assertEquals("Renovation permit", sent.getString("type"));
        assertEquals("Bathroom tiles", sent.getString("extra"));
        assertEquals("pending", sent.getString("status"));
    }

    // Rules and refusals the jobs rest on.

    @Test
    public void withoutPendingBillsThereIsNothingToPay() {
        // Logs in as a second tenant whose seed has no pending bills. The empty-list toast marks
        // the end of loading.
        Activity billing = open(dashboard("tenant2@mail.example", "tenant2pass"), R.id.lin_Billing);
        waitUntil("the empty list", () -> ShadowToast.showedToast(billing.getString(R.string.alert_list_is_empty)));
        assertEquals("RM 0.0", ((TextView) billing.findViewById(R.id.textTotalAmount)).getText().toString());
        tap(billing, R.id.textMakePayment);
        // With no bills, the payment button only raises a toast. No chooser dialog opens.
        assertEquals(billing.getString(R.string.noBillText), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptFromTheCameraIsUploadedToo() throws Exception {
        // installCamera() registers something to answer the camera intent, so the camera option
        // has an activity to start. shoot() then delivers the photo.
        installCamera();
        Activity billing = open(dashboard(), R.id.lin_Billing);
        RecyclerView bills = billing.findViewById(R.id.recyclerViewList);
        waitUntil("both pending bills", () -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);
        tap(billing, R.id.textMakePayment);
        Dialog chooser = ShadowDialog.getLatestDialog();
        tap(chooser.findViewById(R.id.textCamera));
        shoot(billing);
        waitUntil("the receipt preview", () -> ShadowDialog.getLatestDialog() != chooser);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.uploadAppCompatButton));
        waitUntil("payment confirmed", () -> ShadowToast.showedToast(billing.getString(R.string.alert_payment_confirmed)));
        // The newest history entry (index 0) must carry a receipt in the uploads folder, the same
        // result as the gallery path.
        assertTrue(post("tenant/bills_history.php", "tid=1&b_id=1").getJSONArray("list").getJSONObject(0)
                .getString("receipt").contains("/management/uploads/"));
    }

    @Test
    public void receiptForBillsNoLongerPendingIsRefused() throws Exception {
        Activity billing = open(dashboard(), R.id.lin_Billing);
        RecyclerView bills = billing.findViewById(R.id.recyclerViewList);
        waitUntil("both pending bills", () -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);
        // The same PNG is reused later for the app's own upload, so both requests send an
        // identical image.
        File receipt = png(billing, "receipt.png");
        // The multipart form sends the tenant id, the property id, and both bill ids as indexed
        // bid fields, so bills 1 and 2 are paid before the app tries.
        RequestBody paidElsewhere = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("tid", "1")
                .addFormDataPart("b_id", "1").addFormDataPart("bid[0]", "1").addFormDataPart("bid[1]", "2")
                .addFormDataPart("file", "image.png", RequestBody.create(MediaType.parse("image/png"), receipt)).build();
        // The call runs synchronously, and its response is closed at once because only the side
        // effect on the server matters.
        new OkHttpClient().newCall(new Request.Builder().url("https://api.example/management/api/tenant/bill_receipt.php").post(paidElsewhere).build()).execute().close();
        // The app's list still shows both bills, since it was loaded before the direct payment, so
        // the payment button still offers the chooser.
        tap(billing, R.id.textMakePayment);
        Dialog chooser = ShadowDialog.getLatestDialog();
        tap(chooser.findViewById(R.id.textPhoto));
        shadowOf(billing).receiveResult(shadowOf(billing).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(receipt)));
        waitUntil("the receipt preview", () -> ShadowDialog.getLatestDialog() != chooser);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.uploadAppCompatButton));
        // The server refuses the receipt because none of the chosen bills is still pending, and
        // the app shows the receipt-missing alert.
        waitUntil("the refusal", () -> ShadowToast.showedToast(billing.getString(R.string.alert_receipt_is_missing)));
    }

    @Test
    public void newApplicationWithoutInternetSaysSo() {
        Activity applications = open(dashboard(), R.id.lin_Application);
        // The list's first row is reached before connectivity is removed, so the list loaded
        // online and only the add action meets the missing network.
        row(applications.findViewById(R.id.recyclerApplication), 0);
        // A null active network makes the app's connectivity check report no connection.
        shadowOf((ConnectivityManager) applications.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Earlier toasts are cleared, so the toast awaited next is the one raised by tapping add.
        ShadowToast.reset();
        tap(applications, R.id.textAddApplication);
        assertEquals(applications.getString(R.string.internet_not_working), waitForToast());
        // The form still opens despite the warning: its type spinner is on screen.
        assertNotNull(screen(applications).findViewById(R.id.appTypeSpinner));
    }

    @Test
    public void applicationBeyondTheDailyLimitIsRefused() {
        // Five applications created straight through the server's create call use up the day's
        // quota for this tenant and property.
        for (int i = 0; i < 5; i++) {
            post("tenant/application_create.php", "tid=1&block=A-10-01&b_id=1&type=Visitor+parking&extra=&remark=");
        }
        Activity applications = open(dashboard(), R.id.lin_Application);
        tap(applications, R.id.textAddApplication);
        View form = screen(applications);
        Spinner types = form.findViewById(R.id.appTypeSpinner);
        waitUntil("the application types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        // Done is tapped with the default type, so the only reason for the refusal is the limit.
        tap(form.findViewById(R.id.textDone));
        waitUntil("the refusal", () -> ShadowToast.showedToast(applications.getString(R.string.alert_you_have_reached_max_limit_for_today)));
        // The same spinner instance is still on screen, which shows the form was not closed or
        // replaced after the refusal.
        assertTrue(screen(applications).findViewById(R.id.appTypeSpinner) == types);
    }
}
