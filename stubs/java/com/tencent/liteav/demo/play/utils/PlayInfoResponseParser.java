package com.tencent.liteav.demo.play.utils;

/**
 * Stand-in for the Tencent SuperPlayer demo module's PlayInfoResponseParser (not published): the
 * parsed answer to a play-info request. The app reads nothing from it.
 */
public class PlayInfoResponseParser {
}
