package app.common.core.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The image loader's memory cache: the most recently shown images, up to an eighth of the memory
 * the app may use.
 */
public class DefaultImageConfig implements ImageLoader.ImageCache {

    /**
     * The limit and sizeOf both count bytes: a 256 MB heap limit gives a cache of up to 32 MB of
     * bitmaps.
     */
    public final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
