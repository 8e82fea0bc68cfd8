/*
 * Runnable that logs that the app is going to the background, sets the stored background flag, and
 * logs an "_ab" event under "auto" with the pending event's time and an empty Bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * Records that the application is going to the background.
 */
public final class BackgroundTask
  implements Runnable
{
  public final PendingBackgroundEvent service;

  public BackgroundTask(PendingBackgroundEvent service) {
    this.service = service;
  }
  
  public final void run()
  {
    SessionTracker tracker = service.tracker;
    long eventTime = service.eventTime;
    long elapsedTime = service.elapsedTime;
    tracker.owner.ensureReady();
    tracker.owner.service.getLogger().info().log("Application going to the background");
    tracker.owner.service.getSettings().backgroundFlag.set(true);
        
    Bundle params = new Bundle();
    
    // The timer receives the elapsed time only when the config reports inactive.
    if (!tracker.owner.service.getConfig().isActive())
    {
      tracker.owner.timer.record(elapsedTime);
      tracker.owner.timer.update(false, false, elapsedTime);
    }

    tracker.owner.service.getEventLogger().logEvent("auto", "_ab", eventTime, params);
  }
}
