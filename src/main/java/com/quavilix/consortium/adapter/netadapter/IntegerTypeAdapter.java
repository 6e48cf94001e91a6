/*
 * Reads through DoubleTypeAdapter and truncates the result to int, so 3.9 or "3.9" gives 3 and
 * unparsable text gives 0, while null stays null.
 */
package com.quavilix.consortium.adapter.netadapter;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class IntegerTypeAdapter extends DoubleTypeAdapter {
    @Override
    public Number read(JsonReader reader) throws IOException {
        Number result = super.read(reader);
        if (result != null) {
            return result.intValue();
        }
        return null;
    }
}
