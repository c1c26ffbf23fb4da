// Stand-in for AndroidX's view compat helper: a reflected View field and animation posting.
package viewsupport;

import android.view.View;

import java.lang.reflect.Field;

public final class ViewHelper {
    /** A View field that the library looked up by reflection; null when not found. */
    public static Field reflectedField;

    public static final class Posting {
        public static void postOnAnimation(View view, Runnable action) {
            view.postOnAnimation(action);
        }

        public static void postOnAnimationDelayed(View view, Runnable action, long delay) {
            view.postOnAnimationDelayed(action, delay);
        }
    }
}
