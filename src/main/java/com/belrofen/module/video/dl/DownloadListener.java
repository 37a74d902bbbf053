package com.belrofen.module.video.dl;

public interface DownloadListener {


    void onStateChanged(int taskId);

    void onProgress(int taskId, long progress, long total, float percent);

    /**
     * Both error and finish pass the task id along with their detail.
     */
    void onError(int taskId, String desc);

    void onFinished(int taskId, String saveFile);
}
