// Stand-in for AppCompat's menu presenter and its callback type (plain types).
package androidx.appcompat.view.menu;

public interface e_2 {
    interface a_2 {
    }
}
