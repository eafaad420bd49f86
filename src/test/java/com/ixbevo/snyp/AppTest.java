package com.ixbevo.snyp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the stand-in web service once per run and points the app at it (snyp.server).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static {
		startServer();
	}

	private static synchronized void startServer() {
		if (System.getProperty("snyp.server") != null)
			return;
		try {
			final Process server = new ProcessBuilder("python3", "stubs/server/server.py", "0").redirectErrorStream(true).start();
			final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
			String line = out.readLine();
			System.setProperty("snyp.server", "http://" + line.substring(line.lastIndexOf(' ') + 1) + "/appservices/");
			Thread drain = new Thread(() -> {
				try {
					while (out.readLine() != null) {
					}
				} catch (Exception e) {
				}
			});
			drain.setDaemon(true);
			drain.start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		} catch (Exception e) {
			throw new IllegalStateException("stand-in web service did not start", e);
		}
	}

	/** Runs the main looper until the condition holds: replies and images arrive from background threads. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The class of the next activity started from this one, its Intent kept in {@code last}. */
	static String started(Activity activity) {
		last = next(activity);
		return last == null ? null : last.getComponent().getClassName();
	}

	static Intent last;

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean hasImage(Activity activity, int id) {
		return ((ImageView) activity.findViewById(id)).getDrawable() != null;
	}

	/** From now on the screens' requests are held here, in the order sent, and reach no server. */
	static List<Runnable> holdRequests() {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Hands the screen the empty reply that MyHttpPost gives when a request fails. */
	static void failedReply(BaseActivity a, String service) {
		a.handlePostResponse(service, "");
	}

	static boolean anyDialogShowing() {
		return ShadowDialog.getShownDialogs().stream().anyMatch(android.app.Dialog::isShowing);
	}

	static void login(int uid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedPref", 0).edit().putInt("uid", uid).commit();
	}
}
