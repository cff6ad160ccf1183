/*
 * Drives the picker end to end under Robolectric, one job per test. Each test enters through
 * Screens.start, which calls MediaPicker.PickAudio, then taps rows and buttons and checks titles,
 * rows, icons and the text the root screen sends to Unity. The @Before method registers the media
 * provider and fills it with four songs on two albums, one of them marked as not music. It also
 * writes a 4×4 PNG whose path becomes the Blue Album artwork. The labels on MusicPickerActivity
 * are static and shared, so the test that changes them puts the defaults back in a finally block.
 */
package brilelin.util;

import static brilelin.util.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** One test a job, each from where the program starts, through the screens as they are joined. */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest {
    /**
     * TemporaryFolder makes a fresh directory for each test and removes it afterwards, so the
     * artwork file exists only while that test runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void library() throws Exception {
        // Registering the provider under authority "media" makes content resolver calls on
        // MediaStore URIs reach it, and each test gets a new provider with an empty table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File file = folder.newFile("blue.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF0000FF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 4×4 size matters: the last test decodes the Base64 artwork sent to Unity and
            // expects a width of 4.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String art = file.getPath();
        song("Wave", "Ana", 1, "Blue Album", 10, art, 1);
        song("Anchor", "Ana", 1, "Blue Album", 10, art, 1);
        // With is_music 0, this song is expected to be missing from the Blue Album song list, and
        // adding the whole album counts 2 songs, not 3.
        song("Intro (spoken)", "Ana", 1, "Blue Album", 10, art, 0);
        // Dust has no album_art, so the Red Album row shows no artwork.
        song("Dust", "Zed", 2, "Red Album", 11, null, 1);
    }

    @Test
    public void pickAudioOpensTheRootScreenWithTheLabelsUnitySet() {
        // The labels are static and read when the root screen is built, so they must be set before
        // start().
        MusicPickerActivity.StringAddMusic = "Pick songs";
        MusicPickerActivity.StringAlbums = "Alben";
        try {
            MusicPickerActivity root = start();
            assertEquals("MusicReceiver", MediaPicker.gameObjectName);
            assertEquals("Pick songs", text(root, R.id.title));
            // Only the albums label was changed, so the second row keeps its default text
            // "Artists".
            assertEquals(List.of("Alben", "Artists"), rows(root));
            // The count text has no singular form, as "1 songs" in a later test shows.
            assertEquals("0 songs", text(root, R.id.textSelectedView));
        } finally {
            MusicPickerActivity.StringAddMusic = "Add Music";
            MusicPickerActivity.StringAlbums = "Albums";
        }
    }

    @Test
    public void albumsListsEveryAlbumWithArtworkNameAndArtist() {
        MusicAlbumPickerActivity albums = tapRow(start(), 0, MusicAlbumPickerActivity.class);
        assertEquals("Albums", text(albums, R.id.title));
        assertEquals(List.of("Blue Album / Ana", "Red Album / Zed"), rows(albums));
        assertNotNull(artwork(row(albums, 0)));
        assertNull(artwork(row(albums, 1)));
        ListView list = albums.findViewById(R.id.myListView);
        // The view for row 1 is asked for while Blue Album's row is passed in to be reused, and
        // the null shows that a reused row does not keep the previous album's artwork.
        assertNull(artwork(list.getAdapter().getView(1, row(albums, 0), list)));
    }

    static Bitmap artwork(View row) {
        Drawable drawable = ((ImageView) row.findViewById(R.id.artwork)).getDrawable();
        // A null drawable means no image was set; any other drawable is assumed to be a
        // BitmapDrawable.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void artistsAreSortedByNameAndATapListsOnlyTheirAlbums() {
        // Ben is inserted last but expected between Ana and Zed, which shows the list is sorted by
        // name and not by insertion order.
        song("Bell", "Ben", 3, "Green Album", 12, null, 1);
        MusicArtistPickerActivity artists = tapRow(start(), 1, MusicArtistPickerActivity.class);
        assertEquals(List.of("Ana", "Ben", "Zed"), rows(artists));
        // After sorting, row 2 is Zed (artist_id 2), so the album list is filtered to the one
        // album Zed has.
        MusicAlbumPickerActivity albums = tapRow(artists, 2, MusicAlbumPickerActivity.class);
        assertEquals(List.of("Red Album / Zed"), rows(albums));
    }

    @Test
    public void theAlbumToggleAddsAndRemovesTheWholeAlbum() {
        MusicAlbumPickerActivity albums = tapRow(start(), 0, MusicAlbumPickerActivity.class);
        toggle(albums, 0);
        assertEquals("2 songs", text(albums, R.id.textSelectedView));
        assertEquals(R.drawable.ic_check_circle_black_24dp, icon(row(albums, 0), R.id.addButton));
        // The Done button turns from gray to white once something is selected, and back to gray
        // when the selection is empty again.
        assertEquals(R.drawable.ic_check_white_24dp, icon(albums.getWindow().getDecorView(), R.id.checkButton));
        toggle(albums, 0);
        assertEquals("0 songs", text(albums, R.id.textSelectedView));
        assertEquals(R.drawable.ic_add_circle_outline_black_24dp, icon(row(albums, 0), R.id.addButton));
        assertEquals(R.drawable.ic_check_gray_24dp, icon(albums.getWindow().getDecorView(), R.id.checkButton));
    }

    @Test
    public void anAlbumListsItsMusicByTitleAndEachSongToggles() {
        MusicAlbumPickerActivity albums = tapRow(start(), 0, MusicAlbumPickerActivity.class);
        MusicAlbumSongsPickerActivity songs = tapRow(albums, 0, MusicAlbumSongsPickerActivity.class);
        assertEquals("Blue Album", text(songs, R.id.title));
        // Anchor comes before Wave although Wave was inserted first, so the songs are ordered by
        // title, and the spoken intro is left out.
        assertEquals(List.of("Anchor / Ana", "Wave / Ana"), rows(songs));
        toggle(songs, 1);
        assertEquals("1 songs", text(songs, R.id.textSelectedView));
        assertEquals(R.drawable.ic_check_circle_black_24dp, icon(row(songs, 1), R.id.addButton));
        assertEquals(R.drawable.ic_add_circle_outline_black_24dp, icon(row(songs, 0), R.id.addButton));
    }

    @Test
    public void doneSendsTheSongsToUnityInTheOrderTheyWereAdded() {
        MusicPickerActivity root = start();
        MusicAlbumPickerActivity albums = tapRow(root, 0, MusicAlbumPickerActivity.class);
        MusicAlbumSongsPickerActivity songs = tapRow(albums, 0, MusicAlbumSongsPickerActivity.class);
        // Wave (row 1) is added before Anchor, so Wave is sent first even though Anchor is listed
        // first; the output follows the order of adding.
        toggle(songs, 1);
        toggle(songs, 0);
        done(songs);
        // Each finished call hands the child's result to its parent, and each parent is expected
        // to finish in turn until the root does.
        finished(songs, albums);
        finished(albums, root);
        assertTrue(root.isFinishing());

        List<String> sent = sent();
        assertEquals(1, sent.size());
        // Splitting with -1 keeps trailing empty strings: each song line ends in "\n", so two
        // songs give three pieces, the last one empty.
        String[] lines = sent.get(0).split("\n", -1);
        assertEquals(3, lines.length);
        assertEquals("", lines[2]);
        String[] wave = lines[0].split("\t", -1);
        assertEquals(List.of("/music/Wave.mp3", "Wave", "Ana", "Blue Album"), List.of(wave).subList(0, 4));
        assertTrue(lines[1].startsWith("/music/Anchor.mp3\tAnchor\tAna\tBlue Album\t"));
        byte[] png = Base64.decode(wave[4], Base64.DEFAULT);
        assertEquals(4, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }
}
