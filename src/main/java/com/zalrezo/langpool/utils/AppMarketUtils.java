/*
 * Two static helpers: one sends a view intent for this package's market page, and the other asks
 * the package manager whether a package is installed.
 */
package com.zalrezo.langpool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtils {

    /**
     * Opens this app's page in whichever market app handles "market://"; with none installed the
     * failure is only logged.
     */
    public static void gotoMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // Starting an activity from a Context that is not an Activity needs this flag, since
            // there is no task for the new screen to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printError("Error AppMarketUtils gotoMarket: " + e);
        }
    }

    public static boolean isInstallApp(Activity activity, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, so false comes from
            // the catch below.
            return activity.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
