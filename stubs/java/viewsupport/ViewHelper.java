// Stand-in for AndroidX's view compat helper: animation posting.
package viewsupport;

import android.view.View;

public final class ViewHelper {
    public static final class Posting {
        public static void postOnAnimation(View view, Runnable action) {
            view.postOnAnimation(action);
        }

        public static void postOnAnimationDelayed(View view, Runnable action, long delay) {
            view.postOnAnimationDelayed(action, delay);
        }
    }
}
