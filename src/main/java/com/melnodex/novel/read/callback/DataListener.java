/*
 * Plain callback pair; on success the body arrives already read into a String, not as a stream.
 */
package com.melnodex.novel.read.callback;

/**
 * Receives the outcome of one HTTP call: the HTTP status with the body text, or the failure.
 */
public interface DataListener {

    void onSuccess(int code, String response);

    void onFailure(Throwable throwable);
}
