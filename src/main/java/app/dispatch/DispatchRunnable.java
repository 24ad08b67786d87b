/*
 * Runs one of many small deferred actions, picked by an integer selector and applied to two
 * untyped object slots. The actions cover continuing a serial executor, delivering encoder and
 * observer callbacks, handing a surface to a video encoder session, parsing and answering RTSP
 * messages, refreshing the camera list, releasing camera resources and applying a seek index to a
 * media period. Each branch of run() casts target and argument to the types it expects, so whoever
 * builds an instance must pair the id with matching objects, or run() throws ClassCastException.
 * Some branches queue further work: case 10 posts a new instance with id 11 to the encoder's
 * callback executor, and case 4 wraps a codec callback in a task for an executor. Any id without
 * its own case runs the default branch, which treats the slots as a media period and a seek index.
 */
package app.dispatch;

import camcore.SafeImageReader;
import camcore.SurfaceRequestHandle;

import common.EventDispatcher;
import common.SessionHeader;

import camimpl.SessionError;
import camimpl.SessionErrorListener;
import camimpl.SessionSettings;
import camimpl.StateObserver;
import camimpl.UseCaseAttachment;

import collect.ArrayFixedList;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageWriter;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import androidx.profileinstaller.ProfileInstallerInitializer;

import encsession.EncoderSession;
import encsession.SessionState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cam2.ResultFutureHolder;

