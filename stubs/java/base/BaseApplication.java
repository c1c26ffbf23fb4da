// Stand-in for the library's base Application class.
package base;

import android.app.Application;

public class BaseApplication extends Application {
}
