/*
 * Fetches the stop-by-stop punctuality of one train between an origin and a destination from a DWR
 * endpoint. It parses the text reply into TrainEntry rows and returns them in a StopAdapter
 * ordered by scheduled time, or returns an ErrorAdapter. fetch calls loadRenfe and retries once if
 * the first result is an error. loadRenfe gets session ids, builds a plain-text call body and
 * downloads the reply. It then splits the reply into records and merges records that share a stop
 * code into one entry. QueuedTrain gives the priority-queue order, and a hashtable keyed by stop
 * code finds the earlier entry to merge with.
 */
package app.schedule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import com.google.android.gms.internal.ads.ScheduleHelpers;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.Vector;

import app.util.RenfeUtils;
import app.result.ErrorAdapter;
import app.result.StopAdapter;
import app.result.TimeOfDay;
import app.result.TrainEntry;
import app.result.ItemListAdapter;
import app.station.Station;
import app.station.StationCatalog;

import app.net.HttpClient;

public final class RenfeScheduleSource implements ScheduleSource {
    public final String trainCode;
    public final String trainName;
    public final String originCode;
    public final String destinationCode;

    public RenfeScheduleSource(String trainCode, String trainName, String originCode, String destinationCode) {
        this.trainCode = trainCode;
        this.trainName = trainName;
        this.originCode = originCode;
        this.destinationCode = destinationCode;
    }

    /**
     * Takes element 1 of the source split on startSearch, then element 0 of that piece split on
     * endSearch, trimmed. Any exception from the splits or the index lookups returns defResult
     * instead, so callers pass the value they want when the text is missing.
     */
    public final String extractBetween(String source, String startSearch, String endSearch, String defResult) {
        try {
            String sup = RenfeUtils.split(source, startSearch).get(1);
            return RenfeUtils.split(sup, endSearch).get(0).trim();
        } catch (Exception e) {
            return defResult;
        }
    }

