/*
 * Forwards Picasso's load and shutdown calls unchanged to an OkHttp3Downloader built from the
 * context. Cache and client setup are therefore whatever that downloader's context constructor
 * chooses.
 */
package helpers;

import android.content.Context;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttp3Downloader;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Picasso's network downloader for the launcher, backed by an OkHttp disk cache in the app's
 * cache directory.
 */
public final class PicassoDownloader implements Downloader {
    private final OkHttp3Downloader downloader;

    public PicassoDownloader(Context context) {
        this.downloader = new OkHttp3Downloader(context);
    }

    @Override
    public Response load(Request request) throws IOException {
        return downloader.load(request);
    }

    @Override
    public void shutdown() {
        downloader.shutdown();
    }
}
