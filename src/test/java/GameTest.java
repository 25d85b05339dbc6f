/*
 * Play runs against one emulated MIDlet, started once for the class and stopped at the menu, and
 * each test ticks GameLoop by hand after resetting the menu fields. The static helpers newGame,
 * chapter and readOpening take a fresh game from the menu to a playable frame, and EndTest reuses
 * them by setting c. Most checks press keys and count ticks to match the loop's timings. The last
 * three tests instead call canvas methods directly on prepared data.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Playing: a new game and level select through the chapter screen, the hero's moves, the dialogs,
 * leaving for the menu and continuing.
 */
public class GameTest {

    static GameCanvas c;

    @BeforeClass
    public static void start() throws Exception {
        c = Emulator.menu();
    }

    @Before
    public void menu() {
        // With item 0 selected and nothing to continue, fire on the menu always starts a new game
        // at stage 1.
        c.selectedState = 3;
        c.canContinue = false;
        c.maxStage = 1;
        c.selectIndex = 0;
    }

    // Runs the chapter screen: the images load, a key is pressed, the title runs, the stage starts
    static void chapter() {
        assertEquals(20, c.selectedState);
        // Waits for the title to rest at -16, then gives the images 90 ticks to load one per tick.
        // The 70 ticks after the key cover the title's 63.
        for (int i = 0; i < 200 && c.animFrame != -16; i++) {
            Emulator.tick(1);
        }
        Emulator.tick(90);
        assertEquals(83, c.loadTick);
        assertEquals(20, c.selectedState);
        Emulator.press(Emulator.FIRE, 70);
        assertEquals(1, c.selectedState);
    }

    static void newGame() {
        Emulator.press(Emulator.FIRE, 0);
        Emulator.settle();
        chapter();
    }

    // Reads the opening dialog and lets the heroes walk in
    static void readOpening() {
        while (c.inDialog) {
            Emulator.press(Emulator.FIRE, 0);
        }
        // 12 ticks let the hero finish its entrance from below.
        Emulator.tick(12);
    }

