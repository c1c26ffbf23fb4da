// Stand-in for AppCompat's delegate base: its inflater factory methods leave view creation to the inflater.
package ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class ActivityDelegate {
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Always null here, so platform widgets stay where AppCompat would substitute its own.
        return null;
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
