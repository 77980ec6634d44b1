package com.lanvivo.managment.tenant;

import static com.lanvivo.managment.AppDriver.idle;
import static com.lanvivo.managment.AppDriver.login;
import static com.lanvivo.managment.AppDriver.next;
import static com.lanvivo.managment.AppDriver.tap;
import static com.lanvivo.managment.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.james.Questmanagement.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The tenant's way to the dashboard and its tiles, and the photos that a gallery or camera hands over. */
final class TenantSteps {
    private TenantSteps() {
    }

    /** Logs in as the demo tenant, picks the first property of the list and confirms it: the dashboard. */
    static Activity dashboard() {
        return dashboard("demo_tenant@mail.example", "DEMO_PASSWORD");
    }

    /** Logs in as the tenant given, picks the first property of the list and confirms it: the dashboard. */
    static Activity dashboard(String email, String password) {
        Activity list = login(0, email, password);
        RecyclerView properties = list.findViewById(R.id.recyclerViewList);
        View row = row(properties, 0);
        tap(row.findViewById(R.id.linearItem));
        Activity confirm = next(list);
        tap(confirm, R.id.textSubmit);
        return next(confirm);
    }

    /** Taps the dashboard tile and returns the screen it starts. */
    static Activity open(Activity dashboard, int tile) {
        tap(dashboard, tile);
        return next(dashboard);
    }

    /** The view of the fragment that the container activity shows now. */
    static View screen(Activity container) {
        idle();
        return ((FragmentActivity) container).getSupportFragmentManager().findFragmentById(R.id.frame_Container).getView();
    }

    /** Waits until the list shows at least index + 1 rows and returns that row's view. */
    static View row(RecyclerView list, int index) {
        waitUntil("row " + index, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > index);
        list.scrollToPosition(index);
        waitUntil("row " + index + " on screen", () -> list.findViewHolderForAdapterPosition(index) != null);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Writes a small PNG under the app's files dir, as a gallery or camera would hand one over, and returns it. */
    static File png(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        try {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            image.setRGB(2, 2, 0xff0000);
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The camera that the activity started writes a photo where it was asked to and returns. */
    static void shoot(Activity activity) {
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's file provider serves "external_files" from the external storage root (res/xml/file_paths.xml).
        assertEquals("/external_files/", output.getPath().substring(0, "/external_files/".length()));
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external_files/".length()));
        assertTrue(png(activity, "photo.png").renameTo(photo));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }
}
