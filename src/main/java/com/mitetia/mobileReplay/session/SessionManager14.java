/*
 * Session manager variant picked by the factory on API level 14 and above. It adds no behavior of
 * its own and passes every injected dependency straight to the base SessionManager constructor.
 */
package com.mitetia.mobileReplay.session;

import android.app.Application;
import android.view.WindowManager;

import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.http.BlacklistCheck;
import com.mitetia.mobileReplay.jobQueue.JobQueueService;
import com.google.inject.Inject;
import com.google.inject.name.Named;

/**
 * Session Manager used on API level 14 and above.
 */
class SessionManager14 extends SessionManager {

    /**
     * Guice builds this through the injector, taking the down-sample ratio from the float bound
     * under the name "downSampleRatio".
     */
    @Inject
    public SessionManager14(final Application app, final SessionRepository sessionRepository,
                            final JobQueueService jobQueueService, final BlacklistCheck blacklistCheck,
                            @Named("downSampleRatio") final float imageDownSampleRatio,
                            final WindowManager windowManager){
        super(app, sessionRepository, jobQueueService, blacklistCheck, imageDownSampleRatio, windowManager);
    }
}
