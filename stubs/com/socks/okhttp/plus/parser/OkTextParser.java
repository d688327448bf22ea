package com.socks.okhttp.plus.parser;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in for OkHttpPlus's text parser: the body as a string.
 */
public class OkTextParser extends OkBaseParser<String> {

    @Override
    public String parse(Response response) throws IOException {
        return response.body().string();
    }
}
