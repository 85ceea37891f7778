/*
 * Builds the header view for each section of the price list from a PriceCategory's title and
 * description. PriceListMainAdapter calls getView with a section index, so items here must stay in
 * the same order as its sections.
 */
package nl.bratatix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.bratatix.app.R;
import nl.bratatix.app.model.PriceCategory;

public class PriceListHeaderAdapter extends ArrayAdapter<PriceCategory> {

	Context _context;
	LayoutInflater inflater;

	public PriceListHeaderAdapter(Context context,List<PriceCategory> prices) {
		super(context, 0,prices);
		this._context = context;
		inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is ignored, so header rows are
		// never recycled.
		View view = inflater.inflate(R.layout.prices_section_header,null);
		// A section whose first price has no category gets a null header, shown as the bare layout.
		if (getItem(position) == null) {
			return view;
		}
		String headerTitle = getItem(position).getTitle();
		String headerInfo = getItem(position).getDescription();
		// The text "null", in any case, is treated as missing, and the layout's default text is
		// left in place.
		if (headerTitle != null && !headerTitle.equalsIgnoreCase("null")) {
			TextView titleView = (TextView) view
					.findViewById(R.id.title);
			titleView.setText(headerTitle);
		}


		if (headerInfo != null && !headerInfo.equalsIgnoreCase("null")) {
			TextView infoView = (TextView) view
					.findViewById(R.id.info);
			infoView.setText(headerInfo);
		}

		return view;

	}



}
