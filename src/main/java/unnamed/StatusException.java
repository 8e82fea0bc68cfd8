/*
 * Exception wrapping a Status. Its message is the status code, ": ", then the status message, or
 * nothing when that is null.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Exception type that wraps a {@link Status}.
 */
public class StatusException extends Exception {
	public final Status status;

	public StatusException(Status status) {
		super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
		this.status = status;
	}

	public Status getStatus() {
		return this.status;
	}
}
