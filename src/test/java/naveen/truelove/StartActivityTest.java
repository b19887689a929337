/*
 * Tests that the start screen's two buttons launch the grid and the album. They also test that
 * each extra in the screen's intent opens its matching page with ACTION_VIEW, and that no other
 * activity starts.
 */
package naveen.truelove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import naveen.truelove.activity.MainActivityNameArt;
import naveen.truelove.activity.SaveActivity;
import naveen.truelove.activity.StartActivity;

/** The start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void buttonsOpenTheGridAndTheAlbum() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);
        // With no extras, creating the screen starts nothing.
        assertNull(shadow.getNextStartedActivity());

        // Each click is checked before the next one, so each getNextStartedActivity call sees only
        // the activity that click started.
        start.findViewById(R.id.btnPictures).performClick();
        assertEquals(MainActivityNameArt.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btnAlbum).performClick();
        assertEquals(SaveActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachGivenExtraOpensItsPage() {
        Intent intent = new Intent().putExtra("package_name", "org.example.app")
                .putExtra("browser_link", "https://example.org/").putExtra("youtube_id", "abc123");
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(StartActivity.class, intent).setup().get());

        // The last page opened comes first.
        Intent video = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc123", video.getDataString());
        // The browser link is passed through unchanged.
        assertEquals("https://example.org/", shadow.getNextStartedActivity().getDataString());
        // The package name becomes the id parameter of the store's details page.
        assertEquals("https://play.google.com/store/apps/details?id=org.example.app",
                shadow.getNextStartedActivity().getDataString());
        // Exactly three activities start, one for each extra.
        assertNull(shadow.getNextStartedActivity());
    }
}
