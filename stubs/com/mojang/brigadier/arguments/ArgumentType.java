// Stand-in for Brigadier (not served here): how far an argument reads into the command line.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** End of the argument that starts at {@code start}; {@code start} when there is none. */
    int end(String input, int start);
}
