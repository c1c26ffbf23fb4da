/*
 * Exercises ListAutoScroller and two compatibility helpers under Robolectric. drag builds a
 * 100-row ListView in a real activity and lays it out. It then enables a scroller on the list and
 * presses a finger at a share of the list's height. One second passes on the main looper before
 * the tests read the list's position and the scroller's active flag. The last two tests call
 * EdgeEffectCompat and ImageViewTintCompat directly.
 */
package ui.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollTest {

    /** Holds a finger down at a share of the height of a shown list of 100 rows for a second. */
    private static ListAutoScroller drag(float share) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(100, "row")));
        activity.setContentView(list);
        // Idling runs the pending layout; without it list.getHeight() below would be 0, and so
        // would y for every share.
        shadowOf(Looper.getMainLooper()).idle();
        ListAutoScroller scroller = new ListAutoScroller(list);
        scroller.enabled = true;
        // On a list 800 pixels high, share 0.98 gives y = 784, inside the bottom edge, and 0.02
        // gives 16, near the top.
        float y = share * list.getHeight();
        // Only a DOWN event is sent and no UP, so the finger stays held through the whole second
        // of idling.
        scroller.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return scroller;
    }

    @Test
    public void aDragNearTheBottomEdgeScrollsTheListDown() {
        ListAutoScroller scroller = drag(0.98f);
        assertTrue(scroller.list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void aDragNearTheTopOfAnUnscrolledListDoesNotScroll() {
        ListAutoScroller scroller = drag(0.02f);
        // Near the top of a list already at row 0 there is nothing above to scroll to, so the
        // scroller stays inactive and the first row keeps top 0.
        assertFalse(scroller.active);
        assertEquals(0, scroller.list.getFirstVisiblePosition());
        assertEquals(0, scroller.list.getChildAt(0).getTop());
    }

    @Test
    public void onSdk35APullReportsTheDistanceTheEffectConsumed() {
        // Robolectric turns the platform's edge effects off; this one takes half of each pull.
        EdgeEffect effect = new EdgeEffect(RuntimeEnvironment.getApplication()) {
            float distance;

            @Override
            public float onPullDistance(float delta, float displacement) {
                distance += delta / 2;
                return delta / 2;
            }

            @Override
            public float getDistance() {
                return distance;
            }
        };
        // onPull must go through the overridden onPullDistance and return what it consumed: 0.25 /
        // 2 = 0.125. getDistance then reports the 0.125 it stored.
        assertEquals(0.125f, EdgeEffectCompat.onPull(effect, 0.25f, 0.5f), 0f);
        assertEquals(0.125f, EdgeEffectCompat.getDistance(effect), 0f);
    }

    @Test
    public void setsAndReadsAnImageViewsTint() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        ColorStateList red = ColorStateList.valueOf(0xFFFF0000);
        // The tint set through the helper must read back as an equal ColorStateList.
        ImageViewTintCompat.setImageTintList(image, red);
        assertEquals(red, ImageViewTintCompat.getImageTintList(image));
    }
}
