/*
 * Click handler for a train row that keeps the item and the two endpoint codes chosen by
 * TrainAdapter. A click passes the activity's changeStation a new schedule source built from the
 * train's id, type and those codes, with true as the second argument.
 */
package app.result;

import android.view.View;

import app.schedule.RenfeScheduleSource;

public final class TrainClickListener implements View.OnClickListener {

    public final TrainService item;
    public final TrainAdapter trainAdapter;
    public final String originCode;
    public final String destinationCode;

    public TrainClickListener(TrainAdapter adapter, TrainService item, String originCode, String destinationCode) {
        this.trainAdapter = adapter;
        this.item = item;
        this.originCode = originCode;
        this.destinationCode = destinationCode;
    }

    @Override
    public final void onClick(View view) {
        trainAdapter.activity.changeStation(new RenfeScheduleSource(item.trainId, item.trainType, originCode, destinationCode), true);
    }
}
