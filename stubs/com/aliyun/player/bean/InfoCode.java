/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.bean.InfoCode,
 * the kinds of info the player reports through OnInfoListener.
 */
package com.aliyun.player.bean;

/** Kind of an InfoBean. */
public enum InfoCode {
    CurrentPosition,
    BufferedPosition
}
