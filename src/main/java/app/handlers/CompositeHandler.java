/*
 * A grab-bag handler: the int `kind` chosen by each constructor decides which role an instance
 * plays. The two untyped slots `primary` and `secondary` hold that role's collaborators. Each
 * method casts the slots to the types its matching constructor stored, so a method only works on
 * an instance built by that constructor; on any other it fails with a ClassCastException. The
 * interface callbacks `onError`, `onResult`, `get` and `toString` switch on `kind`. Other methods
 * serve a single role: camera, crash reports, work scheduling, location, map delegate calls,
 * caption tracks, event-message encoding and fragment lifecycle forwarding.
 */
package app.handlers;

import flatbuf.FlatTable;

import maptiles.TileLayer;
import maptiles.TileLayerOptions;

import executors.WorkExecutor;

import extractor.SeekTable;
import extractor.TrackWriter;

import plugins.ContextBinding;

import textsupport.EmojiMarkSpan;

import android.content.Context;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.Surface;

import androidx.fragment.app.FragmentManager;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.maps.model.CameraPosition;

import common.CancelTokenProxy;
import common.Checks;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import tsreader.TrackIds;

import org.json.JSONException;

import channels.StandardMethodCodec;

import location.DirectExecutor;

import camera.CaptureSessionHandle;
import camera.CaptureTracker;

import util.TaskResults;
import util.Threads;
import util.Extension;
import util.ExtensionKey;

import tracks.DiscardingTrack;

import dbutil.Queries;

