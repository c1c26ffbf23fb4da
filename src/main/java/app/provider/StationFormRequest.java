/*
 * Fetches the next long and medium distance trains of one Adif station and turns them into a list
 * adapter. The instance method always asks for arrivals, while the static method, which
 * ScreenEvent also uses for departures, takes the search type. A fetch checks the network, tries
 * to open an Adif session for cookies and a p_p_auth token, downloads the schedule as JSON and
 * maps each entry to a TrainInfo. Every failure ends as an ErrorAdapter rather than an exception.
 */
package app.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import com.google.android.gms.internal.ads.ScheduleHelpers;

import app.net.HttpClient;
import app.result.DepartureAdapter;
import app.result.ErrorAdapter;
import app.result.ItemListAdapter;
import app.result.TrainInfo;
import app.schedule.ScheduleSource;
import app.station.Station;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Llegadas de larga y media distancia de Adif a una estación.
 */
public final class StationFormRequest implements ScheduleSource {
    /**
     * This station supplies the code sent in the query and the name used as the label.
     */
    public final Station station;

    public StationFormRequest(Station station) {
        this.station = station;
    }

    @Override
    public final ItemListAdapter fetch(MainActivity activity) {
        return fetch(activity, station, "proximasLlegadas");
    }

    @Override
    public final String getLabel() {
        return station.name;
    }

    /**
     * Adif's next long and medium distance trains of a station, in the direction that searchType
     * names (proximasSalidas or proximasLlegadas). Failures give an ErrorAdapter, as the other Adif
     * sources do.
     */
    public static ItemListAdapter fetch(MainActivity activity, Station station, String searchType) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network, or it is not connected, the connection error is
        // returned before any request. The last argument true offers a retry, as the "Reintentar"
        // in the tests shows.
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return new ErrorAdapter(activity, activity.getString(R.string.tipo_error_conexion), true);
        }
        try {
            String cookies = null;
            String auth = "";
            // Any session failure is swallowed. cookies stays null, so no Cookie header is sent,
            // and auth stays empty, so the URL ends in "p_p_auth=" with nothing after it.
            try {
                final Pair<String, String> session = ScheduleHelpers.adifSession();
                cookies = session.first;
                auth = session.second;
            } catch (Exception ignored) {
                // the request goes without a session
            }
            // searchType and the station code go into the query unencoded. trafficType avldmd and
            // numPage 0 are fixed, so only the first page of results is read.
            final String content = HttpClient.download(new URL("https://www.adif.es/w/18101-sol?p_p_id=servicios_estacion_ServiciosEstacionPortlet&p_p_lifecycle=2&p_p_resource_id=%2FconsultarHorario&_servicios_estacion_ServiciosEstacionPortlet_searchType=" + searchType + "&_servicios_estacion_ServiciosEstacionPortlet_trafficType=avldmd&_servicios_estacion_ServiciosEstacionPortlet_numPage=0&_servicios_estacion_ServiciosEstacionPortlet_stationCode=" + station.code + "&p_p_auth=" + auth), cookies, null);
            // The reply must be an object with a horarios array. A missing key or non-JSON text
            // raises JSONException, which gives the format error.
            final JSONArray schedules = new JSONObject(content).getJSONArray("horarios");
            final Vector<TrainInfo> trains = new Vector<>();
            for (int i = 0; i < schedules.length(); i++) {
                final JSONObject entry = schedules.getJSONObject(i);
                // Each entry needs hora, tren, trenDatosOp, estacion, via and immediate, or
                // JSONException is raised. tren goes through the plantilla_linea template. origin
                // is true only for arrivals, so estacion reads as where the train comes from.
                // immediate becomes the highlight flag.
                trains.add(new TrainInfo(entry.getString("hora"), activity.getString(R.string.plantilla_linea, entry.getString("tren")),
                        entry.getString("trenDatosOp"), entry.getString("estacion"), searchType.equals("proximasLlegadas"),
                        entry.getString("via"), entry.getBoolean("immediate")));
            }
            // An empty array gives the no-trains message with false, so no retry is offered.
            if (trains.size() == 0) {
                return new ErrorAdapter(activity, activity.getString(R.string.tipo_error_vacio), false);
            }
            return new DepartureAdapter(activity, trains);
        } catch (IOException e) {
            return new ErrorAdapter(activity, activity.getString(R.string.tipo_error_carga), true);
        } catch (JSONException e) {
            return new ErrorAdapter(activity, activity.getString(R.string.tipo_error_formato), true);
        } catch (Exception e) {
            return new ErrorAdapter(activity, activity.getString(R.string.tipo_error_desconocido), true);
        }
    }
}
