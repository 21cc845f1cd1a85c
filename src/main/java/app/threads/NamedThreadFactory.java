/*
 * Thread factory that gives every thread it creates the same fixed name from the constructor.
 * Threads come from the default executor factory, with their task wrapped in PriorityRunnable.
 */
package app.threads;


import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public NamedThreadFactory(final String name) {
        java.util.Objects.requireNonNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final Runnable task = new PriorityRunnable(runnable, 0);
        final Thread thread = defaultFactory.newThread(task);
        // No suffix is added, so every thread from this factory has exactly the same name.
        thread.setName(name);
        return thread;
    }
}
