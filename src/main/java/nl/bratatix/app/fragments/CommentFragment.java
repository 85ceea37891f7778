/*
 * Shows one text field of the booking flow and passes its text on when Next is tapped. The
 * protected hooks (screen name, title, code, hint, stored value and next) are what a subclass
 * overrides to reuse this screen for another Booking field, as AvailabilityFragment does. The host
 * activity must implement OnFragmentCallback. It is told the title and code on each resume, and it
 * receives the next fragment or the end of the flow.
 */
package nl.bratatix.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import nl.bratatix.app.R;
import nl.bratatix.app.analytics.GoogleAnalyticsManager;
import nl.bratatix.app.interfaces.OnFragmentCallback;
import nl.bratatix.app.model.Booking;

/**
 * Booking step for a comment on the problem. The text reaches Booking when Next is pressed, and
 * the photo step follows.
 */
public class CommentFragment extends Fragment {

	/**
	 * Protected so subclass next methods can move the flow on; set in onAttach.
	 */
	protected OnFragmentCallback mCallback;
	private EditText textValue;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host without OnFragmentCallback fails here, at attach time, with a message naming
			// the activity.
			mCallback = (OnFragmentCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentCallback");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment gets no onOptionsItemSelected calls for home or Next.
		setHasOptionsMenu(true);

		GoogleAnalyticsManager.trackString(getScreenName(), getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_booking_text, container, false);

		textValue = (EditText) v.findViewById(R.id.textValue);
		textValue.setHint(getHint());
		// Prefilled from Booking, so stepping back to this screen shows what was entered before.
		textValue.setText(getValue());

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the host's title and code are set again when this screen comes
		// back from the back stack.
		if (mCallback != null) mCallback.onFragmentLoaded(getString(getTitle()), getCode());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Going back pops one step and does not store the text typed since the last Next.
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.action_next:
				// textValue is set in onCreateView, which has run by the time the menu can be
				// tapped.
				next(textValue.getText().toString());
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	protected String getScreenName() {
		return "Booking Comments";
	}

	protected int getTitle() {
		return R.string.actionbar_comment_title;
	}

	protected int getCode() {
		return 3002;
	}

	protected int getHint() {
		return R.string.comment_hint;
	}

	protected String getValue() {
		return Booking.getInstance().getComments();
	}

	protected void next(String text) {
		Booking.getInstance().setComments(text);
		if (mCallback != null) mCallback.onNewFragment(new PhotoFragment());
	}
}
