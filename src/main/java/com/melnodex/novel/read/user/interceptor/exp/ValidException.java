/*
 * Unchecked exception, with or without a message, so callers need not declare it.
 */
package com.melnodex.novel.read.user.interceptor.exp;

public class ValidException extends RuntimeException {
    public ValidException() {
    }

    public ValidException(String message) {
        super(message);
    }
}
