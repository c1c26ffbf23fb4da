// Stand-in for the library's handler message callback.
package dispatch;

import android.os.Handler;

public interface MessageCallback extends Handler.Callback {
}
