package com.socks.okhttp.plus.parser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Stand-in for OkHttpPlus's file parser: saves the body as dir/fileName (folders made as needed).
 */
public class OkFileParser extends OkBaseParser<File> {

    private final String dir;
    private final String fileName;

    public OkFileParser(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public File parse(Response response) throws IOException {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        return file;
    }
}
