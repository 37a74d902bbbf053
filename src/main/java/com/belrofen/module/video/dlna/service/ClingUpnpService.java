/*
 * An Android bound service that owns one jUPnP UpnpService, built with LoopbackUpnpConfiguration,
 * started in onCreate and shut down in onDestroy. A client binds, takes the service from
 * LocalBinder, then reaches the registry and the control point through its getters, which are
 * valid only between onCreate and onDestroy.
 */
package com.belrofen.module.video.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

/**
 * 运行 UPnP 控制点的服务，绑定时交出 LocalBinder
 */
public class ClingUpnpService extends Service {
    private final LocalBinder binder = new LocalBinder();
    private UpnpService upnpService;

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpServiceImpl(new LoopbackUpnpConfiguration());
        upnpService.startup();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    public UpnpService getUpnpService() {
        return upnpService;
    }

    public Registry getRegistry() {
        return upnpService.getRegistry();
    }

    public ControlPoint getControlPoint() {
        return upnpService.getControlPoint();
    }

    /**
     * Hands back the service object itself, so binding works only from within the same process.
     */
    public class LocalBinder extends Binder {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }
}
