// Stand-in for Renfe's punctuality server (DWR) and Adif's station timetable portlet: a loopback HTTP
// server that answers the app's requests from a timetable data file.
package timetable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class TimetableServer {
    public static final ZoneId MADRID = ZoneId.of("Europe/Madrid");
    public static final String PORTLET = "_servicios_estacion_ServiciosEstacionPortlet_";

    public static final class Train {
        public final String number;
        public final String type;
        public final String traffic;
        public final String line;
        public final List<Stop> stops = new ArrayList<>();

        public Train(String number, String type, String traffic, String line) {
            this.number = number;
            this.type = type;
            this.traffic = traffic;
            this.line = line;
        }
    }

    public static final class Stop {
        public final Train train;
        public final String code;
        // Minutes of the day, -1 when the train doesn't arrive or doesn't depart here.
        public final int arrival;
        public final int departure;
        public final int delay;
        public final boolean cancelled;
        public final String platform;
        public final boolean immediate;
        public final String name;

        public Stop(Train train, String[] f) {
            this.train = train;
            code = f[1];
            arrival = minutes(f[2]);
            departure = minutes(f[3]);
            cancelled = f[4].equals("X");
            delay = cancelled ? 0 : Integer.parseInt(f[4]);
            platform = f[5].equals("-") ? "" : f[5];
            immediate = f[6].equals("1");
            name = f[7];
        }

        public int time() {
            return departure >= 0 ? departure : arrival;
        }
    }

    public final HttpServer server;
    public final Map<String, String> stations = new HashMap<>();
    public final List<Train> trains = new ArrayList<>();
    // JSESSIONID → the script session id issued for it ("" until generateId).
    public final Map<String, String> renfeSessions = new HashMap<>();
    // JSESSIONID → the p_p_auth token of its station page.
    public final Map<String, String> adifSessions = new HashMap<>();
    public final Random random = new Random();

    private TimetableServer(Path data) throws IOException {
        Train train = null;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\s+", line.startsWith("stop ") ? 8 : line.startsWith("station ") ? 3 : 5);
            if (f[0].equals("station")) {
                stations.putIfAbsent(f[1], f[2]);
            } else if (f[0].equals("train")) {
                train = new Train(f[1], f[2], f[3], f[4]);
                trains.add(train);
            } else {
                Stop stop = new Stop(train, f);
                train.stops.add(stop);
                stations.putIfAbsent(stop.code, stop.name);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static TimetableServer start(Path data) throws IOException {
        return new TimetableServer(data != null ? data : Path.of("stubs/server/timetable.txt"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String session = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            if (cookie.trim().startsWith("JSESSIONID="))
                session = cookie.trim().substring("JSESSIONID=".length());
        }

        if (path.equals("/vol/infoPuntualidadTrenes.do")) {
            String id = newId(32);
            renfeSessions.put(id, "");
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/vol");
            reply(ex, 200, "text/html", "<html><body><h1>Puntualidad de trenes</h1></body></html>");
        } else if (path.equals("/vol/dwr/call/plaincall/__System.generateId.dwr")) {
            if (session == null || !renfeSessions.containsKey(session)) {
                reply(ex, 200, "text/javascript", dwrException("0", "java.lang.SecurityException", "Sesión HTTP no válida"));
            } else {
                String id = newId(27);
                renfeSessions.put(session, id);
                reply(ex, 200, "text/javascript", "//#DWR-INSERT\n//#DWR-REPLY\ndwr.engine.remote.handleCallback(\"0\",\"0\",\"" + id + "\");\n");
            }
        } else if (path.equals("/vol/dwr/call/plaincall/infoPuntualidadTrenesSvcAjax.getInfoPuntualidadTrenes.dwr")) {
            reply(ex, 200, "text/javascript", renfe(session, params(body, "\n")));
        } else if (path.equals("/w/18101-sol") && query == null) {
            String id = newId(32);
            String token = newId(8);
            adifSessions.put(id, token);
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
            ex.getResponseHeaders().add("Set-Cookie", "GUEST_LANGUAGE_ID=es_ES; Path=/");
            reply(ex, 200, "text/html", "<html><body><a href=\"/w/18101-sol?p_p_id=servicios_estacion_ServiciosEstacionPortlet"
                    + "&amp;p_p_lifecycle=2&amp;p_p_resource_id=%2FconsultarHorario&amp;p_p_auth=" + token + "\">Horarios</a></body></html>");
        } else if (path.equals("/w/18101-sol")) {
            Map<String, String> q = params(query, "&");
            if (session == null || !q.containsKey("p_p_auth") || !q.get("p_p_auth").equals(adifSessions.get(session)))
                reply(ex, 403, "text/html", "<html><body>Forbidden</body></html>");
            else
                reply(ex, 200, "application/json", adif(q));
        } else {
            reply(ex, 404, "text/plain", "Not found");
        }
    }

    /** The DWR reply of getInfoPuntualidadTrenes: a station's trains or a train's stops. */
    public String renfe(String session, Map<String, String> p) {
        String batch = p.getOrDefault("batchId", "0");
        String script = session == null ? null : renfeSessions.get(session);
        String sent = p.getOrDefault("scriptSessionId", "");
        if (script == null || script.isEmpty() || !session.equals(p.get("httpSessionId"))
                || sent.length() != script.length() + 3 || !sent.startsWith(script) || !sent.substring(script.length()).matches("[0-9]{3}"))
            return dwrException(batch, "ExcepcionVOL", "La sesión no es válida");

        String first = p.getOrDefault("c0-e1", "").replaceFirst("^string:", "");
        StringBuilder out = new StringBuilder();
        if (p.getOrDefault("c0-param0", "").contains("cdgoTren:")) {
            Train train = trains.stream().filter(t -> t.number.equals(first)).findFirst().orElse(null);
            if (train == null)
                return dwrException(batch, "ExcepcionVOL", "No hay información del tren " + first);
            for (Stop s : train.stops) {
                String fields = "cdgoEstacionPaso:\"" + s.code + "\",descEstacionPaso:\"" + s.name + "\",";
                if (s.arrival >= 0)
                    record(out, fields, s.arrival, s);
                if (s.departure >= 0)
                    record(out, fields, s.departure, s);
            }
        } else {
            if (!stations.containsKey(first))
                return dwrException(batch, "ExcepcionVOL", "No hay información de la estación " + first);
            for (Stop s : stopsAt(first, null, true)) {
                Stop origin = s.train.stops.get(0);
                Stop destination = s.train.stops.get(s.train.stops.size() - 1);
                record(out, "cdgoEstacionDestino:\"" + destination.code + "\",cdgoEstacionOrigen:\"" + origin.code
                        + "\",cdgoTrenVenta:\"" + s.train.number + "\",descEstacionDestino:\"" + destination.name
                        + "\",descEstacionOrigen:\"" + origin.name + "\",descTrenVenta:\"" + s.train.type + "\",", s.time(), s);
            }
        }
        return "//#DWR-INSERT\n//#DWR-REPLY\ndwr.engine.remote.handleCallback(\"" + batch + "\",\"0\",{puntualidad:[" + out + "]});\n";
    }

    /** Adds one record; the delay goes last, ended by ';' as the app reads it. */
    public static void record(StringBuilder out, String fields, int time, Stop stop) {
        out.append(out.length() > 0 ? ",{" : "{").append(fields).append("horaProg:new Date(").append(millis(time)).append(')');
        if (!stop.cancelled)
            out.append(",horaReal:new Date(").append(millis(time + stop.delay)).append("),retraso:").append(stop.delay).append(';');
        out.append('}');
    }

    /** The consultarHorario JSON: a station's departures or arrivals of one traffic type. */
    public String adif(Map<String, String> q) {
        String code = q.get(PORTLET + "stationCode");
        if (code == null || !stations.containsKey(code))
            return "{\"error\":\"Estación no encontrada\"}";
        boolean departures = "proximasSalidas".equals(q.get(PORTLET + "searchType"));
        StringBuilder out = new StringBuilder();
        for (Stop s : stopsAt(code, q.get(PORTLET + "trafficType"), departures)) {
            int time = departures ? s.departure : s.arrival;
            Stop end = departures ? s.train.stops.get(s.train.stops.size() - 1) : s.train.stops.get(0);
            out.append(out.length() > 0 ? "," : "").append("{\"hora\":\"").append(String.format("%02d:%02d", time / 60, time % 60))
                    .append("\",\"tren\":").append(json(s.train.line)).append(",\"trenDatosOp\":").append(json(s.train.number))
                    .append(",\"estacion\":").append(json(end.name)).append(",\"via\":").append(json(s.platform))
                    .append(",\"immediate\":").append(s.immediate).append('}');
        }
        return "{\"horarios\":[" + out + "]}";
    }

    /**
     * The stops at a station ordered by time: with no traffic type, every stop at its departure
     * (else arrival) time; with one, that type's departures or arrivals.
     */
    public List<Stop> stopsAt(String code, String traffic, boolean departures) {
        List<Stop> list = new ArrayList<>();
        for (Train t : trains) {
            for (Stop s : t.stops) {
                if (s.code.equals(code) && (traffic == null || t.traffic.equals(traffic) && (departures ? s.departure : s.arrival) >= 0))
                    list.add(s);
            }
        }
        list.sort(Comparator.comparingInt(s -> traffic == null ? s.time() : departures ? s.departure : s.arrival));
        return list;
    }

    public static String dwrException(String batch, String type, String message) {
        StringBuilder text = new StringBuilder();
        for (char c : message.toCharArray())
            text.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return "//#DWR-INSERT\n//#DWR-REPLY\ndwr.engine.remote.handleException(\"" + batch + "\",\"0\",{javaClassName:\""
                + type + "\",message:\"" + text + "\"});\n";
    }

    public static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static long millis(int minutes) {
        return LocalDate.now(MADRID).atStartOfDay().plusMinutes(minutes).atZone(MADRID).toInstant().toEpochMilli();
    }

    public static int minutes(String hhmm) {
        return hhmm.equals("-") ? -1 : Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    public static Map<String, String> params(String text, String separator) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split(separator)) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2)
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    public String newId(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++)
            id.append(chars.charAt(random.nextInt(chars.length())));
        return id.toString();
    }
}
