/*
 * Tests the recordings list on HomeActivity's Home tab. @Before signs in an account with false.
 * Each test then creates recording files with a length and a timestamp, builds the activity and
 * works on its RecyclerView. list() runs the main looper and forces a 1080 by 4000 layout, so
 * findViewHolderForAdapterPosition can find every row. The helpers call it again on each read
 * because taps and filters bind the rows anew. Selection prices come back from the server.
 * Sharing, deleting, playing and auto-remove are checked through started intents, confirm dialogs,
 * PlaybackFragment and DBHelper rows.
 */
package com.syrolia.itranscript360.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.TestServer;
import com.syrolia.itranscript360.activities.HomeActivity;
import com.syrolia.itranscript360.database.DBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Home tab's list of recordings: search, selection, share, delete, play and auto-remove. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Rule
    public TestServer ts = new TestServer();

    /**
     * One day in milliseconds, 86,400,000. Recordings are dated 8 and 6 days back, so the
     * auto-remove choice made in that test must fall between the two.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);
    /**
     * Set by openHome, which must run before any helper that reads the screen.
     */
    private HomeActivity home;

    @Before
    public void signIn() throws Exception {
        ts.signIn(app, "list@mail.example", "secret123", false);
    }

    private File recording(String name, int seconds, long time) throws Exception {
        return TestServer.recording(app, name, seconds, time);
    }

    private RecyclerView openHome() {
        // Runs main-looper work left over from the sign-in before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return list();
    }

    private RecyclerView list() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.recyclerView_voiceFiles);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private View row(int position, int id) {
        // This returns null for a row that is not laid out, which is why list() runs first.
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    private RecordingFragment recordingTab() {
        // Takes the first fragment in the activity's manager as the recording tab.
        return (RecordingFragment) home.getSupportFragmentManager().getFragments().get(0);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            names.add(rowText(i, R.id.tv_filename_voice_files));
        }
        return names;
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchShowsTheMatchingNameAndNothingForAnotherName() throws Exception {
        recording("meeting.wav", 60, System.currentTimeMillis());
        recording("lecture.wav", 60, System.currentTimeMillis());
        openHome();
        EditText search = home.findViewById(R.id.et_dashboard_search);

        // Upper-case text still finds "meeting.wav", so the search ignores case.
        search.setText("MEET");
        TestServer.waitUntil(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("meeting.wav", rowText(0, R.id.tv_filename_voice_files));
        search.setText("interview");
        TestServer.waitUntil(() -> list().getAdapter().getItemCount() == 0);
        // With no match, the empty-state view is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_voice_file).getVisibility());
    }

    @Test
    public void theVoiceFilesScreenListsTheRecordingsAndItsSearchFindsOne() throws Exception {
        recording("meeting.wav", 60, System.currentTimeMillis());
        recording("lecture.wav", 60, System.currentTimeMillis());
        openHome();
        VoiceFilesFragment files = new VoiceFilesFragment();
        // commitNow attaches the fragment at once, so its view and list can be read right away.
        home.getSupportFragmentManager().beginTransaction().add(R.id.your_placeholder1, files).commitNow();
        RecyclerView list = files.getView().findViewById(R.id.recyclerView_voiceFiles);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) files.getView().findViewById(R.id.et_dashboard_search)).setText("MEET");
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // A recording deleted outside the app before a screen has made its list is let pass.
        new VoiceFilesFragment().observer.onEvent(FileObserver.DELETE, "lecture.wav");
    }

    @Test
    public void selectingOneWithATatThenAllIsPricedByTheServer() throws Exception {
        recording("one.wav", 60, System.currentTimeMillis());
        recording("two.wav", 120, System.currentTimeMillis());
        openHome();

        TextView amount = home.findViewById(R.id.tv_selected_file_amount);
        // Selecting the one-minute row at the default 48 h costs 1.00 plus the 1.00 service
        // charge, shown as 2.0. Switching it to 24 h costs 1.50 plus 1.00, shown as 2.5.
        row(0, R.id.ll_selectView).performClick();
        // Each answer is awaited before the next tap, as a user would.
        TestServer.waitUntil(() -> amount.getText().toString().equals("2.0"));
        ((Button) row(0, R.id.rb24_hr_tat)).performClick();
        assertEquals(" 1", ((TextView) home.findViewById(R.id.tv_file_selected)).getText().toString());
        assertEquals(24, recordingTab().checkedList.get(0).getSelectTAT());
        TestServer.waitUntil(() -> amount.getText().toString().equals("2.5"));

        // "Apply this TAT to all files?" Yes also moves the selected row to 48 h.
        row(1, R.id.rb48_hr_tat).performLongClick();
        confirm();
        assertEquals(48, recordingTab().checkedList.get(0).getSelectTAT());
        TestServer.waitUntil(() -> amount.getText().toString().equals("2.0"));
        row(0, R.id.rb24_hr_tat).performClick();
        TestServer.waitUntil(() -> amount.getText().toString().equals("2.5"));

        // After the select-all tap, row 0 keeps its 24 h choice and row 1 joins at 48 h. The label
        // then changes to "Deselect All".
        home.findViewById(R.id.tv_select_all).performClick();
        // 1 min at 24 h (1.50) + 2 min at 48 h (2 x 1.00) + service 1.00
        TestServer.waitUntil(() -> amount.getText().toString().equals("4.5"));
        assertEquals(" 2", ((TextView) home.findViewById(R.id.tv_file_selected)).getText().toString());
        assertEquals("Deselect All", ((TextView) home.findViewById(R.id.tv_select_all)).getText().toString());
    }

    @Test
    public void sharingOneAndSeveralSendsTheirFiles() throws Exception {
        recording("one.wav", 60, System.currentTimeMillis());
        recording("two.wav", 60, System.currentTimeMillis());
        openHome();

        row(1, R.id.iv_share_file).performClick();
        // A single share goes through a chooser, and the ACTION_SEND intent sits inside it. Row 1
        // shares two.wav.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("/two.wav"));

        home.findViewById(R.id.tv_select_all).performClick();
        // The rows are bound again after select-all before the multi-share tap. That sends one
        // ACTION_SEND_MULTIPLE with both files and no chooser.
        list();
        home.findViewById(R.id.iv_share_multiple_file).performClick();
        Intent sendAll = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sendAll.getAction());
        assertEquals(2, sendAll.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void deletingOneAndThenSeveralRemovesTheirFilesAndRows() throws Exception {
        File one = recording("one.wav", 60, System.currentTimeMillis());
        File two = recording("two.wav", 60, System.currentTimeMillis());
        File three = recording("three.wav", 60, System.currentTimeMillis());
        openHome();
        EditText search = home.findViewById(R.id.et_dashboard_search);
        // Narrowing the list first makes row 0 the file one.wav, so the delete below hits a known
        // file.
        search.setText("one");
        TestServer.waitUntil(() -> list().getAdapter().getItemCount() == 1);

        row(0, R.id.iv_delete_file).performClick();
        confirm();
        assertFalse(one.exists());
        // Deleting removes both the file and its database row, taking three rows down to two.
        assertEquals(2, db.getAllItems().size());
        // Clearing the search shows the rows left, not the deleted one.
        search.setText("");
        TestServer.waitUntil(() -> list().getAdapter().getItemCount() == 2);

        home.findViewById(R.id.tv_select_all).performClick();
        list();
        home.findViewById(R.id.iv_delete_multiple_file).performClick();
        confirm();
        // Deleting all selected rows removes every file and row, and leaves the list empty.
        assertFalse(two.exists() || three.exists());
        assertTrue(db.getAllItems().isEmpty());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void playingARecordingOpensThePlayerAndPlaysItsFile() throws Exception {
        File file = recording("one.wav", 3, System.currentTimeMillis());
        // ShadowMediaPlayer needs media info registered for this path. It is given a 3000 ms
        // duration, which the player shows as 00:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        openHome();

        row(0, R.id.iv_play_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackFragment player = (PlaybackFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_playback");
        View view = player.getView();
        assertEquals("00:03", ((TextView) view.findViewById(R.id.tv_file_length)).getText().toString());
        view.findViewById(R.id.btn_play).performClick();
        assertEquals("Pause", ((Button) view.findViewById(R.id.btn_play)).getText().toString());
        // After one second of virtual playback, the seek bar sits between 1000 and 1999 ms, and
        // integer division makes that 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, ((android.widget.SeekBar) view.findViewById(R.id.sb_playback)).getProgress() / 1000);
    }

    @Test
    public void autoRemoveDropsRecordingsOlderThanTheChoiceWhenTheListLoadsAndNeverKeepsThem() throws Exception {
        File old = recording("old.wav", 60, System.currentTimeMillis() - 8 * DAY);
        recording("recent.wav", 60, System.currentTimeMillis() - 6 * DAY);
        // A downloaded file whose row id matches the old recording's stays.
        db.addFile("job.doc", "/sdcard/job.doc", 0L, DBHelper.FILE_TYPE_DOC);
        openHome();
        // "Never" is the default.
        assertEquals(2, list().getAdapter().getItemCount());

        // Choosing ll_one in the file-settings dialog and confirming it sets auto-remove. The home
        // screen is then built again so the list reloads and applies the choice.
        home.findViewById(R.id.ll_file_Setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_one).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        openHome();

        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("recent.wav", rowText(0, R.id.tv_filename_voice_files));
        // Only the 8-day-old recording is removed, both its file and its row. The downloaded
        // document row stays.
        assertFalse(old.exists());
        assertEquals(1, db.getAllItems().size());
        assertEquals(1, db.getAllDOCFile().size());
    }
}
