/*
 * Stand-in for the data binding runtime's @BindingAdapter (androidx.databinding, not served by Maven
 * Central): names the layout attributes that a static method sets; the generated bindings call the
 * methods directly.
 */
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
