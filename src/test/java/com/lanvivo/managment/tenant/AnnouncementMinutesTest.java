/*
 * Drives the tenant's announcements and minutes-of-meeting screen, opened from the dashboard that
 * EventBookingTest.openDashboard reaches, against a reset test backend. Each test waits for the
 * list to bind its expected rows, taps one into its detail fragment, and checks the heading and
 * body text. Where a document exists, the download must save one PDF under Management on external
 * storage and start a chooser whose view intent points at that file. The seed data is expected to
 * hold two announcements, the first with a document and the second without, and one minutes entry.
 */
package com.lanvivo.managment.tenant;

import static com.lanvivo.managment.AppDriver.*;
import static com.lanvivo.managment.tenant.EventBookingTest.openDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.james.Questmanagement.R;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement.AnnoucementContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement.AnoucementDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.minutesofmeeting.MeetingDetailFragment;
import com.lanvivo.managment.TestBackend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tenant's announcements and minutes of meeting: the lists, a notice's detail and its document. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementMinutesTest {

    /**
     * Resetting before every test gives the fixed rows and a known document set that the row
     * counts and indexes below rely on.
     */
    @Before
    public void backend() {
        TestBackend.ensureUp();
        TestBackend.reset();
    }

    @Test
    public void readAnAnnouncementAndDownloadItsDocument() throws Exception {
        Activity notices = openNotices();
        // Row 0 of the two announcements is the seeded notice that has a document.
        View row = waitForRow(notices, 2, 0);
        assertEquals("Water supply interruption", text(row, R.id.txt_defectName));
        assertEquals("2024-01-15 09:00:00", text(row, R.id.txt_dateDefect));
        tap(row.findViewById(R.id.linearItem));
        View detail = waitForFragment(notices, AnoucementDetailFragment.class).getView();
        assertEquals("Water supply interruption", text(detail, R.id.textHeading));
        assertTrue(text(detail, R.id.textNested).startsWith("Water supply will be interrupted"));
        assertDownloadOpensThePdf(notices, detail);
    }

    @Test
    public void readTheMinutesOfMeetingAndDownloadTheirDocument() throws Exception {
        Activity notices = openNotices();
        waitForRow(notices, 2, 0);
        // The minutes radio button swaps the same list to the minutes entries, which waitForRow
        // then expects to number one.
        tap(notices, R.id.radioButtonMinutes);
        View row = waitForRow(notices, 1, 0);
        assertEquals("Annual general meeting 2023", text(row, R.id.txt_defectName));
        tap(row.findViewById(R.id.linearItem));
        View detail = waitForFragment(notices, MeetingDetailFragment.class).getView();
        assertEquals("Annual general meeting 2023", text(detail, R.id.textHeading));
        assertEquals("Minutes of the annual general meeting held on 10 December 2023.", text(detail, R.id.textNested));
        assertDownloadOpensThePdf(notices, detail);
    }

    @Test
    public void announcementWithoutDocumentOffersNoDownload() {
        Activity notices = openNotices();
        // Row 1 is the announcement without a document, whose detail must hide the download
        // control.
        View row = waitForRow(notices, 2, 1);
        assertEquals("Lift maintenance", text(row, R.id.txt_defectName));
        tap(row.findViewById(R.id.linearItem));
        Fragment detail = waitForFragment(notices, AnoucementDetailFragment.class);
        assertEquals(View.GONE, detail.getView().findViewById(R.id.textDownload).getVisibility());
    }

    /**
     * The assertion guards the cast-free use of the container, so a wrong screen fails here
     * instead of in a later lookup.
     */
    private static Activity openNotices() {
        Activity dashboard = openDashboard();
        tap(dashboard, R.id.lin_Minutes);
        Activity notices = next(dashboard);
        assertTrue(notices instanceof AnnoucementContainerActivity);
        return notices;
    }

    private static View waitForRow(Activity notices, int rows, int index) {
        // The list can be missing or unbound before layout, so both are null-checked; requiring
        // the adapter count and the attached child count to equal rows ensures getChildAt reaches
        // a bound row, and with every row attached and the list unscrolled the child index matches
        // the row's position.
        waitUntil(rows + " rows", () -> {
            RecyclerView list = notices.findViewById(R.id.recyclerDefectView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
        });
        return ((RecyclerView) notices.findViewById(R.id.recyclerDefectView)).getChildAt(index);
    }

    /** Download saves the document under Management/ and offers the PDF viewers to open it. */
    private static void assertDownloadOpensThePdf(Activity notices, View detail) throws Exception {
        tap(detail.findViewById(R.id.textDownload));
        // The chooser starts only after the download finishes, so the test waits using peek, which
        // leaves the intent queued for the following get.
        waitUntil("the PDF chooser", () -> shadowOf(notices).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(notices).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // listFiles returns null if the Management folder was never created, which fails the
        // length check with an exception; exactly one file is expected from the single download.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Management").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Document_"));
        // ISO-8859-1 maps each byte to one character, so the check reads the raw "%PDF" header
        // that PDF files start with.
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The view intent's URI must end with the saved file's name, tying the chooser to the file
        // just written.
        assertTrue(view.getData().toString().endsWith(saved[0].getName()));
    }
}
