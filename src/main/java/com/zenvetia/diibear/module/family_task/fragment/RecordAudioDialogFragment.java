/*
 * Records microphone audio into an AAC file under the app's external SoundRecorder folder, using a
 * dialog with one record button and one close button. Each click calls toggleRecording with
 * recordNext and then flips the flag, so the flag always names the next action. Starting builds a
 * new file path and starts a MediaRecorder and the chronometer. Stopping releases the recorder,
 * saves the path and duration to shared preferences, calls the cancel listener and asks
 * AddFamilyTaskActivity to reload the audio. onDestroy runs the same stop steps if a recording was
 * started.
 */
package com.zenvetia.diibear.module.family_task.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.family_task.AddFamilyTaskActivity;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

public class RecordAudioDialogFragment extends DialogFragment {

    /**
     * True when the next click starts recording; false after a start was toggled, even if the
     * recorder failed to start.
     */
    private boolean recordNext = true;
    private ImageView fabRecord;
    private ImageView closeButton;
    private Chronometer chronometer;
    private RecordCancelListener cancelListener;
    private MediaRecorder mediaRecorder = null;
    /**
     * Wall-clock start time in milliseconds; stopRecording subtracts it to get the stored
     * duration.
     */
    private long recordStartTime = 0;
    private String fileName = null;
    private String filePath = null;
    private TimerTask timerTask = null;

    private void bindViews(View view) {

        chronometer = view.findViewById(R.id.record_audio_chronometer_time);
        fabRecord = view.findViewById(R.id.record_audio_fab_record);
        closeButton = view.findViewById(R.id.record_audio_iv_close);

    }

    public static RecordAudioDialogFragment newInstance() {
        RecordAudioDialogFragment dialog = new RecordAudioDialogFragment();

        Bundle args = new Bundle();

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only request code 1 is handled, and the first two results must both be granted.
        // recordNext is not flipped here, unlike the click handler.
        if(requestCode == 1) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                toggleRecording(recordNext);
            }
        }
    }

    private void toggleRecording(boolean isRecordStart) {

        if (isRecordStart) {
            //START RECORDING

            fabRecord.setImageResource(R.drawable.ic_input_photo_voice);



            //Save file to the app's external files /SoundRecorder folder
            File folder = new File(App.getInstance().getExternalFilesDir("").getAbsolutePath() +
                    "/SoundRecorder");
            // The folder has to exist before prepare() opens the output file inside it.
            if (!folder.exists()) {
                //folder doesn't exist, create the folder
                folder.mkdir();
            }

            startRecording();
        } else {
            //STOP RECORDING

            fabRecord.setImageResource(R.drawable.ic_input_photo_voice);

            chronometer.stop();

            // mediaRecorder is null when startRecording failed, so only the UI and the activity
            // reload run then.
            if (mediaRecorder != null) {
                stopRecording();
            }

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Only an AddFamilyTaskActivity host is told to reload the recorded audio.
            if(getActivity() instanceof AddFamilyTaskActivity) {
                ((AddFamilyTaskActivity)getActivity()).loadRecordedAudio();
            }
        }
    }

    public void generateFilePath() {

        File f;
        // The name comes from the current milliseconds, so 123456 gives "My Recording_123456.aac".
        // The loop retries while a regular file with that path already exists.
        do {
            fileName = "My Recording_" + System.currentTimeMillis() + ".aac";
            filePath = App.getInstance().getExternalFilesDir("").getAbsolutePath();
            filePath += "/SoundRecorder/" + fileName;

            f = new File(filePath);
        } while (f.exists() && !f.isDirectory());
    }

    public void setCancelListener(RecordCancelListener listener) {

        this.cancelListener = listener;
    }

    public void startRecording() {

        generateFilePath();

        // MediaRecorder needs this order: source before format, encoder after format, and
        // everything before prepare().
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(96000);
        // 5 * 60 * 1000 = 300000 ms, a five-minute cap.
        mediaRecorder.setMaxDuration(5 * 60 * 1000);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();

            recordStartTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and set to null, so a later stop skips
            // stopRecording. The chronometer is not started.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void stopRecording() {

        try {
            // stop() throws when no valid audio was captured. The early return then skips saving
            // and the listener call.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        // A start at 1000 and a stop at 4500 store 3500 ms.
        long elapsed = System.currentTimeMillis() - recordStartTime;
        mediaRecorder.release();
        // Readers must use the same file name and the keys exactly as spelled here.
        getActivity().getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE)
                .edit()
                .putString("audio_path", filePath)
                .putLong("elpased", elapsed).apply();

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        mediaRecorder = null;

        // cancelListener must be set by now, because it is called without a null check.
        cancelListener.onCancel();
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The superclass dialog is discarded, and the builder's dialog is returned instead.
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_record_audio, null);

        bindViews(dialogView);

        fabRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleRecording(recordNext);
                // The flip happens after the toggle, so the toggle acts on the current value.
                recordNext = !recordNext;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing does not stop the recorder here. onDestroy stops it if recording is
                // still active.
                cancelListener.onCancel();
            }
        });

        // A non-cancelable dialog ignores the back key and outside touches, so it closes only
        // through the listener.
        dialogBuilder.setCancelable(false);

        dialogBuilder.setView(dialogView);

        return dialogBuilder.create();
    }

    @Override
    public void onDestroy() {

        // Repeats the stop branch of toggleRecording so an active recording is finished and saved
        // when the fragment is destroyed.
        if (!recordNext) {
            //STOP RECORDING

            fabRecord.setImageResource(R.drawable.ic_input_photo_voice);


            chronometer.stop();

            if (mediaRecorder != null) {
                stopRecording();
            }

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if(getActivity() instanceof AddFamilyTaskActivity) {
                ((AddFamilyTaskActivity)getActivity()).loadRecordedAudio();
            }
        }

        super.onDestroy();
    }

    /**
     * Called when the close button is clicked and after each stop that succeeds.
     */
    public interface RecordCancelListener {
        public void onCancel();
    }
}
