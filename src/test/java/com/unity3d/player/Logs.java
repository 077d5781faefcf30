/*
 * Reads back messages that Robolectric's ShadowLog captured, either everything under one tag or
 * the engine calls logged under UnityPlayer.
 */
package com.unity3d.player;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What was logged under a tag: the stand-ins log what they are handed. */
public final class Logs {
    /**
     * Returns a new list on each call, in logging order, and ShadowLog.clear() empties what later
     * calls see.
     */
    public static List<String> of(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /** What the engine received through UnitySendMessage, as "Object.Method text". */
    public static List<String> engineMessages() {
        List<String> messages = new ArrayList<>();
        // Keeps only lines prefixed "UnitySendMessage " and strips the prefix, leaving for example
        // "NotificationManager.CustomActionCallBack 13".
        for (String message : of("UnityPlayer"))
            if (message.startsWith("UnitySendMessage "))
                messages.add(message.substring("UnitySendMessage ".length()));
        return messages;
    }
}
