/*
 * Checks that a MainLooperHandler built on a worker thread's looper runs its callback on that
 * worker thread and not on the test thread.
 */
package ads.threading;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLooperHandlerTest {

    @Test
    public void handsMessagesToTheCallbackOnTheGivenLoopersThread() throws Exception {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        // A one-slot array lets the lambda record the thread. The latch makes the test wait up to
        // five seconds for the message to be delivered.
        Thread[] handledOn = {null};
        CountDownLatch handled = new CountDownLatch(1);
        new MainLooperHandler(thread.getLooper(), message -> {
            handledOn[0] = Thread.currentThread();
            handled.countDown();
            return true;
        }).sendEmptyMessage(5);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        assertSame(thread, handledOn[0]);
        // Quitting the looper lets the worker thread end after the check.
        thread.quit();
    }
}
