/*
 * The two ways the UI can present lenses; the enum carries no data of its own.
 */
package it.dralefen.sdk;

/**
 * How the Dralefen UI offers its lenses: the universal lens alone, or a picker of lenses.
 */
public enum DralefenActivityMode {
    UNIVERSAL,
    PICKER
}
