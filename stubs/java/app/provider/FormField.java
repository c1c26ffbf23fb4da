// Stand-in for the injection library's provider interface.
package app.provider;

import provider.ValueProvider;

public interface FormField extends ValueProvider {
}
