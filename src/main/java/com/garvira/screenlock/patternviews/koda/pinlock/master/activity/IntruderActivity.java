/*
 * Lists the image files kept in a hidden .MyPhotos folder on external storage in a two-column
 * grid, and turns the intruder feature on or off. onCreate reads the folder once and passes the
 * sorted list to IntruderAdapter. The on/off state is stored through PrefsHelper under
 * "intruder_feature", and both the switch observer and the state row write it. The state row
 * changes the flag only after the camera and storage permissions are granted. onResume asks for
 * those permissions once per instance, and onRequestPermissionsResult offers the app settings page
 * when any of them is denied.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHelper;

import com.rm.rmswitch.RMSwitch;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import app.adapters.IntruderAdapter;
import com.garvira.screenlock.patternviews.koda.pinlock.master.listeners.IntruderFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class IntruderActivity extends AppCompatActivity implements View.OnClickListener, RMSwitch.RMSwitchObserver, IntruderAdapter.IntruderCallback {

    /**
     * Points at this activity; used as the Context for PrefsHelper, the adapter and toasts.
     */
    public Activity activity;
    public ImageView backButton, deleteButton;
    public RMSwitch intruderSwitch;
    /**
     * In-memory copy of the "intruder_feature" preference, kept in step by onCheckStateChange and
     * the state row.
     */
    public boolean intruderEnabled;
    /**
     * Starts false on every new instance, so a recreated activity asks for permissions again in
     * onResume.
     */
    public boolean permissionsAsked;
    public ConstraintLayout stateLayout;
    public CardView listCard;

    /*
     ArrayList for storing list of photo files
     */
    public ArrayList<File> photoFiles = new ArrayList<>();
    /*
    Adapter used to show list of clicked photos in a grid
     */
    public IntruderAdapter photoAdapter;
    /*
    RecyclerView used show list of clicked photos
     */
    public RecyclerView recyclerView;
    /**
     * Asked for as one group under request code 101, and checked as a group by
     * PrefsHelper.hasPermissions before the state row toggles.
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder);
        activity = this;

        backButton = findViewById(R.id.iv_back);
        intruderSwitch = findViewById(R.id.swIntruder);
        recyclerView = findViewById(R.id.rv_intruderList);
        deleteButton = findViewById(R.id.iv_delete);
        stateLayout = findViewById(R.id.cl_intruderState);
        listCard = findViewById(R.id.cv_intruder_list);

        // If listFiles returns null, as it does when the folder can't be read, files.length throws
        // and the catch leaves photoFiles empty.
        try {
            File photoFolder = new File(android.os.Environment.getExternalStorageDirectory().getPath()
                    + File.separator + ".MyPhotos");
            if (photoFolder.exists()) {
                File[] files = photoFolder.listFiles(new IntruderFilter(this));
                if (files.length > 0) {
                    deleteButton.setAlpha(1f);
                    deleteButton.setEnabled(true);
                    photoFiles.addAll(Arrays.asList(files));
                    // File compares by path string, so the reversed order puts later names first:
                    // "b.jpg" comes before "a.jpg".
                    Collections.sort(photoFiles, Collections.reverseOrder());
                    Log.e("IntruderSize", "SetData ==> 1 " + photoFiles.size());
                } else {
                    deleteButton.setAlpha(.5f);
                    deleteButton.setEnabled(false);
                }
                Log.e("IntruderSize", "SetData ==> 2 " + photoFiles.size());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers every empty outcome: missing folder, no matching files, or a failed listing all
        // hide the card.
        if (photoFiles.size() == 0) {
            listCard.setVisibility(View.GONE);
        } else {
            listCard.setVisibility(View.VISIBLE);
        }

        // The adapter gets the same list instance that was just filled, and this activity as its
        // callback.
        photoAdapter = new IntruderAdapter(activity, photoFiles, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(IntruderActivity.this, 2,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(photoAdapter);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        // The saved state is applied before the observer is added below, so restoring the switch
        // cannot reach onCheckStateChange and write the preference back.
        if (PrefsHelper.getBoolean(activity, "intruder_feature")) {
            intruderSwitch.setChecked(true);
            intruderEnabled = true;
        }

        intruderSwitch.addSwitchObserver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("PermissionsResult", "onRequestPermissionsResult: " + requestCode);
        /*
         * Check Permissions Now
         */
        boolean allGranted = true;
        // Code 101 is used both by onResume and by the state row, so both requests end up here.
        if (requestCode == 101) {
            // An empty grantResults array leaves allGranted true. So a cancelled request shows no
            // dialog, and only a real denial does.
            if (grantResults.length > 0 && permissions.length == grantResults.length) {
                // ANDs every result, so a single denied permission makes allGranted false.
                for (int i = 0; i < permissions.length; i++)
                    allGranted = allGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                Log.e("valuePermission", "Permission Granted, Now you can use local drive .");
            } else {
                Log.e("valuePermission", "Permission Denied, You cannot use local drive .");
            }

            if (!allGranted) {
                Log.e("PermissionsResult", "onRequestPermissionsResult: true");
                // The button labeled Ok opens this app's details page in system settings; the one
                // labeled Cancel does nothing beyond closing the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permissions Required");
                builder.setMessage("Please allow all permission for better app experience.");
                DialogInterface.OnClickListener cancelListener = (dialog, id) -> {

                };
                builder.setPositiveButton("Cancel", cancelListener);
                DialogInterface.OnClickListener okListener = (dialog, id) -> {
                    // The URI is built from this app's own package name, so the settings page
                    // opens on this app.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntruderActivity.this.startActivity(intent);
                };
                builder.setNegativeButton("Ok", okListener);
                // Back press and outside touches are ignored, so the dialog closes only through
                // one of its two buttons.
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    }

    @Override
    public void onCheckStateChange(RMSwitch rmSwitch, boolean isChecked) {
        // Every switch change is saved at once, so the flag survives leaving the screen.
        intruderEnabled = isChecked;
        PrefsHelper.putBoolean(activity, "intruder_feature", intruderEnabled);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.cl_intruderState:
                // Without the permissions, a tap only starts the request and leaves the flag as it
                // was; after granting, the user must tap again.
                if (PrefsHelper.hasPermissions(activity, requiredPermissions)) {
                    intruderEnabled = !intruderEnabled;
                    PrefsHelper.putBoolean(activity, "intruder_feature", intruderEnabled);
                    intruderSwitch.setChecked(intruderEnabled);
                } else {
                    ActivityCompat.requestPermissions(IntruderActivity.this, requiredPermissions, 101);
                }
                break;
            case R.id.iv_delete:
                Toast.makeText(activity, "Delete Clicked", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the permission dialog or the
        // settings page closes, but asks only once per screen; after that the state row asks.
        if (!permissionsAsked && !PrefsHelper.hasPermissions(activity, requiredPermissions)) {
            permissionsAsked = true;
            ActivityCompat.requestPermissions(IntruderActivity.this, requiredPermissions, 101);
        }

    }
}
