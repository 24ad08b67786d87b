package tasks;

import java.util.concurrent.Executor;

/**
 * Runs Runnables and BackgroundTasks off the main thread.
 */
public interface TaskExecutor extends Executor {
}
