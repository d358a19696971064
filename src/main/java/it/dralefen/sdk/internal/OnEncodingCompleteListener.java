package it.dralefen.sdk.internal;

/**
 * Callback for when encoding completes.
 */
interface OnEncodingCompleteListener
{
    /**
     * Called with result when the encoding task is complete
     *
     * @param encodedString Encoded Result from the operation
     */
    public void onEncodingComplete(String encodedString);

    /**
     * Called when there is an error with the encoding task
     */
    public void onEncodingError();
}
