package brilelin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One album row of MusicAlbumPickerActivity, and the album that MusicAlbumSongsPickerActivity shows.
 */
public class AlbumModel {
    public long id;
    public String album_name;
    public String artist;
    public String albumart;
    public String tracks;
    public boolean added;

    /**
     * The album's artwork, decoded from the file that albumart names; null when there is none or
     * it cannot be decoded.
     */
    public Bitmap getArtwork(Context context){
        if(albumart == null)
            return null;
        return BitmapFactory.decodeFile(albumart);
    }
}
