/*
 * Checks the Renfe departures view end to end against the HTTP server that AppTest runs: a
 * station's trains, a train's stops, nested navigation with back, reloads and error rows.
 * showTrainsOf picks a station through launcher.Screen and taps the departures button. rows counts
 * the entries of activity.detallesList. Some tests stop that server or point HttpClient.SERVER at
 * another one, and then read the error row the view shows in place of data.
 */
package es.jalmevio.enhora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.net.HttpClient;

import com.sun.net.httpserver.HttpServer;

import es.jalmevio.enhora.free.R;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import launcher.Screen;

import org.junit.Test;

public class RenfeTest extends AppTest {
    /**
     * The row expected whenever the request fails; the tests reach it by stopping the server.
     */
    public static final String LOAD_ERROR = "Error | No se han podido cargar los datos. | Reintentar";

    public int rows() {
        return activity.detallesList.getAdapter().getCount();
    }

    public void showTrainsOf(String code) throws Exception {
        Screen.pick(activity, code);
        tap(R.id.buttonSalidasYLlegadasRenfe);
    }

    @Test
    public void listsThePickedStationsTrains() throws Exception {
        start();
        showTrainsOf("60200");
        assertEquals("Aranjuez", title());
        assertEquals(3, rows());
        // row() joins a row's texts with " | ". Row 3 below is a late train: scheduled 19:46, 12
        // minutes late, shown as 19:58.
        assertEquals("08:55 | En hora | 23011 CERCANIAS | Origen: | Madrid-Chamartín-Clara Campoamor | Destino: | Aranjuez", row(1));
        assertEquals("19:58 | Prog. 19:46, +12 min | 18230 REGIONAL | Origen: | València-Nord | Destino: | Madrid-Atocha Cercanías", row(3));
    }

    @Test
    public void listsATappedTrainsStopsWithBothTimesOfARepeatedStopAndOnePuertollano() throws Exception {
        start();
        showTrainsOf("60000");
        tapRow(2);
        assertEquals("02170 AVE", title());
        // Puertollano takes a single row holding both its arrival and departure. The last stop,
        // Sevilla-Santa Justa, has only an arrival.
        assertEquals(5, rows());
        assertEquals("Ciudad Real-Central | Llegada: | 11:50 | En hora | Salida: | 11:52 | En hora", row(2));
        assertEquals("Puertollano | Llegada: | 12:05 | En hora | Salida: | 12:07 | En hora", row(3));
        assertEquals("Sevilla-Santa Justa | Llegada: | 13:35 | En hora", row(5));
    }

    @Test
    public void aTappedStopListsItsStationsTrainsAndBackReturnsToTheStops() throws Exception {
        start();
        showTrainsOf("18000");
        // Row 1 opens a train and row 2 of its stops opens that stop's station: 07:41 plus 4
        // minutes gives the 07:45 shown. Each back press restores the level before, with its own
        // row count: 4 stops, then 5 trains.
        tapRow(1);
        tapRow(2);
        assertEquals("Pinar de las Rozas", title());
        assertEquals("07:45 | Prog. 07:41, +4 min | 20704 CERCANIAS | Origen: | Villalba | Destino: | Madrid-Atocha Cercanías", row(1));
        activity.onBackPressed();
        assertEquals("20704 CERCANIAS", title());
        assertEquals(4, rows());
        activity.onBackPressed();
        assertEquals("Madrid-Atocha Cercanías", title());
        assertEquals(5, rows());
    }

    @Test
    public void reloadAndRetryFetchTheShownStationAgain() throws Exception {
        start();
        // With the server stopped the fetch fails. Once the server is back, the same station must
        // load through both the reload button and the error row's retry button.
        server.stop();
        showTrainsOf("60200");
        assertEquals(LOAD_ERROR, row(1));
        startServer();
        tap(R.id.imageButtonRecargar);
        assertEquals(3, rows());
        server.stop();
        tap(R.id.imageButtonRecargar);
        assertEquals(LOAD_ERROR, row(1));
        startServer();
        tap(R.id.buttonReintentarError);
        assertEquals(3, rows());
    }

    @Test
    public void showsAnErrorRowForNoNetworkAServerMessageNoTrainsAndALoadFailure() throws Exception {
        start();
        final ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the no-connection row appears. The saved NetworkInfo is put back
        // before the next station.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        showTrainsOf("60200");
        assertEquals("Error | No hay conexión a la red. | Reintentar", row(1));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // For 65300 the server's own message is shown in the error row. 35400 has no trains, which
        // gives a plain row without the retry button.
        showTrainsOf("65300");
        assertEquals("Error | El servidor respondió: No hay información de la estación 65300 | Reintentar", row(1));
        showTrainsOf("35400");
        assertEquals("No hay trenes.", row(1));
        assertFalse(shown(R.id.buttonReintentarError));
        server.stop();
        showTrainsOf("60200");
        assertEquals(LOAD_ERROR, row(1));
    }

    @Test
    public void triesASessionFailureOnceMoreForTrainsAndForStops() throws Exception {
        start();
        showTrainsOf("60200");
        final AtomicInteger requests = new AtomicInteger();
        // A second server on a free port (port 0) counts requests and answers each with 200 and no
        // body, setting no cookie. HttpClient.SERVER is pointed at it so that later fetches go
        // there.
        final HttpServer noCookie = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noCookie.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        noCookie.start();
        System.setProperty(HttpClient.SERVER, "http://127.0.0.1:" + noCookie.getAddress().getPort());
        tapRow(1);
        assertEquals("Error | No se ha podido abrir una sesión con el servidor. | Reintentar", row(1));
        // 2 requests for one tap show that a session failure is tried once more before the error
        // row. The departures button then adds 2 more, 4 in all.
        assertEquals(2, requests.get());
        tap(R.id.buttonSalidasYLlegadasRenfe);
        assertEquals(4, requests.get());
        noCookie.stop(0);
    }

    @Test
    public void dropsARepeatedTrainAndFormatsAStationTheCatalogLacks() throws Exception {
        final String train = "train 11111 MD avldmd MD\n"
                + "stop 18000 - 10:00 0 1 0 MADRID-ATOCHA CERCANÍAS\n"
                + "stop 99001 10:20 - 0 - 0 APEADERO DEL MOLINO\n";
        // The same train is served twice but lists as one row. Stop 99001 is not in the catalog,
        // so its upper-case name APEADERO DEL MOLINO is shown as Apeadero del Molino.
        serve(train + train);
        start();
        showTrainsOf("18000");
        assertEquals(1, rows());
        assertEquals("10:00 | En hora | 11111 MD | Origen: | Madrid-Atocha Cercanías | Destino: | Apeadero del Molino", row(1));
        tapRow(1);
        assertEquals("Apeadero del Molino | Llegada: | 10:20 | En hora", row(2));
    }
}
