// Stand-in for DanmakuFlameMaster (see ui/widget/DanmakuView.java). The bilibili loader hands the document's stream on
// as an AndroidFileSource.
package master.flame.danmaku.danmaku.loader.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    /** The loader for a tag; only TAG_BILI is known. */
    public static ILoader create(String tag) {
        // Any other tag gives null, though the library also knows TAG_ACFUN.
        if (!TAG_BILI.equalsIgnoreCase(tag)) {
            return null;
        }
        // A new loader on each call, whereas the library hands back one shared BiliDanmakuLoader
        // instance.
        return new ILoader() {
            private IDataSource<InputStream> source;

            @Override
            public IDataSource<?> getDataSource() {
                return source;
            }

            @Override
            public void load(InputStream in) throws IllegalDataException {
                if (in == null) {
                    throw new IllegalDataException(new NullPointerException("stream"));
                }
                source = new IDataSource<InputStream>() {
                    @Override
                    public InputStream data() {
                        return in;
                    }

                    @Override
                    public void release() {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                };
            }
        };
    }
}
