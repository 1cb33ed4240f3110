/*
 * Keeps at most one progress dialog alive through a static field. Each show call first dismisses
 * whatever the field holds and then builds a new dialog, and dismissProgressDialog closes it and
 * clears the field. The two alert helpers build a fresh dialog on every call and keep no reference
 * to it.
 */
package com.beldedex.Meeting.Util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One shared progress dialog, and plain message dialogs.
 */
public class DialogUtil {
    /**
     * The dialog shown last. It is null once dismissProgressDialog has run, so a second dismiss
     * does nothing.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, true);
    }

    /**
     * Cannot be cancelled by the user; only dismissProgressDialog closes it.
     */
    public static void showStrongProgressDialog(Context context) {
        showProgressDialog(context, false);
    }

    private static void showProgressDialog(Context context, boolean cancelable) {
        // Closing any earlier dialog first keeps a second show from leaving the old one on screen
        // with nothing left to dismiss it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, for example after the user cancelled
        // it, so the next show starts from an empty field.
        progressDialog = null;
    }

    /**
     * Either listener may be null; a button with no listener still closes the dialog when tapped.
     */
    public static void showOkDialog(Context context, String title, String msg, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", cancel)
                .show();
    }

    public static void showToastDialog(Context context, String title, String msg, DialogInterface.OnClickListener ok, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", ok)
                .setCancelable(cancelable)
                .show();
    }
}
