/*
 * Thread factory that numbers each thread it creates. Threads come from the default executor
 * factory with their task wrapped in PriorityRunnable, and each is named with the given prefix
 * plus this factory's own counter.
 */
package app.threads;


import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CountingThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger();
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public CountingThreadFactory(final String name) {
        java.util.Objects.requireNonNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final Runnable task = new PriorityRunnable(runnable, 0);
        final Thread thread = defaultFactory.newThread(task);
        // getAndIncrement is atomic and starts at 0, so concurrent calls get distinct numbers: a
        // factory named "io" yields io[0], io[1], and so on.
        final int count = threadCount.getAndIncrement();
        thread.setName(name + "[" + count + "]");
        return thread;
    }
}
