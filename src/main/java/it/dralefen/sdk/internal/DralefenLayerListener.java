/*
 * Callback interface with one method that receives an updated layer title.
 */
package it.dralefen.sdk.internal;

interface DralefenLayerListener
{
    void onTitleUpdate(String title);
}
