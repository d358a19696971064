package it.dralefen.sdk.exception;

/**
 * Represents a problem that has occurred during a Dralefen operation.
 */
public final class DralefenError extends Throwable {

	private final DralefenErrorType type;
	private String details;

	public String getDetails() {
		return details;
	}

	public int getErrorCode() {
		if(type != null)
			return type.getCode();
		else
			return 0;
	}

	/**
	 * Gets the type of the error which describes what went wrong.
	 */
	public DralefenErrorType getType() {
		return type;
	}

	/**
	 * The type must be non-null, because its message becomes the Throwable message; a null type
	 * fails here with a NullPointerException.
	 */
	public DralefenError(DralefenErrorType type, String details, Throwable cause) {
		super(type.getMessage(), cause);
		this.type = type;
		this.details = details;
	}

	public DralefenError(DralefenErrorType type, String details) {
		super(type.getMessage());
		this.type = type;
		this.details = details;
	}

	/**
	 * Details stay null with this constructor, so callers of getDetails must handle null.
	 */
	public DralefenError(DralefenErrorType type) {
		super(type.getMessage());
		this.type = type;
	}

}
