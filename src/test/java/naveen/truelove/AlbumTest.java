/*
 * Robolectric tests of the album screen, run against the test MediaStoreProvider, which is
 * registered for the media authority. Each test inserts small JPEGs of one colour, with a chosen
 * folder and date taken, then opens the album. The tests check the paths kept on the application,
 * the grid's cells, the permission request, the back image and the banner. AsyncTasks run inline
 * and the main looper is idled, so loading finishes before the assertions run.
 */
package naveen.truelove;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.util.Arrays;

import naveen.truelove.activity.SaveActivity;
import naveen.truelove.ads.banner.BannerAdHelper;
import standin.MediaStoreProvider;

/** The album and its banner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    /**
     * These are the two permissions the album is expected to request, in this order and with
     * request code 1.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"};

    private String album;

    @Before
    public void setUp() {
        // Makes every paused AsyncTask run its work at once on the calling thread, so results
        // never wait on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // This is the album's relative folder, built from the app name resource with a trailing
        // slash. It matches the form that picture() stores in relative_path.
        album = "DCIM/" + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/";
    }

    /**
     * Inserts a media row for the given folder and writes an 8 by 8 JPEG of one colour to it. For
     * dateTaken 1000 the display name is p1000.jpg.
     */
    private Uri picture(String relativePath, long dateTaken, int color) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "p" + dateTaken + ".jpg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return uri;
    }

    /**
     * Runs create, start and resume, then idles the main looper, so posted work such as the
     * banner's failure callback has run before the test continues.
     */
    private SaveActivity open() {
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView grid(SaveActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerview);
        // Measuring and laying out at 480 by 800 makes the RecyclerView create and bind its
        // visible children, which getChildAt then reads.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView;
    }

    @Test
    public void listsThePicturesOfItsFolderOldestFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The pictures are inserted out of date order, and one goes to another folder. The
        // expected list therefore shows both filters at work: dates 1000, 2000 and 3000 in order,
        // with the 500 picture left out.
        Uri second = picture(album, 2000, Color.GREEN);
        Uri first = picture(album, 1000, Color.RED);
        picture("Pictures/", 500, Color.BLACK);
        Uri third = picture(album, 3000, Color.BLUE);

        SaveActivity activity = open();
        // The paths kept on the application are the content URIs' strings, not file-system paths.
        assertEquals(Arrays.asList(first.toString(), second.toString(), third.toString()),
                MyApplication.getInstance().imagePaths);
        RecyclerView recyclerView = grid(activity);
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        Bitmap cell = ((BitmapDrawable) ((ImageView) recyclerView.getChildAt(0)).getDrawable()).getBitmap();
        // The first cell must show the red picture. JPEG compression shifts colours slightly, so
        // the check uses thresholds instead of exact values.
        assertTrue(Color.red(cell.getPixel(4, 4)) > 240 && Color.green(cell.getPixel(4, 4)) < 15);
        assertEquals("Album", ((TextView) activity.findViewById(R.id.toolbar)).getText().toString());
    }

    @Test
    public void withoutPermissionItAsksAndAGrantedResultLoads() throws Exception {
        // No permission is granted here, so opening the album is expected to ask for permission
        // and show an empty grid.
        picture(album, 1000, Color.RED);
        SaveActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertEquals(0, grid(activity).getAdapter().getItemCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The two zeros equal PackageManager.PERMISSION_GRANTED. The application is granted the
        // permissions first, so any later permission check also passes.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void backImageFinishes() {
        SaveActivity activity = open();
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerViewIsLoadedAndItsFailureHeard() {
        SaveActivity activity = open();
        LinearLayout container = activity.findViewById(R.id.admob_banner_container);
        assertTrue(container.getChildAt(0) instanceof AdView);

        final String[] failure = new String[1];
        // A second helper is built by hand only to capture the failure message. The AdView on the
        // test classpath posts a no-fill error, which the next idle delivers.
        new BannerAdHelper(activity, container, new BannerAdHelper.BannerAdListener() {
            @Override
            public void onAdFailed(String error) {
                failure[0] = error;
            }

            @Override
            public void onAdLoaded() {
            }
        }, activity.getString(R.string.admob_banner));
        shadowOf(Looper.getMainLooper()).idle();
        // That AdView's message starts with No fill, followed by the unit id and the size.
        assertTrue(failure[0].startsWith("No fill"));
    }
}
