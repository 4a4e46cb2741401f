/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.AliPlayerFactory,
 * which creates players.
 */
package com.aliyun.player;

import android.content.Context;

/** Creates AliPlayer instances. */
public class AliPlayerFactory {

    /** A new player; the stand-in does not use the context. */
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
