// Stand-in for the Firebase Analytics measurement SDK's worker, which the measurement tasks here hand their
// work to; the SDK is not served and not rebuilt. It keeps what it is handed, runs on the thread that
// prepared it, and has no event store: a query finds nothing. It is also its own scheduler and store.
package unnamed;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MeasurementManager {
    public final List<zzac> pendingProperties = new ArrayList<>();
    public final List<zzac> properties = new ArrayList<>();
    public final List<zzq> requests = new ArrayList<>();
    private Thread workerThread;

    public synchronized void prepare() {
        if (workerThread == null) {
            workerThread = Thread.currentThread();
        }
    }

    public synchronized void checkReady() {
        if (workerThread == null) {
            throw new IllegalStateException("Measurement worker not prepared");
        }
    }

    public void checkInitialized() {
        checkReady();
    }

    public MeasurementManager getScheduler() {
        return this;
    }

    public MeasurementManager getStore() {
        return this;
    }

    public synchronized void checkOnWorkerThread() {
        if (Thread.currentThread() != workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public List<Object> query(String appId, String origin, String name) {
        return Collections.emptyList();
    }

    public void handlePending(zzac property) {
        pendingProperties.add(property);
    }

    public void handleComplete(zzac property) {
        properties.add(property);
    }

    public void handleRequest(zzq request) {
        requests.add(request);
    }
}
