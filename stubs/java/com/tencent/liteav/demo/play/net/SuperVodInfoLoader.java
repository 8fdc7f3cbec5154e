package com.tencent.liteav.demo.play.net;

import com.tencent.liteav.demo.play.utils.PlayInfoResponseParser;

/**
 * Stand-in for the Tencent SuperPlayer demo module's SuperVodInfoLoader (not published); the app
 * uses only its listener type, for the answer to a play-info request.
 */
public class SuperVodInfoLoader {

    public interface OnVodInfoLoadListener {
        void onSuccess(PlayInfoResponseParser response);

        void onFail(int errCode);
    }
}
