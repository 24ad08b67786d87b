// Stand-in for the support library's SparseArrayCompat (com.android.support, not served by Maven
// Central), which material-calendarview 1.4.3 uses: the androidx one under the old name.
package android.support.v4.util;

public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}
