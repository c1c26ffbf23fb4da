/*
 * Popup menu view built on ActivityDelegate that also serves as a menu builder callback and a
 * layout inflater factory, holding the PopupWindow it shows in.
 */
package ui.widget;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import viewsupport.InsetsInfo;

public final class PopupMenuView extends ActivityDelegate implements androidx.appcompat.view.menu.MenuBuilder.Callback, LayoutInflater.Factory2 {
    public PopupWindow popupWindow;
    public final MenuCallback getItemView(int index) {
        throw null;
    }


    public final int computeOffset(InsetsInfo overflowPopup, Rect overflowPopupVisible) {
        throw null;
    }
    public static final class MenuCallback {
    }
}
