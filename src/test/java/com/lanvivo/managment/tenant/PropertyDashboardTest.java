/*
 * Drives the tenant's screens end to end under Robolectric against a test backend. It covers the
 * property list, confirming a property to reach its dashboard, adding a property by code,
 * registering by code, the drawer's password, intercom and language settings, logout and the panic
 * sheet. Most tests start from propertyList or dashboardOf, which log in the demo tenant and wait
 * out asynchronous loads with waitUntil. They then tap views and follow each started screen with
 * next. Results are checked on screen through texts, toasts, field errors and preferences, and on
 * the backend by posting to its endpoints directly.
 */
package com.lanvivo.managment.tenant;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.LoginActivity;
import com.lanvivo.managment.TestBackend;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.Dashboard;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.EditPasswordActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.PropertyListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.ViewPropertyContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner/tenant's properties, dashboard, drawer settings and panic button (tenant jobs J1-J11). */
@RunWith(RobolectricTestRunner.class)
public class PropertyDashboardTest {

    /**
     * Each test starts from the same backend data, so a property added, a password changed or a
     * panic sent by one test does not leak into the next.
     */
    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    @Test
    public void propertyListShowsMyPropertiesAndPullRefreshes() throws Exception {
        // propertyList has already waited for the demo tenant's two rows, so row 0 exists here.
        PropertyListActivity list = propertyList();
        assertEquals("A-10-01 Block A, Level 10, Unit 01, Harbour Residence",
                ((TextView) row(list, 0).findViewById(R.id.txt_dateDefect)).getText().toString());
        // Adds a property for tenant 1 straight on the backend, bypassing the app, so only a
        // reload of the list can show it.
        post("v2/property_add.php", "tid", "1", "code", "B0704");
        ShadowToast.reset();
        list.onRefresh(); // the pull on the list's SwipeRefreshLayout
        // After the refresh the list holds the two earlier properties plus the one just added, 2 +
        // 1 = 3; the reload is asynchronous, hence the polling.
        waitUntil("the refreshed list", () -> rows(list) == 3);
    }

