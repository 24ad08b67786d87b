/*
 * Runs a deferred request for an owner when submitted to an executor. call() first invokes f() on
 * the owner's f field, then returns that field's e(request, bundle) result.
 */
package app.engine;

import G4.A0_2;
import G4.a2_2;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BundleCallable implements Callable {
    public final int kind;
    public final a2_2 request;
    public final Bundle bundle;
    public final A0_2 owner;

    public BundleCallable(A0_2 owner, a2_2 request, Bundle bundle, int kind) {
        this.kind = kind;
        this.request = request;
        this.bundle = bundle;
        this.owner = owner;
    }

    @Override
    public Object call() {
        // Both values of kind run the same two steps in the same order, so kind does not change
        // the result.
        if (this.kind != 0) {
            A0_2 owner = this.owner;
            owner.f.f();
            a2_2 request = this.request;
            Bundle bundle = this.bundle;
            return owner.f.e(request, bundle);
        }
        A0_2 owner1 = this.owner;
        owner1.f.f();
        a2_2 request = this.request;
        Bundle bundle = this.bundle;
        return owner1.f.e(request, bundle);
    }
}
