/*
 * A station value keyed by its code. Lookup, equality and hashing use the code alone, while
 * toString gives the name that adapters display.
 */
package app.station;

/**
 * Una estación, identificada por su código. Se muestra por su nombre.
 */
public final class Station {
    public final String code;
    public final String name;

    public Station(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns the station of the given array whose code equals code, or null when none does.
     */
    public static Station findByCode(Station[] stations, String code) {
        // A linear scan that returns the first match. A null code finds nothing, because
        // equals(null) is false.
        for (Station station : stations) {
            if (station.code.equals(code)) {
                return station;
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        // Two stations with the same code but different names are equal, and hashCode agrees with
        // that.
        return o instanceof Station && code.equals(((Station) o).code);
    }

    @Override
    public final int hashCode() {
        return code.hashCode();
    }

    @Override
    public final String toString() {
        return name;
    }
}
