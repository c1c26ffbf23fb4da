package ui.scroll;

import android.widget.ListView;

/** Helper for list scrolling calls. */
public final class ListScrollCompat {

  /**
   * Calls {@link ListView#canScrollList(int)}.
   *
   * @return Whether the specified direction can be scrolled.
   */
  public static boolean canScrollList(ListView list, int direction) {
    // A negative direction checks upward scrolling and a positive one checks downward.
    return list.canScrollList(direction);
  }

  /**
   * Calls {@link ListView#scrollListBy(int)}.
   */
  public static void scrollListBy(ListView list, int y) {
    // Positive y moves toward later items, matching the sign of velocityY.
    list.scrollListBy(y);
  }
}
