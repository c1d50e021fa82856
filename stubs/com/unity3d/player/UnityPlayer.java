package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player: the game is not here, so each message sent to it is
 * printed and kept ("obj.method msg") for the example and the tests to read.
 */
public class UnityPlayer {

    public static final List<String> received = new ArrayList<>();

    /**
     * Unity calls method on GameObject obj instead.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + "." + method + " " + msg;
        System.out.println("game received: " + line);
        received.add(line);
    }
}
