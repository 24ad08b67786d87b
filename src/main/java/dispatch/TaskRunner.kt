/*
 * Packs many unrelated small jobs into one Runnable. The integer caseId picks a branch in run, and
 * each branch casts target and payload to the types that branch expects before calling into them.
 * Both objects are fixed at construction, so one instance always performs one job, and posting it
 * to an executor defers that job to whichever thread runs it. Several branches build further
 * TaskRunner instances with case 20 or 21 and post them to an executor, chaining a capture result
 * into a follow-up step. A caseId paired with the wrong argument types fails with a
 * ClassCastException only when run is called.
 */
package dispatch

import A3.d_2
import A8.h_2
import A8.m0_2
import D.D_2
import D.H0_2
import D.d0_2
import D.p0_2
import D.q_2
import D.s0_2
import D.w0_2
import D.z_2
import E5.k
import I.o_2
import I.s_2
import I.t_2
import J.A0_2
import J.F0_2
import J.L_2
import J.N_2
import J.O_2
import J.V_2
import J.g0_2
import J.k0_2
import J.u0_2
import K4.j_2
import a1.Z_2
import a1.p_2
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.WorkSource
import android.util.Log
import androidx.lifecycle.E_2
import androidx.lifecycle.F_2
import com.google.android.gms.internal.measurement.H1_2
import h1.f_2
import h1.x_2
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.Objects
import java.util.concurrent.ExecutionException
import app.wire.y_2
import w4.D0_2
import w4.Z0_2

/**
 * target and payload are untyped, and which concrete types they must hold depends only on caseId.
 * Any id outside 0 to 28 falls through to the else branch.
 */
class TaskRunner(val target: Any?, val caseId: Int, val payload: Any?) : Runnable {

    /**
     * Fixes caseId to 9, makes owner the target and value the payload, and does not store extra.
     * Case 9 later reads owner.Z and writes value into it.
     */
    constructor(owner: d3.e_2?, value: p_2?, extra: f_2?) : this(owner, 9, value)

