/*
 * Stand-in for the Xiaomi mediation ad SDK (not served by any registry): the request settings that AdXiaomi sets.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int interstitialOrientation;
    public int rewardCount;
    public String rewardName;
    public String userId;
    private ViewGroup templateContainer;

    /** The stand-in shows its ads on the activity that showAd is given. */
    public void setInsertActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    /** Where a template ad of this request draws itself. */
    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }
}
