// Stand-in for the game's Formatting (not served here): the two colours the mod uses.
package net.minecraft;

public enum class_124 {
    /** Gray. */
    field_1080,
    /** White. */
    field_1068
}
