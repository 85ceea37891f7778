/*
 * Checks HelpActivity's two-page pager. The button reads Next, moves to page two and turns to
 * Done, which finishes the activity. Throughout, the row of dots marks the current page.
 */
package nl.bratatix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import start.Host;

/** The two tutorial pages, their dots, Next then Done. */
public class TutorialJobTest extends AppTestBase {

	/**
	 * Returns the index of the one dot whose drawable came from page_indicator_selected, or -1 if
	 * none does. Fails unless there are exactly two dots and at most one is selected.
	 */
	private static int selectedDot(HelpActivity help) {
		LinearLayout dots = (LinearLayout) help.findViewById(R.id.pageIndicatorHolder);
		assertEquals(2, dots.getChildCount());
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Robolectric records which resource a drawable was created from, so the dot's state
			// is read without comparing images.
			int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			if (res == R.drawable.page_indicator_selected) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	@Test
	public void tutorialPagesWithDotsNextThenDoneCloses() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		TextView button = (TextView) help.findViewById(R.id.button);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(Host.visibleTexts(help).contains(app.getString(R.string.help_screen_description_1)));
		assertEquals("Next", button.getText().toString());
		assertEquals(0, selectedDot(help));

		button.performClick();
		// The page change may be animated, so the looper is turned until page 1 is current.
		Host.waitUntil(() -> pager.getCurrentItem() == 1);
		assertEquals("Done", button.getText().toString());
		assertEquals(1, selectedDot(help));
		assertTrue(Host.visibleTexts(pager).contains(app.getString(R.string.help_screen_description_2)));
		assertFalse(help.isFinishing());

		button.performClick();
		assertTrue(help.isFinishing());
	}
}
