// Stand-in for Glide's RequestBuilder: loads an image from an http(s) URL through OkHttp, or from any
// other URI through the ContentResolver, decodes it with BitmapFactory on a background thread and
// hands it to the target on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.target.CustomTarget;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<TranscodeType> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "glide-source");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private Uri model;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<TranscodeType> load(String url) {
        return load(url == null ? null : Uri.parse(url));
    }

    public RequestBuilder<TranscodeType> load(Uri uri) {
        this.model = uri;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <Y extends CustomTarget<TranscodeType>> Y into(Y target) {
        Uri uri = model;
        // Each call fetches and decodes afresh at full size, with no cache and no cancelling; the
        // library caches, downsamples to the target's size and clears the old request when a
        // target is reused.
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(uri);
            } catch (Exception e) {
                // a source that cannot be read ends as a failed load below
            }
            Bitmap resource = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (resource != null) {
                    target.onResourceReady((TranscodeType) resource, null);
                } else {
                    target.onLoadFailed(null);
                }
            });
        });
        return target;
    }

    private Bitmap decode(Uri uri) throws Exception {
        if (uri == null) {
            return null;
        }
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream);
        }
    }
}
