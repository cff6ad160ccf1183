package brilelin.util;

/**
 * One artist row of MusicArtistPickerActivity. The id goes to MusicAlbumPickerActivity as the
 * "artistId" extra.
 */
public class ArtistModel {
    public long id;
    public String artist;
}
