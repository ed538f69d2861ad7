/*
 * Wraps access to a companion app's content provider and resolves a user id. The insert, delete,
 * update and query helpers all go to AGC_URI. initAgcUid records in static flags whether the two
 * toolkit packages are installed. It then asks the pro provider for a uid and, if that provider is
 * absent, the basic one. A non-empty answer replaces the id cached in the "agc_toolkit"
 * preferences, and the result is copied into NetworkUtil.AgcUid.
 */
package com.lanlaren.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.lanlaren.net.NetworkUtil;

public class ContentProviderUtils {
    /**
     * The insert, delete, update and query helpers use only this basic authority; the pro one is
     * used only for the uid lookup.
     */
    public static final String AGC_URI ="content://com.lanlaren.gcam_tools.AgcAndroidContentProvider";

    public static final String AGC_PRO_URI = "content://com.lanlaren.toolKit.AgcAndroidContentProvider";

    public static final String AGC_PRO_ID = "com.lanlaren.toolKit"; // toolkit
    public static final String AGC_BASIC_ID = "com.lanlaren.gcam_tools"; // basic

    /**
     * Both stay false until initAgcUid runs, so read them only after that call.
     */
    public static Boolean INSTALLED_AGC_TOOLKIT_PRO = false;
    public static Boolean INSTALLED_AGC_TOOLKIT_BASIC = false;

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // A NameNotFoundException means the package is not visible as installed, giving false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each helper passes its arguments straight to the ContentResolver and returns its result
     * unchanged.
     */
    public static Uri insertData(Context context, ContentValues values) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.insert(Uri.parse(AGC_URI), values);
    }

    public static int deleteData(Context context, String selection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.delete(Uri.parse(AGC_URI), selection, selectionArgs);
    }

    public static int updateData(Context context, ContentValues values, String selection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.update(Uri.parse(AGC_URI), values, selection, selectionArgs);
    }

    public static Cursor queryData(Context context, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.query(Uri.parse(AGC_URI), projection, selection, selectionArgs, sortOrder);
    }

    public static String initAgcUid(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("agc_toolkit", Context.MODE_PRIVATE);
        String providerUid = null;
        String uid = sharedPreferences.getString("AGC_UID", null);
        // 检测是否安装了 AgcAndroidContentProvider
        INSTALLED_AGC_TOOLKIT_PRO = isAppInstalled(context, AGC_PRO_ID);
        INSTALLED_AGC_TOOLKIT_BASIC = isAppInstalled(context,AGC_BASIC_ID);


            // 从工具包的 ContentProvider 查询 uid
        Cursor cursor = context.getContentResolver().query(Uri.parse(AGC_PRO_URI + "/uid"), null, null, null, null);
        if (cursor == null) {
            cursor = context.getContentResolver().query(Uri.parse(AGC_URI + "/uid"), null, null, null, null);
        }

        if (cursor != null) {
            // Only the first column of the first row is read.
            if (cursor.getCount() > 0 && cursor.moveToFirst()){
                providerUid = cursor.getString(0);
            }
            cursor.close();
        }

        // A provider value overwrites the cache; otherwise the cached id is kept, or null if none
        // was ever stored.
        if (providerUid != null && !providerUid.isEmpty()) {
            sharedPreferences.edit().putString("AGC_UID", providerUid).apply();
            uid = providerUid;
        }

        // Assigned even when uid is null.
        NetworkUtil.AgcUid = uid; // 传给静态变量

        return uid;
    }

}
