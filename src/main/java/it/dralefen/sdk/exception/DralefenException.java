package it.dralefen.sdk.exception;

/**
 * Represents a problem that has occurred during a regular Dralefen operation.
 */
public class DralefenException extends Exception {
	
	private final DralefenError underlyingError;
	
	/**
	 * Wraps a fresh DralefenError of the given type with no details or cause. The exception's own
	 * message is left empty, so read the type through getUnderlyingError.
	 */
	public DralefenException(DralefenErrorType type) {
		super();
		this.underlyingError = new DralefenError(type);
	}

	/**
	 * Get underlying error.
	 */
	public DralefenError getUnderlyingError() {
		return underlyingError;
	}

	public DralefenException(DralefenError underlyingError) {
		super();
		this.underlyingError = underlyingError;
	}

	/**
	 * This constructor leaves the underlying error null. It is private, so subclasses and callers
	 * cannot reach it.
	 */
	@SuppressWarnings("unused")
	private DralefenException() {
		super();
		this.underlyingError = null;
	}

}
