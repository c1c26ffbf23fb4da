/*
 * Holds margin layout params extended with a gravity value, with constructors for defaults, XML
 * attributes, plain params and copies.
 */
package ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public abstract class GravityLayout {
    public static class GravityLayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity;
        public GravityLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
            // Default placement is start-aligned and vertically centred.
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        public GravityLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, com.google.android.gms.internal.ads.LayoutStyleable.LAYOUT_GRAVITY);
            // Only index 0 of the styleable array is read; a missing attribute gives gravity 0,
            // and the array is recycled once read.
            this.gravity = array.getInt(0, 0);
            array.recycle();
        }
        public GravityLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            // Plain params carry no gravity, so it starts at 0.
            this.gravity = 0;
        }
        public GravityLayoutParams(GravityLayoutParams source) {
            super(source);
            // Copying from the same type keeps the source's gravity.
            this.gravity = source.gravity;
        }
    }
}