    public final ItemListAdapter loadRenfe(MainActivity timetable) {
        ConnectivityManager connectivityManager = (ConnectivityManager) timetable.getSystemService(Context.CONNECTIVITY_SERVICE);

        if ((connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isConnected())) {

            String JSESSIONID;

            String dwrSessionID;

            String cookie;

            try {
                // A session failure stops the load early: an IOException maps to the load error
                // and any other exception maps to the cookie error.
                Pair<String, String> sessionID = RenfeUtils.getSessionIds();
                JSESSIONID = sessionID.first;
                dwrSessionID = sessionID.second;
                cookie = "JSESSIONID=" + JSESSIONID;
            } catch (IOException e) {
                return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_carga), true);
            } catch (Exception e) {
                return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_cookie), true);
            }

            try {
                Random random = new Random();
                // nextInt(900) + 100 gives 100 to 999, so each random suffix always has exactly
                // three digits.
                int random3dig1 = random.nextInt(900) + 100;
                int random3dig2 = random.nextInt(900) + 100;

                URL url = new URL("https://venta.renfe.com/vol/dwr/call/plaincall/infoPuntualidadTrenesSvcAjax.getInfoPuntualidadTrenes.dwr");

                // Each body line ends in CRLF. c0-e1 to c0-e3 carry the train, origin and
                // destination codes, and c0-param0 references them by name to form the single call
                // argument.
                StringBuilder sb = new StringBuilder();
                sb.append("callCount=1\r\n");
                sb.append("page=/vol/infoPuntualidadTrenes.do\r\n");
                sb.append("httpSessionId=").append(JSESSIONID).append("\r\n");
                sb.append("scriptSessionId=").append(dwrSessionID).append(random3dig1).append("\r\n");
                sb.append("c0-scriptName=infoPuntualidadTrenesSvcAjax\r\n");
                sb.append("c0-methodName=getInfoPuntualidadTrenes\r\n");
                sb.append("c0-id=0\r\n");
                sb.append("c0-e1=string:").append(trainCode).append("\r\n");
                sb.append("c0-e2=string:").append(originCode).append("\r\n");
                sb.append("c0-e3=string:").append(destinationCode).append("\r\n");
                sb.append("c0-e4=string:X7090").append(random3dig2).append("\r\n");
                sb.append("c0-param0=Object_Object:{cdgoTren:reference:c0-e1, estacionOrigen:reference:c0-e2, estacionDestino:reference:c0-e3, terminal:reference:c0-e4}\r\n");
                sb.append("batchId=1\r\n");
                sb.append("instanceId=1\r\n");
                sb.append("windowName=\r\n");

                String content = sb.toString();

                String reply = HttpClient.download(url, cookie, content);

                //process reply
                PriorityQueue<QueuedTrain> sortedTrains = new PriorityQueue<>();
                Hashtable<String, QueuedTrain> hashtable = new Hashtable<>();
                Station[] stations = StationCatalog.loadStations();

                // These replacements turn each "puntualidad:" marker, each "},{" object boundary
                // and the closing "}]" into newlines, so each stop record lands on its own line.
                String lines = reply.replace("puntualidad:", "\n");
                lines = lines.replace("},{", "\n");
                lines = lines.replace("}]", "\n");
                String[] records = lines.split("\n");
                for (String record : records) {
                    String trainStopCode = extractBetween(record, "cdgoEstacionPaso:\"", "\"", null);
                    String trainStopName = extractBetween(record, "descEstacionPaso:\"", "\"", null);

                    // A record without a stop code leaves stop null and adds no entry. An unknown
                    // code still gets an entry, through a new Station named by the formatted reply
                    // name or else by the code itself.
                    Station stop = null;
                    if (trainStopCode != null) {
                        if (trainStopCode.equals("37700")) {
                            trainStopCode = "37300";
                        }
                        stop = Station.findByCode(stations, trainStopCode);

                        String stopName = stop != null ? stop.name : (trainStopName != null ? RenfeUtils.formatName(trainStopName) : trainStopCode);
                        if (stop == null) {
                            stop = new Station(trainStopCode, stopName);
                        }
                    }

                    // 999 marks an unknown delay; it stays when the field is missing or unparsable
                    // and is also passed to TrainEntry for the slots that have no delay.
                    int delay = 999;
                    try {
                        delay = Integer.parseInt(extractBetween(record, "retraso:", ";", String.valueOf(delay)));
                    } catch (Exception ex) {
                        //ignored
                    }

                    // A value of 0 means no scheduled time was found, and timeProg then stays
                    // null.
                    long millProg = 0;
                    try {
                        millProg = Long.parseLong(extractBetween(record, "horaProg:new Date(", ")", String.valueOf(millProg)));
                    } catch (Exception ex) {
                        //ignored
                    }
                    TimeOfDay timeProg = null;
                    if (millProg != 0) {
                        // The hour and minute come from the calendar returned by nowInSpain, so
                        // they follow that calendar's time zone rather than the device default.
                        Calendar calendar = ScheduleHelpers.nowInSpain();
                        calendar.setTimeInMillis(millProg);
                        timeProg = new TimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                    }

                    long millReal = 0;
                    try {
                        millReal = Long.parseLong(extractBetween(record, "horaReal:new Date(", ")", String.valueOf(millReal)));
                    } catch (Exception ex) {
                        //ignored
                    }

                    TimeOfDay timeReal = null;
                    boolean passed = false;
                    // A real time is set only when both the delay and the real time were parsed.
                    // passed is true when that time lies before now.
                    if (delay != 999 && millReal != 0) {
                        Calendar calendar = ScheduleHelpers.nowInSpain();
                        calendar.setTimeInMillis(millReal);
                        timeReal = new TimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        passed = calendar.before(ScheduleHelpers.nowInSpain());
                    }

                    //entry for stop, merged with an earlier one for the same stop
                    if (stop != null) {
                        // A first sighting fills the arrival slots with this record's real time,
                        // scheduled time and delay, and leaves the second set null with delay 999.
                        TrainEntry schedule = new TrainEntry(stop, timeReal, timeProg, delay, null, null, 999, passed);

                        // On a repeat sighting, the earlier entry's arrival values stay in the
                        // arrival slots and this record's values fill the second set. The earlier
                        // sort time is reused, so the stop keeps its first position. Example: a
                        // third record for the same stop still keeps the first record's arrival
                        // and replaces the second record's values. The passed flag always comes
                        // from the latest record.
                        if (hashtable.containsKey(stop.code)) {
                            QueuedTrain oldSchedule = hashtable.get(stop.code);
                            millProg = oldSchedule.sortTime;
                            schedule = new TrainEntry(stop, oldSchedule.schedule.actualArrival, oldSchedule.schedule.scheduledArrival, oldSchedule.schedule.arrivalDelayMinutes, timeReal, timeProg, delay, passed);

                            // QueuedTrain does not override equals, so removal is by identity;
                            // this works because the hashtable holds the very object that was
                            // queued.
                            sortedTrains.remove(oldSchedule);
                        }

                        QueuedTrain queuedTrain = new QueuedTrain(schedule, millProg);
                        sortedTrains.add(queuedTrain);
                        hashtable.put(stop.code, queuedTrain);
                    }
                }

                Vector<TrainEntry> times = new Vector<>(sortedTrains.size());
                // Polling drains the queue in compareTo order, so entries with no scheduled time
                // come first, followed by the rest in ascending scheduled time.
                while (!sortedTrains.isEmpty()) {
                    times.add(sortedTrains.poll().schedule);
                }

                if (times.size() == 0) {
                    //Detectar error en la descarga
                    String errorDesc = null;
                    // An empty result whose reply contains "ExcepcionVOL" is reported with the
                    // server's unescaped message after the resource prefix. Otherwise it is
                    // reported as an empty schedule with false.
                    if (reply.contains("ExcepcionVOL")) {
                        String sub = extractBetween(reply, "message:\"", "\"", null);
                        errorDesc = timetable.getString(R.string.tipo_error_devuelto) + " " + RenfeUtils.unescape(sub);
                    }

                    //Si hay error descrito, utilizarlo
                    if (errorDesc != null) {
                        return new ErrorAdapter(timetable, errorDesc, true);
                    } else {
                        return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_vacio), false);
                    }
                }
                return new StopAdapter(timetable, times);
            } catch (IOException e) {
                //Manejar errores si no se puede conectar
                return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_carga), true);
            } catch (ArrayIndexOutOfBoundsException ex) {
                // Parsing failures that surface as ArrayIndexOutOfBoundsException are reported as
                // a format error rather than an unknown one.
                return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_formato), true);
            } catch (Exception ex) {
                //Otro error desconocido
                return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_desconocido), true);
            }
        } else {
            //Si no se encuentra una red, mostrar error
            return new ErrorAdapter(timetable, timetable.getString(R.string.tipo_error_conexion), true);
        }
    }

    @Override
    public ItemListAdapter fetch(MainActivity timetable) {
        // Only one retry: the second result is returned whether it succeeded or not.
        ItemListAdapter result = loadRenfe(timetable);
        //simple retry in case of error
        if (result instanceof ErrorAdapter) {
            result = loadRenfe(timetable);
        }
        return result;
    }

    @Override
    public String getLabel() {
        // Because trainCode is a String, the + joins left to right as text, so the char adds a
        // space instead of being summed as a number, giving "code name".
        return trainCode + ' ' + trainName;
    }

    public static final class QueuedTrain implements Comparable<QueuedTrain> {

        public final TrainEntry schedule;
        public final long sortTime;

        public QueuedTrain(TrainEntry schedule, long sortTime) {
            this.schedule = schedule;
            this.sortTime = sortTime;
        }

        @Override
        public final int compareTo(QueuedTrain other) {
            // A zero sortTime, meaning no scheduled time, sorts before any positive one; otherwise
            // the difference decides. Example: 0 against 1000 gives -1, 2000 against 1000 gives
            // 1000, and two zeros compare equal.
            return this.sortTime == 0 && other.sortTime > 0 ? -1
                    : this.sortTime > 0 && other.sortTime == 0 ? 1
                    : (int) (this.sortTime - other.sortTime);
        }
    }
}
