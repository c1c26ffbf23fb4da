/*
 * Handles three kinds of click by action: 0 opens the developer's web page, 1 adds the spinner's
 * selected station to the favorites, and any other value makes that station current and loads it
 * through an AdifScheduleSource.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.schedule.AdifScheduleSource;
import app.station.Station;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

public final class SaveStationListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int action;

    public SaveStationListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                try {
                    // If no app can open the link, startActivity throws and the click does
                    // nothing.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/")));
                } catch (Exception ignored) {}
                break;
            case 1:
                // Mirrors the removal path: the buttons swap so only remove is shown, the
                // favorites are saved at once, and the adapter redraws the list before the
                // confirmation toast.
                activity.quitarFavoritoButton.setVisibility(LinearLayout.VISIBLE);
                activity.ponerFavoritoButton.setVisibility(LinearLayout.GONE);

                activity.controlador.favorites.add((Station) activity.spinner.getSelectedItem());
                activity.controlador.saveFavorites();
                activity.favoritosAdapter.notifyDataSetChanged();

                Toast.makeText(activity, activity.getString(R.string.estaciones_guardadas_puesta), Toast.LENGTH_SHORT).show();
                break;
            default:
                final Station current = (Station) activity.spinner.getSelectedItem();

                if (current != null) {
                    activity.controlador.setCurrentStation(current);
                    activity.changeStation(new AdifScheduleSource(current), false);
                }
                break;
        }
    }
}
