/*
 * Backs up and restores the "user_configs" shared preferences through the Android backup service.
 * onCreate registers a preferences helper under a key, and the inherited onBackup and onRestore
 * pass the data to it. Each override then logs that the pass has finished.
 */
package com.video.leep.video.enlightvideo.db;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import unnamed.BackupLogger;

public class UserInfoBackupAgent extends BackupAgentHelper {
    private static final String PREFS = "user_configs";
    private static final String PREFS_BACKUP_KEY = "prefs";

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // The parent call does the real work by passing data to each registered helper, so the log
        // line is written only after the backup has succeeded.
        super.onBackup(oldState, data, newState);
        BackupLogger.log("=========== onBackup");
    }

    @Override
    public void onCreate() {
        // The helper is registered in onCreate, so it exists before the system asks for a backup
        // or restore.
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, PREFS);
        addHelper(PREFS_BACKUP_KEY, helper);
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        super.onRestore(data, appVersionCode, newState);
        BackupLogger.log("=========== onRestore");
    }
}
