// A small working stand-in for Android's media provider (authority "media"), for running the
// picker under Robolectric: songs live in an in-memory SQLite table, and the album and artist
// lists are worked out from them.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
    private static final int SONGS = 1, ALBUMS = 2, ARTISTS = 3, ARTIST_ALBUMS = 4;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URIS.addURI("media", "external/audio/media", SONGS);
        URIS.addURI("media", "external/audio/albums", ALBUMS);
        URIS.addURI("media", "external/audio/artists", ARTISTS);
        URIS.addURI("media", "external/audio/artists/#/albums", ARTIST_ALBUMS);
    }
    private static final String ALBUM_COLUMNS = "SELECT album_id AS _id, album, artist, album_art,"
            + " COUNT(*) AS numsongs FROM songs";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                + " artist_id INTEGER, album TEXT, album_id INTEGER, album_art TEXT, is_music INTEGER,"
                + " _data TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String[] args = selectionArgs;
        switch (URIS.match(uri)) {
            case SONGS:
                table = "songs";
                break;
            case ALBUMS:
                table = "(" + ALBUM_COLUMNS + " GROUP BY album_id)";
                break;
            case ARTISTS:
                table = "(SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
                        + " COUNT(*) AS number_of_tracks FROM songs GROUP BY artist_id)";
                break;
            case ARTIST_ALBUMS:
                table = "(" + ALBUM_COLUMNS + " WHERE artist_id = ? GROUP BY album_id)";
                int given = selectionArgs == null ? 0 : selectionArgs.length;
                args = new String[given + 1];
                args[0] = uri.getPathSegments().get(3);
                for (int i = 0; i < given; i++)
                    args[i + 1] = selectionArgs[i];
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String sql = SQLiteQueryBuilder.buildQueryString(false, table, projection, selection, null, null, sortOrder, null);
        return db.rawQuery(sql, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (URIS.match(uri) != SONGS)
            throw new IllegalArgumentException("Unknown URI " + uri);
        return ContentUris.withAppendedId(uri, db.insert("songs", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // getType always returns null in this stub, whereas Android's media provider reports a
        // MIME type for its URIs.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete and update throw here, whereas Android's media provider supports both on its
        // audio tables.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
