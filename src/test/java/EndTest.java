/*
 * End-of-game paths run against one emulated MIDlet, started once for the class and stopped at the
 * menu, so every tick is driven by hand. Before each test, any name form left open is cancelled,
 * and the canvas is forced back to an idle menu with stage 1 reached and no cheats. Games are
 * started and read through GameTest's helpers by pointing GameTest.c at this canvas. The name form
 * shows on the display's own thread, so form() and shown() poll and then sleep before a test looks
 * at it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ends of a game: stage clear, game over, the name form and its records, the last stage, the
 * secret code.
 */
public class EndTest {

    static GameCanvas c;

    @BeforeClass
    public static void start() throws Exception {
        c = Emulator.menu();
    }

    @Before
    public void menu() throws Exception {
        // a form left open by a test goes back to the canvas through its cancel command
        Object current = c.display.getCurrent();
        if (current instanceof NameForm) {
            NameForm form = (NameForm) current;
            form.commandAction(form.cancelCommand, form);
        }
        // The fields are set directly rather than through the loop, so a test that stopped
        // mid-game or mid-fade still leaves the next one on the menu.
        shown();
        c.paused = false;
        c.transitionMode = 0;
        c.selectedState = 3;
        c.canContinue = false;
        c.selectIndex = 0;
        c.maxStage = 1;
        c.secretModeOn = false;
    }

    static void readOpening() {
        // GameTest's helpers read their own static canvas field, so it is set first.
        GameTest.c = c;
        GameTest.newGame();
        GameTest.readOpening();
    }

    // Reads the segment the removal pass opened, as it does when a boss's remains go
    static void readLastSegment(int dialogLine, int segment) {
        c.dialogLine = dialogLine;
        c.dialogSegment = segment;
        c.inDialog = true;
        while (c.inDialog) {
            Emulator.press(Emulator.FIRE, 0);
        }
        assertTrue(c.finished);
    }

