/*
 * Packs one of three deferred actions into a Runnable, chosen by kind: calling K on a z_2, passing
 * the argument to a z_2 reached through an m1_2, or unregistering a Flutter texture.
 */
package app.engine;

import G4.A_2;
import G4.m1_2;
import G4.p0_2;
import G4.z_2;

import io.flutter.embedding.engine.FlutterJNI;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final long argument;
    public final Object target;

    /**
     * The stored type picks the cast in run(): 0 treats target as a z_2, 1 as an m1_2, and any
     * other value takes the FlutterJNI branch.
     */
    public DispatchRunnable(A_2 loginDialog, long finalToken, int type) {
        this.kind = type;
        this.argument = finalToken;
        this.target = loginDialog;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0 -> ((z_2) this.target).K(this.argument);
            case 1 -> {
                m1_2 closeAction = (m1_2) this.target;
                z_2 deferred = ((p0_2) closeAction.Y).E0;
                // p0_2.d receives the deferred object before H gets the argument, and t0 is
                // cleared only after both calls.
                p0_2.d(deferred);
                deferred.H(this.argument);
                closeAction.t0 = null;
            }
            default -> {
                FlutterJNI jni = (FlutterJNI) this.target;
                // The texture is unregistered only while the JNI is attached; otherwise run does
                // nothing.
                if (jni.isAttached()) {
                    jni.unregisterTexture(this.argument);
                }
            }
        }
    }

    /**
     * Fixes kind at 2, so run takes the default branch.
     */
    public DispatchRunnable(long textureId, FlutterJNI jni) {
        this.kind = 2;
        this.argument = textureId;
        this.target = jni;
    }
}
