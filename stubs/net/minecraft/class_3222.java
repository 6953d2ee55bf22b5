// Stand-in for the game's ServerPlayerEntity (not served here): a main hand and an open screen handler.
// Members the mod calls keep the game's runtime names; the others serve the console host.
package net.minecraft;

public class class_3222 {
    public final class_1703 field_7512 = new class_1703();
    private class_1799 mainHand;

    public class_3222(class_1799 mainHand) {
        this.mainHand = mainHand;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public void setMainHand(class_1799 stack) {
        this.mainHand = stack;
    }
}
