package it.dralefen.sdk.internal;

/* Represents any type of remote match */
public interface ImageMatchingResult
{
    /**
     * Type code of the match; its meaning is set by implementers.
     */
    int getType();

    String getValue();
}
