// Stand-in for the game's Style (not served here): a text's colour and italic flag, null where unset.
package net.minecraft;

public record class_2583(class_124 color, Boolean italic) {
    public static final class_2583 field_24360 = new class_2583(null, null);

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, italic);
    }
}
