/*
 * Sends AVTransport commands to the renderer that ClingUpnpServiceManager currently holds, through
 * that manager's control point. Each command except the position query is built by send as an
 * invocation on instance 0, and its outcome reaches the caller's ControlCallback through succeed
 * or fail. The renderer is looked up again on every call; if there is none, the call fails at
 * once. If there is no control point, the action is dropped and no callback runs. setUri chains
 * Play after SetAVTransportURI, and getPositionInfo also sends the transport state on to
 * DlnaEngine.
 */
package com.belrofen.module.video.dlna.control;

import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.dlna.control.callback.ControlCallback;
import com.belrofen.module.video.dlna.control.callback.PositionListener;
import com.belrofen.module.video.dlna.entity.ActionResult;
import com.belrofen.module.video.dlna.entity.ClingDevice;
import com.belrofen.module.video.dlna.entity.ClingPositionResponse;
import com.belrofen.module.video.dlna.entity.DlnaEngine;
import com.belrofen.module.video.dlna.service.manager.ClingUpnpServiceManager;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.ServiceType;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.avtransport.callback.GetTransportInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.SeekMode;
import org.jupnp.support.model.TransportInfo;

/**
 * 对选中渲染器的 AVTransport 服务发命令，结果交给 ControlCallback（在 UPnP 线程上）
 */
public class AvTransportController {
    private static final String TAG = "AvTransportController";
    /**
     * DeviceRegistry uses this same type to decide which devices count as renderers.
     */
    public static final ServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");

    /** 设置播放地址并开始播放，两步都成功才算成功 */
    public void setUri(String url, final ControlCallback callback) {
        // Inputs pair CurrentURI with the url and CurrentURIMetaData with null.
        send("SetAVTransportURI", new ControlCallback() {
            @Override
            public void onSuccess(ActionResult result) {
                // Play is sent only after the renderer accepts the uri; its success or failure
                // then goes straight to the caller's callback.
                resume(callback);
            }

            @Override
            public void onFailure(ActionResult result) {
                // A failed SetAVTransportURI ends the chain here and Play is never sent.
                if (callback != null) {
                    callback.onFailure(result);
                }
            }
        }, "CurrentURI", url, "CurrentURIMetaData", null);
    }

    public void resume(ControlCallback callback) {
        // Speed "1" asks for playback at normal rate.
        send("Play", callback, "Speed", "1");
    }

    public void pause(ControlCallback callback) {
        send("Pause", callback);
    }

    public void stop(ControlCallback callback) {
        send("Stop", callback);
    }

    /** 跳到 ms 毫秒处 */
    public void seek(int ms, ControlCallback callback) {
        // ms / 1000 drops any remainder: 90,500 ms is sent as 90 s, turned by ModelUtil into a
        // time string for a relative-time seek.
        send("Seek", callback, "Unit", SeekMode.REL_TIME.name(), "Target", ModelUtil.toTimeString(ms / 1000));
    }

    /** 对实例 0 发出 AVTransport 动作，inputs 为参数名和值交替；没有选中渲染器时直接失败 */
    @SuppressWarnings("unchecked")
    private void send(String action, final ControlCallback callback, Object... inputs) {
        Service service = service();
        if (service == null) {
            fail(callback, "no device");
            return;
        }
        ActionInvocation invocation = new ActionInvocation(service.getAction(action));
        invocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        // inputs are read in name/value pairs, so ("Speed", "1") sets Speed to "1"; the count must
        // be even or the last name has no value to read.
        for (int i = 0; i < inputs.length; i += 2) {
            invocation.setInput((String) inputs[i], inputs[i + 1]);
        }
        execute(new ActionCallback(invocation) {
            @Override
            public void success(ActionInvocation invocation) {
                succeed(callback, invocation);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                fail(callback, defaultMsg);
            }
        });
    }

    /** 查询播放位置；同时查询播放状态交给 DlnaEngine */
    public void getPositionInfo(final PositionListener listener) {
        // With no renderer, fail sends the error to the listener's onFailure, since
        // PositionListener extends ControlCallback.
        Service service = service();
        if (service == null) {
            fail(listener, "no device");
            return;
        }
        execute(new GetPositionInfo(service) {
            @Override
            public void received(ActionInvocation<?> invocation, PositionInfo positionInfo) {
                // Success goes to onPosition, not onSuccess, with the PositionInfo wrapped in a
                // ClingPositionResponse.
                listener.onPosition(new ClingPositionResponse(positionInfo));
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                fail(listener, defaultMsg);
            }
        });
        // Sent alongside the position query, not after it; the listener never sees its result, and
        // a failure is only logged.
        execute(new GetTransportInfo(service) {
            @Override
            public void received(ActionInvocation<?> invocation, TransportInfo transportInfo) {
                DlnaEngine.onTransportState(transportInfo.getCurrentTransportState());
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                Logger.e(TAG, "GetTransportInfo: " + defaultMsg);
            }
        });
    }

    private Service service() {
        ClingDevice device = ClingUpnpServiceManager.getInstance().getDevice();
        // Null when no renderer is selected or the device has no AVTransport service.
        return device == null ? null : device.getDevice().findService(AV_TRANSPORT);
    }

    private void execute(ActionCallback action) {
        ControlPoint controlPoint = ClingUpnpServiceManager.getInstance().getControlPoint();
        if (controlPoint != null) {
            controlPoint.execute(action);
        }
    }

    @SuppressWarnings("unchecked")
    private static void succeed(ControlCallback callback, ActionInvocation invocation) {
        if (callback != null) {
            callback.onSuccess(new ActionResult<>(invocation));
        }
    }

    @SuppressWarnings("unchecked")
    private static void fail(ControlCallback callback, String message) {
        // The failure is logged even when there is no callback.
        Logger.e(TAG, "action failed: " + message);
        if (callback != null) {
            // On failure the result holds the message string instead of a response, which the raw
            // ActionResult allows.
            callback.onFailure(new ActionResult<>(message));
        }
    }
}
