package cc.solveza.hamclock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import java.util.List;

public class Settings_App_Main extends DelegatePreferenceActivity {

    /**
     * A preference value change listener that updates the preference's summary to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object objValChangedTo) {
            // Every value is handled through its string form, so non-string values reach the same
            // branches.
            final String stringValChangedTo = objValChangedTo.toString();

            if (preference instanceof ListPreference) {

                final ListPreference listPreference = (ListPreference) preference;
                // List summaries show the entry label, not the stored value; an unknown value
                // gives index -1 and clears the summary.
                final int index = listPreference.findIndexOfValue(stringValChangedTo);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else if (preference instanceof RingtonePreference) {
                // For ringtone preferences, look up the correct display value
                // using RingtoneManager.
                if (TextUtils.isEmpty(stringValChangedTo)) {
                    // Empty values correspond to 'silent' (no ringtone).
                    preference.setSummary(R.string.pref__reminder_sound_summary_samo_za_silent);

                } else {
                    final Ringtone ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValChangedTo));

                    // A failed lookup clears the summary instead of leaving the previous name.
                    if (ringtone == null) {
                        // Clear the summary if there was a lookup error.
                        preference.setSummary(null);

                    } else {
                        // Set the summary to reflect the new ringtone display name.
                        final String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }

            } else {

                // For all other preferences, set the summary to the value's simple string representation.
                preference.setSummary(stringValChangedTo);

            }

            // Returning true lets the new value be stored.
            return true;
        }
    };

    /**
     * Helper method to determine if the device has an extra-large screen.
     * For example, 10" tablets are extra-large.
     */
    private static boolean isLargeScreen(final Context context) {
        // True only for extra-large screen layouts; onIsMultiPane uses it to choose the two-pane
        // layout.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private void setupActionBar() {
        final ActionBar actionbar = getSupportActionBar();
        // getSupportActionBar can return null.
        if (actionbar != null)
            actionbar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Binds a preference's summary to its value. More specifically, when the preference's value is changed,
     * its summary (line of text below the preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is dependent on the type of preference.
     */
    private static void bindPreferenceSummary(Preference pref, PreferenceManager pmapp) {

        pref.setOnPreferenceChangeListener(summaryUpdater);

        // Trigger the listener immediately with the preference's current value.
        final SharedPreferences sharedPrefs = pmapp.getSharedPreferences();
        // getString throws ClassCastException if the stored value is not a string, so only
        // string-valued preferences may be bound here. The listener is called directly, so nothing
        // is written.
        final String currentValue = sharedPrefs.getString(pref.getKey(), "");
        summaryUpdater.onPreferenceChange(pref, currentValue);

    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only fragments listed here can be opened through EXTRA_SHOW_FRAGMENT; APP_Main opens
        // GeneralPreferenceFragment that way, so it must stay in the list.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }
    @Override @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(final List<PreferenceActivity.Header> target) {
        loadHeadersFromResource(R.xml.prefs__headers, target);
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // PreferenceActivity takes up as back; false hands it on to the fragment's own handler.
        return item.getItemId() != android.R.id.home && super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            final PreferenceManager pmapp = getPreferenceManager();
            // Name and mode must be set before addPreferencesFromResource so the preferences read
            // and write this file, which must match APP_Main's SHARED_PREFS_FILENAME.
            pmapp.setSharedPreferencesName("GLOB_PREFS_cc.solveza.hamclock");
            pmapp.setSharedPreferencesMode(Context.MODE_PRIVATE);

            addPreferencesFromResource(R.xml.prefs__screen_general_new);
            setHasOptionsMenu(true);

            // Bind the summaries of pmapp preferences to their values.
            // When their values change, their summaries are updated to reflect the new value, per the Android Design guidelines.
            Settings_App_Main.bindPreferenceSummary(findPreference(getResources().getString(R.string.pref__display_timeout__FREEZEkey)), pmapp);
            Settings_App_Main.bindPreferenceSummary(findPreference(getResources().getString(R.string.pref__dateFormat__FREEZEkey)), pmapp);
            Settings_App_Main.bindPreferenceSummary(findPreference(getResources().getString(R.string.pref__appColorTheme__FREEZEkey)), pmapp);
            // Each key must exist in the loaded XML; findPreference returns null otherwise and
            // binding would then fail.
            Settings_App_Main.bindPreferenceSummary(findPreference(getResources().getString(R.string.pref__reminder_sound__FREEZEkey)), pmapp);

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            final int id = item.getItemId();
            if (id == android.R.id.home) {
                // The up button starts a new settings activity rather than finishing this one.
                startActivity(new Intent(getActivity(), Settings_App_Main.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

}
