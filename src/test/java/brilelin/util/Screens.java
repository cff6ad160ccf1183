package brilelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Test helper: fills the media library stand-in and drives the screens as a user would. */
class Screens {
    static void song(String title, String artist, long artistId, String album, long albumId, String art, int isMusic) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("artist_id", artistId);
        values.put("album", album);
        values.put("album_id", albumId);
        values.put("album_art", art);
        values.put("is_music", isMusic);
        values.put("_data", "/music/" + title + ".mp3");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Unity's part: an activity of its own calls PickAudio, and the root screen it starts is built. */
    static MusicPickerActivity start() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPicker.PickAudio("MusicReceiver");
        return opened(UnityPlayer.currentActivity, MusicPickerActivity.class);
    }

    /** Builds the screen that the parent started last, after checking that it is of that class. */
    static <T extends Activity> T opened(Activity parent, Class<T> screen) {
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T child = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return child;
    }

    /** Taps a row of the screen's list and builds the screen it opens. */
    static <T extends Activity> T tapRow(Activity screen, int position, Class<T> next) {
        ListView list = screen.findViewById(R.id.myListView);
        list.performItemClick(row(screen, position), position, list.getItemIdAtPosition(position));
        return opened(screen, next);
    }

    /** Hands the child's result to the parent, as Android does when the child finishes. */
    static void finished(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
    }

    static void done(Activity screen) {
        ((ImageButton) screen.findViewById(R.id.checkButton)).performClick();
    }

    static void toggle(Activity screen, int position) {
        row(screen, position).findViewById(R.id.addButton).performClick();
    }

    static View row(Activity screen, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.myListView);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The list's rows as text: a row's text, or an album row's title and artist. */
    static List<String> rows(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.myListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : text(row, R.id.album_title) + " / " + text(row, R.id.artist));
        }
        return rows;
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The drawable resource an image button shows. */
    static int icon(View view, int id) {
        return shadowOf(((ImageButton) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** What the root screen logged as sent to Unity, one entry a send. */
    static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
            sent.add(item.msg.substring("Result REQUEST_AUDIO ".length()));
        return sent;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
