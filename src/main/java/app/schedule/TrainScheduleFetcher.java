/*
 * Builds a time-ordered list of trains for one station by querying a remote schedule service over
 * HTTP. fetchSchedule checks connectivity, obtains session ids, posts a plain-text call body, cuts
 * the response into per-train records and resolves their origin and destination against the local
 * station catalog. Valid trains go into a priority queue keyed by scheduled time; polling it
 * yields time order while consecutive repeats are dropped, and the result is wrapped in a
 * TrainAdapter. Every failure path returns an ErrorAdapter instead, and fetch repeats
 * fetchSchedule once when the first result is an error.
 */
package app.schedule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.internal.ads.ScheduleHelpers;

import app.net.HttpClient;
import app.result.ErrorAdapter;
import app.result.ItemListAdapter;
import app.result.TimeOfDay;
import app.result.TrainAdapter;
import app.result.TrainService;
import app.station.Station;
import app.station.StationCatalog;
import app.util.RenfeUtils;
import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.Vector;

/**
 * Fetches train punctuality info for a station from venta.renfe.com (infoPuntualidadTrenes).
 */
public final class TrainScheduleFetcher implements ScheduleSource {
    /**
     * Station being queried: its code goes into the request body, its name is the label, and it is
     * passed as the first argument of every TrainService built here.
     */
    public final Station station;

    /**
     * Pairs a parsed train with its scheduled timestamp in milliseconds so the priority queue can
     * order trains by departure time.
     */
    public static final class TimedTrain implements Comparable<TimedTrain> {
        public final TrainService train;

        public final long time;

        @Override
        public final int compareTo(TimedTrain other) {
            // The sign of the time difference decides the order, so earlier trains come first; for
            // example 60000 against 120000 gives -60000. Equal times fall back to the train's own
            // comparison.
            int result = (int) (time - other.time);

            if (result == 0) {
                return train.compareTo(other.train);
            }

            return result;
        }

        public TimedTrain(TrainService train, long time) {
            this.train = train;
            this.time = time;
        }
    }

    public final ItemListAdapter fetchSchedule(MainActivity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing active network or one that is not connected fails fast with the connection
        // error, before any session request is made.
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected())
            return new ErrorAdapter(context, context.getString(R.string.tipo_error_conexion), true);

        String sessionId;
        String scriptSessionId;
        String cookie;

        try {
            // Session ids must be obtained before the call body is built, since both are embedded
            // in it and the first also forms the cookie. An IOException here maps to the load
            // error; any other exception maps to the cookie error.
            Pair<String,String> sessionData = RenfeUtils.getSessionIds();

            sessionId = sessionData.first;
            scriptSessionId = sessionData.second;
            cookie =
                    "JSESSIONID="+sessionId
                    ;
        }
        catch (IOException e) {
            return new ErrorAdapter(context, context.getString(R.string.tipo_error_carga), true);
        }
        catch (Exception e) {
            return new ErrorAdapter(context, context.getString(R.string.tipo_error_cookie), true);
        }

