package unnamed;

import com.google.android.gms.measurement.internal.zzac;

public final class DispatchTask implements Runnable {
	public final zzac event;
	public final EventServiceImpl owner;

	public DispatchTask(EventServiceImpl owner, zzac event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public final void run() {
		EventServiceImpl.getWorker(this.owner).prepare();
		if (this.event.u.p() == null) {
			EventServiceImpl.getWorker(this.owner).handlePending(this.event);
		} else {
			EventServiceImpl.getWorker(this.owner).handleComplete(this.event);
		}
	}
}
