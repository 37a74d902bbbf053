/*
 * Reads and writes player preferences through BasePreferences under the "player_settings" name:
 * each getter passes a key and a default to get, and each setter passes a key and a value to put.
 * Keys either come from string resources or are literal strings. Resource keys are resolved
 * through the context captured in the constructor, so that context must be set before any getter
 * runs. Only getPlayer goes beyond a plain lookup, turning a stored string into an int.
 */
package com.belrofen.module.video;

import android.content.Context;

import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.BasePreferences;

/**
 * 播放器参数设置
 */
public class PlayerSettings extends BasePreferences {

    /**
     * Set once in the constructor from AppContext.get(), and used by every resource-keyed getter
     * to turn a resource id into its key string.
     */
    public Context context;

    public PlayerSettings() {
        super("player_settings");
        context = AppContext.get();
    }

    //是否启用后台播放
    public boolean isEnableBackgroundPlay() {
        return get(context.getString(R.string.pref_key_enable_background_play), false);
    }

    //是否启用分离的SurfaceTexture
    public boolean isEnableDetachedSurfaceTexture() {
        return get(context.getString(R.string.pref_key_enable_detached_surface_texture), false);
    }

    //不使用任何显示window以达到无画面效果
    public boolean isEnableNoView() {
        return get(context.getString(R.string.pref_key_enable_no_view), false);
    }

    //SurfaceView画面显示
    public boolean isEnableSurfaceView() {
        return get(context.getString(R.string.pref_key_enable_surface_view), false);
    }

    //TextureView画面显示
    public boolean isEnableTextureView() {
        return get(context.getString(R.string.pref_key_enable_texture_view), false);
    }

    //允许分辨率改变
    public boolean isMediaCodecHandleResolutionChange() {
        return get(context.getString(R.string.pref_key_media_codec_handle_resolution_change), false);
    }

    //像素格式
    public String getPixelFormat() {
        return get(context.getString(R.string.pref_key_pixel_format), "");
    }

    // 播放清晰度
    public int getPlayDefinition() {
        // This getter uses a literal key instead of a resource, so renaming the string here means
        // values already stored under the old key are no longer read.
        return get("play_definition", 1);
    }


    // 播放器类型，无法解析时为0
    public int getPlayer() {
        // An unset value falls back to "", which Integer.valueOf rejects with
        // NumberFormatException, so the result is 0. For example, "2" gives 2 while "" or "abc"
        // gives 0.
        String value = get(context.getString(R.string.pref_key_player), "");
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 是否使用硬解码
    public boolean isUseHwDecode() {
        // Unlike the resource-keyed decoder flags, this one defaults to true, so hardware decoding
        // stays on until false is stored.
        return get("use_hw_decode", true);
    }

    public boolean isUsingMediaCodecAutoRotate() {
        return get(context.getString(R.string.pref_key_using_media_codec_auto_rotate), false);
    }

    /*
     * 是否使用MediaDataSource
     */
    public boolean isUsingMediadatasource() {
        return get(context.getString(R.string.pref_key_using_mediadatasource), false);
    }

    /*
     * 是否使用OpenSL ES输出音频
     */
    public boolean isUsingOpenslEs() {
        return get(context.getString(R.string.pref_key_using_opensl_es), false);
    }

    // 播放：是否允许使用移动网络
    public boolean isPlayAllowMobile() {
        return get("play_allow_mobile", false);
    }

    /**
     * Writes the same literal key that isPlayAllowMobile reads, so the two strings must change
     * together.
     */
    public void setPlayAllowMobile(boolean allowMobile) {
        put("play_allow_mobile", allowMobile);
    }


    // 下载：是否允许使用移动网络
    public boolean isDlAllowMobile() {
        return get("dl_allow_mobile", false);
    }

    /**
     * 下载清晰度
     */
    public int getDlDefinition() {
        return get("dl_definition", 1);
    }

    //播放时启用缓存
    public boolean isPlayCaching() {
        return get("play_caching", true);
    }

    public int getDlMaxThreads() {
        // Returns 3 when nothing is stored. setDlMaxThreads writes this same literal key, so the
        // two strings must match.
        return get("dl_max_threads", 3);
    }

    public void setDlMaxThreads(int maxThreads) {
        put("dl_max_threads", maxThreads);
    }

}
