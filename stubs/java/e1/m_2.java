// Stand-in for WorkManager's progress updater interface (plain type).
package e1;

public interface m_2 {
}
