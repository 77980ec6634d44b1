/*
 * Callers check with hasPermissions, call requestPermissions when it returns false, and forward
 * the activity's onRequestPermissionsResult here together with the object to notify. The results
 * are split into granted and denied lists. Each list goes to PermissionCallbacks only when it is
 * non-empty, and the annotated methods run only when nothing was denied.
 * checkDeniedPermissionsNeverAskAgain takes a denied list such as the one onPermissionsDenied
 * receives.
 */
package com.lanvivo.managment.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks and requests them (with the rationale on a snackbar when the system
 * asks for one), hands the result to the receiver's PermissionCallbacks and, once every permission
 * of a request is granted, runs the receiver's methods marked @AfterPermissionGranted with that
 * request code.
 */
public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Returns false at the first permission not granted. When no permissions are given it returns
     * true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Activity activity, View view, String rationale,
                                          final int requestCode, final String... perms) {
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            // The rationale is shown if any one permission needs it. Once the flag is true, ||
            // stops calling the check for the remaining permissions.
            shouldShowRationale = shouldShowRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }

        if (shouldShowRationale) {
            // With LENGTH_INDEFINITE the snackbar stays up, and the request is sent only from its
            // OK action, not when it appears.
            Snackbar.make(view, rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(activity, perms, requestCode);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object receiver) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel arrays. For example, [CAMERA, STORAGE] with
        // [GRANTED, DENIED] gives granted [CAMERA] and denied [STORAGE], so both callbacks fire
        // and no annotated method runs. An interrupted request arrives with empty arrays, and then
        // nothing is called.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        // A receiver that does not implement the callbacks can still have its annotated methods
        // run below.
        if (receiver instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }

        // Requires at least one grant and no denial.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(receiver, requestCode);
        }
    }

    /**
     * Shows a dialog that leads to the app's settings when any of the denied permissions was
     * denied with "never ask again".
     */
    public static void checkDeniedPermissionsNeverAskAgain(final Activity activity, View view, String rationale,
                                                              int positiveButton, int negativeButton,
                                                              DialogInterface.OnClickListener negativeButtonOnClickListener,
                                                              List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            // For a permission that was just denied, a false rationale means "never ask again" was
            // chosen. The return limits the screen to one dialog even if several such permissions
            // are denied.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The URI has the form "package:<app package>", which opens this
                                // app's own details page in Settings.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton(negativeButton, negativeButtonOnClickListener)
                        .show();
                return;
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // getDeclaredMethods covers only the receiver's own class, not inherited methods, but
        // includes private ones, hence setAccessible.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
            if (annotation != null && annotation.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    // Called with no arguments. An exception thrown inside arrives wrapped in
                    // InvocationTargetException, is logged, and the loop continues with the next
                    // method.
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Log.e(TAG, "runAnnotatedMethods", e);
                }
            }
        }
    }
}
