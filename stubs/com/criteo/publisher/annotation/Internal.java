// Stand-in for the Criteo SDK's @Internal annotation: marks a member as internal to the SDK.
package com.criteo.publisher.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Internal {
    String value();
}
