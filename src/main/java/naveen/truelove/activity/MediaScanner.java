package naveen.truelove.activity;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {

    /** Hands a saved file to Android's media scanner, so that it shows in the gallery. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
