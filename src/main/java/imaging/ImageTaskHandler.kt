/*
 * One class implements several callback interfaces, and the integer kind fixed at construction
 * picks the branch each method takes. The instance holds no other state. The largest branch turns
 * a raw four-bytes-per-pixel analysis image into a JPEG and returns the re-wrapped image through a
 * reply callback. The other message branches reply with fixed values or wrapped errors. The
 * companion's decodeBitmap rewraps decoding failures as d_2.
 */
package imaging

import F1.n_2
import F1.q_2
import N4.K_2
import N4.d0_2
import N4.s_2
import X4.u_2
import a1.F_2
import android.graphics.Bitmap
import c2.k
import com.apparence.camerawesome.cameraX.AnalysisImageWrapper
import com.google.firebase.datatransport.TransportRegistrar
import app.handlers.l_2
import g5.O0_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import l2.C_2
import l2.z_2
import n1.r_2
import p1.d_2
import w.B_2
import w4.D7_2
import w4.W6_2

/** Bundles several callback implementations; [kind] selects the one that runs. */
class ImageTaskHandler(@JvmField val kind: Int) : d1.h_2, M4.g_2, r7.b_2, J3.e_2, q_2, X4.f_2 {

    /**
     * owner is discarded, and only kind is kept.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    override fun apply_2(o: Any?): Any? {
        when (kind) {
            // Kind 9 and every unlisted kind take the same path.
            9 -> return K_2.u((o as y1.h_2).X)
            16 -> {
                val source = o as O0_2
                // The text produced from source is encoded as UTF-8 bytes.
                return h5.a_2.a.I(source).toByteArray(Charset.forName("UTF-8"))
            }
            23 -> {
                val player = o as r_2
                player.k()
                val state = player.W0
                val mapper = B_2(12)
                return K_2.p(s_2.w(state.b, mapper))
            }
            else -> return K_2.u((o as y1.h_2).X)
        }
    }

    override fun b(o: Any?) {
        // Every variant only requires a non-null listener of this type
        o as i1.h_2
    }

    override fun f(container: u_2): Any? {
        return when (kind) {
            // Kinds 25 and 26 select c and b, and every other kind selects a.
            25 -> TransportRegistrar.c(container)
            26 -> TransportRegistrar.b(container)
            else -> TransportRegistrar.a(container)
        }
    }

    override fun g(): Array<n_2> {
        when (kind) {
            // Kinds 17 to 21 each return a one-element array, and every other kind returns m2.d_2.
            17 -> return arrayOf<n_2>(l2.a_2())
            18 -> return arrayOf<n_2>(l2.c_2())
            19 -> return arrayOf<n_2>(l2.d_2())
            20 -> return arrayOf<n_2>(z_2())
            21 -> {
                val factory = k.d0
                val adjuster = d1.s_2(0L)
                val emptyList = K_2.Y
                val readers = A0.c_2(0, d0_2.s0)
                return arrayOf<n_2>(C_2(1, 1, factory, adjuster, readers))
            }
            else -> return arrayOf<n_2>(m2.d_2())
        }
    }

    override fun k(message: Any?, reply: l_2) {
        when (kind) {
            10 -> {
                val args = message as List<Any?>
                var index = 0
                val image = args[0] as AnalysisImageWrapper
                val qualityArg = args[1]
                // The quality number may arrive as either Int or Long, so it is normalised to
                // Long.
                val quality: Long = if (qualityArg is Int) qualityArg.toLong() else qualityArg as Long
                val callback = k3.e_2(reply, 1).Y
                try {
                    val width = image.c.toInt()
                    val height = image.d.toInt()
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    // The byte array must hold at least 4 × width × height bytes, or get throws
                    // and the catch below reports the error; a 2 × 2 image needs 16 bytes.
                    val buffer = ByteBuffer.wrap(image.b)
                    val pixelCount = width * height
                    val pixels = IntArray(pixelCount)
                    // Pack four bytes per pixel, the fourth one going to the top byte
                    while (index < pixelCount) {
                        val byte0 = buffer.get().toInt() and 0xff
                        val byte1 = buffer.get().toInt() and 0xff
                        val byte2 = buffer.get().toInt() and 0xff
                        // In Android's ARGB int the fourth byte becomes alpha, the third red, the
                        // second green and the first blue; bytes 0x11, 0x22, 0x33, 0x44 give
                        // 0x44332211.
                        pixels[index] = ((buffer.get().toInt() and 0xff) shl 24) or (byte2 shl 16) or (byte1 shl 8) or byte0
                        index++
                    }
                    // The stride equals width because the pixel array has no row padding.
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality.toInt(), stream)
                    // The bitmap is no longer needed once the JPEG bytes are in the stream, so its
                    // pixel memory is released.
                    bitmap.recycle()
                    val bytes = stream.toByteArray()
                    // The JPEG wrapper keeps the source dimensions and its f and g values, with
                    // its fifth field set to null.
                    val jpegImage = AnalysisImageWrapper(k3.c_2.JPEG, bytes, image.c, image.d, null, image.f, image.g)
                    val error = Result.success(jpegImage).exceptionOrNull()
                    if (error != null) {
                        callback.j(D7_2.a(error))
                    } else {
                        // The reply is a one-element list holding the JPEG image.
                        callback.j(listOf(jpegImage))
                    }
                } catch (e: Exception) {
                    // Any exception during conversion, such as a short buffer, is wrapped by
                    // D7_2.a and sent through the same callback.
                    val error = Result.failure<Any?>(e).exceptionOrNull()
                    if (error != null) {
                        callback.j(D7_2.a(error))
                    } else {
                        callback.j(listOf(null))
                    }
                }
            }
            11 -> {
                val args = message as List<Any?>
                val paths = args[0] as List<String>
                try {
                    // The thrown exception is caught at once, so this kind always replies with an
                    // error.
                    throw Exception("Not implemented on Android")
                } catch (e: Throwable) {
                    reply.j(D7_2.a(e))
                }
            }
            12 -> {
                val wrapped: List<Any?> = try {
                    // This kind replies with a list holding only null.
                    listOf(null)
                } catch (e: Throwable) {
                    D7_2.a(e)
                }
                reply.j(wrapped)
            }
            13 -> {
                try {
                    // Kinds 13 and 14 both reply with an A8.z_2 error wrapped by D7_2.a.
                    throw A8.z_2()
                } catch (e: Throwable) {
                    reply.j(D7_2.a(e))
                }
            }
            14 -> {
                try {
                    throw A8.z_2()
                } catch (e: Throwable) {
                    reply.j(D7_2.a(e))
                }
            }
            else -> {
                val wrapped: List<Any?> = try {
                    // Every unlisted kind replies with a list holding true.
                    listOf(true)
                } catch (e: Throwable) {
                    D7_2.a(e)
                }
                reply.j(wrapped)
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(d_2::class)
        fun decodeBitmap(inputLength: kotlin.Int, data: ByteArray): Bitmap  {
            try {
                return W6_2.a(inputLength, data)
            }
            catch (e: F_2) {
                // Decoding failures of type F_2 are rethrown with the data size and input length
                // in the message, to help trace mismatched lengths.
                throw d_2("Could not decode image data with BitmapFactory. (data.length = ${data.size}, input length = $inputLength)", e)
            }
            catch (e: IOException) {
                // IOException is wrapped as d_2 without an added message.
                throw d_2(e)
            }
        }
    }
}
