/*
 * Loads and saves the last searched station and the favorite stations in the private
 * "MainActivity" preferences, matching stored codes against the station catalog.
 */
package app.result;

import android.content.Context;
import android.content.SharedPreferences;

import app.schedule.ScheduleSource;
import app.station.Station;
import app.station.StationCatalog;

import java.util.Vector;

public final class StationPreferences {

    public final Vector<Station> favorites;

    public ScheduleSource filter = null;

    public final SharedPreferences preferences;

    public Station lastSearched = null;

    public StationPreferences(Context context) {
        Station[] stations = StationCatalog.loadStations();
        preferences = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);

        // When no code is stored, the default "18000" is looked up instead.
        lastSearched = Station.findByCode(stations, preferences.getString("ultimoBuscado", "18000"));

        favorites = new Vector<>();
        String favoriteCodes = preferences.getString("estacionesFavoritas", "");
        // Favorites are stored as one comma-separated code string. Empty storage skips the split,
        // and codes not found in the catalog are dropped.
        if (favoriteCodes.length() > 0) {
            for (String code : favoriteCodes.split(",")) {
                Station favorite = Station.findByCode(stations, code);
                if (favorite != null) {
                    favorites.add(favorite);
                }
            }
        }
    }

    public final void saveFavorites() {
        SharedPreferences.Editor editor = preferences.edit();
        if (favorites != null) {
            // Commas go only between codes, so favorites with codes 1 and 2 are written as "1,2".
            StringBuilder codes = new StringBuilder();
            for (Station station : favorites) {
                if (codes.length() > 0) {
                    codes.append(",");
                }
                codes.append(station.code);
            }
            editor.putString("estacionesFavoritas", codes.toString());
        }
        editor.apply();
    }

    /**
     * Memory and storage change together, and the argument must not be null, since its code is
     * read.
     */
    public final void setCurrentStation(Station newLastSearched) {
        lastSearched = newLastSearched;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ultimoBuscado", newLastSearched.code);
        editor.apply();
    }

}
