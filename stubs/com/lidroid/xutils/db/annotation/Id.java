/*
 * Stand-in for xUtils' @Id (com.lidroid.xutils.db.annotation): marks the field that is an entity's
 * key in DbUtils. An int or long key is numbered by DbUtils.save, counting up.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
