/*
 * Each kind casts the same target object to a different type and does one small job with it, so
 * the kind and the target type must match. Kind 0 completes the completer that
 * CaptureOptionsUpdater and FlagUpdateTask leave pending on a camera control. Kind 10 goes through
 * loadEmojiTypeface, which fetches a font, builds a typeface and metadata, and reports either
 * success or failure to the loader's callback. Kind 21 drains a dispatcher's queue, and the
 * default kind runs a PendingRunner's stored runnable once.
 */
package app.camera;

import activity.PendingRunner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.J_2;
import androidx.lifecycle.w_2;
import androidx.work.CoroutineWorker;

import app.handlers.EmojiMetadata;
import app.handlers.ProcessorRegistry;
import app.handlers.ValueHolder;
import app.task.TaskRunnable;
import app.task.WorkRunnable;

import camera2.CameraImpl;
import camera2.CameraState;
import camera2.CameraStateListener;
import camera2.CaptureSessionHolder;

import capture.CaptureTask;
import capture.RequestState;

import collections.CompactMap;

import concurrent.Completer;
import concurrent.ResolvableFuture;

import config.ConfigResource;

import core.ImageAnalysisLoop;
import core.ImageFrame;
import core.PendingAction;
import core.SessionRequest;
import core.UseCaseNotifier;

import dispatch.TaskDispatcher;

import emoji.FontFetcher;
import emoji.FontLoader;

import fonts.FontInfo;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import logging.Logger;

import media.FrameSource;
import media.MediaResource;
import media.Pipeline;

import messaging.IntentTask;
import messaging.PrefsQueue;

import observers.ObserverEntry;
import observers.ObserverGroup;
import observers.ObserverKey;
import observers.ObserverRegistry;

import preconditions.Preconditions;

import recorder.RecordingEncoder;
import recorder.RecordingSession;
import recorder.Recorder;
import recorder.SetupRetry;

import refcount.RefCounter;

import refresh.RefreshState;

import session.CameraCallbacks;

import support.Wrapper;

import taskexec.TaskQueue;

import tasks.QueuedTask;

import tracing.TraceSupport;

import typeface.TypefaceFactory;

import ui.MessageHandler;

import util.FileMapper;
import util.LoadCallback;
import util.MetadataParser;
import util.ThreadChecks;

import video.RenderTask;

import work.WorkScheduler;

import workfutures.CancellationMarker;

