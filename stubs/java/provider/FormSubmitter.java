// Stand-in for the consent SDK's request submitter: the background executor that updates run on.
package provider;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FormSubmitter {
    public final Executor executor = Executors.newSingleThreadExecutor(task -> {
        final Thread thread = new Thread(task, "consent");
        thread.setDaemon(true);
        return thread;
    });
}
