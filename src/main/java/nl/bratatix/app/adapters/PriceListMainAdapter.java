/*
 * Merges several PricesListAdapter sections into one list, where each section is a header row
 * followed by its prices, in the order the sections were added. headers keeps one category per
 * section in that same order, so the section index counted in getView picks the matching header.
 * Every position method walks the sections, subtracting each section's size (its count plus one
 * for the header), until the position falls inside one. Header rows use view type 0. Each
 * section's item types are shifted past the type counts of all earlier sections.
 */
package nl.bratatix.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import nl.bratatix.app.model.Price;
import nl.bratatix.app.model.PriceCategory;

public class PriceListMainAdapter extends BaseAdapter {

	/**
	 * Keys are section names, and the LinkedHashMap's insertion order fixes the row order.
	 */
	public final Map<String, PricesListAdapter> sections = new LinkedHashMap<String, PricesListAdapter>();
	Context _context;
	public final PriceListHeaderAdapter headers;
	public static final int TYPE_SECTION_HEADER = 0;

	ArrayList<PricesListAdapter> adapters = new ArrayList<PricesListAdapter>();
	
	int typePosition = 0;

	public PriceListMainAdapter(Context context) {

		headers = new PriceListHeaderAdapter(context,new ArrayList<PriceCategory>());
		this._context = context;

	}

	/**
	 * Only appends to a section that already exists; for an unknown section the price is dropped
	 * and false is returned.
	 */
	public boolean addItem(final String section, final Price price) {

		boolean b = false;

		if (sections.containsKey(section)) {
			Log.d("Add Item TAG",
					section + " " + price.getTitle()
							+ String.valueOf(sections.get(section).getCount()));
			sections.get(section).add(price);
			b = true;
		}
		return b;
	}
	
	/**
	 * A null name is stored as "". An adapter for an existing section has its items copied in.
	 * Otherwise a new section is created only if the adapter has items, and its header comes from
	 * the first price's category, which may be null.
	 */
	public void addSection(String section, final PricesListAdapter adapter) {

		if (section == null) {
			section = "";
		}

		if (adapter != null && sections.containsKey(section)) {
			for (int i = 0; i < adapter.getCount(); i++)
				sections.get(section).add(adapter.getItem(i));
		} else {
			if (adapter != null && adapter.getCount() > 0) {
				Price p = adapter.getItem(0);
				PriceCategory pc = null;
				if (p != null) {
					pc = p.getCategory();
				} 
				// The header is added together with the section, which keeps the header indexes in
				// step with the section order; merging into an existing section adds no header.
				headers.add(pc);
				sections.put(section, adapter);
				adapters.add(adapter);
			}
		}
	}

	/**
	 * With sections of 2 and 3 prices, position 0 is the first name, 1–2 are its prices, 3 is the
	 * second name, 4–6 are its prices, and 7 or more returns null.
	 */
	@Override
	public Object getItem(int position) {

		for (final Object section : this.sections.keySet()) {
			final PricesListAdapter adapter = sections.get(section);
			final int size = adapter.getCount() + 1;

			// check if position inside this section
			if (position == 0) {
				return section;
			}
			if (position < size) {
				return adapter.getItem(position - 1);
			}

			// otherwise jump into next section
			position -= size;
		}
		return null;
	}

	@Override
	public int getCount() {
		// total together all sections, plus one for each section header
		int total = 0;
		for (final PricesListAdapter adapter : this.sections.values()) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// assume that headers count as one, then total together each section
		// adapter
		int total = 1;
		for (final PricesListAdapter adapter : this.sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	/**
	 * For a header position this returns the section's index. For a price it returns the offset
	 * within its section with the header counted as 0, so the first price gives 1. Past the end it
	 * returns -1.
	 */
	public int getItemViewIndex(int position) {

		int typePosition = 0;
		for (final Object section : this.sections.keySet()) {
			final PricesListAdapter adapter = sections.get(section);
			final int size = adapter.getCount() + 1;
			// check if position inside this section
			if (position == 0) {
				return typePosition;
			}
			if (position < size) {

				return position;
			}
			// otherwise jump into next section
			typePosition++;
			position -= size;
		}
		return -1;
	}

	/**
	 * With two sections each using one item type, headers are 0, the first section's items are 1 +
	 * 0 = 1, and the second's are 2 + 0 = 2, all below getViewTypeCount's 3.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (final Object section : this.sections.keySet()) {
			final PricesListAdapter adapter = sections.get(section);
			final int size = adapter.getCount() + 1;
		

			// check if position inside this section
			if (position == 0) {
				return TYPE_SECTION_HEADER;
					
			}
			if (position < size) {
				return type + adapter.getItemViewType(position - 1);
			}

			// otherwise jump into next section
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Header rows report type 0 and so cannot be clicked.
	 */
	@Override
	public boolean isEnabled(final int position) {
		// section headers are not selectable
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int sectionnum = 0;
		for (final Object section : this.sections.keySet()) {
			final PricesListAdapter adapter = sections.get(section);
			final int size = adapter.getCount() + 1;

			// check if position inside this section
			if (position == 0) {
				// sectionnum counts the sections already passed, which is the index of this header
				// in headers.
				convertView = headers.getView(sectionnum, convertView, parent);
				return convertView;
			}
			if (position < size) {

				convertView = adapter.getView(position - 1, convertView, parent);
				return convertView;

			}

			// otherwise jump into next section
			Log.d("XXXX", "");
			position -= size;
			sectionnum++;

		}
		if (convertView == null) {
			Log.d("SCORES BY DATES", "convertView = NULL");

		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The child adapters are notified first, then the combined adapter, so the list redraws
	 * against their updated contents.
	 */
	@Override
	public void notifyDataSetChanged() {
		for (final PricesListAdapter adapter : this.sections.values()) {
			adapter.notifyDataSetChanged();
		}
		super.notifyDataSetChanged();
	}

}
