/*
 * Holds one Adif train as the list shows it. Every field is final and is set only by the
 * constructor.
 */
package app.result;

/**
 * Un tren de Adif: hora, línea, número, estación del otro extremo y vía.
 */
public final class TrainInfo {
    /**
     * hour and platform are kept as the server's text and are never parsed.
     */
    public final String hour;
    public final String trainType;
    public final String trainId;
    public final String stationName;
    /** True when stationName is the train's origin, false when it is its destination. */
    public final boolean origin;
    public final String platform;
    /**
     * StationFormRequest fills this flag from the reply's immediate value.
     */
    public final boolean highlighted;

    public TrainInfo(String hour, String trainType, String trainId, String stationName, boolean origin, String platform, boolean highlighted) {
        this.hour = hour;
        this.trainType = trainType;
        this.trainId = trainId;
        this.stationName = stationName;
        this.origin = origin;
        this.platform = platform;
        this.highlighted = highlighted;
    }
}
