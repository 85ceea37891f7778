package nl.bratatix.app.fragments;

import nl.bratatix.app.R;
import nl.bratatix.app.model.Booking;

/**
 * Last booking step: when the user is available. Next stores it on Booking and ends the booking
 * screens.
 */
public class AvailabilityFragment extends CommentFragment {

	@Override
	protected String getScreenName() {
		return "Booking Availability";
	}

	@Override
	protected int getTitle() {
		return R.string.actionbar_availability_title;
	}

	@Override
	protected int getCode() {
		return 3004;
	}

	@Override
	protected int getHint() {
		return R.string.availability_hint;
	}

	@Override
	protected String getValue() {
		return Booking.getInstance().getAvailability();
	}

	@Override
	protected void next(String text) {
		Booking.getInstance().setAvailability(text);
		if (mCallback != null) mCallback.onDone();
	}
}
