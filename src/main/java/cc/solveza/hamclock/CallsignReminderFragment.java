/*
 * Toggles a repeating reminder that, while on, plays a sound chosen in shared preferences and
 * shows an indefinite snackbar each period. The image button flips between startReminder and
 * stopReminder, and each of them also swaps the button icon. onResume restores the on/off state
 * from a preference flag and onPause always stops, so the timer runs only while the fragment is
 * resumed. startReminder needs prefs, opened in onCreate from the file name given to newInstance,
 * and toggleButton, found in onCreateView.
 */
package cc.solveza.hamclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;

public class CallsignReminderFragment extends Fragment {
    private SharedPreferences prefs;
    /**
     * Delay and period are counted in minutes. startReminder turns them into timer milliseconds by
     * multiplying with an integer resource.
     */
    private long periodMinutes = 10; //default
    private long delayMinutes = 10; //default
    private Context context;
    ImageButton toggleButton;
    String reminderSoundUri;
    private Ringtone ringtone;
    private Timer timer;
    private TimerTask reminderTask;
    private boolean reminderActive; //off by default
    private Snackbar reminderSnackbar;

    /**
     * Cancels the task and the timer, stops any playing sound and dismisses a shown or queued
     * snackbar. Every field is null-checked, so this can run before startReminder ever has, as
     * onResume does when the flag is off. A cancelled Timer cannot schedule again, which is why
     * startReminder builds a new one.
     */
    private void stopReminder(){
        if (reminderTask!=null) reminderTask.cancel();
        if (timer!=null){timer.cancel(); timer.purge();}
        if (ringtone!=null) ringtone.stop();
        if (reminderSnackbar!=null && reminderSnackbar.isShownOrQueued()==true) reminderSnackbar.dismiss();
        reminderActive = false;
        toggleButton.setImageResource(R.mipmap.ic_notifications_off_1_png);
    }


    /**
     * A fresh TimerTask is built for each start because a cancelled TimerTask cannot be scheduled
     * again. run executes on the Timer's own background thread once per period.
     */
    private void createReminderTask() {
        reminderTask = new TimerTask() {
            @Override
            public void run() {
                Fabric.with(getActivity(), new Crashlytics());
                Crashlytics.log("usao u timer.run()");

                String logmsg;
                // Stopping a sound that is still playing lets the play below restart it from the
                // beginning instead of being skipped by the isPlaying check.
                if (ringtone!=null && ringtone.isPlaying()) {
                    ringtone.stop();
                    logmsg = "callsign reminder tacka 0-ok";
                } else {
                    logmsg = "callsign reminder tacka 0-crash";
                }
                Crashlytics.log(logmsg);

                // The sound plays only when a non-empty sound Uri was stored; otherwise the period
                // passes silently but the snackbar still appears.
                if (ringtone!=null && reminderSoundUri!=null && !reminderSoundUri.isEmpty()) {
                    if (!ringtone.isPlaying()) {
                        ringtone.play();
                        Crashlytics.log("callsign reminder tacka 1-ok");
                    }
                } else {
                    Crashlytics.log("callsign reminder tacka 1-crash");
                }

                // Each run makes a new snackbar and keeps it in reminderSnackbar, so stopReminder
                // can dismiss the latest one.
                final Snackbar snackbar = Snackbar
                        .make(getActivity().findViewById(R.id.app_maincoordinatorLayout),
                                R.string.callsign_reminder_snackbar_str, Snackbar.LENGTH_INDEFINITE);
                reminderSnackbar = snackbar;
                snackbar.setAction(R.string.callsign_reminder_snackbar_OK_str, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The OK action silences only the current period. The timer keeps running
                        // and fires again at the next period.
                        if (snackbar.isShown()==true){
                            snackbar.dismiss();
                            if (ringtone!=null && ringtone.isPlaying()) ringtone.stop();
                        }
                    }
                });

                snackbar.setActionTextColor(getResources().getColor(R.color.crvena));
                View reminderSnackbarView = snackbar.getView();
                reminderSnackbarView.setBackgroundColor(getResources().getColor(R.color.zuta));
                TextView textView = (TextView) reminderSnackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(getResources().getColor(R.color.crvena));


                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                snackbar.isShownOrQueued();
                snackbar.show();
            }
        };
    }

    private String getReminderOnPrefKey(){
        return getResources().getString(R.string.pref__reminder_on__FREEZEkey);
    }

    /**
     * The preferences file name travels in the arguments, so it survives re-creation of the
     * fragment; onCreate opens that file.
     */
    public static CallsignReminderFragment newInstance(String prefsFileName) {
        CallsignReminderFragment fragment = new CallsignReminderFragment();
        Bundle args1 = new Bundle();
        args1.putString("arg_GLOB_PREFS_FILE_NAME", prefsFileName);
        fragment.setArguments(args1);
        return fragment;
    }

    private void startReminder(){
        // The sound preference is read again on every start, so a changed sound applies at the
        // next toggle or resume.
        reminderSoundUri = prefs.getString(getString(R.string.pref__reminder_sound__FREEZEkey), "");
        Uri soundUri = Uri.parse(reminderSoundUri);
        ringtone = RingtoneManager.getRingtone(context, soundUri);
        createReminderTask();
        timer = new Timer();
        // With both minute fields at 10 and the resource value F, the first reminder fires after
        // 10*F ms and then every 10*F ms at a fixed rate.
        long fmin = getActivity().getResources().getInteger(R.integer._1minut);
        timer.scheduleAtFixedRate(reminderTask, delayMinutes*fmin, periodMinutes*fmin);
        reminderActive = true;
        toggleButton.setImageResource(R.mipmap.ic_notifications_on_png);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View v = inflater.inflate(R.layout.callsign_reminder_image_btn, container, false);
        v.bringToFront();

        toggleButton = (ImageButton) v.findViewById(R.id.imageBtn1);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            // Each branch updates reminderActive and the icon, so the next click takes the
            // opposite branch.
            if (reminderActive) stopReminder(); else startReminder();
        }});
        return v;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();

        Bundle arguments = getArguments();
        // prefs is only set here, from arguments supplied by newInstance; onResume and
        // startReminder read it.
        if (arguments != null) {
            String prefsFileName = arguments.getString("arg_GLOB_PREFS_FILE_NAME");
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume the saved flag, false when missing, decides whether a new timer starts.
        reminderActive = prefs.getBoolean(getReminderOnPrefKey(), false);
        if (reminderActive) startReminder(); else stopReminder();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the restart in onResume, so no timer, sound or snackbar outlives the resumed
        // state.
        stopReminder();
    }

}
