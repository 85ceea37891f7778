/*
 * Renders each Price as a row holding a title and a euro amount. The row's text views are cached
 * in a holder that travels with the recycled view as its tag.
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
import nl.bratatix.app.model.Price;

public class PricesListAdapter extends ArrayAdapter<Price> implements ListAdapter {

    private LayoutInflater inflater;
    private Context context;

    public PricesListAdapter(Context context, List<Price> prices) {
        super(context, 0, prices);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder viewHolder;

        // Inflates only when no row is passed in for reuse; the holder becomes the view's tag.
        if (convertView == null) {
            v = inflater.inflate(R.layout.price_item_layout, null);
            viewHolder = new ViewHolder(v, this.context);
            v.setTag(viewHolder);
        } else {
            v = convertView;
        }

        viewHolder = (ViewHolder) v.getTag();

        TextView title = viewHolder.getTitle();
        title.setText(this.getItem(position).getTitle());
        
        TextView price = viewHolder.getPrice();
        // The price is cut to a whole number, so 12.99 shows as "€12". A price whose whole part is
        // 0, such as 0 or 0.5, shows "€" followed by the price range text instead.
        if((int)this.getItem(position).getPrice()!=0){
        	price.setText("\u20ac"+(int)this.getItem(position).getPrice());
        }else{
        	price.setText("\u20ac"+(this.getItem(position).getPrice_range()));
        }

        return v;
    }

    /**
     * Finds each text view on first access and keeps it for later binds of the same row.
     */
    static class ViewHolder {

        private View mainView;
        private TextView title;
        private TextView price;

        public ViewHolder(View mainView, Context context) {
            this.mainView = mainView;
        }

        public TextView getTitle() {

            if (title == null) {
                title = (TextView) mainView.findViewById(R.id.title);
            }
            return title;
        }
        
        public TextView getPrice() {

            if (price == null) {
                price = (TextView) mainView.findViewById(R.id.price);
            }
            return price;
        }
    }
}
