package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared executor the screens queue their work on. Every instance hands work to one
 * background thread, so tasks run one after another in the order they were queued.
 */
public final class TaskExecutors {

    /**
     * All three getters return this one instance, so every caller shares the same background
     * thread and queue.
     */
    private static final TaskExecutorImpl DEFAULT = new TaskExecutorImpl();

    private TaskExecutors() {
    }

    public static TaskExecutor getInstance() {
        return DEFAULT;
    }

    public static TaskExecutor getDefault() {
        return DEFAULT;
    }

    public static TaskExecutor getExecutor() {
        return DEFAULT;
    }

    public static class DefaultExecutor implements TaskExecutor {

        /**
         * One daemon thread: tasks run one at a time in queue order, and a task still waiting
         * never keeps the JVM from exiting.
         */
        private static final ExecutorService THREAD = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "background-task");
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public void execute(Runnable task) {
            THREAD.execute(task);
        }
    }

    public static class TaskExecutorImpl extends DefaultExecutor {
    }
}
