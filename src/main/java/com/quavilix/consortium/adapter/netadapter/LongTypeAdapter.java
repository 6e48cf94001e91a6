package com.quavilix.consortium.adapter.netadapter;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class LongTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(JsonReader reader) throws IOException {
        Number result = super.read(reader);
        if (result != null) {
            // Values pass through double first, so magnitudes above 2^53 may round, and fractions
            // are cut.
            return result.longValue();
        }
        return null;
    }
}
