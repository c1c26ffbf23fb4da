/*
 * Fetches the next suburban departures for one station from a web endpoint and turns them into a
 * list adapter. A departure list, an empty-result error or a failure error comes back, so the
 * caller always gets an adapter and never an exception. The same target field is cast to Station
 * in fetch and getLabel, and to ConsentCallbacks.ConsentListener in onDismiss. Each caller must
 * therefore pass an object of the type that its use needs.
 */
package app.schedule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import com.google.android.gms.internal.ads.FormError;
import com.google.android.gms.internal.ads.ScheduleHelpers;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import app.result.ItemListAdapter;
import app.result.DepartureAdapter;
import app.result.ErrorAdapter;
import app.result.TrainInfo;
import app.station.Station;

import consent.ConsentCallbacks;
import consent.ConsentDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.HttpClient;

public final class AdifScheduleSource implements ScheduleSource, ConsentDialog.DismissListener {
    public final Object target;
    public AdifScheduleSource(Object target) {
        this.target = target;
    }
    /**
     * The form error is ignored; only the fact of dismissal is forwarded to the listener.
     */
    @Override
    public final void onDismiss(FormError formError) {
        ((ConsentCallbacks.ConsentListener) target).onFormDismissed();
    }
    @Override
    public final ItemListAdapter fetch(MainActivity timetable) {
        ConnectivityManager connectivityManager = (ConnectivityManager) timetable.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active connected network, the connection error is returned without any request
        // being attempted.
        if ((connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isConnected())) {

            String horarios = null;

            Vector<TrainInfo> departures;
            // Starts empty so that the p_p_auth query parameter is still present, with no value,
            // when the session lookup fails.
            String auth = "";

            String cookies = null;

            try {
                departures = new Vector<>();
                // if no session can be obtained the request is sent without it
                try {
                    Pair<String, String> session = ScheduleHelpers.adifSession();
                    cookies = session.first;
                    auth = session.second;
                } catch (Exception ignored) {
                    // continue without a session
                }
            	URL horariosURL = new URL("https://www.adif.es/w/18101-sol?p_p_id=servicios_estacion_ServiciosEstacionPortlet&p_p_lifecycle=2&p_p_resource_id=%2FconsultarHorario&_servicios_estacion_ServiciosEstacionPortlet_searchType=proximasSalidas&_servicios_estacion_ServiciosEstacionPortlet_trafficType=cercanias&_servicios_estacion_ServiciosEstacionPortlet_numPage=0&_servicios_estacion_ServiciosEstacionPortlet_stationCode=" + ((Station) this.target).code + "&p_p_auth=" + auth);
                // cookies is still null here if getting the session failed.
                horarios = HttpClient.download(horariosURL, cookies, null);
                JSONObject horariosJSON = new JSONObject(horarios);
                JSONArray horariosJA = horariosJSON.getJSONArray("horarios");
                // org.json's getString and getBoolean throw JSONException on a missing key, so one
                // incomplete entry ends the whole fetch with the format error rather than being
                // skipped.
                for (int i = 0; i < horariosJA.length(); i++) {
                    JSONObject horario = horariosJA.getJSONObject(i);
                    String horaSalida = horario.getString("hora");
                    // The line label is built from a string resource template filled with the
                    // entry's "tren" value.
                    String train = timetable.getString(R.string.plantilla_linea, horario.getString("tren"));
                    String trainCode = horario.getString("trenDatosOp");
                    String estacion = horario.getString("estacion");
                    String via = horario.getString("via");
                    boolean inmediato = horario.getBoolean("immediate");
                    departures.add(new TrainInfo(horaSalida, train, trainCode, estacion, false, via, inmediato));
                }
                // An empty list passes false to ErrorAdapter, while every failure case below
                // passes true.
                if (departures.size() == 0) {
                    return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_vacio), false);
                } else {
                    return new DepartureAdapter(timetable, departures);
                }
            } catch (IOException e) {
                // Catch order matters: network errors, then JSON errors, then anything else each
                // map to their own message.
                return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_carga), true);
            } catch (JSONException e) {
                return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_formato), true);
            } catch (Exception e) {
                return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_desconocido), true);
            }
        } else {
            return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_conexion), true);
        }
    }
    @Override
    public final String getLabel() {
        return ((Station) this.target).name;
    }
}
