/*
 * Sets up jUPnP so that it reaches renderers only through plain HTTP on 127.0.0.1.
 * LoopbackAddresses gives fixed answers that name loopback as the only bind and local address.
 * HttpStreamServer runs NanoHTTPD, converts each incoming request into a jUPnP
 * StreamRequestMessage, lets the router's protocol factory process it, and converts the reply
 * back. HttpStreamClient does the reverse for outgoing requests, sending them with OkHttp and
 * building StreamResponseMessages from the replies. Both adapters copy headers, keeping one value
 * per header in one direction and all values in the other.
 */
package com.belrofen.module.video.dlna.service;

import com.belrofen.lib.common.util.Logger;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.model.message.Connection;
import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.message.UpnpHeaders;
import org.jupnp.model.message.UpnpMessage;
import org.jupnp.model.message.UpnpRequest;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.transport.Router;
import org.jupnp.transport.spi.DatagramIO;
import org.jupnp.transport.spi.InitializationException;
import org.jupnp.transport.spi.MulticastReceiver;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamClientConfiguration;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.transport.spi.StreamServerConfiguration;
import org.jupnp.transport.spi.UpnpStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * UPnP 网络配置：只绑定 127.0.0.1，不开 SSDP 组播和 UDP（设备靠描述地址直接获取），
 * HTTP 服务用 NanoHTTPD，HTTP 请求用 OkHttp
 */
public class LoopbackUpnpConfiguration extends DefaultUpnpServiceConfiguration {
    private static final String TAG = "UpnpConfiguration";
    /**
     * Built once when the class loads; getByAddress with four raw bytes does no lookup.
     */
    static final InetAddress LOOPBACK = loopback();

    public LoopbackUpnpConfiguration() {
        super(0, 0, false);
    }

    private static InetAddress loopback() {
        try {
            return InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public NetworkAddressFactory createNetworkAddressFactory() {
        return new LoopbackAddresses();
    }

    @Override
    public MulticastReceiver createMulticastReceiver(NetworkAddressFactory factory) {
        return null;
    }

    @Override
    public DatagramIO createDatagramIO(NetworkAddressFactory factory) {
        return null;
    }

    @Override
    public StreamServer createStreamServer(NetworkAddressFactory factory) {
        return new HttpStreamServer();
    }

    @Override
    public StreamClient createStreamClient() {
        return new HttpStreamClient();
    }

    /**
     * No network interfaces, loopback as the only bind and local address, and zero or null for
     * every port, multicast and hardware answer.
     */
    static class LoopbackAddresses implements NetworkAddressFactory {
        public InetAddress getMulticastGroup() { return null; }
        public int getMulticastPort() { return 0; }
        public int getMulticastResponsePort() { return 0; }
        public int getStreamListenPort() { return 0; }
        public Iterator<NetworkInterface> getNetworkInterfaces() { return Collections.<NetworkInterface>emptyList().iterator(); }
        public Iterator<InetAddress> getBindAddresses() { return new ArrayList<>(Collections.singletonList(LOOPBACK)).iterator(); }
        public boolean hasUsableNetwork() { return true; }
        public Short getAddressNetworkPrefixLength(InetAddress address) { return 8; }
        public byte[] getHardwareAddress(InetAddress address) { return null; }
        public InetAddress getBroadcastAddress(InetAddress address) { return null; }
        /**
         * Whatever interface or remote host is asked about, the local address is loopback.
         */
        public InetAddress getLocalAddress(NetworkInterface i, boolean ipv6, InetAddress remote) { return LOOPBACK; }
        public void logInterfaceInformation() { }
    }

    static class HttpStreamServer implements StreamServer<StreamServerConfiguration> {
        /**
         * Set in init; getPort and stop need init to have run first.
         */
        private NanoHTTPD http;

        @Override
        public void init(InetAddress bindAddress, final Router router) throws InitializationException {
            // Port 0 lets the socket take any free port; getPort then reads the real one from
            // NanoHTTPD.
            http = new NanoHTTPD(bindAddress.getHostAddress(), 0) {
                @Override
                public Response serve(IHTTPSession session) {
                    return answer(router, session);
                }
            };
            try {
                // true starts NanoHTTPD's threads as daemons, so they don't keep the process
                // alive.
                http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                // A server that won't start is reported to jUPnP as an InitializationException.
                throw new InitializationException("HTTP server: " + e, e);
            }
        }

        private NanoHTTPD.Response answer(Router router, final NanoHTTPD.IHTTPSession session) {
            try {
                String query = session.getQueryParameterString();
                // The query is attached again because getUri holds only the path: "/ctl" with
                // "a=1" becomes "/ctl?a=1".
                StreamRequestMessage request = new StreamRequestMessage(
                        UpnpRequest.Method.getByHttpName(session.getMethod().name()),
                        URI.create(session.getUri() + (query == null ? "" : "?" + query)));
                // The connection reports loopback for both ends and is always open.
                request.setConnection(new Connection() {
                    public boolean isOpen() { return true; }
                    public InetAddress getRemoteAddress() { return LOOPBACK; }
                    public InetAddress getLocalAddress() { return LOOPBACK; }
                });
                // NanoHTTPD gives header names in lower case, which is why content-length is
                // looked up that way below.
                for (Map.Entry<String, String> h : session.getHeaders().entrySet()) {
                    request.getHeaders().add(h.getKey(), h.getValue());
                }
                String length = session.getHeaders().get("content-length");
                // The body is read only for a positive length, exactly that many bytes, readFully
                // blocking until all arrive; it is stored as text. A non-numeric length throws and
                // ends in the 500 reply.
                if (length != null && Integer.parseInt(length) > 0) {
                    byte[] body = new byte[Integer.parseInt(length)];
                    new DataInputStream(session.getInputStream()).readFully(body);
                    request.setBodyCharacters(body);
                }
                // This UpnpStream does nothing when run; it is used only for process, which picks
                // the protocol for the message and returns its response.
                StreamResponseMessage response = new UpnpStream(router.getProtocolFactory()) {
                    public void run() { }
                }.process(request);
                // When the protocol gives no response, the client gets a 404 with an empty body.
                if (response == null) {
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "");
                }
                final UpnpResponse op = response.getOperation();
                // A response without a body is sent as zero bytes.
                byte[] out = response.hasBody() ? response.getBodyBytes() : new byte[0];
                // The custom status carries jUPnP's own code and message through, so codes outside
                // NanoHTTPD's Status list still reach the client.
                NanoHTTPD.Response answer = NanoHTTPD.newFixedLengthResponse(new NanoHTTPD.Response.IStatus() {
                    public String getDescription() { return op.getStatusCode() + " " + op.getStatusMessage(); }
                    public int getRequestStatus() { return op.getStatusCode(); }
                }, response.getContentTypeHeader() == null ? null : response.getContentTypeHeader().getString(),
                        new ByteArrayInputStream(out), out.length);
                // Content-Type is skipped because it was already given as the MIME type; other
                // headers keep only their first value.
                for (Map.Entry<String, List<String>> h : response.getHeaders().entrySet()) {
                    if (!h.getKey().equalsIgnoreCase("Content-Type")) {
                        answer.addHeader(h.getKey(), h.getValue().get(0));
                    }
                }
                return answer;
            } catch (Exception e) {
                // Any failure while converting is logged and answered with a 500 and an empty
                // body.
                Logger.e(TAG, "serve " + session.getUri() + ": " + e);
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "");
            }
        }

        @Override
        public int getPort() {
            return http.getListeningPort();
        }

        @Override
        public void stop() {
            http.stop();
        }

        @Override
        public StreamServerConfiguration getConfiguration() {
            return new StreamServerConfiguration() {
                // 0 matches the free port chosen in init; the real one comes from getPort.
                public int getListenPort() { return 0; }
            };
        }

        @Override
        public void run() {
        }
    }

