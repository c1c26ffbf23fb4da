// The start's driver: what a person does on the app's screen (pick, tap, long-press, menu, back),
// waiting after each step until loading has finished, and what the screen shows, as text and PNG.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import app.provider.FormFactory;
import app.station.Station;

import es.jalmevio.enhora.free.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public final class Screen {

    /** Runs the main looper until no loading dialog shows and the consent update has answered. */
    public static void settle(Activity activity) throws InterruptedException {
        final long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while ((loading() || FormFactory.from(activity).getFormConfirmation().requestInProgress)
                && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean loading() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /** The dialog that shows on top of the activity, or null. */
    public static Dialog dialog() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view with this id name ("android:button1" for the platform's ids), in the dialog shown first. */
    public static View find(Activity activity, String name) {
        final boolean platform = name.startsWith("android:");
        final int id = activity.getResources().getIdentifier(platform ? name.substring(8) : name, "id",
                platform ? "android" : activity.getPackageName());
        final Dialog dialog = dialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        if (view == null) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("No view " + name + " on the screen");
        }
        return view;
    }

    /** Selects the station with this code in the selector. */
    public static void pick(Activity activity, String code) {
        final Spinner spinner = activity.findViewById(R.id.spinnerSalidasYLlegadas);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Station) spinner.getItemAtPosition(i)).code.equals(code)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new IllegalArgumentException("No station " + code);
    }

    /** The list shown by the view animator, or null. */
    public static ListView list(Activity activity) {
        final View shown = ((ViewAnimator) activity.findViewById(R.id.viewAnimator)).getCurrentView();
        return shown instanceof ListView ? (ListView) shown : null;
    }

    /** Row n (from 1, headers aside) of the shown list, bound as the list binds it. */
    public static View row(Activity activity, int n) {
        final ListView list = list(activity);
        final int position = n - 1 + list.getHeaderViewsCount();
        if (position >= list.getCount() - list.getFooterViewsCount()) {
            throw new IllegalArgumentException("No row " + n);
        }
        if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
            // Scrolls the row into view, as a person would before touching it.
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        final View first = list.getChildAt(position - list.getFirstVisiblePosition());
        return first != null ? first : list.getAdapter().getView(position, null, list);
    }

    /** The view that takes a tap on a row: the row, or its first view with a listener. */
    public static View target(View view, boolean longPress) {
        if (longPress ? view.isLongClickable() : view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = target(((ViewGroup) view).getChildAt(i), longPress);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses the item with this id name in the menu dialog shown. */
    public static void menu(Activity activity, String name) {
        final int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        final ListView items = ((AlertDialog) dialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == id) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        throw new IllegalArgumentException("No menu item " + name + " shown");
    }

    /** The texts that the screen shows, one line per view, a list's rows one line each. */
    public static List<String> texts(Activity activity) {
        final List<String> lines = new ArrayList<>();
        describe(activity.getWindow().getDecorView(), "", lines);
        final Dialog dialog = dialog();
        if (dialog != null) {
            lines.add("dialog:");
            describe(dialog.getWindow().getDecorView(), "  ", lines);
        }
        if (ShadowToast.getLatestToast() != null) {
            lines.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        return lines;
    }

    public static void describe(View view, String indent, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        final String id = view.getId() > 0 ? name(view) : null;
        if (view instanceof ListView) {
            final Adapter adapter = ((ListView) view).getAdapter();
            final int headers = ((ListView) view).getHeaderViewsCount();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                final View row = adapter.getView(i, null, (ListView) view);
                if (i < headers) {
                    describe(row, indent, lines);
                } else {
                    final List<String> cells = new ArrayList<>();
                    describe(row, "", cells);
                    lines.add(indent + "row " + (i - headers + 1) + ": " + String.join(" | ", cells));
                }
            }
        } else if (view instanceof Spinner) {
            lines.add(indent + "[" + id + "] " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof ViewAnimator) {
            describe(((ViewAnimator) view).getCurrentView(), indent, lines);
        } else if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            if (view instanceof CompoundButton) {
                lines.add(indent + (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text);
            } else if (text.length() > 0) {
                lines.add(indent + text);
            }
        } else if (view instanceof ImageView && id != null) {
            lines.add(indent + "(" + id + ")");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent, lines);
            }
        }
    }

    public static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void save(Activity activity, String file) throws IOException {
        final View root = activity.getWindow().getDecorView();
        final int width = activity.getResources().getDisplayMetrics().widthPixels;
        final int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
