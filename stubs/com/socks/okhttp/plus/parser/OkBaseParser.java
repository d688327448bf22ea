package com.socks.okhttp.plus.parser;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in for OkHttpPlus's parser base: turns a successful response into the callback's type.
 */
public abstract class OkBaseParser<T> {

    public abstract T parse(Response response) throws IOException;
}
