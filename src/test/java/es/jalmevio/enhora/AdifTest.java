/*
 * End-to-end tests of the Adif schedule screens against the local timetable server. Each test
 * starts the app, picks a station or keeps the default, taps a source button, and compares the
 * title and the shown rows with their cells joined by " | ". The error tests repeat one check over
 * three buttons through assertEachSourceShows.
 */
package es.jalmevio.enhora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;

import es.jalmevio.enhora.free.R;

import launcher.Screen;

import org.junit.Test;

import timetable.TimetableServer;

public class AdifTest extends AppTest {
    /** A button for each copy of the Adif fetch: StationFormRequest, AdifScheduleSource, TrainScheduleLoader. */
    public static final int[] SOURCES = {R.id.buttonLlegadasAdif, R.id.buttonSalidasCercanias, R.id.buttonLlegadasCercanias};

    @Test
    public void listsLongDistanceDeparturesOfThePickedStation() throws Exception {
        start();
        // Screen.pick selects the station by its code before the departures button is tapped, and
        // the title then shows that station's name.
        Screen.pick(activity, "60000");
        tap(R.id.buttonSalidasAdif);
        assertEquals("Madrid-Puerta de Atocha-Almudena Grandes", title());
        assertEquals("09:30 | Línea AVE 03063 | Vía | 4 | destino: | BARCELONA-SANTS", row(1));
        assertEquals("11:00 | Línea AVE 02170 | Vía | 2 | destino: | SEVILLA-SANTA JUSTA", row(2));
    }

    @Test
    public void listsLongDistanceArrivalsWithTheirOrigin() throws Exception {
        start();
        // With no station picked, the default station stays selected, as the title shows.
        tap(R.id.buttonLlegadasAdif);
        assertEquals("Madrid-Atocha Cercanías", title());
        assertEquals("20:10 | Línea R 18230 | Vía | 4 | origen: | VALÈNCIA-NORD", row(1));
    }

    @Test
    public void listsCommuterDeparturesWithTheirDestination() throws Exception {
        start();
        tap(R.id.buttonSalidasCercanias);
        assertEquals("Madrid-Atocha Cercanías", title());
        assertEquals("08:14 | Línea C3 23011 | Vía | 2 | destino: | ARANJUEZ", row(1));
    }

    @Test
    public void listsCommuterArrivalsHighlightingImmediatePlatforms() throws Exception {
        start();
        tap(R.id.buttonLlegadasCercanias);
        assertEquals("Madrid-Atocha Cercanías", title());
        assertEquals("08:10 | Línea C10 20704 | Vía | 5 | origen: | VILLALBA", row(1));
        assertEquals("08:12 | Línea C3 23011 | Vía | 2 | origen: | MADRID-CHAMARTÍN-CLARA CAMPOAMOR", row(2));
        // Row 1 has no highlight, so both platform views keep colour 0. Row 2 is highlighted, so
        // both views get amarillo_claro.
        for (int platform : new int[] {R.id.textViewTituloVia, R.id.textViewVia}) {
            assertEquals(0, color(Screen.row(activity, 1).findViewById(platform)));
            assertEquals(activity.getColor(R.color.amarillo_claro), color(Screen.row(activity, 2).findViewById(platform)));
        }
    }

    @Test
    public void reportsNoNetworkWithARetry() throws Exception {
        start();
        // With no active network, every source stops at its connectivity check before any request
        // is sent.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEachSourceShows("Error | No hay conexión a la red. | Reintentar");
    }

    @Test
    public void reportsAStationWithoutTrainsWithoutRetry() throws Exception {
        start();
        Screen.pick(activity, "35400");
        assertEachSourceShows("No hay trenes.");
    }

    @Test
    public void reportsAFormatErrorForAStationTheServerDoesNotKnow() throws Exception {
        start();
        Screen.pick(activity, "79400");
        assertEachSourceShows("Error | No se ha entendido el formato de la respuesta. | Reintentar");
    }

    @Test
    public void reportsALoadErrorWhenTheServerRefusesTheRequestWithoutToken() throws Exception {
        // The root handler is replaced before start. Requests without a query, which is the
        // session page fetch, get a page with no p_p_auth, so the session fails and the schedule
        // request goes out with an empty token. The normal handler then refuses that request,
        // HttpClient.read throws IOException, and each source shows the load error.
        server.server.removeContext("/");
        server.server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getQuery() == null) {
                TimetableServer.reply(exchange, 200, "text/html", "<html><body>Horarios</body></html>");
            } else {
                server.handle(exchange);
            }
        });
        start();
        assertEachSourceShows("Error | No se han podido cargar los datos. | Reintentar");
    }

    /**
     * Taps each source in turn and checks only the first row after each tap.
     */
    public void assertEachSourceShows(String row) throws Exception {
        for (int button : SOURCES) {
            tap(button);
            assertEquals(row, row(1));
        }
    }

    /**
     * The background must be a ColorDrawable or the cast fails. A colour of 0 is fully
     * transparent.
     */
    public static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
