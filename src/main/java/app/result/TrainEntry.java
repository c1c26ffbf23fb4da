/*
 * Holds one stop of a train as plain final values: the station, and for both arrival and departure
 * the actual time, the scheduled time and a delay in minutes, plus a highlight flag.
 */
package app.result;

import app.station.Station;

/**
 * Una parada de un tren de Renfe: llegada y salida, cada una con su hora real, su hora programada
 * y su retraso.
 */
public final class TrainEntry {
    public final Station station;
    public final TimeOfDay actualArrival;
    public final TimeOfDay scheduledArrival;
    /**
     * Both delays are stored exactly as the caller passes them. Nothing here derives them from the
     * actual and scheduled times.
     */
    public final int arrivalDelayMinutes;
    public final TimeOfDay actualDeparture;
    public final TimeOfDay scheduledDeparture;
    public final int departureDelayMinutes;
    public final boolean highlighted;

    public TrainEntry(Station station, TimeOfDay actualArrival, TimeOfDay scheduledArrival, int arrivalDelayMinutes,
                      TimeOfDay actualDeparture, TimeOfDay scheduledDeparture, int departureDelayMinutes, boolean highlighted) {
        this.station = station;
        this.actualArrival = actualArrival;
        this.scheduledArrival = scheduledArrival;
        this.arrivalDelayMinutes = arrivalDelayMinutes;
        this.actualDeparture = actualDeparture;
        this.scheduledDeparture = scheduledDeparture;
        this.departureDelayMinutes = departureDelayMinutes;
        this.highlighted = highlighted;
    }
}
