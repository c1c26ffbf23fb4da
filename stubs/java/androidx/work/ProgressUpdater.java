// Stand-in for WorkManager's progress updater interface (plain type).
package androidx.work;

public interface ProgressUpdater {
}
