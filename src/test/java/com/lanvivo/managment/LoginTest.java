/*
 * Each test drives the real login screen through AppDriver against the test backend, seeded afresh
 * before every test. The tests then check which activity the login starts next, what it leaves in
 * CommonObject.preferences, and which services or toasts follow. The role passed to login is a
 * position in the sign_spinner: 0 is tenant, and 1 to 8 are the staff roles listed in
 * eachStaffRoleOpensItsFirstScreen.
 */
package com.lanvivo.managment;

import static com.lanvivo.managment.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.Renovator.DefectContractActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.PropertyListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.ViewPropertyContainer;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerOutFirstActivity;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ChoiceSelectionActivity;
import com.lanvivo.managment.DiffferentSections.eventmanagement.EventManagementActivity;
import com.lanvivo.managment.DiffferentSections.moveroutside.MoverFirstActivity;
import com.lanvivo.managment.DiffferentSections.others.OtherFirstActivity;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberOutFirstActivity;
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
import com.lanvivo.managment.utility.AdsService;
import com.lanvivo.managment.utility.MapIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The launcher's jobs: each login, the code paths, forgot password, language, auto-login and the ads. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void backend() {
        // ensureUp starts the backend only if nothing listens yet. reset reloads the seed so that
        // accounts, codes and lists are the same for every test, whatever an earlier test changed.
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    @Test
    public void tenantLogsInToPropertyList() {
        Activity next = login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        assertTrue(next instanceof PropertyListActivity);
        // A successful tenant login stores the tenant id under "tid". The seed gives this tenant
        // the id "1".
        assertEquals("1", CommonObject.preferences.getString("tid", ""));
    }

    @Test
    public void tenantLogsInAndAddsPropertyByCode() {
        grantPermissions();
        Activity login = launch();
        type(login, R.id.userEdittext, "tenant2@mail.example");
        type(login, R.id.passwordEdittext, "tenant2pass");
        // User, password and a verification code together lead to the property screen with the
        // "select" fragment, rather than the property list that user and password alone open.
        type(login, R.id.editVerifyCode, "B0704");
        tap(login, R.id.submitCodeButton);
        Activity next = next(login);
        assertTrue(next instanceof ViewPropertyContainer);
        assertEquals("select", next.getIntent().getStringExtra("fragment"));
    }

    @Test
    public void registerByCodeOpensAccountRegistration() {
        grantPermissions();
        Activity login = launch();
        // A code with no user or password opens the same container, but with the "register"
        // fragment.
        type(login, R.id.editVerifyCode, "C0201");
        tap(login, R.id.submitCodeButton);
        Activity next = next(login);
        assertTrue(next instanceof ViewPropertyContainer);
        assertEquals("register", next.getIntent().getStringExtra("fragment"));
    }

    @Test
    public void demoAccountLinkOpensPropertyList() {
        grantPermissions();
        Activity login = launch();
        tap(login, R.id.demoTextView);
        assertTrue(next(login) instanceof PropertyListActivity);
    }

    @Test
    public void forgotPasswordChecksTheEmailThenShowsTheServerMessage() {
        grantPermissions();
        Activity login = launch();
        tap(login, R.id.forgotTextView);
        EditText email = ShadowDialog.getLatestDialog().findViewById(R.id.dialogEditText);
        // android.R.id.button1 is the dialog's positive button. It is pressed three times: with an
        // empty field, with a malformed email and with a valid one, and each press is checked by
        // its toast.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("Please Enter Email", waitForToast());
        email.setText("not-an-email");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("Email is Not Valid", waitForToast());
        email.setText("demo_tenant@mail.example");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The server's reply is known to have arrived once the latest toast is no longer the
        // invalid-email alert. Its exact text is left unchecked.
        waitUntil("the server's message", () -> !"Email is Not Valid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void eachStaffRoleOpensItsFirstScreen() {
        // Each row holds the spinner position, the user, the password and the class of the first
        // screen that role should open.
        Object[][] roles = {
                {1, "defect@mail.example", "defect123", ChoiceSelectionActivity.class},
                {2, "events@mail.example", "event123", EventManagementActivity.class},
                {3, "security@mail.example", "security123", Security_First_New_Section_Activity.class},
                {4, "movers@mail.example", "movers123", MoverFirstActivity.class},
                {5, "others@mail.example", "others123", OtherFirstActivity.class},
                {6, "renovator@mail.example", "renovator123", DefectContractActivity.class},
                {7, "cleaner@mail.example", "cleaner123", CleanerOutFirstActivity.class},
                {8, "plumber@mail.example", "plumber123", PlumberOutFirstActivity.class}};
        for (Object[] role : roles) {
            // Clearing preferences before each login stops the previous role's saved login from
            // logging in again at launch (see savedLoginLogsInAgainAtStart).
            CommonObject.editor.clear().commit();
            Activity next = login((Integer) role[0], (String) role[1], (String) role[2]);
            assertEquals(role[3], next.getClass());
        }
    }

    @Test
    public void wrongPasswordShowsTheAlertAndStays() {
        grantPermissions();
        Activity login = launch();
        type(login, R.id.userEdittext, "demo_tenant@mail.example");
        type(login, R.id.passwordEdittext, "wrong");
        tap(login, R.id.submitCodeButton);
        String alert = waitForToast();
        assertTrue(alert.length() > 0);
        // getNextStartedActivity returning null means the failed login started no screen, and
        // isFinishing shows the login screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void thaiChosenAtLoginShowsTheLoginScreenInThai() {
        grantPermissions();
        Activity login = launch();
        tap(login, R.id.lang_spinner_arrow);
        // The language popup is read through the activity's lang_popup field by reflection,
        // because the test cannot reach it through a view id.
        PopupWindow popup = ReflectionHelpers.getField(login, "lang_popup");
        tap(popup.getContentView().findViewById(R.id.thai));
        // Choosing a language starts the login screen again and finishes the old one. The new
        // instance is the one whose texts are checked.
        Activity again = next(login);
        assertTrue(login.isFinishing());
        // The expected label, button, link and hint texts are the Thai versions of the login
        // screen's texts.
        assertEquals("ภาษา: ภาษาไทย", text(again, R.id.selected_lang_text));
        assertEquals("เข้าสู่ระบบ", text(again, R.id.submitCodeButton));
        assertEquals("ลืมรหัสผ่าน?", text(again, R.id.forgotTextView));
        assertEquals("อีเมล", ((TextView) again.findViewById(R.id.userEdittext)).getHint().toString());
    }

    @Test
    public void savedLoginLogsInAgainAtStart() {
        // The first login saves the movers account. A fresh launch then goes straight to the
        // movers' first screen without anything being typed.
        login(4, "movers@mail.example", "movers123");
        Activity login = launch();
        assertEquals(MoverFirstActivity.class, next(login).getClass());
    }

    @Test
    public void locationServiceIsStartedOnceLoggedIn() {
        login(0, "demo_tenant@mail.example", "DEMO_PASSWORD");
        // The check matches MapIntentService by component class name among every service the
        // application has started.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(started -> MapIntentService.class.getName().equals(started.getComponent().getClassName())));
    }

    @Test
    public void adsServiceAtStartFillsAdsAndDisabledFeatures() {
        // The assertion below expects that committing a tid makes the app start AdsService.
        CommonObject.editor.putString("tid", "2").commit();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AdsService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so the ads and the disabled
        // features are filled in before the asserts.
        Robolectric.buildIntentService(AdsService.class, started).handleIntent();
        assertEquals("http://api.example/management/images/ad-full-1.png", CommonObject.mFullAdsDatas.get(0).getImage());
        // With the seed for tid "2", the complain feature comes back disabled and the defect
        // feature enabled.
        assertFalse(SingltonApp.DISABLE_MAP.get("complain").issEnable());
        assertTrue(SingltonApp.DISABLE_MAP.get("defect").issEnable());
    }
}
