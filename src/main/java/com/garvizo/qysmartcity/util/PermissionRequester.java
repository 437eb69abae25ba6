/*
 * Collects every permission in the groups that is not yet granted. It then either answers at once
 * or hands the list to a RequestFragment added to the activity, which asks the system in onCreate,
 * removes itself when the answer arrives and calls the same callback. Both paths report
 * REQUEST_CODE, and all the permissions count as a single answer, so one denied permission denies
 * the whole request.
 */
package com.garvizo.qysmartcity.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permission groups and reports the answer to its callback. Groups already
 * granted answer at once; the others are asked through a headless fragment that receives the
 * system's answer.
 */
public class PermissionRequester {

    private static final int REQUEST_CODE = 100;

    private final Activity activity;
    private final PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted(int requestCode);

        void onDenied(int requestCode);
    }

    public PermissionRequester(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void request(String[][] groups) {
        List<String> missing = new ArrayList<String>();
        for (String[] group : groups) {
            for (String permission : group) {
                // Groups are flattened, so the request is judged per permission and not per group.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            // This is also reached when groups is empty; the callback then runs synchronously on
            // the caller's thread.
            callback.onGranted(REQUEST_CODE);
        } else if (activity instanceof FragmentActivity) {
            // Only a FragmentActivity has the support fragment manager needed to host the
            // fragment; it is added without a view, under the tag "permission", and allows state
            // loss so it can run after onSaveInstanceState.
            RequestFragment fragment = new RequestFragment();
            // These fields are set directly rather than through arguments, so they are not
            // restored when the system recreates the fragment; onCreate relies on that.
            fragment.callback = callback;
            fragment.permissions = missing.toArray(new String[missing.size()]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permission").commitAllowingStateLoss();
        } else {
            // Other activities get a denial without any prompt.
            callback.onDenied(REQUEST_CODE);
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system after a restart: nobody waits for the answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, which the system gives when the request is interrupted, counts as
            // denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before calling back, so each request reports only once.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callback.onGranted(requestCode);
            } else {
                callback.onDenied(requestCode);
            }
        }
    }
}
