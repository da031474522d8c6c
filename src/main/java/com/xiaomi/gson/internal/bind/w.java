/*
 * Converts a java.util.BitSet to and from JSON as an array with one element per bit index. Writing
 * emits the number 1 or 0 for each index below length(). Reading walks the elements until
 * END_ARRAY and sets the bit at each position whose value is a nonzero number, true, or a nonzero
 * integer string. A null BitSet on the write side and a NULL token on the read side each take a
 * separate branch.
 */
package com.xiaomi.gson.internal.bind;

import com.xiaomi.gson.JsonSyntaxException;
import com.xiaomi.gson.TypeAdapter;
import com.xiaomi.gson.stream.JsonReader;
import com.xiaomi.gson.stream.JsonToken;
import com.xiaomi.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.BitSet;

final class w extends TypeAdapter {
    w() {
    }

    @Override
    public final void a(JsonWriter jsonWriter, Object value) throws IOException {
        BitSet bitSet = (BitSet) value;
        if (bitSet == null) {
            jsonWriter.f();
            return;
        }
        jsonWriter.b();
        // length() is one past the highest set bit, so trailing clear bits are dropped: bits {1,
        // 3} write [0,1,0,1], and an empty BitSet writes no elements.
        for (int i = 0; i < bitSet.length(); i++) {
            jsonWriter.a((long) (bitSet.get(i) ? 1 : 0));
        }
        jsonWriter.c();
    }

    @Override
    public final Object a(JsonReader jsonReader) throws IOException {
        int i;
        BitSet bitSet = null;
        if (jsonReader.f() == JsonToken.NULL) {
            jsonReader.j();
        } else {
            bitSet = new BitSet();
            jsonReader.a();
            // i is both the array position and the bit index; it advances for every element,
            // including cleared ones, so each value lands at its original position.
            i = 0;
            JsonToken token = jsonReader.f();
            while (token != JsonToken.END_ARRAY) {
                boolean isSet;
                switch (token) {
                    case NUMBER:
                        // Any nonzero number sets the bit, so 2 or -1 act like 1.
                        if (jsonReader.m() == 0) {
                            isSet = false;
                            break;
                        }
                        isSet = true;
                        break;
                    case BOOLEAN:
                        isSet = jsonReader.i();
                        break;
                    case STRING:
                        String text = jsonReader.h();
                        try {
                            // The string must parse as a base-10 int: "1" sets the bit, "0" clears
                            // it, and "1.0" or "true" throws JsonSyntaxException.
                            if (Integer.parseInt(text) != 0) {
                                isSet = true;
                                break;
                            }
                            isSet = false;
                            break;
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException("Error: Expecting: bitset number value (1, 0), Found: ".concat(String.valueOf(text)));
                        }
                    // NULL, nested arrays, objects and any other token inside the array are
                    // rejected.
                    default:
                        throw new JsonSyntaxException("Invalid bitset value type: ".concat(String.valueOf(token)));
                }
                if (isSet) {
                    bitSet.set(i);
                }
                i++;
                token = jsonReader.f();
            }
            jsonReader.b();
        }
        return bitSet;
    }
}
