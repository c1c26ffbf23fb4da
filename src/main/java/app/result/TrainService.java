/*
 * Holds one train's times, delay, identity, endpoints and highlight flag for a station's list, and
 * orders trains by scheduled time.
 */
package app.result;

import app.station.Station;

public final class TrainService implements Comparable<TrainService> {

    public final Station currentStation;
    public final Station origin;
    public Station destination;
    public final boolean highlighted;
    public final int delayMinutes;
    public final String trainId;
    public final String trainType;
    public final TimeOfDay actualTime;
    public final TimeOfDay scheduledTime;

    public TrainService(Station currentStation, TimeOfDay actualTime, TimeOfDay scheduledTime, int delayMinutes, String trainId, String trainType, Station origin, Station destination, boolean highlighted) {
        this.currentStation = currentStation;
        this.actualTime = actualTime;
        this.scheduledTime = scheduledTime;
        this.delayMinutes = delayMinutes;
        this.trainId = trainId;
        this.trainType = trainType;
        this.origin = origin;
        this.destination = destination;
        this.highlighted = highlighted;
    }

    /**
     * Compares scheduled times as minutes since midnight, so 8:30 is 510 and 9:05 is 545, giving a
     * negative result. Equal times fall back to the string order of trainId, where "10" sorts
     * before "9". scheduledTime and trainId must be non-null on both sides.
     */
    @Override
    public final int compareTo(TrainService another) {
        int minutes = scheduledTime.hour * 60 + scheduledTime.minute;
        int anotherMinutes = another.scheduledTime.hour * 60 + another.scheduledTime.minute;
        if (minutes == anotherMinutes) {
            return trainId.compareTo(another.trainId);
        } else {
            return minutes - anotherMinutes;
        }
    }
}
