/*
 * Stand-in for the data binding compiler's DataBindingComponent (androidx.databinding, not served by
 * Maven Central): the holder of instance binding adapters; the app's adapters are all static, so it
 * has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