/**
 * Runnable whose action is selected by {@code id}; {@code target} and {@code argument}
 * hold the objects that action works on.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run(); 0 through 28 have their own cases, and every other value,
     * negative ones included, reaches the default media-period branch.
     */
    public final int id;
    /**
     * The object the action works on; its runtime type must match what the branch for id casts it
     * to.
     */
    public final Object target;
    /**
     * Second input of the action, such as a task, event, format, surface, latch or completer; some
     * branches never read it.
     */
    public final Object argument;

    /**
     * Stores the three values without checks; a target or argument that does not fit the id is
     * only detected when run() casts it.
     */
    public DispatchRunnable(Object target, int id, Object argument) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Performs the action for id once. Exceptions propagate to the thread running this object
     * unless a branch catches them itself.
     */
    @Override
    public void run() {
        switch (id) {
            case 0: { // runs the task, then lets the serial executor continue
                Runnable task = (Runnable) argument;
                serial.SerialExecutor queue = (serial.SerialExecutor) target;
                // The finally block makes the queue move on to its next task even when this task
                // throws, so one failing task cannot stall the serial executor; the exception
                // still propagates afterwards.
                try {
                    task.run();
                } finally {
                    queue.scheduleNext();
                }
                break;
            }
            case 1: { // sends an analytics event after locking the decoder stats
                EventDispatcher dispatcher = (EventDispatcher) target;
                playback.DecoderStats stats = (playback.DecoderStats) argument;
                synchronized (stats) {
                    // only acquires and releases the stats lock
                }
                playback.PlayerComponentListener listener = (playback.PlayerComponentListener) dispatcher.listener;
                int sdk = util.Platform.sdkInt;
                analytics.AnalyticsCollector collector = listener.player.analyticsCollector;
                // The event is stamped with the event time of the period the tracker is currently
                // reading, not the playing one.
                collector.sendEvent(collector.eventTimeFor((mediasource.PeriodId) collector.periodTracker.readingPeriod),
                        1013, new analytics.AnalyticsEvent(13));
                break;
            }
            case 2: { // posts the audio event on the dispatcher's handler
                audio.AudioEvent event = (audio.AudioEvent) argument;
                EventDispatcher dispatcher = ((audio.AudioRenderer) ((holders.ValueHolder) target).value).eventDispatcher;
                Handler handler = dispatcher.handler;
                // Without a handler on the dispatcher the audio event is dropped; otherwise it is
                // posted as a task, so delivery happens later on the handler's thread.
                if (handler != null) {
                    handler.post(new audio.AudioEventTask(dispatcher, event, 2));
                }
                break;
            }
            case 3: // drops a pending output buffer
                ((encoder.Encoder) target).pendingBuffers.remove((encoder.OutputBuffer) argument);
                break;
            case 4: { // runs a codec callback task on the given executor
                encoder.CodecCallback h = (encoder.CodecCallback) argument;
                ((executors.WrappedExecutor) target).execute(new tasks.SelectorTask(h, 18));
                break;
            }
            case 5: // drops a pending completer
                ((encoder.Encoder) target).pendingCompleters.remove((futures.Completer) argument);
                break;
            case 6: // notifies the observer of a map entry
                ((StateObserver) ((Map.Entry<?, ?>) target).getKey()).onUpdate((statevalues.StateValue) argument);
                break;
            case 7: { // unregisters an observer
                // The registry's map is keyed by observer, so removing an observer that was never
                // registered does nothing.
                Map map = ((encoder.ObserverRegistry) target).observers;
                map.remove((StateObserver) argument);
                break;
            }
            case 8: // notifies an observer
                ((StateObserver) target).onUpdate((statevalues.StateValue) argument);
                break;
            case 9: { // reports a codec error to the encoder
                encoder.CodecCallback err = (encoder.CodecCallback) target;
                encoder.Encoder erCtx = err.encoder;
                // Ordinals 0, 7 and 8 ignore the error, ordinals 1 through 6 pass it to
                // handleError with code 1, and any other ordinal throws. For example, a state with
                // ordinal 3 reports the error, while one with ordinal 8 drops it silently.
                switch (erCtx.state.ordinal()) {
                    case 0:
                    case 7:
                    case 8:
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // The argument must be a MediaCodec.CodecException, since it supplies both
                        // the message and the throwable that is passed on.
                        erCtx.handleError(1, ((MediaCodec.CodecException) argument).getMessage(), (Throwable) argument);
                        break;
                    default:
                        throw new IllegalStateException("Unknown state: " + erCtx.state);
                }
                break;
            }
            case 10: { // forwards an output format change to the encoder callback
                encoder.CodecCallback fmtH = (encoder.CodecCallback) target;
                MediaFormat fmt = (MediaFormat) argument;
                // Once the callback has been reset, a late format change is only logged and never
                // reaches the encoder callback.
                if (fmtH.reset) {
                    logging.Logger.warn(fmtH.encoder.tag, "Receives onOutputFormatChanged after codec is reset.");
                } else {
                    switch (fmtH.encoder.state.ordinal()) {
                        case 0:
                        case 7:
                        case 8:
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6: {
                            encoder.Encoder ctx = fmtH.encoder;
                            // Only video encoders with time-lapse get the two extra keys. For
                            // example, a capture rate of 120 adds time-lapse-enable 1 and
                            // time-lapse-fps 120 to the format before it is forwarded.
                            if (ctx.isVideo && ctx.hasTimeLapse()) {
                                fmt.setInteger("time-lapse-enable", 1);
                                fmt.setInteger("time-lapse-fps", ((encoder.VideoConfig) fmtH.encoder.config).captureFps);
                            }
                            encoder.EncoderCallback cb;
                            Executor exec;
                            // Callback and executor are read together under the encoder lock so
                            // they form a matching pair even if another thread replaces them; the
                            // execute call itself happens outside the lock.
                            synchronized (fmtH.encoder.lock) {
                                encoder.Encoder ctx2 = fmtH.encoder;
                                cb = ctx2.callback;
                                exec = ctx2.callbackExecutor;
                            }
                            try {
                                // The format reaches the callback through a new instance with id
                                // 11 run on the callback's executor. If the executor rejects the
                                // task, the update is only logged and is not delivered.
                                exec.execute(new DispatchRunnable(cb, 11, fmt));
                            } catch (RejectedExecutionException e) {
                                logging.Logger.error(fmtH.encoder.tag, "Unable to post to the supplied executor.", e);
                            }
                            break;
                        }
                        default:
                            throw new IllegalStateException("Unknown state: " + fmtH.encoder.state);
                    }
                }
                break;
            }
            case 11: // delivers the changed output format
                ((encoder.EncoderCallback) target).onOutputConfigUpdate(
                        new io.flutter.plugins.camera.b_2((MediaFormat) argument, 8));
                break;
            case 12: // delivers encoded data
                ((encoder.EncoderCallback) target).onEncodedData((encoder.EncodedData) argument);
                break;
            case 13: { // hands the surface to the video encoder session
                // The triple holds the encoder session first, the completer to finish second and
                // the surface request third; the argument is the surface to provide.
                tuples.Triple ctx = (tuples.Triple) target;
                Surface surf = (Surface) argument;
                EncoderSession vs = (EncoderSession) ctx.first;
                int ordinal = vs.state.ordinal();
                futures.Completer completer = (futures.Completer) ctx.second;
                // Ordinals 0, 2 and 4 complete with null and provide nothing, ordinal 1 may
                // provide the surface, and ordinal 3 only reports an updated surface. Any other
                // ordinal throws IllegalStateException.
                switch (ordinal) {
                    case 0:
                    case 2:
                    case 4:
                        logging.Logger.debug("VideoEncoderSession", "Not provide surface in " + vs.state);
                        completer.set(null);
                        break;
                    case 1: {
                        SurfaceRequestHandle s = (SurfaceRequestHandle) ctx.third;
                        // A request that has already been serviced cannot take a second surface.
                        // The completer gets null and the session is terminated instead.
                        if (s.isServiced()) {
                            logging.Logger.debug("VideoEncoderSession", "Not provide surface, " + Objects.toString(s, "EMPTY") + " is already serviced.");
                            completer.set(null);
                            vs.terminate();
                        } else {
                            // The surface is recorded as active before the request receives it,
                            // together with the session's executor and a consumer built with
                            // selector 3.
                            vs.activeSurface = surf;
                            logging.Logger.debug("VideoEncoderSession", "provide surface: " + surf);
                            s.provideSurface(surf, vs.executor, new consumers.SessionConsumer(vs, 3));
                            // Moving to READY after providing the surface means later calls on
                            // this session see READY rather than the providing state.
                            vs.state = SessionState.READY;
                            // The completer is completed with the session's ready future, so
                            // whoever waits on it then waits for the session to become ready.
                            completer.set(vs.readyFuture);
                        }
                        break;
                    }
                    case 3: {
                        if (vs.surfaceUpdateListener != null) {
                            // The surface-update listener is told only when both the listener and
                            // its executor are present; the warning is logged either way.
                            executors.WrappedExecutor exec = vs.listenerExecutor;
                            if (exec != null) {
                                exec.execute(new encsession.SessionTask(vs, 3, surf));
                            }
                        }
                        logging.Logger.warn("VideoEncoderSession", "Surface is updated in READY state: " + surf);
                        break;
                    }
                    default:
                        throw new IllegalStateException("State " + vs.state + " is not handled");
                }
                break;
            }
            case 14: { // schedules a report upload, then releases the latch
                reporting.ReportUploader bv = (reporting.ReportUploader) target;
                try {
                    // The upload runs on a copy of the transport context raised to HIGHEST
                    // priority.
                    transport.TransportClient ctx0 = bv.transport;
                    priorities.SendPriority priority = priorities.SendPriority.HIGHEST;
                    transport.SendContext bb = ctx0.context.withPriority(priority);
                    transport.TransportRuntime.getInstance().uploader.upload(bb, 1);
                } catch (Exception e) {
                    // failures are ignored; the latch is released regardless
                }
                ((CountDownLatch) argument).countDown();
                break;
            }
            case 15: { // cancels the file loader registered for the request
                holders.ValueHolder loc = ((loading.LoaderRecord) target).holder;
                loading.LoadRequest request = (loading.LoadRequest) argument;
                ((fileloading.FileLoader) ((loading.LoaderState) loc.value).owner.loaders.get(request.key)).cancel(true);
                break;
            }
            case 16: { // starts loading the given uri
                fileloading.FileLoader fl = (fileloading.FileLoader) target;
                // The loading flag is cleared before load starts on the given uri.
                fl.loading = false;
                fl.load((Uri) argument);
                break;
            }
            case 17: { // delivers a loaded typeface
                fonts.FontCallback f = (fonts.FontCallback) target;
                f.onFontRetrieved((Typeface) argument);
                break;
            }
            case 18: { // handles a received RTSP message
                listeners.RtspResponseHandler lh = (listeners.RtspResponseHandler) target;
                collect.FixedList data = (collect.FixedList) argument;
                rtsp.RtspClient rh = (rtsp.RtspClient) lh.client;
                Pattern r1 = rtsp.MessageUtil.REQUEST_LINE, r2 = rtsp.MessageUtil.STATUS_LINE;
                // The first line decides the message kind. A match of STATUS_LINE makes it a
                // response; anything else is handled as a request and must match REQUEST_LINE, or
                // checkArgument throws.
                boolean isResponse = r2.matcher((CharSequence) data.get(0)).matches();
                if (isResponse) {
                    Matcher mResp = r2.matcher((CharSequence) data.get(0));
                    util.Checks.checkArgument(mResp.matches());
                    int statusCode = Integer.parseInt(mResp.group(1));
                    // The first empty line separates headers from body. For example, lines
                    // "RTSP/1.0 200 OK", "CSeq: 3", "", "v=0" give sep 2, the header list ["CSeq:
                    // 3"] and the body "v=0". Since indexOf returns -1 when no empty line exists,
                    // the sep > 0 check rejects such messages.
                    int sep = data.indexOf("");
                    util.Checks.checkArgument(sep > 0);
                    List hdrs = data.subList(1, sep);
                    builders.HeaderBuilder hb = new builders.HeaderBuilder(10);
                    hb.addAll(hdrs);
                    rtsp.RtspHeaders headers = new rtsp.RtspHeaders(hb);
                    String body = new text.LineJoiner(rtsp.MessageUtil.LINE_SEPARATOR).join(data.subList(sep + 1, data.size()));
                    records.NumberedRecord msg = new records.NumberedRecord(statusCode, headers, body);
                    rtsp.RtspHeaders hmsg = (rtsp.RtspHeaders) msg.first;
                    String seqStr = hmsg.get("CSeq");
                    util.Checks.checkNotNull(seqStr);
                    // The CSeq value links the response to its pending request. A response whose
                    // sequence number has no pending entry is ignored.
                    int seq = Integer.parseInt(seqStr);
                    rtsp.PendingRequest evt = (rtsp.PendingRequest) rtsp.RtspClient.pendingRequests(rh).get(seq);
                    if (evt != null) {
                        // The entry is removed before handling, so a repeated response with the
                        // same CSeq finds nothing and is ignored.
                        rtsp.RtspClient.pendingRequests(rh).remove(seq);
                        int code = msg.number;
                        int meth = evt.method;
                        try {
                            if (code != 200) {
                                if (code == 401) {
                                    // A 401 is answered once by retrying with credentials. The
                                    // WWW-Authenticate values are parsed in order and the loop
                                    // stops at the first with scheme 2; if none has it, the last
                                    // parsed value is kept. authRetried is set after the retry, so
                                    // a second 401, or a 401 without credentials, becomes a
                                    // dispatched error.
                                    if (rh.credentials != null && !rh.authRetried) {
                                        String wwwAuth = rtsp.RtspHeaders.canonicalName("WWW-Authenticate");
                                        collect.FixedList auths = hmsg.headers.valuesOf(wwwAuth);
                                        if (auths.isEmpty()) {
                                            throw errors.ParseError.malformed("Missing WWW-Authenticate header in a 401 response.", null);
                                        }
                                        for (int idx = 0; idx < auths.size(); ++idx) {
                                            rh.authInfo = rtsp.MessageUtil.parseAuthHeader((String) auths.get(idx));
                                            if (rh.authInfo.scheme == 2) break;
                                        }
                                        rtsp.RtspClient.requestSender(rh).retryLastRequest();
                                        rh.authRetried = true;
                                    } else {
                                        rtsp.RtspClient.dispatchError(rh, new androidx.datastore.preferences.protobuf.m_2(rtsp.MessageUtil.methodName(meth) + " " + code));
                                    }
                                } else if (code == 461) {
                                    String err = rtsp.MessageUtil.methodName(meth) + " " + code;
                                    // The Transport header is read from the pending request, not
                                    // from the response. A method 10 request whose transport does
                                    // not mention TCP yields a TransportError; every other 461
                                    // yields the generic error.
                                    String tr = evt.headers.get("Transport");
                                    util.Checks.checkNotNull(tr);
                                    rtsp.RtspClient.dispatchError(rh, meth == 10 && !tr.contains("TCP") ? new rtsp.TransportError(err) : new androidx.datastore.preferences.protobuf.m_2(err));
                                } else if (code == 301 || code == 302) {
                                    // A redirect resets the client state to 0 unless it is -1.
                                    if (rh.state != -1) rh.state = 0;
                                    String loc = hmsg.get("Location");
                                    if (loc == null) {
                                        rh.sessionListener.onError("Redirection without new location.", null);
                                    } else {
                                        // The Location URI is split into a credential-free uri and
                                        // its credentials, and a describe request goes to the new
                                        // uri with the current session id.
                                        Uri u = Uri.parse(loc);
                                        rh.uri = rtsp.MessageUtil.stripCredentials(u);
                                        rh.credentials = rtsp.MessageUtil.parseCredentials(u);
                                        rtsp.RtspClient.requestSender(rh).sendDescribe(rtsp.RtspClient.uriOf(rh), rh.sessionId);
                                    }
                                } else {
                                    rtsp.RtspClient.dispatchError(rh, new androidx.datastore.preferences.protobuf.m_2(rtsp.MessageUtil.methodName(meth) + " " + code));
                                }
                            } else {
                                // On a 200, methods 2, 4, 5, 6 and 10 build a response object for
                                // the handler, and methods 1, 3, 7, 8, 9, 11 and 12 need nothing.
                                // Any other method throws IllegalStateException, which the catch
                                // below does not handle.
                                switch (meth) {
                                    case 2:
                                        rtsp.DescribeResponse desc = new rtsp.DescribeResponse(hmsg, rtsp.SdpParser.parse((String) msg.second));
                                        lh.onDescribeResponse(desc);
                                        break;
                                    case 4:
                                        methodlists.MethodList meths = new methodlists.MethodList(rtsp.MessageUtil.parsePublicHeader(hmsg.get("Public")));
                                        lh.onOptionsResponse(meths);
                                        break;
                                    case 5:
                                        lh.onPauseResponse();
                                        break;
                                    case 6:
                                        String rng = hmsg.get("Range");
                                        // Without a Range header the default range is used.
                                        rtsp.TimeRange r3 = rng == null ? rtsp.TimeRange.DEFAULT : rtsp.TimeRange.parse(rng);
                                        ArrayFixedList urls;
                                        try {
                                            String urlsHdr = hmsg.get("RTP-Info");
                                            // A missing RTP-Info header, or one that fails to
                                            // parse, leaves the play response with an empty track
                                            // list instead of raising an error.
                                            urls = urlsHdr == null ? collect.FixedList.empty() : rtsp.TrackInfoParser.parse(rtsp.RtspClient.uriOf(rh), urlsHdr);
                                        } catch (errors.ParseError e) {
                                            urls = collect.FixedList.empty();
                                        }
                                        rtsp.PlayResponse pos = new rtsp.PlayResponse();
                                        pos.range = r3;
                                        pos.trackInfos = collect.FixedList.copyOf(urls);
                                        lh.onPlayResponse(pos);
                                        break;
                                    case 10:
                                        String sess = hmsg.get("Session");
                                        String tr = hmsg.get("Transport");
                                        // Both Session and Transport must be present. Otherwise
                                        // the ParseError thrown below is turned into a dispatched
                                        // error by the outer catch.
                                        if (sess != null && tr != null) {
                                            SessionHeader res = rtsp.MessageUtil.parseSessionHeader(sess);
                                            lh.onSetupResponse(new builders.TaggedValue(res, 11));
                                            break;
                                        }
                                        throw errors.ParseError.malformed("Missing mandatory session or transport header", null);
                                    case 1:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 11:
                                    case 12:
                                        break;
                                    default:
                                        throw new IllegalStateException();
                                }
                            }
                        } catch (errors.ParseError | IllegalArgumentException ex) {
                            rtsp.RtspClient.dispatchError(rh, new androidx.datastore.preferences.protobuf.m_2(ex));
                        }
                    }
                } else {
                    Matcher mIn = r1.matcher((CharSequence) data.get(0));
                    util.Checks.checkArgument(mIn.matches());
                    String meth = mIn.group(1);
                    rtsp.MessageUtil.parseMethod(meth);
                    String uri = mIn.group(2);
                    Uri.parse(uri);
                    int sep = data.indexOf("");
                    util.Checks.checkArgument(sep > 0);
                    List hdrs = data.subList(1, sep);
                    builders.HeaderBuilder hb = new builders.HeaderBuilder(10);
                    hb.addAll(hdrs);
                    rtsp.RtspHeaders headers = hb.build();
                    new text.LineJoiner(rtsp.MessageUtil.LINE_SEPARATOR).join(data.subList(sep + 1, data.size()));
                    String seqStr = headers.get("CSeq");
                    // Calling getClass on the CSeq value makes a request without that header throw
                    // NullPointerException before parseInt is reached.
                    seqStr.getClass();
                    int seq = Integer.parseInt(seqStr);
                    // incoming requests are answered with 405 Method Not Allowed
                    records.NumberedRecord sender = rh.messageSender;
                    rtsp.RtspClient owner = (rtsp.RtspClient) sender.second;
                    // The reply to any incoming request has status 405, echoes the request's CSeq,
                    // carries the owner's user agent and session id, and has an empty body.
                    records.NumberedRecord msg = new records.NumberedRecord(405, new builders.HeaderBuilder(seq, owner.userAgent, owner.sessionId).build(), "");
                    rtsp.RtspHeaders hmsg = (rtsp.RtspHeaders) msg.first;
                    util.Checks.checkArgument(hmsg.get("CSeq") != null);
                    collect.FixedListBuilder repB = new collect.FixedListBuilder();
                    // Only the listed codes have a reason phrase and any other code throws. Here
                    // the code is always 405, giving "Method Not Allowed".
                    String phrase = switch (msg.number) {
                        case 200 -> "OK";
                        case 301 -> "Move Permanently";
                        case 302 -> "Move Temporarily";
                        case 400 -> "Bad Request";
                        case 401 -> "Unauthorized";
                        case 404 -> "Not Found";
                        case 405 -> "Method Not Allowed";
                        case 454 -> "Session Not Found";
                        case 455 -> "Method Not Valid In This State";
                        case 456 -> "Header Field Not Valid";
                        case 457 -> "Invalid Range";
                        case 461 -> "Unsupported Transport";
                        case 500 -> "Internal Server Error";
                        case 505 -> "RTSP Version Not Supported";
                        default -> throw new IllegalArgumentException();
                    };
                    // The reply is built as a status line such as "RTSP/1.0 405 Method Not
                    // Allowed", then one "name: value" line for each header value, an empty line
                    // and the body.
                    repB.add(util.Platform.formatInvariant("%s %s %s", "RTSP/1.0", msg.number, phrase));
                    collect.FixedMultimap all = hmsg.asMultimap();
                    Iterator iterator = all.keys().unmodifiableIterator();
                    while (iterator.hasNext()) {
                        String k = (String) iterator.next();
                        collect.FixedList vals = all.valuesOf(k);
                        for (int val = 0; val < vals.size(); ++val) {
                            repB.add(util.Platform.formatInvariant("%s: %s", k, vals.get(val)));
                        }
                    }
                    repB.add("");
                    repB.add((String) msg.second);
                    ArrayFixedList reply = repB.build();
                    owner.channel.send(reply);
                    // The sender's next sequence number never goes backwards. With number 4 and
                    // seq 7 it becomes 8; with number 9 and seq 7 it stays 9.
                    sender.number = Math.max(sender.number, seq + 1);
                }
                break;
            }
            case 19: { // writes an interleaved packet to the output stream
                rtsp.InterleavedWriter tcp = (rtsp.InterleavedWriter) target;
                byte[] pkt = (byte[]) argument;
                try {
                    // The whole packet is written to the output stream in one call.
                    tcp.output.write(pkt);
                } catch (Exception e) {
                    if (!tcp.channel.closed) {
                        listeners.RtspResponseHandler handler = tcp.channel.handler;
                    }
                }
                break;
            }
            case 20: { // schedules the context task on the main looper after a random delay
                ((ProfileInstallerInitializer) target).getClass();
                // From API 28 the handler on the main looper is created by
                // HandlerFactory.createAsync; older versions use a plain Handler on the same
                // looper.
                Handler wh = Build.VERSION.SDK_INT >= 28 ? support.HandlerFactory.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Context cxt = (Context) argument;
                // Math.max(1000, 1) is 1000, so the offset lies in 0 to 999 and the task starts
                // 5000 to 5999 ms later on the main thread.
                long off = (new Random()).nextInt(Math.max(1000, 1));
                wh.postDelayed(new ContextTask(cxt, 1), 5000 + off);
                break;
            }
            case 21: { // removes the listeners that accepted the capture result
                capture.ResultListenerSet listenerSet = (capture.ResultListenerSet) target;
                HashSet<cam2.CaptureResultListener> rem = new HashSet<>();
                HashSet<cam2.CaptureResultListener> regs = (HashSet<cam2.CaptureResultListener>) listenerSet.listeners;
                // Every listener sees the result. Those returning true are collected and removed
                // after the loop, because removing them from the set during iteration would throw
                // ConcurrentModificationException.
                for (cam2.CaptureResultListener reg : regs) {
                    if (reg.onCaptureResult((TotalCaptureResult) argument)) rem.add(reg);
                }
                if (!rem.isEmpty()) regs.removeAll(rem);
                break;
            }
            case 22: { // reports that the session surface needs a reset
                SessionErrorListener listener = (SessionErrorListener) target;
                SessionError error = SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET;
                // The listener receives the session settings passed as the argument, together with
                // SESSION_ERROR_SURFACE_NEEDS_RESET.
                listener.onError((SessionSettings) argument, error);
                break;
            }
            case 23: // Surfaces
                ((Surface) target).release();
                ((SurfaceTexture) argument).release();
                break;
            case 24: { // marks a use case inactive
                cam2.CameraController controller = (cam2.CameraController) target;
                String tag = (String) argument;
                controller.debugLog("Use case " + tag + " INACTIVE", null);
                // The tag's attachment is marked inactive and dropped from the map only if it is
                // also not attached, so an attached but inactive use case keeps its entry. The
                // session config is updated even when the tag is absent.
                LinkedHashMap<String, UseCaseAttachment> usecases = (LinkedHashMap<String, UseCaseAttachment>) controller.attachState.attachments;
                if (usecases.containsKey(tag)) {
                    UseCaseAttachment ucf = usecases.get(tag);
                    ucf.active = false;
                    if (!ucf.attached) usecases.remove(tag);
                }
                controller.updateSessionConfig();
                break;
            }
            case 25: // camera state change
                ((cam2.CameraStateHandler) target).onStateChanged((cam2.CameraState) argument);
                break;
            case 26: { // refresh camera list
                support.CameraPresenceSource ssb = (support.CameraPresenceSource) target;
                futures.Completer cb = (futures.Completer) argument;
                try {
                    // Each camera id becomes a CameraEntry holding a one-element list of that id.
                    // The data source is updated before the completer is set, so it already holds
                    // the new list when waiters resume.
                    String[] ids = ((camcompat.CameraManagerWrapper) ssb.cameraManager).getCameraIdList();
                    int len = ids.length;
                    ArrayList<camcore.CameraEntry> arr = new ArrayList<>(len);
                    for (int i = 0; i < len; ++i) {
                        arr.add(new camcore.CameraEntry(kcollections.ArrayLists.arrayListOf(new String[]{ids[i]}), null));
                    }
                    Log.d("Camera2PresenceSrc", "[FetchData] Refreshed camera list: " + kcollections.Joining.joinToString(arr, null, null, null, null, 63));
                    ssb.updateData(arr, null);
                    cb.set(arr);
                } catch (camcompat.CameraAccessError e) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e);
                    camcore.CameraError err = new camcore.CameraError(e);
                    ssb.updateData(null, err);
                    cb.setException(err);
                }
                break;
            }
            case 27: // attaches the completer to the result holder
                ((ResultFutureHolder) target).attach((futures.Completer) argument);
                break;
            case 28: { // closes the reader and the image writer
                SafeImageReader reader = (SafeImageReader) target;
                reader.safeClose();
                zsl.ZslWriterState writer = (zsl.ZslWriterState) argument;
                ((AtomicBoolean) writer.active).set(false);
                ImageWriter imagew = (ImageWriter) writer.imageWriter;
                if (imagew != null) imagew.close();
                break;
            }
            default: { // applies the seek index to the media period
                mediasource.MediaPeriod tl = (mediasource.MediaPeriod) target;
                streammeta.StreamHeaders state = tl.streamHeaders;
                seeking.SeekIndex tl_data = (seeking.SeekIndex) argument;
                // The given index is used only when the period has no stream headers; otherwise an
                // unseekable index with the constant duration replaces it. The duration is always
                // taken from the given index.
                tl.seekIndex = (state == null) ? tl_data : new seeking.UnseekableIndex(-9223372036854775807L);
                tl.durationUs = tl_data.getDurationUs();
                // The period counts as live only when its length is unknown and the index reports
                // that same constant duration. Live sets data type 7, otherwise 1.
                boolean live = !tl.lengthKnown && tl_data.getDurationUs() == -9223372036854775807L;
                tl.isLive = live;
                tl.dataType = live ? 7 : 1;
                // An already prepared period reports the refreshed duration, seekability and live
                // flag to its listener; otherwise preparation is given a chance to finish.
                if (tl.prepared) {
                    tl.listener.onSourceInfoRefreshed(tl.durationUs, tl_data.isSeekable(), tl.isLive);
                } else {
                    tl.maybeFinishPrepare();
                }
                break;
            }
        }
    }

    // the packet list argument is not kept
    public DispatchRunnable(rtsp.InterleavedWriter writer, byte[] packet, ArrayFixedList packets) {
        // Always builds an id 19 instance that writes the given packet through the writer.
        this.id = 19;
        this.target = writer;
        this.argument = packet;
    }
}
