/*
 * Gson adapter that reads a JSON value as a number without failing on bad input: numbers read as
 * doubles, numeric strings are parsed, and null stays null.
 */
package com.quavilix.consortium.adapter.netadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter<Number> {
    @Override
    public Number read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NULL:
                reader.nextNull();
                return null;
            case NUMBER:
                return reader.nextDouble();
            case STRING:
                try {
                    return Double.parseDouble(reader.nextString());
                } catch (NumberFormatException e) {
                    // An unparsable string such as "abc" or "" yields 0 instead of an exception;
                    // this 0 is boxed as an Integer, and the subclasses convert it to their own
                    // type.
                    return 0;
                }
            default:
                // Booleans, objects and arrays are skipped whole, so the reader moves on to the
                // next value, and each reads as 0.
                reader.skipValue();
                return 0;
        }
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }
}
