/*
 * Runnable whose action is chosen by an int kind: kind 0 runs a queued task and then tells its
 * TaskQueue to schedule the next one, while any other kind hands a Typeface to a font loader
 * listener.
 */
package ui.widget;

import android.graphics.Typeface;

import fonts.FontLoader;

public final class DispatchRunnable implements Runnable {
    public final Object payload;
    public final Object target;
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TaskQueue queue = (TaskQueue) this.target;
                Runnable task = (Runnable) this.payload;

                try {
                    task.run();
                } finally {
                    // In finally so the queue still advances when the task throws.
                    queue.scheduleNext();
                }
                break;
            default:
                ((FontLoader.Listener) this.target).onTypefaceLoaded((Typeface) this.payload);
        }
    }

    public DispatchRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