    override fun run() {
        when (caseId) {
            0 -> {
                val context = payload as Context
                val diff = target as d_2
                // The arguments arrive as a positional list of nine entries, each cast to a fixed
                // type. A shorter list or a wrong type throws here, outside any try block, so
                // diff.a is not called in that case.
                val args = diff.e.b as List<*>

                val primaryImage   = args[0] as ByteArray
                var width          = args[1] as Int
                var height         = args[2] as Int
                val quality        = args[3] as Int
                val angle          = args[4] as Int
                val hasOrientation = args[5] as Boolean
                val format         = args[6] as Int
                val shouldResize   = args[7] as Boolean
                val resizeQuality  = args[8] as Int

                var rotation = 0

                // Metadata is parsed only when hasOrientation is true. Otherwise rotation stays 0,
                // and either way it is later added to the caller's angle.
                if (hasOrientation) {
                    try {
                        val metadata = R0.g_2(ByteArrayInputStream(primaryImage))
                        rotation = metadata.n()
                    } catch (e: Exception) {
                        // unreadable metadata leaves the rotation at 0
                    }
                }

                // swap first holds the rotation for the test, then serves as the temporary for
                // exchanging width and height. For example, rotation 90 with width 800 and height
                // 600 gives width 600 and height 800.
                var swap = rotation

                // a quarter turn swaps the target width and height
                if (swap == 90 || swap == 270) {
                    swap = width
                    width = height
                    height = swap
                }

                // The format code selects a handler from a shared lookup. An unregistered code
                // reports the message and completes diff with null instead of throwing.
                val handler = D3.a_2.a.get(format) as E3.a_2?

                if (handler == null) {
                    D0_2.a("No support format.")
                    diff.a(null)
                } else {
                    val stream = ByteArrayOutputStream()
                    try {
                        // The handler writes into the in-memory stream. The angle passed is the
                        // requested angle plus the metadata rotation, so angle 90 on an image
                        // whose metadata gives 270 passes 360.
                        handler.b(
                            context, primaryImage, stream,
                            width, height,
                            quality, angle + rotation,
                            shouldResize, resizeQuality
                        )
                        // Only output from a run without exceptions is delivered. Any failure
                        // delivers null and prints the trace only when z3.a_2.Z is set, and the
                        // stream is closed in every outcome.
                        val result = stream.toByteArray()
                        diff.a(result)
                    } catch (e: Exception) {
                        if (z3.a_2.Z) {
                            e.printStackTrace()
                        }
                        diff.a(null)
                    } finally {
                        stream.close()
                    }
                }
            }
            // When target is null, the safe call skips the call entirely, including the cast of
            // payload. A non-null payload that is not Serializable throws.
            1 -> {
                (target as q7.p_2?)?.success(payload as Serializable?)
            }
            2 -> {
                val handler = target as h_2
                val message = payload as B8.d_2
                handler.C(message)
            }
            // The direction is reversed here: payload receives target as the argument, and case 6
            // follows the same pattern.
            3 -> {
                val result = target as H1_2
                val flutterResult = payload as u0_2
                flutterResult.h(result)
            }
            4 -> {
                val binding = target as z_2
                val flutterResult = payload as o0.h_2

                // The four collections are cleared and g is reset to 0 while holding cache.a, so
                // any other holder of that lock never sees a half-cleared state. registry.j.e()
                // runs after the lock is released.
                val registry = binding.g
                val cache = registry.b
                synchronized(cache.a) {
                    cache.c.clear()
                    cache.d.clear()
                    cache.f.clear()
                    cache.e.clear()
                    cache.g = 0
                }
                registry.j.e()

                // Shutdown work happens only when binding.f is non-null. An executor of type q_2
                // is shut down under its lock X, and only if it is not already shut down.
                // Executors of other types are left as they are.
                if (binding.f != null) {
                    val executor = binding.d

                    if (executor is q_2) {
                        synchronized(executor.X) {
                            if (!executor.Y.isShutdown) {
                                executor.Y.shutdown()
                            }
                        }
                    }
                    binding.f.quit()
                }
                // Reached after the clearing and optional shutdown, so the null completion always
                // follows them unless one of those steps throws.
                flutterResult.b(null)
            }
            5 -> {
                // target.a() always runs first, and payload.a() runs afterwards only when payload
                // is non-null.
                val writer = target as w0_2
                writer.a()
                (payload as w0_2?)?.a()
            }
            6 -> {
                val writer = target as p0_2
                (payload as u0_2).h(writer)
            }
            7 -> {
                (target as s0_2).a(payload as H0_2)
            }
            // payload is stored in o1 before the same value is queued, wrapped in x_2, under code
            // 25 through A0. Anything reading o1 after this point already sees the new value.
            8 -> {
                val component = (target as d3.e_2).Z as h1.z_2
                val exo = component.a
                val size = payload as Z_2?
                exo.o1 = size
                val x_ = x_2(size)
                exo.A0.e(25, x_)
            }
            // Pairs with the secondary constructor: the stored value goes into a1_3, then an event
            // with code 1017 is recorded through G0.
            9 -> {
                val component = (target as d3.e_2).Z as h1.z_2
                val obj = payload as p_2?
                component.a.a1_3 = obj
                val exo = component.a
                val analytics = exo.G0
                analytics.J(analytics.I(), 1017, i1.b_2(15))
            }
            10 -> {
                val component = (target as d3.e_2).Z as h1.z_2
                val counters = payload as h1.e_2
                // locking only to see the counters' latest writes
                synchronized(counters) {
                }
                // After code 1020 is recorded with the counters, a1_3 is set back to null, undoing
                // what case 9 stored.
                val exo = component.a
                val analytics = exo.G0
                val queue = analytics.r0
                val eventTime = analytics.G(queue.e as x1.z_2?)
                analytics.J(eventTime, 1020, c2.g_2(eventTime, 24, counters))

                exo.a1_3 = null
            }
            11 -> {
                val state = target as k
                val intent = payload as Intent

                state.a(intent)
            }
            // The callable runs on the current thread. Its result goes to completion.b, and any
            // Exception goes to completion.a, so exactly one of them is called unless an Error
            // escapes.
            12 -> {
                val completion = payload as j_2
                val callable = target as E5.u_2
                try {
                    completion.b(callable.a())
                } catch (e: Exception) {
                    completion.a(e)
                }
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                (target as r7.h_2).c(payload as HashMap<String, Any?>)
            }
            14 -> {
                // A null message is appended as the text null, giving "Caught
                // IllegalStateException: null".
                val stringBuilder = StringBuilder()

                stringBuilder.append("Caught IllegalStateException: ")
                stringBuilder.append((payload as IllegalStateException).message)
                (target as r7.h_2).b("IllegalStateException", stringBuilder.toString())
            }
            15 -> {
                // Cases 15, 16 and 18 share one pattern. After Z0_2.a(), nothing is forwarded once
                // processor.g is set. Otherwise the check that processor.c.Y is done runs,
                // processor.a() is called, and the follow-up is posted to callback.c. Here the
                // image is still closed when g is set, so it is released even though it is not
                // forwarded.
                val processor = (target as o_2).h
                Z0_2.a()
                val image = payload as D.k0_2
                if (processor.g) {
                    image.close()
                } else {
                    A0.e_2.g("onImageCaptured() must be called before onFinalResult()", processor.c.Y.isDone())
                    processor.a()

                    val callback = processor.a
                    callback.c.execute(t_2(callback, image, 1))
                }
            }
            16 -> {
                val processor = (target as o_2).h
                Z0_2.a()

                if (!processor.g) {
                    A0.e_2.g("onImageCaptured() must be called before onFinalResult()", processor.c.Y.isDone())
                    processor.a()

                    val callback = processor.a
                    // The saved output is handed to a new runner with case 21, which runs later on
                    // callback.c.
                    val handler = TaskRunner(callback, 21, payload as i7.h_2)
                    callback.c.execute(handler)
                }
            }
            17 -> {
                val processor = (target as o_2).h
                Z0_2.a()
                // Unlike its neighbours, this branch skips both the isDone check and
                // processor.a(), and only posts the bitmap under mode 2.
                if (!processor.g) {
                    val callback = processor.a
                    callback.c.execute(t_2(callback, payload as Bitmap, 2))
                }
            }
            18 -> {
                val processor = (target as o_2).h
                Z0_2.a()
                if (!processor.g) {
                    A0.e_2.g("onImageCaptured() must be called before onFinalResult()", processor.c.Y.isDone())
                    processor.a()

                    val error = payload as d0_2
                    Z0_2.a()
                    val callback = processor.a
                    // The error is not handled here; it is routed to case 20, which runs on
                    // callback.c.
                    val handler = TaskRunner(callback, 20, error)
                    callback.c.execute(handler)
                }
            }
            19 -> {
                (target as s_2).s0.remove(payload as I.q_2)
            }
            20 -> {
                val capture = target as I.f_2
                // A null d throws IllegalStateException before anything is logged. Otherwise the
                // error is logged and FALSE is passed to g on the listener held in Y.
                val callbacks = capture.d ?: throw IllegalStateException("One and only one callback is allowed.")
                Log.e("w4.i7", "Error capturing picture", payload as d0_2)
                (callbacks.Y as h_2).g(java.lang.Boolean.FALSE)
            }
            21 -> {
                val capture = target as I.f_2
                // requireNonNull throws NullPointerException if either d or the payload output is
                // null, before any file work starts.
                val callbacks = capture.d
                Objects.requireNonNull(callbacks)
                val output = payload as i7.h_2
                Objects.requireNonNull(output)

                val notification = callbacks.X as k3.z_2

                // The redraw runs only when C0 is set and differs from D0. The entries are
                // converted to floats in order, and ColorMatrixColorFilter needs at least twenty
                // of them.
                val hues = notification.C0

                // redraw the saved photo through the configured colour matrix
                if (hues != null && notification.D0 != hues) {
                    val uri = output.Y as Uri
                    // imageExif is read from the file before the file is rewritten, and D() is
                    // called on it only after the JPEG write succeeds.
                    val imageExif = R0.g_2(uri.path!!)

                    val bitmap = BitmapFactory.decodeFile(uri.path)
                    // A new ARGB_8888 bitmap of the same size receives the filtered drawing at 0,0
                    // and is written as JPEG at quality 100 over the same path. An IOException is
                    // printed and the flow continues.
                    val image = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(image)

                    val paint = Paint()
                    val ch = notification.C0!!.map { (it as Number).toDouble().toFloat() }.toFloatArray()
                    val nativeFilter = ch
                    paint.colorFilter = ColorMatrixColorFilter(nativeFilter)

                    canvas.drawBitmap(bitmap, 0f, 0f, paint)

                    try {
                        FileOutputStream(uri.path).use {
                            image.compress(Bitmap.CompressFormat.JPEG, 100, it)
                        }
                        imageExif.D()
                    } catch (io: IOException) {
                        io.printStackTrace()
                    }
                }

                // When y0.a is false, the listener receives TRUE only if u0 currently holds an
                // m0_2. When it is true, a location lookup is attempted, and
                // locationHandler.b(null) is the fallback whenever the fine-location check does
                // not return 0.
                val locationEnabled = notification.y0.a
                val listener = callbacks.Y as h_2
                if (locationEnabled) {
                    val messenger = callbacks.Z as D_2
                    val locationHandler = y_2(output, messenger, listener)

                    if (locationEnabled) {
                        val activity = notification.Z!!
                        if (r0.g_2.a(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                            val client = notification.x0
                            val cancellation = notification.z0.Y as G5.c_2?
                            // one-off location request, passed on to the handler when it completes
                            A4.c_2.c(100)
                            val source = WorkSource(null as WorkSource?)
                            val request = A4.a_2(10000L, 0, 100, Long.MAX_VALUE, false, 0, source, null)
                            // A token that is already canceled fails this check before any request
                            // is sent.
                            if (cancellation != null) {
                                e4.C_2.a("cancellationToken may not be already canceled", !(cancellation.Y as K4.q_2).f())
                            }
                            val builder = d4.l_2.b()
                            builder.d = d3.c_2(26, request, cancellation, false)
                            builder.c = 2415
                            var task: K4.q_2 = client.c(0, builder.a())
                            // With a token, the original task forwards to a q7.c_2 built around
                            // completion, and the handler is attached to completion's task instead
                            // of the original one.
                            if (cancellation != null) {
                                val completion = j_2(cancellation)
                                val forwarder = q7.c_2(completion, 7)
                                task.k(K4.k.a, forwarder)
                                task = completion.a
                            }
                            task.h(io.flutter.plugins.camera.b_2(locationHandler, 9))
                            // Returning here skips the null fallback below, so the handler is
                            // invoked only through the task listener.
                            return
                        }
                    }
                    locationHandler.b(null)
                } else {
                    if (h_2.u0.get(listener) is m0_2) listener.g(java.lang.Boolean.TRUE)
                }
            }
            22 -> {
                val lambda = target as N_2
                val observer = payload as F_2
                lambda.o().u().j(observer)
            }
            23 -> {
                val lambda = target as L_2
                val observer = payload as O_2
                lambda.u().f(observer)
            }
            24 -> {
                val stateRegistry = target as V_2
                val lifecycle = payload as N_2

                // All of this runs under lock a. Removing the last entry of c also calls e.b(null)
                // and clears both e and d, while entries that remain are left untouched.
                synchronized(stateRegistry.a) {
                    stateRegistry.c.remove(lifecycle)
                    if (stateRegistry.c.isEmpty()) {
                        stateRegistry.e.b(null)
                        stateRegistry.e = null
                        stateRegistry.d = null
                    }
                }
            }
            25 -> {
                val flutterResult = payload as F0_2
                val voidStandardMessageChannel = target as g0_2
                // Only ExecutionException and InterruptedException are routed to onError; any
                // other exception escapes run on the thread executing this task.
                try {
                    flutterResult.a(voidStandardMessageChannel.X.Y)
                } catch (e: ExecutionException) {
                    flutterResult.onError(e)
                } catch (e: InterruptedException) {
                    flutterResult.onError(e)
                }
            }
            26 -> {
                // a failed termination future means the surface ended abnormally
                val surface = target as k0_2
                val tag = payload as String
                // get() blocks until the termination future finishes. On success, n is decremented
                // and m is read for the log line. Any exception instead logs the tag as
                // stack-trace text, then rethrows as IllegalArgumentException, built while holding
                // lock a, on the running thread.
                try {
                    val future = surface.e
                    future.get()
                    surface.e("Surface terminated", k0_2.n.decrementAndGet(), k0_2.m.get())
                } catch (e: Exception) {
                    r6.d_2.c("DeferrableSurface", "Unexpected surface termination for $surface\nStack Trace:\n$tag")
                    synchronized(surface.a) {
                        val format = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            surface, surface.c, surface.b)
                        throw IllegalArgumentException(format, e)
                    }
                }
            }
            27 -> {
                // The result object comes from the entry's key, not its value, while payload
                // supplies the data field a.
                val map = target as MutableMap.MutableEntry<*, *>
                val flutterResult = map.key as F0_2
                val value = payload as A0_2
                flutterResult.a(value.a)
            }
            28 -> {
                val holder = target as d3.s_2
                val eventSink = holder.X as E_2<*>
                // On a null current value nothing is sent, unlike the else branch, which reports
                // an error for the same situation.
                val eventData = eventSink.d() as A0_2?
                if (eventData != null) {
                    (payload as F0_2).a(eventData.a)
                }
            }
            else -> {
                val holder = target as d3.s_2
                val eventSink = holder.X as E_2<*>
                val eventData = eventSink.d() as A0_2?
                val completer = payload as o0.h_2
                // Every unrecognised caseId lands here. A null value completes with
                // IllegalStateException rather than being skipped.
                if (eventData == null) {
                    completer.d(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    completer.b(eventData.a)
                }
            }
        }
    }
}
