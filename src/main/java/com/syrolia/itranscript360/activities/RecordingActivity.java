/*
 * Captures microphone audio as 16-bit mono PCM into a WAV file and registers each kept take in the
 * local database. startRecording creates the file with a blank 44-byte header. Each resume then
 * opens a fresh AudioRecord and a background thread that appends samples and counts them in
 * samples, while a main-thread Runnable shows the elapsed time. Pause stops that thread and
 * releases the recorder. Stop, back or a shutdown broadcast ends in closeFile, which fills in the
 * header from samples before the take is kept or deleted. importAudio copies a picked file in and
 * registers it the same way, without recording.
 */
package com.syrolia.itranscript360.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.OpenableColumns;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.obbelio.audiolibrary.app.Sound;
import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.app.Storage;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.SaveDialogFourButtons;
import com.syrolia.itranscript360.utility.StorageErrorDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

/**
 * Records from the microphone into a WAV file (16-bit mono at Sound.getSampleRate) in the
 * Itranscript360 folder: start, pause/resume and stop. Stop asks whether to save the take or throw
 * it away; a saved take is added to the recordings and the screen answers RESULT_OK with
 * "fileCreated" (request 1000). A low battery, a call or a shutdown pauses the recording; a
 * shutdown also saves it.
 */
public class RecordingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The pattern of the file names (the name-format setting shows names made from such a
     * pattern); nothing in the app sets another.
     */
    public static final String NAME_FORMAT = "yyyy-MM-dd HH.mm.ss";
    /**
     * Intent extra key, read once in onCreate to decide whether a take begins as soon as the
     * screen opens.
     */
    private static final String RECORD_AT_ONCE = "recordAtOnce";
    /**
     * Request code matched in onRequestPermissionsResult so that startRecording is retried after
     * the permission dialog.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    private TextView tv_recording_time;
    private Button btn_record_start, btn_record_pause, btn_record_stop;
    /**
     * Read from Sound.getSampleRate in onCreate and used for the recorder, the WAV header and the
     * time display, so all three agree.
     */
    private int sampleRate;
    /**
     * Replaced on every resume and released on every pause, so it is only valid while a take is
     * running.
     */
    private AudioRecord audioRecord;
    private Thread recordingThread;
    /**
     * Shared with the recording thread. It is volatile so the loop sees pauseRecording's write and
     * stops; the Pause button also toggles on it.
     */
    private volatile boolean isRecording = false;
    /**
     * Opened in startRecording and appended to by the recording thread; closeFile seeks back to
     * the start for the header and closes it.
     */
    private RandomAccessFile wavFile;
    /**
     * Non-null while a take is open, from startRecording until it is saved or thrown away;
     * onBackPressed and the shutdown path test it.
     */
    private File file;
    private String fileName;
    /**
     * Samples written to the file so far: the length the recording is saved with.
     */
    private volatile int samples = 0;
    /**
     * Bound to the main looper, so updateTime touches the views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opens the recorder for request 1000; with recordAtOnce false it waits for Start.
     */
    public static void startActivity(Activity activity, boolean recordAtOnce) {
        Intent intent = new Intent(activity, RecordingActivity.class);
        intent.putExtra(RECORD_AT_ONCE, recordAtOnce);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        sampleRate = Sound.getSampleRate(this);
        tv_recording_time = findViewById(R.id.tv_recording_time);
        btn_record_start = findViewById(R.id.btn_record_start);
        btn_record_start.setOnClickListener(this);
        btn_record_pause = findViewById(R.id.btn_record_pause);
        btn_record_pause.setOnClickListener(this);
        btn_record_stop = findViewById(R.id.btn_record_stop);
        btn_record_stop.setOnClickListener(this);

        // The receivers in receiver/ pass these on as local broadcasts.
        IntentFilter filter = new IntentFilter("BatteryLow");
        filter.addAction("IncomingCall");
        filter.addAction("shutdown");
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(interruptReceiver, filter);

        // Runs after the buttons are bound, because startRecording enables them.
        if (getIntent().getBooleanExtra(RECORD_AT_ONCE, false)) {
            startRecording();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record_start:
                startRecording();
                break;
            case R.id.btn_record_pause:
                // One button both pauses and resumes, choosing by isRecording; resumeRecording and
                // pauseRecording switch its label to match.
                if (isRecording) {
                    pauseRecording();
                } else {
                    resumeRecording();
                }
                break;
            case R.id.btn_record_stop:
                stopRecording();
                break;
        }
    }

    private BroadcastReceiver interruptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three actions pauses a running take.
            if (isRecording) {
                pauseRecording();
            }
            // A shutdown leaves no time to ask, so the take is kept.
            if (intent.getAction().equals("shutdown") && file != null) {
                saveRecording();
            }
        }
    };

    private void startRecording() {
        // Both must be granted before a file is created; otherwise the request dialog is shown and
        // onRequestPermissionsResult calls back here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The phone state lets IncomingCall pause the take for a call; recording goes on without it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS);
            return;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available bytes become whole MiB by integer division (52,428,800 bytes gives 50), which
        // is then compared with the app's minimum; below it no file is made.
        if (statFs.getAvailableBytes() / (1024 * 1024) < CommonClass.MIN_MEMORY_LIMIT) {
            final StorageErrorDialog storageErrorDialog = new StorageErrorDialog(this);
            storageErrorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storageErrorDialog.dismiss();
                    // The screen closes without setResult, so the caller receives RESULT_CANCELED.
                    finish();
                }
            });
            storageErrorDialog.show();
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory() + "/Itranscript360");
        // mkdirs returns false when the folder already exists, which is harmless; a real failure
        // surfaces as the IOException below.
        folder.mkdirs();
        // Names are built from the current time to the second, so two takes started in the same
        // second share a name, and setLength(0) below empties the earlier file.
        fileName = Storage.getFormatted(NAME_FORMAT, new Date()) + ".wav";
        file = new File(folder, fileName);
        try {
            wavFile = new RandomAccessFile(file, "rw");
            wavFile.setLength(0);
            // Room for the header, which is written when the length is known.
            wavFile.write(new byte[44]);
        } catch (IOException e) {
            // Cleared so that back and shutdown do not treat the failed file as an open take.
            file = null;
            Toast.makeText(this, R.string.recording_file_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset here rather than in resumeRecording, so the count runs on across pauses and covers
        // the whole take.
        samples = 0;
        btn_record_start.setEnabled(false);
        btn_record_pause.setEnabled(true);
        btn_record_stop.setEnabled(true);
        resumeRecording();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first two results are checked, matching the order of the request; a denial just
        // leaves the screen idle.
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    private void resumeRecording() {
        // At least 100 ms of audio in bytes. 16-bit mono is 2 bytes per sample, so at 44100 Hz
        // this is 4410 × 2 = 8820 bytes, unless the platform minimum is larger.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), sampleRate / 10 * 2);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        isRecording = true;
        // Captured in a local so the thread keeps reading the recorder it started with, even after
        // audioRecord is replaced.
        final AudioRecord recorder = audioRecord;
        // Two bytes per 16-bit sample, so the short buffer holds half the byte count.
        final short[] buffer = new short[bufferSize / 2];
        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // WAV PCM data is little-endian, so samples pass through this buffer before being
                // written.
                ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2).order(ByteOrder.LITTLE_ENDIAN);
                try {
                    while (isRecording) {
                        // Blocks until samples arrive; zero or a negative error code writes
                        // nothing and the loop reads again.
                        int read = recorder.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            bytes.clear();
                            bytes.asShortBuffer().put(buffer, 0, read);
                            // Only the bytes just filled, read × 2, are written; the rest of the
                            // array may still hold an older chunk.
                            wavFile.write(bytes.array(), 0, read * 2);
                            // Written only by this thread; the main thread reads it for the clock,
                            // and after join for the header.
                            samples += read;
                        }
                    }
                } catch (IOException e) {
                    // A failed write ends the loop.
                    isRecording = false;
                }
            }
        });
        recordingThread.start();
        btn_record_pause.setText(R.string.recording_pause);
        // Starts the half-second clock, which pauseRecording removes.
        handler.post(updateTime);
    }

    private void pauseRecording() {
        isRecording = false;
        try {
            // Waits for the thread's last write, so the recorder is not stopped mid-read and
            // samples is final for the display and the header.
            recordingThread.join();
        } catch (InterruptedException e) {
        }
        // A new AudioRecord is built on every resume, so this one is released for good.
        audioRecord.stop();
        audioRecord.release();
        handler.removeCallbacks(updateTime);
        // One last refresh, so the paused display includes the final chunk.
        showTime();
        btn_record_pause.setText(R.string.recording_resume);
    }

    /**
     * Pauses the take and asks what to do with it; Cancel leaves it paused.
     */
    private void stopRecording() {
        // A take that is already paused goes straight to the dialog.
        if (isRecording) {
            pauseRecording();
        }
        final SaveDialogFourButtons saveDialog = new SaveDialogFourButtons(this);
        saveDialog.setTitle(getString(R.string.recording_save_title));
        saveDialog.setSubtitle(fileName);
        saveDialog.setOneButtonLabel(getString(R.string.recording_save));
        saveDialog.setTwoButtonLabel(getString(R.string.recording_throw_away));
        saveDialog.setThreeButtonLabel(getString(R.string.dialog_action_cancel));
        saveDialog.setOneButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                saveRecording();
            }
        });
        saveDialog.setTwoButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                // The header is written and the file closed before the file is deleted.
                closeFile();
                file.delete();
                // Cleared so that onBackPressed no longer opens the dialog.
                file = null;
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        saveDialog.setThreeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
        saveDialog.show();
    }

    private void saveRecording() {
        // The header goes in first, so file.length below is the finished size.
        closeFile();
        // Length is stored in samples, not seconds, and the size is stored as display text from
        // Formatter.
        new DBHelper(this).addRecording(fileName, file.getPath(), samples, System.currentTimeMillis(), Formatter.formatShortFileSize(this, file.length()));
        // Cleared so that a later shutdown or back press does not save the take twice.
        file = null;
        Intent data = new Intent();
        data.putExtra("fileCreated", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Writes the WAV header for the samples recorded and closes the file.
     */
    private void closeFile() {
        // Two bytes per sample: 10 s at 16000 Hz is 160,000 samples and 320,000 data bytes, which
        // makes the RIFF size below 320,036.
        int dataSize = samples * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        // The fmt chunk holds size 16, format 1 (PCM), 1 channel, byte rate sampleRate × 2, block
        // align 2 and 16 bits per sample.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataSize);
        try {
            // The audio already sits after the 44 bytes reserved in startRecording, so only the
            // start of the file is overwritten.
            wavFile.seek(0);
            wavFile.write(header.array());
            wavFile.close();
        } catch (IOException e) {
        }
    }

    /**
     * Shows the recorded time as HH:MM:SS.
     */
    private void showTime() {
        // Whole seconds by integer division; 3725 s shows as 01:02:05.
        int seconds = samples / sampleRate;
        tv_recording_time.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    /**
     * Refreshes the time every half second while recording.
     */
    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            showTime();
            // Re-posts itself, so it keeps running until removeCallbacks in pauseRecording.
            handler.postDelayed(updateTime, 500);
        }
    };

    @Override
    public void onBackPressed() {
        // Back never leaves an open take behind; it goes through the save dialog instead.
        if (file != null) {
            stopRecording();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no interrupt arrives while the screen is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(interruptReceiver);
        // Stops the thread and frees the microphone.
        if (isRecording) {
            pauseRecording();
        }
        super.onDestroy();
    }

    /**
     * Copies audio picked from a folder (request 104) into the Itranscript360 folder and adds it to
     * the recordings like a recorded take, its length in samples from the file's duration.
     */
    public static void importAudio(Context context, Uri uri) {
        try {
            // Fallback name used when the provider gives no display name.
            String name = uri.getLastPathSegment();
            Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
            File folder = new File(Environment.getExternalStorageDirectory() + "/Itranscript360");
            folder.mkdirs();
            // A file of the same name in the folder is overwritten.
            File file = new File(folder, name);
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            // A missing duration makes parseLong throw; the catch turns that into the
            // import_failed toast and no database row is added.
            long durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            // Multiplied as a long before dividing: 90,000 ms at 16000 Hz is 1,440,000,000 / 1000
            // = 1,440,000 samples, the same unit a recorded take stores.
            new DBHelper(context).addRecording(name, file.getPath(), (int) (durationMs * Sound.getSampleRate(context) / 1000),
                    System.currentTimeMillis(), Formatter.formatShortFileSize(context, file.length()));
        } catch (Exception e) {
            Toast.makeText(context, R.string.import_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
