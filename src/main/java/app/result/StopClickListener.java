/*
 * Click handler for a stop row. It asks the adapter's activity to change to a new
 * TrainScheduleFetcher built from the clicked stop's station, passing true as the second argument.
 */
package app.result;

import android.view.View;

import app.schedule.TrainScheduleFetcher;

public final class StopClickListener implements View.OnClickListener {

    public final TrainEntry item;
    public final StopAdapter adapter;

    public StopClickListener(StopAdapter adapter, TrainEntry item) {
        this.adapter = adapter;
        this.item = item;

    }

    @Override
    public final void onClick(View view) {
        ItemListAdapter itemListAdapter = adapter;
        itemListAdapter.activity.changeStation(new TrainScheduleFetcher(item.station), true);
    }
}
