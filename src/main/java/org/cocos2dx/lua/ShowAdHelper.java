/*
 * Static bridge that turns calls into handler messages. Each call wraps a Bundle with an int
 * "msgid" (1 ad, 2 show banner, 3 encourage, 4 video op, 5 full screen, 6 hide banner) and posts
 * it to the handler given to init. init must run first: until then mHandler and mQueryVideo are
 * null and every call fails. Video loaded and finished state is read through the IQueryVideo
 * passed to init.
 */
package org.cocos2dx.lua;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ShowAdHelper {
    private static IQueryVideo mQueryVideo;
    private static Handler mHandler;

    public static void init(Handler handler, IQueryVideo aQueryVideo) {
        mHandler = handler;
        mQueryVideo = aQueryVideo;
    }

    public static void showMyAd() {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("msgid", 1);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public static void hideMyBanner(String apppos, String key) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("msgid", 6);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public static void showMyBanner(String apppos, String key) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("msgid", 2);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public static void encourageApp() {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("msgid", 3);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public static void videoOperation(int aOp) {
        // ops 1 (only when not yet loaded) and 2 are forwarded to the handler; 3 and 4 are queries only
        switch (aOp) {
            case 1:
                // Example: op 1 when a video is already loaded sends nothing; when none is loaded
                // it posts msgid 4 with op 1.
                if (mQueryVideo.checkVideoLoaded()) {
                    return;
                }
                break;
            case 2:
                break;
            case 3:
                mQueryVideo.checkVideoLoaded();
                return;
            case 4:
                mQueryVideo.isVideoFinish();
                return;
            default:
                return;
        }
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("msgid", 4);
        // The receiver gets the op code under "op" next to msgid 4.
        data.putInt("op", aOp);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public static void setFullScreen(int aType) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("msgid", 5);
        // The caller's type value is passed through unchanged under "type".
        data.putInt("type", aType);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }
}
