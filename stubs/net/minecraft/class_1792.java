// Stand-in for the game's Item (not served here): an item with its display name.
package net.minecraft;

public class class_1792 {
    private final String name;

    public class_1792(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
