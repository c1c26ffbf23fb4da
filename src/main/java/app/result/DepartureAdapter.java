/*
 * Builds rows for a list of TrainInfo items, reusing each row's text views through a holder kept
 * in the view's tag. Every bind rewrites the texts and backgrounds from the item, so a recycled
 * row carries nothing over from its earlier train.
 */
package app.result;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

import java.util.Vector;

public final class DepartureAdapter extends ItemListAdapter {

    public DepartureAdapter(MainActivity activity, Vector trains) {
        super(activity, trains);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        DepartureViewHolder holder;
        // With no view to recycle, the layout is inflated and its six text views are looked up
        // once and cached in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.fila_adif, parent, false);
            holder = new DepartureViewHolder();
            holder.hourView = view.findViewById(R.id.textViewHoraMostrar);
            holder.platformTitleView = view.findViewById(R.id.textViewTituloVia);
            holder.platformView = view.findViewById(R.id.textViewVia);
            holder.trainView = view.findViewById(R.id.textViewTren);
            holder.stationTitleView = view.findViewById(R.id.textViewTituloEstacion);
            holder.stationView = view.findViewById(R.id.textViewEstacion);
            view.setTag(holder);
        } else {
            holder = (DepartureViewHolder) view.getTag();
        }

        // List elements must be TrainInfo objects.
        TrainInfo train = (TrainInfo) this.getItem(position);
        holder.hourView.setText(train.hour);

        // An empty platform blanks both views and resets their backgrounds, so a recycled row that
        // was highlighted loses its R.color.amarillo_claro fill.
        if (train.platform.isEmpty()) {
            holder.platformTitleView.setText("");
            holder.platformView.setText("");
            holder.platformTitleView.setBackgroundResource(R.color.transparente);
            holder.platformView.setBackgroundResource(R.color.transparente);
        } else {
            holder.platformTitleView.setText(R.string.fila_via);
            holder.platformView.setText(train.platform);
            // Only rows with a platform show the highlight.
            if (train.highlighted) {
                holder.platformTitleView.setBackgroundResource(R.color.amarillo_claro);
                holder.platformView.setBackgroundResource(R.color.amarillo_claro);
            } else {
                holder.platformTitleView.setBackgroundResource(R.color.transparente);
                holder.platformView.setBackgroundResource(R.color.transparente);
            }
        }

        // Type comes before id, for example type "A" and id "12" give "A 12".
        holder.trainView.setText(train.trainType + " " + train.trainId);
        // The item's origin flag picks which of two label strings titles the station name.
        if (train.origin) {
            holder.stationTitleView.setText(R.string.fila_horarios_origen_min);
        } else {
            holder.stationTitleView.setText(R.string.fila_horarios_destino_min);
        }
        holder.stationView.setText(train.stationName);

        return view;
    }

    public static final class DepartureViewHolder {
        public TextView hourView;
        public TextView platformTitleView;
        public TextView platformView;
        public TextView trainView;
        public TextView stationTitleView;
        public TextView stationView;
    }
}
