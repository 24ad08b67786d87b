/*
 * Makes a new completer the camera control's pending one and pushes the change to the camera. It
 * runs on the control's serial executor. It first marks an update as pending and fails any
 * completer still waiting from an earlier request. If the control is active, it asks
 * CameraControlImpl for a request update, and a SwitchedRunnable of kind 0 then resolves the
 * pending completer once that update finishes. If the control is inactive, the pending flag stays
 * set, and FlagUpdateTask kind 0 sends the update when the control becomes active.
 */
package app.camera;

import camera2.CameraControlImpl;
import camera2.RequestUpdater;

import concurrent.Completer;

import core.ControlCanceledException;

import executors.SerialExecutor;

import futures.FutureChain;

import util.CallbackFutures;

public final class CaptureOptionsUpdater implements Runnable {
    public final int kind;
    public final Completer completer;
    public final Camera2CameraControl camera;

    public CaptureOptionsUpdater(Camera2CameraControl camera, Completer completer, int kind) {
        this.kind = kind;
        this.camera = camera;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Completer newCompleter = completer;
                Camera2CameraControl control = camera;
                // The flag is set before the activity check and cleared only after an update has
                // actually been sent. This is how an inactive control remembers that it still owes
                // the camera an update.
                control.pendingUpdate = true;
                ControlCanceledException message = new ControlCanceledException("Camera2CameraControl was updated with new options.",0);
                Completer previous = (Completer) control.pendingCompleter;
                // Only one completer can be pending at a time. The earlier one is ended with this
                // exception rather than dropped without an outcome.
                if (previous != null) {
                    previous.setException(message);
                    control.pendingCompleter = null;
                }
                control.pendingCompleter = newCompleter;
                if (control.active) {
                    CameraControlImpl camera2 = (CameraControlImpl) control.cameraControl;
                    camera2.getClass();
                    // The listener runs on the same serial executor once the update future
                    // completes. It resolves whichever completer is pending at that moment, which
                    // may be a newer one than this call stored.
                    FutureChain.from(CallbackFutures.create(new RequestUpdater(camera2, 1))).addListener(new SwitchedRunnable(control, 0), (SerialExecutor) control.executor);
                    control.pendingUpdate = false;
                }
                return;
            }
            // Takes exactly the same steps as kind 0.
            default: {
                Completer newCompleter = completer;
                Camera2CameraControl control = camera;
                control.pendingUpdate = true;
                ControlCanceledException message = new ControlCanceledException("Camera2CameraControl was updated with new options.",0);
                Completer previous = (Completer) control.pendingCompleter;
                if (previous != null) {
                    previous.setException(message);
                    control.pendingCompleter = null;
                }
                control.pendingCompleter = newCompleter;
                if (control.active) {
                    CameraControlImpl camera2 = (CameraControlImpl) control.cameraControl;
                    camera2.getClass();
                    FutureChain.from(CallbackFutures.create(new RequestUpdater(camera2, 1))).addListener(new SwitchedRunnable(control, 0), (SerialExecutor) control.executor);
                    control.pendingUpdate = false;
                }
                return;
            }
        }
    }
}
