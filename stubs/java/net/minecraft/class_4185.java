// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ButtonWidget, a label and what a press does.
package net.minecraft;

public class class_4185 {
    private final class_2561 message;
    private final class_4241 onPress;

    private class_4185(class_2561 message, class_4241 onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public class_2561 getMessage() {
        return message;
    }

    // Host side: the player clicks the button
    public void press() {
        onPress.onPress(this);
    }

    // PressAction
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    // Builder
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Position and size are dropped here; Minecraft's builder sets them on the button.
         */
        public class_7840 method_46434(int x, int y, int width, int height) {
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress);
        }
    }
}
