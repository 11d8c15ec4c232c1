/*
 * Small context helpers: the application context with a fallback, and the installed version code.
 */
package helpers;

import android.content.Context;

public final class DeviceInfo {
    /** The application context of any context; the context itself when it has none. */
    public static Context getAppContext(Context context) {
        if (context == null) return null;
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /** The app's version code, 0 when it cannot be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any failure, a missing package or a null context included, ends here and answers 0.
            return 0;
        }
    }
}
