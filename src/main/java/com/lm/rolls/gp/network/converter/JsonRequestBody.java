/*
 * Encodes the JSON once in the constructor and writes the same bytes each time. The reported
 * length is therefore exact, and the body can be written more than once, for example on a retry.
 */
package com.lm.rolls.gp.network.converter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A JSON string sent as UTF-8 with the content type application/json; charset=utf-8.
 */
public class JsonRequestBody extends RequestBody {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final byte[] content;

    public JsonRequestBody(String json) {
        content = json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        // A byte count, not a character count: "é" takes 2 bytes in UTF-8.
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
