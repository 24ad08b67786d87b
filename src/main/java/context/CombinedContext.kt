/*
 * An immutable linked chain of coroutine-context elements: each node holds its newest element plus
 * a left context, which is either another node or the last element. Lookup and removal walk
 * leftwards from the newest element, while fold visits the leftmost element first. minusKey shares
 * unchanged tails and returns the same instance when the key is absent.
 */
package context

import A8.r_2
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    @JvmField val element: CoroutineContext.Element,
    @JvmField val left: CoroutineContext
) : CoroutineContext, Serializable {
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext  {
        // Only this node's match is dropped, and left is returned as is, so removing the newest
        // element costs no copying.
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            // The key was not found further left, so this node is kept, preserving identity for
            // callers that compare with ===.
            newLeft === left -> this
            // Only this element remains, so it is returned bare instead of as a one-element node.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }
    public override fun equals(other: Any?): kotlin.Boolean  {
        if (this === other) return true
        if (other is CombinedContext) {
            // Both chains must hold the same number of elements
            var otherSize = 2
            // Counting starts at 2 because every node carries its element plus at least one
            // element on the left; node(C, node(B, A)) gives 3.
            var cur: CombinedContext = other
            while (true) {
                val left = cur.left
                if (left !is CombinedContext) break
                cur = left
                otherSize++
            }
            var size = 2
            cur = this
            while (true) {
                val left = cur.left
                if (left !is CombinedContext) break
                cur = left
                size++
            }
            if (otherSize != size) return false

            // Every element of this chain must be present in the other one
            var cur1 = this
            while (true) {
                // Presence is checked through other's keyed lookup, so equal chains may hold their
                // elements in a different order.
                if (!(other[cur1.element.key] == cur1.element)) {
                    return false
                }
                val next = cur1.left
                if (next is CombinedContext) {
                    cur1 = next
                } else {
                    // equals assumes the leftmost context of a chain is a single Element.
                    next as CoroutineContext.Element
                    return other[next.key] == next
                }
            }
        }
        return false
    }
    public override fun hashCode(): kotlin.Int  {
        // Addition is order-independent, which matches equals ignoring element order.
        return left.hashCode() + element.hashCode()
    }
    public override fun <R : Any?> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R  {
        // The left side is folded first, so the operation receives elements oldest first.
        return operation(left.fold(initial, operation), element)
    }
    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E?  {
        var cur = this
        while (true) {
            val result = cur.element[key]
            if (result != null) {
                return result
            }
            val left = cur.left
            if (left !is CombinedContext) {
                // Here left is the last element, whose own get gives the match or null.
                return left[key]
            }
            cur = left
        }
    }
    public override fun plus(context: CoroutineContext): CoroutineContext  {
        return when {
            // Adding the empty context leaves this chain unchanged.
            context === EmptyCoroutineContext -> this
            else -> context.fold(this, r_2(8)) as CoroutineContext
        }
    }
    public override fun toString(): String  {
        return "[" + (fold("", r_2(7)) as String) + "]"
    }
}
