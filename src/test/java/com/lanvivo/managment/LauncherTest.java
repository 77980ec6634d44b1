/*
 * Starts the manifest's launcher directly with Robolectric, with no driver helpers and no backend,
 * and checks that the login form shows the role spinner and its three text fields.
 */
package com.lanvivo.managment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.james.Questmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Started as Android starts the app: the manifest's launcher shows the login screen. */
    @Test
    public void launcherShowsLoginWithNineRoles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the package manager, as Android does, so the test
        // follows whatever activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the layout is inflated before the views are
        // looked up.
        Activity login = Robolectric.buildActivity(launcher, launch).setup().get();

        Spinner roles = login.findViewById(R.id.sign_spinner);
        // Nine roles, with index 8 being "Plumber". This is the position that LoginTest passes for
        // the plumber login.
        assertEquals(9, roles.getAdapter().getCount());
        assertEquals("Plumber", roles.getAdapter().getItem(8));
        // The cast also checks each view's type: a view of another class would throw a
        // ClassCastException here.
        assertNotNull((EditText) login.findViewById(R.id.userEdittext));
        assertNotNull((EditText) login.findViewById(R.id.passwordEdittext));
        assertNotNull((EditText) login.findViewById(R.id.editVerifyCode));
    }
}
