/*
 * Handles the storage-permission rationale dialog: OK requests WRITE_EXTERNAL_STORAGE with the
 * activity's pendingRequestCode, so the result reaches its onRequestPermissionsResult; any other
 * button does nothing.
 */
package com.ixlerel.dev373459.app621421;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class WritePermissionRationaleListener implements DialogInterface.OnClickListener {

    final Photogallery_1583969343_13720e7045 activity;

    WritePermissionRationaleListener(Photogallery_1583969343_13720e7045 activity) { this.activity = activity; }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // Request Write Storage permission from the user.
            ActivityCompat.requestPermissions(activity,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    activity.pendingRequestCode);
        }
    }
}
