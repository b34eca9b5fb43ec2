/*
 * Runtime-retained method marker, usable from Java and Kotlin, that names one URL template tag a
 * method supplies a value for.
 */
package com.bralevo.middle.urltemplate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER})
public @interface UrlTagAnnotation {
    String value();
    boolean isSuspended() default false;
    // Both flags default to false, so a bare marker declares a non-suspending, non-path tag.
    boolean isPathVariable() default false;
}
