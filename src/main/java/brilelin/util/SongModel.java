package brilelin.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * One song of an album. The selection in MusicPickerActivity holds these, matched by id.
 */
public class SongModel {
    public long id;
    public String title;
    public String artist;
    public String albumTitle;
    public String path;
    public Bitmap artwork;
    public boolean added;

    /**
     * The line sent to Unity for this song: path, title, artist, album and the artwork as Base64
     * PNG ("" when there is none), separated by tabs.
     */
    public String MusicInfo(){
        String image = "";
        if(artwork != null){
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            artwork.compress(Bitmap.CompressFormat.PNG, 100, stream);
            image = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        }
        return path + "\t" + title + "\t" + artist + "\t" + albumTitle + "\t" + image;
    }
}
