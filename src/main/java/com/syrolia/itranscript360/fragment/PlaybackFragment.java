/*
 * Plays one recording inside a dialog. onCreateView reads the RecordingItem from the fragment
 * arguments, prepares a MediaPlayer from its file path, sizes the seek bar to the duration, and
 * wires up the button, seek bar and completion listeners. While the file plays, mRunnable reposts
 * itself on the main-looper handler to move the seek bar and the elapsed time. Pausing, completion
 * and view destruction each remove that runnable. onDestroyView releases the player and sets it to
 * null, and the null checks in the runnable and seek listener rely on that.
 */
package com.syrolia.itranscript360.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.model.RecordingItem;

import java.util.concurrent.TimeUnit;

/**
 * Dialog that plays one recording's file: a Play/Pause button, a seek bar that follows and moves
 * the position, and the elapsed and total times. The player is released when the dialog closes.
 */
public class PlaybackFragment extends DialogFragment {

    private static final String LOG_TAG = "PlaybackFragment";
    private static final String ARG_ITEM = "recording_item";

    private RecordingItem item;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Bound to the main looper so that the view updates in mRunnable run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Button btn_play;
    private SeekBar sb_playback;
    private TextView tv_current_progress;
    private TextView tv_file_length;

    /**
     * RecordingItem is Serializable, so it can travel in the arguments Bundle, which the framework
     * restores when it recreates the fragment.
     */
    public PlaybackFragment newInstance(RecordingItem item) {
        PlaybackFragment fragment = new PlaybackFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects arguments set by newInstance; with no arguments, getArguments() returns null and
        // this line throws.
        item = (RecordingItem) getArguments().getSerializable(ARG_ITEM);

        View view = inflater.inflate(R.layout.fragment_media_playback, container, false);

        sb_playback = view.findViewById(R.id.sb_playback);
        tv_current_progress = view.findViewById(R.id.tv_current_progress);
        tv_file_length = view.findViewById(R.id.tv_file_length);
        btn_play = view.findViewById(R.id.btn_play);

        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(item.getFilePath());
            // prepare() is synchronous, so getDuration() returns a real value on the lines that
            // follow.
            mMediaPlayer.prepare();
        } catch (Exception e) {
            // A missing or unreadable file leaves the dialog with a disabled button.
            Log.e(LOG_TAG, "prepare() failed", e);
            mMediaPlayer.release();
            mMediaPlayer = null;
            btn_play.setEnabled(false);
            return view;
        }

        // The seek bar counts in milliseconds, the same unit as getCurrentPosition() and seekTo(),
        // so progress values pass straight between them.
        sb_playback.setMax(mMediaPlayer.getDuration());
        tv_file_length.setText(formatTime(mMediaPlayer.getDuration()));

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Back to the start; the next Play plays the file again from the beginning.
                mHandler.removeCallbacks(mRunnable);
                btn_play.setText("Play");
                sb_playback.setProgress(0);
                tv_current_progress.setText(formatTime(0));
            }
        });

        sb_playback.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Without the fromUser check, each progress update from mRunnable would seek the
                // player to the position it already holds.
                if (fromUser && mMediaPlayer != null) {
                    mMediaPlayer.seekTo(progress);
                    tv_current_progress.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After completion, isPlaying() is false, so this calls start(), which plays the
                // file again from the beginning.
                if (mMediaPlayer.isPlaying()) {
                    pausePlaying();
                } else {
                    mMediaPlayer.start();
                    btn_play.setText("Pause");
                    // post() shows the first update at once; mRunnable schedules the later ones
                    // itself.
                    mHandler.post(mRunnable);
                }
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the position, so the next Play resumes from there.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            pausePlaying();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callbacks before release stops a queued update from running once the views
        // are gone.
        mHandler.removeCallbacks(mRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void pausePlaying() {
        mMediaPlayer.pause();
        btn_play.setText("Play");
        // Stops the update chain; the seek bar and elapsed time stay at the paused position.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Moves the seek bar and elapsed time along while playing, every 100 ms.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                int position = mMediaPlayer.getCurrentPosition();
                sb_playback.setProgress(position);
                tv_current_progress.setText(formatTime(position));
                // Reschedules itself every 100 ms; the chain ends only when removeCallbacks runs
                // or the player is null.
                mHandler.postDelayed(mRunnable, 100);
            }
        }
    };

    // Milliseconds as mm:ss, e.g. 125000 gives "02:05"
    private String formatTime(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        // Subtracts the seconds in whole minutes so seconds stay between 0 and 59; minutes have no
        // cap, so 3,720,000 ms gives "62:00".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%02d:%02d", minutes, seconds);
    }
}
