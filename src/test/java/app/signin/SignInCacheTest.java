/*
 * Checks that SignInCache yields one shared instance whether it is reached from an activity or
 * from the application. It also checks that its preferences are the application's
 * com.google.android.gms.signin file.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInCacheTest {

    @Test
    public void givesOneInstanceOnTheApplicationsPreferences() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Application application = RuntimeEnvironment.getApplication();
        SignInCache cache = SignInCache.getInstance(activity);
        assertSame(cache, SignInCache.getInstance(application));
        // commit writes synchronously, so the read right after it sees the value. Mode 0 in the
        // check below is MODE_PRIVATE.
        cache.preferences.edit().putString("account", "someone").commit();
        assertEquals("someone", application.getSharedPreferences("com.google.android.gms.signin", 0)
                .getString("account", null));
    }
}
