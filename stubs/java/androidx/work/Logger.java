// Stand-in for WorkManager's logger: tag(name) makes a log tag.
package androidx.work;

public final class Logger {
    /** Android log tags are at most 23 characters. */
    public static String tag(String name) {
        return name.length() > 23 ? name.substring(0, 23) : name;
    }
}
