// Stand-in for the ads SDK's ad error.
package sdk;

public final class AdFailure {
}
