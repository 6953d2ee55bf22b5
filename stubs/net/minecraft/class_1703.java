// Stand-in for the game's ScreenHandler (not served here). Sending content updates has nothing to do here:
// the console host copies the held stack to the client whenever it draws a tooltip.
package net.minecraft;

public class class_1703 {
    public void method_7623() {
    }
}
