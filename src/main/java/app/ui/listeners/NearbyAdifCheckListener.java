/*
 * Stores a check box's state under "mostrarAdifCercanias" and shows or hides a layout to match.
 * The key differs from "mostrarAdif", so the two toggles are stored independently.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import es.jalmevio.enhora.MainActivity;

public final class NearbyAdifCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;
    public final LinearLayout layout;

    public NearbyAdifCheckListener(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        final SharedPreferences.Editor editor = activity.controlador.preferences.edit();
        editor.putBoolean("mostrarAdifCercanias", checked);
        // apply() writes asynchronously, so the toggle never waits on disk.
        editor.apply();

        layout.setVisibility(checked ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }
}
