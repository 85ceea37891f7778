/*
 * Renders autocomplete suggestions as two-line rows built from each item's address. The title is
 * the street address, or the full address when the street is empty. The subtitle joins the postal
 * code and the locality. Rows are recycled, and a ViewHolder stored as the view's tag looks up its
 * text views once and keeps them.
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
import nl.bratatix.app.model.AutocompleteItem;
import nl.bratatix.app.model.RecentAddress;

public class AutoCompleteAdapter extends ArrayAdapter<AutocompleteItem> implements ListAdapter {

    private LayoutInflater inflater;
    private Context context;

    public AutoCompleteAdapter(Context context, List<AutocompleteItem> prices) {
        super(context, 0, prices);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder viewHolder;

        // A new row is inflated only when no recycled view is passed in; the holder is attached as
        // its tag so later calls on the reused view find it.
        if (convertView == null) {
            v = inflater.inflate(R.layout.auto_complete_item_layout, null);
            viewHolder = new ViewHolder(v, this.context);
            v.setTag(viewHolder);
        } else {
            v = convertView;
        }

        viewHolder = (ViewHolder) v.getTag();

        TextView title = viewHolder.getTitle();
        TextView subtitle = viewHolder.getSubtitle();

        // The item itself must be non-null, but its address may be null, which leaves both strings
        // empty and hides the subtitle.
        RecentAddress ra = this.getItem(position).getAddress();
        
        String strTitle = "";
        String strSubtitle = "";

        if (ra != null) {

            if (ra.getStreetAddress() != null && ra.getStreetAddress().length() > 0) {
                strTitle += ra.getStreetAddress();
            } else {
                strTitle += ra.getAddress();
            }

            if (ra.getPostalCode() != null && ra.getPostalCode().length() > 0) {
                strSubtitle += ra.getPostalCode();
            }

            // For postal code "1234 AB" and locality "Town" the subtitle is "1234 AB Town"; with
            // the locality alone it is "Town", with no leading space.
            if (ra.getLocality() != null && ra.getLocality().length() > 0) {

                if (strSubtitle.length() > 0) {
                    strSubtitle += " " + ra.getLocality();
                } else {
                    strSubtitle += ra.getLocality();
                }
            }
        }

        title.setText(strTitle);

        // The subtitle must be set back to VISIBLE here because a recycled row may have been
        // hidden for an earlier item.
        if (strSubtitle.length() > 0) {
            subtitle.setText(strSubtitle);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Looks each text view up on first access only, so repeated binds of a recycled row skip
     * findViewById.
     */
    static class ViewHolder {

        private View mainView;
        private TextView title;
        private TextView subtitle;

        public ViewHolder(View mainView, Context context) {
            this.mainView = mainView;
        }

        public TextView getTitle() {

            if (title == null) {
                title = (TextView) mainView.findViewById(R.id.title);
            }
            return title;
        }
        
        public TextView getSubtitle() {

            if (subtitle == null) {
                subtitle = (TextView) mainView.findViewById(R.id.subtitle);
            }
            return subtitle;
        }
    }
}
