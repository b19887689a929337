/*
 * Starts the app as the launcher would: it resolves the manifest's launcher activity and builds it
 * with three extras. It then checks that, exactly at three seconds of main-looper time after
 * create, the start screen is started with the same extras and a slide-in animation. The splash
 * must also be finishing by then. Finally, the start screen is set up from the forwarded intent.
 */
package naveen.truelove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import naveen.truelove.activity.StartActivity;

/** Starts the app from its manifest's launcher intent: the splash, then the start screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenOpensStartScreenWithTheExtras() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is looked up from the manifest, not named in the test, so the test
        // follows whichever activity holds the launcher filter.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                .putExtra("package_name", "org.example.app")
                .putExtra("browser_link", "https://example.org/")
                .putExtra("youtube_id", "abc123");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splashClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(splashClass, launch).create();
        // The time is read right after create, so the three seconds are measured from that point.
        long created = SystemClock.uptimeMillis();
        Activity splash = controller.start().resume().visible().get();
        System.out.println("Started " + splash.getClass().getSimpleName() + " from the launcher intent");

        // Idles up to 1 ms short of 3000 ms after create. For example, with created at 100 and the
        // clock now at 120, that is 2979 ms, and no activity may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // One more millisecond reaches the 3000 ms mark, when the start screen must have been
        // launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("org.example.app", next.getStringExtra("package_name"));
        assertEquals("https://example.org/", next.getStringExtra("browser_link"));
        assertEquals("abc123", next.getStringExtra("youtube_id"));
        // The enter animation passed with the transition must be slide_in.
        assertEquals(R.anim.slide_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());

        // Setting up the start screen from the forwarded intent makes it open the three pages, as
        // StartActivityTest checks.
        Activity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        System.out.println("Reached " + start.getClass().getSimpleName());
    }
}
