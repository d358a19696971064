/*
 * Stand-in for the data binding runtime's Observable (androidx.databinding, not served by Maven
 * Central): what tells its callbacks of a changed property (a binding, of its variables).
 */
package androidx.databinding;

public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
