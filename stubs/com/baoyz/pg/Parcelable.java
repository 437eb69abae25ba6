// Stand-in for ParcelableGenerator (com.baoyz.pg) @Parcelable: marks a model that travels in an Intent as its
// Model$$Parcelable subclass (see PG.createParcelable).
package com.baoyz.pg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Parcelable {
}
