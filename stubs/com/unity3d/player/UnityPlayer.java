// Stand-in for the Unity engine's player view: the engine does not run here; messages to the game are recorded.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Every UnitySendMessage as {object, method, text}, oldest first. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String object, String method, String text) {
        messages.add(new String[]{object, method, text});
        Log.i("Unity", "UnitySendMessage " + object + " " + method + " " + text);
    }

    // The engine takes all input it is given.
    public boolean injectEvent(MotionEvent event) {
        return true;
    }

    public boolean injectEvent(KeyEvent event) {
        return true;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration config) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
        currentActivity = null;
    }
}
