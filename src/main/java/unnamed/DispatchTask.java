/*
 * Runnable that prepares the owner's worker, then hands the event to handlePending when
 * event.u.p() is null and to handleComplete otherwise.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzac;

public final class DispatchTask implements Runnable {
	public final zzac event;
	public final TaskHost owner;

	public DispatchTask(TaskHost owner, zzac event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public final void run() {
		TaskHost.getWorker(this.owner).prepare();
		if (this.event.u.p() == null) {
			TaskHost.getWorker(this.owner).handlePending(this.event);
		} else {
			TaskHost.getWorker(this.owner).handleComplete(this.event);
		}
	}
}
