// Stand-in for the game's PacketByteBuf (not served here): var-ints and UTF-8 strings, read in the order written.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int read;

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            written.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write(value);
        return this;
    }

    /**
     * The game's buffer throws on var-ints over five bytes; this one reads on until a byte lacks
     * 0x80.
     */
    public int method_10816() {
        byte[] bytes = written.toByteArray();
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = bytes[read++];
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public class_2540 method_10814(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        written.write(bytes, 0, bytes.length);
        return this;
    }

    public String method_19772() {
        int length = method_10816();
        String string = new String(written.toByteArray(), read, length, StandardCharsets.UTF_8);
        read += length;
        return string;
    }
}
