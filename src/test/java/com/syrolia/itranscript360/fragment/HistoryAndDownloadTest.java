/*
 * Drives HomeActivity's Download tab against the ts server rule. The set-up helpers post uploads
 * over HTTP in the shape the app sends them, and only then is the activity built. An account
 * signed in with false shows a flat RecyclerView history, and one signed in with true shows an
 * ExpandableListView of folders. Each test waits for the list's adapter, then searches, downloads,
 * opens or plays rows. Results are checked through DBHelper counts, files under external storage,
 * the latest dialog's text, row labels and the My Files pages. After each change, layout() runs
 * the main looper so rows are bound again before they are read.
 */
package com.syrolia.itranscript360.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.TestServer;
import com.syrolia.itranscript360.activities.HomeActivity;
import com.syrolia.itranscript360.adapters.ListAdapter_downloads;
import com.syrolia.itranscript360.adapters.NewAdapter;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.model.Document;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The Download tab: history from the stand-in server, search, downloads, open and play. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndDownloadTest {

    @Rule
    public TestServer ts = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These four bytes are the content of every posted voice file, and the voice-download check
     * compares the saved file against them.
     */
    private static final byte[] VOICE = {1, 2, 3, 4};

    // ---- set-up: uploads put on the server as the app posts them ----

    private void post(String path, String token, MultipartBody body) throws Exception {
        // The token goes in the authorization header. The assertion on 200 makes a failed set-up
        // fail right here instead of in a later screen check.
        Request request = new Request.Builder().url(ts.baseUrl + path).header("authorization", token).post(body).build();
        assertEquals(200, new OkHttpClient().newCall(request).execute().code());
    }

    /**
     * An individual upload takes two calls. First a job is posted that prices a one-minute file at
     * TAT 48 with charges 1.00 plus a service charge of 1.00, a gross of 2.00. Then the file
     * itself is posted against the MasterId that the job call returned.
     */
    private void uploadIndividual(String token, String name, String fileName) throws Exception {
        JsonObject file = new JsonObject();
        file.addProperty("FileName", name);
        file.addProperty("FileLength", "00:01:00");
        file.addProperty("TAT", 48);
        file.addProperty("Charges", 1.00);
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject job = new JsonObject();
        job.addProperty("ChargeId", "paid-in-set-up");
        job.add("VoiceFileList", files);
        job.addProperty("TotalAmount", 1.00);
        job.addProperty("ServiceCharge", 1.00);
        job.addProperty("GrossAmount", 2.00);
        long masterId = ts.post("Upload/VoiceFileUpload", token, job).get("MasterId").getAsLong();
        // The form part is named after the display name and carries the stored file name. That is
        // why rows show "Memo one" while the downloaded voice file is memo_one.m4a.
        post("Upload/VoiceFilePost?pMasterId=" + masterId, token, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("multipart/form-data"), VOICE)).build());
    }

    /**
     * A contract upload is a single multipart post. Next to the file it sends a second field,
     * keyed by the file name, with the value "24".
     */
    private void uploadContract(String token, String name, String fileName) throws Exception {
        post("ClientUpload/VoiceFilePost", token, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("multipart/form-data"), VOICE))
                .addFormDataPart(fileName, "24").build());
    }

    // ---- the screen ----

    private static void layout() {
        // Runs the main looper through 100 ms of virtual time. Posted and slightly delayed work,
        // including RecyclerView layout, then finishes before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecordsFragment records(HomeActivity activity) {
        // Searches the activity's fragments for the tab. The AssertionError turns a missing tab
        // into a clear test failure instead of a NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordsFragment) return (RecordsFragment) f;
        }
        throw new AssertionError("no Download tab");
    }

    private static View history(HomeActivity activity) {
        // Takes the first child fragment of the Download tab as the history page.
        return records(activity).getChildFragmentManager().getFragments().get(0).getView();
    }

    private static RecyclerView list(final HomeActivity activity) throws Exception {
        final RecyclerView list = history(activity).findViewById(R.id.recyclerView_history);
        // The adapter is set only once the history has loaded, so a view read too early would be
        // empty.
        TestServer.waitUntil(() -> list.getAdapter() != null);
        layout();
        return list;
    }

    private static ExpandableListView folders(HomeActivity activity) throws Exception {
        final ExpandableListView folders = history(activity).findViewById(R.id.expandableListView_history);
        TestServer.waitUntil(() -> folders.getExpandableListAdapter() != null);
        layout();
        return folders;
    }

    private static void search(HomeActivity activity, String text) {
        ((EditText) history(activity).findViewById(R.id.et_dashboard_search)).setText(text);
        layout();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        TextView text = ShadowDialog.getLatestDialog().findViewById(id);
        // Returns "" when the latest dialog does not have this view. That lets the polling wait on
        // the failure title run safely before that dialog appears.
        return text == null ? "" : text.getText().toString();
    }

    private static int myFilesCount(int position) {
        // My Files is reached through HomeActivity's static fragment1. Its pages are found by the
        // "android:switcher:<pager id>:<position>" tag that a FragmentPagerAdapter gives its
        // pages: position 0 is the voice list and 1 the document list.
        MyFilesFragment myFiles = (MyFilesFragment) HomeActivity.fragment1;
        Fragment tab = myFiles.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_myFiles_fragment + ":" + position);
        RecyclerView list = tab.getView().findViewById(position == 0 ? R.id.recyclerView_my_voiceFiles : R.id.recyclerView_my_documentFiles);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void anIndividualsHistoryIsListedSearchedAndReloaded() throws Exception {
        String token = ts.signIn(context, "ivy@mail.example", "secret123", false);
        uploadIndividual(token, "Memo one", "memo_one.m4a");
        uploadIndividual(token, "Letter two", "letter_two.m4a");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        RecyclerView list = list(activity);
        // One row per upload made before the activity was built.
        assertEquals(2, list.getChildCount());
        // Newest first, with its status and both icons to download.
        assertEquals("Letter two", rowText(list.getChildAt(0), R.id.tv_filename_document_history));
        // The history row shows "Ready" as the file status.
        assertEquals("Ready", rowText(list.getChildAt(0), R.id.tv_file_Status));
        assertEquals("Download", rowText(list.getChildAt(0), R.id.tv_doc_file_Status));

        // The list's filter runs on its own thread.
        search(activity, "memo");
        // The filter's result arrives later, so wait for the count before running layout and
        // reading row 0.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layout();
        assertEquals("Memo one", rowText(list.getChildAt(0), R.id.tv_filename_document_history));
        search(activity, "");
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // The home screen hands an upload on to the Download tab, which loads the history again.
        uploadIndividual(token, "Third note", "third_note.m4a");
        activity.sendUploadVoiceFileStatus("");
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aContractUsersHistoryIsFoldersThatExpandAndAreSearched() throws Exception {
        String token = ts.signIn(context, "casey@mail.example", "secret123", true);
        uploadContract(token, "Call one", "call one.m4a");
        uploadContract(token, "Letter two", "letter_two.m4a");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ExpandableListView folders = folders(activity);
        // Both contract uploads fall into a single group, and its header reports the document
        // count.
        assertEquals(1, folders.getExpandableListAdapter().getGroupCount());
        assertEquals("Total documents: 2", rowText(folders.getChildAt(0), R.id.tv_date_time_voice_files));
        // Clicking the header at flat position 0 expands it.
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        layout();
        assertTrue(folders.isGroupExpanded(0));
        // The three children are the group header plus its two documents, with the later upload
        // listed first.
        assertEquals(3, folders.getChildCount());
        assertEquals("Letter two", rowText(folders.getChildAt(1), R.id.tv_filename_document_history));

        search(activity, "call");
        // The group stays while at least one document matches and keeps only the match. When
        // nothing matches, the group itself disappears.
        assertEquals(1, folders.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Call one", rowText(folders.getChildAt(1), R.id.tv_filename_document_history));
        search(activity, "nothing like it");
        assertEquals(0, folders.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void anIndividualDownloadsADocumentAndAVoiceFileThenOpensAndPlaysThem() throws Exception {
        String token = ts.signIn(context, "ivy@mail.example", "secret123", false);
        uploadIndividual(token, "Memo one", "memo_one.m4a");
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // My Files is open over the tabs, so the downloads must reach it.
        ((ViewPager) activity.findViewById(R.id.viewPager_home)).setCurrentItem(2, false);
        activity.findViewById(R.id.tv_download).performClick();
        layout();
        RecyclerView list = list(activity);
        // A separate DBHelper over the same context reads the rows the app writes.
        DBHelper db = new DBHelper(context);

        list.getChildAt(0).findViewById(R.id.iv_doc_history_download).performClick();
        // The document is recorded under the display name plus ".doc". Its saved bytes must equal
        // the document the server holds for the first upload.
        TestServer.waitUntil(() -> db.getDocFileCheckCount("Memo one.doc") == 1);
        File doc = new File(Environment.getExternalStorageDirectory(), "Itranscript360/DocumentFile/Memo one.doc");
        assertArrayEquals(ts.server.uploads("ivy@mail.example").get(0).doc, Files.readAllBytes(doc.toPath()));
        assertEquals("Memo one.doc downloaded", dialogText(R.id.txt_no_messgae));
        // The success dialog is closed through its button. Only after layout does the row change
        // from "Download" to "Open".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_again).performClick();
        layout();
        assertEquals("Open", rowText(list.getChildAt(0), R.id.tv_doc_file_Status));
        assertEquals(1, myFilesCount(1));

        // A second tap on the same icon no longer downloads. It opens the file with ACTION_VIEW
        // through a content URI, where the space in the name is encoded as %20.
        list.getChildAt(0).findViewById(R.id.iv_doc_history_download).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://com.syrolia.itranscript360.provider/itranscript360/DocumentFile/Memo%20one.doc", open.getData().toString());

        list.getChildAt(0).findViewById(R.id.iv_voice_history_download).performClick();
        // The voice file is counted by its display name, but it is saved on disk under the
        // upload's file name.
        TestServer.waitUntil(() -> db.getVoiceFileCheckCount("Memo one") == 1);
        assertArrayEquals(VOICE, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Itranscript360/VoiceFile/memo_one.m4a").toPath()));
        assertEquals("Memo one downloaded", dialogText(R.id.txt_no_messgae));
        layout();
        assertEquals("Play", rowText(list.getChildAt(0), R.id.tv_voc_file_Status));
        assertEquals(1, myFilesCount(0));

        // Once the voice file is downloaded, the same icon opens the playback dialog fragment
        // instead of downloading again.
        list.getChildAt(0).findViewById(R.id.iv_voice_history_download).performClick();
        layout();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_playback"));
    }

    @Test
    public void aContractDownloadIsFoundByItsRowAndAFileTheServerLacksShowsTheError() throws Exception {
        String token = ts.signIn(context, "casey@mail.example", "secret123", true);
        uploadContract(token, "Call one", "call one.m4a");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = home.get();
        ExpandableListView folders = folders(activity);
        folders.expandGroup(0);
        layout();
        DBHelper db = new DBHelper(context);

        // Flat position 1 is the first document under the expanded group header.
        folders.getChildAt(1).findViewById(R.id.iv_voice_history_download).performClick();
        // The space in the uploaded name "call one.m4a" appears as an underscore both in the
        // record and in the file on disk.
        TestServer.waitUntil(() -> db.getVoiceFileCheckCount("call_one.m4a") == 1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Itranscript360/VoiceFile/call_one.m4a").exists());
        layout();
        assertEquals("Play", rowText(folders.getChildAt(1), R.id.tv_voc_file_Status));

        // The Document behind the row is edited in place so the next tap asks for a path the
        // server does not have. The real path is kept so it can be restored.
        Document document = (Document) ((NewAdapter) folders.getExpandableListAdapter()).getChild(0, 0);
        String onServer = document.getDocFilePath();
        document.setDocFilePath("files/0/Not on the server.doc");
        folders.getChildAt(1).findViewById(R.id.iv_doc_history_download).performClick();
        TestServer.waitUntil(() -> "Download Failed".equals(dialogText(R.id.txt_no_title)));
        // A failed download must not add a document row.
        assertEquals(0, db.getAllDOCFile().size());

        // The phone is turned while the document is on its way: it is kept, and nothing crashes.
        document.setDocFilePath(onServer);
        // Both the tap and recreate() run while the test holds ts.server's monitor. The wait for
        // the row happens only after the lock is released.
        synchronized (ts.server) {
            folders.getChildAt(1).findViewById(R.id.iv_doc_history_download).performClick();
            home.recreate();
        }
        TestServer.waitUntil(() -> db.getAllDOCFile().size() == 1);
    }

    @Test
    public void theDownloadsListShowsASelectedDocumentCheckedAndCountsIt() {
        // A bare Activity is enough, because this test builds the adapter directly with no home
        // screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Document picked = new Document();
        picked.setSelected(true);
        LinearLayout bar = new LinearLayout(activity);
        TextView count = new TextView(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ListAdapter_downloads(activity, Arrays.asList(picked, new Document()), bar, count, null));
        // Building the adapter already shows the bar and sets the count from the one pre-selected
        // document, before any rows are laid out.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(" 1", count.getText().toString());

        // Measuring and laying out by hand makes the RecyclerView create its rows without a
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        CheckBox box = list.getChildAt(0).findViewById(R.id.checkbox_meat);
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(picked.isSelected());
        // Unchecking the only selected document clears its flag and hides the bar as INVISIBLE,
        // not GONE.
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
