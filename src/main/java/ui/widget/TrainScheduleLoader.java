/*
 * Multipurpose adapter whose behaviour depends on the object held in source: it clears a form
 * confirmation's busy flag, builds form state, forwards overlay and ad events, or downloads and
 * parses a station's upcoming arrivals into a list adapter. Each method casts source to the one
 * type it needs, so a caller may only invoke the methods matching the object it supplied; any
 * other call fails with a ClassCastException. The int constructor gives an empty ArrayDeque
 * source, or for mode 5 a null one.
 */
package ui.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Pair;

import builder.FormBuilderConfig;
import app.net.HttpClient;
import app.provider.FormConfirmation;
import app.provider.FormData;
import app.result.DepartureAdapter;
import app.result.ErrorAdapter;
import app.result.ItemListAdapter;
import app.result.TrainInfo;
import app.schedule.ScheduleSource;
import app.state.StateStore;
import app.station.Station;

import client.ClientSettings;

import com.google.android.gms.internal.ads.AdEvent;
import com.google.android.gms.internal.ads.AdEventHandler;
import com.google.android.gms.internal.ads.AdEventListener;
import com.google.android.gms.internal.ads.AdFlags;
import com.google.android.gms.internal.ads.OverlayEvent;
import com.google.android.gms.internal.ads.ScheduleHelpers;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import overlay.OverlaySession;

public final class TrainScheduleLoader implements AdEventListener, StateStore.Factory, ScheduleSource {
    /**
     * Untyped and shared by every method; its runtime type decides which methods can be called.
     */
    public Object source;

    public TrainScheduleLoader(int mode) {
        // Any mode other than 5 gets an empty ArrayDeque; mode 5 leaves source null.
        if (mode != 5) {
            this.source = new ArrayDeque<>();
        }
    }

    @Override
    public final void close() {
        FormConfirmation confirmation = (FormConfirmation) this.source;
        // Clears the flag while holding the confirmation's own lock object, so the write happens
        // under the same monitor as any other code using that lock.
        synchronized (confirmation.lock) {
            confirmation.busy = false;
        }
    }

    @Override
    public final Object createState() {
        // Builds a new FormBuilderConfig from the FormData's data on each call.
        return new FormBuilderConfig(((FormData) this.source).data);
    }

    public final void onOverlayEvent(OverlayEvent event) {
        OverlaySession session = (OverlaySession) this.source;
        // A null or empty id never overwrites the stored one, and when the KEEP_OVERLAY_SESSION_ID
        // flag is true the stored id is kept even for a non-empty one.
        if (!TextUtils.isEmpty(event.sessionId()) && !((Boolean) ClientSettings.instance.flags.get(AdFlags.KEEP_OVERLAY_SESSION_ID)).booleanValue()) {
            session.sessionId = event.sessionId();
        }
        // Codes not listed send nothing, though the session id may already have been updated
        // above.
        switch (event.code()) {
            case 8152:
                session.sendEvent("onLMDOverlayOpened");
                break;
            case 8153:
                session.sendEvent("onLMDOverlayClicked");
                break;
            case 8155:
                session.sendEvent("onLMDOverlayClose");
                break;
            case 8157:
                // Resets all three session fields at once, undoing any id stored above for this
                // same event.
                session.sessionId = null;
                session.pendingData = null;
                session.shown = false;
                break;
            case 8160:
            case 8161:
            case 8162:
                // The three failure codes share one event name and differ only in the error
                // parameter, so code 8161 is sent as error=8161.
                HashMap<String, String> params = new HashMap<>();
                params.put("error", String.valueOf(event.code()));
                session.sendEventWithParams("onLMDOverlayFailedToOpen", params);
                break;
        }
    }

    /**
     * Wraps any source object; its type must match the methods the caller will invoke.
     */
    public TrainScheduleLoader(Object source) {
        this.source = source;
    }


    @Override
    public final void onEvent(AdEvent event) {
        ((AdEventHandler) this.source).handle(event);
    }

    @Override
    public final ItemListAdapter fetch(MainActivity act) {
        ConnectivityManager connectivityManager = (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active, connected network no request is made and the connection error adapter
        // is returned.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
            try {
                Vector<TrainInfo> sched = new Vector<>();
                // If the session lookup throws, the request is still sent with an empty auth value
                // and null cookies.
                String auth = "";
                String cookies = null;

                try {
                    // The pair's first element is used as the cookie argument and the second as
                    // the p_p_auth value.
                    Pair<String, String> session = ScheduleHelpers.adifSession();
                    cookies = session.first;
                    auth = session.second;
                } catch (Exception ignored) {
                }

                // Only the station code and the auth value vary in the query, and both are
                // appended as they are.
                String content = HttpClient.download(new URL("https://www.adif.es/w/18101-sol?p_p_id=servicios_estacion_ServiciosEstacionPortlet&p_p_lifecycle=2&p_p_resource_id=%2FconsultarHorario&_servicios_estacion_ServiciosEstacionPortlet_searchType=proximasLlegadas&_servicios_estacion_ServiciosEstacionPortlet_trafficType=cercanias&_servicios_estacion_ServiciosEstacionPortlet_numPage=0&_servicios_estacion_ServiciosEstacionPortlet_stationCode=" + ((Station)this.source).code + "&p_p_auth=" + auth), cookies, null);
                // A body that is not a JSON object, or one without a horarios array, ends in the
                // JSONException branch.
                JSONArray schedules = new JSONObject(content).getJSONArray("horarios");

                // Every entry must have all the fields read here; one missing field, or an
                // immediate value that is not a boolean, abandons the whole list with the format
                // error instead of skipping that entry.
                for(int i = 0; i < schedules.length(); ++i) {
                    JSONObject entry = schedules.getJSONObject(i);
                    String time = entry.getString("hora");
                    // The train name is shown through a string resource template, not raw.
                    String line = act.getString(R.string.plantilla_linea, entry.getString("tren"));
                    String trainId = entry.getString("trenDatosOp");
                    String origin = entry.getString("estacion");
                    String track = entry.getString("via");
                    boolean immediate = entry.getBoolean("immediate");
                    sched.add(new TrainInfo(time, line, trainId, origin, true, track, immediate));
                }

                // An empty array gets its own error and is the only error adapter built with false
                // as its last argument.
                if (sched.size() == 0) {
                    return new ErrorAdapter(act, act.getString(R.string.tipo_error_vacio), false);
                } else {
                    return new DepartureAdapter(act, sched);
                }
            } catch (IOException e) {
                return new ErrorAdapter(act, act.getString(R.string.tipo_error_carga), true);
            } catch (JSONException e) {
                return new ErrorAdapter(act, act.getString(R.string.tipo_error_formato), true);
            } catch (Exception e) {
                return new ErrorAdapter(act, act.getString(R.string.tipo_error_desconocido), true);
            }
        } else {
            return new ErrorAdapter(act, act.getString(R.string.tipo_error_conexion), true);
        }
    }

    @Override
    public final String getLabel() {
        // Unlike fetch, a source that is not a Station makes this throw instead of returning an
        // error adapter.
        return ((Station)this.source).name;
    }
}
