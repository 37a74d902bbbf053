package com.belrofen.module.video.dl;

public interface DownloadListener {


    void onStateChanged(int state);

    void onProgress(int percent, long progress, long total, float speed);

    /**
     * Both error and finish pass a state code along with their detail.
     */
    void onError(int state, String desc);

    void onFinished(int state, String saveFile);
}
