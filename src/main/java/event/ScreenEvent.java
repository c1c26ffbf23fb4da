/*
 * One class that serves two roles, chosen by what object holds. With a Station it is a departures
 * source that reuses StationFormRequest's static fetch with proximasSalidas. With a Context it
 * provides that context's application.
 */
package event;

import android.content.Context;

import app.provider.ProviderSource;
import app.provider.StationFormRequest;
import app.result.ItemListAdapter;
import app.schedule.ScheduleSource;
import app.station.Station;

import es.jalmevio.enhora.MainActivity;

/**
 * Kind 6 is a ScheduleSource of Adif's long and medium distance departures of the Station in
 * object. Kind 5 provides the application of the Context in object.
 */
public final class ScreenEvent implements ScheduleSource, ProviderSource {
    public final int kind;
    public final Object object;

    public ScreenEvent(int kind, Object object) {
        this.kind = kind;
        this.object = object;
    }

    @Override
    public final ItemListAdapter fetch(MainActivity activity) {
        // None of the three methods reads kind. Calling one that does not match the type of object
        // fails with ClassCastException.
        return StationFormRequest.fetch(activity, (Station) object, "proximasSalidas");
    }

    @Override
    public final String getLabel() {
        return ((Station) object).name;
    }

    @Override
    public final Object get() {
        return ((Context) object).getApplicationContext();
    }
}
