/*
 * Plays one RecordingItem's audio in an alert dialog with a play/pause button, a seek bar, and
 * elapsed and total times. The first press creates a MediaPlayer and prepares it asynchronously;
 * onPrepared seeks to the bar's position, starts playback, and posts updateProgress, which
 * reschedules itself every 200 ms while isPlaying is true. Later presses pause or resume the same
 * player. Completion, onPause and onDestroy all go through stopPlaying, which releases the player
 * and resets the views to the start. isPlaying and isPrepared gate every call into the player.
 */
package com.zenvetia.diibear.module.family_task.fragment;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.family_task.RecordingItem;

import java.io.IOException;
import java.util.Locale;

/**
 * Dialog that plays one voice recording (a local path from RecordAudioDialogFragment or the url of
 * a submitted voice note). The play button toggles play/pause; the seek bar shows and moves the
 * position. The player is released when the dialog goes away.
 */
public class PlaybackDialogFragment extends DialogFragment {

    private static final String ARG_ITEM = "recording_item";

    /**
     * Read from the arguments in onCreate; it is null if none were set, in which case play does
     * nothing and the length shows 00:00.
     */
    private RecordingItem item;
    private MediaPlayer mediaPlayer = null;
    private boolean isPlaying = false;
    /**
     * False from the creation of a player until onPrepared, so presses during preparation are
     * ignored, and false again after stopPlaying.
     */
    private boolean isPrepared = false;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView progressText;
    private TextView lengthText;
    /**
     * Bound to the main looper so the progress runnable updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Moves the seek bar and the time along while playing.
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once playback pauses or stops; the 200 ms delay sets how
            // often the time label changes.
            if (mediaPlayer != null && isPlaying) {
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                progressText.setText(formatTime(position));
                handler.postDelayed(this, 200);
            }
        }
    };

    /**
     * The item travels as a Parcelable argument, so the fragment framework restores it with the
     * fragment after recreation.
     */
    public static PlaybackDialogFragment newInstance(RecordingItem item) {
        PlaybackDialogFragment fragment = new PlaybackDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = getArguments().getParcelable(ARG_ITEM);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_playback_dialog, null);

        playButton = dialogView.findViewById(R.id.playback_iv_play);
        seekBar = dialogView.findViewById(R.id.playback_seekbar);
        progressText = dialogView.findViewById(R.id.playback_tv_progress);
        lengthText = dialogView.findViewById(R.id.playback_tv_length);

        // The length passed in, in milliseconds, sizes the bar and the total time until the player
        // reports its own duration.
        long length = item != null ? item.getLength() : 0;
        seekBar.setMax((int) length);
        lengthText.setText(formatTime(length));
        progressText.setText(formatTime(0));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPlaying is read at click time to choose between pause and start or resume.
                onPlay(isPlaying);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek, and only once a player exists; before the first play a
                // drag just moves the bar, and onPrepared then starts from there.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    progressText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }

    // Playing pauses, paused resumes, and with no player a new one starts from the beginning.
    private void onPlay(boolean playing) {
        if (playing) {
            pausePlaying();
        } else if (mediaPlayer == null) {
            startPlaying();
        } else if (isPrepared) {
            resumePlaying();
        }
    }

    private void startPlaying() {
        // With no item or no path nothing happens, and the button stays on play.
        if (item == null || item.getFilePath() == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            // The path may be a local file or a url; if it can't be set, setDataSource throws
            // IOException, which is handled below.
            mediaPlayer.setDataSource(item.getFilePath());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The duration known by the player wins over the one handed in.
                    if (mp.getDuration() > 0) {
                        seekBar.setMax(mp.getDuration());
                        lengthText.setText(formatTime(mp.getDuration()));
                    }
                    // Playback starts from wherever the bar is, which is 0 unless the user dragged
                    // it before pressing play.
                    mp.seekTo(seekBar.getProgress());
                    isPrepared = true;
                    mp.start();
                    isPlaying = true;
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                    handler.post(updateProgress);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reaching the end releases the player, so the next press prepares a new one
                    // from position 0.
                    stopPlaying();
                }
            });
            // A url is prepared off the main thread, like the callers that read its duration.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Releases the half-built player and resets the views, so the next press tries again
            // from scratch.
            stopPlaying();
        }
    }

    private void pausePlaying() {
        handler.removeCallbacks(updateProgress);
        // Reached only while isPlaying is true, which implies a prepared player that is not null.
        mediaPlayer.pause();
        isPlaying = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    private void resumePlaying() {
        // Reuses the prepared player and continues from the paused position or from a seek made
        // while paused.
        mediaPlayer.start();
        isPlaying = true;
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(updateProgress);
    }

    private void stopPlaying() {
        handler.removeCallbacks(updateProgress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        isPrepared = false;
        // playButton and the other views are assigned only in onCreateDialog, so the view reset is
        // skipped if the dialog view was never built.
        if (playButton != null) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            seekBar.setProgress(0);
            progressText.setText(formatTime(0));
        }
    }

    // mm:ss of a time in milliseconds
    private static String formatTime(long millis) {
        // Seconds are truncated to whole numbers: 125,400 ms gives 02:05. Minutes are not wrapped
        // into hours, so 3,725,000 ms gives 62:05.
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback rather than pausing it, so coming back starts over
        // from 00:00.
        if (mediaPlayer != null) {
            stopPlaying();
        }
    }

    @Override
    public void onDestroy() {
        // Runs even when there is no player; stopPlaying copes with a null player and still drops
        // any pending progress update.
        stopPlaying();
        super.onDestroy();
    }
}
