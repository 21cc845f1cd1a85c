/*
 * Executor that posts each task to a Handler bound to the given Looper, so tasks run later on that
 * looper's thread in the order they were posted.
 */
package app.threads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;


public class MainThreadExecutor implements Executor {

    private final Handler handler;

    public MainThreadExecutor(final Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public final void execute(final Runnable runnable) {
        handler.post(runnable);
    }

}
