package fr.torrovio.customitemdata;

import com.mojang.serialization.Codec;

import fr.torrovio.customitemdata.api.CustomDataType;

/** A custom type for the tests: one of a few element names, shown in capitals. */
class TestElement implements CustomDataType<String> {
    @Override
    public String getId() {
        return "element";
    }

    @Override
    public Codec<String> getCodec() {
        return Codec.STRING;
    }

    @Override
    public String encode(String value) {
        return value;
    }

    @Override
    public String decode(String raw) {
        if (!raw.matches("fire|water|earth")) throw new IllegalArgumentException(raw);
        return raw;
    }

    @Override
    public String display(String raw) {
        return decode(raw).toUpperCase();
    }
}