// Runs one of several unrelated deferred tasks, chosen by kind.
public final class SwitchedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    /**
     * Loads the emoji font for the FontLoader target and reports the result to the loader's
     * callback, making one attempt per run.
     */
    private void loadEmojiTypeface() {
        Object lock;
        FontLoader loader = (FontLoader) target;
        lock = loader.lock;
        synchronized (lock) {
            // With no callback there is nobody to report to. So the method returns before
            // fetching, and cleanUp is not called on this path.
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontInfo font = loader.fetchFont();
            int result = font.resultCode;
            if (result == 2) {
                Object pendingLock = loader.lock;
                // Waits for the loader's lock before failing on this result.
                synchronized (pendingLock) {
                }
            }
            // Any nonzero result code throws. For example, code 1 gives "fetchFonts result is not
            // OK. (1)". The catch below then hands that exception to onFailed.
            if (result != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + result + ")");
            }
            EmojiMetadata metadata = null;
            try {
                int apiLevel = TraceSupport.apiLevel;
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontFetcher fetcher = loader.fontFetcher;
                Context context = loader.context;
                fetcher.getClass();
                FontInfo[] fonts = {font};
                Typeface typeface = TypefaceFactory.instance.createFromFontInfo(context, fonts, 0);
                MappedByteBuffer buffer = FileMapper.mapReadOnly(loader.context, font.uri);
                // The typeface and the mapped file are both needed. If either is missing, the
                // method throws, which also ends up in onFailed.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                // The inner try/finally closes the "MetadataRepo.create" trace section even when
                // parsing throws. The outer finally then closes the "buildTypeface" section, so
                // sections are always closed innermost first.
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new EmojiMetadata(typeface, MetadataParser.parse(buffer));
                } finally {
                    int innerApiLevel = TraceSupport.apiLevel;
                    Trace.endSection();
                }
            } finally {
                int outerApiLevel = TraceSupport.apiLevel;
                Trace.endSection();
            }
            // The callback is read again under the lock rather than trusting the check at the top,
            // and it is skipped if it is null by now.
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            // cleanUp runs after both success and failure, but never after the early return above.
            loader.cleanUp();
        }
        catch (Throwable t) {
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(t);
                }
            }
            loader.cleanUp();
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Camera2CameraControl control = (Camera2CameraControl) target;
                {
                    // Resolves the pending completer with null and clears it. If an earlier update
                    // or a deactivation has already failed and removed it, nothing happens.
                    Completer previous = (Completer) control.pendingCompleter;
                    if (previous != null) {
                        previous.set(null);
                        control.pendingCompleter = null;
                    }
                }
                break;
            }
            case 1: {
                {
                    ImageAnalysisLoop loop = (ImageAnalysisLoop) target;
                    // Under frameLock, the task marks itself as no longer scheduled and takes the
                    // waiting frame. The field is cleared before analysis, so each frame is handed
                    // to analyzeFrame only once.
                    synchronized (loop.frameLock) {
                        loop.scheduledTask = null;
                        ImageFrame frame = loop.pendingFrame;
                        if (frame != null) {
                            loop.pendingFrame = null;
                            loop.analyzeFrame(frame);
                        }
                    }
                }
                break;
            }
            case 2: {
                ((UseCaseNotifier) target).notifyStateChanged();
                break;
            }
            case 3: {
                {
                    RefCounter counter = (RefCounter) target;
                    // The count is decremented and stored before it is checked. For example, 3
                    // becomes 2 and the run stops; 1 becomes 0 and onReleased is called; 0 becomes
                    // -1 and throws IllegalStateException("-1") with the -1 already stored.
                    int remaining = counter.count - 1;
                    counter.count = remaining;
                    if (remaining > 0) break;
                    if (remaining < 0) throw new IllegalStateException(String.valueOf(counter.count));
                    counter.releaser.onReleased();
                }
                break;
            }
            case 4: {
                {
                    PrefsQueue queue = (PrefsQueue) target;
                    synchronized ((ArrayDeque) queue.items) {
                        SharedPreferences.Editor editor = ((SharedPreferences) queue.preferences).edit();
                        String key = (String) queue.key;
                        // The separator is appended after every item, including the last. For
                        // example, items "a", "b" with "," give "a,b,", and an empty queue stores
                        // "". The iteration runs while holding the deque's monitor, and commit
                        // writes synchronously.
                        StringBuilder builder = new StringBuilder();
                        Iterator stringIterator = ((ArrayDeque) queue.items).iterator();
                        while (stringIterator.hasNext()) {
                            String item = (String) stringIterator.next();
                            builder.append(item);
                            builder.append((String) queue.separator);
                        }
                        editor.putString(key, builder.toString()).commit();
                    }
                }
                break;
            }
            case 5: {
                {
                    IntentTask task = (IntentTask) target;
                    Log.w("FirebaseMessaging", "Service took too long to process intent: " + task.intent.getAction() + " finishing.");
                    // Logs the timeout, then completes the task's completion with null.
                    task.completion.trySetResult(null);
                }
                break;
            }
            case 6: {
                {
                    CaptureTask task = (CaptureTask) ((CaptureSessionHolder) ((SessionRequest) target).sessionHolder).activeRequest;
                    if (task != null) {
                        RequestState state = task.requestState;
                        ThreadChecks.checkMainThread();
                        // Marks the active request as aborted only if it has neither completed nor
                        // already been aborted. With no active request, nothing happens; the
                        // main-thread check runs first.
                        if (!state.completed && !state.aborted) {
                            state.aborted = true;
                        }
                    }
                }
                break;
            }
            case 7: {
                {
                    CameraStateListener listener = (CameraStateListener) target;
                    // Retries opening only from PENDING_OPEN or OPENING_WITH_ERROR; every other
                    // state is left alone.
                    if (listener.camera.state == CameraState.PENDING_OPEN || listener.camera.state == CameraState.OPENING_WITH_ERROR) listener.camera.tryOpenCamera(false);
                }
                break;
            }
            case 8: {
                {
                    CameraCallbacks callbacks = (CameraCallbacks) target;
                    // The capture session is restarted only while the camera is OPENED.
                    if (((CameraImpl) callbacks.camera).state == CameraState.OPENED) ((CameraImpl) callbacks.camera).restartCaptureSession();
                }
                break;
            }
            case 9: {
                ((ResolvableFuture) target).cancel(true);
                break;
            }
            case 10: {
                loadEmojiTypeface();
                break;
            }
            case 11: {
                {
                    WorkScheduler scheduler = (WorkScheduler) target;
                    scheduler.getClass();
                    // The work is posted to the scheduler's task queue as a WorkRunnable of kind
                    // 21, rather than done on this thread.
                    WorkRunnable runnable = new WorkRunnable(scheduler,21);
                    ((TaskQueue) scheduler.taskQueue).post(runnable);
                }
                break;
            }
            case 12: {
                {
                    Toast toast = (Toast) ((ValueHolder) target).value;
                    // A null toast is skipped.
                    if (toast != null) toast.show();
                }
                break;
            }
            case 13: {
                ((MediaResource) target).close();
                break;
            }
            case 14:  {
                {
                    FrameSource source = (FrameSource) target;
                    // closing is set before shutdown is called.
                    source.closing = true;
                    source.shutdown();
                }
                break;
            }
            case 15: {
                ((PendingAction) target).perform();
                break;
            }
            case 16: {
                ((ConfigResource) target).dispose();
                break;
            }
            case 17: {
                {
                    AbstractMap map = (CompactMap) ((ProcessorRegistry) target).processors;
                    // A null map is skipped; otherwise every pipeline in it is released.
                    if (map != null) {
                        Iterator iterator = map.values().iterator();
                        while (iterator.hasNext()) {
                            ((Pipeline) iterator.next()).release();
                        }
                    }
                }
                break;
            }
            case 18: {
                {
                    RenderTask task = (RenderTask) target;
                    task.stopped = true;
                    task.finish();
                }
                break;
            }
            case 19: {
                {
                    // Same release loop as kind 17, on a registry's processors map.
                    AbstractMap pipelines = (CompactMap) ((ProcessorRegistry) target).processors;
                    if (pipelines != null) {
                        Iterator iterator2 = pipelines.values().iterator();
                        while (iterator2.hasNext()) {
                            ((Pipeline) iterator2.next()).release();
                        }
                    }
                }
                break;
            }
            case 20: {
                {
                    CoroutineWorker worker = (CoroutineWorker) target;
                    if (worker.t0.X instanceof CancellationMarker) {
                        worker.s0.b(null);
                    }
                }
                break;
            }
            case 21: {
                // Runs the head task, then removes it, and repeats until the queue is empty or a
                // current task is set. If an action sets currentTask, it is still removed and the
                // loop stops. If an action throws, it stays at the head. This case leaves run()
                // through return.
                do {
                    TaskDispatcher dispatcher = (TaskDispatcher) target;
                    ArrayList arrayList = dispatcher.queuedTasks;
                    if (arrayList.isEmpty() || dispatcher.currentTask != null)
                        return;
                    ((QueuedTask) arrayList.get(0)).action.run();
                    arrayList.remove(0);
                } while (true);
            }
            case 22: {
                ((MessageHandler) target).sendEmptyMessage(1);
                break;
            }
            case 23: {
                {
                    J_2 owner = (J_2) target;
                    Preconditions.checkNotNull(owner, "this$0");
                    int count = owner.Y;
                    w_2 registry = owner.t0;
                    // When both Y and X are zero, one run dispatches ON_PAUSE and then ON_STOP. If
                    // Z was already set, ON_STOP can be sent without a new ON_PAUSE.
                    if (count == 0) {
                        owner.Z = true;
                        registry.e(androidx.lifecycle.n_2.ON_PAUSE);
                    }
                    if (owner.X == 0 && owner.Z) {
                        registry.e(androidx.lifecycle.n_2.ON_STOP);
                        owner.r0 = true;
                    }
                }
                break;
            }
            case 24: {
                {
                    ObserverGroup group = (ObserverGroup) target;
                    // The group is detached before the registry is touched. The keys to notify are
                    // the group's own observed keys, or every registry key when that set is null.
                    // Keys no longer in the registry are skipped, and all of this happens under
                    // the registry lock.
                    group.detach();
                    ObserverRegistry registry = (ObserverRegistry) group.registry;
                    Set keys = (HashSet) group.observedKeys;
                    synchronized (registry.lock) {
                        Iterator iterator3 = (keys == null ? registry.entries.keySet(): keys).iterator();
                        while (iterator3.hasNext()) {
                            ObserverKey key = (ObserverKey) iterator3.next();
                            if (registry.entries.containsKey(key))
                                registry.notifyEntry((ObserverEntry)registry.entries.get(key));
                        }
                    }
                }
                break;
            }
            case 25: {
                {
                    SetupRetry retry = (SetupRetry) ((Wrapper) target).inner;
                    // A cancelled retry does nothing. Otherwise the attempt is logged, and a
                    // TaskRunnable of kind 12 is queued to run on the recorder's executor after
                    // the setup future completes.
                    if (!retry.cancelled) {
                        Logger.debug("Recorder", "Retry setupVideo #" + retry.attempt);
                        Recorder recorder = retry.recorder;
                        recorder.getSetupFuture().addListener(new TaskRunnable(retry, retry.source, retry.settings, 12), recorder.executor);
                    }
                }
                break;
            }
            case 26: {
                ((RecordingSession) target).finalizeSession();
                break;
            }
            case 27: {
                ((RecordingEncoder) target).stopCompleter.complete(null);
                break;
            }
            case 28: {
                ((RefreshState) target).pending = false;
                break;
            }
            default: {
                // The stored runnable runs once and is then cleared. If it throws, the field keeps
                // the runnable.
                PendingRunner runner = (PendingRunner) target;
                Preconditions.checkNotNull(runner, "this$0");
                Runnable runnable = runner.pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                    runner.pendingRunnable = null;
                }
                break;
            }
        }
    }
}
