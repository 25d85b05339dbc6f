/*
 * Menu screens are tested on one emulated MIDlet, started once for the class, with its loop
 * stopped at the menu. Before each test the right soft key and a settled fade bring the canvas
 * back to the menu if it is elsewhere. open() moves right until the item is selected, presses fire
 * and waits out the fade. Music and the stored settings persist across tests, so some tests set
 * them to known values before checking.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu's own screens, opened from the menu with the keys.
 */
public class ScreensTest {

    static GameCanvas c;

    @BeforeClass
    public static void start() throws Exception {
        c = Emulator.menu();
    }

    @Before
    public void backToMenu() {
        if (c.selectedState != 3) {
            // The right soft key leaves every sub-menu and also a running game.
            Emulator.press(Emulator.RIGHT_SOFT, 6);
            Emulator.settle();
        }
        assertEquals(3, c.selectedState);
    }

    // Moves to the item with the right key and opens it with fire
    static void open(int item) {
        // Each right() press gives 6 extra ticks, so the pointer animation ends and the item
        // changes before the next press.
        for (int i = 0; i < 6 && c.selectIndex != item; i++) {
            Emulator.right();
        }
        assertEquals(item, c.selectIndex);
        Emulator.press(Emulator.FIRE, 0);
        Emulator.settle();
    }

    @Test
    public void soundSettingsTurnMusicOffAndOn() {
        MusicPlayer.setMusicEnabled(true);
        open(1);
        assertEquals(10, c.selectedState);
        assertEquals(0, c.cursorRow);
        Emulator.press(Emulator.action(Canvas.DOWN), 0);
        assertEquals(1, c.cursorRow);
        // the left soft key's press animation runs, then the choice is applied
        Emulator.press(Emulator.LEFT_SOFT, 6);
        assertFalse(MusicPlayer.isMusicEnabled());
        Emulator.settle();
        assertEquals(3, c.selectedState);

        open(1);
        assertEquals(1, c.cursorRow);
        Emulator.press(Emulator.action(Canvas.UP), 0);
        Emulator.press(Emulator.FIRE, 6);
        assertTrue(MusicPlayer.isMusicEnabled());
    }

    @Test
    public void veteranModeTogglesOnlyWhenUnlockedAndOutOfAGame() {
        c.secretModeSaved = false;
        c.veteranMode = false;
        open(1);
        // 42 is the key code for the star key. It does nothing until veteran mode is unlocked, and
        // nothing while a game can be continued.
        Emulator.press(42, 0);
        assertFalse(c.veteranMode);
        c.secretModeSaved = true;
        Emulator.press(42, 0);
        assertTrue(c.veteranMode);
        c.canContinue = true;
        Emulator.press(42, 0);
        assertTrue(c.veteranMode);
        c.canContinue = false;
        Emulator.press(42, 0);
        assertFalse(c.veteranMode);
        c.secretModeSaved = false;
    }

    @Test
    public void helpPagesTurnAndStopAtTheFirstAndLast() {
        open(3);
        assertEquals(8, c.selectedState);
        assertEquals(0, c.currentPage);
        // The last page index is the line count divided by lines per page.
        int last = c.linesMax / c.itemsPerPage;
        assertTrue(last > 0);
        assertTrue(c.lines[0].startsWith("$rr"));
        Emulator.press(Emulator.action(Canvas.UP), 0);
        assertEquals(0, c.currentPage);
        for (int i = 0; i < last + 3; i++) {
            Emulator.press(Emulator.action(Canvas.DOWN), 0);
        }
        c.repaint();
        c.serviceRepaints();
        // drawing the page clamps it to the last one
        assertEquals(last, c.currentPage);
        Emulator.press(Emulator.action(Canvas.UP), 0);
        assertEquals(last - 1, c.currentPage);
    }

    @Test
    public void treasurePagesShowTheCreditText() {
        open(4);
        assertEquals(9, c.selectedState);
        assertEquals(0, c.currentPage);
        assertTrue(c.linesMax > c.itemsPerPage);
        assertTrue(c.creditText.startsWith(c.lines[0]));
        Emulator.press(Emulator.action(Canvas.DOWN), 0);
        assertEquals(1, c.currentPage);
    }

    @Test
    public void pauseShowsTheOverlayUntilAKey() throws Exception {
        c.hideNotify();
        assertTrue(c.paused);
        // While paused, a tick only clears the overlay, so the menu pointer never starts to move.
        Emulator.right();
        // the key only clears the overlay
        assertFalse(c.paused);
        assertEquals(0, c.selectedSide);
        Emulator.game.pauseApp();
        assertTrue(c.paused);
        Emulator.game.startApp();
        // the display shows the canvas again on its own thread
        Thread.sleep(500);
        Emulator.press(Emulator.FIRE, 0);
        assertFalse(c.paused);
        assertEquals(3, c.selectedState);
    }

    @Test
    public void settingsComeBackFromTheStore() {
        c.maxStage = 4;
        c.secretModeSaved = true;
        c.veteranMode = true;
        c.saveSettings();
        c.maxStage = 1;
        c.secretModeSaved = false;
        c.loadSettings();
        assertEquals(4, c.maxStage);
        assertTrue(c.secretModeSaved);
        // loadSettings does not bring back veteranMode, which stays off here.
        assertFalse(c.veteranMode);
        c.maxStage = 1;
        c.secretModeSaved = false;
        c.saveSettings();
    }

    @Test
    public void musicPlaysOnlyWhenEnabled() {
        MusicPlayer player = c.gameLoop.soundManager;
        MusicPlayer.setMusicEnabled(false);
        // play sets the first play state to 1 only while music is enabled.
        player.playState[0] = 0;
        player.play();
        assertEquals(0, player.playState[0]);
        MusicPlayer.setMusicEnabled(true);
        player.play();
        assertEquals(1, player.playState[0]);
    }
}
