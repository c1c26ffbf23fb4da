/*
 * Contract for a source that builds a result list adapter and provides a display label.
 */
package app.schedule;

import es.jalmevio.enhora.MainActivity;

import app.result.ItemListAdapter;

public interface ScheduleSource {
    ItemListAdapter fetch(MainActivity timetable);
    String getLabel();
}
