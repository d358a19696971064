/* Stand-in for Realm's refusal of a file of another schema version (see io/realm/Realm.java). */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String message) {
        // Realm keeps the path apart and returns it from getPath(), while this stub only folds it
        // into the message.
        super(canonicalRealmPath + ": " + message);
    }
}
