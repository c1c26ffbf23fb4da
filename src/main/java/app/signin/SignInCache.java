package app.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInCache {

    public static SignInCache instance;
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences preferences;

    /**
     * Returns the shared instance, created from the application context on first use.
     *
     * @param context context to obtain the application context to access app-specific preferences
     * @return a SignInCache instance for the given context.
     */
    public static SignInCache getInstance(Context context) {
        // The lock makes the null check and the creation a single step, so concurrent first calls
        // share one instance.
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Built from the application context, so every caller gets the same preferences
                // whichever context it passed in.
                instance = new SignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    public SignInCache(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

}
