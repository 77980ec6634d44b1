/*
 * Drives the tenant's buy, sell and rent section under Robolectric against a test backend reset
 * before each test. It follows the path a tenant takes: login, property pick, confirmation,
 * dashboard, More Services and then the section activity. Most screens of the section are
 * fragments in frameContentLayout, while the rent lists are child fragments behind the tabs of
 * RentFirstFragment. Tests fill forms, pick spinner items, answer the date popup and feed camera
 * or gallery results back to the activity, then read listings back from the server with post and
 * find. The static helpers build on each other: section calls moreServices, and ownSaleListing and
 * rentTab start from the options screen it returns.
 */
package com.lanvivo.managment.moreservices;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.defects.TenantDefectsTest.galleryPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.BuySellRentOptionFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.TermsAndConditionFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.buyer.BuyerItemDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.buyer.ListBuyerFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent.AnotherRentDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent.MyRentListFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent.OwnRentAddFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent.OwnRentDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent.OwnRentEditFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent.RentFirstFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent.RentListFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.seller.SellEditFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.seller.SellerAddFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.seller.SellerDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.seller.SellerListFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view.GalleryImageDialogFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view.SellBuyerRentContainer;
import com.lanvivo.managment.TestBackend;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tenant's buy, sell and rent section: the terms, the choice, the listings and their detail, add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class BuySellRentTest {

    @Before
    public void backend() {
        // Reset runs before each test so additions, edits and deletions made by one test do not
        // reach the next.
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    /** Logs in, picks the property with the given block, confirms it and opens More Services from the dashboard. */
    static Activity moreServices(String user, String password, String block) {
        // The property list loads asynchronously, so the wait lasts until a row showing the block
        // appears.
        Activity list = login(0, user, password);
        RecyclerView rows = list.findViewById(R.id.recyclerViewList);
        waitUntil("the properties", () -> row(rows, block) != null);
        tap(row(rows, block));
        // Each tap starts a new activity and next hands back the one just started, so
        // confirmation, dashboard and More Services must be reached in this order.
        Activity confirm = next(list);
        tap(confirm, R.id.textSubmit);
        Activity dashboard = next(confirm);
        tap(dashboard, R.id.lin_More_Services);
        return next(dashboard);
    }

    /** The demo tenant's buy/sell/rent section for A-10-01 (terms already accepted): the options screen. */
    static Activity section() {
        Activity more = moreServices("demo_tenant@mail.example", "DEMO_PASSWORD", "A-10-01");
        // The options screen shows straight away only because this account has accepted the terms,
        // unlike the second tenant used by the terms tests.
        tap(more, R.id.lin_buy_sell_rent);
        Activity section = next(more);
        waitForFragment(section, BuySellRentOptionFragment.class);
        return section;
    }

    static <T extends Fragment> T waitForFragment(Activity activity, Class<T> type) {
        // Only the fragment's type and a created view are checked, not whether it is resumed.
        waitUntil(type.getSimpleName(), () -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        // type.cast keeps the returned fragment typed without an unchecked cast.
        return type.cast(shown(activity));
    }

    static Fragment shown(Activity activity) {
        // Whatever fragment currently fills frameContentLayout, or null when none is there.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frameContentLayout);
    }

    /** The clickable part of the list row showing a text that starts with the given text (a listing's textViewClick), or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = findText(list.getChildAt(i), text);
            if (found != null) {
                // Listing rows are opened through textViewClick, so that view wins whenever the
                // row has one.
                View listingClick = list.getChildAt(i).findViewById(R.id.textViewClick);
                if (listingClick != null) {
                    return listingClick;
                }
                View view = found;
                // Otherwise the search climbs from the matched text to the nearest ancestor with a
                // click listener; if none has one it stops at the list and returns the list
                // itself.
                while (view != list && !view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        return null;
    }


    /** The listing of the reply's detail array whose key has the value, or null. */
    static JSONObject find(JSONObject reply, String key, String value) {
        // optJSONArray gives null for a missing or non-array detail, and the loop condition then
        // ends at once, so a reply without listings yields null.
        JSONArray detail = reply.optJSONArray("detail");
        for (int i = 0; detail != null && i < detail.length(); i++) {
            // Values are compared as strings, so ids are passed as text such as "3".
            if (detail.optJSONObject(i).optString(key).equals(value)) {
                return detail.optJSONObject(i);
            }
        }
        return null;
    }

    /** Presses the keyboard's search key in the field. */
    static void search(View root, String query) {
        EditText field = root.findViewById(R.id.searchListEdiText);
        field.setText(query);
        // onEditorAction runs the field's editor-action listener with the search action, as the
        // keyboard's search key would; idle lets the refresh it starts run.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Waits until the list shows exactly these rows (by the start of a text in each row). */
    static void waitForRows(RecyclerView list, int count, String... texts) {
        waitUntil(count + " rows", () -> {
            // The item count must equal count exactly, so a list still holding the earlier rows
            // keeps the wait going.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != count) {
                return false;
            }
            // Rows exist as child views only after layout; measuring and laying out into a fixed
            // 1080 by 5000 area gives room for the few rows these tests expect.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
            // Each text must start some row's text; with no texts, as in the empty-search test
            // with count 0, only the item count is checked.
            for (String text : texts) {
                if (row(list, text) == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE; it writes a small PNG where the app asked for it. */
    public static void takePhoto(Activity activity, Fragment asker, String fileField) throws IOException {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The form must have just asked for a camera capture; any other started activity fails
        // here.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The path the app handed to the camera is read from the asker's field by name through
        // reflection, so that field must already hold a file path string.
        File photo = new File((String) ReflectionHelpers.getField(asker, fileField));
        // The camera would create the file; making its folder first lets ImageIO write there.
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The result carries an empty Intent, so the app has to take the photo from the path it
        // stored, not from the result's data.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Fills the sale or rent form (date through its picker) and attaches one camera photo. */
    static void fillListing(Activity section, Fragment form, String price, String remark) throws IOException {
        View view = form.getView();
        // Spinner positions are chosen, not labels; the tests later expect rooms "3", washroom "2"
        // and type "Apartment" back from the server for these picks.
        choose(view.findViewById(R.id.bedRoomSpinner), 3);
        choose(view.findViewById(R.id.bathRoomSpinner), 2);
        choose(view.findViewById(R.id.typeSpinner), 1);
        choose(view.findViewById(R.id.furnishingSpinner), 2);
        choose(view.findViewById(R.id.tenureSpinner), 1);
        // idle lets the spinners' selection listeners run before the text fields are filled.
        idle();
        ((EditText) view.findViewById(R.id.sellingEditText)).setText(price);
        ((EditText) view.findViewById(R.id.squareEditText)).setText("900");
        ((EditText) view.findViewById(R.id.editRemark)).setText(remark);
        ((EditText) view.findViewById(R.id.contactNameEditText)).setText("Demo Tenant");
        ((EditText) view.findViewById(R.id.phoneEdiTText)).setText("0123456789");
        // The date is set through the app's picker popup and its confirm button rather than typed.
        tap(view.findViewById(R.id.textDateSet));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnConfirm));
        // A camera activity is installed so the capture intent resolves when Camera is chosen.
        installCamera();
        tap(view.findViewById(R.id.attachImageText));
        // The photo sheet is looked up by the same tag the later tests use to check that it is
        // gone.
        GalleryImageDialogFragment sheet = (GalleryImageDialogFragment) form.getFragmentManager().findFragmentByTag("");
        tap(sheet.getView().findViewById(R.id.textCamera));
        // filePaths is the sheet's field holding the path it handed to the camera.
        takePhoto(section, sheet, "filePaths");
    }

    /** The demo tenant's own sale listing (A-10-01), opened from the sell list. */
    static SellerDetailFragment ownSaleListing(Activity section) {
        tap(section, R.id.sellTextView);
        SellerListFragment sell = waitForFragment(section, SellerListFragment.class);
        // The demo tenant starts with one own sale listing, A-10-01.
        waitForRows(list(sell), 1, "A-10-01");
        tap(row(list(sell), "A-10-01"));
        return waitForFragment(section, SellerDetailFragment.class);
    }

    /** The rent section's tab (0 my rent, 1 rent) once its list has loaded. */
    static <T extends Fragment> T rentTab(Activity section, int position, Class<T> type) {
        RentFirstFragment rent = waitForFragment(section, RentFirstFragment.class);
        TabLayout tabs = rent.getView().findViewById(R.id.chartTabs);
        // Selecting the tab makes RentFirstFragment show that tab's child fragment; the wait lasts
        // until a child of the asked type has a view.
        tabs.getTabAt(position).select();
        idle();
        waitUntil("the rent tab", () -> rent.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // The first child fragment of the type is returned; get() cannot fail because the wait has
        // just found one.
        return type.cast(rent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void termsAcceptedOnceThenTheChoiceOpens() throws Exception {
        // This second tenant has not accepted the terms yet, so the section opens on them instead
        // of the options.
        Activity more = moreServices("tenant2@mail.example", "tenant2pass", "B-05-02");
        tap(more, R.id.lin_buy_sell_rent);
        Activity section = next(more);
        assertTrue(section instanceof SellBuyerRentContainer);
        TermsAndConditionFragment terms = waitForFragment(section, TermsAndConditionFragment.class);
        tap(terms.getView().findViewById(R.id.termsCheckBox));
        tap(terms.getView().findViewById(R.id.acceptTextView));
        waitForFragment(section, BuySellRentOptionFragment.class);
        // Success from status_change shows that the acceptance was stored; the refusal test gets
        // "fail" from the same call. Here post takes the fields as one query string.
        assertEquals("success", post("sell_rent/status_change.php", "tid=2&dv_id=1").getString("message"));
    }

    @Test
    public void buyerBrowsesSearchesAndOpensAPropertyForSale() {
        Activity section = section();
        tap(section, R.id.buyTextView);
        ListBuyerFragment buy = waitForFragment(section, ListBuyerFragment.class);
        waitForRows(list(buy), 2, "B-05-02", "C-03-08");
        // "corner" narrows the two sale listings to C-03-08, whose remark is "Corner unit".
        search(buy.getView(), "corner");
        waitForRows(list(buy), 1, "C-03-08");
        tap(row(list(buy), "C-03-08"));
        BuyerItemDetailFragment detail = waitForFragment(section, BuyerItemDetailFragment.class);
        // The price is shown with an "RM " prefix.
        assertEquals("RM 480000", text(detail.getView(), R.id.rateTextView));
        assertEquals("Corner unit", text(detail.getView(), R.id.remarkText));
    }

    @Test
    public void sellerOpensOwnListingWithItsImages() {
        Activity section = section();
        SellerDetailFragment detail = ownSaleListing(section);
        // The pager holds one page per image, and the counter starts on the first of them, "1 /
        // 2".
        assertEquals(2, detail.getViewPager().getAdapter().getCount());
        assertEquals("1 / 2", text(detail.getView(), R.id.textImageCount));
        assertEquals("RM 720000", text(detail.getView(), R.id.rateTextView));
        // Name and phone share one label, separated by a space.
        assertEquals("Demo Tenant 0123456789", text(detail.getView(), R.id.nameNumberTextView));
    }

    @Test
    public void ownerPostsASaleListingWithAPhoto() throws Exception {
        Activity section = section();
        tap(section, R.id.sellTextView);
        SellerListFragment sell = waitForFragment(section, SellerListFragment.class);
        tap(sell.getView().findViewById(R.id.addNewTextView));
        SellerAddFragment form = waitForFragment(section, SellerAddFragment.class);
        fillListing(section, form, "555000", "Brand new kitchen");
        tap(form.getView().findViewById(R.id.textSave));
        SellerListFragment back = waitForFragment(section, SellerListFragment.class);
        // The list grows from one row to two; only A-10-01 is named because the new row's text is
        // not pinned here.
        waitForRows(list(back), 2, "A-10-01");
        // The new listing is found on the server by its remark, since the test does not know its
        // id.
        JSONObject added = find(post("sell_rent/sell_list.php", "tid=1&dv_id=1"), "remark", "Brand new kitchen");
        assertEquals("555000", added.getString("price"));
        assertEquals("3", added.getString("rooms"));
        assertEquals("Apartment", added.getString("type"));
        // Exactly one image was attached, the camera photo from fillListing.
        assertEquals(1, added.getJSONArray("images").length());
    }

    @Test
    public void photoSheetClosedBeforeTheGalleryIsReadOrRebuiltWhileTheCameraIsOpenLeavesAWorkingForm() throws Exception {
        Activity section = section();
        tap(section, R.id.sellTextView);
        tap(waitForFragment(section, SellerListFragment.class).getView().findViewById(R.id.addNewTextView));
        SellerAddFragment form = waitForFragment(section, SellerAddFragment.class);
        galleryPhoto();
        List<Runnable> galleryReads = new ArrayList<>();
        // AsyncTask work is held in galleryReads instead of running, so the gallery read started
        // by Photo is still pending when the cross closes the sheet.
        ShadowPausedAsyncTask.overrideExecutor(galleryReads::add);
        tap(form.getView().findViewById(R.id.attachImageText));
        GalleryImageDialogFragment sheet = (GalleryImageDialogFragment) form.getFragmentManager().findFragmentByTag("");
        tap(sheet.getView().findViewById(R.id.textPhoto));
        tap(sheet.getView().findViewById(R.id.imageCross));
        // The held reads run only after the sheet is gone, and the form must survive them without
        // the sheet coming back.
        galleryReads.forEach(Runnable::run);
        idle();
        assertNull(form.getFragmentManager().findFragmentByTag(""));
        // The executor is put back so later AsyncTasks, including the camera part, run normally.
        ShadowPausedAsyncTask.reset();

        installCamera();
        tap(form.getView().findViewById(R.id.attachImageText));
        tap(((GalleryImageDialogFragment) form.getFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.textCamera));
        // The capture request is taken before recreate so its request code can be delivered to the
        // rebuilt activity.
        ShadowActivity.IntentForResult camera = shadowOf(section).getNextStartedActivityForResult();
        Activity rebuilt = recreate(section);
        // callOnActivityResult hands the result straight to the rebuilt activity, with no photo
        // written, since the camera was open during the rebuild.
        shadowOf(rebuilt).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        idle();
        SellerAddFragment again = waitForFragment(rebuilt, SellerAddFragment.class);
        // After the rebuild no photo sheet is left over, and the form must still accept a full
        // listing with a fresh photo.
        assertNull(again.getFragmentManager().findFragmentByTag(""));
        fillListing(rebuilt, again, "480000", "Photo after a restart");
        tap(again.getView().findViewById(R.id.textSave));
        waitForFragment(rebuilt, SellerListFragment.class);
        JSONObject added = find(post("sell_rent/sell_list.php", "tid=1&dv_id=1"), "remark", "Photo after a restart");
        assertEquals(1, added.getJSONArray("images").length());
    }

    @Test
    public void sellerEditsAndDeletesOwnListing() {
        Activity section = section();
        ownSaleListing(section);
        tap(section, R.id.edit_selling_unit);
        SellEditFragment edit = waitForFragment(section, SellEditFragment.class);
        // The edit form opens with the listing's saved remark.
        assertEquals("Sea view", ((EditText) edit.getView().findViewById(R.id.editRemark)).getText().toString());
        ((EditText) edit.getView().findViewById(R.id.sellingEditText)).setText("699000");
        tap(edit.getView().findViewById(R.id.textSave));
        SellerListFragment back = waitForFragment(section, SellerListFragment.class);
        // The server is polled until the sale listing with u_id 3 carries the new price.
        waitUntil("the new price", () -> "699000".equals(find(post("sell_rent/sell_list.php", "tid=1&dv_id=1"), "u_id", "3").optString("price")));
        waitForRows(list(back), 1, "A-10-01");
        tap(row(list(back), "A-10-01"));
        waitForFragment(section, SellerDetailFragment.class);
        tap(section, R.id.delete_selling_unit);
        // Yes in the confirmation dialog deletes the listing, and the section then returns to the
        // sell list.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textYesClick));
        waitForFragment(section, SellerListFragment.class);
        // The deletion is confirmed on the server by u_id 3 no longer being listed.
        waitUntil("the listing gone", () -> find(post("sell_rent/sell_list.php", "tid=1&dv_id=1"), "u_id", "3") == null);
    }

    @Test
    public void deletingASaleListingAsksTheQuestionAgainAfterATurn() {
        Activity section = section();
        ownSaleListing(section);
        tap(section, R.id.delete_selling_unit);
        // The question is read from the dialog's heading and compared with the app's string
        // resource, so the test follows its wording.
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.headingText);
        assertTrue(question.isShown());
        assertEquals(section.getString(R.string.are_you_sure_to_delete), question.getText().toString());
        Activity turned = recreate(section);
        waitForFragment(turned, SellerDetailFragment.class);
        // After the turn no fragment is left under the sheet's tag; the detail screen comes back
        // without the question.
        assertNull(((FragmentActivity) turned).getSupportFragmentManager().findFragmentByTag(""));
        tap(turned, R.id.delete_selling_unit);
        // Delete must still work on the rebuilt screen and ask the question again.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.headingText).isShown());
    }

    @Test
    public void rentTabsShowMineAndOthersAndSearchOpensOne() {
        Activity section = section();
        tap(section, R.id.rentTextView);
        // The tenant's own tab holds one rent listing, A-12-03, while the other tab lists B-05-02
        // and C-03-08.
        MyRentListFragment mine = rentTab(section, 0, MyRentListFragment.class);
        waitForRows(list(mine), 1, "A-12-03");
        RentListFragment others = rentTab(section, 1, RentListFragment.class);
        waitForRows(list(others), 2, "B-05-02", "C-03-08");
        // The search field lives in RentFirstFragment above the tabs, so its view is searched, and
        // the filtered list is the other tab's.
        search(waitForFragment(section, RentFirstFragment.class).getView(), "gym");
        waitForRows(list(others), 1, "C-03-08");
        // Rent prices put the per-month string after the amount.
        assertEquals("RM 1600 " + section.getString(R.string.per_month), text(list(others).getChildAt(0), R.id.priceName));
        tap(row(list(others), "C-03-08"));
        AnotherRentDetailFragment detail = waitForFragment(section, AnotherRentDetailFragment.class);
        assertEquals("Near the gym", text(detail.getView(), R.id.remarkText));
        // The detail's washroom label reads "1" for this listing.
        assertEquals("1", text(detail.getView(), R.id.washroomText));
    }

    @Test
    public void ownerListsAUnitForRentWithAPhoto() throws Exception {
        Activity section = section();
        tap(section, R.id.rentTextView);
        MyRentListFragment mine = rentTab(section, 0, MyRentListFragment.class);
        waitForRows(list(mine), 1, "A-12-03");
        tap(mine.getView().findViewById(R.id.addNewTextView));
        OwnRentAddFragment form = waitForFragment(section, OwnRentAddFragment.class);
        fillListing(section, form, "2100", "Near the lake");
        tap(form.getView().findViewById(R.id.textSave));
        // After saving, the rent screen comes back, and the own tab is selected again to see the
        // new row.
        MyRentListFragment back = rentTab(section, 0, MyRentListFragment.class);
        waitForRows(list(back), 2, "A-12-03");
        JSONObject added = find(post("sell_rent/myrent_list.php", "tid=1&dv_id=1"), "remark", "Near the lake");
        assertEquals("2100", added.getString("price"));
        // washroom "2" is expected from the bathroom spinner pick in fillListing.
        assertEquals("2", added.getString("washroom"));
        assertEquals(1, added.getJSONArray("images").length());
    }

    @Test
    public void ownerEditsAndDeletesOwnRentListing() {
        Activity section = section();
        tap(section, R.id.rentTextView);
        MyRentListFragment mine = rentTab(section, 0, MyRentListFragment.class);
        waitForRows(list(mine), 1, "A-12-03");
        tap(row(list(mine), "A-12-03"));
        waitForFragment(section, OwnRentDetailFragment.class);
        // Edit and delete for rent listings sit in the activity's options menu, so clickMenuItem
        // is used and idle lets the fragment swap finish.
        shadowOf(section).clickMenuItem(R.id.menu_edit);
        idle();
        OwnRentEditFragment edit = waitForFragment(section, OwnRentEditFragment.class);
        ((EditText) edit.getView().findViewById(R.id.sellingEditText)).setText("1750");
        tap(edit.getView().findViewById(R.id.textSave));
        // Rent listings are keyed by r_id; the wait lasts until listing 3 shows the new rent.
        waitUntil("the new rent", () -> "1750".equals(find(post("sell_rent/myrent_list.php", "tid=1&dv_id=1"), "r_id", "3").optString("price")));
        MyRentListFragment back = rentTab(section, 0, MyRentListFragment.class);
        waitForRows(list(back), 1, "A-12-03");
        tap(row(list(back), "A-12-03"));
        waitForFragment(section, OwnRentDetailFragment.class);
        shadowOf(section).clickMenuItem(R.id.menu_delete);
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textYesClick));
        waitUntil("the listing gone", () -> find(post("sell_rent/myrent_list.php", "tid=1&dv_id=1"), "r_id", "3") == null);
        // After the deletion the rent screen with its tabs is shown again.
        waitForFragment(section, RentFirstFragment.class);
    }

    @Test
    public void callOrMessageTheListingsContact() {
        Activity section = section();
        tap(section, R.id.buyTextView);
        ListBuyerFragment buy = waitForFragment(section, ListBuyerFragment.class);
        waitForRows(list(buy), 2, "B-05-02");
        tap(row(list(buy), "B-05-02"));
        BuyerItemDetailFragment detail = waitForFragment(section, BuyerItemDetailFragment.class);
        tap(detail.getView().findViewById(R.id.callImageButton));
        // Call must start ACTION_CALL with a tel: URI holding the listing's contact number.
        Intent call = shadowOf(section).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0198765432", call.getDataString());
        tap(detail.getView().findViewById(R.id.messageImageButton));
        // Message must start ACTION_SENDTO with an smsto: URI for the same number.
        Intent message = shadowOf(section).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:0198765432", message.getDataString());
    }

    // Rules and error paths.

    @Test
    public void termsNotTickedAreRefusedAndTheChoiceStaysClosed() {
        Activity more = moreServices("tenant2@mail.example", "tenant2pass", "B-05-02");
        tap(more, R.id.lin_buy_sell_rent);
        Activity section = next(more);
        TermsAndConditionFragment terms = waitForFragment(section, TermsAndConditionFragment.class);
        // Accept is tapped without ticking the checkbox first.
        tap(terms.getView().findViewById(R.id.acceptTextView));
        assertEquals(section.getString(R.string.plz_accept_terms_n_conditions), waitForToast());
        // The terms fragment stays in frameContentLayout after the refusal.
        assertTrue(shown(section) instanceof TermsAndConditionFragment);
        // optString avoids an exception if the reply has no message field.
        assertEquals("fail", post("sell_rent/status_change.php", "tid=2&dv_id=1").optString("message"));
    }

    @Test
    public void listingFormRefusesAMissingFieldAndAnEmptySearch() throws Exception {
        Activity section = section();
        tap(section, R.id.sellTextView);
        SellerListFragment sell = waitForFragment(section, SellerListFragment.class);
        waitForRows(list(sell), 1, "A-10-01");
        // A search of only spaces counts as empty and is refused with a toast.
        search(sell.getView(), "  ");
        assertEquals(section.getString(R.string.plz_enter_fields), waitForToast());
        tap(sell.getView().findViewById(R.id.addNewTextView));
        SellerAddFragment form = waitForFragment(section, SellerAddFragment.class);
        // Only the price is left empty, while every other field and the photo are filled, so the
        // price check alone stops the save.
        fillListing(section, form, "", "No price given");
        tap(form.getView().findViewById(R.id.textSave));
        assertEquals(section.getString(R.string.plz_enter_selling_price), waitForToast());
        assertTrue(shown(section) instanceof SellerAddFragment);
        // Nothing with this remark reaches the server, so find returns null.
        assertEquals(null, find(post("sell_rent/sell_list.php", "tid=1&dv_id=1"), "remark", "No price given"));
    }

    @Test
    public void aSearchThatMatchesNothingEmptiesTheList() {
        Activity section = section();
        tap(section, R.id.buyTextView);
        ListBuyerFragment buy = waitForFragment(section, ListBuyerFragment.class);
        waitForRows(list(buy), 2, "B-05-02", "C-03-08");
        search(buy.getView(), "penthouse");
        // A search that matches nothing must leave zero items; with no texts given, waitForRows
        // checks only the count.
        waitForRows(list(buy), 0);
        tap(section, R.id.Img_back);
        waitForFragment(section, BuySellRentOptionFragment.class);
        // The sell list's search is checked the same way after going back to the options.
        tap(section, R.id.sellTextView);
        SellerListFragment sell = waitForFragment(section, SellerListFragment.class);
        waitForRows(list(sell), 1, "A-10-01");
        search(sell.getView(), "penthouse");
        waitForRows(list(sell), 0);
    }

    @Test
    public void onlyAnOwnerMayPostListings() {
        // The same tenant signs in but picks unit A-12-03, for which both add links must be
        // hidden.
        Activity more = moreServices("demo_tenant@mail.example", "DEMO_PASSWORD", "A-12-03");
        tap(more, R.id.lin_buy_sell_rent);
        Activity section = next(more);
        waitForFragment(section, BuySellRentOptionFragment.class);
        tap(section, R.id.sellTextView);
        SellerListFragment sell = waitForFragment(section, SellerListFragment.class);
        // GONE, not merely invisible, is required for the add link.
        assertEquals(View.GONE, sell.getView().findViewById(R.id.addNewTextView).getVisibility());
        tap(section, R.id.Img_back);
        waitForFragment(section, BuySellRentOptionFragment.class);
        tap(section, R.id.rentTextView);
        MyRentListFragment mine = rentTab(section, 0, MyRentListFragment.class);
        assertEquals(View.GONE, mine.getView().findViewById(R.id.addNewTextView).getVisibility());
    }

    @Test
    public void savingAListingDeletedMeanwhileShowsTheServersRefusal() {
        Activity section = section();
        ownSaleListing(section);
        tap(section, R.id.edit_selling_unit);
        SellEditFragment edit = waitForFragment(section, SellEditFragment.class);
        // The listing is deleted on the server while its edit form is still open.
        assertEquals("success", post("sell_rent/delete_sell.php", "u_id=3&dv_id=1").optString("message"));
        tap(edit.getView().findViewById(R.id.textSave));
        // The toast is polled because the server's refusal arrives only after the request
        // completes.
        waitUntil("the refusal", () -> "No such listing".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // On the refusal the edit form stays shown.
        assertTrue(shown(section) instanceof SellEditFragment);
    }
}
