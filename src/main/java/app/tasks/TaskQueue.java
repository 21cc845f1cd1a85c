/*
 * Tasks wait in taskQueue while currentTask marks the one running. enqueue registers the queue as
 * each task's listener, so onTaskFinished can clear currentTask and start the next task. A task is
 * started only when nothing is current.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs queued tasks one after another on a single worker thread.
public class TaskQueue implements RequestTask.TaskListener {

    private final ArrayDeque<RequestTask> taskQueue = new ArrayDeque<>();
    private RequestTask currentTask = null;
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * The core and maximum pool sizes are both 1, so work given to this executor runs on one
     * thread. The one-second keep-alive applies only to threads above the core size.
     */
    private final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            1, 1, 1,
            TimeUnit.SECONDS, workQueue);

    private void runNext() {
        // poll returns null when the queue is empty, which leaves currentTask null so that the
        // next enqueue starts its task at once.
        currentTask = taskQueue.poll();
        if (currentTask != null) {
            currentTask.start(threadPoolExecutor);
        }
    }

    @Override
    public void onTaskFinished(RequestTask task) {
        currentTask = null;
        runNext();
    }

    public void enqueue(RequestTask task) {
        task.setListener(this);
        taskQueue.add(task);
        // A task added while another is current waits until onTaskFinished calls runNext.
        if (currentTask == null) {
            runNext();
        }
    }
}
