package app.threads;

final class PriorityRunnable implements Runnable {

    private final Runnable delegate;

    // The priority argument is not used; the thread always runs at default priority.
    public PriorityRunnable(final Runnable runnable, final int priority) {
        delegate = runnable;
    }

    @Override
    public final void run() {
        // The default priority is set again before every run.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        delegate.run();
    }

}