    static class HttpStreamClient implements StreamClient<StreamClientConfiguration> {
        /**
         * A single OkHttpClient serves every request this stream client sends.
         */
        private final OkHttpClient client = new OkHttpClient();

        @Override
        public StreamResponseMessage sendRequest(StreamRequestMessage message) {
            String method = message.getOperation().getHttpMethodName();
            Request.Builder builder = new Request.Builder().url(message.getUri().toString());
            // Used as the body type when the message has no Content-Type header.
            String type = "text/xml; charset=\"utf-8\"";
            for (Map.Entry<String, List<String>> h : message.getHeaders().entrySet()) {
                if (h.getKey().equalsIgnoreCase("Content-Type")) {
                    type = h.getValue().get(0);
                } else if (!h.getKey().equalsIgnoreCase("Content-Length")) {
                    builder.header(h.getKey(), h.getValue().get(0));
                }
            }
            // A POST without a body still gets an empty one, as OkHttp requires a body for POST;
            // other methods get none unless the message has one.
            RequestBody body = message.hasBody() || method.equals("POST")
                    ? RequestBody.create(MediaType.parse(type), message.hasBody() ? message.getBodyBytes() : new byte[0]) : null;
            try (Response r = client.newCall(builder.method(method, body).build()).execute()) {
                StreamResponseMessage response = new StreamResponseMessage(new UpnpResponse(r.code(), r.message()));
                // Every response header carries over with all of its values.
                response.setHeaders(new UpnpHeaders(r.headers().toMultimap()));
                byte[] bytes = r.body().bytes();
                if (bytes.length > 0) {
                    // Text or untyped bodies are stored as characters, others as raw bytes; an
                    // empty body leaves the message without one.
                    if (response.isContentTypeMissingOrText()) {
                        response.setBodyCharacters(bytes);
                    } else {
                        response.setBody(UpnpMessage.BodyType.BYTES, bytes);
                    }
                }
                return response;
            } catch (IOException e) {
                // A network failure is logged and returned as null rather than thrown.
                Logger.e(TAG, method + " " + message.getUri() + ": " + e);
                return null;
            }
        }

        @Override
        public void stop() {
        }

        @Override
        public StreamClientConfiguration getConfiguration() {
            return null;
        }
    }
}
