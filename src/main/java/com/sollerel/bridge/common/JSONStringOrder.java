/*
 * Runtime field annotation: its value sets a field's position in JSONStringBuilder output, and a
 * non-positive value hides the field.
 */
package com.sollerel.bridge.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONStringOrder
{
	int value();
}
