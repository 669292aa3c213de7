/*
 * Robolectric tests of the My Files screen that HomeActivity opens from its Settings page, with
 * one tab for voice files and one for documents. Each test first writes small files to external
 * storage and registers them through DBHelper with downloaded. It then signs in through the
 * TestServer rule, builds HomeActivity and finds the tab fragment by the pager's
 * "android:switcher:" tag. searchFor and confirmDelete wait for the adapter count and idle the
 * main looper, so that assertions read settled rows. The tests cover listing, search filtering,
 * share and view intents carrying content URIs, playback, and removal from both disk and database.
 */
package com.syrolia.itranscript360.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.TestServer;
import com.syrolia.itranscript360.activities.HomeActivity;
import com.syrolia.itranscript360.database.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** My Files, opened from Settings: the downloaded voice files and documents. */
@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {

    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own
     * TestServer rule; the tests use it for signIn and its static waitUntil.
     */
    @Rule
    public TestServer ts = new TestServer();

    /**
     * Robolectric's application; DBHelper, signIn and the media shadows below are all given this
     * one context.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** Set-up: a file as a download leaves it, in its folder and in the downloaded files. */
    private File downloaded(String folder, String fileName, String name, int type) throws Exception {
        // The file sits at "Itranscript360/<folder>/<fileName>" under the external storage root,
        // e.g. "Itranscript360/VoiceFile/memo_one.m4a". That path's tail is what the shared
        // content URI later ends with.
        File file = new File(Environment.getExternalStorageDirectory(), "Itranscript360/" + folder + "/" + fileName);
        // FileOutputStream fails if the folder does not exist, so it is created on first use; the
        // ignored return value makes an existing folder harmless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes make the file exist and be non-empty; the content itself is never read
            // back.
            out.write(new byte[]{1, 2, 3});
        }
        // The display name can differ from the file name ("Memo one" for memo_one.m4a); the row is
        // stamped with the current time, and its type is FILE_TYPE_VOICE in voice tests and
        // FILE_TYPE_DOC in document tests.
        new DBHelper(context).addFile(name, file.getAbsolutePath(), System.currentTimeMillis(), type);
        return file;
    }

    /**
     * Advances the main looper clock by 100 ms, running posted and delayed work due in that
     * window, such as fragment commits and RecyclerView layout passes.
     */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Set by myFilesTab; later steps read the activities it started from its shadow and find the
     * playback dialog in its fragment manager.
     */
    private HomeActivity home;

    /** Opens My Files from Settings and answers the view of its tab (0 voice, 1 documents). */
    private View myFilesTab(int position) throws Exception {
        // Sign-in happens before the activity is built, so HomeActivity starts with a session.
        ts.signIn(context, "ivy@mail.example", "secret123", false);
        // setup() drives the activity through create, start, resume and visible before the tabs
        // are touched.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Settings is the last tab.
        ((ViewPager) home.findViewById(R.id.viewPager_home)).setCurrentItem(2, false);
        // The click swaps My Files in; layout() lets that fragment transaction commit before tab()
        // looks the page up.
        home.findViewById(R.id.tv_download).performClick();
        layout();
        return tab(position);
    }

    private static View tab(int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each
        // page. fragment1 is the static field that SettingsScreenTest checks holds the
        // MyFilesFragment.
        Fragment tab = HomeActivity.fragment1.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_myFiles_fragment + ":" + position);
        return tab.getView();
    }

    private static void searchFor(View tab, final RecyclerView list, String text, final int rows) throws Exception {
        ((EditText) tab.findViewById(R.id.et_dashboard_search)).setText(text);
        // The count is awaited rather than read at once. layout() then lets RecyclerView bind the
        // filtered rows, so getChildAt(0) is the match.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == rows);
        layout();
    }

    private static void confirmDelete(View row) {
        // The delete icon opens an AlertDialog, and only its positive button performs the delete;
        // layout() lets the list refresh afterwards.
        row.findViewById(R.id.iv_delete_file).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
    }

    @Test
    public void theVoiceTabListsSearchesSharesPlaysAndDeletes() throws Exception {
        // Two voice files are made, but only memo gets player and metadata entries, and only its
        // row is played.
        File memo = downloaded("VoiceFile", "memo_one.m4a", "Memo one", DBHelper.FILE_TYPE_VOICE);
        downloaded("VoiceFile", "call_two.m4a", "call_two.m4a", DBHelper.FILE_TYPE_VOICE);
        // The player shadow reports 60000 ms for this path, while the retriever below reports
        // 95000 ms for Uri.parse of the same path. The row later shows 00:01:35, which is 95000 ms
        // (95 s = 1 min 35 s), not 60000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(memo.getAbsolutePath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "95000");
        View tab = myFilesTab(0);
        RecyclerView list = tab.findViewById(R.id.recyclerView_my_voiceFiles);
        // Before any search, both registered voice files are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        // After "memo" is typed, one row is expected, and it is memo's row whose duration is
        // checked next.
        searchFor(tab, list, "memo", 1);
        View row = list.getChildAt(0);
        assertEquals("00:01:35", ((TextView) row.findViewById(R.id.tv_recording_time_voice_files)).getText().toString());

        // The share click starts a chooser; the ACTION_SEND intent it wraps travels in
        // EXTRA_INTENT.
        row.findViewById(R.id.iv_share_voice_file).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        // The stream is a content URI under the app's provider authority, and its path mirrors the
        // folder layout under external storage rather than exposing the file path.
        assertEquals("content://com.syrolia.itranscript360.provider/itranscript360/VoiceFile/memo_one.m4a",
                share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // The play icon shows a DialogFragment tagged "dialog_playback"; layout() lets it attach
        // before its view is read.
        row.findViewById(R.id.iv_play_file).performClick();
        layout();
        DialogFragment playback = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_playback");
        Button play = playback.getView().findViewById(R.id.btn_play);
        play.performClick();
        // The label flips to "Pause" once playback starts, which relies on the player media info
        // registered for memo's path.
        assertEquals("Pause", play.getText().toString());
        // The playback dialog is closed and the looper idled before deleting, so the next latest
        // dialog is the delete confirmation.
        playback.dismiss();
        layout();

        confirmDelete(row);
        // The confirmed delete removes the file from disk and its DBHelper row, leaving one voice
        // file in the database.
        assertFalse(memo.exists());
        assertEquals(1, new DBHelper(context).getAllVoiceFile().size());
        // The "memo" filter is still applied, so with memo gone the list is empty, even though one
        // file remains.
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing the search shows the file left, not the deleted one.
        searchFor(tab, list, "", 1);
    }

    @Test
    public void theDocumentTabListsSearchesOpensSharesAndDeletes() throws Exception {
        // This file name contains a space, which appears as %20 in the expected URI.
        File memo = downloaded("DocumentFile", "Memo one.doc", "Memo one.doc", DBHelper.FILE_TYPE_DOC);
        downloaded("DocumentFile", "call_two.doc", "call_two.doc", DBHelper.FILE_TYPE_DOC);
        // Only the document test grants this permission before the screen is opened.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View tab = myFilesTab(1);
        RecyclerView list = tab.findViewById(R.id.recyclerView_my_documentFiles);
        assertEquals(2, list.getAdapter().getItemCount());

        searchFor(tab, list, "memo", 1);
        View row = list.getChildAt(0);
        String uri = "content://com.syrolia.itranscript360.provider/itranscript360/DocumentFile/Memo%20one.doc";

        // A tap on the row readies its view icon, which opens the document.
        row.performClick();
        // The view intent carries the same content URI as data that the share intent carries as
        // stream.
        row.findViewById(R.id.iv_view_doc_file).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(uri, open.getData().toString());

        row.findViewById(R.id.iv_share_doc_file).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The .doc file is shared with the Word MIME type rather than a wildcard.
        assertEquals("application/msword", share.getType());
        assertEquals(uri, share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());

        confirmDelete(row);
        assertFalse(memo.exists());
        assertEquals(1, new DBHelper(context).getAllDOCFile().size());
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing the search brings back the one remaining document, call_two.doc.
        searchFor(tab, list, "", 1);
    }

    @Test
    public void searchReachesRowsNotYetScrolledTo() throws Exception {
        // Twelve files of each type are more rows than a fresh list binds at once. The searches
        // below must therefore filter the whole data set, not only the bound views.
        for (int i = 1; i <= 12; i++) {
            downloaded("VoiceFile", "v" + i + ".m4a", "Voice " + i, DBHelper.FILE_TYPE_VOICE);
            downloaded("DocumentFile", "d" + i + ".doc", "Doc " + i, DBHelper.FILE_TYPE_DOC);
        }
        View voice = myFilesTab(0);
        // "Voice 1" does not contain "12", so only "Voice 12" is expected to remain.
        searchFor(voice, voice.findViewById(R.id.recyclerView_my_voiceFiles), "voice 12", 1);
        // The document page is looked up without switching pages, so it must already exist;
        // FragmentPagerAdapter creates the page next to the shown one.
        View docs = tab(1);
        searchFor(docs, docs.findViewById(R.id.recyclerView_my_documentFiles), "doc 12", 1);
    }
}
