/*
 * Handles three kinds of click by action: 0 selects, in the spinner, the station stored as the
 * clicked view's tag; 1 opens the developer's web page; any other value makes the spinner's
 * station current and fetches it through a TrainScheduleFetcher.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.schedule.TrainScheduleFetcher;
import app.station.Station;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

public final class StationClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int action;

    public StationClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                final Station station = (Station) v.getTag();

                // Find the tapped station in the spinner and select it
                int i;
                // The loop stops at the first item equal to the station, leaving i at its index,
                // or at getCount() when nothing matches. For example, with three items and a match
                // at index 1, i ends at 1.
                for (i = 0; i < activity.spinner.getCount() && !station.equals(activity.spinner.getItemAtPosition(i)); i++) {}

                // If i equals getCount(), nothing matched, so the selection and toast are skipped.
                if (i < activity.spinner.getCount()) {
                    activity.spinner.setSelection(i, true);
                    Toast.makeText(activity, activity.getString(R.string.estaciones_guardadas_seleccionada), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/")));
                } catch (Exception ignored) {}
                break;
            default:
                final Station current = (Station) activity.spinner.getSelectedItem();

                if (current != null) {
                    activity.controlador.setCurrentStation(current);
                    activity.changeStation(new TrainScheduleFetcher(current), false);
                }
                break;
        }
    }
}
