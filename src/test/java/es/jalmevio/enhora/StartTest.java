/*
 * Checks how the main screen starts. With no saved preferences the spinner holds all 1104
 * stations, with 18000 selected on the main view. A code saved under ultimoBuscado in the
 * MainActivity preferences is selected instead.
 */
package es.jalmevio.enhora;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.station.Station;

import es.jalmevio.enhora.free.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void showsTheCatalogOnTheMainViewWithTheDefaultStation() throws Exception {
        start();
        assertEquals(1104, activity.spinner.getCount());
        assertEquals("18000", ((Station) activity.spinner.getSelectedItem()).code);
        assertEquals(R.id.vistaPrincipal, activity.viewAnimator.getCurrentView().getId());
        assertEquals("Próximos trenes", title());
    }

    @Test
    public void restoresTheLastSearchedStation() throws Exception {
        // commit writes before returning, so the saved code is in place before start.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putString("ultimoBuscado", "71801").commit();
        start();
        assertEquals("Barcelona-Sants", activity.spinner.getSelectedItem().toString());
    }
}
