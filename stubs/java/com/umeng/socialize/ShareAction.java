// Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction): the platform apps are not rebuilt. open()
// shows the share board with the display list; the chosen platform's share succeeds while that platform counts as
// installed (UMShareAPI: the local account that the setting "umeng.account.<platform>" names), else it fails.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) names[i] = name(platforms[i]);
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(names, (dialog, which) -> share(platforms[which]))
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        if (listener == null) return;
        listener.onStart(platform);
        if (media != null && UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onResult(platform);
        } else {
            listener.onError(platform, new IllegalStateException("分享失败：" + name(platform) + "未安装"));
        }
    }

    private static String name(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ: return "QQ";
            case QZONE: return "QQ空间";
            case WEIXIN: return "微信";
            default: return "微信朋友圈";
        }
    }
}
