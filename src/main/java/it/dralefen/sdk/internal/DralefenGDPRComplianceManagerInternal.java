/*
 * Adds the requires-compliance query and the combined compliance check to the public GDPR manager
 * interface.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenGDPRComplianceManager;

public interface DralefenGDPRComplianceManagerInternal extends DralefenGDPRComplianceManager {
    boolean getUserRequiresGDPRCompliance();
    boolean isGDPRCompliant();
}
