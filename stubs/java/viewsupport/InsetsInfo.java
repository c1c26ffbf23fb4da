// Stand-in for AndroidX's window insets holder (plain type).
package viewsupport;

public final class InsetsInfo {
}
