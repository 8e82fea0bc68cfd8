package unnamed;

/**
 * Exception that carries the type and a detail string of the failed input.
 */
public class RequestException extends MismatchException
{
	private static final long serialVersionUID = 1L;
	public final TypeDescriptor javaType;
	public final String detail;

	/**
	 * Type and detail are stored as given. create is equivalent to this constructor.
	 */
	public RequestException(TokenParser p, String message, TypeDescriptor requestType, String detail) {
		super(p, message);
		this.javaType = requestType;
		this.detail = detail;
	}

	public static RequestException create(TokenParser p, String message, TypeDescriptor type, String detail) {
		return new RequestException(p, message, type, detail);
	}
}
