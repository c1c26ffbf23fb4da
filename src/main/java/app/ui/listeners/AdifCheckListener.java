/*
 * Stores a check box's state under the "mostrarAdif" preference and shows or hides a layout to
 * match, so the saved flag and the layout's visibility change together on every toggle.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import es.jalmevio.enhora.MainActivity;

public final class AdifCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;
    public final LinearLayout layout;

    public AdifCheckListener(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        final SharedPreferences.Editor editor = activity.controlador.preferences.edit();
        editor.putBoolean("mostrarAdif", checked);
        editor.apply();

        // GONE also frees the layout's space, unlike INVISIBLE, so the views around it close the
        // gap.
        layout.setVisibility(checked ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }
}
