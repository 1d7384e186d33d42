/*
 * Stand-in for the Unity engine's player, which no registry serves: the view that the activity
 * shows, and UnitySendMessage, which keeps each message in order and logs it instead of handing it
 * to the engine.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	/** Each message that reached Unity, in order, as {object, method, message}. */
	public static final List<String[]> messages = new ArrayList<String[]>();

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String object, String method, String message) {
		messages.add(new String[] { object, method, message });
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}
}