public final class CompositeHandler
        implements futures.ResultCallback,
        inject.ValueSupplier,
        work.WorkCallback,
        sched.SchedulerHook,
        tasks.ContinuationStep,
        tasks.DoneListener,
        tasks.SuccessStep,
        channels.MessageHandler,
        extractor.TrackSink,
        gapi.RemoteCall {
    /**
     * Role code fixed at construction. Switch methods compare it against literals: 28 and 3 in
     * onError/onResult, 4 in get, and 13 in toString. Any other value falls to each switch's
     * default branch.
     */
    public final int kind;
    /**
     * First collaborator slot. Its runtime type depends on the constructor used, and every reader
     * casts it blindly.
     */
    public Object primary;
    /**
     * Second collaborator slot. Unlike `kind` it is mutable. getUiSettings and registerComponent
     * fill it lazily the first time they find it null.
     */
    public Object secondary;

    public static streams.EventSink sharedSink = null;

    public static CompositeHandler instance = null;

    /**
     * General constructor. The caller picks the role code and both slots directly, with no checks
     * on their types.
     */
    public CompositeHandler(int kind, Object primary, Object secondary, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    private void ignoreError(Throwable th) {
    }

    /**
     * Makes one delete keystroke remove a whole EmojiMarkSpan instead of one character. It returns
     * false, leaving the key to normal handling, when any modifier is held, there is no selection,
     * or the selection is a range. It returns true after deleting the first span that qualifies,
     * so the caller can consume the key.
     */
    public static boolean deleteSpanOnKey(Editable editable, KeyEvent keyEvent, boolean forwardDelete) {
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1) {
                if (selectionStart == selectionEnd) {
                    EmojiMarkSpan[] spans = (EmojiMarkSpan[]) editable.getSpans(selectionStart, selectionEnd, EmojiMarkSpan.class);
                    if (spans != null && spans.length > 0) {
                        for (EmojiMarkSpan span : spans) {
                            int spanStart = editable.getSpanStart(span);
                            int spanEnd = editable.getSpanEnd(span);
                            // A span is skipped unless one of three cases holds: forward delete
                            // with the span starting at the cursor, backward delete with the span
                            // ending at the cursor, or the cursor strictly inside the span.
                            // Example for span 3..5: with the cursor at 5 and a backward delete,
                            // spanEnd == 5, so 3..5 is deleted. With the cursor at 3 and a
                            // backward delete, 5 != 3 and 3 is not strictly inside, so the span is
                            // skipped.
                            if ((!forwardDelete || spanStart != selectionStart) && ((forwardDelete || spanEnd != selectionStart) && (selectionStart <= spanStart || selectionStart >= spanEnd))) {
                                continue;
                            } else {
                                editable.delete(spanStart, spanEnd);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onError(final Throwable th) {
        switch (kind) {
            case 28:
                return;
            case 3:
                // Tracker fields are read and written only after this main-thread check. Other
                // code touching `currentRequest` must keep to the same thread.
                Threads.checkMainThread();
                CaptureTracker tracker = (CaptureTracker) secondary;
                // The identity comparison means only the request the tracker currently holds is
                // cleared. A late failure from an older request leaves the tracker untouched.
                if (((imaging.ProcessingRequest) primary) == ((imaging.ProcessingRequest) tracker.currentRequest)) {
                    logging.Logger.debug("CaptureNode", "request aborted, id=" + ((imaging.ProcessingRequest) tracker.currentRequest).requestId);
                    PairedHandler pending = (PairedHandler) tracker.pending;
                    if (pending != null) {
                        // The pending handler's reference is dropped before the request itself, so
                        // no path still points at the aborted request once this returns.
                        pending.secondary = null;
                    }
                    tracker.currentRequest = null;
                    return;
                }
                return;
            default:
                throw new IllegalStateException(
                        "Future should never fail. Did it get completed by GC?", th);
        }
    }

    /**
     * Resets the session state before passing `str` to the forwarder. Anything the forwarder
     * triggers therefore sees the session as inactive with no pending value.
     */
    public void resetSession(String str) {
        session.SessionState state = (session.SessionState) primary;
        state.active = false;
        state.pending = null;
        ((listeners.Forwarder) secondary).deliver(str);
    }

    /**
     * Routes an analytics broadcast to one of two receivers. Messages are logged only when verbose
     * logging (level 2) is enabled for the log tag. Bundles without a "name" are dropped.
     */
    public void onAnalyticsEvent(int id, Bundle bundle) {
        Locale locale = Locale.US;
        String message = "Analytics listener received message. ID: " + id + ", Extras: " + bundle;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String name = bundle.getString("name");
        if (name != null) {
            Bundle params = bundle.getBundle("params");
            // A missing "params" bundle is replaced by an empty one. The origin check below then
            // cannot fail, and the receiver always gets a non-null bundle.
            if (params == null) {
                params = new Bundle();
            }
            analytics.EventReceiver receiver;
            // Events whose "_o" origin is "clx" go to the EventBridge in `primary`. All others,
            // including events with no origin, go to the breadcrumb receiver in `secondary`. A
            // null receiver silently drops the event.
            if ("clx".equals(params.getString("_o"))) {
                receiver = (EventBridge) primary;
            } else {
                receiver = (breadcrumbs.BreadcrumbReceiver) secondary;
            }
            if (receiver != null) {
                receiver.onEvent(name, params);
            }
        }
    }

    /**
     * Requires an instance from the (processor, executor) constructor. The stop is wrapped in a
     * StopWorkTask and submitted to the work executor, so it runs asynchronously rather than on
     * the caller's thread.
     */
    public void stopWork(workimpl.WorkSpecId workSpecId, int reason) {
        kotlinchecks.ParameterChecks.checkNotNull(workSpecId, "workSpecId");
        runnables.StopWorkTask task = new runnables.StopWorkTask((workimpl.WorkProcessor) primary, workSpecId, false, reason);
        ((WorkExecutor) secondary).submit(task);
    }

    @Override
    public void onResult(Object obj) {
        switch (kind) {
            case 28:
                camera.CameraController controller = (camera.CameraController) secondary;
                // The released session is removed first. The emptiness check further down then
                // counts only sessions still being released.
                controller.releasingSessions.remove((CaptureSessionHandle) primary);
                int ordinal = controller.state.ordinal();
                // The device may be closed only when the controller state ordinal is 1, 5 or 6, or
                // 7 with a nonzero errorCode. Example: ordinal 7 with errorCode 0 returns here and
                // the camera stays open.
                if (ordinal != 1 && ordinal != 5) {
                    if (ordinal != 6 && (ordinal != 7 || controller.errorCode == 0)) {
                        return;
                    }
                    controller.log("Camera reopen required. Checking if the current camera can be closed safely.", null);
                }
                // Closing also waits until no other session is mid-release and a device is still
                // held. The device field is nulled after close so a second callback cannot close
                // it twice.
                if (controller.releasingSessions.isEmpty() && controller.device != null) {
                    controller.log("closing camera", null);
                    ((camera.CameraController) secondary).device.close();
                    ((camera.CameraController) secondary).device = null;
                }
                return;
            case 3:
                return;
            default:
                ((Surface) this.primary).release();
                ((SurfaceTexture) secondary).release();
        }
    }

    @Override
    public void onTaskComplete(tasks.PendingTask task) {
        ((Map) ((PairedHandler) secondary).secondary).remove((tasks.CompletionSource) primary);
    }

    @Override
    public tasks.TaskImpl sendCrashReports(Object obj) {
        Boolean flag = (Boolean) obj;
        boolean booleanValue = flag;
        crash.CrashController controller = (crash.CrashController) secondary;
        // On false, every cached crash artifact is deleted: filtered files in the root directory,
        // then everything in the reports, priority and native directories. `unsentReportsHandled`
        // is then completed and an already-finished task is returned.
        if (!booleanValue) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            crash.ReportFileFilter filter = crash.CrashController.reportFilter;
            for (File file : (List<File>) reports.ReportFiles.asList(((File) controller.fileStore.rootDir).listFiles(filter))) {
                file.delete();
            }
            reports.ReportFiles files = ((reports.ReportStore) controller.reportManager.reportStore).files;
            reports.ReportStore.deleteAll(reports.ReportFiles.asList(((File) files.reportsDir).listFiles()));
            reports.ReportStore.deleteAll(reports.ReportFiles.asList(((File) files.priorityDir).listFiles()));
            reports.ReportStore.deleteAll(reports.ReportFiles.asList(((File) files.nativeDir).listFiles()));
            controller.unsentReportsHandled.trySetResult(null);
            return TaskResults.completed(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        }
        crash.DataCollectionState state = controller.dataCollection;
        // On true, the data-collection task is completed first, which releases anything waiting on
        // it. Sending then continues on the common background worker, chained after the task held
        // in `primary`.
        if (booleanValue) {
            state.collectionTask.trySetResult(null);
            workers.SerialExecutor executor = controller.backgroundWorkers.commonWorker;
            listeners.Forwarder forwarder = new listeners.Forwarder(this, 9);
            return ((tasks.TaskImpl) primary).continueWith(executor, forwarder);
        }
        state.getClass();
        throw new IllegalStateException("An invalid data collection token was used.");
    }

    /**
     * Opens one closed-caption output track per format in `primary` and stores it in the matching
     * slot of the `secondary` array. The array was sized to the list by the List constructor, so
     * indices line up one to one. consume() later writes captions into these writers, so this must
     * run first.
     */
    public void createCaptions(
            extractor.TrackSink sink,
            TrackIds idGenerator) {
        int index = 0;
        while (true) {
            TrackWriter[] trackWriters = (TrackWriter[]) secondary;
            if (index >= trackWriters.length) {
                return;
            }
            // A fresh id is generated for every format. ensureInitialized is called before reading
            // both trackId and formatId, so each read sees the id just generated.
            idGenerator.generateNewId();
            idGenerator.ensureInitialized();
            TrackWriter output = sink.track(idGenerator.trackId, 3);
            formats.TrackFormat captionFormat = (formats.TrackFormat) ((List) primary).get(index);
            String mimeType = captionFormat.sampleMimeType;
            // Only the two CEA caption MIME types are accepted. Any other type makes checkArgument
            // receive false, with the offending type appended to the message.
            boolean validMimeType = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            StringBuilder message = new StringBuilder("Invalid closed caption MIME type provided: ");
            message.append(mimeType);
            bytes.Asserts.checkArgument(message.toString(), validMimeType);
            // The output format copies only the caption-relevant fields: normalized MIME type,
            // selection flags, language, accessibility channel and initialization data. The id
            // comes from the generator rather than the source format.
            formats.TrackFormatBuilder builder = new formats.TrackFormatBuilder();
            idGenerator.ensureInitialized();
            builder.id = (String) idGenerator.formatId;
            builder.sampleMimeType = formats.MimeTypeUtil.normalize(mimeType);
            builder.selectionFlags = captionFormat.selectionFlags;
            builder.language = captionFormat.language;
            builder.accessibilityChannel = captionFormat.accessibilityChannel;
            builder.initializationData = captionFormat.initializationData;
            outputs.FormatOutput.emit(builder, output);

            trackWriters[index] = output;
            index++;
        }
    }

    @Override
    public Object processResult(tasks.PendingTask task) {
        if (task.isSuccessful()) {
            Bundle bundle = (Bundle) task.getResult();
            if (bundle != null && bundle.containsKey("google.messenger")) {
                return ((messaging.RpcClient) this.primary).send((Bundle) this.secondary).continueWith(messaging.DirectExec.INSTANCE, messaging.Continuations.UNWRAP);
            }
        }
        return task;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 4:
                Context context = (Context) ((wrappers.Holder) this.primary).value;
                config.Settings settings = (config.Settings) ((wrappers.Holder) this.secondary).value;
                return new ContextBinding(context, settings);
            default:
                textsupport.WallClockSource wallClock = new textsupport.WallClockSource(4);
                textsupport.MonotonicSource monotonic = new textsupport.MonotonicSource(4);
                transport.ScheduleConfig scheduleConfig = transport.ScheduleConfig.DEFAULT;
                Object store = ((providers.LazyProvider) this.primary).get();
                return new transport.Uploader(wallClock, monotonic, scheduleConfig, (transport.EventStore) store, (clock.Clock) this.secondary);
        }
    }

    @Override
    public void startLocationUpdates(Object obj, Object obj2) {
        // Used only for the throttle error message. Throttle 2 leaves it at 2, and every other
        // throttle value copies itself in.
        int behavior = 2;
        tasks.CompletionSource completion = (tasks.CompletionSource) obj2;
        location.LocationClient client = (location.LocationClient) obj;
        locreq.LocationQuery query = (locreq.LocationQuery) this.primary;
        app.version.TypedHolder cancelHolder = (app.version.TypedHolder) this.secondary;
        features.ApiFeature[] available = client.getFeatures();
        common.CancelToken cancelToken = null;
        if (available != null) {
            int index = 0;
            features.ApiFeature feature;
            while (true) {
                if (index >= available.length) {
                    feature = null;
                    break;
                }
                feature = available[index];
                if ("location_updates_with_callback".equals(feature.name)) {
                    break;
                }
                index++;
            }
            // A missing feature or an older version falls through to the next strategy rather than
            // failing.
            if (feature != null && feature.version() >= 1L) {
                x_2 service = (location.LocationService) client.getService();
                location.CallbackBinder binder = new location.CallbackBinder(1, completion);
                // The query and this envelope, which carries the binder delivering the result to
                // `completion`, are written in order. The reply's strong binder is read back as
                // the cancel token.
                location.RequestEnvelope envelope = new location.RequestEnvelope(4, null, binder, null, null);
                Parcel data = service.K();
                location.ParcelWriter.writeParcelable(data, query);
                location.ParcelWriter.writeParcelable(data, envelope);
                Parcel reply = service.L(data, 92);
                IBinder token = reply.readStrongBinder();
                int marker = common.CancelTokenStub.marker;
                if (token != null) {
                    // queryLocalInterface returns the implementation itself when the binder lives
                    // in this process. Otherwise a proxy is built over the binder. If the reply
                    // carries no binder, cancelToken stays null.
                    IInterface localInterface = token.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                    if (localInterface instanceof common.CancelToken) {
                        cancelToken = (common.CancelToken) localInterface;
                    } else {
                        cancelToken = new CancelTokenProxy(token, "com.google.android.gms.common.internal.ICancelToken", 2);
                    }
                }
                // The reply parcel is recycled only after the token binder has been read from it.
                reply.recycle();
                if (cancelHolder != null) {
                    cancelHolder.setCancelAction(new relays.Relay(cancelToken, 14));
                }
                return;
            }
        }
        features.ApiFeature[] availableAgain = client.getFeatures();
        if (availableAgain != null) {
            int index = 0;
            features.ApiFeature feature;
            while (true) {
                if (index >= availableAgain.length) {
                    feature = null;
                    break;
                }
                feature = availableAgain[index];
                if ("get_current_location".equals(feature.name)) {
                    break;
                }
                index++;
            }
            // Second strategy. The binder is written straight into the parcel after the query
            // instead of inside an envelope, and it uses a different cancel-action wrapper.
            if (feature != null && feature.version() >= 2L) {
                x_2 service = (location.LocationService) client.getService();
                location.CallbackBinder binder = new location.CallbackBinder(1, completion);
                Parcel data = service.K();
                location.ParcelWriter.writeParcelable(data, query);
                data.writeStrongBinder(binder);
                Parcel reply = service.L(data, 87);
                IBinder token = reply.readStrongBinder();
                int marker = common.CancelTokenStub.marker;
                if (token != null) {
                    IInterface localInterface = token.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                    if (localInterface instanceof common.CancelToken) {
                        cancelToken = (common.CancelToken) localInterface;
                    } else {
                        cancelToken = new CancelTokenProxy(token, "com.google.android.gms.common.internal.ICancelToken", 2);
                    }
                }
                reply.recycle();
                if (cancelHolder != null) {
                    cancelHolder.setCancelAction(new callbacks.BoundAction(cancelToken, 9));
                }
                return;
            }
        }
        // Fallback. A listener runs on the direct executor, so results are delivered on the
        // calling thread. The listener is registered under a key that the cancel action later uses
        // to unregister it.
        location.ResultListener listener = new location.ResultListener(client, completion);
        DirectExecutor executor = DirectExecutor.INSTANCE;
        Checks.checkNotNullMessage(executor, "Executor must not be null");
        textsupport.BoundListener boundListener = new textsupport.BoundListener(executor, listener);
        gapi.ListenerKey key = (gapi.ListenerKey) boundListener.key;
        Objects.requireNonNull(key);
        bridge.CallbackBridge callbackBridge = new bridge.CallbackBridge(boundListener, completion);
        tasks.CompletionSource requestCompletion = new tasks.CompletionSource();
        // The request copies priority, duration, max update age, granularity, bypass, throttle and
        // impersonation from the query. The update interval and minimum interval are 0, and
        // waitForAccurateLocation is true.
        locreq.LocationRequestBuilder builder = new locreq.LocationRequestBuilder(query.priority, 0L);
        builder.setMinUpdateIntervalMillis(0L);
        long durationMillis = query.durationMillis;
        // The duration must be strictly positive; a query with 0 or a negative duration fails here
        // before any request is sent.
        Checks.checkArgument("durationMillis must be greater than 0", durationMillis > 0L);
        builder.durationMillis = durationMillis;
        builder.setMaxUpdateAge(query.maxUpdateAge);
        builder.setGranularity(query.granularity);
        builder.bypass = query.bypass;
        int throttle = query.throttleBehavior;
        boolean validThrottle;
        // Throttle values 0, 1 and 2 are valid. Example: throttle 5 sets behavior to 5 and
        // validThrottle to false, so the check fails with "throttle behavior 5 must be …".
        if (throttle != 0 && throttle != 1) {
            if (throttle == 2) {
                validThrottle = true;
            } else {
                behavior = throttle;
                validThrottle = false;
            }
        } else {
            validThrottle = true;
            behavior = throttle;
        }
        Checks.checkArgumentFormatted(validThrottle, "throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant", behavior);
        builder.throttleBehavior = throttle;
        builder.waitForAccurateLocation = true;
        builder.impersonation = query.impersonation;
        client.requestCurrentLocation(callbackBridge, builder.build(), requestCompletion);
        // The internal request task's outcome is forwarded into the caller's completion, so the
        // caller observes only `completion`.
        requestCompletion.task.addDoneListener(new tasks.ResultForwarder(completion));
        if (cancelHolder != null) {
            cancelHolder.setCancelAction(new bridge.UnregisterAction(client, key));
        }
    }

    /**
     * Reports whether the paint can draw the text in [start, end) as one glyph. The answer is
     * cached in glyphInfo.glyphState: 0 means not yet checked, 1 means no glyph, 2 means has
     * glyph. Only state 2 returns true. Once the state is set, later calls skip measuring
     * entirely.
     */
    public boolean buildTextRun(CharSequence charSequence, int start, int end, textsupport.GlyphInfo glyphInfo) {
        boolean exists = true;
        if (glyphInfo.glyphState == 0) {
            textsupport.GlyphChecker checker = (textsupport.GlyphChecker) this.secondary;
            FlatTable table = glyphInfo.metadataTable();
            int offset = table.offsetOf(8);
            if (offset != 0) {
                ((ByteBuffer) table.buffer).getShort(offset + table.position);
            }
            // A per-thread StringBuilder is reused across calls. Its length is reset to 0 so
            // characters from an earlier run never leak into this one.
            ThreadLocal builders = textsupport.GlyphChecker.builders;
            if (builders.get() == null) {
                builders.set(new StringBuilder());
            }
            StringBuilder stringBuilder = (StringBuilder) builders.get();
            stringBuilder.setLength(0);
            for (; start < end; start++) {
                stringBuilder.append(charSequence.charAt(start));
            }
            TextPaint textPaint = checker.textPaint;
            String text = stringBuilder.toString();
            int marker = paint.PaintInit.marker;
            glyphInfo.glyphState = paint.PaintGlyphs.hasGlyph(textPaint, text) ? 2 : 1;
        }
        return glyphInfo.glyphState != 2 ? false : exists;
    }

    /**
     * Returns the work_spec_id of every dependency row whose prerequisite is `id`, in cursor
     * order. A null id binds SQL NULL, and under SQL comparison rules `= NULL` matches no rows.
     * NULL column values come back as null list entries.
     */
    public ArrayList findDependentWorkIds(final String id) {
        String str;
        ArrayList<String> ids;
        roomdb.SqlQuery query = roomdb.SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.primary;
        workDatabase.b();
        Cursor cursor = Queries.query(workDatabase, query, false);
        try {
            // The list is presized to the row count. The finally block closes the cursor and
            // releases the pooled query even if reading fails.
            ids = new ArrayList<String>(cursor.getCount());
            while (cursor.moveToNext()) {
                if (cursor.isNull(0)) {
                    str = null;
                } else {
                    str = cursor.getString(0);
                }
                ids.add(str);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Map-delegate role, kind 1. It rejects a null delegate. writeFlag, getUiSettings,
     * addTileOverlay, getProjection and getCameraPosition all rely on this delegate.
     */
    public CompositeHandler(mapsinternal.MapDelegate clientDelegate) {
        kind = 1;
        new HashMap();
        new HashMap();
        Checks.checkNotNull(clientDelegate);
        this.primary = (mapsinternal.MapDelegate) clientDelegate;
    }

    /**
     * Sends the flag as an int, 1 for true and 0 for false, in a parcel with transaction code 18.
     * A RemoteException is rethrown as the unchecked RemoteFailure, as in the other delegate
     * calls.
     */
    public void writeFlag(boolean newFlag) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            x_2 clientDelegate = (mapsinternal.MapDelegate) primary;
            Parcel parcel1 = clientDelegate.K();
            int marker = parcels.ParcelHelper.marker;
            parcel1.writeInt(newFlag ? 1 : 0);
            clientDelegate.M(parcel1, 18);
        } catch (RemoteException e2) {
            throw new errors.RemoteFailure(2, e2);
        }
    }

    /**
     * Fetches the UI-settings delegate with transaction code 25 on the first call only and caches
     * the wrapping holder in `secondary`. Later calls return the same holder without a remote
     * call. A null binder is cached too, as a holder around null.
     */
    public app.version.TypedHolder getUiSettings() {
        try {
            if (((app.version.TypedHolder) secondary) == null) {
                x_2 clientDelegate = (mapsinternal.MapDelegate) primary;
                Parcel parcel = clientDelegate.f(clientDelegate.K(), 25);
                IBinder binder = parcel.readStrongBinder();
                mapsinternal.UiSettingsDelegate uiSettingsDelegate;
                if (binder == null) {
                    uiSettingsDelegate = null;
                } else {
                    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    if (iInterface instanceof mapsinternal.UiSettingsDelegate) {
                        uiSettingsDelegate = (mapsinternal.UiSettingsDelegate) iInterface;
                    } else {
                        uiSettingsDelegate = new mapsinternal.UiSettingsDelegate(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 4);
                    }
                }
                parcel.recycle();
                secondary = new app.version.TypedHolder(uiSettingsDelegate, 6);
            }
            return (app.version.TypedHolder) secondary;
        } catch (RemoteException e) {
            throw new errors.RemoteFailure(2, e);
        }
    }

    /**
     * Returns the project id with a snapshot of the registered components. The map is copied and
     * made unmodifiable, so later registerComponent calls do not change options already built.
     * With nothing registered, the map is empty.
     */
    public options.NamedOptions buildOptions() {
        Map map;
        if (((HashMap) secondary) == null) {
            map = Collections.emptyMap();
        } else {
            HashMap map2 = (HashMap) secondary;
            map = Collections.unmodifiableMap(new HashMap(map2));
        }
        String projectId = (String) primary;
        return new options.NamedOptions(projectId, map);
    }

    /**
     * Creates the map on first use. Every component is stored under the same ExtensionKey.class
     * key, so each call replaces the previous one and at most one is kept.
     */
    public void registerComponent(Extension component) {
        if (((HashMap) secondary) == null) {
            secondary = new java.util.HashMap();
        }
        ((HashMap) secondary).put(ExtensionKey.class, component);
    }

    /**
     * Posts the refresh to the owner's handler instead of running it inline. It executes later on
     * that handler's thread.
     */
    @Override
    public void scheduleRefresh() {
        bridge.HandlerOwner owner = (bridge.HandlerOwner) secondary;
        owner.handler.post(new bridge.PostedTask(owner, 0));
    }

    /**
     * Sends the tile options with transaction code 13. It returns a TileLayer around the resulting
     * delegate, or null when the reply carries no binder.
     */
    public TileLayer addTileOverlay(TileLayerOptions tileOverlayOptions) {
        try {
            x_2 clientDelegate = (mapsinternal.MapDelegate) primary;
            Parcel parcel = clientDelegate.K();
            parcels.ParcelHelper.writeTyped(parcel, tileOverlayOptions);
            Parcel parcel2 = clientDelegate.f(parcel, 13);
            IBinder binder = parcel2.readStrongBinder();
            int marker = parcels.OverlayStub.marker;
            parcels.TileOverlayDelegate tileOverlayDelegate;
            if (binder == null) {
                tileOverlayDelegate = null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
                if (iInterface instanceof parcels.TileOverlayDelegate) {
                    tileOverlayDelegate = (parcels.TileOverlayDelegate) iInterface;
                } else {
                    tileOverlayDelegate = new parcels.TileOverlayProxy(binder, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate", 4);
                }
            }
            parcel2.recycle();
            if (tileOverlayDelegate != null) {
                return new TileLayer(tileOverlayDelegate);
            }
            return null;
        } catch (RemoteException e) {
            throw new errors.RemoteFailure(2, e);
        }
    }

    /**
     * Transaction code 26. Unlike getUiSettings it is not cached, and unlike addTileOverlay it
     * always returns a holder, even around a null delegate.
     */
    public wrappers.Holder getProjection() {
        try {
            x_2 clientDelegate = (mapsinternal.MapDelegate) primary;
            Parcel parcel = clientDelegate.f(clientDelegate.K(), 26);
            IBinder binder = parcel.readStrongBinder();
            mapsinternal.ProjectionDelegate projectionDelegate;
            if (binder == null) {
                projectionDelegate = null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
                if (iInterface instanceof mapsinternal.ProjectionDelegate) {
                    projectionDelegate = (mapsinternal.ProjectionDelegate) iInterface;
                } else {
                    projectionDelegate = new mapsinternal.ProjectionDelegate(binder, "com.google.android.gms.maps.internal.IProjectionDelegate", 4);
                }
            }
            parcel.recycle();
            return new wrappers.Holder(projectionDelegate, 4);
        } catch (RemoteException e) {
            throw new errors.RemoteFailure(2, e);
        }
    }

    /**
     * Transaction code 1. The reply is decoded with CameraPosition.CREATOR, and the parcel is
     * recycled only after decoding.
     */
    public CameraPosition getCameraPosition() {
        try {
            x_2 clientDelegate = (mapsinternal.MapDelegate) primary;
            Parcel parcel = clientDelegate.f(clientDelegate.K(), 1);
            CameraPosition position = (CameraPosition) parcels.ParcelHelper.readTyped(parcel, CameraPosition.CREATOR);
            parcel.recycle();
            return position;
        } catch (RemoteException e) {
            throw new errors.RemoteFailure(2, e);
        }
    }

    @Override
    public void seekMap(SeekTable seekTable) {
    }

    /**
     * The header check needs 9 bytes: a 4-byte start code, a 4-byte identifier and a 1-byte type
     * code. Shorter data is left unread. If the header does not match, those 9 bytes have still
     * been consumed and the rest is ignored. On a match, the remaining bytes go to the caption
     * writers that createCaptions filled.
     */
    public void consume(long timeUs, bytes.ByteReader data) {
        if (data.bytesLeft() < 9) {
            return;
        }
        int userDataStartCode = data.readInt();
        int userIdentifier = data.readInt();
        int userDataTypeCode = data.readUnsignedByte();
        // user data start code, "GA94" identifier and caption data type
        if (userDataStartCode == 434 && userIdentifier == 1195456820 && userDataTypeCode == 3) {
            extractor.CaptionReader.consume(timeUs, data, (TrackWriter[]) secondary);
        }
    }

    @Override
    public TrackWriter track(int id, int type) {
        return (DiscardingTrack) primary;
    }

    @Override
    public void onMessage(ByteBuffer buffer, replies.Reply reply) throws channelerrors.DecodeException, channelerrors.ChannelException, IOException, InterruptedException, JSONException {
        channels.MethodChannel channel = (channels.MethodChannel) secondary;
        channels.MethodCall call = channel.codec.decodeMethodCall(buffer);
        try {
            ((channels.MethodCallHandler) primary).onMethodCall(call, new callbacks.ReplyResult(this, 1, reply));
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e);
            String message = e.getMessage();
            String stackTraceString = Log.getStackTraceString(e);
            reply.send(channel.codec.encodeFailure(message, stackTraceString));
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 13:
                return "QualitySelector{preferredQualities=" + (List) primary + ", fallbackStrategy=" + (quality.FallbackStrategy) secondary + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Serializes an event message for the stream pair made by the int constructor's default
     * branch. The stream is reset first, so each call returns only this event's bytes. writeBytes
     * keeps the low byte of each char. Layout: scheme, 0, value (empty when null), 0, 8-byte
     * duration, 8-byte id, then the message data. Example: scheme "ab", null value and 3 data
     * bytes give 4 + 16 + 3 = 23 bytes.
     */
    public byte[] encode(emsg.EmsgEvent event) {
        ByteArrayOutputStream stream = (ByteArrayOutputStream) primary;
        stream.reset();
        DataOutputStream output = (DataOutputStream) secondary;
        try {
            output.writeBytes(event.schemeIdUri);
            output.writeByte(0);
            String value = event.value;
            output.writeBytes(value == null ? "" : value);
            output.writeByte(0);
            output.writeLong(event.durationMs);
            output.writeLong(event.id);
            output.write(event.messageData);
            output.flush();
            return stream.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The argument order differs from the slot order: `parcel` goes into primary and
     * `listenerManager` into secondary. The id becomes the role code as given.
     */
    public CompositeHandler(Object listenerManager, int id, Object parcel) {
        kind = id;
        this.primary = parcel;
        this.secondary = listenerManager;
    }

    /**
     * Kind 27. It installs a callback bound to this instance on the relay, so the relay calls back
     * here as soon as the constructor returns.
     */
    public CompositeHandler(flutterchannels.ChannelOwner methodChannel, relays.Relay messageCallbackQueue) {
        kind = 27;
        this.primary = methodChannel;
        this.secondary = messageCallbackQueue;
        messageCallbackQueue.callback = new callbacks.BoundAction(this, 10);
    }

    /**
     * Kind 12, fragment lifecycle forwarding. The registered-callback list is copy-on-write, so it
     * can be iterated while callbacks are added or removed.
     */
    public CompositeHandler(FragmentManager fragment) {
        kind = 12;
        kotlinchecks.ParameterChecks.checkNotNull(fragment, "fragmentManager");
        this.primary = fragment;
        this.secondary = new CopyOnWriteArrayList<>();
    }

    /**
     * Kind 0. It builds an entity adapter over the same database it stores.
     */
    public CompositeHandler(WorkDatabase_Impl database) {
        kind = 0;
        this.primary = database;
        this.secondary = new EntityAdapter(database, 0);
    }

    /**
     * Each fragment lifecycle method first forwards the event to the parent fragment's manager
     * with onlyRecursive true. Listeners registered recursively on ancestors therefore hear about
     * nested fragments. Only then does it walk this manager's own callbacks. Top-level managers
     * have no parent and skip the forwarding.
     */
    public void onFragmentActivityCreated(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentActivityCreated(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for attach. The host is read from the manager before
     * forwarding.
     */
    public void onFragmentAttached(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        FragmentManager manager = (FragmentManager) this.primary;
        androidx.fragment.app.A_2 host = manager.mHost.Y;
        androidx.fragment.app.Fragment parent = manager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentAttached(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for the created event.
     */
    public void onFragmentCreated(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentCreated(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for destroy.
     */
    public void onFragmentDestroyed(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentDestroyed(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for detach.
     */
    public void onFragmentDetached(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentDetached(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for pause.
     */
    public void onFragmentPaused(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentPaused(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for pre-attach. As in onFragmentAttached, the host is read
     * first.
     */
    public void onFragmentPreAttached(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        FragmentManager manager = (FragmentManager) this.primary;
        androidx.fragment.app.A_2 host = manager.mHost.Y;
        androidx.fragment.app.Fragment parent = manager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentPreAttached(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for pre-create.
     */
    public void onFragmentPreCreated(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentPreCreated(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for resume.
     */
    public void onFragmentResumed(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentResumed(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding. The outState bundle is passed to the parent unchanged, so both
     * levels see the same bundle.
     */
    public void onFragmentSaveInstanceState(androidx.fragment.app.Fragment f, Bundle outState, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentSaveInstanceState(f, outState, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for start.
     */
    public void onFragmentStarted(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentStarted(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for stop.
     */
    public void onFragmentStopped(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentStopped(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same parent-first forwarding, for view creation.
     */
    public void onFragmentViewCreated(androidx.fragment.app.Fragment f, boolean onlyRecursive) {
        kotlinchecks.ParameterChecks.checkNotNull(f, "f");
        androidx.fragment.app.Fragment parent = ((FragmentManager) this.primary).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentViewCreated(f, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Kind 20. It holds only the context, and `secondary` stays null.
     */
    public CompositeHandler(Context context) {
        kind = 20;
        this.primary = context;
    }

    /**
     * Kind 5. It pairs the work source with a fresh KeyedHandler of role 5.
     */
    public CompositeHandler(work.WorkSource workDatabase) {
        kind = 5;
        KeyedHandler input = new KeyedHandler(5);
        this.primary = workDatabase;
        this.secondary = input;
    }

    /**
     * Kind 6. The glyph checker goes into `secondary`, where buildTextRun reads it.
     */
    public CompositeHandler(EventBridge localDao, metadata.GlyphRepo ioExecutor, textsupport.GlyphChecker mainExecutor) {
        kind = 6;
        this.primary = localDao;
        this.secondary = mainExecutor;
    }

    /**
     * Role-specific setup. 10 leaves both slots null. 17 pairs an empty SparseIntArray with the
     * shared ApiAvailability. 19 pairs a LongSparseArray with a PriorityQueue. Any other id gets a
     * 512-byte output stream wrapped by a DataOutputStream, which encode uses.
     */
    public CompositeHandler(int id) {
        kind = id;
        switch (id) {
            case 10:
                return;
            case 17:
                features.ApiAvailability availability = features.ApiAvailability.INSTANCE;
                this.primary = new SparseIntArray();
                this.secondary = availability;
                return;
            case 19:
                this.primary = new LongSparseArray<>();
                this.secondary = new PriorityQueue<>();
                return;
            default:
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                this.primary = stream;
                this.secondary = new DataOutputStream(stream);
                return;
        }
    }

    /**
     * Kind 21. The writer array matches the list size, and its slots stay null until
     * createCaptions fills them.
     */
    public CompositeHandler(List list) {
        kind = 21;
        this.primary = list;
        this.secondary = new TrackWriter[list.size()];
    }

    /**
     * Kind 18. It pairs the crypto info with an encryption pattern of 0 encrypted and 0 skipped
     * blocks.
     */
    public CompositeHandler(android.media.MediaCodec.CryptoInfo cryptoInfo) {
        kind = 18;
        this.secondary = new MediaCodec.CryptoInfo.Pattern(0, 0);
        this.primary = cryptoInfo;
    }

    /**
     * Kind 13. It rejects only the empty list combined with FallbackStrategy.NONE; an empty list
     * with any other strategy is allowed. The list is copied and made unmodifiable, so later
     * changes to the caller's list do not show.
     */
    public CompositeHandler(List list, quality.FallbackStrategy fallbackStrategy) {
        kind = 13;
        preconditions.Precondition.check("No preferred quality and fallback strategy.", !list.isEmpty() || fallbackStrategy != quality.FallbackStrategy.NONE);
        this.primary = Collections.unmodifiableList(new ArrayList(list));
        this.secondary = fallbackStrategy;
    }

    /**
     * Kind 9, used by stopWork. Both arguments are null-checked before being stored.
     */
    public CompositeHandler(workimpl.WorkProcessor workManagerImpl, WorkExecutor workTaskExecutor) {
        kind = 9;
        kotlinchecks.ParameterChecks.checkNotNull(workManagerImpl, "processor");
        kotlinchecks.ParameterChecks.checkNotNull(workTaskExecutor, "workTaskExecutor");
        this.primary = workManagerImpl;
        this.secondary = workTaskExecutor;
    }

    /**
     * Kind 22. It holds only the string.
     */
    public CompositeHandler(String str) {
        kind = 22;
        this.secondary = null;
        this.primary = str;
    }

    /**
     * Kind 23. It creates a method channel named "flutter/platform_views" with the standard codec
     * and routes its calls to a relay bound to this instance. Incoming calls can therefore arrive
     * as soon as the handler is set.
     */
    public CompositeHandler(executors.MessageBus messenger) {
        kind = 23;
        relays.Relay handler = new relays.Relay(this, 5);
        channels.MethodChannel methodChannel = new channels.MethodChannel(messenger, "flutter/platform_views", StandardMethodCodec.INSTANCE, null);
        this.primary = methodChannel;
        methodChannel.setMethodCallHandler(handler);
    }
}
