/*
 * Gson adapter that reads loosely typed JSON as Boolean: null stays null, a string is true only
 * when it reads "true" ignoring case, a number is true only when it is exactly 1, and any other
 * token must be a real JSON boolean.
 */
package com.quavilix.consortium.adapter.netadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public Boolean read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NULL:
                reader.nextNull();
                return null;
            case STRING:
                return Boolean.valueOf(Boolean.parseBoolean(reader.nextString()));
            case NUMBER:
                return reader.nextInt() == 1;
            default:
                return reader.nextBoolean();
        }
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }
}
