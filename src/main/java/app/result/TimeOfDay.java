/*
 * Serializable hour and minute pair, either given or read from ScheduleHelpers.nowInSpain, and
 * formatted through the R.string.plantilla_hora resource.
 */
package app.result;

import com.google.android.gms.internal.ads.ScheduleHelpers;

import es.jalmevio.enhora.App;
import es.jalmevio.enhora.free.R;

import java.io.Serializable;
import java.util.Calendar;

public final class TimeOfDay implements Serializable {

    public final int hour;

    public final int minute;

    public TimeOfDay() {
        Calendar calendar = ScheduleHelpers.nowInSpain();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public final String toString() {
        // Needs App.instance to be set, since formatting goes through its resources.
        return App.instance.getString(R.string.plantilla_hora, hour, minute);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeOfDay)){
            return false;
        }
        TimeOfDay other = (TimeOfDay) o;
        return hour == other.hour && minute == other.minute;
    }

    @Override
    public final int hashCode() {
        // Matches equals by combining both fields, for example 9:05 gives 905, and stays distinct
        // for minutes 0 to 99.
        return hour * 100 + minute;
    }
}
