/*
 * Shows each menu item as a text row holding its name, with its icon drawn on the left. Rows are
 * recycled through a holder stored as the view's tag.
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
import nl.bratatix.app.model.MenuItem;

public class MenuAdapter extends ArrayAdapter<MenuItem> implements ListAdapter {

	private LayoutInflater inflater;
	private Context context;

	public MenuAdapter(Context context, List<MenuItem> menuItems) {
		super(context, 0, menuItems);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
	}

	// CUSTOM VIEW HOLDER OBJECT
	static class ViewHolder {

		private View mainView;

		public ViewHolder(View mainView, Context context) {
			this.mainView = mainView;	
		}
		
		/**
		 * The inflated layout's root is itself the TextView, so the row view is cast directly
		 * instead of being searched.
		 */
		public TextView getItem() {
			return (TextView) this.mainView;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder viewHolder;

		// Inflates only when there is no recycled row, and stores the holder for reuse.
		if (convertView == null) {
			v = inflater.inflate(R.layout.menu_item_layout, null);
			viewHolder = new ViewHolder(v, this.context);
			v.setTag(viewHolder);
	    } else {
	    	v = convertView;
		}

		viewHolder = (ViewHolder) v.getTag();
		
		TextView item = viewHolder.getItem();
		
		if (item != null) {
			item.setText(this.getItem(position).getName());
			// The item's resource id is drawn at the left; the zeros mean no drawable on the top,
			// right or bottom.
			item.setCompoundDrawablesWithIntrinsicBounds(this.getItem(position).getImageResourceId(), 0, 0, 0);
		}

		return v;
	}
}
