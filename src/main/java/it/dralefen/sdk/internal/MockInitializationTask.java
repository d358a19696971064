/*
 * An initialization task built with two null arguments whose start does nothing and whose
 * background step returns null instead of a response.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.config.Config;

class MockInitializationTask extends DralefenInitializationTask {

    protected MockInitializationTask() {
        super(null, null);
    }

    @Override
    void start() { /* do nothing */ }

    @Override
    protected NetworkResponse<Config> doInBackground(Void... params) {
        return null;
    }
}
