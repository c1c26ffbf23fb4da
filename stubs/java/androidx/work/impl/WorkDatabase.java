// Stand-in for WorkManager's database (plain type).
package androidx.work.impl;

public class WorkDatabase {
}
