import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Game in MicroEmulator without a window, as the host does, and drives it
 * through key events and the game loop's own ticks.
 */
public class Emulator {

    static Game game;
    static GameCanvas canvas;

    static Game start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "176", "208", "Game"});
        game = (Game) MIDletBridge.getCurrentMIDlet();
        canvas = game.gameCanvas;
        return game;
    }

    // Starts the MIDlet, lets its loop run to the menu, then stops the loop so that a test ticks it
    static GameCanvas menu() throws Exception {
        start();
        long end = System.currentTimeMillis() + 30000;
        while (canvas.selectedState != 3 || canvas.transitionMode != 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the menu was not reached");
            }
            Thread.sleep(20);
        }
        canvas.gameLoop.running = false;
        canvas.gameLoop.join();
        return canvas;
    }

    static void tick(int count) {
        for (int i = 0; i < count; i++) {
            canvas.gameLoop.tick();
        }
    }

    // Presses and releases a key between two ticks of the loop, then lets it run the given ticks
    static void press(int keyCode, int ticks) {
        canvas.keyPressed(keyCode);
        tick(1);
        canvas.keyReleased(keyCode);
        tick(ticks);
    }

    static int action(int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int FIRE = -5;

    // Runs the screen change until the fade is over
    static void settle() {
        for (int i = 0; i < 100 && canvas.transitionMode != 0; i++) {
            tick(1);
        }
    }

    static void left() {
        press(action(Canvas.LEFT), 6);
    }

    static void right() {
        press(action(Canvas.RIGHT), 6);
    }
}
