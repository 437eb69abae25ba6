// Stands in for AndPermission's permission groups (com.yanzhenjie.permission.Permission, shortened
// name e): each field is the android.Manifest.permission names of one Android permission group.
package com.yanzhenjie.permission;

import android.Manifest;

public final class e {

    /** CAMERA */
    public static final String[] b = {
            Manifest.permission.CAMERA};

    /** PHONE */
    public static final String[] f = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.ADD_VOICEMAIL,
            Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS};

    /** STORAGE */
    public static final String[] i = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private e() {
    }
}
