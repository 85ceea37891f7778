/*
 * Lists price categories, showing one title per row. The category's price range is appended in
 * brackets with a euro sign when one is present. Rows are recycled through a holder kept as the
 * view's tag.
 */
package nl.bratatix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import nl.bratatix.app.R;
import nl.bratatix.app.model.PriceCategory;

public class ServiceAdapter extends ArrayAdapter<PriceCategory> implements ListAdapter {

    private LayoutInflater inflater;
    private Context context;

    public ServiceAdapter(Context context, List<PriceCategory> prices) {
        super(context, 0, prices);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder viewHolder;

        // A row is inflated only when there is nothing to reuse, and its holder is stored for
        // reuse.
        if (convertView == null) {
            v = inflater.inflate(R.layout.service_item_layout, null);
            viewHolder = new ViewHolder(v, this.context);
            v.setTag(viewHolder);
        } else {
            v = convertView;
        }

        viewHolder = (ViewHolder) v.getTag();

        TextView title = viewHolder.getTitle();

        // A title "Cut" with range "10-20" shows "Cut (10-20€)"; a null or empty range shows the
        // title alone.
        if (this.getItem(position).getPrice_range() != null && this.getItem(position).getPrice_range().length() > 0) {
            title.setText(this.getItem(position).getTitle() + " (" + this.getItem(position).getPrice_range() + "\u20ac" + ")");
        } else {
            title.setText(this.getItem(position).getTitle());
        }

        return v;
    }

    /**
     * Looks up the title view once per row and reuses it afterwards.
     */
    static class ViewHolder {

        private View mainView;
        private TextView title;

        public ViewHolder(View mainView, Context context) {
            this.mainView = mainView;
        }

        public TextView getTitle() {

            if (title == null) {
                title = (TextView) mainView.findViewById(R.id.title);
            }
            return title;
        }
    }
}
