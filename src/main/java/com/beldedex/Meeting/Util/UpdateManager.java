/*
 * Shows a two-button dialog on the stored context. Only the positive button acts: it launches an
 * ACTION_VIEW intent for the given address, so whichever app handles that link opens it. The
 * negative button just closes the dialog.
 */
package com.beldedex.Meeting.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells that a new version is out; confirming opens its download address.
 */
public class UpdateManager {
    /**
     * Must be able to host a dialog, such as an activity, because checkHome builds one on it.
     */
    private Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void checkHome(final String downloadUrl) {
        new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage("发现新版本，是否下载更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
