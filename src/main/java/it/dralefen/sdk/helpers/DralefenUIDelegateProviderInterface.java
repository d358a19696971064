package it.dralefen.sdk.helpers;

import it.dralefen.sdk.DralefenUIDelegate;

/**
 * Implemented by classes that provide a {@link DralefenUIDelegate}.
 */
public interface DralefenUIDelegateProviderInterface {
    /**
     * Any class that might need to notify UI with some callback can use this to get the proper
     * callback instance
     *
     * @return the instance to callback
     */
    DralefenUIDelegate provideDelegate();
}
