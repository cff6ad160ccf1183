/*
 * Checks the rules the jobs rest on. The static selection in MusicPickerActivity matches songs by
 * id, and songs added with their album show as selected on the songs screen. Done on a child
 * screen closes each screen back to the root, which sends once, while closing without Done sends
 * nothing. A songs screen with no album, and an empty library, are also covered. @Before registers
 * a fresh, empty provider, and each test adds only the songs it needs.
 */
package brilelin.util;

import static brilelin.util.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: the selection, the chain of screens and an empty library. */
@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {
    @Before
    public void library() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static SongModel model(long id) {
        SongModel song = new SongModel();
        song.id = id;
        return song;
    }

    @Test
    public void theSelectionMatchesSongsById() {
        // selectedSongs is static, so it is replaced here so that the test starts empty whatever
        // earlier tests left in it.
        MusicPickerActivity.selectedSongs = new ArrayList<>();
        SongModel first = model(1), other = model(2), again = model(1);
        MusicPickerActivity.AddSong(first);
        MusicPickerActivity.AddSong(other);
        // AddSong does not reject a repeated id, so the list now holds three entries.
        MusicPickerActivity.AddSong(again);
        assertTrue(MusicPickerActivity.IsSelected(model(1)));
        assertFalse(MusicPickerActivity.IsSelected(model(3)));

        // Removing an id that is not in the selection changes nothing, so the count stays 3.
        MusicPickerActivity.RemoveSong(model(3));
        assertEquals(3, MusicPickerActivity.SelectedSongsCount());
        MusicPickerActivity.RemoveSong(model(1));
        // Only the first match for id 1 is removed: first goes, and again stays after other.
        assertEquals(List.of(other, again), MusicPickerActivity.selectedSongs);
    }

    @Test
    public void songsAddedWithTheirAlbumShowAsSelectedInTheAlbum() {
        song("Wave", "Ana", 1, "Blue Album", 10, null, 1);
        song("Anchor", "Ana", 1, "Blue Album", 10, null, 1);
        MusicAlbumPickerActivity albums = tapRow(start(), 0, MusicAlbumPickerActivity.class);
        toggle(albums, 0);
        MusicAlbumSongsPickerActivity songs = tapRow(albums, 0, MusicAlbumSongsPickerActivity.class);
        // Both songs show as checked because the songs screen looks them up in the selection by
        // id.
        assertEquals(R.drawable.ic_check_circle_black_24dp, icon(row(songs, 0), R.id.addButton));
        assertEquals(R.drawable.ic_check_circle_black_24dp, icon(row(songs, 1), R.id.addButton));
        toggle(songs, 0);
        assertEquals("1 songs", text(songs, R.id.textSelectedView));
    }

    @Test
    public void doneOnAChildClosesEachScreenBackToTheRootWhichSendsOnce() {
        song("Dust", "Zed", 2, "Red Album", 11, null, 1);
        MusicPickerActivity root = start();
        MusicAlbumPickerActivity albums = tapRow(root, 0, MusicAlbumPickerActivity.class);
        // Finishing without Done, as Back would, gives a result that leaves the root open and
        // sends nothing.
        albums.finish();
        finished(albums, root);
        assertFalse(root.isFinishing());
        assertEquals(List.of(), sent());

        MusicArtistPickerActivity artists = tapRow(root, 1, MusicArtistPickerActivity.class);
        albums = tapRow(artists, 0, MusicAlbumPickerActivity.class);
        toggle(albums, 0);
        done(albums);
        finished(albums, artists);
        finished(artists, root);
        assertTrue(root.isFinishing());
        // Dust has no artwork, so the image field is empty and the line ends in a tab followed by
        // a newline.
        assertEquals(List.of("/music/Dust.mp3\tDust\tZed\tRed Album\t\n"), sent());
    }

    @Test
    public void aSongsScreenRecreatedWithoutItsAlbumClosesBackToTheAlbumList() {
        // With the static albumModel cleared, the songs screen has no album to show and is
        // expected to finish as soon as it is created.
        MusicAlbumSongsPickerActivity.albumModel = null;
        assertTrue(Robolectric.buildActivity(MusicAlbumSongsPickerActivity.class).setup().get().isFinishing());
    }

    @Test
    public void anEmptySelectionSendsAnEmptyString() {
        MusicPickerActivity root = start();
        done(root);
        assertTrue(root.isFinishing());
        // An empty selection sends an empty string, with no trailing newline.
        assertEquals(List.of(""), sent());
    }

    @Test
    public void anEmptyLibraryGivesEmptyLists() {
        MusicPickerActivity root = start();
        // The grouped album and artist queries over an empty table return no rows, so both lists
        // are empty.
        assertEquals(List.of(), rows(tapRow(root, 0, MusicAlbumPickerActivity.class)));
        assertEquals(List.of(), rows(tapRow(root, 1, MusicArtistPickerActivity.class)));
    }
}
