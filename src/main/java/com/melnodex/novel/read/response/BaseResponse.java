/*
 * Common envelope for server replies: error state, code, message and timestamp, plus a Data
 * payload of type T, all read and written through plain accessors.
 */
package com.melnodex.novel.read.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    /**
     * Kept fixed so that serialized replies stay compatible while the fields are unchanged.
     */
    public static final long serialVersionUID = 1L;
    private boolean Error;
    private int Code;
    private String Message;

    private long timestamp;
    private T Data;

    public boolean isError() {
        return Error;
    }

    public void setError(boolean error) {
        Error = error;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
