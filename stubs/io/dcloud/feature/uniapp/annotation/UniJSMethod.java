/*
 * Stand-in for the uni-app host runtime (not served by any registry): marks a module or component
 * method that JS may call. It lets the plug-in's code run; it is not the host rebuilt.
 */
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {
    /**
     * true: the host calls the method on the UI thread; false: on the JS thread, so a return value
     * reaches JS synchronously.
     */
    boolean uiThread() default true;
}
