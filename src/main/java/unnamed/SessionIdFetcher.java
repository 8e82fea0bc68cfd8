/*
 * Looks up the current analytics session id and passes it to a remote callback. The labeled block
 * leaves either an id or null in sessionId. Every null outcome (feature disabled, analytics
 * storage consent denied, session expired or unset) ends in onResult(null).
 */
package unnamed;

import android.os.RemoteException;

public final class SessionIdFetcher implements Runnable {
   public final MeasurementDynamiteService service;
   public final ResultCallback callback;

   public SessionIdFetcher(MeasurementDynamiteService service, ResultCallback callback) {
      this.service = service;
      this.callback = callback;
   }

   @Override
   public final void run() {
      Long sessionId;
      lookup: {
         AnalyticsManager analytics = this.service.measurement.getAnalytics();
         // Called before reading the config flag.
         PhenotypeFlags.touch();
         if (analytics.app.getConfig().isEnabled(null, FeatureFlags.sessionIdFlag)) {
            if (!analytics.app.getStorage().getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
               analytics.app.getLogger().verbose().log("Analytics storage consent denied; will not get session id");
               sessionId = null;
               break lookup;
            }

            // A stored id of 0 counts as no session, the same as an expired one, so an expired
            // session whose id is 123 still reports null.
            if (analytics.app.getStorage().isSessionExpired(analytics.app.getClock().currentTimeMillis()) || analytics.app.getStorage().sessionId.get() == 0L) {
               sessionId = null;
               break lookup;
            }

            sessionId = analytics.app.getStorage().sessionId.get();
            break lookup;
         }

         analytics.app.getLogger().verbose().log("getSessionId has been disabled.");
         sessionId = null;
      }

      if (sessionId != null) {
         // A found id goes to the callback through the utils helper rather than by calling
         // onResult directly.
         this.service.measurement.getUtils().returnLong(this.callback, sessionId);
      } else {
         // A RemoteException from the callback is logged and swallowed, so the runnable still ends
         // normally.
         try {
            this.callback.onResult(null);
         } catch (RemoteException e) {
            this.service.measurement.getLogger().error().logWithArg("getSessionId failed with exception", e);
         }
      }

   }
}
