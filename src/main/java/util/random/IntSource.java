/*
 * Abstract int supplier whose serializable default forwards each call to the platform-provided
 * delegate, so a serialized copy carries no state of its own and always reaches the current
 * delegate.
 */
package util.random;

import java.io.Serializable;

import platform.PlatformSupport;

public abstract class IntSource {
    public static final SerializedSource DEFAULT = new IntSource.SerializedSource();
    public static final IntSource DELEGATE = PlatformSupport.instance.defaultIntSource();
    public abstract int nextInt();

    public static final class SerializedSource extends IntSource implements Serializable {
        @Override
        public final int nextInt() {
            return IntSource.DELEGATE.nextInt();
        }
    }
}
