/*
 * Robolectric tests that drive the tenant's visitor screens against the running test backend and
 * check both the screen and what the backend holds. Each test starts from a reset backend in
 * backend() and reaches the visitor list through visitorScreens and visitorList, which log in,
 * pick the first property, confirm it and open Visitor. The tests then act through the AppDriver
 * helpers (tap, type, choose, waitUntil, waitForToast). They read results back with visitorNamed
 * over the list endpoint. When a test needs another visitor or a change made on the server, it
 * posts it directly with post, before or during the UI flow.
 */
package com.lanvivo.managment.visitor;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.james.Questmanagement.R;
import com.lanvivo.managment.TestBackend;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments.RegistorVisitorDetailFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tenant's visitors: register (QR pass), list, popup, delete and edit. */
@RunWith(RobolectricTestRunner.class)
public class TenantVisitorTest {

    @Before
    public void backend() {
        TestBackend.ensureUp();
        // The reset comes before every test, so a visitor one test adds (Raj Kumar) or deletes
        // (Lim Ah Kow) does not shift the row positions or suggestion counts the other tests
        // expect.
        TestBackend.reset();
        // As on a device, the public folders (Pictures, where the pass is saved) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * fillForm only confirms the date and time pickers, so the detail's date is expected to be
     * today: the picker's default is what gets submitted.
     */
    @Test
    public void registerVisitorShowsDetailWithQrPass() throws Exception {
        AppCompatActivity visitors = visitorList();
        tap(visitors, R.id.textAddVisitor);
        fillForm(visitors, "Siti Aminah", "880808-08-8888", "VBC 4321", 3);
        tap(visitors, R.id.txt_submitText);
        RegistorVisitorDetailFragment detail = waitForFragment(visitors, RegistorVisitorDetailFragment.class);
        View screen = detail.getView();
        assertEquals("Siti Aminah", text(screen, R.id.textName));
        assertEquals("VBC 4321", text(screen, R.id.textCarPlate));
        assertEquals("3", text(screen, R.id.textVisitorCount));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The compact form has the year in characters 0–3, the month in 4–5 and the day in 6–7. It
        // is re-joined with slashes for the screen, and the compact form itself goes into the QR
        // payload.
        assertEquals(today.substring(0, 4) + "/" + today.substring(4, 6) + "/" + today.substring(6), text(screen, R.id.textDate));
        ImageView qr = screen.findViewById(R.id.imageBarCode);
        // The QR image is set after the fragment shows, so the test polls until a bitmap drawable
        // is present before reading it.
        waitUntil("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        JSONObject held = visitorNamed("Siti Aminah");
        // The expected payload uses the v_id the backend assigned, read back by name. decode reads
        // the drawn pixels, so this checks the generated image itself.
        assertEquals("abc_" + held.getString("v_id") + "_" + today + "_abc", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        tap(screen.findViewById(R.id.textViewDone));
        // Done starts the share chooser from the visitors activity; getNextStartedActivity takes
        // that recorded intent off Robolectric's queue.
        Intent share = shadowOf(visitors).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the saved pass
        // travels in that inner intent's EXTRA_STREAM.
        Uri pass = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", pass.getScheme());
        // The pass must be a content URI under the app's file provider authority, not a plain file
        // path.
        assertEquals("com.vadevelopment.Questmanagement.fileprovider", pass.getAuthority());
    }

    /**
     * Row 0 is the visitor the reset backend holds for this tenant. Tapping its name opens a
     * detail popup, which is closed before the delete icon is used.
     */
    @Test
    public void visitorListOpensPopupAndDeletesAfterConfirming() throws Exception {
        AppCompatActivity visitors = visitorList();
        View row = row(visitors, 0);
        assertEquals("Lim Ah Kow", text(row, R.id.textVisitorName));
        assertEquals("2024/01/10", text(row, R.id.dateVisitor));
        tap(row.findViewById(R.id.textVisitorName));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("WXY 1234", text(popup.getWindow().getDecorView(), R.id.commonVisitorCarPlate));
        tap(popup.findViewById(R.id.commonVisitorClose));
        tap(row.findViewById(R.id.imageDelete));
        // Old toasts are cleared just before the confirming tap, so waitForToast can only return
        // the one the delete raises.
        ShadowToast.reset();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textYesClick));
        assertEquals(visitors.getString(R.string.deleted_successfully), waitForToast());
        // An empty adapter means the deleted visitor was the only row; the backend is checked as
        // well, so a purely local removal would fail.
        assertEquals(0, ((ListView) visitors.findViewById(R.id.listVisitor)).getAdapter().getCount());
        assertNull(visitorNamed("Lim Ah Kow"));
    }

    /**
     * The visitor is added through the backend before the list opens, with today's date in the
     * yyyy/MM/dd form the screen and the backend both use. It therefore appears as row 1, after
     * the seeded row 0.
     */
    @Test
    public void editVisitorShowsUpdatedDetailAndQr() throws Exception {
        String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // The body is form-encoded, so each %20 is a space in the stored name and plate.
        post("tenant/visitor_add.php", "tid=1&b_id=1&block=A-10-01&name=Raj%20Kumar&date=" + date
                + "&time=3:15PM&id_number=770707-07-7777&pax=2&car_plate=JKL%20555");
        AppCompatActivity visitors = visitorList();
        tap(row(visitors, 1).findViewById(R.id.imageEditClick));
        // The edit form must open pre-filled with the stored plate before it is overwritten.
        assertEquals("JKL 555", ((TextView) visitors.findViewById(R.id.editVisitorPlateNo)).getText().toString());
        type(visitors, R.id.editVisitorPlateNo, "JKL 556");
        tap(visitors, R.id.txt_submitText);
        RegistorVisitorDetailFragment detail = waitForFragment(visitors, RegistorVisitorDetailFragment.class);
        assertEquals("JKL 556", text(detail.getView(), R.id.textCarPlate));
        assertEquals(date, text(detail.getView(), R.id.textDate));
        ImageView qr = detail.getView().findViewById(R.id.imageBarCode);
        // The test waits for the regenerated QR so the update has gone through before the backend
        // is queried.
        waitUntil("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        JSONObject held = visitorNamed("Raj Kumar");
        assertEquals("JKL 556", held.getString("car_plate"));
        // The date is unchanged by the edit, so the backend must still hold the original value.
        assertEquals(date, held.getString("date"));
    }

    // ---- rules and refusals ----

    @Test
    public void nameSuggestionFillsIdAndPlateFromAPastVisitor() {
        AppCompatActivity visitors = visitorList();
        tap(visitors, R.id.textAddVisitor);
        AutoCompleteTextView name = visitors.findViewById(R.id.editVisitorName);
        // The field gets focus first, as it would when a user taps into it before typing.
        name.requestFocus();
        name.setText("Lim");
        // Suggestions come from past visitors and arrive asynchronously; exactly one match for
        // "Lim" is expected from the reset data.
        waitUntil("the suggestion", () -> name.getAdapter().getCount() == 1);
        name.showDropDown(); // as the field does once its window has the focus
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // Clicking the row view at position 0 fires the dropdown's item-click listener just as
        // tapping the first suggestion would.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        // idle runs the queued main-looper work so the filled-in fields are set before they are
        // read.
        idle();
        assertEquals("Lim Ah Kow", name.getText().toString());
        assertEquals("700303-07-1111", ((TextView) visitors.findViewById(R.id.editVisitorNumber)).getText().toString());
        assertEquals("WXY 1234", ((TextView) visitors.findViewById(R.id.editVisitorPlateNo)).getText().toString());
    }

    @Test
    public void nameSuggestionFillsTheTappedVisitorAmongSameNames() {
        // A second visitor with the same name but a different ID and plate, so two suggestions
        // match "Lim".
        post("tenant/visitor_add.php", "tid=1&b_id=1&block=A-10-01&name=Lim%20Ah%20Kow&date=2024/02/01"
                + "&time=3:15PM&id_number=660606-06-2222&pax=1&car_plate=ABC%209");
        AppCompatActivity visitors = visitorList();
        tap(visitors, R.id.textAddVisitor);
        AutoCompleteTextView name = visitors.findViewById(R.id.editVisitorName);
        name.requestFocus();
        name.setText("Lim");
        waitUntil("the suggestions", () -> name.getAdapter().getCount() == 2);
        name.showDropDown();
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // Each suggestion is labelled with name and ID, which lets the tenant tell same-named
        // visitors apart. The first one is expected to be the seeded visitor.
        assertEquals("Lim Ah Kow, 700303-07-1111", suggestions.getAdapter().getItem(0));
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        idle();
        assertEquals("700303-07-1111", ((TextView) visitors.findViewById(R.id.editVisitorNumber)).getText().toString());
        // The filled ID and plate must be those of the tapped suggestion, not of the newer
        // same-named visitor.
        assertEquals("WXY 1234", ((TextView) visitors.findViewById(R.id.editVisitorPlateNo)).getText().toString());
    }

    @Test
    public void visitorListOpenedOfflineShowsTheAlert() {
        AppCompatActivity visitors = visitorScreens();
        // A null active network info is how Robolectric's ConnectivityManager shadow reports that
        // there is no connection.
        shadowOf((ConnectivityManager) visitors.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        tap(visitors, R.id.visitor_layout);
        assertEquals(visitors.getString(R.string.internet_not_working), waitForToast());
        // The add-visitor control stays shown, so the screen remains usable while offline.
        assertShown(visitors.findViewById(R.id.textAddVisitor));
    }

    @Test
    public void registrationRefusesMissingNameNoVisitorsAndPastDate() throws Exception {
        AppCompatActivity visitors = visitorList();
        tap(visitors, R.id.textAddVisitor);
        // Both the name and the visitor count are invalid here. The name refusal is expected
        // first, so the app checks the name before the count.
        fillForm(visitors, "", "880808-08-8888", "VBC 4321", 0);
        tap(visitors, R.id.txt_submitText);
        // The validation toast is read right after the tap with no waiting, because the refusal
        // comes from the app itself and not from a request.
        assertEquals(visitors.getString(R.string.plz_enter_name), ShadowToast.getTextOfLatestToast());
        type(visitors, R.id.editVisitorName, "Siti Aminah");
        tap(visitors, R.id.txt_submitText);
        assertEquals(visitors.getString(R.string.plz_selec_number_of_visitors), ShadowToast.getTextOfLatestToast());
        // Position 0 of the spinner counts as no number chosen, as the refusal above shows;
        // position 2 is accepted.
        choose(visitors.findViewById(R.id.spinnerNoVisitor), 2);
        tap(visitors, R.id.textDate);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is taken from Calendar.add, so month and year roll back correctly on the first
        // of a month. Calendar.MONTH is zero-based, hence the +1 for the picker's month.
        View picker = latestPopup().getContentView();
        ((NumberPicker) picker.findViewById(R.id.pickerYear)).setValue(yesterday.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.pickerMonth)).setValue(yesterday.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.pickerDay)).setValue(yesterday.get(Calendar.DAY_OF_MONTH));
        tap(picker.findViewById(R.id.btnConfirm));
        tap(visitors, R.id.txt_submitText);
        assertEquals(visitors.getString(R.string.dont_select_past_date), ShadowToast.getTextOfLatestToast());
        // None of the three refusals may reach the backend, so no visitor of that name exists
        // there.
        assertNull(visitorNamed("Siti Aminah"));
    }

    @Test
    public void editRefusedByTheServerOnceTheGuardRecordedTheEntry() throws Exception {
        String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // The v_id comes from the add reply's detail object and is needed to record the guard's
        // entry for this visitor.
        String visitorId = post("tenant/visitor_add.php", "tid=1&b_id=1&block=A-10-01&name=Raj%20Kumar&date=" + date
                + "&time=3:15PM&id_number=770707-07-7777&pax=2&car_plate=JKL%20555").getJSONObject("detail").getString("v_id");
        AppCompatActivity visitors = visitorList();
        tap(row(visitors, 1).findViewById(R.id.imageEditClick));
        // The entry is recorded after the edit form has opened. The refusal can then only come
        // from the server's answer to the submit, not from anything the app loaded earlier.
        post("security/entry.php", "so_id=1&v_id=" + visitorId);
        type(visitors, R.id.editVisitorPlateNo, "JKL 556");
        ShadowToast.reset();
        tap(visitors, R.id.txt_submitText);
        assertEquals(visitors.getString(R.string.editing_not_allowed), waitForToast());
        // The refused edit leaves the stored plate unchanged.
        assertEquals("JKL 555", visitorNamed("Raj Kumar").getString("car_plate"));
    }

    @Test
    public void deleteRefusedByTheServerShowsItsAlertAndKeepsTheRow() throws Exception {
        AppCompatActivity visitors = visitorList();
        post("tenant/visitor_delete.php", "tid=1&v_id=1"); // deleted meanwhile on another device
        tap(row(visitors, 0).findViewById(R.id.imageDelete));
        ShadowToast.reset();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textYesClick));
        // The server's alert text is shown as it stands in the toast.
        assertEquals("No such visitor", waitForToast());
        // The app keeps the row when the server refuses the delete.
        assertEquals(1, ((ListView) visitors.findViewById(R.id.listVisitor)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** The visitor list's row at that position, as laid out on the screen. */
    public static View row(AppCompatActivity visitors, int position) {
        ListView list = visitors.findViewById(R.id.listVisitor);
        // Rows are laid out after the adapter is set, so this waits for them. getChildAt indexes
        // visible children, so positions count from the first row on screen.
        waitUntil("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Logs in as the tenant, picks the first property, confirms, opens Visitor and its visitor list. */
    static AppCompatActivity visitorScreens() {
        // Each next call returns the activity the previous screen started, so the steps must run
        // in this order: properties, confirmation, dashboard, visitor screen.
        Activity properties = login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        RecyclerView list = properties.findViewById(R.id.recyclerViewList);
        waitUntil("the property list", () -> list.getChildCount() > 0);
        tap(list.getChildAt(0).findViewById(R.id.linearItem));
        Activity confirm = next(properties);
        tap(confirm, R.id.textSubmit);
        Activity dashboard = next(confirm);
        tap(dashboard, R.id.lin_Visitor);
        return (AppCompatActivity) next(dashboard);
    }

    /**
     * visitorList differs from visitorScreens in opening the visitor_layout tab and waiting for
     * the list. The null check sits inside the lambda because the list view can be absent until
     * the tab has opened.
     */
    public static AppCompatActivity visitorList() {
        AppCompatActivity visitors = visitorScreens();
        tap(visitors, R.id.visitor_layout);
        ListView list = visitors.findViewById(R.id.listVisitor);
        waitUntil("the visitor list", () -> list != null && list.getAdapter() != null);
        return visitors;
    }

    /**
     * The date and time popups are confirmed with their default values, and the spinner is opened
     * by its arrow before the count position is chosen. idle flushes the resulting work so the
     * form is settled before submitting.
     */
    static void fillForm(Activity screen, String name, String id, String plate, int pax) {
        type(screen, R.id.editVisitorName, name);
        type(screen, R.id.editVisitorNumber, id);
        type(screen, R.id.editVisitorPlateNo, plate);
        tap(screen, R.id.textDate);
        tap(latestPopup().getContentView().findViewById(R.id.btnConfirm));
        tap(screen, R.id.textTime);
        tap(latestPopup().getContentView().findViewById(R.id.btnConfirm));
        tap(screen, R.id.imageAraowNo);
        choose(screen.findViewById(R.id.spinnerNoVisitor), pax);
        idle();
    }

    static PopupWindow latestPopup() {
        // An assertion failure gives a clear message when no popup was shown, instead of a later
        // NullPointerException.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The pixels are copied row by row, with the bitmap width as stride. zxing converts them
        // to luminance and binarizes them, and its decode throws when no readable QR code is
        // found, which fails the test.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Asks the backend, through the app's own list endpoint, for tenant 1's visitor with that name (null if none). */
    static JSONObject visitorNamed(String name) throws Exception {
        // With an empty b_id the request covers tenant 1's visitors. The first entry with that
        // name is returned, so with duplicate names the earlier one in the list wins.
        JSONArray list = post("tenant/visitor_list1.php", "tid=1&b_id=").getJSONArray("list1");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("name").equals(name)) {
                return list.getJSONObject(i);
            }
        }
        // Null lets a test assert that a visitor was deleted or never created.
        return null;
    }
}