    // Waits until the display shows the canvas again and its notifications have run
    static void shown() throws Exception {
        // Polls for up to 2 seconds, then waits 200 ms more for the show notifications.
        for (int i = 0; i < 100 && !c.isShown(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }

    static NameForm form() throws Exception {
        for (int i = 0; i < 100 && !(c.display.getCurrent() instanceof NameForm); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        return (NameForm) c.display.getCurrent();
    }

    static void killBothHeroes() {
        c.playerOne.health = 0;
        c.playerTwo.health = 0;
        c.playerOneLives = 0;
        c.playerTwoLives = 0;
        c.activeLives = 0;
        // Ticks stop as soon as endGame leaves state 1, after at most 20.
        for (int i = 0; i < 20 && c.selectedState == 1; i++) {
            Emulator.tick(1);
        }
    }

    @Test
    public void clearingAStageOpensTheNextChapterAndSavesTheStageReached() {
        readOpening();
        readLastSegment(10, 2);
        // 201 ticks outlast the clear message, and the fade then opens chapter 20 for stage 2.
        Emulator.tick(201);
        Emulator.settle();
        assertEquals(20, c.selectedState);
        assertEquals(2, c.stage);
        GameTest.chapter();
        assertEquals(12, c.dialogLine);
        assertEquals(2, c.maxStage);
        // Reloading the settings after clearing the field shows that stage 2 was written to the
        // store.
        c.maxStage = 1;
        c.loadSettings();
        assertEquals(2, c.maxStage);
    }

    @Test
    public void losingBothHeroesEndsTheGameInTheNameForm() throws Exception {
        readOpening();
        // With only the active hero out of lives, the other takes over.
        c.activeSprite.health = 0;
        c.activeLives = 0;
        Emulator.tick(1);
        // the other hero takes over
        assertFalse(c.gameOver);
        assertEquals(1, c.selectedState);
        killBothHeroes();
        assertEquals(6, c.selectedState);
        assertTrue(c.busy);
        assertEquals(1, form().score);
        // a pause and resume keep the form
        Emulator.game.pauseApp();
        Emulator.game.startApp();
        Thread.sleep(500);
        assertTrue(c.display.getCurrent() instanceof NameForm);
    }

    @Test
    public void okSavesABlankNameAsPlayerIntoTheSortedRecords() throws Exception {
        readOpening();
        killBothHeroes();
        NameForm form = form();
        // A name of spaces is expected to be stored under the default name the loop below searches
        // for.
        form.nameField.setString("  ");
        // Zeroing the state first shows that state 11 called play again.
        c.gameLoop.soundManager.playState[0] = 0;
        form.commandAction(form.okCommand, form);
        shown();
        assertFalse(c.paused);
        // The form's OK first fades out. One tick then runs state 11, which starts a second fade
        // to the menu.
        Emulator.settle();
        Emulator.tick(1);
        Emulator.settle();
        assertEquals(3, c.selectedState);
        assertFalse(c.busy);
        // the music the form stopped plays again
        assertEquals(1, c.gameLoop.soundManager.playState[0]);
        // settings saved afterwards leave the records as they are
        c.saveSettings();
        c.loadScores();
        int i = 0;
        while (!"\u73a9\u5bb6".equals(c.scoreNames[i])) {
            i++;
        }
        assertEquals(1, c.scores[i]);
        for (int j = 1; j < c.scores.length; j++) {
            assertTrue(c.scores[j - 1] >= c.scores[j]);
        }
    }

    @Test
    public void cancelLeavesTheRecordsAsTheyWere() throws Exception {
        c.loadScores();
        // The scores are copied so the reloaded records can be compared with what was there
        // before.
        int[] before = (int[]) c.scores.clone();
        readOpening();
        killBothHeroes();
        NameForm form = form();
        form.nameField.setString("abc");
        form.commandAction(form.cancelCommand, form);
        assertEquals(11, c.pendingState);
        c.loadScores();
        assertArrayEquals(before, c.scores);
        for (int j = 0; j < c.scoreNames.length; j++) {
            assertFalse("abc".equals(c.scoreNames[j]));
        }
    }

    @Test
    public void sortScoresPutsTheHighestFirstAndKeepsTiesInOrder() {
        // Equal scores keep their input order: b before e, and a before c.
        int[] scores = {2, 5, 2, 0, 5, 1, 3};
        String[] names = {"a", "b", "c", "d", "e", "f", "g"};
        for (int i = 0; i < 7; i++) {
            c.scores[i] = scores[i];
            c.scoreNames[i] = names[i];
        }
        c.sortScores();
        assertArrayEquals(new int[] {5, 5, 3, 2, 2, 1, 0}, c.scores);
        assertArrayEquals(new String[] {"b", "e", "g", "a", "c", "f", "d"}, c.scoreNames);
    }

    @Test
    public void finishingTheLastStageEndsTheGameWithItsValue() throws Exception {
        // Right twice reaches level select, and five right presses from row 1 put the cursor on
        // stage 6.
        c.maxStage = 6;
        c.currentStage = 6;
        Emulator.right();
        Emulator.right();
        Emulator.press(Emulator.FIRE, 0);
        Emulator.settle();
        for (int i = 0; i < 5; i++) {
            Emulator.press(Emulator.action(Canvas.RIGHT), 0);
        }
        Emulator.press(Emulator.LEFT_SOFT, 6);
        Emulator.settle();
        GameTest.c = c;
        GameTest.chapter();
        assertEquals(6, c.stage);
        readLastSegment(68, 16);
        // Because this is stage 6, the clear leads to the explosion phase, and 31 more ticks bring
        // it to the name form.
        Emulator.tick(201);
        assertTrue(c.restarted);
        Emulator.tick(31);
        assertEquals(6, c.selectedState);
        assertEquals(6, form().score);
    }

    @Test
    public void theSecretCodeTurnsOnCheatsAndUnlocksVeteranMode() {
        c.secretModeSaved = false;
        // These are the standard MIDP key codes for 1, 3, 7, 9 and 0, so cheats switch on only
        // with the last digit.
        int[] code = {49, 51, 55, 57, 48};
        for (int i = 0; i < code.length; i++) {
            assertFalse(c.secretModeOn);
            Emulator.press(code[i], 0);
        }
        assertTrue(c.secretModeOn);
        assertTrue(c.secretTimer > 0);
        c.secretModeSaved = false;
        c.loadSettings();
        assertTrue(c.secretModeSaved);
        readOpening();
        // With cheats on, a new game gives the hero 99 lives and 99 grenades.
        assertEquals(99, c.activeLives);
        assertEquals(99, c.activeGrenades);
    }
}
