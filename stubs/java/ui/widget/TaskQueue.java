// Stand-in for the library's serial executor: runs queued tasks one at a time on another executor.
package ui.widget;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TaskQueue implements Executor {
    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final synchronized void execute(Runnable task) {
        tasks.offer(new DispatchRunnable(this, 0, task));
        if (active == null) {
            scheduleNext();
        }
    }

    /** Hands the next queued task to the executor; DispatchRunnable calls it when a task ends. */
    public final synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
