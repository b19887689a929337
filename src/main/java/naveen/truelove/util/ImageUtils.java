package naveen.truelove.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

    /**
     * Returns the file path that the MediaStore holds for a content URI, or null if it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
