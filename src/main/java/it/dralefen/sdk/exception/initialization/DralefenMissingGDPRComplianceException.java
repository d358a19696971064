/*
 * Initialization exception for a user who is not GDPR compliant, wrapping USER_NOT_GDPR_COMPLIANT
 * with no details or cause.
 */
package it.dralefen.sdk.exception.initialization;

import it.dralefen.sdk.exception.DralefenErrorType;

public final class DralefenMissingGDPRComplianceException extends DralefenInitializationException {

	public DralefenMissingGDPRComplianceException() {
		super(DralefenErrorType.USER_NOT_GDPR_COMPLIANT);
	}

}
