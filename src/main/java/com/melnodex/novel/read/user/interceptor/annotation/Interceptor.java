/*
 * Runtime-retained method annotation naming Valid implementation classes, which reflection can
 * read; the array defaults to empty, so a bare annotation names none.
 */
package com.melnodex.novel.read.user.interceptor.annotation;

import com.melnodex.novel.read.user.interceptor.action.Valid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Interceptor {
    Class<? extends Valid>[] value() default {};
}
