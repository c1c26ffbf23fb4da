package ui.scroll;

import android.widget.ListView;

/**
 * AutoScroller casts itself to this class to reach the list, so scrolling works only through this
 * subclass.
 */
public final class ListAutoScroller extends AutoScroller {

  /** The list being scrolled. */
  public final ListView list;

  /** Initializes an instance of a {@link ListAutoScroller}. */
  public ListAutoScroller(ListView list) {
    super(list);
    this.list = list;
  }
}
