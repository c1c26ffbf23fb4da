/*
 * Drives the app's main screen under Robolectric with the start, restart, tap, shown and row
 * helpers of AppTest. It checks what must outlive a restart: the ADIF switch rows, the favourites
 * and their order. It also checks the links of the information view, back navigation through the
 * history, and the favourites' context menu. The helpers at the end go through launcher.Screen.
 * favourites writes a saved code list before start, and the savedFavourite test shows the list is
 * read from there when the screen starts. pick selects a station by its code, and choose and menu
 * long-press a favourite row to use or read its menu.
 */
package es.jalmevio.enhora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import app.schedule.ScheduleSource;
import app.schedule.TrainScheduleFetcher;
import app.station.Station;

import es.jalmevio.enhora.free.R;

import java.util.ArrayList;
import java.util.List;

import launcher.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    @Test
    public void switchesShowAndHideTheAdifRowsAcrossARestart() throws Exception {
        start();
        assertTrue(shown(R.id.buttonsAdifMDLD));
        assertFalse(shown(R.id.buttonsAdifCercanias));
        // Both switches are flipped before the restart, so the asserts after it check that the new
        // states outlive it: MDLD hidden and Cercanías shown, the reverse of the defaults asserted
        // just above.
        tap(R.id.switchAdifMDLD);
        tap(R.id.switchAdifCercanias);
        restart();
        assertFalse(shown(R.id.buttonsAdifMDLD));
        assertTrue(shown(R.id.buttonsAdifCercanias));
    }

    @Test
    public void favouritesAreAddedSelectedMovedAndRemovedAcrossARestart() throws Exception {
        start();
        // 71801 is Barcelona-Sants and 18000 Madrid-Atocha Cercanías, so the two favourites are
        // added in that order.
        pick("71801");
        tap(R.id.imageButtonPonerFavorito);
        assertEquals("Estación añadida a favoritas", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.imageButtonQuitarFavorito));
        assertFalse(shown(R.id.imageButtonPonerFavorito));
        pick("18000");
        tap(R.id.imageButtonPonerFavorito);
        // Row 1 is Barcelona-Sants, the station starred first, so tapping it selects that station
        // in the spinner.
        tapRow(1);
        assertEquals("Barcelona-Sants", activity.spinner.getSelectedItem().toString());
        assertEquals("Estación favorita seleccionada", ShadowToast.getTextOfLatestToast());
        // Moving row 2 up swaps the two favourites: after the restart Madrid-Atocha Cercanías,
        // starred second, is row 1.
        choose(2, "contextMenuSubir");
        restart();
        assertEquals("Madrid-Atocha Cercanías", row(1));
        assertEquals("Barcelona-Sants", row(2));
        // The count of 1 and the lone Barcelona-Sants row after the next restart show that this
        // removal took Madrid-Atocha Cercanías.
        tap(R.id.imageButtonQuitarFavorito);
        assertEquals("Estación quitada de favoritas", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.imageButtonPonerFavorito));
        restart();
        assertEquals(1, activity.favoritosAdapter.getCount());
        assertEquals("Barcelona-Sants", row(1));
    }

    @Test
    public void informationLinksOpenViewIntentsTheStoreOnesInTheStore() throws Exception {
        start();
        tap(R.id.imageButtonInformacion);
        assertEquals(R.id.vistaInformacion, activity.viewAnimator.getCurrentView().getId());
        // links and opened run in parallel: entry i is the intent data and package that tapping
        // links[i] must produce, joined by " in ". The two store links are bound to
        // com.android.vending, while the web and picture links carry a null package, so any app
        // that handles the link may open it.
        final int[] links = {R.id.buttonVotarEnGooglePlay, R.id.buttonVerMasApps, R.id.buttonVisitarWeb,
                R.id.imageViewNosotros};
        final String[] opened = {
                "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID in com.android.vending",
                "https://play.google.com/store/apps/dev?id=DEVELOPER_ID in com.android.vending",
                "https://developer.example/ in null", "https://developer.example/ in null"};
        for (int i = 0; i < links.length; i++) {
            tap(links[i]);
            final Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(opened[i], intent.getData() + " in " + intent.getPackage());
        }
    }

    @Test
    public void backWalksTheHistoryTheArrowClearsItAndALongBackLeaves() throws Exception {
        start();
        pick("71801");
        // Builds a three-level chain: the station's trains, then train 03063 AVE from row 1, then
        // the Zaragoza-Delicias stop from row 2 of its stops. Each back press below climbs one
        // level, up to the main view.
        tap(R.id.buttonSalidasYLlegadasRenfe);
        tapRow(1);
        tapRow(2);
        assertEquals("Zaragoza-Delicias", title());
        activity.onBackPressed();
        assertEquals("03063 AVE", title());
        activity.onBackPressed();
        assertEquals("Barcelona-Sants", title());
        activity.onBackPressed();
        assertEquals(R.id.vistaPrincipal, activity.viewAnimator.getCurrentView().getId());
        tap(R.id.buttonSalidasYLlegadasRenfe);
        tapRow(1);
        // The arrow at the top returns straight to the main view from a train and empties
        // activity.historial, unlike back, which goes one level at a time.
        tap(R.id.linearLayoutIrArriba);
        assertEquals(R.id.vistaPrincipal, activity.viewAnimator.getCurrentView().getId());
        assertTrue(activity.historial.isEmpty());
        tap(R.id.imageButtonInformacion);
        // Back from the information view lands on the main view without finishing; only the long
        // press of back below finishes the activity.
        activity.onBackPressed();
        assertEquals(R.id.vistaPrincipal, activity.viewAnimator.getCurrentView().getId());
        assertFalse(activity.isFinishing());
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheLoadingDialogDropsTheFetchedResult() throws Exception {
        start();
        // The fetch waits until the dialog is cancelled, as on a slow network.
        final List<Runnable> fetches = new ArrayList<>();
        // The executor only stores each task, so the fetch started by the click cannot run until
        // it is run by hand below, after the dialog is cancelled.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        activity.findViewById(R.id.buttonSalidasYLlegadasRenfe).performClick();
        ShadowDialog.getLatestDialog().cancel();
        // The fetch completes after the cancel; the main view must still be shown once things
        // settle, so the late result is not displayed.
        fetches.get(0).run();
        Screen.settle(activity);
        assertEquals(R.id.vistaPrincipal, activity.viewAnimator.getCurrentView().getId());
    }

    @Test
    public void menuHidesUpOnTheFirstFavouriteAndDownOnTheLast() throws Exception {
        favourites("71801,18000,04040");
        start();
        // The first favourite has no Subir and the last no Bajar; the order of the items is part
        // of the expected text.
        assertEquals("Bajar, Eliminar", menu(1));
        assertEquals("Subir, Bajar, Eliminar", menu(2));
        assertEquals("Subir, Eliminar", menu(3));
    }

    @Test
    public void deletingTheSelectedFavouriteSwapsTheStarButtons() throws Exception {
        favourites("18000,71801");
        start();
        // With no saved station the shown one is the default 18000, which is row 1. Deleting row 2
        // therefore leaves the remove star shown, while deleting row 1 removes the shown station
        // and brings back the add star.
        choose(2, "contextMenuEliminar");
        assertTrue(shown(R.id.imageButtonQuitarFavorito));
        choose(1, "contextMenuEliminar");
        assertTrue(shown(R.id.imageButtonPonerFavorito));
        assertFalse(shown(R.id.imageButtonQuitarFavorito));
        assertEquals(0, activity.favoritosAdapter.getCount());
    }

    @Test
    public void historyKeepsTheLastTenEntries() throws Exception {
        start();
        // Eleven changes, each with a new fetcher for the selected station, are made before a
        // single settle. The size stops at 10, and entry 0 still holds sources[0], the first
        // fetcher passed.
        final ScheduleSource[] sources = new ScheduleSource[11];
        for (int i = 0; i < sources.length; i++) {
            sources[i] = new TrainScheduleFetcher((Station) activity.spinner.getSelectedItem());
            activity.changeStation(sources[i], true);
        }
        Screen.settle(activity);
        assertEquals(10, activity.historial.size());
        assertSame(sources[0], activity.historial.get(0).filter);
    }

    @Test
    public void savedFavouriteCodesMissingFromTheCatalogAreDropped() throws Exception {
        // 99999 has no station in the catalog, so it is dropped: only 2 rows remain, and 18000
        // moves up to row 2 in the saved order.
        favourites("71801,99999,18000");
        start();
        assertEquals(2, activity.favoritosAdapter.getCount());
        assertEquals("Madrid-Atocha Cercanías", row(2));
    }

    /**
     * Writes the comma-separated codes under estacionesFavoritas in the MainActivity preferences.
     * It must run before start, and commit writes before returning, so start finds the codes.
     */
    public void favourites(String codes) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putString("estacionesFavoritas", codes).commit();
    }

    public void pick(String code) throws Exception {
        Screen.pick(activity, code);
        Screen.settle(activity);
    }

    /** Long-presses favourite n and chooses the menu item with this id name. */
    public void choose(int n, String item) throws Exception {
        Screen.target(Screen.row(activity, n), true).performLongClick();
        Screen.menu(activity, item);
        Screen.settle(activity);
    }

    /** The items of favourite n's context menu, joined by ", ". */
    public String menu(int n) {
        // Reading the titles needs the long-press dialog to be an AlertDialog whose list holds
        // MenuItem objects. The dialog is dismissed before returning, so no menu is left open for
        // the next call.
        Screen.target(Screen.row(activity, n), true).performLongClick();
        final ListView items = ((AlertDialog) Screen.dialog()).getListView();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItemAtPosition(i)).getTitle().toString());
        }
        Screen.dialog().dismiss();
        return String.join(", ", titles);
    }
}