    static int count(int speed) {
        // Counts the sprites whose type equals the argument.
        int n = 0;
        for (int i = 0; i < c.sprites.size(); i++) {
            if (((GameConfig) c.sprites.elementAt(i)).type == speed) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void newGameStartsStageOneWithBothHeroesOnItsOpeningDialog() {
        newGame();
        assertEquals(1, c.stage);
        assertEquals(170, c.playerOne.type);
        assertEquals(182, c.playerTwo.type);
        assertTrue(c.sprites.contains(c.playerOne) && c.sprites.contains(c.playerTwo));
        assertTrue(c.inDialog);
        assertEquals(0, c.dialogLine);
        assertEquals(c.dialogLines[0], c.lines[0]);
    }

    @Test
    public void dialogTurnsLineByLineAndEndsWithItsSegment() {
        newGame();
        for (int line = 1; line <= 6; line++) {
            Emulator.press(Emulator.FIRE, 0);
            assertTrue(c.inDialog);
            assertEquals(line, c.dialogLine);
            assertTrue(c.dialogLines[line].startsWith(c.lines[0]));
        }
        Emulator.press(Emulator.FIRE, 0);
        assertFalse(c.inDialog);
        assertEquals(7, c.dialogLine);
        assertEquals(1, c.dialogSegment);
        // Five ticks shrink the distance by 10, so this stage scrolls 2 pixels a tick.
        int height = c.distanceLeft;
        Emulator.tick(5);
        assertEquals(height - 10, c.distanceLeft);
    }

    @Test
    public void heldKeysMoveTheHeroWithinTheStage() {
        newGame();
        readOpening();
        GameConfig hero = c.activeSprite;
        int x = hero.x;
        c.keyPressed(Emulator.action(Canvas.LEFT));
        Emulator.tick(3);
        // Three ticks at 4 pixels each; held another 60 ticks, the hero must stop at the stage's
        // left limit.
        assertEquals(x - 12, hero.x);
        Emulator.tick(60);
        c.keyReleased(Emulator.action(Canvas.LEFT));
        assertTrue(hero.x >= c.minXDefault && hero.x < x - 12);
        int y = hero.y;
        c.keyPressed(Emulator.action(Canvas.UP));
        Emulator.tick(80);
        c.keyReleased(Emulator.action(Canvas.UP));
        assertTrue(hero.y >= c.minYLimit && hero.y < y);
    }

    @Test
    public void theHeroFiresOnItsOwnAndThrowsAGrenadeOnFire() {
        newGame();
        readOpening();
        for (int i = c.sprites.size() - 1; i >= 0; i--) {
            // Existing shots of type 112 are removed, so a new one within two ticks shows the
            // automatic fire.
            if (((GameConfig) c.sprites.elementAt(i)).type == 112) {
                c.sprites.removeElementAt(i);
            }
        }
        Emulator.tick(2);
        assertTrue(count(112) > 0);
        int grenades = c.activeGrenades;
        Emulator.press(Emulator.FIRE, 30);
        assertEquals(grenades - 1, c.activeGrenades);
        // a tap released before the next tick throws one too
        c.keyPressed(Emulator.FIRE);
        c.keyReleased(Emulator.FIRE);
        Emulator.tick(30);
        assertEquals(grenades - 2, c.activeGrenades);
    }

    @Test
    public void sevenSwitchesTheHero() {
        newGame();
        readOpening();
        GameConfig before = c.activeSprite;
        // 55 is the key code for 7.
        Emulator.press(55, 0);
        assertNotSame(before, c.activeSprite);
        assertTrue(c.activeSprite == c.playerOne || c.activeSprite == c.playerTwo);
    }

    @Test
    public void rightSoftKeyLeavesTheGameAndContinueReturnsToIt() {
        newGame();
        readOpening();
        // The distance is recorded after 20 ticks of scrolling; getting the same value back shows
        // the left game was kept.
        Emulator.tick(20);
        int height = c.distanceLeft;
        GameConfig hero = c.activeSprite;
        Emulator.press(Emulator.RIGHT_SOFT, 0);
        Emulator.settle();
        assertEquals(3, c.selectedState);
        assertTrue(c.canContinue);
        assertEquals(0, c.selectIndex);
        Emulator.press(Emulator.FIRE, 0);
        Emulator.settle();
        assertEquals(1, c.selectedState);
        assertFalse(c.canContinue);
        assertSame(hero, c.activeSprite);
        assertEquals(height, c.distanceLeft);
    }

    @Test
    public void levelSelectStartsAStageReachedAndNoneAbove() {
        c.maxStage = 3;
        Emulator.right();
        Emulator.right();
        Emulator.press(Emulator.FIRE, 0);
        Emulator.settle();
        assertEquals(7, c.selectedState);
        assertEquals(1, c.cursorRow);
        for (int i = 0; i < 5; i++) {
            Emulator.press(Emulator.action(Canvas.RIGHT), 0);
        }
        assertEquals(3, c.cursorRow);
        Emulator.press(Emulator.LEFT_SOFT, 6);
        Emulator.settle();
        chapter();
        assertEquals(3, c.stage);
        assertEquals(22, c.dialogLine);
        assertEquals(3, c.maxStage);
    }

    @Test
    public void pickupsRaiseTheirCounterUpToNinetyNine() {
        newGame();
        readOpening();
        GameConfig hero = c.activeSprite;
        c.activeLives = 98;
        for (int i = 0; i < 2; i++) {
            // A type 122 pickup placed on the hero is taken on the next tick, and the second one
            // leaves lives capped at 99.
            GameConfig life = new GameConfig(3, 122, hero.x, hero.y, 0, 0, hero.hitbox, 1, 12, 12);
            c.sprites.addElement(life);
            Emulator.tick(1);
            assertEquals(0, life.health);
            assertEquals(99, c.activeLives);
        }
    }

    @Test
    public void sevenIsRefusedWhenTheOtherHeroIsOut() {
        newGame();
        readOpening();
        GameConfig hero = c.activeSprite;
        GameConfig other = hero == c.playerOne ? c.playerTwo : c.playerOne;
        // With the other hero and both life counts at zero, 7 must keep the current hero.
        other.health = 0;
        c.playerOneLives = 0;
        c.playerTwoLives = 0;
        Emulator.press(55, 0);
        assertSame(hero, c.activeSprite);
    }

    @Test
    public void readMapLoadsTheStageRecords() {
        c.stage = 2;
        c.readMap();
        assertEquals(2, c.stage);
        assertEquals(c.mapHeight - c.screenHeight, c.distanceLeft);
        assertEquals(c.entryCount, c.levelData.length);
        assertEquals(c.entryCount - 1, c.spawnIndex);
        assertEquals(c.entryCount, c.lastSpawnIndex);
        boolean hero = false;
        boolean boss = false;
        for (int i = 0; i < c.entryCount; i++) {
            hero |= c.levelData[i][0] == 170;
            boss |= c.levelData[i][0] == 174;
        }
        assertTrue(hero && boss);
    }

    @Test
    public void wouldCollideTestsTheBoxesAfterTheStepAndUndoesIt() {
        c.sprites = new java.util.Vector();
        int[] box = {0, 0, 10, 10};
        GameConfig mover = new GameConfig(2, 171, 50, 50, 5, 0, box, 10, 24, 24);
        GameConfig wall = new GameConfig(2, 171, 67, 50, 0, 0, box, 10, 24, 24);
        c.sprites.addElement(mover);
        c.sprites.addElement(wall);
        // after the step the right edge is 65, and 2 pixels of slack reach 67
        assertTrue(c.wouldCollide(mover, 0));
        assertEquals(50, mover.x);
        // At 68 the two pixels of slack no longer reach the wall, and a wall with no health is
        // ignored.
        wall.x = 68;
        assertFalse(c.wouldCollide(mover, 0));
        wall.x = 67;
        wall.health = 0;
        assertFalse(c.wouldCollide(mover, 0));
    }
}
