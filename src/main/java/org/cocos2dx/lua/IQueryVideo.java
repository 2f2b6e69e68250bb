/*
 * Video state queries: whether the ad is loaded and whether it finished.
 */
package org.cocos2dx.lua;

public interface IQueryVideo {
    boolean checkVideoLoaded();

    boolean isVideoFinish();
}
