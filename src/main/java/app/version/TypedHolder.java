/*
 * Holds one untyped value tagged with an int kind and implements many small accessor and callback
 * interfaces, each method casting value to the one type it needs. The constructor used fixes kind
 * and the shape of value, so callers must invoke only the methods that match that shape; a
 * mismatch fails with ClassCastException. Kind changes behavior only in equals, hashCode, toString
 * and w. An ArrayList of L0_2 quirks backs the type lookups, while the feature-group resolution
 * reads value as an L_2.
 */
package app.version;

import A8.h_2;

import B0.d_2;

import D.X_2;
import D.j0_2;
import D.n0_2;

import G4.T0_2;
import G4.T1_2;
import G4.W_2;
import G4.Y1_2;
import G4.p0_2;
import G4.t0_2;

import H.e_2;

import J.L0_2;
import J.L_2;
import J.P0_2;
import J.f0_2;

import K4.f_2;
import K4.k;
import K4.q_2;

import N.o_2;

import Q7.l_2;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Rect;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.ContentInfo;
import android.widget.EditText;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import app.handlers.s_2;

import d8.j_2;
import d8.p_2;
import d8.w_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import o0.i_2;

import p8.g_2;

import w4.K0;
import w4.z6;

public class TypedHolder implements
    d_2,
    P0_2,
    j0_2,
    N.c_2,
    Y1_2,
    K5.b_2,
    K4.c_2,
    i_2{
    /**
     * Static shared slot; volatile makes a write visible to threads that later read it. Nothing in
     * this class reads or writes it.
     */
    public static volatile TypedHolder instance;
    /**
     * Set once by every constructor; equals, hashCode, toString and w read it to choose their
     * branch.
     */
    public final int kind;
    /**
     * Untyped payload whose runtime type depends on the constructor; it is not final, so it can be
     * replaced after construction.
     */
    public Object value;

    /**
     * Stores value as given with any kind, so the caller must pair the two consistently.
     */
    public TypedHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public TypedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kinds 1 and 3 take the first quirk of exactly that class from the holder z.a_2.a,
            // leaving null if there is none.
            case 1 -> this.value = (SmallDisplaySizeQuirk) z.a_2.a.findExactType(SmallDisplaySizeQuirk.class);
            case 3 -> this.value = (ExtraCroppingQuirk) z.a_2.a.findExactType(ExtraCroppingQuirk.class);
            case 5 -> this.value = null;
            // Kind 21 nests a kind-22 holder whose value is a fresh q_2; release depends on this
            // two-level shape.
            case 21 -> this.value = new TypedHolder(22);
            case 22 -> this.value = new q_2();
            // Kind 27 leaves value null, as kind 5 does explicitly.
            case 27 -> { }
            // Every other kind gets an empty HashSet, the shape that a registry locks on and
            // copies.
            default -> this.value = new HashSet();
        }
    }

    public TypedHolder(List<L0_2> quirks) {
        this.kind = 19;
        // Copies the list, so later changes to quirks do not reach this holder.
        this.value = new ArrayList(quirks);

    }

    public TypedHolder(TypedHolder source) {
        this.kind = 2;
        // Kind 2 keeps only the source's CaptureSessionOnClosedNotCalledQuirk, or null if the
        // source holds none of exactly that class.
        this.value = (CaptureSessionOnClosedNotCalledQuirk) source.findExactType(CaptureSessionOnClosedNotCalledQuirk.class);
    }


    public TypedHolder(Size size, Rect rect, int mode) {
        this.kind = 10;

            // Kind 10 wraps a D.g_2, and equals, hashCode and toString then delegate to it.
            this.value = new D.g_2(size, rect, mode);

    }


    public TypedHolder(String text) {
        this.kind = 24;
        // Throws NullPointerException for a null text before anything is stored.
        text.getClass();
        this.value = text;

    }

    public TypedHolder(EditText text) {
        this.kind = 28;
        this.value = new T0_2(text);

    }

    public TypedHolder(Uri uri, ClipDescription description, Uri linkUri) {
        this.kind = 12;
        // API 25 and later gets an F0.f_2 and older releases an s_2, both built from the same
        // three arguments.
        if (Build.VERSION.SDK_INT >= 25) {
            this.value = new F0.f_2(uri, description, linkUri);
        } else {
            this.value = new s_2(uri, description, linkUri);
        }

    }


    public TypedHolder(ClipData clip, int source) {
        this.kind = 4;
        // Kind 4 stores whatever B0.c_2.i builds from the clip and source.
        this.value = B0.c_2.i(clip, source);
    }

    @Override
    public int a(){
        // Requires value to be an Image.Plane, as e and f do.
        return ((Image.Plane) this.value).getRowStride();
    }

    @Override
    public B0.g_2 b() {
        // Requires value to be a ContentInfo.Builder, as d, t and y do; each call builds a new
        // ContentInfo.
        return new B0.g_2(new A.e_2(((ContentInfo.Builder) this.value).build()));
    }

    @Override
    public void d(Bundle extras) {
        B0.c_2.r(((ContentInfo.Builder) this.value), extras);
    }

    @Override
    public int e() {
        return ((Image.Plane) this.value).getPixelStride();
    }

    @Override
    public boolean equals(Object obj) {
        return switch (this.kind) {
            // Kind 10 returns the wrapped D.g_2's answer for obj; other kinds compare by identity.
            case 10 -> ((D.g_2) this.value).equals(obj);
            default -> super.equals(obj);
        };
    }

    @Override
    public ByteBuffer f() {
        return ((Image.Plane) this.value).getBuffer();
    }

    @Override
    public f0_2 C() {
        // Plain cast; value must already be an f0_2.
        return (f0_2) this.value;
    }

    /**
     * Ignores the throwable and closes value as an X_2.
     */
    @Override
    public void G(Throwable t) {
        ((X_2) this.value).close();
    }

    /**
     * Return a String that concatenates all of the class names of the {@link L0_2}s held by
     * {@code holder} with " | " separating them.
     *
     * @param holder the holder whose value is the list of {@link L0_2}s
     * @return the class names concatenated with " | " separating them
     */
    public static String joinClassNames(TypedHolder holder) {
        // For held quirks of classes A and B this yields "A | B"; an empty list yields an empty
        // string.
        ArrayList<String> classNames = new ArrayList<>();
        for (L0_2 f : ((ArrayList<L0_2>) holder.value)) {
            classNames.add(f.getClass().getSimpleName());
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = classNames.iterator();
        if (iterator.hasNext()) {
            while (true) {
                stringBuilder.append(iterator.next());
                if (!iterator.hasNext()) {
                    break;
                }
                stringBuilder.append(" | ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Searches combinations of list on top of holder.d. At each level it first recurses with
     * j_2.s(currentList, list.get(index)), and only if that yields no H.a_2 does it retry with
     * currentList unchanged. The first supported combination is returned, so earlier items are
     * preferred; for n items at most 2^n combinations reach the base case. H.b_2.a means no
     * combination passed.
     */
    public e_2 resolveFeatureGroup(n0_2 holder, ArrayList list, int index, List currentList) {
        if (index >= list.size()) {
            Set current = holder.d;
            g_2.e(current, "<this>");
            g_2.e(currentList, "elements");
            int size = currentList.size();
            // Create a LinkedHashSet so we have a stable order of the Features that are put in.
            LinkedHashSet features = new LinkedHashSet<>(w_2.a(current.size() + size));
            // holder.d is added before currentList, which fixes the iteration order that the
            // checks below and the returned collection use.
            features.addAll(current);
            p_2.h(features, currentList);
            r6.d_2.a("DefaultFeatureGroupResolver",
                    "getFeatureListResolvedByPriority: features = " + features + ", useCases = " + holder.f);

            // Built before the checks because K0.a validates this collection; the result gets a
            // separate F.c_2 over the same features.
            F.c_2 collection = new F.c_2(features);
            L_2 internal = (L_2) this.value;

            for (Object item : features) {
                E.a_2 feature = (E.a_2) item;
                // A single unsupported feature rejects the whole combination and ends the check
                // early.
                if (!feature.b(holder, internal)) {
                    // discard result because feature is not supported.
                    r6.d_2.a("CameraInfoInternal", feature + " is not supported.");
                    return H.b_2.a;
                }
            }
            try {
                // K0.a rejects a combination by throwing; only IllegalArgumentException and O.e_2
                // become H.b_2.a, and any other exception propagates.
                K0.a(internal, holder, collection);
            } catch (IllegalArgumentException | O.e_2 e) {
                r6.d_2.b("CameraInfoInternal",
                        "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
                return H.b_2.a;
            }

            return new H.a_2(new F.c_2(features));
        } else {
            int nextIndex = index + 1;
            e_2 result = resolveFeatureGroup(holder, list,
                    nextIndex,
                    j_2.s(currentList, list.get(index)));
            // The branch that includes list.get(index) wins whenever it produced an H.a_2;
            // otherwise the result of skipping it is returned, whether it succeeded or not.
            return (e_2) (result instanceof H.a_2 ? result :
                    resolveFeatureGroup(holder, list, nextIndex, currentList));
        }
    }

    // Joins the items with the separator string held in value.
    public String join(List list) {
        // value must be a String, as the kind-24 constructor stores; ["a","b"] with ", " gives "a,
        // b", and an empty list gives an empty string.
        Iterator iterator = list.iterator();
        StringBuilder builder = new StringBuilder();
        appendJoined(builder, iterator);
        return builder.toString();
    }

    public L0_2 findExactType(Class<? extends L0_2> clazz) {
        for (L0_2 quirk : (ArrayList<L0_2>) this.value) {
            // Matches the class exactly, so a subclass of clazz is not returned; only the first
            // match counts, and null is returned when none matches.
            if (quirk.getClass() == clazz) {
                return quirk;
            }
        }

        return null;
    }

    public boolean containsType(final Class<? extends L0_2> type) {
        for (L0_2 quirk : (ArrayList<L0_2>) this.value) {
            // Unlike findExactType, subclasses and implementations of type also count.
            if (type.isAssignableFrom(quirk.getClass())) {
                return true;
            }
        }

        return false;
    }

    public ArrayList filterByType(Class<? extends L0_2> clazz) {
        // Returns a new list in held order, so the holder's own list is not exposed.
        ArrayList<L0_2> list = new ArrayList<>();

        for (L0_2 quirk : (ArrayList<L0_2>) this.value) {
            if (clazz.isAssignableFrom(quirk.getClass())) {
                list.add(quirk);
            }
        }

        return list;
    }


    @Override
    public Object get() {
        // Reads field Y of an i7.h_2 value and wraps it in a new I5.l_2 on every call.
        x5.b_2 source = (x5.b_2) ((i7.h_2) this.value).Y;
        return new I5.l_2(source);
    }


    @Override
    public int hashCode() {
        return switch (kind) {
            // Kept consistent with equals: kind 10 hashes the D.g_2, and other kinds use the
            // identity hash.
            case 10 -> ((D.g_2) this.value).hashCode();
            default -> super.hashCode();
        };

    }

    @Override
    public void i(Object obj) {
        // The cast is the only effect; a non-null argument that is not a Void throws
        // ClassCastException.
        Void result = (Void) obj;
    }




    /**
     * Needs the kind-21 shape: value is a TypedHolder whose value is a q_2, which then receives
     * q(null).
     */
    public void release() {
        ((q_2) ((TypedHolder) this.value).value).q(null);
    }

    @Override
    public Object w(o0.h_2 future) {
        return switch (this.kind) {
            case 25 -> {
                N.d_2 chain = (N.d_2) this.value;
                // A0.e_2.g receives the condition that no future was stored earlier, so a second
                // call on the same chain fails that condition.
                A0.e_2.g("The result can only set once!", chain.Y == null);
                chain.Y = future;
                // The returned string only labels the future: kind 25 names the chain, and any
                // other kind names this holder.
                yield "FutureChain[" + chain + "]";
            }
            default -> {
                o_2 delegateCallbackFuture = (o_2) this.value;
                A0.e_2.g("The result can only set once!", delegateCallbackFuture.t0 == null);
                delegateCallbackFuture.t0 = future;
                yield "ListFuture[" + this + "]";
            }
        };
    }

    @Override
    public void K(K4.i_2 task) {
        Exception e = task.d();
        // A task exception is converted by z6.a and passed to g; without one, the q_2 flag d
        // chooses p(null) over passing the task's result e() to g.
        if (e == null) {
            if (((q_2) task).d) {
                ((h_2) this.value).p(null);
            } else {
                ((h_2) this.value).g(task.e());
            }
        } else {
            ((h_2) this.value).g(z6.a(e));
        }

    }

    /**
     * value must be an l_2, whose b receives the event map.
     */
    public void sendBufferingUpdate(long i) {
        HashMap event = new HashMap();
        event.put("event", "bufferingUpdate");
        // For i = 5000 the map is {event=bufferingUpdate, values=[[0, 5000]]}.
        event.put("values", Collections.singletonList(Arrays.asList(Integer.valueOf(0), Long.valueOf(i))));
        ((l_2) this.value).b(event);
    }

    public void attachListener(f_2 listener) {
        A.e_2 onSuccessListener = new A.e_2(listener, 21);
        // The listener is wrapped in an A.e_2 tagged 21 and registered on the q_2 value to run on
        // executor k.a.
        M.f_2 onSuccessExecutor = k.a;
        ((q_2) this.value).b(onSuccessExecutor, onSuccessListener);

    }



    @Override
    public void t(Uri uri) {
        B0.c_2.q(((ContentInfo.Builder) this.value), uri);
    }

    @Override
    public String toString() {
        return switch (this.kind) {
            case 10 -> ((D.g_2) this.value).toString();
            default -> super.toString();
        };
    }

    @Override
    public void u(String appId, String name, Bundle params) {
        // TextUtils.isEmpty treats null and "" alike, so both take the logging branch.
        if (TextUtils.isEmpty(appId)) {
            T1_2 owner = (T1_2) this.value;
            p0_2 components = owner.z0;
            // Without z0 the event is dropped silently; p0_2.h is applied to the log before it is
            // used.
            if (components != null) {
                W_2 log = components.w0;
                p0_2.h(log);
                log.u0.b(name, "AppId not known when logging event");
            }
        } else {
            T1_2 owner = (T1_2) this.value;
            // A known appId is handed to l().O as a t0_2 built from this holder, the three
            // arguments and tag 8.
            owner.l().O(new t0_2(this, appId, name, params, 8));
        }

    }

    @Override
    public void y(int flags) {
        // Forwards the flags to B0.c_2.p together with the ContentInfo.Builder value.
        B0.c_2.p(((ContentInfo.Builder) this.value), flags);
    }
    public void appendJoined(StringBuilder stringBuilder, Iterator<?> iterator) {
        try {
            // An empty iterator appends nothing; the separator is written only before the second
            // and later items, never at the end.
            if (iterator.hasNext()) {
                Object item = iterator.next();
                // A null item throws NullPointerException and leaves what was already appended in
                // the builder.
                Objects.requireNonNull(item);
                ((Appendable) stringBuilder).append(item instanceof CharSequence ? (CharSequence) item : item.toString());
                // The separator is read from value and cast to String on each pass.
                while (iterator.hasNext()) {
                    ((Appendable) stringBuilder).append((CharSequence) (String) value);
                    Object item2 = iterator.next();
                    Objects.requireNonNull(item2);
                    ((Appendable) stringBuilder).append(item2 instanceof CharSequence ? (CharSequence) item2 : item2.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder's append does not throw IOException, so this branch marks a state that
            // cannot occur.
            throw new AssertionError(e);
        }
    }





}
