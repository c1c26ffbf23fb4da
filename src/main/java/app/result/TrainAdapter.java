/*
 * Builds the rows of a list of TrainService objects, showing actual and scheduled time, train,
 * origin and destination. Each bind rewrites every view from the item, so recycled rows keep
 * nothing from an earlier train. When the origin or the destination has a code, the row gets a
 * TrainClickListener with both endpoint codes, and the current station's code stands in for a
 * missing endpoint.
 */
package app.result;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

import java.util.Vector;

public final class TrainAdapter extends ItemListAdapter {

    public TrainAdapter(MainActivity activity, Vector trains) {
        super(activity, trains);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        TrainViewHolder holder;
        // Row views are looked up once on inflation and kept in a TrainViewHolder tag for recycled
        // rows.
        if (view == null) {
            view = inflater.inflate(R.layout.fila_salidas_llegadas, parent, false);
            holder = new TrainViewHolder();
            holder.actualTimeView = view.findViewById(R.id.textViewHoraReal);
            holder.scheduledTimeView = view.findViewById(R.id.textViewHoraProgramada);
            holder.trainView = view.findViewById(R.id.textViewTren);
            holder.originTitleView = view.findViewById(R.id.textViewTituloOrigen);
            holder.originView = view.findViewById(R.id.textViewOrigen);
            holder.destinationTitleView = view.findViewById(R.id.textViewTituloDestino);
            holder.destinationView = view.findViewById(R.id.textViewDestino);
            view.setTag(holder);
        } else {
            holder = (TrainViewHolder) view.getTag();
        }

        TrainService trainService = (TrainService) this.getItem(position);
        // A null actual time shows the R.string.abreviatura_cancelado text on R.color.rosa_claro
        // with only the scheduled hour. The scheduled time must not be null in any branch.
        if (trainService.actualTime == null) {
            holder.actualTimeView.setBackgroundResource(R.color.rosa_claro);
            holder.actualTimeView.setText(view.getContext().getString(R.string.abreviatura_cancelado));
            holder.scheduledTimeView.setText(view.getContext().getString(R.string.plantilla_programada_solo_hora, trainService.scheduledTime.toString()));
        } else {
            // The background marks whether the times differ, and the delay count separately
            // chooses the text. A delay above zero shows the scheduled hour with the delay, while
            // zero or less shows the R.string.plantilla_programada_en_hora text.
            if (trainService.scheduledTime.equals(trainService.actualTime)) {
                holder.actualTimeView.setBackgroundResource(R.color.transparente);
            } else {
                holder.actualTimeView.setBackgroundResource(R.color.naranja_claro);
            }
            if (trainService.delayMinutes > 0) {
                holder.scheduledTimeView.setText(view.getContext().getString(R.string.plantilla_programada_hora_y_retraso, trainService.scheduledTime.toString(), trainService.delayMinutes));
            } else {
                holder.scheduledTimeView.setText(view.getContext().getString(R.string.plantilla_programada_en_hora));
            }
            holder.actualTimeView.setText(trainService.actualTime.toString());
        }

        // A missing endpoint hides both its title and value, and the other branch sets VISIBLE
        // again because the row may be recycled from one that hid them.
        if (trainService.origin == null) {
            holder.originTitleView.setVisibility(View.INVISIBLE);
            holder.originView.setVisibility(View.INVISIBLE);
        } else {
            holder.originTitleView.setVisibility(View.VISIBLE);
            holder.originView.setText(trainService.origin.name);
            holder.originView.setVisibility(View.VISIBLE);
        }

        if (trainService.destination == null) {
            holder.destinationTitleView.setVisibility(View.INVISIBLE);
            holder.destinationView.setVisibility(View.INVISIBLE);
        } else {
            holder.destinationTitleView.setVisibility(View.VISIBLE);
            holder.destinationView.setText(trainService.destination.name);
            holder.destinationView.setVisibility(View.VISIBLE);
        }

        // Id comes before type here, for example id "12" and type "A" give "12 A".
        holder.trainView.setText(trainService.trainId + " " + trainService.trainType);

        // && binds tighter than ||, so the test is true when the origin has a code or the
        // destination has a code.
        if ((trainService.origin != null && trainService.origin.code != null) ||
                trainService.destination != null && trainService.destination.code != null) {
            String originCode;
            // For example, a train with no origin but a destination with a code gets the current
            // station's code as its origin code.
            if (trainService.origin == null) {
                originCode = trainService.currentStation.code;
            } else {
                originCode = trainService.origin.code;
            }
            String destinationCode;
            if (trainService.destination == null) {
                destinationCode = trainService.currentStation.code;
            } else {
                destinationCode = trainService.destination.code;
            }
            view.setOnClickListener(new TrainClickListener(this, trainService, originCode, destinationCode));
            if (trainService.highlighted) {
                view.setBackgroundResource(R.drawable.fondo_fila_gris);
            } else {
                view.setBackgroundResource(R.drawable.fondo_fila);
            }
        } else {
            // Clearing the listener does not undo the clickability that setting one turned on, so
            // it is switched off explicitly.
            view.setOnClickListener(null);
            view.setClickable(false);
            view.setBackgroundResource(R.color.blanco);
        }

        return view;
    }

    /**
     * Holds the seven text views of a train row.
     */
    public static final class TrainViewHolder {
        public TextView actualTimeView;
        public TextView scheduledTimeView;
        public TextView trainView;
        public TextView originTitleView;
        public TextView originView;
        public TextView destinationTitleView;
        public TextView destinationView;
    }
}
