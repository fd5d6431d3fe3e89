/*
 * Reads the installed package's versionName from the PackageManager. If the package lookup fails,
 * getPackageInfo throws, and the exception passes to the caller.
 */
package com.d1.d1topic.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 版本更新工具
 */
public class UpdateApk {

    /**
     * The installed app's versionName, e.g. "1.0".
     */
    public static String getVersionName(Context context) throws Exception {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
    }
}
