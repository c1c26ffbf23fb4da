// Stand-in for WorkManager's logger: e(tag) makes a log tag.
package e1;

public final class h_2 {
    /** Android log tags are at most 23 characters. */
    public static String e(String tag) {
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }
}
