/*
 * Choosing the last menu item, reached by one left press from item 0, fades to state 888, stops
 * the loop after its wait and clears the MIDlet's canvas.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitShowsTheEndScreenThenDestroysTheMidlet() throws Exception {
        GameCanvas c = Emulator.menu();
        Emulator.left();
        assertEquals(5, c.selectIndex);
        Emulator.press(Emulator.FIRE, 0);
        Emulator.settle();
        assertEquals(888, c.selectedState);
        Emulator.tick(25);
        assertFalse(c.gameLoop.running);
        assertNull(Emulator.game.gameCanvas);
    }
}
