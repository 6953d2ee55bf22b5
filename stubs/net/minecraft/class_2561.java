// Stand-in for the game's Text (not served here): a string with a style and appended parts.
// Members the mod calls keep the game's runtime names; the others serve the console host.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2561 {
    private final String string;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String string) {
        this.string = string;
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    public class_2561 method_27692(class_124 formatting) {
        style = new class_2583(formatting, style.italic());
        return this;
    }

    public class_2561 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_2561 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_2583 getStyle() {
        return style;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(string);
        siblings.forEach(sibling -> sb.append(sibling.getString()));
        return sb.toString();
    }
}
