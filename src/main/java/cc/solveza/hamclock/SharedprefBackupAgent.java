package cc.solveza.hamclock;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

/**
 * Backs up the single preferences file named by PREFS.
 */
public class SharedprefBackupAgent extends BackupAgentHelper {
    // The name of the SharedPreferences file
    static final String PREFS = "GLOB_PREFS_cc.solveza.hamclock";
    // A key to uniquely identify the set of backup data
    static final String PREFS_BACKUP_KEY = "GLOB_PREFS_cc.solveza.hamclock_KEY";
    @Override
    public void onCreate() {
        // Allocate a helper and add it to the backup agent
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, PREFS);
        // PREFS must match APP_Main's file name; restored data is matched by PREFS_BACKUP_KEY, so
        // keep it stable.
        addHelper(PREFS_BACKUP_KEY, helper);
    }
}
