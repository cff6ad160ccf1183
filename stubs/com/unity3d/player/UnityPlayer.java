// A stand-in for Unity's player class: Unity is an engine and is not rebuilt here. It holds only
// the members the plug-in calls, and prints each message instead of delivering it to a game object.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message){
        System.out.println("UnitySendMessage " + gameObject + " " + method + "\n" + message);
    }
}
