/*
 * Deprecated marker interface that adds nothing to the getters of AdMetadata.
 */
package ads.mediation;

@Deprecated
public interface LegacyAdMetadata extends AdMetadata {
}
