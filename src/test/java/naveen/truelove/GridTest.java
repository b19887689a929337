/*
 * Robolectric tests of the picture grid activity. They cover the cells its adapter builds, what a
 * tapped cell shares through the media store, and the plain file saved under Pictures when the
 * insert fails. They also cover the grid's text-to-speech engine and its back key. A fresh
 * activity is set up before each test. Tests that tap a cell register either the test
 * MediaStoreProvider or FullMediaStore, which refuses each insert.
 */
package naveen.truelove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Locale;

import naveen.truelove.activity.MainActivityNameArt;
import standin.MediaStoreProvider;

/** The picture grid: its cells, sharing a tapped cell and its lifecycle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest {

    /** A media store that can take no more pictures. */
    public static class FullMediaStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Throwing on every insert forces the grid onto its plain-file fallback path.
            throw new IllegalStateException("No space left");
        }
    }

    private ActivityController<MainActivityNameArt> controller;
    private MainActivityNameArt grid;
    private GridView gridView;

    @Before
    public void setUp() {
        // setup runs create, start, post-create, resume and visible, so the grid is fully shown
        // before each test.
        controller = Robolectric.buildActivity(MainActivityNameArt.class).setup();
        grid = controller.get();
        gridView = grid.findViewById(R.id.gridview);
    }

    /**
     * Builds a cell directly from the adapter, with no recycled view, and returns one of its
     * children. As the assertions below use them, child 0 is the picture and child 1 is the send
     * icon.
     */
    private ImageView cell(int position, int child) {
        return (ImageView) ((ViewGroup) gridView.getAdapter().getView(position, null, gridView)).getChildAt(child);
    }

    /**
     * Decodes a bundled asset so that a cell's bitmap can be compared pixel for pixel with sameAs.
     */
    private Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(grid.getAssets().open(path));
    }

    @Test
    public void showsSeventyTwoCellsWithTheirPicturesAndTheSendIcon() throws Exception {
        assertEquals(72, gridView.getAdapter().getCount());
        // Cell 41 comes from a drawable resource, while cells 40 and 71 must match asset files, so
        // this one test checks both sources.
        assertEquals(R.drawable.sc41, shadowOf(cell(41, 0).getDrawable()).getCreatedFromResId());
        assertTrue(((BitmapDrawable) cell(40, 0).getDrawable()).getBitmap().sameAs(asset("Background/b40.jpg")));
        assertTrue(((BitmapDrawable) cell(71, 0).getDrawable()).getBitmap().sameAs(asset("Sticker/sticker_125.png")));
        assertEquals(R.drawable.sendc, shadowOf(cell(71, 1).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapSharesAWhiteBackedJpegFromTheMediaStore() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Taps position 47 with a null view; performItemClick still calls the grid's item click
        // listener.
        gridView.performItemClick(null, 47, 0);

        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared = BitmapFactory.decodeStream(grid.getContentResolver().openInputStream(stream));
        Bitmap sticker = asset("Sticker/sticker_101.png");
        // The sticker's corner is transparent, yet the shared corner must be near white. This
        // shows the sticker is drawn over white before it is compressed to JPEG.
        assertEquals(Color.TRANSPARENT, sticker.getPixel(0, 0));
        assertTrue(Color.red(shared.getPixel(0, 0)) > 250 && Color.blue(shared.getPixel(0, 0)) > 250);
        // At the centre, the shared picture's red value must stay within 8 of the sticker's.
        assertEquals(Color.red(sticker.getPixel(32, 32)), Color.red(shared.getPixel(32, 32)), 8);

        // Below API 23 the attachment is the inserted picture too.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22 through reflection and restored in the finally block, so later code
        // sees the real level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            gridView.performItemClick(null, 1, 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture for cell 1 is expected to be 96 pixels wide.
        assertEquals(96, BitmapFactory.decodeStream(grid.getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void whenTheInsertFailsTheCopyIsSavedToPicturesAndScanned() {
        // The public Pictures folder is created first because the fallback writes its file there.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Robolectric.setupContentProvider(FullMediaStore.class, "media");
        gridView.performItemClick(null, 0, 0);

        // When the insert fails, no share chooser is started.
        assertNull(shadowOf(grid).getNextStartedActivity());
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        // The name must be LatestShare, then digits, then .jpg, for example LatestShare1234.jpg.
        assertTrue(saved[0].getName().matches("LatestShare\\d+\\.jpg"));
        // The saved file must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertEquals(96, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void speaksEnglishPausesAndFinishesOnBack() {
        // The grid's engine is taken to be the last TextToSpeech instance created during setup.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine reports that it is ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.ENGLISH, shadowOf(tts).getCurrentLanguage());
        // Back is sent after pause, and it must still finish the activity.
        controller.pause();
        grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(grid.isFinishing());
        // Shutdown is checked only after destroy, which is where the engine is expected to be
        // released.
        controller.stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }
}
