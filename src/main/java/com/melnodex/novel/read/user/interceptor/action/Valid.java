/*
 * Pairs a boolean check with a doValid step that returns nothing.
 */
package com.melnodex.novel.read.user.interceptor.action;

public interface Valid {

    boolean check();

    void doValid();
}
