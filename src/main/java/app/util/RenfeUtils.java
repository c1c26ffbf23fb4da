/*
 * Helpers for Renfe's timetable server: literal splitting, a two-step session opening, and turning
 * the server's upper-case, escaped text into readable station names. getSessionIds relies on split
 * to cut its reply. None of the methods keeps any state between calls.
 */
package app.util;

import android.util.Pair;

import app.net.HttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Texto y sesión del servidor de Renfe.
 */
public final class RenfeUtils {

    /** Words that stay in lower case inside a station name, as the catalog writes them. */
    public static final List<String> LOWER_CASE_WORDS = Arrays.asList("de", "del", "la", "las", "el", "los", "y", "i", "do", "dos", "da");

    /**
     * The pieces of text between the occurrences of separator, read literally, empty pieces
     * included: split("a;b;", ";") gives "a", "b" and "".
     */
    public static List<String> split(String text, String separator) {
        final Vector<String> pieces = new Vector<>();
        int start = 0;
        // Unlike String.split, there is no regex and trailing empty pieces are kept. split("a;;b",
        // ";") gives "a", "", "b", and text without the separator gives one piece holding the
        // whole text.
        for (int end; (end = text.indexOf(separator, start)) != -1; start = end + separator.length()) {
            pieces.add(text.substring(start, end));
        }
        pieces.add(text.substring(start));
        return pieces;
    }

    /**
     * Opens a session on Renfe's server: the JSESSIONID cookie of its timetable page, then the
     * script session id that its DWR engine generates for that cookie. A network failure throws
     * IOException; a reply without either id throws IllegalStateException.
     */
    public static Pair<String, String> getSessionIds() throws IOException {
        final HttpURLConnection page = HttpClient.send(new URL("https://venta.renfe.com/vol/infoPuntualidadTrenes.do"), null, null);
        String sessionId = null;
        // When several JSESSIONID cookies are set, the last one wins.
        for (String cookie : HttpClient.cookies(page)) {
            if (cookie.startsWith("JSESSIONID=")) {
                sessionId = cookie.substring("JSESSIONID=".length());
            }
        }
        // The page body is read only to release the connection. The cookies must be taken before
        // this call, because read disconnects.
        HttpClient.read(page);
        if (sessionId == null) {
            throw new IllegalStateException("No JSESSIONID");
        }
        // A DWR plain call of __System.generateId, sent as a POST with the session cookie.
        // scriptSessionId is left empty in this request because the call is what produces the id.
        final String reply = HttpClient.download(new URL("https://venta.renfe.com/vol/dwr/call/plaincall/__System.generateId.dwr"),
                "JSESSIONID=" + sessionId,
                "callCount=1\r\n"
                        + "c0-scriptName=__System\r\n"
                        + "c0-methodName=generateId\r\n"
                        + "c0-id=0\r\n"
                        + "batchId=0\r\n"
                        + "instanceId=0\r\n"
                        + "page=/vol/infoPuntualidadTrenes.do\r\n"
                        + "scriptSessionId=\r\n"
                        + "windowName=\r\n");
        // The id is the text after the callback marker, up to the next quote. A reply holding
        // handleCallback("0","0","AB12") gives AB12. Fewer than two pieces means the marker is
        // absent.
        final List<String> pieces = split(reply, "handleCallback(\"0\",\"0\",\"");
        if (pieces.size() < 2) {
            throw new IllegalStateException("No script session id");
        }
        return new Pair<>(sessionId, split(pieces.get(1), "\"").get(0));
    }

    /**
     * Turns the server's upper-case station text into the catalog's capitalisation:
     * "MADRID-PUERTA DE ATOCHA" gives "Madrid-Puerta de Atocha".
     */
    public static String formatName(String name) {
        final StringBuilder result = new StringBuilder(name.length());
        // Locale.ROOT keeps lower-casing independent of the device language. Splitting on runs of
        // spaces absorbs repeated blanks, and trim keeps a leading blank from making an empty
        // first word.
        final String[] words = name.trim().toLowerCase(Locale.ROOT).split(" +");
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                result.append(' ');
            }
            // LOWER_CASE_WORDS holds lower-case entries, matching the already lower-cased words.
            // For "madrid-puerta de atocha": the first word is always capitalised, "de" is listed
            // and stays lower, and "atocha" is not listed and starts upper.
            boolean capital = i == 0 || !LOWER_CASE_WORDS.contains(words[i]);
            for (char c : words[i].toCharArray()) {
                result.append(capital ? Character.toUpperCase(c) : c);
                // Each part of a compound name starts in capitals: "Zaragoza-Delicias", "L'Hospitalet".
                capital = c == '-' || c == '\'';
            }
        }
        return result.toString();
    }

    /**
     * Decodes the escapes of a DWR string: backslash u and four hex digits, and a backslash before
     * a quote, a backslash, a slash, n, r or t.
     */
    public static String unescape(String text) {
        final StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A backslash at the very end is copied unchanged. Any escaped character other than u,
            // n, r and t is kept and its backslash dropped, which covers quote, backslash and
            // slash.
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                if (c == 'u' && i + 4 < text.length()) {
                    c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 'r') {
                    c = '\r';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            result.append(c);
        }
        return result.toString();
    }
}
