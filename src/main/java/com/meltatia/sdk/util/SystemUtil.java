package com.meltatia.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /**
     * Returns the installed version code of the package, or -1 when it is not installed.
     */
    public static long getAPPVersionCodeFromAPP(Context context, String pkname) {
        try {
            return context.getPackageManager().getPackageInfo(pkname, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
