/*
 * Forces AsyncTask's class initialization before the base onCreate runs, then publishes itself
 * through instance.
 */
package es.jalmevio.enhora;

import base.BaseApplication;

public class App extends BaseApplication {

    public static App instance;

    @Override
    public final void onCreate() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        super.onCreate();
        instance = this;
    }

}
