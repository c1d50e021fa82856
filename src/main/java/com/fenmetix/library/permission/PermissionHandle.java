/*
 * Asks the user for Android runtime permissions through a builder: prepare, then permission,
 * explain and forwardSetting, then request. The request sorts each permission into three lists
 * held on a new headless RequestFragment: granted, failed, or still to ask. If nothing is left to
 * ask, the callback runs at once. Otherwise the fragment is added, asks the system in onCreate,
 * sorts the answers in onRequestPermissionsResult, and reports from finish. A private
 * SharedPreferences file keeps one "already asked" flag per permission name;
 * ignorePermissionRequest sets the flags and enablePermissionRequest clears them.
 */
package com.fenmetix.library.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请：已授权的直接成功，已标记申请过的直接失败，其余通过无界面 Fragment 向系统申请
 */
public class PermissionHandle {

    private static final String TAG = "PermissionHandle";
    private static final int REQUEST_CODE = 10009;

    /**
     * Starts as an empty array, so a request with no permissions reports success with two empty
     * lists straight away.
     */
    private String[] permissions = new String[0];
    private String explainTitle;
    private String explainContent;
    private String settingTitle;
    private String settingContent;

    public static PermissionHandle prepare() {
        return new PermissionHandle();
    }

    /**
     * The array is stored as given, and request reads it later.
     */
    public PermissionHandle permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * The title and text of the explanation dialog, shown only when the system says a rationale is
     * needed.
     */
    public PermissionHandle explain(String title, String content) {
        explainTitle = title;
        explainContent = content;
        return this;
    }

    /**
     * The title and text of the dialog that offers the app's settings page after a permission is
     * refused for good.
     */
    public PermissionHandle forwardSetting(String title, String content) {
        settingTitle = title;
        settingContent = content;
        return this;
    }

    /**
     * The granted check comes first, so a granted permission counts as granted even when it is
     * flagged. For example, with CAMERA granted, RECORD_AUDIO flagged and a third permission
     * neither, the lists come out as granted [CAMERA], failed [RECORD_AUDIO] and ask [the third].
     */
    public void request(Activity activity, OnPermission callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.handle = this;
        fragment.callback = callback;
        SharedPreferences asked = prefs(activity);
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                fragment.granted.add(permission);
            } else if (asked.getBoolean(permission, false)) {
                fragment.failed.add(permission);
            } else {
                fragment.ask.add(permission);
            }
        }
        // With nothing to ask, the callback runs synchronously inside request. Success means no
        // permission failed.
        if (fragment.ask.isEmpty()) {
            callback.permissionResult(fragment.failed.isEmpty(), fragment.granted, fragment.failed);
        } else {
            // The add is only scheduled, so the fragment's onCreate, and with it the system
            // request, runs later on the main looper. commitAllowingStateLoss lets this work even
            // after the activity has saved its state.
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Opens the system details page for this package. The result comes back to the activity's
     * onActivityResult under requestCode.
     */
    public static void gotoPermissionSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 标记为已申请过，之后非强制的申请不再询问
     */
    public static void ignorePermissionRequest(Activity activity, String[] permissions) {
        // apply writes to disk in the background, but a request made straight afterwards already
        // sees the new flags in memory.
        SharedPreferences.Editor editor = prefs(activity).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
    }

    /**
     * Removing the flags makes the next request ask the system again.
     */
    public static void enablePermissionRequest(Activity activity, String[] permissions) {
        SharedPreferences.Editor editor = prefs(activity).edit();
        for (String permission : permissions) {
            editor.remove(permission);
        }
        editor.apply();
    }

    /**
     * Returns the granted subset in input order. The result is empty when none is granted.
     */
    public static List<String> isPermissionConsented(Activity activity, String[] permissions) {
        List<String> consented = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                consented.add(permission);
            }
        }
        return consented;
    }

    /**
     * One private preferences file per app, named after TAG, so the flags outlive the process.
     */
    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * 向系统申请权限，结果不需要游戏的 Activity 转发
     */
    public static class RequestFragment extends Fragment {

        /**
         * Set by request before the fragment is added. The dialogs and finish read them.
         */
        PermissionHandle handle;
        OnPermission callback;
        /**
         * These same list objects are handed to the callback. Entries placed by request stay, and
         * answers from the system are appended after them.
         */
        final List<String> granted = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        final List<String> ask = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // One rationale among the asked permissions is enough to show a single explanation
            // dialog that covers them all.
            boolean rationale = false;
            for (String permission : ask) {
                rationale |= getActivity().shouldShowRequestPermissionRationale(permission);
            }
            if (!rationale) {
                requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
                return;
            }
            // The dialog cannot be cancelled, so the user must press a button. OK goes on to the
            // system request; Cancel fails every asked permission without asking the system.
            new AlertDialog.Builder(getActivity())
                    .setTitle(handle.explainTitle)
                    .setMessage(handle.explainContent)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(ask.toArray(new String[0]), REQUEST_CODE))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        failed.addAll(ask);
                        finish();
                    })
                    .show();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            boolean neverAskAgain = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    failed.add(permissions[i]);
                    neverAskAgain |= !activity.shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (neverAskAgain) {
                // Built on the activity rather than the fragment, so the dialog stays up after
                // finish removes the fragment.
                new AlertDialog.Builder(activity)
                        .setTitle(handle.settingTitle)
                        .setMessage(handle.settingContent)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> gotoPermissionSettings(activity, REQUEST_CODE))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
            // Runs straight after the settings dialog is shown, so the callback does not wait for
            // the user's choice.
            finish();
        }

        private void finish() {
            // Removes the fragment first, then reports. Success is again judged by an empty failed
            // list.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.permissionResult(failed.isEmpty(), granted, failed);
        }
    }
}
