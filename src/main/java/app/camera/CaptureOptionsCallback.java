/*
 * Runs when a completer is attached: it posts a CaptureOptionsUpdater onto the camera control's
 * serial executor, then returns a label for the request. Kind 0 schedules an updater of kind 1 and
 * is labelled as adding options. Every other kind schedules kind 0 and is labelled as clearing
 * options.
 */
package app.camera;

import concurrent.Completer;
import concurrent.CompleterResolver;

import executors.SerialExecutor;

public final class CaptureOptionsCallback implements CompleterResolver {
    public final int kind;
    public final Camera2CameraControl camera;

    public CaptureOptionsCallback(Camera2CameraControl camera, int kind) {
        this.kind =kind;
        this.camera = camera;
    }

    @Override
    public final Object attachCompleter(Completer completer) {
        switch (kind) {
            case 0: {
                Camera2CameraControl control = camera;
                // getClass() forces a NullPointerException here when no control was given, before
                // anything is queued on the executor.
                control.getClass();
                CaptureOptionsUpdater updater = new CaptureOptionsUpdater(control, completer,1);
                ((SerialExecutor) control.executor).execute(updater);
                return "addCaptureRequestOptions";
            }
            default: {
                Camera2CameraControl control = camera;
                control.getClass();
                CaptureOptionsUpdater updater = new CaptureOptionsUpdater(control, completer,0);
                ((SerialExecutor) control.executor).execute(updater);
                return "clearCaptureRequestOptions";
            }
        }
    }
}
