/*
 * Declares a package-private class with no members.
 */
package it.dralefen.sdk.internal;

class DralefenSearchHistoryDatabaseSQL {
}
