/*
 * Exercises recording and importing audio from the Home tab under Robolectric. setUp grants the
 * permissions, registers free storage and installs a ShadowAudioRecord source that gives samples
 * only while the sound counter is above zero. It then signs in and builds HomeActivity. Most tests
 * open RecordingActivity through Home's choice dialog with the intent Home started, feed it sound
 * with speak and press its buttons. returnHome then hands the recorder's result back to Home, and
 * the rows are read through list and row. The last test skips the recorder and returns a picked
 * content Uri as the result of Home's pick request.
 */
package com.syrolia.itranscript360.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.TestServer;
import com.syrolia.itranscript360.database.DBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** Recording and importing from the Home tab: the take or the picked file is listed. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /**
     * Each test gets its own TestServer, and setUp signs in through it.
     */
    @Rule
    public TestServer ts = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The recordings folder the tests inspect for the saved take, and for emptiness after a
     * discard.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Itranscript360");
    /** Samples the microphone still has to give; with none it waits, as a real one does. */
    private final AtomicInteger sound = new AtomicInteger();
    /**
     * Rebuilt in setUp for every test; one test replaces it with a recreated Home.
     */
    private HomeActivity home;
    /**
     * The exact intent Home started, kept so receiveResult can match it to Home's pending request.
     */
    private Intent recorderIntent;

    @Before
    public void setUp() throws Exception {
        // Granted up front so the record button starts at once; one test revokes them to see the
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 200 MB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 51200, 51200);
        // Every read by the recorder comes here, so the sound counter decides how much audio
        // exists.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                // Hands out at most what is left: with 44100 left and a read of 4096, 4096 go out
                // and 40004 remain.
                int n = Math.min(size, sound.get());
                // With nothing left it sleeps briefly and returns 0, so the recording loop waits
                // instead of spinning.
                if (n == 0) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                    }
                }
                // Subtracting what was handed out lets speak see the counter reach zero.
                sound.addAndGet(-n);
                return n;
            }
        });
        // Home is built after signing in, so it opens as a signed-in user.
        ts.signIn(app, "rec@mail.example", "secret123", false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The record button, then "Record Audio" in the choice dialog, as the user opens it. */
    private RecordingActivity openRecorder() {
        home.findViewById(R.id.iv_record).performClick();
        // ll_recording_select is the "Record Audio" row of the dialog that iv_record opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_recording_select).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Pins the request code Home uses when starting the recorder.
        assertEquals(1000, started.requestCode);
        recorderIntent = started.intent;
        // Built from Home's own intent, so any extras Home added reach RecordingActivity.
        return Robolectric.buildActivity(RecordingActivity.class, recorderIntent).setup().get();
    }

    /** The microphone gives this many seconds of sound; waits until the recorder has taken it. */
    private void speak(int seconds) throws Exception {
        // 44100 samples per second, so speak(2) sets 88200.
        sound.set(seconds * 44100);
        // Returns once every sample has been read, so the recorder has taken all the sound before
        // the next click.
        TestServer.waitUntil(() -> sound.get() == 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The recorder closes and Android hands its answer back to Home. */
    private void returnHome(RecordingActivity recorder) {
        assertTrue(recorder.isFinishing());
        // Delivers the recorder's code and intent to Home as Android would; idling lets Home
        // refresh its list.
        shadowOf(home).receiveResult(recorderIntent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        RecyclerView list = home.findViewById(R.id.recyclerView_voiceFiles);
        // A RecyclerView creates no row views until measured and laid out; a fixed 1080 by 1920
        // layout gives holders for the visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private String row(int position, int id) {
        // Only laid-out positions have a holder, so position must be among the rows on screen.
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aTakeRecordedPausedResumedStoppedAndSavedIsListedWithItsDuration() throws Exception {
        RecordingActivity recorder = openRecorder();
        recorder.findViewById(R.id.btn_record_start).performClick();
        speak(1);
        recorder.findViewById(R.id.btn_record_pause).performClick();
        // After one second of sound, pausing shows Resume and the time so far.
        assertEquals("Resume", text(recorder, R.id.btn_record_pause));
        assertEquals("00:00:01", text(recorder, R.id.tv_recording_time));
        // A second click on the same button resumes.
        recorder.findViewById(R.id.btn_record_pause).performClick();
        speak(2);
        recorder.findViewById(R.id.btn_record_stop).performClick();
        // dialogButtonOne in the stop dialog keeps the take.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOne).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // fileCreated tells Home a new file exists.
        assertTrue(shadowOf(recorder).getResultIntent().getBooleanExtra("fileCreated", false));
        returnHome(recorder);
        assertEquals(1, list().getAdapter().getItemCount());
        // One second before the pause plus two after gives 00:00:03.
        assertEquals("00:00:03", row(0, R.id.tv_recording_time_voice_files));
        // The listed name is the file's name inside the recordings folder.
        File take = new File(folder, row(0, R.id.tv_filename_voice_files));
        // a WAV header and 3 s of 16-bit samples
        assertEquals(44 + 3 * 44100 * 2, take.length());
        RandomAccessFile wav = new RandomAccessFile(take, "r");
        byte[] riff = new byte[4];
        wav.readFully(riff);
        wav.close();
        // A WAV file begins with the four bytes RIFF.
        assertEquals("RIFF", new String(riff));
    }

    @Test
    public void aTakeThrownAwayLeavesNothingListed() throws Exception {
        RecordingActivity recorder = openRecorder();
        recorder.findViewById(R.id.btn_record_start).performClick();
        speak(1);
        recorder.findViewById(R.id.btn_record_stop).performClick();
        // dialogButtonTwo in the same dialog throws the take away.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonTwo).performClick();

        returnHome(recorder);
        assertEquals(0, list().getAdapter().getItemCount());
        // The empty-state view shows instead of the list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_voice_file).getVisibility());
        // The file is deleted as well as left out of the list, and no database row remains.
        assertEquals(0, folder.list().length);
        assertEquals(0, new DBHelper(app).getAllItems().size());
    }

    @Test
    public void tooLittleFreeStorageShowsTheStorageDialogInsteadOfRecording() throws Exception {
        // 99 MB, under CommonClass.MIN_MEMORY_LIMIT
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 25344, 25344);
        RecordingActivity recorder = openRecorder();
        // Start checks free space before it records anything.
        recorder.findViewById(R.id.btn_record_start).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.txt_no_messgae));
        // The folder may not exist at all when nothing was written.
        assertTrue(!folder.exists() || folder.list().length == 0);
        // The storage dialog's button closes the recorder.
        dialog.findViewById(R.id.btn_try_again).performClick();
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void aLowBatteryOrACallPausesTheRecordingAndAShutdownPausesAndSavesIt() throws Exception {
        // A sticky battery state of 4 out of 100 is in place before the recorder opens, so any
        // read of the current level sees it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 4).putExtra("scale", 100));
        RecordingActivity recorder = openRecorder();
        // On a new install the first take asks for the phone state too, which a call's broadcast needs.
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // All three are denied so the start click has to ask for them.
        shadowOf(app).denyPermissions(asked);
        recorder.findViewById(R.id.btn_record_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(recorder).getLastRequestedPermission();
        // The prompt lists exactly these three, in this order.
        assertArrayEquals(asked, request.requestedPermissions);
        shadowOf(app).grantPermissions(asked);
        // new int[3] holds three zeros, and zero is PackageManager.PERMISSION_GRANTED, so each
        // permission reads as granted.
        recorder.onRequestPermissionsResult(request.requestCode, asked, new int[3]);
        speak(1);
        Button pause = recorder.findViewById(R.id.btn_record_pause);
        // Each broadcast must pause the take; the button resumes it by hand so the next broadcast
        // starts from recording.
        for (String action : new String[]{Intent.ACTION_BATTERY_LOW, "android.intent.action.PHONE_STATE"}) {
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            // The action is the assertion message, so a failure names the broadcast that did not
            // pause.
            assertEquals(action, "Resume", pause.getText().toString());
            pause.performClick();
            assertEquals("Pause", pause.getText().toString());
        }
        speak(1);
        // Shutdown pauses the take and ends the recorder with a saved file.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Resume", pause.getText().toString());
        returnHome(recorder);
        // One second before the broadcasts and one after gives 00:00:02.
        assertEquals("00:00:02", row(0, R.id.tv_recording_time_voice_files));

        // A later call's broadcast adds no second listener: a state change is passed on once.
        AtomicInteger relayed = new AtomicInteger();
        // Counts each IncomingCall message relayed over LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relayed.incrementAndGet();
            }
        }, new IntentFilter("IncomingCall"));
        // A second PHONE_STATE broadcast, the case that could register a second phone-state
        // listener.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        // Reset so only the ringing change below is counted.
        relayed.set(0);
        // setCallState notifies each registered phone-state listener, so two listeners would make
        // the count 2.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, relayed.get());
    }

    @Test
    public void audioPickedFromAFolderIsCopiedInAndListed() throws Exception {
        // The phone was turned first: the rebuilt screen's list takes the import.
        home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        home.findViewById(R.id.iv_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_folder_select).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Pins Home's request code for picking; the started intent is a chooser that wraps an
        // ACTION_PICK.
        assertEquals(104, started.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Uri picked = Uri.parse("content://media/external/audio/media/dictation.mp3");
        byte[] audio = "an mp3 file".getBytes();
        // The content resolver serves these bytes for the picked Uri, as if it were the chosen
        // file.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(audio));
        File copy = new File(folder, "dictation.mp3");
        // The duration is registered on the path the copy will have, so Home reads 65000 ms when
        // it lists the copy.
        ShadowMediaMetadataRetriever.addMetadata(copy.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();

        // The copy in the folder matches the picked bytes one for one.
        assertArrayEquals(audio, Files.readAllBytes(copy.toPath()));
        assertEquals("dictation.mp3", row(0, R.id.tv_filename_voice_files));
        // 65000 ms is 65 s, one minute five seconds, so 00:01:05.
        assertEquals("00:01:05", row(0, R.id.tv_recording_time_voice_files));
    }
}
