/*
 * Base list adapter holding the activity, the item list and a layout inflater made from that
 * activity, with subclasses supplying getView.
 */
package app.result;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import es.jalmevio.enhora.MainActivity;

import java.util.List;
import java.util.Vector;

public abstract class ItemListAdapter extends BaseAdapter {

    /**
     * Contexto de la actividad.
     */
    public final MainActivity activity;

    public final List<?> items;
    public final LayoutInflater inflater;

    public ItemListAdapter(MainActivity activity, Vector items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (items != null) ? items.size() : 0;
    }


    @Override
    public Object getItem(int id) {
        // Unlike getCount, this does not check for a null list, so subclasses built with null must
        // override it.
        return items.get(id);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
