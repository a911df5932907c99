package jeeb.lib.util.autoui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose @Editor fields the user may set in a form.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoUI {

    /**
     * Runtime retention is what lets the form builder read this by reflection.
     */
    String title() default "";
}
