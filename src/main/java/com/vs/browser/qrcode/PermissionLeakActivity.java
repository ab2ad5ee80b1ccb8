/*
 * Full-screen activity that checks camera access on creation and requests any permission still
 * denied. When nothing needs requesting, or the request with code 0 comes back fully granted,
 * closeActivity reports the grant to ActivityNavigator and finishes. Any other result shows a
 * dialog offering the app settings or exit, and either button finishes the activity without
 * reporting a grant.
 */
package com.vs.browser.qrcode;

import platform.compat.permission.PermissionRequester;

import app.browser.common.permission.PermissionUtils;
import app.browser.core.qrcode.ActivityNavigator;
import app.browser.core.qrcode.R;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class PermissionLeakActivity extends AppCompatActivity implements PermissionRequester.PermissionCallback {

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
    };

    public final void closeActivity() {
        ActivityNavigator.onPermissionGranted(this);
        finish();
    }

    public final void checkAndRequestPermissions() {
        Context applicationContext = getApplicationContext();
        // When no runtime check is needed, or nothing is denied, control falls through to
        // closeActivity without prompting.
        if (PermissionUtils.needsRuntimeCheck(applicationContext, REQUIRED_PERMISSIONS)) {
            // Request only the permissions that are still missing.
            ArrayList<String> permissionsList = PermissionUtils.getDeniedPermissions(getApplicationContext(), REQUIRED_PERMISSIONS);
            if (!permissionsList.isEmpty()) {
                String[] permissions = new String[permissionsList.size()];
                permissionsList.toArray(permissions);
                PermissionRequester.requestPermissions(this, permissions, 0);
                // Returning keeps the activity open until onRequestPermissionsResult delivers the
                // outcome.
                return;
            }
        }

        closeActivity();
    }

    public final void showPermissionDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.Oooo00O(R.string.permission_help);
        builder.OooO(R.string.permission_help_text);
        builder.OooOoo(R.string.settings);
        builder.OooOo0o(R.string.exit);
        builder.OooO0Oo(false);
        builder.OooOoOO(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                // The positive button opens the app settings; both buttons then close the screen.
                if (action == DialogAction.POSITIVE) {
                    PermissionUtils.openAppSettings(PermissionLeakActivity.this);
                } else if (action != DialogAction.NEGATIVE) {
                    return;
                }
                dialog.dismiss();
                finish();
            }

        });
        builder.OooOooo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setContentView(R.layout.activity_permission_leak);
        // The check runs after the layout is set, so the screen is visible while the system prompt
        // appears.
        checkAndRequestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result with any request code other than 0 also falls through to the dialog, even if
        // every permission was granted.
        if (requestCode == 0 && PermissionUtils.allGranted(grantResults)) {
            closeActivity();
        } else {
            showPermissionDialog();
        }
    }

}
