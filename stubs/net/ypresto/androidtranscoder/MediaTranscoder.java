// Stand-in for android-transcoder's MediaTranscoder: only the members this app calls. It has no
// codec pipeline, so it re-encodes nothing: it copies the input file to the output path as it is,
// on a worker thread, and reports progress, completion or the failure on the main thread.
package net.ypresto.androidtranscoder;

import android.os.Handler;
import android.os.Looper;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MediaTranscoder {
    private static final int BUFFER_SIZE = 64 * 1024;
    private static volatile MediaTranscoder sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    private MediaTranscoder() {
    }

    public static MediaTranscoder getInstance() {
        if (sInstance == null) {
            synchronized (MediaTranscoder.class) {
                if (sInstance == null) {
                    sInstance = new MediaTranscoder();
                }
            }
        }
        return sInstance;
    }

    /** The strategy is not applied: no track is re-encoded, the output is a copy of the input. */
    public Future<Void> transcodeVideo(final String inPath, final String outPath, final MediaFormatStrategy outFormatStrategy,
                                       final Listener listener) throws IOException {
        final Handler handler = new Handler(Looper.getMainLooper());
        return mExecutor.submit(() -> {
            try (InputStream in = new FileInputStream(inPath); OutputStream out = new FileOutputStream(outPath)) {
                long total = new File(inPath).length();
                long copied = 0;
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        handler.post(listener::onTranscodeCanceled);
                        return null;
                    }
                    out.write(buffer, 0, read);
                    copied += read;
                    final double progress = total > 0 ? Math.min(1.0, (double) copied / total) : 1.0;
                    handler.post(() -> listener.onTranscodeProgress(progress));
                }
            } catch (IOException e) {
                handler.post(() -> listener.onTranscodeFailed(e));
                return null;
            }
            handler.post(listener::onTranscodeCompleted);
            return null;
        });
    }
}
