package app.work;

import androidx.work.impl.WorkDatabase;

import e1.h_2;
import e1.m_2;
import q1.a_2;

public final class WorkProgressUpdater implements m_2 {

    public static final String tag = h_2.e("WorkProgressUpdater");

    /**
     * Only stores both arguments; the constructor does no database work and starts nothing.
     */
    public final WorkDatabase workDatabase;
    public final a_2 taskExecutor;

    public WorkProgressUpdater(
            WorkDatabase workDatabase,
            a_2 taskExecutor) {

        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
