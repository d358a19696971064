/*
 * Stand-in for the data binding runtime's @Bindable (androidx.databinding, not served by Maven
 * Central): marks a binding's variable.
 */
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike the library's annotation, this one takes no names of dependent properties.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Bindable {
}
