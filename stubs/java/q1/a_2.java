// Stand-in for WorkManager's task executor (plain type).
package q1;

public interface a_2 {
}
