/*
 * Handles two kinds of click: action 0 removes the spinner's selected station from the favorites,
 * and any other value makes that station current and switches to it through a TrainScheduleLoader.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.station.Station;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

import ui.widget.TrainScheduleLoader;

public final class RemoveStationListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int action;

    public RemoveStationListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Hides the remove button and shows the add button, so the pair reflects that the
                // station is no longer a favorite.
                activity.quitarFavoritoButton.setVisibility(LinearLayout.GONE);
                activity.ponerFavoritoButton.setVisibility(LinearLayout.VISIBLE);

                activity.controlador.favorites.remove(activity.spinner.getSelectedItem());
                // Saving right after the removal keeps the stored favorites equal to the in-memory
                // ones. The adapter is notified so the visible list drops the station.
                activity.controlador.saveFavorites();
                activity.favoritosAdapter.notifyDataSetChanged();

                Toast.makeText(activity, activity.getString(R.string.estaciones_guardadas_quitada), Toast.LENGTH_SHORT).show();
                break;
            default:
                final Station current = (Station) activity.spinner.getSelectedItem();

                if (current != null) {
                    activity.controlador.setCurrentStation(current);
                    activity.changeStation(new TrainScheduleLoader(current), false);
                }
                break;
        }
    }
}
