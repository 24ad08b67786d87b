/*
 * Runs one deferred action, picked by the integer kind, against three untyped slots (target,
 * value, extra) whose types and roles change from case to case. run() casts the slots to the types
 * its case expects, so a caller has to pair each kind with matching objects; a mismatch only shows
 * up as a ClassCastException when the task runs. Several cases finish a TaskSource or Completer,
 * either with a result or with the caught exception, so callers waiting on that future see the
 * outcome instead of an exception thrown out of run(). Other cases change shared state on
 * recorders, encoders, audio streams, focus control or fragment managers. Some cases read that
 * state under a lock, and some require a particular thread or lifecycle state. Kinds 0 through 27
 * have their own branches, and any other value falls through to a media load event.
 */
package app.task;

import app.dispatch.DispatchRunnable;
import app.engine.ResultCallback;
import app.handlers.AudioCallback;
import app.handlers.EntryHandler;
import app.handlers.WorkId;

import analytics.AnalyticsCollector;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.KeyEvent;
import android.view.Surface;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;
import androidx.fragment.app.H_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.F_2;

import audio.AudioSource;
import audio.AudioStreamImpl;
import audio.AudioStreamWrapper;
import audio.RecordingCallback;

import audioapi.AudioRecordCompat;

import camera2.CameraControlImpl;
import camera2.CropRegionProvider;
import camera2.FocusMeteringControl;
import camera2.FocusResultListener;
import camera2.FocusTimeoutTask;
import camera2.MediaPeriodTracker;
import camera2.ScreenFlashTask;

import cameracore.CameraError;
import cameracore.ControlCancelledException;
import cameracore.DynamicRange;
import cameracore.MeteringAction;
import cameracore.SurfaceRequest;

import capture.BaseSessionConfigBuilder;
import capture.CallbackHolder;
import capture.CameraInfoEntry;
import capture.SessionConfigBuilder;
import capture.StateObserver;
import capture.Timebase;
import capture.VideoProfile;

import collect.ImmutableSeq;
import collect.ItemCollection;
import collect.SeqList;

import com.google.firebase.messaging.FirebaseMessaging;

import completer.Completer;
import completer.CompleterFuture;

import concurrent.ListenableResult;
import concurrent.SettableResult;

import config.DefaultVideoConfigSupplier;
import config.MimeInfo;
import config.MimeInfoResolver;

import corebridge.AppInitResponse;
import corebridge.FirebaseCorePlugin;
import corebridge.OptionsMessage;

import crashevents.EventMetadata;

import crashlytics.CrashlyticsPlugin;

import crashreport.CrashController;
import crashreport.CrashCore;
import crashreport.CrashHandler;

import emoji.FontConfig;
import emoji.FontRequestLoader;
import emoji.LoadCallbackWrapper;

import encoder.CallbackRunnable;
import encoder.DataSpace;
import encoder.EncodeException;
import encoder.EncoderCallback;
import encoder.EncoderImpl;
import encoder.EncoderInput;
import encoder.EncoderState;
import encoder.ObservableState;
import encoder.SurfaceInput;
import encoder.VideoEncoderConfig;

import events.EventTarget;

import executors.HandlerScheduledExecutor;
import executors.SequentialExecutor;

import firebase.FirebaseAppHandle;

import flash.ScreenFlashListener;

import fragments.BackStackState;
import fragments.FragmentManagerImpl;
import fragments.FragmentRecord;
import fragments.FragmentStore;
import fragments.SavedState;
import fragments.SavedStateMap;
import fragments.StateSaver;

import futureapi.PendingResult;

import futures.FutureUtils;
import futures.ImmediateFailedFuture;

import io.flutter.plugins.camera.I_2;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.crashlytics.FlutterError;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import keyboard.KeyEventSender;

import keys.KeyData;

import lang.Equality;

import loading.LoadInfo;

import maps.CompactMap;

import mediaconfig.EmojiFontLoader;
import mediaconfig.VideoEncoderConfigBuilder;

import messaging.FutureResolver;
import messaging.IntentHandler;

import messagingbridge.MessagingPlugin;

import motion.MotionHandle;

import observable.StateValue;

import player.Player;
import player.PlayerListenerBridge;

import preconditions.Checks;

import quirks.DeviceQuirks;

import recorder.MediaSpec;
import recorder.Recorder;
import recorder.RecorderSurfaceHandler;
import recorder.SessionCallback;
import recorder.SessionResolver;
import recorder.SessionState;
import recorder.VideoEncoderSession;
import recorder.VideoSpec;

import logging.CameraLog;

import sessioncompat.SessionCallbackCompat;

import source.MediaPeriodId;
import source.SourceEventListener;

import support.Coordinator;

import tasks.TaskSource;

import timeline.Period;

import transitions.TransitionEntry;
import transitions.TransitionHandle;

import util.EmojiConfigFactory;
import util.FutureAdapter;
import util.LoaderCallback;
import util.TaskAwait;
import util.Threads;
import util.WorkSpecs;

import work.WorkLogger;

import workprocessor.ExecutionListener;
import workprocessor.Processor;
import workprocessor.WorkWrapper;

