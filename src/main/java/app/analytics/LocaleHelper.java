/*
 * Returns the JVM default locale as it stands at each call.
 */
package app.analytics;

import java.util.Locale;

public final class LocaleHelper {
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
