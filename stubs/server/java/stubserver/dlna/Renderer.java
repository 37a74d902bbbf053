// Stand-in for a DLNA TV: a MediaRenderer with an AVTransport (set-URI, play, pause, stop, seek; the position
// advances with time up to the duration), a jUPnP device served on 127.0.0.1 only (no SSDP: the control point
// fetches descriptorUrl(), named by ClingUpnpServiceManager.renderers). refuseUris makes it refuse every URI;
// remotePause() is the TV's own remote; pauses counts the pauses it has taken, from either remote.
package stubserver.dlna;

import com.belrofen.module.video.dlna.service.LoopbackUpnpConfiguration;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.AVTransportErrorCode;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PlayMode;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Renderer {
    public final String name;
    public volatile boolean refuseUris;
    public volatile long durationSeconds = 600;
    public volatile int pauses;
    private final Transport transport = new Transport();
    private UpnpService upnp;
    private String descriptorUrl;

    public Renderer(String name) {
        this.name = name;
    }

    public synchronized String start() throws Exception {
        upnp = new UpnpServiceImpl(new LoopbackUpnpConfiguration());
        upnp.startup();
        LocalService<Transport> service = new AnnotationLocalServiceBinder().read(Transport.class);
        service.setManager(new DefaultServiceManager<Transport>(service, Transport.class) {
            @Override
            protected Transport createServiceInstance() {
                return transport;
            }
        });
        // The device carries only the AVTransport service, whereas a UPnP MediaRenderer:1 device
        // also has RenderingControl and ConnectionManager, so a control point looking for volume
        // control or protocol info finds none here.
        LocalDevice device = new LocalDevice(
                new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)))),
                new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(name, new ManufacturerDetails("stub"), new ModelDetails("StubRenderer")),
                service);
        upnp.getRegistry().addDevice(device);
        int port = upnp.getRouter().getActiveStreamServers(null).get(0).getPort();
        descriptorUrl = "http://127.0.0.1:" + port + upnp.getConfiguration().getNamespace().getDescriptorPath(device);
        return descriptorUrl;
    }

    public String descriptorUrl() {
        return descriptorUrl;
    }

    public synchronized void stop() {
        if (upnp != null) {
            upnp.shutdown();
            upnp = null;
        }
    }

    /** The pause key of the TV's own remote. */
    public void remotePause() {
        transport.pause(null);
    }

    public String uri() {
        return transport.uri;
    }

    public TransportState state() {
        return transport.state;
    }

    public long positionSeconds() {
        return transport.positionMs() / 1000;
    }

    public class Transport extends AbstractAVTransportService {
        volatile String uri = "";
        volatile TransportState state = TransportState.NO_MEDIA_PRESENT;
        private long baseMs;
        private long startedAt;

        synchronized long positionMs() {
            long ms = state == TransportState.PLAYING ? baseMs + System.currentTimeMillis() - startedAt : baseMs;
            // The position stops at durationSeconds (600 by default) whatever URI was set, whereas
            // a real renderer reports the length of the loaded media; reaching the end here does
            // not change the state, so the stub stays PLAYING.
            return Math.min(ms, durationSeconds * 1000);
        }

        @Override
        public synchronized void setAVTransportURI(UnsignedIntegerFourBytes id, String uri, String metaData) throws AVTransportException {
            if (refuseUris) {
                throw new AVTransportException(AVTransportErrorCode.PLAYBACK_FORMAT_NOT_SUPPORTED, uri);
            }
            this.uri = uri;
            state = TransportState.STOPPED;
            baseMs = 0;
        }

        @Override
        public synchronized void play(UnsignedIntegerFourBytes id, String speed) throws AVTransportException {
            if (uri.isEmpty()) {
                throw new AVTransportException(AVTransportErrorCode.NO_CONTENTS);
            }
            baseMs = positionMs();
            startedAt = System.currentTimeMillis();
            state = TransportState.PLAYING;
        }

        @Override
        public synchronized void pause(UnsignedIntegerFourBytes id) {
            // Pause is accepted and counted from any state, even NO_MEDIA_PRESENT or STOPPED,
            // whereas a standard AVTransport answers a pause outside playing or recording with
            // error 701 (transition not available).
            pauses++;
            baseMs = positionMs();
            state = TransportState.PAUSED_PLAYBACK;
        }

        @Override
        public synchronized void stop(UnsignedIntegerFourBytes id) {
            baseMs = 0;
            state = TransportState.STOPPED;
        }

        @Override
        public synchronized void seek(UnsignedIntegerFourBytes id, String unit, String target) throws AVTransportException {
            if (!"REL_TIME".equals(unit)) {
                throw new AVTransportException(AVTransportErrorCode.SEEKMODE_NOT_SUPPORTED);
            }
            baseMs = ModelUtil.fromTimeString(target) * 1000;
            startedAt = System.currentTimeMillis();
        }

        @Override
        public MediaInfo getMediaInfo(UnsignedIntegerFourBytes id) {
            // The metadata given to setAVTransportURI is dropped, so the media info always carries
            // empty metadata instead of what the control point sent.
            return new MediaInfo(uri, "");
        }

        @Override
        public TransportInfo getTransportInfo(UnsignedIntegerFourBytes id) {
            return new TransportInfo(state);
        }

        @Override
        public PositionInfo getPositionInfo(UnsignedIntegerFourBytes id) {
            String time = ModelUtil.toTimeString(positionMs() / 1000);
            return new PositionInfo(1, ModelUtil.toTimeString(durationSeconds), uri, time, time);
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes id) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes id) {
            return new TransportSettings(PlayMode.NORMAL);
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes id) {
            return new TransportAction[]{TransportAction.Play, TransportAction.Pause, TransportAction.Stop, TransportAction.Seek};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes id, String uri, String metaData) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void record(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void next(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void previous(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes id, String mode) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes id, String mode) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }
    }
}
