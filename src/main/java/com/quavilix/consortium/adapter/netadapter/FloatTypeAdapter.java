/*
 * Reads through DoubleTypeAdapter and narrows the result to float, so "2.5" gives 2.5f and an
 * unparsable string gives 0f, while null stays null.
 */
package com.quavilix.consortium.adapter.netadapter;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class FloatTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(JsonReader reader) throws IOException {
        Number result = super.read(reader);
        if (result != null) {
            return result.floatValue();
        }
        return null;
    }
}
