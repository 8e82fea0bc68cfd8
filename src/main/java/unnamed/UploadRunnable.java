/*
 * Hands a measurement request to the host's worker after preparing the worker and checking the
 * thread, initialization and request preconditions.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzq;

public final class UploadRunnable implements Runnable {
   public final TaskHost service;
   public final zzq request;

   public UploadRunnable(TaskHost service, zzq request) {
      this.service = service;
      this.request = request;
   }

   @Override
   public final void run() {
      TaskHost.getWorker(this.service).prepare();
      MeasurementManager manager = TaskHost.getWorker(this.service);
      // Order matters: prepare runs first, then the worker-thread and initialization checks must
      // pass before the request is used.
      manager.getScheduler().checkOnWorkerThread();
      manager.checkInitialized();
      // request.s must be non-empty, otherwise Preconditions throws before handleRequest is
      // reached.
      Preconditions.checkNotEmpty(this.request.s);
      manager.handleRequest(this.request);
   }
}
