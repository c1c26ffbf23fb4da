/*
 * Builds the rows of a stop list, one per TrainEntry, showing each stop's station with its arrival
 * and departure times. Arrival and departure pass through the same rules: hidden when there is no
 * scheduled time, shown with the R.string.abreviatura_cancelado text when there is no actual time,
 * and otherwise colored by whether the actual time matches the schedule. Rows whose station has a
 * code pass it to the activity's changeStation through StopClickListener, and the other rows are
 * made unclickable.
 */
package app.result;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

import java.util.Vector;

public final class StopAdapter extends ItemListAdapter {

    public StopAdapter(MainActivity activity, Vector stops) {
        super(activity, stops);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        StopViewHolder holder;
        // The row is inflated and its seven text views are cached in a holder tag only when there
        // is no view to recycle.
        if (view == null) {
            view = inflater.inflate(R.layout.fila_paradas, parent, false);
            holder = new StopViewHolder();
            holder.stationView = view.findViewById(R.id.textViewEstacion);
            holder.arrivalTitleView = view.findViewById(R.id.textViewTituloLlegada);
            holder.actualArrivalView = view.findViewById(R.id.textViewLlegadaReal);
            holder.scheduledArrivalView = view.findViewById(R.id.textViewLlegadaProgramada);
            holder.departureTitleView = view.findViewById(R.id.textViewTituloSalida);
            holder.actualDepartureView = view.findViewById(R.id.textViewSalidaReal);
            holder.scheduledDepartureView = view.findViewById(R.id.textViewSalidaProgramada);
            view.setTag(holder);
        } else {
            holder = (StopViewHolder) view.getTag();
        }

        // List elements must be TrainEntry objects.
        TrainEntry trainEntry = (TrainEntry) this.getItem(position);
        holder.stationView.setText(trainEntry.station.name);

        // INVISIBLE rather than GONE keeps the space of the hidden views in the row.
        if (trainEntry.scheduledArrival == null) {
            holder.arrivalTitleView.setVisibility(View.INVISIBLE);
            holder.actualArrivalView.setVisibility(View.INVISIBLE);
            holder.scheduledArrivalView.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set back explicitly because a recycled row may have hidden these views
            // for an earlier entry.
            holder.arrivalTitleView.setVisibility(View.VISIBLE);
            holder.actualArrivalView.setVisibility(View.VISIBLE);
            holder.scheduledArrivalView.setVisibility(View.VISIBLE);
            // With no actual arrival, the actual view gets the R.string.abreviatura_cancelado text
            // on R.color.rosa_claro, and the scheduled view shows only the scheduled hour.
            if (trainEntry.actualArrival == null) {
                holder.actualArrivalView.setBackgroundResource(R.color.rosa_claro);
                holder.actualArrivalView.setText(view.getContext().getString(R.string.abreviatura_cancelado));
                holder.scheduledArrivalView.setText(view.getContext().getString(R.string.plantilla_programada_solo_hora, trainEntry.scheduledArrival.toString()));
            } else {
                holder.actualArrivalView.setText(trainEntry.actualArrival.toString());
                // The background depends only on whether actual equals scheduled, with TimeOfDay
                // comparing hour and minute. The text below depends only on the delay count. For
                // example, actual 10:07 against scheduled 10:05 with a delay of 2 gives
                // R.color.naranja_claro and the hour-and-delay template.
                if (trainEntry.scheduledArrival.equals(trainEntry.actualArrival)) {
                    holder.actualArrivalView.setBackgroundResource(R.color.transparente);
                } else {
                    holder.actualArrivalView.setBackgroundResource(R.color.naranja_claro);
                }
                // A delay of zero or less shows the R.string.plantilla_programada_en_hora text
                // instead of the scheduled time.
                if (trainEntry.arrivalDelayMinutes > 0) {
                    holder.scheduledArrivalView.setText(view.getContext().getString(R.string.plantilla_programada_hora_y_retraso, trainEntry.scheduledArrival.toString(), trainEntry.arrivalDelayMinutes));
                } else {
                    holder.scheduledArrivalView.setText(view.getContext().getString(R.string.plantilla_programada_en_hora));
                }
            }
        }

        // Departures follow the same three cases as arrivals, using the departure fields and
        // delay.
        if (trainEntry.scheduledDeparture == null) {
            holder.departureTitleView.setVisibility(View.INVISIBLE);
            holder.actualDepartureView.setVisibility(View.INVISIBLE);
            holder.scheduledDepartureView.setVisibility(View.INVISIBLE);
        } else {
            holder.departureTitleView.setVisibility(View.VISIBLE);
            holder.actualDepartureView.setVisibility(View.VISIBLE);
            holder.scheduledDepartureView.setVisibility(View.VISIBLE);
            if (trainEntry.actualDeparture == null) {
                holder.actualDepartureView.setBackgroundResource(R.color.rosa_claro);
                holder.actualDepartureView.setText(view.getContext().getString(R.string.abreviatura_cancelado));
                holder.scheduledDepartureView.setText(view.getContext().getString(R.string.plantilla_programada_solo_hora, trainEntry.scheduledDeparture.toString()));
            } else {
                holder.actualDepartureView.setText(trainEntry.actualDeparture.toString());
                if (trainEntry.scheduledDeparture.equals(trainEntry.actualDeparture)) {
                    holder.actualDepartureView.setBackgroundResource(R.color.transparente);
                } else {
                    holder.actualDepartureView.setBackgroundResource(R.color.naranja_claro);
                }
                if (trainEntry.departureDelayMinutes > 0) {
                    holder.scheduledDepartureView.setText(view.getContext().getString(R.string.plantilla_programada_hora_y_retraso, trainEntry.scheduledDeparture.toString(), trainEntry.departureDelayMinutes));
                } else {
                    holder.scheduledDepartureView.setText(view.getContext().getString(R.string.plantilla_programada_en_hora));
                }
            }
        }

        // Only stations with a code get a click listener, and the highlighted flag picks between
        // the two row drawables.
        if (trainEntry.station.code != null) {
            view.setOnClickListener(new StopClickListener(this, trainEntry));
            if (trainEntry.highlighted) {
                view.setBackgroundResource(R.drawable.fondo_fila_gris);
            } else {
                view.setBackgroundResource(R.drawable.fondo_fila);
            }
        } else {
            // Clearing the listener does not undo the clickability that setting one turned on, so
            // setClickable(false) is needed for a recycled row.
            view.setOnClickListener(null);
            view.setClickable(false);
            view.setBackgroundResource(R.color.blanco);
        }

        return view;
    }

    /**
     * Holds the seven text views of a stop row for reuse across binds.
     */
    public static final class StopViewHolder {
        public TextView stationView;
        public TextView arrivalTitleView;
        public TextView actualArrivalView;
        public TextView scheduledArrivalView;
        public TextView departureTitleView;
        public TextView actualDepartureView;
        public TextView scheduledDepartureView;
    }
}
