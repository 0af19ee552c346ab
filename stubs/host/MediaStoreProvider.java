package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the device's media store (the system MediaStore provider, authority "media"),
 * which Robolectric lacks. The start and the tests register it for MediaStore.AUTHORITY. A query
 * lists the audio files found under external storage (as the media scanner would have indexed
 * them), with the columns _id, _data, _display_name, _size and title; selection and order are
 * not applied. An insert (a ringtone entry) gets the next id; a delete removes nothing, as the
 * rows are the files themselves.
 */
public class MediaStoreProvider extends ContentProvider {
	private static final String[] COLUMNS = { "_id", "_data", "_display_name", "_size", "title" };
	private static final String[] AUDIO = { "mp3", "aac", "m4a", "flac", "ape", "wma", "ogg", "wav", "amr", "mid" };
	private long nextId = 1000;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
		if (uri.getPath().contains("/audio/"))
			add(cursor, Environment.getExternalStorageDirectory(), new long[] { 1 });
		return cursor;
	}

	private static void add(MatrixCursor cursor, File dir, long[] id) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory()) {
				add(cursor, f, id);
				continue;
			}
			String name = f.getName();
			String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
			for (String a : AUDIO) {
				if (!a.equals(ext))
					continue;
				Object[] row = new Object[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					switch (cursor.getColumnName(i)) {
					case "_id": row[i] = id[0]; break;
					case "_data": row[i] = f.getAbsolutePath(); break;
					case "_display_name": row[i] = name; break;
					case "_size": row[i] = f.length(); break;
					case "title": row[i] = name.substring(0, name.lastIndexOf('.')); break;
					default: break;
					}
				}
				cursor.addRow(row);
				id[0]++;
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, nextId++);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
