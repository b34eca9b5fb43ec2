/*
 * A runtime-retained holder that lets one handler method carry several UrlTagAnnotation entries
 * for reflection; for Kotlin it may also sit on property getters and setters.
 */
package com.bralevo.middle.urltemplate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

/**
 * Several {@link UrlTagAnnotation} tags on one handler method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER})
public @interface UrlTags {
    UrlTagAnnotation[] value();
}
