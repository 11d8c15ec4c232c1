/*
 * Makes StringLookup.load run once when the class is first initialized, for example by reading
 * zero.
 */
package app.loader;

import strings.StringLookup;

public final class Bootstrap {
    public static final int zero;

    static {
        zero = 0;
        StringLookup.load("", "");
    }
}
