/*
 * Process-wide singleton that binds to ClingUpnpService and keeps the service handed back through
 * its ServiceConnection. It passes on that service's registry and control point to callers.
 * Searching multicasts nothing: start() empties the registry's remote devices, then queues one
 * descriptor fetch per configured URL on the service's async protocol executor. bindContext has to
 * have connected the service before getRegistry, addRegistryListener or start are called. release
 * unbinds and drops the service, the chosen device and the context.
 */
package com.belrofen.module.video.dlna.service.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.dlna.entity.ClingDevice;
import com.belrofen.module.video.dlna.service.ClingUpnpService;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;
import org.jupnp.protocol.RetrieveRemoteDescriptors;
import org.jupnp.registry.Registry;

import java.net.URL;
import java.util.UUID;

/**
 * 控制点的入口：持有绑定的 UPnP 服务和选中的渲染器，搜索渲染器
 */
public class ClingUpnpServiceManager {
    private static final String TAG = "ClingUpnpServiceManager";
    /** 搜索时直接获取的渲染器描述地址，逗号分隔（不发 SSDP 组播） */
    public static String renderers = System.getProperty("dlna.renderers", "");
    /**
     * Built eagerly at class load, so every getInstance call returns this same object.
     */
    private static final ClingUpnpServiceManager INSTANCE = new ClingUpnpServiceManager();

    private ClingUpnpService upnpService;
    private ClingDevice device;
    private Context context;
    private boolean bound;

    /**
     * The local binder hands over the service object when the service connects. On disconnect the
     * reference is cleared, so getControlPoint returns null until the next connect.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            setUpnpService(((ClingUpnpService.LocalBinder) service).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            setUpnpService(null);
        }
    };

    public static ClingUpnpServiceManager getInstance() {
        return INSTANCE;
    }

    public void setUpnpService(ClingUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public void addRegistryListener(RegistryListener listener) {
        getRegistry().addListener(listener);
    }

    public Registry getRegistry() {
        // Needs a connected service (upnpService non-null), unlike getControlPoint, which returns
        // null in that case.
        return upnpService.getRegistry();
    }

    public ControlPoint getControlPoint() {
        return upnpService == null ? null : upnpService.getControlPoint();
    }

    /** 重新搜索：清掉已知设备，再逐个获取设置里的渲染器描述 */
    public void start() {
        // Clearing first means a renderer that has vanished drops out of the list, while live ones
        // are fetched again below.
        getRegistry().removeAllRemoteDevices();
        for (String url : renderers.split(",")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            try {
                // The UDN is a name-based UUID of the trimmed URL, so the same URL gets the same
                // UDN on every search. 1800 is the max age in seconds.
                RemoteDevice device = new RemoteDevice(new RemoteDeviceIdentity(
                        new UDN(UUID.nameUUIDFromBytes(url.trim().getBytes("UTF-8"))), 1800, new URL(url.trim()), null, null));
                // The fetch runs asynchronously, so start() returns before any descriptor arrives,
                // and fetch errors show up later rather than in this catch.
                upnpService.getUpnpService().getConfiguration().getAsyncProtocolExecutor()
                        .execute(new RetrieveRemoteDescriptors(upnpService.getUpnpService(), device));
            } catch (Exception e) {
                // A malformed URL only costs its own entry; the loop goes on with the next one.
                Logger.e(TAG, "search " + url + ": " + e);
            }
        }
    }

    public void setDevice(ClingDevice device) {
        this.device = device;
    }

    public ClingDevice getDevice() {
        return device;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** 让服务也绑在这个 context 上，连接断了会重新拿到 */
    public void bindContext(Context context) {
        // A second call while bound is ignored, even with another context. bound takes
        // bindService's result, so a failed bind lets a later call try again.
        if (context != null && !bound) {
            this.context = context;
            bound = context.bindService(new Intent(context, ClingUpnpService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void release() {
        if (bound) {
            // Unbinds through the context stored by the last bind or setContext. After release,
            // bindContext can bind afresh.
            context.unbindService(connection);
            bound = false;
        }
        device = null;
        upnpService = null;
        context = null;
    }
}
