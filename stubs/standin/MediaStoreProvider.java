// Stand-in for Android's media provider (authority "media"), which Robolectric lacks: one SQLite table
// of media rows, each file under external storage at relative_path/_display_name. Selection and order
// are passed through. Tests and runs that need it register it for the authority.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    /**
     * A new in-memory database is made for each provider instance, so rows do not last beyond it,
     * unlike the device's persistent media store.
     */
    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, relative_path TEXT, datetaken INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) == null) {
            row.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
        }
        String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name.indexOf('.') < 0 && "image/jpeg".equals(row.getAsString(MediaStore.MediaColumns.MIME_TYPE))) {
            name += ".jpg";
        }
        if (row.getAsString(MediaStore.MediaColumns.TITLE) == null) {
            row.put(MediaStore.MediaColumns.TITLE, name);
        }
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        File file = new File(Environment.getExternalStorageDirectory(),
                row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + name);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        return ContentUris.withAppendedId(uri, db.insertOrThrow("files", null, row));
    }

    /**
     * Every URI reads the one files table, so an images collection also lists rows of any kind.
     * Android's provider limits each collection to its own media type.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("files", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (path == null) {
            throw new FileNotFoundException("No media row for " + uri);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Gives null for every URI, unlike Android's media provider, which reports a row's MIME type.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A URI that ends in a row id names that row alone. */
    private static boolean namesRow(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    private static String where(Uri uri, String selection) {
        if (!namesRow(uri)) {
            return selection;
        }
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!namesRow(uri)) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }
}
