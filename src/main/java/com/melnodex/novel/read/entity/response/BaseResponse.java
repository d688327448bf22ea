/*
 * Serializable status envelope holding an error flag, an integer code, a message and a timestamp,
 * each with a plain getter and setter. Every subclass in this package adds its own Data payload
 * field on top of these.
 */
package com.melnodex.novel.read.entity.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    /**
     * Fixed at 1, so serialized forms stay compatible while the field names and types stay the
     * same.
     */
    public static final long serialVersionUID = 1L;

    private boolean Error;
    private int Code;
    private String Message;
    private long timestamp;

    public boolean isError() {
        return Error;
    }

    public void setError(boolean Error) {
        this.Error = Error;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
