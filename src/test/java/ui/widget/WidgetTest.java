/*
 * Checks three ui.widget pieces under Robolectric. TaskQueue hands tasks to its executor one at a
 * time and goes on after one throws. DispatchRunnable delivers a typeface to a FontLoader
 * listener. GravityLayout's layout params read layout_gravity from attributes and keep it when
 * copied.
 */
package ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Typeface;
import android.view.Gravity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void aQueuedTaskStartsTheNextOneEvenWhenItThrows() {
        ArrayDeque<Runnable> started = new ArrayDeque<>();
        // The executor only collects what TaskQueue hands it, so the test decides when each task
        // runs. After two execute calls only one is handed over; the second waits for the first.
        TaskQueue queue = new TaskQueue(started::add);
        List<String> ran = new ArrayList<>();
        queue.execute(() -> {
            ran.add("first");
            throw new IllegalStateException("first");
        });
        queue.execute(() -> ran.add("second"));
        assertEquals(1, started.size());
        // The first task's exception reaches the caller, yet the second task has been handed over
        // by then, as the next poll finds it.
        assertThrows(IllegalStateException.class, started.poll()::run);
        started.poll().run();
        assertEquals(Arrays.asList("first", "second"), ran);
    }

    @Test
    public void anotherKindDeliversTheTypefaceToTheListener() {
        Typeface[] delivered = {null};
        // With kind 1 the runnable must pass MONOSPACE itself to the listener, which assertSame
        // checks.
        new DispatchRunnable((fonts.FontLoader.Listener) typeface -> delivered[0] = typeface, 1,
                Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, delivered[0]);
    }

    @Test
    public void layoutParamsReadTheGravityAttributeAndTheCopyKeepsIt() {
        // Android's LayoutParams built from attributes need layout_width and layout_height, so
        // both are given alongside the gravity under test.
        GravityLayout.GravityLayoutParams params = new GravityLayout.GravityLayoutParams(
                RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                        .addAttribute(android.R.attr.layout_width, "wrap_content")
                        .addAttribute(android.R.attr.layout_height, "wrap_content")
                        .addAttribute(android.R.attr.layout_gravity, "center").build());
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(Gravity.CENTER, new GravityLayout.GravityLayoutParams(params).gravity);
    }
}
