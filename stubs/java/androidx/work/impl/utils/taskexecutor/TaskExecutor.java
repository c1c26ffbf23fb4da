// Stand-in for WorkManager's task executor (plain type).
package androidx.work.impl.utils.taskexecutor;

public interface TaskExecutor {
}