    @Test
    public void pickedPropertyIsConfirmedAndOpensItsDashboard() {
        PropertyListActivity list = propertyList();
        // Tapping a row opens a confirmation screen with the owner's details for that property.
        tap(row(list, 0));
        Activity confirm = next(list);
        assertEquals("Demo Tenant", text(confirm, R.id.textOwner));
        assertEquals("900101-14-5678", text(confirm, R.id.textIdentificationNo));
        assertEquals("A-10-01", text(confirm, R.id.textBlockUnit));
        assertEquals("0123456789", text(confirm, R.id.textContact));
        tap(confirm, R.id.textSubmit);
        // Submitting the confirmation starts the dashboard; the list activity is finished on the
        // way, as asserted just below.
        Dashboard dashboard = (Dashboard) next(confirm);
        waitForAds(dashboard);
        assertTrue(list.isFinishing());
        assertEquals("Welcome, Demo Tenant", text(dashboard, R.id.textUserName));
        assertEquals("Unit No: A-10-01", text(dashboard, R.id.textBlockUnit));
        // The backend data for this property yields two sliding ads and one pager page.
        assertEquals(2, ((RecyclerView) dashboard.findViewById(R.id.recycler_Sliding)).getAdapter().getItemCount());
        assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void propertyIsAddedByItsVerificationCode() {
        PropertyListActivity list = propertyList();
        // The add-property control must be shown for this user before it can be tapped.
        assertEquals(View.VISIBLE, list.findViewById(R.id.textAddProperty).getVisibility());
        tap(list, R.id.textAddProperty);
        Activity verify = next(list);
        // B0704 is the code the refresh test posts directly; here it goes through the app's verify
        // screen instead.
        type(verify, R.id.editPassCode, "B0704");
        ShadowToast.reset();
        tap(verify, R.id.textSubmit);
        // Resetting toasts just before the submit makes sure the text awaited is the toast of this
        // submit and not an earlier one.
        assertEquals("The property has been added", waitForToast());
        // After adding, the verify screen starts a fresh PropertyListActivity rather than
        // returning to the old one, and that new list is the one that reaches three rows.
        PropertyListActivity again = (PropertyListActivity) next(verify);
        waitUntil("the list with the new property", () -> rows(again) == 3);
    }

    @Test
    public void accountRegisteredByCodeGetsItsEmailAndPassword() throws Exception {
        grantPermissions();
        // The login screen is launched from scratch instead of through login(), because the
        // account does not exist yet; code C0201 leads to a registration screen.
        Activity login = launch();
        type(login, R.id.editVerifyCode, "C0201");
        tap(login, R.id.submitCodeButton);
        Activity register = next(login);
        type(register, R.id.appEditUsername, "new.owner@mail.example");
        type(register, R.id.appEditPassword, "secret1");
        type(register, R.id.appEditConfirmPassword, "secret1");
        tap(register, R.id.textSubmit);
        Activity dashboard = next(register);
        assertTrue(dashboard instanceof Dashboard);
        // Registering signs the user in: the dashboard opens directly and the saved blockName is
        // the unit that the code belongs to.
        assertEquals("C-02-01", CommonObject.preferences.getString("blockName", ""));
        // The email and password chosen on the register screen are proven by logging in with them
        // on the backend.
        assertEquals("success", post("v2/tenant_login.php", "username", "new.owner@mail.example", "password", "secret1")
                .getString("message"));
    }

    @Test
    public void disabledFeaturesAreGreyedAndPanicOffersHomeOnly() {
        // Position 1 opens the second property, whose feature set differs from the first one's.
        Dashboard dashboard = dashboardOf(1);
        // Tiles are disabled only once the features have loaded, hence the wait; a disabled tile
        // is drawn at 0.4 alpha, checked within 0.01.
        waitUntil("the greyed tiles", () -> !dashboard.findViewById(R.id.lin_Event).isEnabled());
        assertEquals(0.4f, dashboard.findViewById(R.id.lin_Event).getAlpha(), 0.01f);
        assertTrue(dashboard.findViewById(R.id.lin_Visitor).isEnabled());
        // For this property the panic sheet hides the other-location card, leaving only the home
        // option.
        View sheet = panicSheet(dashboard);
        assertEquals(View.GONE, sheet.findViewById(R.id.otherLocationCard).getVisibility());
    }

    @Test
    public void passwordIsChangedFromTheDrawer() throws Exception {
        Dashboard dashboard = dashboardOf(0);
        // The gear opens the drawer; drawFrames lets it lay out so that its navigation rows exist
        // before they are picked by index.
        tap(dashboard, R.id.setting_gear);
        drawFrames(dashboard);
        // Row 1 of the drawer's navigation list opens the password editor.
        tap(navigationRow(dashboard, 1));
        Activity edit = next(dashboard);
        assertTrue(edit instanceof EditPasswordActivity);
        type(edit, R.id.current_password_edittext, "DEMO_PASSWORD");
        type(edit, R.id.new_password_edittext, "newpass1");
        type(edit, R.id.re_type_new_password_edittext, "newpass1");
        ShadowToast.reset();
        tap(edit, R.id.edit_password_submit);
        assertEquals("Password updated", waitForToast());
        // On success the current-password field is emptied.
        assertEquals("", text(edit, R.id.current_password_edittext));
        // The new password is proven on the backend by logging in with it.
        assertEquals("success", post("v2/tenant_login.php", "username", "demo_tenant@mail.example", "password", "newpass1")
                .getString("message"));
    }

    @Test
    public void intercomIsSwitchedOffAndOnFromTheDrawer() throws Exception {
        Dashboard dashboard = dashboardOf(0);
        tap(dashboard, R.id.setting_gear);
        drawFrames(dashboard);
        // Row 2 of the drawer holds the intercom switch, which starts out checked for the demo
        // tenant.
        Switch intercom = navigationRow(dashboard, 2).findViewById(R.id.irm_switch);
        assertTrue(intercom.isChecked());
        ShadowToast.reset();
        tap(intercom);
        assertEquals("IRM alert disabled", waitForToast());
        // Each toggle is also checked on the backend: "disable" after the first tap, "enable"
        // after the second.
        assertEquals("disable", intercomOfDemoTenant());
        ShadowToast.reset();
        tap(intercom);
        assertEquals("IRM alert enabled", waitForToast());
        assertEquals("enable", intercomOfDemoTenant());
    }

    @Test
    public void chineseChosenFromTheDrawerShowsTheDashboardInChinese() {
        Dashboard dashboard = dashboardOf(0);
        tap(dashboard, R.id.setting_gear);
        drawFrames(dashboard);
        // The arrow expands the language section so that the spinner can be used.
        tap(dashboard, R.id.imageArrow);
        Spinner languages = dashboard.findViewById(R.id.nav_lang_spinner);
        assertEquals("中文", languages.getAdapter().getItem(2));
        choose(languages, 2);
        // Choosing a language starts a new Dashboard and finishes the old one, and the new
        // screen's tile labels come out in Chinese.
        Activity again = next(dashboard);
        assertTrue(again instanceof Dashboard);
        assertTrue(dashboard.isFinishing());
        assertNotNull(findText(again.findViewById(R.id.lin_Event), "活动"));
        assertNotNull(findText(again.findViewById(R.id.lin_Billing), "账单"));
        assertNotNull(findText(again.findViewById(R.id.lin_More_Services), "更多服务"));
    }

    @Test
    public void logoutReturnsToLoginWithTheSavedLoginCleared() {
        Dashboard dashboard = dashboardOf(0);
        // login left the LOGIN flag set, so the assertions after logout show that logout cleared
        // it along with the saved password.
        assertTrue(CommonObject.preferences.getBoolean("LOGIN", false));
        tap(dashboard, R.id.logoutImageView);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertFalse(CommonObject.preferences.getBoolean("LOGIN", false));
        assertEquals("", CommonObject.preferences.getString("USER_PASSWORD", ""));
    }

    @Test
    public void panicAtHomeAndAtAnotherLocationReachSecurity() throws Exception {
        Dashboard dashboard = dashboardOf(0);
        ShadowToast.reset();
        // The home alert carries the picked property's block and address.
        tap(panicSheet(dashboard).findViewById(R.id.textHome));
        assertEquals("Security has been alerted", waitForToast());
        JSONObject home = latestPanic();
        assertEquals("A-10-01", home.getString("block"));
        assertEquals("Block A, Level 10, Unit 01, Harbour Residence", home.getString("address"));

        // panicSheet taps the panic tile again to reopen the sheet; the other-location option
        // opens a dialog for the place.
        tap(panicSheet(dashboard).findViewById(R.id.textOtherLocation));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Car park level B2");
        ShadowToast.reset();
        // button1 is the dialog's positive button, and the text typed in the dialog becomes the
        // alert's address.
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals("Security has been alerted", waitForToast());
        assertEquals("Car park level B2", latestPanic().getString("address"));
    }

    // rules and error paths

    @Test
    public void wrongOrMissingVerificationCodeIsRefused() {
        PropertyListActivity list = propertyList();
        tap(list, R.id.textAddProperty);
        Activity verify = next(list);
        ShadowToast.reset();
        // An empty field gets its own message; a wrong code gets "Invalid verification code".
        tap(verify, R.id.textSubmit);
        assertEquals("Please enter the verification code", waitForToast());
        type(verify, R.id.editPassCode, "Z9999");
        ShadowToast.reset();
        tap(verify, R.id.textSubmit);
        assertEquals("Invalid verification code", waitForToast());
        // Neither refusal closes the verify screen.
        assertFalse(verify.isFinishing());
    }

    @Test
    public void accountRegistrationChecksEmailAndPasswords() {
        grantPermissions();
        Activity login = launch();
        type(login, R.id.editVerifyCode, "C0201");
        tap(login, R.id.submitCodeButton);
        Activity register = next(login);
        EditText email = register.findViewById(R.id.appEditUsername);
        EditText password = register.findViewById(R.id.appEditPassword);
        EditText confirm = register.findViewById(R.id.appEditConfirmPassword);
        // Each submit fails on one rule at a time, in order: email present, email format, password
        // of at least 5 characters ("abc" has 3), then a matching confirmation. The error shows on
        // the failing field.
        tap(register, R.id.textSubmit);
        assertEquals("Please enter your email", email.getError().toString());
        email.setText("not-an-email");
        tap(register, R.id.textSubmit);
        assertEquals("Please enter a valid email", email.getError().toString());
        email.setText("new.owner@mail.example");
        password.setText("abc");
        tap(register, R.id.textSubmit);
        assertEquals("Password should contain at least 5 characters", password.getError().toString());
        password.setText("secret1");
        // The match is case-sensitive, so SECRET1 is refused just like secret2.
        confirm.setText("SECRET1");
        tap(register, R.id.textSubmit);
        assertEquals("Passwords do not match", confirm.getError().toString());
        confirm.setText("secret2");
        tap(register, R.id.textSubmit);
        assertEquals("Passwords do not match", confirm.getError().toString());
        // No submit got past validation, so no activity was started.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        Dashboard dashboard = dashboardOf(0);
        tap(dashboard, R.id.setting_gear);
        drawFrames(dashboard);
        tap(navigationRow(dashboard, 1));
        Activity edit = next(dashboard);
        // The new passwords' mismatch is reported first, even with a wrong current password; only
        // once they match is the current password checked.
        type(edit, R.id.current_password_edittext, "not-my-password");
        type(edit, R.id.new_password_edittext, "newpass1");
        type(edit, R.id.re_type_new_password_edittext, "newpass2");
        ShadowToast.reset();
        tap(edit, R.id.edit_password_submit);
        assertEquals("Passwords don't match", waitForToast());
        type(edit, R.id.re_type_new_password_edittext, "newpass1");
        ShadowToast.reset();
        tap(edit, R.id.edit_password_submit);
        assertEquals("Current password does not match", waitForToast());
        // The old password still logs in, proving that nothing was changed.
        assertEquals("success", post("v2/tenant_login.php", "username", "demo_tenant@mail.example", "password", "DEMO_PASSWORD")
                .getString("message"));
    }

    // helpers

    private static PropertyListActivity propertyList() {
        // login(0, ...) returns the property list here; the demo tenant has two properties, so two
        // rows means loading has finished.
        PropertyListActivity list = (PropertyListActivity) login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        waitUntil("the property list", () -> rows(list) == 2);
        return list;
    }

    /** Logs in, taps the property row, confirms it and waits for the dashboard's ads and features. */
    private static Dashboard dashboardOf(int position) {
        PropertyListActivity list = propertyList();
        tap(row(list, position));
        Activity confirm = next(list);
        tap(confirm, R.id.textSubmit);
        Dashboard dashboard = (Dashboard) next(confirm);
        waitForAds(dashboard);
        return dashboard;
    }

    private static void waitForAds(Dashboard dashboard) {
        // The sliding recycler gets its adapter only once the ads have arrived, so a non-null
        // adapter marks the dashboard as loaded.
        waitUntil("the dashboard's ads", () -> ((RecyclerView) dashboard.findViewById(R.id.recycler_Sliding)).getAdapter() != null);
    }

    private static int rows(Activity list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.recyclerViewList)).getAdapter();
        // Returning -1 while no adapter is set keeps "not loaded yet" apart from an empty list, so
        // a wait for a count cannot pass early.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static View row(Activity activity, int position) {
        // laidOutRow returns the view at that position of the property list; navigationRow does
        // the same for the drawer's list.
        return laidOutRow(activity.findViewById(R.id.recyclerViewList), position);
    }

    private static View navigationRow(Activity dashboard, int position) {
        return laidOutRow(dashboard.findViewById(R.id.navigation_recycler), position);
    }

    /** Taps the panic tile and returns the bottom sheet it opens. */
    private static View panicSheet(Dashboard dashboard) {
        tap(dashboard, R.id.lin_Panic);
        // The sheet is looked up by its fragment tag and must already exist right after the tap.
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) ((AppCompatActivity) dashboard)
                .getSupportFragmentManager().findFragmentByTag("Custom Bottom Sheet");
        assertNotNull(sheet);
        return sheet.getView();
    }

    private static JSONObject latestPanic() throws Exception {
        // Takes entry 0 of the panic list for so_id 1 as the latest alert.
        return post("v2/panic_list.php", "so_id", "1").getJSONArray("list").getJSONObject(0);
    }

    private static String intercomOfDemoTenant() throws Exception {
        // The intercom setting is read through a login because that response carries the tenant's
        // "me" record.
        return post("v2/tenant_login.php", "username", "demo_tenant@mail.example", "password", "DEMO_PASSWORD")
                .getJSONObject("me").getString("intercom");
    }
}
