package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity on Robolectric's phone against the
 * replacement back-end, lets the splash finish, opens the screen it starts and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.prepare();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		show(splash);

		Intent next = null;
		for (int i = 0; i < 100 && (next = shadowOf(splash).peekNextStartedActivity()) == null; i++) {
			Host.waitUntil(() -> true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Lets the screen's own background look-ups answer before it is shown.
		Thread.sleep(500);
		Host.waitUntil(() -> true);
		show(screen);
	}

	private static void show(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		for (String text : Host.visibleTexts(activity)) {
			System.out.println("  " + text.replace("\n", " / "));
		}
	}
}
