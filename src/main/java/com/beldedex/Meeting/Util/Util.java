/*
 * Instance methods read preferences, system services and package data through the context given at
 * construction, while the static methods take a context as a parameter or need none. The three
 * string date helpers all go through format, which turns seconds into milliseconds before building
 * a Date. getPath(Context, Uri) resolves an album pick to a file path by querying the media store.
 */
package com.beldedex.Meeting.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.beldedex.Meeting.Config.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Token, device state, file paths and date formatting. The server's times are unix seconds.
 */
public class Util {
    private Context context;

    public Util(Context context) {
        this.context = context;
    }

    public String getToken() {
        // Returns an empty string when no token has been stored, so callers must test for
        // emptiness rather than null.
        return context.getSharedPreferences(Config.SHARE_NAME, Context.MODE_PRIVATE).getString("token", "");
    }

    /**
     * A new jpg file path for the camera to write to.
     */
    public String getPath() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the pictures directory if it is absent. The jpg file itself is not created here;
        // it is only named after the current millisecond time.
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public boolean isOpenGps() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void openGps() {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public boolean checkNetWorkStatus() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that case is reported as
        // offline.
        return info != null && info.isConnected();
    }

    /**
     * Uses the context parameter, not the stored one. An empty string means the package was not
     * found.
     */
    public String getVersionInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The file path of an image picked from the album (a file uri, a media uri or a media document).
     */
    public static String getPath(Context context, Uri uri) {
        // A file uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            selection = MediaStore.Images.Media._ID + "=?";
            // Takes the part of the document id after the colon as the image row id. It then
            // redirects the query to the external images table, filtered by that id.
            args = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        String path = null;
        // For a plain content uri, selection and args stay null, so the uri itself names the row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read. The result stays null when the cursor is null or has
                // no rows.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static boolean isHaveSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatDataSecond(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatData(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatData11(String time) {
        return format(time, "yyyy-MM-dd");
    }

    private static String format(String time, String pattern) {
        // The time string holds unix seconds: "1500000000" becomes 1500000000000 ms before
        // formatting. A non-numeric string makes parseLong throw NumberFormatException.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * True when the text is usable: not empty and not only spaces.
     */
    public static boolean isNotBlank(String str) {
        // For "  ", isEmpty is false but trim leaves length 0, so the result is false; null also
        // gives false.
        return !TextUtils.isEmpty(str) && str.trim().length() > 0;
    }
}
