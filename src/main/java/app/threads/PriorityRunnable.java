package app.threads;

final class PriorityRunnable implements Runnable {

    private final Runnable delegate;

    // The priority argument is not used; the thread always runs at default priority.
    public PriorityRunnable(final Runnable runnable, final int priority) {
        delegate = runnable;
    }

    @Override
    public final void run() {
        // 0 is the default priority. It is set again before every run.
        android.os.Process.setThreadPriority(0);
        delegate.run();
    }

}
