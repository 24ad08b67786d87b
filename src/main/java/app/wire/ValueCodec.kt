package app.wire

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import r7.v_2
import w4.BoundsCodec
import w4.SlotCodec
import w4.TokenCodec

// Variant 0 handles frames, bounds and payloads; any other variant handles the remaining messages.
@Suppress("UNCHECKED_CAST")
class ValueCodec(@JvmField val variant: Int) :
  v_2() {
  /**
   * Reads a value by its tag. Tags 128 to 130 mean different types in variant 0 than in any other
   * variant, so a value must be read with the same variant that wrote it. Tags not listed here go
   * to the parent's f.
   */
  override fun f(type: Byte, buffer: ByteBuffer): Any? {
    return when (variant) {
      0 -> when (type) {
        // Fields arrive as a positional list in the order k writes them. The format code must
        // match a FrameFormat entry or the !! throws, while a rotation code that is null or
        // matches no entry gives a null rotation.
        128.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> Frame(FrameFormat.values().firstOrNull { it.code() == f[0] as Int }!!, f[1] as ByteArray?, f[2].let { if (it is Int) it.toLong() else it as Long }, f[3].let { if (it is Int) it.toLong() else it as Long }, f[4] as List<Any?>?, (f[5] as List<Any?>?)?.let { v -> BoundsCodec.fromList(v) }, (f[6] as Int?)?.let { v -> FrameRotation.values().firstOrNull { it.code() == v } }) }
        129.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> BoundsCodec.fromList(f) }
        // Numeric fields accept either Int or Long and are widened, so 640 read as Int becomes
        // 640L; offset, length and timestamp may also be null.
        130.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> Payload(f[0] as ByteArray, f[1].let { if (it is Int) it.toLong() else it as Long }, f[2].let { if (it is Int) it.toLong() else it as Long? }, f[3].let { if (it is Int) it.toLong() else it as Long? }, f[4].let { if (it is Int) it.toLong() else it as Long? }) }
        else -> super.f(type, buffer)
      }
      else -> when (type) {
        // If the decoded value is not a list, the safe cast yields null and the branch returns
        // null instead of throwing.
        128.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> Count(f[0].let { if (it is Int) it.toLong() else it as Long }) }
        129.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> SlotCodec.fromList(f) }
        130.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> TokenCodec.fromList(f) }
        131.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> Flag(f[0] as Boolean) }
        // Style and category codes are matched against enum entries, and a code with no match
        // throws at the !!.
        132.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> Item(Style.values().firstOrNull { it.code() == f[0] as Int }!!, Category.values().firstOrNull { it.code() == f[1] as Int }!!, f[2] as String?) }
        133.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> Record(Category.values().firstOrNull { it.code() == f[0] as Int }!!, f[1] as String, f[2] as Double, f[3] as Boolean, f[4] as String) }
        134.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> Point(f[0] as Double, f[1] as Double) }
        135.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> Point(f[0] as Double, f[1] as Double) }
        // The nested slot and token arrive as their own lists and are rebuilt through their codecs
        // only when present.
        136.toByte() -> (e(buffer) as? List<Any?>)?.let { f -> Group(f[0] as Boolean, (f[1] as Int?)?.let { v -> Level.values().firstOrNull { it.code() == v } }, (f[2] as List<Any?>?)?.let { v -> SlotCodec.fromList(v) }, (f[3] as List<Any?>?)?.let { v -> TokenCodec.fromList(v) }) }
        else -> super.f(type, buffer)
      }
    }
  }

  /**
   * Writes a one-byte tag, then the value's fields as a list through a recursive k call. That list
   * matches none of the typed branches, so it falls to the else branch and the parent's k.
   */
  override fun k(stream: ByteArrayOutputStream, value: Any?) {
    when (variant) {
      0 -> when (value) {
        is Frame -> {
          // write keeps only the low byte of its Int, so 128 goes out as 0x80 and reads back as
          // 128.toByte(), which is -128.
          stream.write(128)
          // Bounds are flattened into left, top, right, bottom, the same order
          // BoundsCodec.fromList receives on read.
          k(stream, listOf(value.format.code(), value.bytes, value.width, value.height, value.planes, value.bounds?.let { listOf(it.left, it.top, it.right, it.bottom) }, value.rotation?.code()))
        }
        is Bounds -> {
          stream.write(129)
          k(stream, listOf(value.left, value.top, value.right, value.bottom))
        }
        is Payload -> {
          stream.write(130)
          k(stream, listOf(value.bytes, value.size, value.offset, value.length, value.timestamp))
        }
        else -> super.k(stream, value)
      }
      else -> when (value) {
        is Count -> {
          stream.write(128)
          k(stream, listOf(value.count))
        }
        is Slot -> {
          stream.write(129)
          // The tier is stored as its code, or null when absent.
          k(stream, listOf(value.name, value.tier?.code()))
        }
        is Token -> {
          stream.write(130)
          k(stream, value.toList())
        }
        is Flag -> {
          stream.write(131)
          k(stream, listOf(value.enabled))
        }
        is Item -> {
          stream.write(132)
          k(stream, listOf(value.style.code(), value.category.code(), value.label))
        }
        is Record -> {
          stream.write(133)
          k(stream, listOf(value.category.code(), value.title, value.amount, value.enabled, value.note))
        }
        is Point -> {
          stream.write(134)
          k(stream, listOf(value.x, value.y))
        }
        is Point -> {
          stream.write(135)
          k(stream, listOf(value.x, value.y))
        }
        is Group -> {
          stream.write(136)
          // The slot is flattened the same way as in the Slot branch, and the token uses its own
          // toList, matching TokenCodec on read.
          k(stream, listOf(value.enabled, value.level?.code(), value.slot?.let { listOf(it.name, it.tier?.code()) }, value.token?.toList()))
        }
        else -> super.k(stream, value)
      }
    }
  }

  /**
   * Two shared instances, one per variant; a writer and its reader must use the same one.
   */
  companion object {
    @JvmField
    val PRIMARY: ValueCodec = ValueCodec(0)

    @JvmField
    val SECONDARY: ValueCodec = ValueCodec(1)
  }
}