public final class TaskRunnable implements Runnable{

    /**
     * Usually the object the action works on, but not always: in kind 2 it holds a possibly null
     * CameraError, and in kind 13 it holds an AtomicBoolean flag.
     */
    public final Object target;
    /**
     * First argument slot. Its type depends on kind, for example an Intent, a TaskSource, a
     * Runnable or a Completer.
     */
    public final Object value;
    public final Object extra;
    /**
     * Chooses the switch branch in run(). The values 0–27 have dedicated cases, and any other
     * value runs the default load-event branch.
     */
    public final int kind;

    /**
     * Stores the slots without any checks. Whether they fit the chosen kind is only tested by the
     * casts in run().
     */
    public TaskRunnable(Object target, Object value, Object extra, int kind){
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    // Always reports an encode error; the int argument is ignored.
    public TaskRunnable(EncoderCallback callback, int variant, String message, Throwable cause){
        this.kind = 20;
        this.target = callback;
        this.value = message;
        this.extra = cause;
    }

    @Override
    public final void run(){
        // Each branch returns on its own, so exactly one action runs per call.
        switch(this.kind){
            case 0:
                {
                    RequestMonitor monitor = (RequestMonitor) this.target;
                    // getClass() is called only so that a null monitor throws a
                    // NullPointerException before any logging happens.
                    monitor.getClass();
                    Log.d("RequestMonitor", "RequestListener " + (RequestListener) this.value + " done " + monitor);
                    ((List) monitor.pendingRequests).remove((CompleterFuture) this.extra);
                    return;
                }
            case 1:
                {
                    Intent intent = (Intent) this.value;
                    TaskSource source = (TaskSource) this.extra;
                    IntentHandler handler = (IntentHandler) this.target;
                    handler.getClass();
                    // The finally block completes the source with null even when handleIntent
                    // throws. The exception still leaves run() after the result has been set, so
                    // anyone waiting on the task is released in both cases.
                    try{
                        handler.handleIntent(intent);
                    }finally{
                        source.setResult(null);
                    }
                    return;
                }
            case 2:
                {
                    CameraError error = (CameraError) this.target;
                    CallbackHolder holder = (CallbackHolder) this.value;
                    // A non-null error takes priority. The list in extra is passed to onSuccess
                    // only when no error is present.
                    if(error != null){
                        holder.callback.onError(error);
                    }else{
                        holder.callback.onSuccess((List) this.extra);
                    }
                    return;
                }
            case 3:
                {
                    ArrayList list = (ArrayList) this.target;
                    F_2 observer = (F_2) this.value;
                    String cameraId = (String) this.extra;
                    try{
                        Object found = null;
                        // Linear search that stops at the first entry whose camera ID equals the
                        // requested one. Later duplicates with the same ID are never looked at.
                        for(Object candidate : list){
                            if(Equality.areEqual(((CameraInfoEntry) candidate).getCameraId(), cameraId)){
                                found = candidate;
                                break;
                            }
                        }
                        CameraInfoEntry entry = (CameraInfoEntry) found;
                        // Nothing happens if there is no matching entry or if the entry has no
                        // state object. The observer is handed over only when both exist.
                        if(entry != null){
                            C_2 state = entry.getCameraState();
                            if(state != null){
                                state.j(observer);
                                return;
                            }
                        }
                        return;
                    }catch(IllegalArgumentException ignored){
                    }
                    return;
                }
            case 4:
                {
                    FirebaseAppHandle app = (FirebaseAppHandle) this.value;
                    TaskSource source = (TaskSource) this.extra;
                    HashMap cache = FirebaseCorePlugin.optionsCache;
                    ((FirebaseCorePlugin) this.target).getClass();
                    // Every exception in this block, including the two explicit
                    // IllegalStateExceptions below, goes to source.setException. The caller gets a
                    // failed task instead of a crash.
                    try{
                        // The app is checked for deletion before each field read: once before
                        // taking the name and again before converting the options.
                        app.checkNotDeleted();
                        String name = app.name;
                        app.checkNotDeleted();
                        OptionsMessage options = FirebaseCorePlugin.toOptionsMessage(app.options);
                        Boolean dataCollectionEnabled = app.isDataCollectionDefaultEnabled();
                        // The plugin constants come from awaiting a per-app task. If that task
                        // fails, the resulting exception takes the same setException path.
                        Map pluginConstants = (Map) TaskAwait.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app));
                        AppInitResponse response = new AppInitResponse();
                        // Both the name and the plugin constants are required fields of the
                        // response. A null in either one fails the whole task, and the response is
                        // never delivered.
                        if(name == null){
                            throw new IllegalStateException("Nonnull field \"name\" is null.");
                        }
                        response.name = name;
                        response.options = options;
                        response.isAutomaticDataCollectionEnabled = dataCollectionEnabled;
                        if(pluginConstants == null){
                            throw new IllegalStateException("Nonnull field \"pluginConstants\" is null.");
                        }
                        response.pluginConstants = pluginConstants;
                        source.setResult(response);
                    }catch(Exception e){
                        source.setException(e);
                    }
                    return;
                }
            case 5:
                {
                    TaskSource source = (TaskSource) this.value;
                    FirebaseAppHandle app = (FirebaseAppHandle) this.extra;
                    CrashlyticsPlugin plugin = (CrashlyticsPlugin) this.target;
                    try{
                        // Starts with an empty map, so an app other than the default gets an empty
                        // result instead of an error.
                        AbstractMap result = new CompactMap(0);
                        app.checkNotDeleted();
                        // Only the app named "[DEFAULT]" gets the collection flag, and the value
                        // is looked up through FirebaseAppHandle.getDefault() rather than through
                        // the handle passed in.
                        if(app.name.equals("[DEFAULT]")){
                            result.put("isCrashlyticsCollectionEnabled", CrashlyticsPlugin.isCollectionEnabled(plugin, FirebaseAppHandle.getDefault()));
                        }
                        source.setResult(result);
                    }catch(Exception e){
                        source.setException(e);
                    }
                    return;
                }
            case 6:
                {
                    Map arguments = (Map) this.value;
                    TaskSource source = (TaskSource) this.extra;
                    ((MessagingPlugin) this.target).getClass();
                    try{
                        FirebaseMessaging messaging = FirebaseMessaging.c();
                        Object enabled = arguments.get("enabled");
                        // If the "enabled" key is missing or null, requireNonNull throws a
                        // NullPointerException. A value that isn't a Boolean fails the cast on the
                        // next line. Both errors are caught and reported through the task.
                        Objects.requireNonNull(enabled);
                        messaging.i((Boolean) enabled);
                        // The reply reports the auto-init setting as read back after the update,
                        // not the argument that was passed in.
                        AbstractMap result = new CompactMap(0);
                        result.put("isAutoInitEnabled", messaging.e.j());
                        source.setResult(result);
                    }catch(Exception e){
                        source.setException(e);
                    }
                    return;
                }
            case 7:
                {
                    EmojiFontLoader fontLoader = (EmojiFontLoader) this.target;
                    LoaderCallback callback = (LoaderCallback) this.value;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                    fontLoader.getClass();
                    try{
                        FontConfig fontConfig = EmojiConfigFactory.create(fontLoader.context);
                        // A device without a usable font provider gets an explicit
                        // RuntimeException. The catch below turns it into a failure callback.
                        if(fontConfig == null){
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        FontRequestLoader requestLoader = (FontRequestLoader) fontConfig.loader;
                        // The pool is assigned to the request loader while holding the loader's
                        // lock, so the assignment is finished before load() is called on the next
                        // statement.
                        synchronized(requestLoader.lock){
                            requestLoader.executor = threadPoolExecutor;
                        }
                        fontConfig.loader.load(new LoadCallbackWrapper(callback, threadPoolExecutor));
                    }catch(Throwable th){
                        callback.onFailed(th);
                        threadPoolExecutor.shutdown();
                    }
                    return;
                }
            case 8:
                // Kinds 8 and 10 work the same way on different handle types: the value runnable
                // runs if the handle was canceled, and the extra runnable runs otherwise. Exactly
                // one of the two runs.
                if(((TransitionHandle) this.target).canceled){
                    ((Runnable) this.value).run();
                }else{
                    ((Runnable) this.extra).run();
                }
                return;
            case 9:
                ((EntryHandler) this.target).handleEntry((TransitionEntry) this.value, (Map.Entry) this.extra);
                return;
            case 10:
                if(((MotionHandle) this.target).canceled){
                    ((Runnable) this.value).run();
                }else{
                    ((Runnable) this.extra).run();
                }
                return;
            case 11:
                {
                    Processor processor = (Processor) this.target;
                    ListenableResult result = (SettableResult) this.value;
                    WorkWrapper wrapper = (WorkWrapper) this.extra;
                    processor.getClass();
                    // Defaults to true. If the result can't be read because of an interrupt or an
                    // execution failure, the worker is still reported as needing a reschedule.
                    boolean reschedule = true;
                    try{
                        if(false){
                            throw (ExecutionException) null;
                        }
                        // get() blocks until the work result is available. The Boolean is then
                        // unboxed.
                        reschedule = (Boolean) result.get();
                    }catch(InterruptedException | ExecutionException e){
                    }
                    // Removal and listener notification both happen under the processor lock, so
                    // nothing can register a new worker for the same ID between these two steps.
                    synchronized(processor.lock){
                        WorkId workId = WorkSpecs.toWorkId(wrapper.workSpec);
                        String workSpecId = workId.workSpecId;
                        // The running worker is removed only if it is still this wrapper. That way
                        // a newer worker registered under the same work spec ID is not dropped by
                        // an older one that completes late.
                        if(processor.getRunningWorker(workSpecId) == wrapper){
                            processor.removeRunningWorker(workSpecId);
                        }
                        WorkLogger.get().debug(Processor.TAG, Processor.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
                        // Every execution listener is called while the lock is held, each with the
                        // same ID and reschedule flag.
                        for(ExecutionListener listener : (ArrayList<ExecutionListener>) processor.executionListeners){
                            listener.onExecuted(workId, reschedule);
                        }
                    }
                    return;
                }
            case 12:
                {
                    RecorderSurfaceHandler handler = (RecorderSurfaceHandler) this.target;
                    SurfaceRequest request = (SurfaceRequest) this.value;
                    Timebase timebase = (Timebase) this.extra;
                    handler.getClass();
                    // A request is ignored if it has already been serviced, or if the current
                    // session is in state ordinal 1 or 3 and is already bound to this exact
                    // request.
                    boolean ignore = request.isServiced();
                    if(!ignore){
                        VideoEncoderSession current = handler.recorder.videoEncoderSession;
                        // Ordinals 0, 2 and 4 never cause a request to be ignored. An ordinal
                        // outside 0–4 throws, so adding a new session state requires a branch
                        // here.
                        switch(current.state.ordinal()){
                            case 0:
                            case 2:
                            case 4:
                                break;
                            case 1:
                            case 3:
                                if(current.surfaceRequest == request){
                                    handler.recorder.getClass();
                                    ignore = true;
                                }
                                break;
                            default:
                                throw new IllegalStateException("State " + current.state + " is not handled");
                        }
                    }
                    if(ignore){
                        CameraLog.warn("Recorder",
                                "Ignore the SurfaceRequest " + request + " isServiced: " + request.isServiced() + " VideoEncoderSession: "
                                + handler.recorder.videoEncoderSession + " has been configured with a persistent in-progress recording.");
                        return;
                    }
                    Recorder recorder = handler.recorder;
                    // A new encoder session is built for each request that is accepted. It uses
                    // the recorder's encoder factory and both of its executors.
                    VideoEncoderSession session = new VideoEncoderSession(recorder.encoderFactory, recorder.sequentialExecutor, recorder.executor);
                    MediaSpec mediaSpec = (MediaSpec) Recorder.getObservableValue(handler.recorder.mediaSpecSource);
                    DynamicRange dynamicRange = request.dynamicRange;
                    // The mime type and the optional compatible profile are resolved from the
                    // request's dynamic range, the current media spec and the recorder's video
                    // capabilities.
                    MimeInfo mimeInfo = MimeInfoResolver.resolveVideoMimeInfo(dynamicRange, mediaSpec, handler.recorder.videoCapabilities);
                    VideoSpec videoSpec = mediaSpec.videoSpec;
                    Size resolution = request.resolution;
                    Range frameRateRange = request.frameRateRange;
                    VideoProfile profile = mimeInfo.compatibleProfile;
                    // When a compatible profile was found, the config comes from Coordinator with
                    // that profile. Otherwise DefaultVideoConfigSupplier builds it without a
                    // profile. In both cases get() produces the final VideoEncoderConfig.
                    VideoEncoderConfig config = (VideoEncoderConfig) (profile != null ? new Coordinator(mimeInfo.mimeType, timebase, videoSpec, resolution, profile, dynamicRange, frameRateRange)
                            : new DefaultVideoConfigSupplier(mimeInfo.mimeType, timebase, videoSpec, resolution, dynamicRange, frameRateRange)).get();
                    boolean surfaceProcessing = handler.recorder.hasSurfaceProcessing;
                    // The data space is only overridden when the config left it unspecified,
                    // surface processing is enabled and the device has the MediaCodec default data
                    // space quirk. All three must hold.
                    if(config.dataSpace == DataSpace.UNSPECIFIED){
                        MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk) DeviceQuirks.quirks.get(MediaCodecDefaultDataSpaceQuirk.class);
                        if(surfaceProcessing && quirk != null){
                            DataSpace fallback = DataSpace.FALLBACK;
                            // Copies every field of the existing config, then replaces the copied
                            // data space with the fallback value before building. The only
                            // difference in the result is the data space.
                            VideoEncoderConfigBuilder builder = new VideoEncoderConfigBuilder();
                            builder.mimeType = config.mimeType;
                            builder.profile = config.profile;
                            builder.inputTimebase = config.inputTimebase;
                            builder.resolution = config.resolution;
                            builder.colorFormat = config.colorFormat;
                            builder.dataSpace = config.dataSpace;
                            builder.frameRate = config.frameRate;
                            builder.captureFrameRate = config.captureFrameRate;
                            builder.iFrameInterval = config.iFrameInterval;
                            builder.bitrate = config.bitrate;
                            builder.dataSpace = fallback;
                            config = builder.build();
                        }
                    }
                    // The recorder keeps this config as soon as it is built, before the session's
                    // configure step has completed.
                    handler.recorder.videoEncoderConfig = config;
                    PendingResult configured;
                    // Configure is allowed only on a session at ordinal 0. In any other state it
                    // gives an already-failed future carrying an IllegalStateException, not a
                    // thrown exception.
                    if(session.state.ordinal() != 0){
                        IllegalStateException e = new IllegalStateException("configure() shouldn't be called in "
                                + session.state);
                        configured = new ImmediateFailedFuture(e, 1);
                    }else{
                        // The state moves to INITIALIZING and the request is attached before any
                        // future is created, so the resolvers below see a session that is already
                        // configured.
                        session.state = SessionState.INITIALIZING;
                        session.surfaceRequest = request;
                        CameraLog.debug("VideoEncoderSession", "Create VideoEncoderSession: " + session);
                        // Two futures are created for the session, one through each resolver
                        // variant. The encoder future is created next from the request and the
                        // final config.
                        session.releasedFuture = FutureAdapter.getFuture(new SessionResolver(session, 0));
                        session.readyFuture = FutureAdapter.getFuture(new SessionResolver(session, 1));
                        CompleterFuture encoderFuture = FutureAdapter.getFuture(new FutureResolver(session, request, config, 8));
                        FutureUtils.addCallback(encoderFuture, new H_2(session), session.executor);
                        // The future handed on is the wrapped result of
                        // FutureUtils.nonCancellable, not the raw encoder future.
                        configured = FutureUtils.nonCancellable(encoderFuture);
                    }
                    Recorder owner = handler.recorder;
                    // The recorder's current session is replaced even if configure failed. The
                    // result callback on the sequential executor then handles success or failure.
                    owner.videoEncoderSession = session;
                    FutureUtils.addCallback(configured, new ResultCallback(handler, 15, session), owner.sequentialExecutor);
                    return;
                }
            case 13:
                {
                    // Must run on the main thread. The check comes before any change is made.
                    Checks.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread());
                    ((AtomicBoolean) this.target).set(true);
                    SessionCallback callback = (SessionCallback) this.extra;
                    BaseSessionConfigBuilder builder = (SessionConfigBuilder) this.value;
                    ((ArrayList) builder.captureConfigBuilder.cameraCallbacks).remove(callback);
                    builder.sessionStateCallbacks.remove(callback);
                    return;
                }
            case 14:
                {
                    CrashController controller = ((CrashCore) this.target).controller;
                    Thread thread = Thread.currentThread();
                    controller.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    CrashHandler uncaughtHandler = controller.uncaughtHandler;
                    // If the uncaught-exception handler is handling an exception at that moment,
                    // the non-fatal event is skipped. A missing handler counts as not handling
                    // one.
                    if(uncaughtHandler == null || !uncaughtHandler.handlingException.get()){
                        // Integer division truncates to whole seconds, for example 12,999 ms gives
                        // 12 s.
                        long timestampSeconds = currentTimeMillis / 1000L;
                        String sessionId = controller.getCurrentSessionId();
                        // If no session is open, the event is dropped after a warning, and nothing
                        // is persisted.
                        if(sessionId == null){
                            Log.w("FirebaseCrashlytics",
                                    "Tried to write a non-fatal exception while no session was open.", null);
                        }else{
                            // The metadata combines the session ID, the timestamp in seconds and
                            // the key map taken from extra.
                            EventMetadata metadata = new EventMetadata(sessionId, timestampSeconds, (Map) this.extra);
                            Coordinator coordinator = controller.reportingCoordinator;
                            coordinator.getClass();
                            String message = "Persisting non-fatal event for session ".concat(sessionId);
                            // The message is only logged at level 2 (Log.VERBOSE), and only when
                            // that level is enabled for this tag.
                            if(Log.isLoggable("FirebaseCrashlytics", 2)){
                                Log.v("FirebaseCrashlytics", message, null);
                            }
                            // The Flutter error from value is persisted as an "error" event
                            // together with the current thread and the metadata. The final
                            // argument is false.
                            coordinator.persistEvent((FlutterError) this.value, thread, "error", metadata, false);
                        }
                    }
                    return;
                }
            case 15:
                {
                    AudioSource audioSource = (AudioSource) this.target;
                    int ordinal = audioSource.state.ordinal();
                    // At ordinal 0 the executor and callback are stored. At ordinal 1 or 2 an
                    // AssertionError is thrown because the source is already running. Any higher
                    // ordinal leaves everything as it is.
                    if(ordinal != 0){
                        if(ordinal == 1 || ordinal == 2){
                            throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                        }
                    }else{
                        audioSource.callbackExecutor = (SequentialExecutor) this.value;
                        audioSource.audioCallback = (AudioCallback) this.extra;
                    }
                    return;
                }
            case 16:
                {
                    AudioStreamImpl stream = ((AudioStreamWrapper) this.target).stream;
                    H_2 callback = (H_2) this.value;
                    SequentialExecutor executor = (SequentialExecutor) this.extra;
                    // A callback can't be set on a stream that has started, and the stream must
                    // not have been released. Both checks run before any field changes.
                    Checks.checkState("AudioStream can not be started when setCallback.", !stream.started.get());
                    stream.checkNotReleased();
                    stream.callback = callback;
                    stream.callbackExecutor = executor;
                    // The platform recording callback is only managed on API 29 and later. On
                    // older versions only the fields above are set.
                    if(Build.VERSION.SDK_INT >= 29){
                        RecordingCallback recordingCallback = stream.recordingCallback;
                        if(recordingCallback != null){
                            // Any callback registered earlier is unregistered first. Registering
                            // again with a new executor then never leaves the same callback
                            // registered twice.
                            AudioRecordCompat.unregisterCallback(stream.audioRecord, recordingCallback);
                        }
                        // The recording callback object is created once and reused on later calls.
                        // Only its registration and executor change.
                        if(stream.recordingCallback == null){
                            stream.recordingCallback = new RecordingCallback(stream);
                        }
                        AudioRecordCompat.registerCallback(stream.audioRecord, executor, stream.recordingCallback);
                    }
                    return;
                }
            case 17:
                {
                    PlayerListenerBridge bridge = (PlayerListenerBridge) this.target;
                    bridge.getClass();
                    SeqList items = ((ItemCollection) this.value).toList();
                    AnalyticsCollector collector = bridge.analyticsCollector;
                    Player player = collector.player;
                    player.getClass();
                    MediaPeriodTracker tracker = collector.queueTracker;
                    tracker.getClass();
                    // The queue is replaced by an immutable copy of the new period list.
                    tracker.mediaPeriodQueue = ImmutableSeq.copyOf(items);
                    // The playing and reading periods are only updated when the list is non-empty.
                    // An empty list leaves the previous playing and reading periods in place.
                    if(!items.isEmpty()){
                        tracker.playingMediaPeriod = (MediaPeriodId) items.get(0);
                        MediaPeriodId readingPeriod = (MediaPeriodId) this.extra;
                        // A null reading period throws here, and only when the list is non-empty.
                        readingPeriod.getClass();
                        tracker.readingMediaPeriod = readingPeriod;
                    }
                    // The current period is recomputed only while it is unset. An existing current
                    // period stays as it is until something else clears it.
                    if((MediaPeriodId) tracker.currentMediaPeriod == null){
                        tracker.currentMediaPeriod = MediaPeriodTracker.findCurrentPeriodId(player, (ImmutableSeq) tracker.mediaPeriodQueue, (MediaPeriodId) tracker.playingMediaPeriod, (Period) tracker.period);
                    }
                    // The timeline is refreshed from the player after the queue fields have been
                    // updated, so the refresh sees the new queue.
                    tracker.updateTimeline(player.getCurrentTimeline());
                    return;
                }
            case 18:
                {
                    KeyEventSender sender = (KeyEventSender) this.target;
                    sender.getClass();
                    KeyData keyData = (KeyData) this.value;
                    // The logical and physical key come from the key data, and the timestamp comes
                    // from the original KeyEvent's event time.
                    sender.sendKeyEvent(false, keyData.logicalKey, keyData.physicalKey, ((KeyEvent) this.extra).getEventTime());
                    return;
                }
            case 19:
                {
                    io.flutter.plugins.camera.u_2 event = new io.flutter.plugins.camera.u_2((String) this.value, (String) this.extra,
                            null);
                    ((I_2) this.target).a(event);
                    return;
                }
            case 20:
                {
                    // The callback receives the message and cause as one EncodeException.
                    EncodeException exception = new EncodeException((String) this.value, (Throwable) this.extra);
                    ((EncoderCallback) this.target).onEncodeError(exception);
                    return;
                }
            case 21:
                {
                    EncoderImpl encoder = (EncoderImpl) this.target;
                    ArrayList list = (ArrayList) this.value;
                    Runnable runnable = (Runnable) this.extra;
                    // In the ERROR state the codec is neither stopped nor flushed. Only the
                    // runnable and the state handling below still run.
                    if(encoder.state != EncoderState.ERROR){
                        if(!list.isEmpty()){
                            CameraLog.debug(encoder.tag, "encoded data and input buffers are returned");
                        }
                        // Flush is only used with surface input, when flushing is not disabled and
                        // the device lacks the quirk for stopping the codec after surface removal.
                        // In every other case the codec is stopped.
                        if(encoder.input instanceof SurfaceInput && !encoder.isFlushDisabled
                                && DeviceQuirks.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null){
                            // Even on the flush path, a pending stop request calls stop() instead
                            // of flush(). In both cases the codec is marked as flushed.
                            if(encoder.stopRequested){
                                CameraLog.debug(encoder.tag, "mMediaCodec.stop()");
                                encoder.mediaCodec.stop();
                            }else{
                                CameraLog.debug(encoder.tag, "mMediaCodec.flush()");
                                encoder.mediaCodec.flush();
                            }
                            encoder.codecFlushed = true;
                        }else{
                            CameraLog.debug(encoder.tag, "mMediaCodec.stop()");
                            encoder.mediaCodec.stop();
                        }
                    }
                    // The runnable runs before the state is read. Any state change it makes
                    // affects which branch follows.
                    runnable.run();
                    EncoderState previousState = encoder.state;
                    // A pending release ends in releaseInternal, and none of the reset or restart
                    // steps run.
                    if(previousState == EncoderState.PENDING_RELEASE){
                        encoder.releaseInternal();
                    }else{
                        // The encoder is reset only if the codec was not flushed. A flushed codec
                        // goes straight to CONFIGURED.
                        if(!encoder.codecFlushed){
                            encoder.reset();
                        }
                        encoder.setState(EncoderState.CONFIGURED);
                        // A start that was requested during the stop is replayed here. For
                        // example, with PENDING_START_PAUSED the encoder becomes CONFIGURED, then
                        // start(), then pause().
                        if(previousState == EncoderState.PENDING_START || previousState == EncoderState.PENDING_START_PAUSED){
                            encoder.start();
                            if(previousState == EncoderState.PENDING_START_PAUSED){
                                encoder.pause();
                            }
                        }
                    }
                    return;
                }
            case 22:
                {
                    ObservableState observable = (ObservableState) this.target;
                    Map observers = observable.observers;
                    StateObserver observer = (StateObserver) this.value;
                    // Both getClass() calls make a null observer or a null executor throw before
                    // the map is changed.
                    observer.getClass();
                    Executor executor = (Executor) this.extra;
                    executor.getClass();
                    // Registering an observer that is already in the map replaces its executor,
                    // because Map.put overwrites the existing entry.
                    observers.put(observer, executor);
                    StateValue currentState = observable.currentState;
                    // The new observer immediately receives the current state on its own executor,
                    // so it does not have to wait for the next change.
                    executor.execute(new DispatchRunnable(observer, 8, currentState));
                    return;
                }
            case 23:
                {
                    Executor executor = (Executor) this.value;
                    EncoderCallback callback = (EncoderCallback) this.extra;
                    EncoderImpl encoder = ((EncoderInput) this.target).encoder;
                    // Nothing is posted once the encoder is in ERROR.
                    if(encoder.state != EncoderState.ERROR){
                        try{
                            // A null callback throws a NullPointerException here. That exception
                            // is not caught by the handler below.
                            Objects.requireNonNull(callback);
                            executor.execute(new CallbackRunnable(callback, 0));
                        }catch(RejectedExecutionException e){
                            // If the executor rejects the task, the error is logged and not
                            // rethrown, so the caller is not interrupted.
                            CameraLog.error(encoder.tag, "Unable to post to the supplied executor.", e);
                        }
                    }
                    return;
                }
            case 24:
                {
                    io.flutter.plugins.camera.b_2 holder = ((StateSaver) this.target).holder;
                    String name = (String) this.value;
                    BackStackState backStackState = (BackStackState) holder.Y;
                    // The back-stack name is set whether or not a saved state exists.
                    backStackState.name = name;
                    FragmentRecord record = (FragmentRecord) this.extra;
                    SavedState savedState = record.getSavedState();
                    FragmentManagerImpl manager = backStackState.manager;
                    // A saved state is stored under the record's ID only when one exists, and
                    // storing it marks the manager as dirty. An existing entry for the same ID is
                    // overwritten.
                    if(savedState != null){
                        FragmentStore store = manager.store;
                        int id = record.getId();
                        SavedStateMap savedStates = store.savedStates;
                        Integer key = id;
                        savedStates.states.put(key, savedState);
                        manager.dirty = true;
                    }
                    // A commit is scheduled in every case, including when nothing was stored.
                    manager.scheduleCommit();
                    return;
                }
            case 25:
                {
                    ScreenFlashTask task = (ScreenFlashTask) this.target;
                    task.getClass();
                    CameraLog.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                    long currentTimeMillis = System.currentTimeMillis();
                    // The expiration is three seconds from now, for example 10,000 ms plus 3,000
                    // gives 13,000.
                    long expirationTimeMillis = TimeUnit.SECONDS.toMillis(3L) + currentTimeMillis;
                    // The listener is read from the reference when this runs, so it may be null if
                    // nothing has been set.
                    ScreenFlashListener listener = (ScreenFlashListener) ((AtomicReference) this.value).get();
                    task.screenFlash.apply(expirationTimeMillis, listener);
                    ((Completer) this.extra).set(null);
                    return;
                }
            case 26:
                {
                    FocusMeteringControl control = (FocusMeteringControl) this.target;
                    Completer completer = (Completer) this.value;
                    MeteringAction action = (MeteringAction) this.extra;
                    // An inactive camera rejects the request with a cancellation. No state is
                    // changed and no listeners are touched.
                    if(!control.active){
                        completer.setException(new ControlCancelledException("Camera is not active.", 0));
                    }else{
                        Rect cropRegion = ((CropRegionProvider) control.cameraControl.zoomControl.zoomImpl).getCropSensorRegion();
                        Rational aspectRatio;
                        // The preview's aspect ratio is used when known. Otherwise it is taken
                        // from the crop region, for example 4000×3000 gives 4/3.
                        if(control.previewAspectRatio != null){
                            aspectRatio = control.previewAspectRatio;
                        }else{
                            Rect region = ((CropRegionProvider) control.cameraControl.zoomControl.zoomImpl).getCropSensorRegion();
                            aspectRatio = new Rational(region.width(), region.height());
                        }
                        List afPoints = (List) action.afPoints;
                        // A missing region-count characteristic counts as zero supported regions
                        // for that metering type.
                        Integer maxAfRegions = (Integer) control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                        List afList = control.getMeteringRectangles(afPoints, maxAfRegions == null ? 0 : maxAfRegions.intValue(), aspectRatio, cropRegion, 1);
                        List aePoints = (List) action.aePoints;
                        Integer maxAeRegions = (Integer) control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                        List aeList = control.getMeteringRectangles(aePoints, maxAeRegions == null ? 0 : maxAeRegions.intValue(), aspectRatio, cropRegion, 2);
                        List awbPoints = (List) action.awbPoints;
                        Integer maxAwbRegions = (Integer) control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                        List awbList = control.getMeteringRectangles(awbPoints, maxAwbRegions == null ? 0 : maxAwbRegions.intValue(), aspectRatio, cropRegion, 4);
                        // If AF, AE and AWB all produce empty lists, the request fails with
                        // IllegalArgumentException, and any running focus operation is left
                        // untouched.
                        if(afList.isEmpty() && aeList.isEmpty() && awbList.isEmpty()){
                            completer.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                        }else{
                            control.cameraControl.removeCaptureResultListener(control.sessionListener);
                            // An operation still in progress is failed with a cancellation before
                            // the new one takes its place. Only one completer is running at any
                            // time.
                            Completer running = control.runningCompleter;
                            if(running != null){
                                running.setException(new ControlCancelledException("Cancelled by another startFocusAndMetering()", 0));
                                control.runningCompleter = null;
                            }
                            control.cameraControl.removeCaptureResultListener(null);
                            Future autoCancel = control.autoCancelFuture;
                            if(autoCancel != null){
                                autoCancel.cancel(true);
                                control.autoCancelFuture = null;
                            }
                            // The new completer becomes the running one only after the previous
                            // one has been cancelled.
                            control.runningCompleter = completer;
                            MeteringRectangle[] empty = FocusMeteringControl.EMPTY_RECTANGLES;
                            // Passing a zero-length array to toArray lets the list allocate an
                            // array of exactly its own size.
                            MeteringRectangle[] afRects = (MeteringRectangle[]) afList.toArray(empty);
                            MeteringRectangle[] aeRects = (MeteringRectangle[]) aeList.toArray(empty);
                            MeteringRectangle[] awbRects = (MeteringRectangle[]) awbList.toArray(empty);
                            FocusResultListener previousListener = control.sessionListener;
                            CameraControlImpl cameraControl = control.cameraControl;
                            // The current listener is removed and both pending futures are
                            // cancelled again before the new rectangles are applied.
                            cameraControl.removeCaptureResultListener(previousListener);
                            Future pendingAutoCancel = control.autoCancelFuture;
                            if(pendingAutoCancel != null){
                                pendingAutoCancel.cancel(true);
                                control.autoCancelFuture = null;
                            }
                            Future timeout = control.timeoutFuture;
                            if(timeout != null){
                                timeout.cancel(true);
                                control.timeoutFuture = null;
                            }
                            control.afRects = afRects;
                            control.aeRects = aeRects;
                            control.awbRects = awbRects;
                            long sessionUpdateId;
                            // With AF rectangles, focus is marked incomplete and the autofocus
                            // trigger is sent after the session config update. Without them, focus
                            // counts as complete right away.
                            if(afRects.length > 0){
                                control.afAutoMode = true;
                                control.focusCompleted = false;
                                sessionUpdateId = cameraControl.updateSessionConfig();
                                control.triggerAf(true);
                            }else{
                                control.afAutoMode = false;
                                control.focusCompleted = true;
                                sessionUpdateId = cameraControl.updateSessionConfig();
                            }
                            control.afState = 0;
                            // Auto AF is treated as supported only when getSupportedAfMode returns
                            // the same mode it was asked for.
                            boolean afAutoSupported = cameraControl.getSupportedAfMode(1) == 1;
                            // The new result listener gets the session update ID from the config
                            // update above and replaces the stored session listener.
                            cameraControl.addCaptureResultListener(control.sessionListener = new FocusResultListener(control, afAutoSupported, sessionUpdateId));
                            // The focus session ID is incremented, and the new value is passed to
                            // both scheduled tasks.
                            long focusSessionId = control.focusSessionId + 1L;
                            control.focusSessionId = focusSessionId;
                            FocusTimeoutTask timeoutTask = new FocusTimeoutTask(control, focusSessionId, 0);
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            HandlerScheduledExecutor scheduler = control.scheduler;
                            // The timeout task is scheduled on every successful start, 5000 ms
                            // from now.
                            control.timeoutFuture = scheduler.schedule(timeoutTask, 5000L, unit);
                            long autoCancelDuration = action.autoCancelDurationMillis;
                            // An auto-cancel task is scheduled only for a positive duration. A
                            // zero or negative duration turns auto-cancel off.
                            if(autoCancelDuration > 0L){
                                control.autoCancelFuture = scheduler.schedule(new FocusTimeoutTask(control, focusSessionId, 1), autoCancelDuration, unit);
                            }
                        }
                    }
                    return;
                }
            case 27:
                ((SessionCallbackCompat) this.target).callback.onSurfacePrepared((CameraCaptureSession) this.value, (Surface) this.extra);
                return;
            default:
                {
                    // Runs for any kind other than 0–27. The load event uses the target's window
                    // index and media period ID, together with the load info from extra.
                    EventTarget eventTarget = (EventTarget) this.target;
                    int windowIndex = eventTarget.windowIndex;
                    Object listener = this.value;
                    LoadInfo loadInfo = (LoadInfo) this.extra;
                    ((SourceEventListener) listener).onLoadEvent(windowIndex, eventTarget.mediaPeriodId, loadInfo);
                    return;
                }
        }
    }
}
