/*
 * Jackson mismatched-input exception that also records the target JavaType and an extra detail
 * string, besides the parser and message passed to the superclass.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

/**
 * Exception that carries the type and a detail string of the failed input.
 */
public class RequestException extends MismatchedInputException
{
	private static final long serialVersionUID = 1L;
	public final JavaType javaType;
	public final String detail;

	public RequestException(JsonParser p, String message, JavaType requestType, String detail) {
		super(p, message);
		this.javaType = requestType;
		this.detail = detail;
	}

	/**
	 * Static factory, equivalent to calling the constructor with the same arguments.
	 */
	public static RequestException create(JsonParser p, String message, JavaType type, String detail) {
		return new RequestException(p, message, type, detail);
	}
}
