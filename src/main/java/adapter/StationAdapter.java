/*
 * Feeds the station selector: each Station fills one stock spinner row, and ArrayAdapter shows it
 * through toString, which returns the station name.
 */
package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import app.station.Station;

/**
 * Adaptador del selector de estaciones: una fila con el nombre de cada estación.
 */
public final class StationAdapter extends ArrayAdapter<Station> {

    public StationAdapter(Context context, Station[] stations) {
        super(context, android.R.layout.simple_spinner_item, stations);
    }
}
