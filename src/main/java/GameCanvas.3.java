import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {

	int screenWidth = getWidth();
	int screenHeight = getHeight();

	int scoreCache = 1;

	int originalLives = 0;
	int comboItemType = 109;
	int monsterTotalHp = 6;

	int xDimension = 60;

	int delay174 = 100;

	int delay176 = 150;

	int delay175 = 120;

	int levelHeight;
    int phaseTwo;
    int cullIndex;
    int lastSpawnIndex;
    /**
     * Each row is read as type, x, level y and a fourth column used both in the spawn test and as
     * a constructor argument.
     */
    int[][] levelData;

    int stage = 1;

    int offsetX = 0;
    int offsetY = 0;

    GameConfig playerOne = null;
    int mainActive = 0;
    int extraLivesOne = 0;
    int firstItemTarget = 9;

    GameConfig playerTwo = null;
    int auxActive = 0;
    int auxFrame = 0;
    int auxCooldown = 9;

    GameConfig activeSprite = null;
    int activeFrame = 0;
    int activeCooldown = 0;

    Image arrowImage2;

    Image digitSheet;

    Vector sprites;

    protected boolean extendedSpawns = false;

    // Walks the level data backwards and creates the objects that scroll into view,
    // then skips the entries that have scrolled past.
    public void spawnVisibleObjects() {
        // Rows are visited from the highest index down. phaseTwo >= 0 is tested first so
        // levelData[-1] is never read. A row qualifies once its third plus fourth columns exceed
        // levelHeight - 20. For example, with levelHeight 200, a row with 170 and 15 gives 185 >
        // 180.
        while (phaseTwo >= 0 && levelData[phaseTwo][2] + levelData[phaseTwo][3] > levelHeight - 20) {
            int[] frames171 = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14};
            int[] frames172 = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
            int[] frames180 = {1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
            int[] framesPlayerOne = {1, 0, 1, 2, 4, 3, 4, 5, 8, 6, 8, 7, 11, 9, 11, 10, 13, 14, 14, 12, 15, 15, 16, 16};
            int[] framesPlayerTwo = {1, 0, 1, 2, 3, 4, 5, 4, 6, 6, 7, 7};
            // Only rows below the last spawned index are spawned. A row is created at most once
            // even if phaseTwo is moved back up.
            if (lastSpawnIndex > phaseTwo) {
                if (levelData[phaseTwo][0] == 170) {
                    // Stage 3 swaps in shorter frame sequences for both players.
                    if (stage == 3) {
                        framesPlayerOne = new int[]{0, 1, 1, 2, 2, 3, 3, 4, 4};
                        framesPlayerTwo = new int[]{0, 1, 3, 3, 2, 3, 1, 4, 4};
                    }
                    playerOne = new GameConfig(1, 170, levelData[phaseTwo][1], screenHeight, 0, 0,
                            spriteFrames[spriteFrames.length - 1], 10, offsetX, offsetY, framesPlayerOne);
                    playerTwo = new GameConfig(1, 182, levelData[phaseTwo][1], screenHeight, 0, 0,
                            spriteFrames[spriteFrames.length - 1], 10, offsetX, offsetY, framesPlayerTwo);
                    playerOne.x = levelData[phaseTwo][1];
                    playerOne.y = screenHeight;
                    // The second player is placed 24 pixels toward the middle of the screen. For
                    // example, with screenWidth 176 the threshold is 78, so x 100 puts playerTwo
                    // at 76 and x 40 puts it at 64.
                    if (playerOne.x > (screenWidth >> 1) - 10) {
                        playerTwo.x = levelData[phaseTwo][1] - 24;
                    } else {
                        playerTwo.x = levelData[phaseTwo][1] + 24;
                    }
                    // playerTwo starts 5 pixels lower than playerOne.
                    playerTwo.y = screenHeight + 5;
                    // playerTwo is preferred as the active sprite. If neither has health above 0,
                    // activeSprite and the counters keep their previous values.
                    if (playerTwo.health > 0) {
                        activeSprite = playerTwo;
                        auxActive = 1;
                        activeFrame = auxFrame;
                        activeCooldown = auxCooldown;
                    } else if (playerOne.health > 0) {
                        activeSprite = playerOne;
                        mainActive = 1;
                        activeFrame = extraLivesOne;
                        activeCooldown = firstItemTarget;
                    }
                    // Both players are appended, while every other spawn is inserted at index 0.
                    // Within this method the players therefore stay after all objects created
                    // afterwards.
                    sprites.addElement(playerTwo);
                    sprites.addElement(playerOne);
                } else if (levelData[phaseTwo][0] != 171 && (!extendedSpawns || levelData[phaseTwo][0] != 184)) {
                    if (levelData[phaseTwo][0] != 172 && (!extendedSpawns || levelData[phaseTwo][0] != 185)) {
                        if (levelData[phaseTwo][0] != 173 && (!extendedSpawns || levelData[phaseTwo][0] != 190)) {
                            if (levelData[phaseTwo][0] != 174 && (!extendedSpawns || levelData[phaseTwo][0] != 191)) {
                                if (levelData[phaseTwo][0] != 175 && (!extendedSpawns || levelData[phaseTwo][0] != 192)) {
                                    if (levelData[phaseTwo][0] != 176 && (!extendedSpawns || levelData[phaseTwo][0] != 193)) {
                                        if (levelData[phaseTwo][0] != 177 && (!extendedSpawns || levelData[phaseTwo][0] != 187)) {
                                            if (levelData[phaseTwo][0] != 178 && (!extendedSpawns || levelData[phaseTwo][0] != 188)) {
                                                if (levelData[phaseTwo][0] != 179 && (!extendedSpawns || levelData[phaseTwo][0] != 189)) {
                                                    if (levelData[phaseTwo][0] == 180) {
                                                        // Spawned rows get a screen-relative y of the third
                                                        // column minus levelHeight: 150 with levelHeight 120
                                                        // gives 30. Type 180 also replaces activeSprite but
                                                        // leaves activeFrame, activeCooldown and the active
                                                        // flags unchanged.
                                                        activeSprite = new GameConfig(1, 180, levelData[phaseTwo][1],
                                                                levelData[phaseTwo][2] - levelHeight, 0, 0,
                                                                spriteFrames[spriteFrames.length - 1], 10, 31, 27, frames180);
                                                        sprites.insertElementAt(activeSprite, 0);
                                                    } else if (levelData[phaseTwo][0] != 181 && (!extendedSpawns || levelData[phaseTwo][0] != 186)) {
                                                        if (levelData[phaseTwo][0] == 97) {
                                                            int[] frames = {0};
                                                            sprites.insertElementAt(new GameConfig(2, 97, levelData[phaseTwo][1],
                                                                    levelData[phaseTwo][2] - levelHeight, 0, 0,
                                                                    spriteFrames[49], 18, 33, 29, frames), 0);
                                                        } else if (levelData[phaseTwo][0] < 184 || levelData[phaseTwo][0] > 193) {
                                                            // The combo item spawns three objects at the same
                                                            // spot: 105, 104 and then comboItemType. Each one
                                                            // goes to index 0, so comboItemType ends up first.
                                                            if (levelData[phaseTwo][0] == comboItemType) {
                                                                sprites.insertElementAt(new GameConfig(7, 105, levelData[phaseTwo][1],
                                                                        levelData[phaseTwo][2] - levelHeight, 0, 0,
                                                                        spriteFrames[19], 999, 0, 0), 0);
                                                                sprites.insertElementAt(new GameConfig(7, 104, levelData[phaseTwo][1],
                                                                        levelData[phaseTwo][2] - levelHeight, 0, 0,
                                                                        spriteFrames[20], 999, 0, 0), 0);
                                                                sprites.insertElementAt(new GameConfig(7, comboItemType,
                                                                        levelData[phaseTwo][1], levelData[phaseTwo][2] - levelHeight,
                                                                        0, 0, spriteFrames[comboItemType - 85], 999, 0, 0), 0);
                                                            } else if (levelData[phaseTwo][0] == 139) {
                                                                // Sprite images are indexed by type minus 85, so 139
                                                                // uses spriteFrames[54]. Codes reaching this branch
                                                                // must be at least 85 and within the array.
                                                                sprites.insertElementAt(new GameConfig(7, levelData[phaseTwo][0],
                                                                        levelData[phaseTwo][1], levelData[phaseTwo][2] - levelHeight,
                                                                        0, 0, spriteFrames[levelData[phaseTwo][0] - 85],
                                                                        monsterTotalHp, 15, levelData[phaseTwo][3]), 0);
                                                            } else if (levelData[phaseTwo][0] == 122) {
                                                                sprites.insertElementAt(new GameConfig(3, levelData[phaseTwo][0],
                                                                        levelData[phaseTwo][1], levelData[phaseTwo][2] - levelHeight,
                                                                        0, 0, spriteFrames[levelData[phaseTwo][0] - 85], 1, 12,
                                                                        levelData[phaseTwo][3]), 0);
                                                            } else if (levelData[phaseTwo][0] != 140 && levelData[phaseTwo][0] != 141) {
                                                                sprites.insertElementAt(new GameConfig(7, levelData[phaseTwo][0],
                                                                        levelData[phaseTwo][1], levelData[phaseTwo][2] - levelHeight,
                                                                        0, 0, spriteFrames[levelData[phaseTwo][0] - 85], 10, 0,
                                                                        levelData[phaseTwo][3]), 0);
                                                            } else {
                                                                sprites.insertElementAt(new GameConfig(6, levelData[phaseTwo][0],
                                                                        levelData[phaseTwo][1], levelData[phaseTwo][2] - levelHeight,
                                                                        0, 0, spriteFrames[levelData[phaseTwo][0] - 85], 10, 0,
                                                                        levelData[phaseTwo][3]), 0);
                                                            }
                                                        }
                                                    } else {
                                                        int[] frames = {0};
                                                        sprites.insertElementAt(new GameConfig(2, 181, levelData[phaseTwo][1],
                                                                levelData[phaseTwo][2] - levelHeight, 0, 0,
                                                                spriteFrames[49], 14, 33, 29, frames), 0);
                                                    }
                                                } else {
                                                    int[] frames = {0, 1, 2, 2, 3};
                                                    // The fifth and sixth arguments scale with
                                                    // scoreCache, so they double when it goes from 1 to
                                                    // 2.
                                                    sprites.insertElementAt(new GameConfig(2, 179, levelData[phaseTwo][1],
                                                            levelData[phaseTwo][2] - levelHeight, 2 * scoreCache,
                                                            2 * scoreCache, spriteFrames[18], 4, 35, 36, frames), 0);
                                                }
                                            } else {
                                                int[] frames = {0, 1, 2, 2, 3};
                                                sprites.insertElementAt(new GameConfig(2, 178, levelData[phaseTwo][1],
                                                        levelData[phaseTwo][2] - levelHeight, 2 * scoreCache,
                                                        2 * scoreCache, spriteFrames[18], 4, 34, 31, frames), 0);
                                            }
                                        } else {
                                            int[] frames = {0, 1};
                                            sprites.insertElementAt(new GameConfig(2, 177, levelData[phaseTwo][1],
                                                    levelData[phaseTwo][2] - levelHeight, 2 * scoreCache, 2 * scoreCache,
                                                    spriteFrames[18], 5, 27, 30, frames), 0);
                                        }
                                    } else {
                                        int[] frames = {0, 1, 2, 3, 4, 4, 5, 5, 6, 7, 7, 8, 9};
                                        sprites.insertElementAt(new GameConfig(2, 176, levelData[phaseTwo][1],
                                                levelData[phaseTwo][2] - levelHeight, 3 * scoreCache, 3 * scoreCache,
                                                spriteFrames[51], delay176, offsetX, offsetY, frames), 0);
                                    }
                                } else {
                                    int[] frames = {0, 1, 0, 2, 3, 3, 4, 4, 5, 6};
                                    sprites.insertElementAt(new GameConfig(2, 175, levelData[phaseTwo][1],
                                            levelData[phaseTwo][2] - levelHeight, 3 * scoreCache, 3 * scoreCache,
                                            spriteFrames[51], delay175, offsetX, offsetY, frames), 0);
                                }
                            } else {
                                int[] frames = {0, 1, 0, 2, 3, 3, 3, 4, 5, 6, 6, 6, 7, 8, 9, 10};
                                sprites.insertElementAt(new GameConfig(2, 174, levelData[phaseTwo][1],
                                        levelData[phaseTwo][2] - levelHeight, 3 * scoreCache, 3 * scoreCache,
                                        spriteFrames[51], delay174, offsetX, offsetY, frames), 0);
                            }
                        } else {
                            int[] frames = {1, 0, 2, 0, 3, 4, 5};
                            sprites.insertElementAt(new GameConfig(2, 173, levelData[phaseTwo][1],
                                    levelData[phaseTwo][2] - levelHeight, 0, 3 * scoreCache, spriteFrames[51],
                                    xDimension, offsetX, offsetY, frames), 0);
                        }
                    } else {
                        sprites.insertElementAt(new GameConfig(2, 172, levelData[phaseTwo][1],
                                levelData[phaseTwo][2] - levelHeight, 1 * scoreCache, 1 * scoreCache,
                                spriteFrames[51], 1, offsetX, offsetY, frames172), 0);
                    }
                } else if (stage == 4 && levelHeight < 100) {
                    // Only in stage 4 while levelHeight is below 100, type 171 gets 999 in place
                    // of 1.
                    sprites.insertElementAt(new GameConfig(2, 171, levelData[phaseTwo][1],
                            levelData[phaseTwo][2] - levelHeight, 1 * scoreCache, 1 * scoreCache,
                            spriteFrames[51], 999, offsetX, offsetY, frames171), 0);
                } else {
                    sprites.insertElementAt(new GameConfig(2, 171, levelData[phaseTwo][1],
                            levelData[phaseTwo][2] - levelHeight, 1 * scoreCache, 1 * scoreCache,
                            spriteFrames[51], 1, offsetX, offsetY, frames171), 0);
                }
                // The type is overwritten with 0 and lastSpawnIndex lowered to this row. Later
                // passes skip it through the lastSpawnIndex test, not through the 0. A row left at
                // 0 that reached the generic branch would index spriteFrames at -85.
                levelData[phaseTwo][0] = 0;
                lastSpawnIndex = phaseTwo;
            }
            phaseTwo--;
        }
        // cullIndex is never moved below phaseTwo, so rows not yet spawned are not skipped. The
        // cullIndex >= 0 test must come first because phaseTwo can be -1 here.
        while (cullIndex >= 0 && cullIndex >= phaseTwo && levelData[cullIndex][2] > levelHeight + screenHeight) {
            cullIndex--;
        }
    }
}
