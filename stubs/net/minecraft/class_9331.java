// Stand-in for the game's ComponentType (not served here): a component's codecs, made by its builder.
// Members the mod calls keep the game's runtime names; the others serve the console host.
package net.minecraft;

import com.mojang.serialization.Codec;

public class class_9331<T> {
    private final class_9139<class_2540, T> packetCodec;

    private class_9331(class_9139<class_2540, T> packetCodec) {
        this.packetCodec = packetCodec;
    }

    public static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    /** The value as the other side reads it; a type with no packet codec is handed over as it is. */
    @SuppressWarnings("unchecked")
    Object send(Object value) {
        if (packetCodec == null) return value;
        class_2540 buf = new class_2540();
        packetCodec.encode(buf, (T) value);
        return packetCodec.decode(buf);
    }

    public static class class_9332<T> {
        private class_9139<class_2540, T> packetCodec;

        /** Nothing here encodes with the codec, so it is not kept. */
        public class_9332<T> method_57881(Codec<T> codec) {
            return this;
        }

        public class_9332<T> method_57882(class_9139<class_2540, T> packetCodec) {
            this.packetCodec = packetCodec;
            return this;
        }

        public class_9331<T> method_57880() {
            return new class_9331<>(packetCodec);
        }
    }
}
