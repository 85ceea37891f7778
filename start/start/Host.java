package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/**
 * The host side of a run under Robolectric, shared by the start and the tests: the replacement
 * back-end on this machine with the app's settings pointed at it, and a phone without Play
 * services.
 */
public class Host {

	private static ReplacementServer server;

	/**
	 * Starts the replacement once, before the app reads its settings, and declares Play services'
	 * advertising-id service unbindable, as on a phone without Play services.
	 */
	public static ReplacementServer prepare() {
		if (server == null) {
			server = ReplacementServer.start(0, "stubs/server/data.json");
			System.setProperty("bratatix.url_base", server.apiBase());
			System.setProperty("bratatix.places_url_base", server.placesBase());
		}
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		return server;
	}

	/**
	 * Runs the main looper, letting background work finish, until the condition holds; fails after
	 * ten seconds.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The texts a user sees on the screen, in layout order.
	 */
	public static List<String> visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	/**
	 * The texts a user sees in a view and the views inside it.
	 */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
