/*
 * The continue button collects those listed permissions not yet granted. With none missing it goes
 * straight to the projects screen. Otherwise it requests them and moves on once the answer
 * arrives, whatever it is. openProjects stores the flag, starts the projects screen and finishes
 * this one.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.edit.helpers.SharedPreferencesUtil;
import com.video.leep.video.enlightvideo.ui.projects.ProjectsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First run: asks for the permissions the editor works with (camera, microphone, media files),
 * then sets the flag the splash reads and opens the projects screen.
 */
public class IntroductionActivity extends AppCompatActivity {
    /**
     * Only the entries not yet granted are requested.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Matched in onRequestPermissionsResult so only this request moves the screen on.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        findViewById(R.id.intro_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });
    }

    private void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing to ask, so the system dialog is skipped.
        if (missing.isEmpty()) {
            openProjects();
        } else {
            // toArray with an empty array returns a new array sized to the list.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The screens ask again for what they need, so a refusal does not keep the user here.
        if (requestCode == REQUEST_PERMISSIONS) {
            openProjects();
        }
    }

    private void openProjects() {
        // Set before leaving, so the flag is stored even when some permissions were refused.
        SharedPreferencesUtil.setCheckPermission(this, true);
        startActivity(new Intent(this, ProjectsActivity.class));
        // Finishing removes this screen from the back stack, so back does not return to it.
        finish();
    }
}