        try {
            Random random = new Random();

            // random.nextInt(900)+100 yields 100 to 999, so each random suffix appended below is
            // always exactly three digits.
            String msg =
                    "callCount=1\r\n" +
                    "page=/vol/infoPuntualidadTrenes.do\r\n" +
                    "httpSessionId="
                        +sessionId+"\r\n"+
                    "scriptSessionId="
                        +scriptSessionId+(random.nextInt(900)+100)+"\r\n"+
                    "c0-scriptName=infoPuntualidadTrenesSvcAjax\r\n" +
                    "c0-methodName=getInfoPuntualidadTrenes\r\n" +
                    "c0-id=0\r\n" +
                    "c0-e1=string:"+station.code+"\r\n" +
                    "c0-e2=string:X7090"+(random.nextInt(900)+100)+"\r\n" +
                    "c0-param0=Object_Object:{cdgoEstacion:reference:c0-e1, terminal:reference:c0-e2}\r\n" +
                    "batchId=1\r\n" +
                    "instanceId=1\r\n" +
                    "windowName=\r\n"
                    ;


            String data = HttpClient.download(
                        new URL(
                            "https://venta.renfe.com/vol/dwr/call/plaincall/infoPuntualidadTrenesSvcAjax.getInfoPuntualidadTrenes.dwr"
                        ),
                        cookie,
                        msg
                    );

            PriorityQueue<TimedTrain> orderedTrains = new PriorityQueue<TimedTrain>(); //Already ordered by time with our custom comparable
            Vector<TrainService> trains;

            // Loaded once per fetch and reused for every origin and destination lookup in the
            // loop.
            Station[] stationCache = StationCatalog.loadStations();

            // Turns every record separator into a newline so each piece holds one train. For
            // example "a puntualidad:b},{c}]" becomes "a \nb\nc\n", which splits into "a ", "b"
            // and "c" because split drops the trailing empty piece.
            String[] trainData = data.replace("puntualidad:", "\n").replace("},{", "\n").replace("}]", "\n").split("\n");

            for (String trainInfo : trainData) {
                // Each extracted field is null when its marker is absent or extraction throws, and
                // later checks depend on that null.
                String cdgoEstacionDestino = extractValue(trainInfo, "cdgoEstacionDestino:\"", "\"", null);
                String cdgoEstacionOrigen = extractValue(trainInfo, "cdgoEstacionOrigen:\"", "\"", null);
                String idTren = extractValue(trainInfo, "cdgoTrenVenta:\"", "\"", null);
                String descEstacionDestino = extractValue(trainInfo, "descEstacionDestino:\"", "\"", null);
                Station destino = null;
                // A destination name is chosen in this order: the catalog station's name, then the
                // formatted description from the record, then the raw code. A code of 37700 is
                // rewritten to 37300 before the lookup, the same as for the origin below.
                if (cdgoEstacionDestino != null) {
                    if (cdgoEstacionDestino.equals("37700")) {
                        cdgoEstacionDestino = "37300";
                    }
                    destino = Station.findByCode(stationCache, cdgoEstacionDestino);
                    if (destino != null) {
                        descEstacionDestino = destino.name;
                    } else if (descEstacionDestino != null) {
                        descEstacionDestino = RenfeUtils.formatName(descEstacionDestino);
                    } else {
                        descEstacionDestino = cdgoEstacionDestino;
                    }
                    // Codes absent from the catalog still get a Station built from the code and
                    // the resolved name, so destino is non-null whenever a code was found.
                    if (destino == null) {
                        destino = new Station(cdgoEstacionDestino, descEstacionDestino);
                    }
                }

                String descEstacionOrigen = extractValue(trainInfo, "descEstacionOrigen:\"", "\"", null);
                Station origen = null;
                if (cdgoEstacionOrigen != null) {
                    if (cdgoEstacionOrigen.equals("37700")) {
                        cdgoEstacionOrigen = "37300";
                    }
                    origen = Station.findByCode(stationCache, cdgoEstacionOrigen);
                    if (origen != null) {
                        descEstacionOrigen = origen.name;
                    } else if (descEstacionOrigen != null) {
                        descEstacionOrigen = RenfeUtils.formatName(descEstacionOrigen);
                    } else {
                        descEstacionOrigen = cdgoEstacionOrigen;
                    }
                    if (origen == null) {
                        origen = new Station(cdgoEstacionOrigen, descEstacionOrigen);
                    }
                }

                String descTrenVenta = extractValue(trainInfo, "descTrenVenta:\"", "\"", null);

                int retraso;

                try {
                    // 999 serves as the unknown-delay marker, used both when the field is missing
                    // and when it does not parse as an integer.
                    retraso = Integer.parseInt(extractValue(trainInfo, "retraso:", ";", "999"));
                }
                catch (Exception e) {
                    retraso = 999;
                }

                long horaProg = 0l;

                try {
                    // The value inside new Date(...) is read as epoch milliseconds; 0 remains the
                    // missing marker when the field is absent or unparsable.
                    horaProg = Long.parseLong(extractValue(trainInfo, "horaProg:new Date(", ")", "0"));
                }
                catch (Exception e) {}

                TimeOfDay tiempoProgramado = null;

                if (horaProg != 0l) {
                    // The calendar from nowInSpain is re-pointed at the timestamp, so hour and
                    // minute are read in that calendar's time zone.
                    Calendar cal = ScheduleHelpers.nowInSpain();
                    cal.setTimeInMillis(horaProg);
                    tiempoProgramado = new TimeOfDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                }

                long horaReal = 0l;

                try {
                    horaReal = Long.parseLong(extractValue(trainInfo, "horaReal:new Date(", ")", "0"));
                }
                catch (Exception e) {}

                TimeOfDay tiempoReal = null;
                boolean passed = false;

                // The real time is kept only with a known delay and a horaReal. passed is true when
                // that time is before now.
                if (retraso != 999 && horaReal != 0l) {
                    Calendar cal = ScheduleHelpers.nowInSpain();
                    cal.setTimeInMillis(horaReal);
                    tiempoReal = new TimeOfDay(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

                    passed = cal.before(ScheduleHelpers.nowInSpain());
                }

                // Records lacking a scheduled time, a train id or a train description are
                // discarded, which also drops the fragments before the first record and after the
                // last.
                if (tiempoProgramado != null && idTren != null && descTrenVenta != null) {
                    if (descEstacionDestino != null) {
                        boolean add = true;

                        // Make sure we don't have two identical trains (unicamente con destino)

                        for (TimedTrain cmp : orderedTrains) {
                            TrainService cmpTrain = cmp.train;

                            // An already queued train with the same id that has an origin but no
                            // destination is completed in place rather than queued again.
                            // Iteration over the queue here is in no particular order.
                            if (cmpTrain.trainId.equals(idTren) && cmpTrain.origin != null && cmpTrain.destination == null) {
                                // Ya existe: añadir el campo destino
                                cmpTrain.destination = destino;
                                add = false;
                                break;
                            }
                        }

                        if (add) {
                            orderedTrains.add(new TimedTrain(new TrainService(station, tiempoReal, tiempoProgramado, retraso, idTren, descTrenVenta, origen, destino, passed), horaProg));
                        }
                    }
                    else {
                        //Add the train
                        orderedTrains.add(new TimedTrain(new TrainService(station, tiempoReal, tiempoProgramado, retraso, idTren, descTrenVenta, origen, destino, passed), horaProg));
                    }
                }
            }

            //Translate ordered trains to a list (order is kept) and remove duplicates
            trains = new Vector<TrainService>(orderedTrains.size());

            // The key joins id, origin name and destination name with "-" for a missing station,
            // for example "123A-". Only a key equal to the one just before it in poll order is
            // skipped.
            String lastDestination = null;

            while (!orderedTrains.isEmpty()) {
                TrainService svc = orderedTrains.poll().train;

                String trainDestination = svc.trainId + (svc.origin != null ? svc.origin.name : "-") + (svc.destination != null ? svc.destination.name : "-");

                if (!trainDestination.equals(lastDestination)) {
                    trains.add(svc);
                    lastDestination = trainDestination;
                }
            }

            // An empty list is an error only when the response contains ExcepcionVOL; its message
            // field is unescaped and appended to the returned-error text. Otherwise the
            // empty-result adapter is returned with a false flag.
            if (trains.size() == 0) {
                String error = null;

                if (data.contains("ExcepcionVOL"))
                    error = context.getString(R.string.tipo_error_devuelto)+" "+RenfeUtils.unescape(extractValue(data, "message:\"", "\"", null));

                if (error != null)
                    return new ErrorAdapter(context, error, true);
                else
                    return new ErrorAdapter(context, context.getString(R.string.tipo_error_vacio), false);
            }
            else {
                return new TrainAdapter(context, trains);
            }
        } catch (IOException e) {
            return new ErrorAdapter(context, context.getString(R.string.tipo_error_carga), true);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return new ErrorAdapter(context, context.getString(R.string.tipo_error_formato), true);
        }
        catch (Exception e) {
            // Any other exception is logged with its stack trace before the unknown-error adapter
            // is returned.
            Log.e(TrainScheduleFetcher.class.getCanonicalName(), e.getMessage(), e);
            return new ErrorAdapter(context, context.getString(R.string.tipo_error_desconocido), true);
        }
    }

    public final String extractValue(String trainInfo, String sBegin, String sEnd, String sDefault) {
        try {
            // Takes the text after the first sBegin and cuts it at the following sEnd, then trims
            // it. Any exception along the way, such as a missing marker, returns sDefault instead.
            return RenfeUtils.split(RenfeUtils.split(trainInfo, sBegin).get(1), sEnd).get(0).trim();
        } catch (Exception e) {
            return sDefault;
        }
    }

    public TrainScheduleFetcher(Station station) {
        super();
        this.station = station;
    }

    @Override
    public final ItemListAdapter fetch(MainActivity ctx) {
        // An ErrorAdapter result triggers exactly one more attempt, and the second result is
        // returned whatever it is.
        ItemListAdapter adapter = fetchSchedule(ctx);

        if (adapter instanceof ErrorAdapter)
            adapter = fetchSchedule(ctx);

        return adapter;
    }

    @Override
    public final String getLabel() {
        // The label shown for this source is the queried station's name.
        return station.name;
    }
}
