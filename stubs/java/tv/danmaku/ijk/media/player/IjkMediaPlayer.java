// Stand-in for ijkplayer's IjkMediaPlayer (the native FFmpeg player): decodes and draws nothing. prepareAsync really
// reads the source (over HTTP with the "headers" and "timeout" options, a file, or an IMediaDataSource; an HLS
// playlist with its segments, an ffconcat list with its files) and takes the duration from the container (an MP4's
// mvhd box, the sum of #EXTINF, the sum of the listed files' durations);
// the position then advances with SystemClock.uptimeMillis times the speed until it completes. Honours the
// "seek-at-start" option. Data it cannot read gives onError.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Keeps playback as a clock rather than decoded frames. prepareAsync probes the source on its own
 * thread and posts the result to the handler's looper, where every listener fires. start, seekTo
 * and setSpeed each reset basePos and baseTime and then re-post the completion check.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final int HEAD = 1 << 20;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private final Runnable completion = this::checkCompletion;
    private String path;
    private Map<String, String> headers;
    private IMediaDataSource source;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private volatile boolean released;
    private boolean prepared, playing;
    private long duration, basePos, baseTime;
    private float speed = 1f;

    /**
     * Stores any option, but only seek-at-start, timeout and headers are ever read; every other
     * ijkplayer option, which the native player would apply, has no effect here.
     */
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        this.path = uri.toString();
        this.headers = headers;
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        source = mediaDataSource;
    }

    /**
     * Ignores the surface, whereas ijkplayer renders video frames onto it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void prepareAsync() {
        new Thread(() -> {
            long found;
            int what = 0;
            try {
                found = source != null ? probe(readSource(), null) : probe(read(path), path);
            } catch (IOException e) {
                found = -1;
                what = MEDIA_ERROR_IO;
            }
            final long d = found;
            final int w = what != 0 ? what : MEDIA_ERROR_UNSUPPORTED;
            handler.post(() -> loaded(d, w));
        }, "ijk-prepare").start();
    }

    private void loaded(long d, int what) {
        if (released) {
            return;
        }
        if (d < 0) {
            if (onError == null || !onError.onError(this, MEDIA_ERROR_UNKNOWN, what)) {
                if (onCompletion != null) {
                    onCompletion.onCompletion(this);
                }
            }
            return;
        }
        prepared = true;
        duration = d;
        Object seek = options.get(OPT_CATEGORY_PLAYER + ":seek-at-start");
        basePos = seek == null ? 0 : Math.min(d, Long.parseLong(seek.toString()));
        if (onPrepared != null) {
            onPrepared.onPrepared(this);
        }
    }

    private byte[] readSource() throws IOException {
        // Reads at most the first MiB. An MP4 whose mvhd box lies beyond that, as when moov sits
        // at the end, gets onError here, while ijkplayer seeks to it and plays.
        int size = (int) Math.min(HEAD, source.getSize());
        byte[] b = new byte[Math.max(size, 0)];
        int n = 0;
        for (int r; n < size && (r = source.readAt(n, b, n, size - n)) > 0; ) n += r;
        return b;
    }

    /** The source's bytes (only the first MiB kept; the rest is read and dropped). */
    private byte[] read(String location) throws IOException {
        InputStream in;
        if (location.startsWith("http://") || location.startsWith("https://")) {
            HttpURLConnection c = (HttpURLConnection) new URL(location).openConnection();
            Object t = options.get(OPT_CATEGORY_FORMAT + ":timeout");
            int timeout = t == null ? 30_000 : (int) (Long.parseLong(t.toString()) / 1000);
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            Object h = options.get(OPT_CATEGORY_FORMAT + ":headers");
            for (String line : h == null ? new String[0] : h.toString().split("\r\n")) {
                int i = line.indexOf(':');
                if (i > 0) c.setRequestProperty(line.substring(0, i).trim(), line.substring(i + 1).trim());
            }
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
            }
            if (c.getResponseCode() >= 400) {
                throw new IOException("HTTP " + c.getResponseCode() + " " + location);
            }
            in = c.getInputStream();
        } else {
            in = new FileInputStream(location.startsWith("file://") ? Uri.parse(location).getPath() : location);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream s = in) {
            byte[] buf = new byte[16384];
            for (int n; (n = s.read(buf)) > 0 && !released; ) {
                if (out.size() < HEAD) out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    /**
     * Duration in ms from an HLS playlist (reading its segments), an ffconcat list (probing its files) or an MP4 mvhd
     * box; -1 when none.
     */
    private long probe(byte[] data, String location) throws IOException {
        String text = new String(data, 0, Math.min(data.length, 9), StandardCharsets.ISO_8859_1);
        if (text.equals("ffconcat ")) {
            long sum = 0;
            for (String line : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
                line = line.trim();
                if (line.startsWith("file ")) {
                    String next = resolve(location, line.substring(5).trim());
                    long d = probe(read(next), next);
                    if (d < 0) {
                        return -1;
                    }
                    sum += d;
                }
            }
            return sum;
        }
        if (text.startsWith("#EXTM3U")) {
            double seconds = 0;
            boolean variant = false;
            for (String line : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = true;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    String next = resolve(location, line);
                    if (variant) {
                        return probe(read(next), next);
                    }
                    read(next);
                }
            }
            return (long) (seconds * 1000);
        }
        // Recognises only an mvhd box in other data. A container without one, such as Matroska or
        // FLV, which FFmpeg would play, ends in onError with extra MEDIA_ERROR_UNSUPPORTED.
        for (int i = 0; i + 32 <= data.length; i++) {
            if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                boolean v1 = data[i + 4] == 1;
                long scale = number(data, i + (v1 ? 24 : 16), 4);
                return scale == 0 ? -1 : number(data, i + (v1 ? 28 : 20), v1 ? 8 : 4) * 1000 / scale;
            }
        }
        return -1;
    }

    private static long number(byte[] b, int at, int len) {
        long v = 0;
        for (int i = 0; i < len; i++) v = (v << 8) | (b[at + i] & 0xff);
        return v;
    }

    private static String resolve(String base, String ref) throws IOException {
        if (ref.contains("://") || base == null) {
            return ref;
        }
        if (base.startsWith("http://") || base.startsWith("https://")) {
            return new URL(new URL(base), ref).toString();
        }
        return ref.startsWith("/") ? ref : new File(new File(Uri.parse(base).getPath()).getParentFile(), ref).getPath();
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (basePos >= duration) {
            basePos = 0;
        }
        playing = true;
        baseTime = SystemClock.uptimeMillis();
        schedule();
    }

    @Override
    public void pause() {
        if (playing) {
            basePos = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        basePos = Math.max(0, Math.min(duration, msec));
        baseTime = SystemClock.uptimeMillis();
        schedule();
    }

    public void setSpeed(float speed) {
        basePos = getCurrentPosition();
        baseTime = SystemClock.uptimeMillis();
        this.speed = speed;
        schedule();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return basePos;
        }
        return Math.min(duration, basePos + (long) ((SystemClock.uptimeMillis() - baseTime) * speed));
    }

    @Override
    public long getDuration() {
        return prepared ? duration : 0;
    }

    private void schedule() {
        handler.removeCallbacks(completion);
        if (playing) {
            handler.postDelayed(completion, Math.max(0, (long) ((duration - getCurrentPosition()) / speed)));
        }
    }

    private void checkCompletion() {
        if (!playing) {
            return;
        }
        if (getCurrentPosition() < duration) {
            schedule();
            return;
        }
        basePos = duration;
        playing = false;
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
        if (source != null) {
            try {
                source.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }
}
