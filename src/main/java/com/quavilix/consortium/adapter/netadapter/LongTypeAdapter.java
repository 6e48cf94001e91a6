package com.quavilix.consortium.adapter.netadapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class LongTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(JsonReader reader) throws IOException {
        // Whole numbers are read from their text, as a double would round those above 2^53.
        if (reader.peek() == JsonToken.NUMBER || reader.peek() == JsonToken.STRING) {
            String text = reader.nextString();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                // Anything else reads as before: through double, fractions cut, garbage as 0.
                try {
                    return (long) Double.parseDouble(text);
                } catch (NumberFormatException notANumber) {
                    return 0L;
                }
            }
        }
        Number result = super.read(reader);
        if (result != null) {
            return result.longValue();
        }
        return null;
    }
}
