// Stand-in for the injection library's provider: get() gives the value.
package provider;

public interface ValueProvider {
    Object get();
}
