package brilelin.util;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

/**
 * The class a Unity game calls. PickAudio opens the picker, whose Done sends the selection to
 * OnAudioPicked on the named game object.
 */
public class MediaPicker {
    public static String gameObjectName;

    public static void PickAudio(String gameObjectName){
        MediaPicker.gameObjectName = gameObjectName;
        UnityPlayer.currentActivity.startActivity(new Intent(UnityPlayer.currentActivity, MusicPickerActivity.class));
    }
}
