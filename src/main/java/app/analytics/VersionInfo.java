/*
 * Plain holder for a name, a tag and major and minor numbers.
 */
package app.analytics;

public final class VersionInfo {
    public String name;
    public String tag;
    public int major;
    public int minor;
}
