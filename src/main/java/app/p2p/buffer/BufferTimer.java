/*
 * Holds one shared buffer estimate: set and add raise the stored seconds, and getBufferTime
 * subtracts the wall-clock time since construction or the last reset, never going below zero;
 * every method locks the instance.
 */
package app.p2p.buffer;

/**
 * 当前缓冲时长（秒）：已取得的切片时长减去上次reset以来经过的时间
 */
public class BufferTimer {

    private static final BufferTimer instance = new BufferTimer();

    private float bufferTime;
    private long since = System.currentTimeMillis();

    public static BufferTimer getInstance() {
        return instance;
    }

    public synchronized float getBufferTime() {
        // Elapsed milliseconds become seconds: with 10 s stored and 4000 ms elapsed this gives 6;
        // after 12000 ms it gives 0.
        float t = bufferTime - (System.currentTimeMillis() - since) / 1000f;
        return t > 0 ? t : 0;
    }

    public synchronized void reset() {
        bufferTime = 0;
        since = System.currentTimeMillis();
    }

    public synchronized void setBufferTime(float seconds) {
        bufferTime = seconds;
    }

    public synchronized void addBufferTime(float seconds) {
        bufferTime += seconds;
    }
}
