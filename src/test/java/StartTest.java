/*
 * Tests that the game canvas, once the Emulator has brought it to the main menu, wraps left and
 * right across six menu items and plays the pointer animation before the selection moves. The one
 * static canvas is shared by both tests, so each test first resets selectIndex to 0 rather than
 * relying on test order.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    static GameCanvas c;

    @BeforeClass
    public static void start() throws Exception {
        c = Emulator.menu();
    }

    @Test
    public void startReachesMenuAndLeftRightWrapThroughTheSixItems() throws Exception {
        // the loading screen loaded the menu's images and released the start-up logos
        assertNotNull(c.scrollImage);
        assertNotNull(c.stoneImage);
        assertNull(c.xinreliImage);

        // With six items, left from 0 wraps to 5, and two rights from 5 give 0 and then 1.
        c.selectIndex = 0;
        Emulator.left();
        assertEquals(5, c.selectIndex);
        Emulator.right();
        Emulator.right();
        assertEquals(1, c.selectIndex);
        // From 1, five rights step through 2 to 5 and then wrap to 0.
        for (int i = 0; i < 5; i++) {
            Emulator.right();
        }
        assertEquals(0, c.selectIndex);
    }

    @Test
    public void pointerAnimationRunsBeforeTheItemChanges() throws Exception {
        c.selectIndex = 0;
        c.keyPressed(Emulator.action(javax.microedition.lcdui.Canvas.RIGHT));
        Emulator.tick(1);
        // The press has set selectedSide to 2, but selectIndex stays 0 through the first four
        // ticks. It only becomes 1, with selectedSide back at 0, after three more ticks.
        assertEquals(2, c.selectedSide);
        Emulator.tick(3);
        assertEquals(0, c.selectIndex);
        Emulator.tick(3);
        assertEquals(1, c.selectIndex);
        assertEquals(0, c.selectedSide);
    }
}
