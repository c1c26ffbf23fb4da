/*
 * A ProgressUpdater that keeps the WorkManager database and task executor given at construction,
 * along with a log tag made by Logger.tag.
 */
package app.work;

import androidx.work.Logger;
import androidx.work.ProgressUpdater;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class WorkProgressUpdater implements ProgressUpdater {

    /**
     * Static, so all instances share this one tag.
     */
    public static final String tag = Logger.tag("WorkProgressUpdater");

    public final WorkDatabase workDatabase;
    public final TaskExecutor taskExecutor;

    public WorkProgressUpdater(
            WorkDatabase workDatabase,
            TaskExecutor taskExecutor) {

        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
