package brilelin.util;

import static brilelin.util.Screens.*;

import android.app.Activity;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example that plays the host's part: a media library with a few songs, a Unity activity
 * that calls MediaPicker.PickAudio, and a user who adds the first album and taps Done.
 * Run it with: mvn -B test -Dtest=MediaPickerExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerExample {
    @Test
    public void run() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        song("Wave", "Ana", 1, "Blue Album", 10, null, 1);
        song("Anchor", "Ana", 1, "Blue Album", 10, null, 1);
        song("Intro (spoken)", "Ana", 1, "Blue Album", 10, null, 0);
        song("Dust", "Ana", 1, "Red Album", 11, null, 1);
        song("Comet", "Ben", 2, "Night Songs", 12, null, 1);

        MusicPickerActivity root = start();
        print(root);

        MusicAlbumPickerActivity albums = tapRow(root, 0, MusicAlbumPickerActivity.class);
        print(albums);
        toggle(albums, 0);
        System.out.println("after adding the first album: " + text(albums, R.id.textSelectedView));

        done(albums);
        finished(albums, root);
        System.out.println("root screen finished: " + root.isFinishing());
    }

    static void print(Activity screen) {
        System.out.println("== " + text(screen, R.id.title)
                + " (" + text(screen, R.id.textSelectedView) + ")");
        for (String row : rows(screen))
            System.out.println("   " + row);
    }
}
