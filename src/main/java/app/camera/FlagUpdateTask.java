/*
 * Applies a boolean flag to a target, where the kind decides which target type is expected and
 * what the flag controls. Kind 0 sets camera-control activity, kind 1 sets recorder audio
 * silencing, kind 2 sets audio-capture mute, kind 3 sets the player's sleeping flag, and any other
 * kind sets whether a camera may open. Each branch casts the target to the type it expects, so a
 * target that does not match the kind fails with ClassCastException.
 */
package app.camera;

import app.handlers.ValueHolder;

import audio.AudioCapture;
import audio.AudioCaptureState;

import camera2.CameraControlImpl;
import camera2.CameraImpl;
import camera2.CameraState;
import camera2.RequestUpdater;

import concurrent.Completer;

import core.ControlCanceledException;

import device.DeviceInfo;

import executors.SerialExecutor;

import futures.FutureChain;

import logging.Logger;

import player.BooleanEvent;
import player.PlayerImpl;
import player.PlayerListener;

import recorder.Recorder;

import support.Wrapper;

import util.CallbackFutures;

public final class FlagUpdateTask implements Runnable {
    public final Object target;
    public final boolean enabled;
    public final int kind;

    public FlagUpdateTask(Object target, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                {
                    Camera2CameraControl control = (Camera2CameraControl) target;
                    boolean active = control.active;
                    boolean requested = enabled;
                    // Only a real change has any effect; setting the value the control already has
                    // does nothing.
                    if (active != requested) {
                        control.active = requested;
                        if (requested) {
                            // On activation, this sends the update that CaptureOptionsUpdater left
                            // pending while the control was inactive, then clears the pending
                            // flag.
                            if (control.pendingUpdate) {
                                CameraControlImpl camera = (CameraControlImpl) control.cameraControl;
                                camera.getClass();
                                FutureChain.from(CallbackFutures.create(new RequestUpdater(camera, 1))).addListener(new SwitchedRunnable(control, 0), (SerialExecutor) control.executor);
                                control.pendingUpdate = false;
                            }
                        } else {
                            // On deactivation, the waiting completer fails, but pendingUpdate is
                            // left as it is. That way, a deferred update is still sent on the next
                            // activation.
                            ControlCanceledException message = new ControlCanceledException("The camera control has became inactive.",0);
                            Completer completer = (Completer) control.pendingCompleter;
                            if (completer != null) {
                                completer.setException(message);
                                control.pendingCompleter = null;
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                {
                    Recorder recorder = (Recorder) ((ValueHolder) target).value;
                    boolean silenced = recorder.audioSilenced;
                    boolean requested = enabled;
                    // A repeated value does not call onAudioStateChanged and only logs a warning.
                    if (silenced != requested) {
                        recorder.audioSilenced = requested;
                        recorder.onAudioStateChanged(true);
                    } else {
                        Logger.warn("Recorder", "Audio source silenced transitions to the same state " + requested);
                    }
                }
                break;
            }
            case 2: {
                {
                    AudioCapture capture = (AudioCapture) ((androidx.fragment.app.H_2) target).X;
                    capture.muted = enabled;
                    // The mute flag is always stored, but it is applied at once only while capture
                    // is STARTED. In any other state, only the field changes.
                    if (capture.state == AudioCaptureState.STARTED) capture.applyMute();
                }
                break;
            }
            case 3: {
                {
                    Wrapper wrapper = (Wrapper) target;
                    wrapper.getClass();
                    int sdkVersion = DeviceInfo.sdkVersion;
                    PlayerImpl player = ((PlayerListener) wrapper.inner).player;
                    boolean sleeping = player.sleepingEnabled;
                    boolean requested = enabled;
                    // The event, with code 23, is sent only when the flag actually changes.
                    if (sleeping != requested) {
                        player.sleepingEnabled = requested;
                        BooleanEvent event = new BooleanEvent(requested);
                        player.eventQueue.send(23, event);
                    }
                }
                break;
            }
            default: {
                {
                    CameraImpl camera = (CameraImpl) target;
                    // openAllowed is always assigned first. Because of the && short-circuit,
                    // disabling never looks at the state. Enabling calls openCameraIfReady(false)
                    // only in PENDING_OPEN or OPENING_WITH_ERROR; any other state only records the
                    // flag.
                    if ((camera.openAllowed = enabled) && (camera.state == CameraState.PENDING_OPEN || camera.state == CameraState.OPENING_WITH_ERROR)) camera.openCameraIfReady(false);
                }
                break;
            }
        }
    }
}
