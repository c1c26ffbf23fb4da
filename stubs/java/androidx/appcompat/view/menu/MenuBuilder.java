// Stand-in for AppCompat's menu builder and its callback type (plain types).
package androidx.appcompat.view.menu;

public class MenuBuilder {
    public interface Callback {
    }
}
