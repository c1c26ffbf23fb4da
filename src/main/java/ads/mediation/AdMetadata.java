/*
 * Deprecated interface of metadata getters; three of its six getters are themselves marked
 * deprecated.
 */
package ads.mediation;

import java.util.Date;
import java.util.Set;

@Deprecated
public interface AdMetadata {
    @Deprecated int getPriority();

    @Deprecated boolean isOptedOut();

    @Deprecated Date getTimestamp();

    boolean isLoaded();

    Set<String> getKeywords();

    int getVersion();
}
