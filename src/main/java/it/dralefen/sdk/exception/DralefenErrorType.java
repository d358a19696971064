/*
 * Defines the catalogue of error kinds, each pairing a negative integer code with a short message,
 * with codes grouped by hundreds per area: operation, network, parsing, lens, image readers,
 * workflow, miscellaneous and GDPR. DralefenError takes its Throwable message from getMessage and
 * reports getCode as its error code, and fromCode maps a code back to its constant.
 */
package it.dralefen.sdk.exception;

public enum DralefenErrorType {

	/**
	 * UNKNOWN is also what fromCode returns for any code not listed here.
	 */
	UNKNOWN(-1, "An unknown error has occurred"),
	
	// Operation
	OPERATION_COULD_NOT_BE_COMPLETED(-101, "Operation could not be completed"),
	BAD_CREDENTIALS(-102, "Bad credentials"),
	MISSING_CREDENTIALS(-103, "Missing credentials"),
	NOT_AUTHENTICATED(-104, "Not authenticated"),
	NOT_OPENED(-105, "Dralefen is not opened"),
	OPERATION_CANCELLED(-106, "Operation cancelled"),
	INVALID_SESSION(-107, "Invalid Session"),
	CREDENTIAL_MISMATCH(-108, "Dralefen already open or opening with different credentials"),
	
	// Network
	UNEXPECTED_STATUS_CODE(-201, "Unexpected status code"),
	INVALID_CONFIG(-202, "Invalid config"),
	WORKFLOW_OPERATION_MESSAGE(-203, "Workflow operation message"),
	NETWORK_TIMEOUT(-204, "Network timeout"),
	UNEXPECTED_CONNECTION_TIMEOUT(-205, "Unexpected connection timeout"),
	UNEXPECTED_RESPONSE_TYPE(-206, "Unexpected response type"),
	WEB_SOCKET_CONNECTION(-207, "Web socket connection"),
	CONFIGURATION_SERVICE(-208, "Configuration service"),
	WORKFLOW_TIMEOUT(-209, "Workflow execution has timed out"),
	
	// Serialization / Deserialization
	JSON_PARSING(-301, "JSON parsing"),
	
	// Lens
	INVALID_LENS(-401, "Invalid lens"),
	SCANNER_UNSUPPORTED(-402, "Scanner unsupported for this lens"),
	
	// Image Readers
	CAPTURE_DEVICE_UNAVAILABLE(-501, "Capture device unavailable"),
	CAPTURE_SESSION_UNAVAILABLE(-502, "Capture session unavailable"),
	CAMERA_NOT_STARTED(-503, "Camera not started"),
	CAPTURE_STILL_IMAGE(-504, "Capture still image"),
	IMAGE_PROCESSING(-505, "Image processing"),
	COULD_NOT_ADD_OUTPUT(-506, "Could not add output"),
	
	// Workflow
	WORKFLOW_OPERATION_FAILED(-601, "Workflow operation failed"),
	WORKFLOW_OPERATION_NO_RESULTS(-602, "Workflow operation no results"),
	
	// Miscellaneous
	SEARCH_HISTORY_MANAGER(-701, "Search history manager"),
	STORAGE(-702, "Storage"),
	/**
	 * Uses the -800 range although it is grouped with the miscellaneous -700 codes.
	 */
	FEATURE_MATCH_CATALOG(-801, "Feature match catalog"),
	
	// GDPR
	USER_NOT_GDPR_COMPLIANT(-901, "User not GDPR compliant"),
	USER_ID_NOT_SET(-902, "User ID not set");
	
	/**
	 * Scans values() in declaration order; a code that matches no constant, such as 0 or -999,
	 * falls through to UNKNOWN instead of null.
	 */
	public static DralefenErrorType fromCode(int code) {
		for (DralefenErrorType err : DralefenErrorType.values()) {
			if (err.code == code)
				return err;
		}
		return UNKNOWN;
	}
	
	/**
	 * Every code here is distinct, so fromCode can map each one back to exactly one constant; a
	 * repeated code would always resolve to the first constant declared.
	 */
	private final int code;
	private final String message;
	
	/**
	 * The message given here becomes the Throwable message of every DralefenError built from this
	 * type.
	 */
	DralefenErrorType(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
