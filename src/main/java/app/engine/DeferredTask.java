/*
 * A Runnable that carries one of two deferred actions, selected by kind: 0 hands a network result
 * to a container's callback, and 1 finishes a service start request. Each constructor sets kind
 * and fills the shared target, code, payload and extra slots with the types that its branch of run
 * casts back.
 */
package app.engine;

import android.app.Service;
import android.content.Intent;

import app.version.TypedHolder;

import java.io.IOException;
import java.util.Map;

public final class DeferredTask implements Runnable {
    // 0: deliver a network result, 1: finish a service start request
    public final int kind;
    public final Object target;
    public final int code;
    public final Object payload;
    public final Cloneable extra;

    /**
     * For kind 0, code is the status passed on, payload is the IOException and extra holds the
     * body bytes.
     */
    public DeferredTask(ServiceContainer target, int code, IOException payload, byte[] extra, Map headers) {
        this.kind = 0;
        this.target = target;
        this.code = code;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                NetworkCallback callback = (NetworkCallback) ((ServiceContainer) target).networkCallback;
                IOException error = (IOException) this.payload;
                byte[] body = (byte[]) this.extra;
                callback.onComplete(code, error, body);
                return;
            // Any kind other than 0 takes this branch.
            default:
                Service service;
                Service service1 = service = (Service) ((TypedHolder) target).value;
                JobCallbacks jobCallbacks = (JobCallbacks) service;
                int i = code;
                // The log lines and handleIntent run only when stopJob(code) returns true;
                // otherwise run ends here.
                if (jobCallbacks.stopJob(i)) {
                    ((AppLogHub) this.payload).logger.infoValue(i, "Local AppMeasurementService processed last upload request. StartId");
                    // A new AppComponents is built from the service and validated before its
                    // logHub is used.
                    AppLogHub logHub = AppComponents.create(service1, null, null).logHub;
                    AppComponents.validate(logHub);
                    logHub.logger.info("Completed wakeful intent.");
                    jobCallbacks.handleIntent((Intent) this.extra);
                }
        }
    }

    public DeferredTask(TypedHolder holder, int code, AppLogHub payload, Intent intent) {
        this.kind = 1;
        this.target = holder;
        this.code = code;
        this.payload = payload;
        this.extra = intent;
    }
}
