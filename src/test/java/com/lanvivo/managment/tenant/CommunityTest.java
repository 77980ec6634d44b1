/*
 * Drives the tenant's community hub under Robolectric: personal and group chat, emergency calls
 * and the poll tile. The backend is reset before each test, and the app's screens are closed after
 * each test. Private helpers walk the usual path: hub() opens the hub from the dashboard, chat()
 * enters a chat and returns its list, send() types and sends. message() and find() locate a row by
 * its message text, reading the items through the hub's static instance, so a hub must be open
 * when they run. Photo tests answer the gallery or camera request themselves and then wait for the
 * chat list to grow.
 */
package com.lanvivo.managment.tenant;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.tenant.TenantSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvivo.managment.AppDriver;

import com.james.Questmanagement.R;
import com.lanvivo.managment.TestBackend;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.CommunityContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.ImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The tenant's community hub: personal and group chat, emergency contacts and poll voting. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    /** The chat rows read the preferences of the running app when they are drawn: close this test's screens. */
    @After
    public void closeScreens() {
        AppDriver.closeScreens();
    }

    /** From the dashboard's chat tile to the hub. */
    private static Activity hub() {
        return open(dashboard(), R.id.lin_Chat);
    }

    /** The hub's chat entry, then personal or group chat. */
    private static RecyclerView chat(Activity hub, int type) {
        // The chat entry and the chat type are both looked up through screen(), because each tap
        // replaces what the hub shows.
        tap(screen(hub).findViewById(R.id.constraint_chat));
        // type is a view id, either the personal or the group chat layout.
        tap(screen(hub).findViewById(type));
        // The list returned is the one on screen right after the chat opens. The tests keep this
        // reference while the chat stays open.
        return screen(hub).findViewById(R.id.recyclerViewList);
    }

    private static void send(Activity hub, String text) {
        ((EditText) screen(hub).findViewById(R.id.editMessage)).setText(text);
        tap(screen(hub).findViewById(R.id.send_button));
    }

    /** Waits until the chat shows a row whose text is the one given, and returns that row. */
    private static View message(RecyclerView list, String text) {
        // The wait and the lookup both call find(). The second call gives the index of the row
        // once it exists.
        waitUntil("the message " + text, () -> find(list, text) >= 0);
        return row(list, find(list, text));
    }

    private static int find(RecyclerView list, String text) {
        CommunityContainerActivity hub = CommunityContainerActivity.mCommunityContainerActivity;
        // Scans from the last item back, so if the same text appears more than once, the newest
        // message is returned. If nothing matches, the result is -1.
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            // Items are read from the open hub's adapter instead of from the row views, so rows
            // that are off screen can match too. text must not be null.
            if (text.equals(hub.frag.firebaseAdapter.getItem(i).getMessage())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void personalChatSendsRepliesAndCopies() {
        Activity hub = hub();
        RecyclerView list = chat(hub, R.id.personal_chat_layout);
        assertEquals(hub.getString(R.string.personal_chat_header), ((TextView) hub.findViewById(R.id.txt_center)).getText().toString());
        send(hub, "Is the pool open today?");
        View mine = message(list, "Is the pool open today?");
        assertEquals("Is the pool open today?", ((TextView) mine.findViewById(R.id.textLeftMessage)).getText().toString());
        // A log under the tag "success" shows the send reached the server before the long-press
        // steps begin.
        waitUntil("the server told", () -> !ShadowLog.getLogsForTag("success").isEmpty());

        // A long press opens the message actions. idle() lets that UI appear before copy is
        // tapped.
        mine.findViewById(R.id.linearClick).performLongClick();
        idle();
        tap(hub, R.id.copy_button);
        ClipboardManager clipboard = (ClipboardManager) hub.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Is the pool open today?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(hub.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        // The original message's index is kept, because a reply records the index of the message
        // it answers.
        int original = find(list, "Is the pool open today?");
        // The row is found again instead of reusing mine, since the list may have rebound its
        // views after the copy.
        message(list, "Is the pool open today?").findViewById(R.id.linearClick).performLongClick();
        idle();
        tap(hub, R.id.reply_button);
        View replyBar = screen(hub).findViewById(R.id.chat_reply_layout);
        assertEquals(View.VISIBLE, replyBar.getVisibility());
        assertEquals(hub.getString(R.string.you), ((TextView) replyBar.findViewById(R.id.reply_to_username)).getText().toString());
        assertEquals("Is the pool open today?", ((TextView) replyBar.findViewById(R.id.reply_to_message)).getText().toString());
        send(hub, "It opens at 8am");
        View reply = message(list, "It opens at 8am");
        assertEquals("Is the pool open today?", ((TextView) reply.findViewById(R.id.left_reply_to_message)).getText().toString());
        assertEquals("You", ((TextView) reply.findViewById(R.id.left_reply_to_username)).getText().toString());
        // The reply stores the original's index as a string in its message id. For example, if the
        // original sits at index 3, getMessageID() of the reply is "3".
        assertEquals(String.valueOf(original), ((CommunityContainerActivity) hub).frag.firebaseAdapter
                .getItem(find(list, "It opens at 8am")).getMessageID());
        tap(reply.findViewById(R.id.linearClick));
    }

    @Test
    public void groupChatSendsAPhotoThatOpensFullScreen() {
        Activity hub = hub();
        RecyclerView list = chat(hub, R.id.group_chat_layout);
        assertEquals(hub.getString(R.string.group_chat), ((TextView) hub.findViewById(R.id.txt_center)).getText().toString());
        // The count before sending is the baseline. A larger count later means the photo arrived.
        int before = list.getAdapter().getItemCount();
        tap(screen(hub).findViewById(R.id.galleryView));
        // The gallery request is answered directly with a file Uri to a PNG written for the hub.
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(hub, "view.png"))));
        waitUntil("the photo in the chat", () -> list.getAdapter().getItemCount() > before);
        // The photo is the newest row, at count minus one.
        View photo = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.imageLeftMessage).getVisibility());
        tap(photo.findViewById(R.id.linearClick));
        Activity preview = next(hub);
        assertTrue(preview instanceof ImagePreviewActivity);
        String url = preview.getIntent().getStringExtra("imageUrl");
        // The preview gets a file: URL that points to a non-empty local file. The URL is also the
        // assertion's message, so a failure shows it.
        assertTrue(url, url.startsWith("file:") && new File(Uri.parse(url).getPath()).length() > 0);
        tap(preview, R.id.imagedownload);
        waitUntil("the download", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Image has been downloaded"));
        // Download writes into a Community_Images folder on external storage, and exactly one file
        // must be there afterwards.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Community_Images").listFiles().length);
    }

    @Test
    public void photoStillUploadingWhenTheChatIsLeftStaysInIt() {
        Activity hub = hub();
        RecyclerView list = chat(hub, R.id.group_chat_layout);
        int before = list.getAdapter().getItemCount();
        List<Runnable> uploads = new ArrayList<>();
        // Tasks started on the AsyncTask executor are collected instead of run, so the upload is
        // held back until the chat has been left.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        tap(screen(hub).findViewById(R.id.galleryView));
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(hub, "view.png"))));
        // Back leaves the chat while the upload is still pending. idle() lets the screen change
        // finish first.
        tap(hub, R.id.Img_back);
        idle();
        // The collected tasks are run from a copy, so tasks they queue while running cannot change
        // the list being walked.
        new ArrayList<>(uploads).forEach(Runnable::run);
        // reset() restores the normal executor, so the chat loads normally when it is opened
        // again.
        ShadowPausedAsyncTask.reset();
        idle();
        // Reopening the group chat gives a new list, and the photo that finished uploading late
        // must be in it.
        tap(screen(hub).findViewById(R.id.group_chat_layout));
        RecyclerView again = screen(hub).findViewById(R.id.recyclerViewList);
        waitUntil("the photo in the chat", () -> again.getAdapter().getItemCount() > before);
    }

    @Test
    public void emergencyContactCallsAfterConfirmation() {
        Activity hub = hub();
        tap(screen(hub).findViewById(R.id.constraint_emergency));
        tap(screen(hub).findViewById(R.id.constraint_call_police));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation heading joins the are-you-sure text and the service name with one
        // space.
        assertEquals(hub.getString(R.string.are_you_sure_to_call) + " " + hub.getString(R.string.police),
                ((TextView) confirm.findViewById(R.id.headingText)).getText().toString());
        tap(confirm.findViewById(R.id.textYesClick));
        Intent call = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The data string is used exactly as the app builds it, including the space after "tel:".
        assertEquals("tel: 1000", call.getDataString());
    }

    @Test
    public void turnedHubClosesWithOneBack() {
        Activity hub = hub();
        // recreate() builds a new hub activity, which replaces the static instance that find() and
        // this test read.
        hub.recreate(); // the user turns the phone
        idle();
        // The new instance is read from the static field, since recreate() does not return it.
        CommunityContainerActivity turned = CommunityContainerActivity.mCommunityContainerActivity;
        assertTrue(turned != hub);
        tap(turned, R.id.Img_back);
        // One tap on back is enough for the recreated hub to finish.
        assertTrue(turned.isFinishing());
    }

    @Test
    public void pollVotingShowsItsNotice() {
        Activity hub = hub();
        tap(screen(hub).findViewById(R.id.constraint_poll_voting));
        assertEquals("Under Construction", ShadowToast.getTextOfLatestToast());
    }

    // Rules the jobs rest on.

    @Test
    public void cameraPhotoIsSentToTheChatToo() {
        installCamera();
        Activity hub = hub();
        RecyclerView list = chat(hub, R.id.personal_chat_layout);
        int before = list.getAdapter().getItemCount();
        tap(screen(hub).findViewById(R.id.cameraView));
        shoot(hub);
        waitUntil("the photo in the chat", () -> list.getAdapter().getItemCount() > before);
        // The first item added after the baseline, at index before, is the camera photo, and its
        // type must be "attachment".
        assertEquals("attachment", ((CommunityContainerActivity) hub).frag.firebaseAdapter.getItem(before).getType());
    }

    @Test
    public void emptyMessageIsNotSent() {
        Activity hub = hub();
        RecyclerView list = chat(hub, R.id.personal_chat_layout);
        int before = list.getAdapter().getItemCount();
        // A message of only spaces is sent through the normal path. idle() runs any pending work,
        // and the item count must not change.
        send(hub, "   ");
        idle();
        assertEquals(before, list.getAdapter().getItemCount());
    }

    @Test
    public void cancelledEmergencyCallDialsNothing() {
        Activity hub = hub();
        tap(screen(hub).findViewById(R.id.constraint_emergency));
        tap(screen(hub).findViewById(R.id.constraint_call_ambulance));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textNoClick));
        // After No is tapped, no activity may have been started, so the shadow has nothing to
        // return.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }
}
