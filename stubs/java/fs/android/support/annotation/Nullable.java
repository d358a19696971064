// Stand-in for the support library's @Nullable as the feedback SDK bundles it under the "fs."
// prefix (that copy is served by no registry): a marker annotation, as the original.
package fs.android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
