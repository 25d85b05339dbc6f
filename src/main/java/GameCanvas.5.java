import com.nokia.mid.ui.FullCanvas;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {

    /**
     * The screen size is read once, when the canvas is constructed.
     */
    int screenWidth = getWidth();
    int screenHeight = getHeight();
    int pendingCount = 0;
    int menuTop = 109;
    int moveStep = 5;
    int edgeMargin = 2;
    /**
     * Stage 4 confines the active sprite's endX to 56..110. Other stages allow -15..170.
     */
    int leftBound = 56;
    int maxXLimit = 110;
    int minXDefault = -15;
    int maxXDefault = 170;
    /**
     * spriteSheet is kept within 0..188 unless allowBelowBottom is set.
     */
    int minYLimit = 0;
    int bottomLimit = 188;
    int baseSpeed = 2;
    /**
     * This is the maximum number of entries wouldCollide checks on each side of the probed sprite.
     */
    int scanRange = 100;
    int levelHeight;
    int stage = 1;
    GameConfig playerOne = null;
    int mainActive = 0;
    int extraLivesOne = 0;
    GameConfig playerTwo = null;
    int auxActive = 0;
    int auxFrame = 0;
    GameConfig activeSprite = null;
    int activeCount = 0;
    int activeFlag = 0;
    int activeFrame = 0;
    int activeCooldown = 0;
    /**
     * barWidth2 starts at -1 and is reset to 0 each time a stored life is used.
     */
    int barWidth2 = -1;
    int damageWidth = 0;
    int damageFlash = 0;
    int lockFlag = 0;
    Image overlayImage;
    Image spriteSheet;
    Image arrowImage2;
    Image fontImage;
    Image cursorImage2;
    Vector sprites;
    public byte[][] animationFrames = new byte[2][];
    int colorTick = 0;
    int animTick = 0;
    int animLimit = 0;
    int holdTimer = 0;
    int pauseTimer = 0;
    int loopCount = 1;
    int pauseCounter = 0;

    protected boolean bossMode = false;
    protected boolean gameOver = false;
    protected boolean frozen = false;
    protected boolean finished = false;
    protected boolean busy = false;

    public void updateObjects() {
        for (int i = 0; i < this.sprites.size(); i++) {
            GameConfig sourceSprite = (GameConfig) this.sprites.elementAt(i);
            // A sprite is spent when busy is zero or below. A spent startX 1 sprite is never
            // removed while activeSprite is set: it either uses a stored life and comes back with
            // busy 10, or raises activeFlag. If activeSprite is null, a spent startX 1 sprite is
            // removed like any other.
            if (sourceSprite.busy <= 0) {
                if (sourceSprite.startX == 1 && this.activeSprite != null) {
                    if (this.activeSprite == sourceSprite) {
                        // activeFrame is the active sprite's store of lives, and each one used
                        // resets barWidth2 to 0. With none left, gameOver waits until isBusy()
                        // returns false.
                        if (this.activeFrame > 0) {
                            this.activeFrame--;
                            this.activeSprite.busy = 10;
                            this.barWidth2 = 0;
                        } else {
                            this.activeFlag = 1;
                            if (!this.isBusy()) {
                                this.gameOver = true;
                            }
                        }
                    } else if (sourceSprite.speed == 170) {
                        if (this.extraLivesOne > 0) {
                            this.extraLivesOne--;
                            this.playerOne.busy = 10;
                            this.barWidth2 = 0;
                        }
                    } else if (sourceSprite.speed == 182 && this.auxFrame > 0) {
                        this.auxFrame--;
                        this.playerTwo.busy = 10;
                        this.barWidth2 = 0;
                    }
                } else {
                    // The spent sprite is removed first and any replacement goes in at the same
                    // index i. The replacement takes its slot, and the loop's i++ then visits the
                    // entry that followed the removed one.
                    this.sprites.removeElementAt(i);
                    spawn: {
                        if (sourceSprite.startX != 6) {
                            int[] frameSeq = new int[]{0, 1, 2, 3, 4};
                            int[] slimSeq = new int[]{0, 1, 3, 4};
                            int[] triSeq = new int[]{0, 1, 2};
                            int[] pingPongSeq = new int[]{0, 0, 1};
                            // startX 5 spawns something only after busy drops below -10, except
                            // speeds 130 and 132, which take the switch below. startX 6 and startX
                            // 8 never spawn anything.
                            if (sourceSprite.startX == 5 && sourceSprite.speed != 130 && sourceSprite.speed != 132) {
                                if (sourceSprite.busy < -10) {
                                    this.sprites.insertElementAt(new GameConfig(6, 111, sourceSprite.endX + 3, sourceSprite.spriteSheet, 0, 0, this.spriteFrames[26], pingPongSeq.length, 15, 8, pingPongSeq), i);
                                }
                            } else if (sourceSprite.startX != 8) {
                                switch (sourceSprite.speed) {
                                    case 90: 
                                    case 91: {
                                        this.sprites.insertElementAt(new GameConfig(7, 117, sourceSprite.endX + 5, sourceSprite.spriteSheet + 7, 0, 0, this.spriteFrames[32], 999, 24, 40), i);
                                        break spawn;
                                    }
                                    case 92: 
                                    case 93: 
                                    case 94: 
                                    case 95: {
                                        this.sprites.insertElementAt(new GameConfig(7, 116, sourceSprite.endX + 7, sourceSprite.spriteSheet + 11, 0, 0, this.spriteFrames[31], 999, 24, 40), i);
                                        break spawn;
                                    }
                                    case 97: {
                                        if (this.colorTick % 3 == 0) {
                                            this.sprites.insertElementAt(new GameConfig(3, 126, sourceSprite.endX + 5, sourceSprite.spriteSheet + 15, 0, 0, this.spriteFrames[41], 1, 12, 12), ++i);
                                        }
                                        // This is a plain break, not break spawn, so case 97 falls
                                        // through to the generic burst inserted below. When
                                        // colorTick is a multiple of 3 it gets both the 126 sprite
                                        // and that burst.
                                        break;
                                    }
                                    case 119: 
                                    case 129: 
                                    case 130: 
                                    case 132: {
                                        this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.endX - 16, sourceSprite.spriteSheet - 12, 0, 0, this.spriteFrames[25], 4, 42, 33, slimSeq), i);
                                        break spawn;
                                    }
                                    case 131: 
                                    case 139: 
                                    case 142: {
                                        // Speeds 131, 139 and 142 also leave the switch by plain
                                        // break, so they get only the generic burst.
                                        break;
                                    }
                                    case 170: {
                                        this.sprites.insertElementAt(new GameConfig(6, 200, sourceSprite.endX, sourceSprite.spriteSheet, 0, 0, this.spriteFrames[this.spriteFrames.length - 1], pingPongSeq.length, 24, 24, pingPongSeq), i);
                                        break spawn;
                                    }
                                    case 171: {
                                        if (this.pauseCounter > 0) {
                                            --this.pauseCounter;
                                        }
                                        this.sprites.insertElementAt(new GameConfig(6, 201, sourceSprite.endX, sourceSprite.spriteSheet, 0, 0, this.spriteFrames[this.spriteFrames.length - 1], triSeq.length, 24, 24, triSeq), i);
                                        break spawn;
                                    }
                                    case 172: {
                                        if (this.pauseCounter > 0) {
                                            --this.pauseCounter;
                                        }
                                        this.sprites.insertElementAt(new GameConfig(6, 201, sourceSprite.endX, sourceSprite.spriteSheet, 0, 0, this.spriteFrames[this.spriteFrames.length - 1], triSeq.length, 24, 24, triSeq), i);
                                        break spawn;
                                    }
                                    case 173: {
                                        this.sprites.insertElementAt(new GameConfig(6, 203, sourceSprite.endX, sourceSprite.spriteSheet, 0, 0, this.spriteFrames[this.spriteFrames.length - 1], triSeq.length << 3, 24, 24, triSeq), i);
                                        break spawn;
                                    }
                                    case 174: {
                                        this.sprites.insertElementAt(new GameConfig(6, 204, sourceSprite.endX, sourceSprite.spriteSheet, 0, 0, this.spriteFrames[this.spriteFrames.length - 1], pingPongSeq.length << 3, 24, 24, pingPongSeq), i);
                                        break spawn;
                                    }
                                    case 175: {
                                        this.sprites.insertElementAt(new GameConfig(6, 205, sourceSprite.endX, sourceSprite.spriteSheet, 0, 0, this.spriteFrames[this.spriteFrames.length - 1], pingPongSeq.length << 3, 24, 24, pingPongSeq), i);
                                        break spawn;
                                    }
                                    case 176: {
                                        this.sprites.insertElementAt(new GameConfig(6, 206, sourceSprite.endX, sourceSprite.spriteSheet, 0, 0, this.spriteFrames[this.spriteFrames.length - 1], pingPongSeq.length << 3, 24, 24, pingPongSeq), i);
                                        break spawn;
                                    }
                                    case 177: {
                                        this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.endX - 8, sourceSprite.spriteSheet - 5, 0, 0, this.spriteFrames[25], 6, 42, 33, slimSeq), i);
                                        break spawn;
                                    }
                                    case 178: {
                                        this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.endX - 8, sourceSprite.spriteSheet - 5, 0, 0, this.spriteFrames[25], 6, 42, 33, slimSeq), i);
                                        break spawn;
                                    }
                                    case 179: {
                                        this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.endX - 8, sourceSprite.spriteSheet - 5, 0, 0, this.spriteFrames[25], 6, 42, 33, slimSeq), i);
                                        break spawn;
                                    }
                                    case 181: {
                                        this.sprites.insertElementAt(new GameConfig(6, 201, sourceSprite.endX, sourceSprite.spriteSheet, 5, 0, this.spriteFrames[this.spriteFrames.length - 1], triSeq.length, 24, 24, triSeq), i);
                                        // The second spawn goes in at ++i, directly after the
                                        // first. Advancing i keeps this pass from visiting either
                                        // new sprite.
                                        this.sprites.insertElementAt(new GameConfig(7, 96, sourceSprite.endX, sourceSprite.spriteSheet + 11, 0, 0, this.spriteFrames[11], 999, 33, 15), ++i);
                                        break spawn;
                                    }
                                    default: {
                                        break spawn;
                                    }
                                }
                                // Only cases left by plain break reach this line. The default case
                                // and every other listed case skip it with break spawn, so an
                                // unlisted speed leaves no replacement.
                                this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.endX - 12, sourceSprite.spriteSheet - 5, 0, 0, this.spriteFrames[25], 6, 42, 33, frameSeq), i);
                            }
                        }
                    }
                    // These checks run for every removed sprite, whatever its startX and whether
                    // or not anything was spawned.
                    if (sourceSprite.speed == 203 && this.stage == 1) {
                        ++this.animTick;
                        // && binds tighter than ||. Outside bossMode every removal sets frozen; in
                        // bossMode only every second one does, because animTick is reset each time
                        // it triggers.
                        if (this.animTick >= 2 && this.bossMode || !this.bossMode) {
                            this.sprites.insertElementAt(new GameConfig(3, 127, sourceSprite.endX + 5, sourceSprite.spriteSheet + 10, 0, 0, this.spriteFrames[42], 1, 12, 12), ++i);
                            this.frozen = true;
                            this.animTick = 0;
                        }
                    }
                    if (sourceSprite.speed == 204 && this.stage == 2) {
                        ++this.animLimit;
                        if (this.animLimit >= 2 && this.bossMode || !this.bossMode) {
                            this.frozen = true;
                            this.animLimit = 0;
                        }
                    }
                    if (sourceSprite.speed == 205 && this.stage == 5) {
                        ++this.holdTimer;
                        // holdTimer triggers at 4 in bossMode and at 2 otherwise.
                        if (this.holdTimer >= 4 || !this.bossMode && this.holdTimer >= 2) {
                            this.frozen = true;
                            this.holdTimer = 0;
                        }
                    }
                    if (sourceSprite.speed == 206 && this.stage == 6) {
                        ++this.pauseTimer;
                        // pauseTimer triggers on every removal outside bossMode and on every
                        // second one in bossMode.
                        if (this.pauseTimer >= 2 || !this.bossMode) {
                            this.frozen = true;
                            this.pauseTimer = 0;
                        }
                    }
                    // Removing any speed 203–205 sprite restores baseSpeed to 2, in any stage.
                    if (sourceSprite.speed >= 203 && sourceSprite.speed <= 205) {
                        this.baseSpeed = 2;
                    }
                }
            } else if (sourceSprite.spriteSheet > this.screenHeight - 4 && sourceSprite.startX == 1) {
                if (sourceSprite != this.activeSprite || sourceSprite == this.activeSprite && this.activeCount > 11) {
                    if (sourceSprite.speed == 170) {
                        // A player's flag becomes 1 only when it has neither busy left nor a
                        // stored life.
                        if (this.playerOne.busy <= 0 && this.extraLivesOne <= 0) {
                            this.mainActive = 1;
                        } else {
                            this.mainActive = 0;
                        }
                    } else if (sourceSprite.speed == 182) {
                        if (this.playerTwo.busy <= 0 && this.auxFrame <= 0) {
                            this.auxActive = 1;
                        } else {
                            this.auxActive = 0;
                        }
                    }
                    if (sourceSprite == this.activeSprite) {
                        this.activeFlag = 1;
                        if (!this.isBusy()) {
                            this.resetPlayer();
                        }
                        // Game over needs both players out of busy and of stored lives.
                        if (this.playerOne.busy <= 0 && this.extraLivesOne <= 0 && this.playerTwo.busy <= 0 && this.auxFrame <= 0) {
                            this.gameOver = true;
                        }
                    }
                }
            } else if (sourceSprite.spriteSheet <= this.screenHeight && sourceSprite.endX <= this.screenWidth) {
                if ((sourceSprite.startX == 4 || sourceSprite.startX == 5) && (sourceSprite.endX < 0 || sourceSprite.spriteSheet < 0)) {
                    this.sprites.removeElementAt(i);
                }
            } else if (sourceSprite.startX != 1 && (sourceSprite.speed > 176 || sourceSprite.speed < 173)) {
                this.sprites.removeElementAt(i);
            }
        }
    }

    /**
     * Tests whether gameConfig, moved by one step of angle and colorIndex, would overlap a live
     * neighbour. n must be its index in sprites. The scan alternates left and right of n, up to
     * scanRange entries each way, and stops at the first hit.
     */
    public boolean wouldCollide(GameConfig gameConfig, int n) {
        int n2 = gameConfig.endX;
        int n3 = gameConfig.spriteSheet;
        gameConfig.endX += gameConfig.angle;
        gameConfig.spriteSheet += gameConfig.colorIndex;
        boolean hit = false;
        int n4 = n - 1;
        int n5 = n + 1;
        // A speed 175 sprite within 10 of the active sprite on both axes has frameCount set to 4
        // even with no box overlap. While frameCount is 4–7 it deals no damage. activeSprite must
        // be non-null whenever a speed 175 sprite is probed.
        if (gameConfig.speed == 175 && (gameConfig.frameCount < 4 || gameConfig.frameCount > 7) && Math.abs(gameConfig.endX - this.activeSprite.endX) < 10 && Math.abs(gameConfig.spriteSheet - this.activeSprite.spriteSheet) < 10) {
            gameConfig.frameCount = 4;
        }
        // The loop keeps going while either side still has entries within range.
        while (!hit && (n - n4 < this.scanRange && n4 >= 0 || n5 - n < this.scanRange && n5 <= this.sprites.size() - 1)) {
            GameConfig gameConfig2;
            if (n4 >= 0) {
                gameConfig2 = (GameConfig) this.sprites.elementAt(n4);
                // Neighbours 90 or more away on the spriteSheet axis are skipped. Boxes come from
                // levelData offsets 0–3, widened by 2, so a right edge at 48 and a left edge at 50
                // still count as touching (48 + 2 >= 50).
                if (gameConfig2.spriteSheet + 90 > gameConfig.spriteSheet && gameConfig2.startX != 6 && gameConfig2.startX != 4 && gameConfig2.startX != 5 && gameConfig2.startX != 3 && gameConfig2.speed != 142 && gameConfig2.speed != 98 && gameConfig2.speed != 99 && gameConfig2.speed != 102 && gameConfig2.speed != 108 && gameConfig2.speed != this.menuTop && gameConfig2.speed != 111 && gameConfig != gameConfig2 && gameConfig2.busy > 0 && gameConfig2.endX + gameConfig2.levelData[2] + 2 >= gameConfig.endX + gameConfig.levelData[0] && gameConfig2.endX + gameConfig2.levelData[0] <= gameConfig.endX + gameConfig.levelData[2] + 2 && gameConfig2.spriteSheet + gameConfig2.levelData[3] + 2 >= gameConfig.spriteSheet + gameConfig.levelData[1] && gameConfig2.spriteSheet + gameConfig2.levelData[1] <= gameConfig.spriteSheet + gameConfig.levelData[3] + 2) {
                    // In stage 6 with levelHeight 0, touching a player costs that player 2 busy.
                    // Otherwise, a speed 175 sprite outside frames 4–7 costs 1 and moves to frame
                    // 4. Either way the active sprite's frameCount becomes 20 for speed 170 and 8
                    // otherwise.
                    if (this.stage == 6 && this.levelHeight == 0 && (gameConfig2 == this.playerOne || gameConfig2 == this.playerTwo || gameConfig2 == this.activeSprite)) {
                        int busy = gameConfig2.busy;
                        gameConfig2.busy = busy - 2;
                        if (this.activeSprite.speed == 170) {
                            this.activeSprite.frameCount = 20;
                        } else {
                            this.activeSprite.frameCount = 8;
                        }
                    } else if (gameConfig.speed == 175 && (gameConfig.frameCount < 4 || gameConfig.frameCount > 7) && (gameConfig2 == this.playerOne || gameConfig2 == this.playerTwo || gameConfig2 == this.activeSprite)) {
                        int busy2 = gameConfig2.busy;
                        gameConfig2.busy = busy2 - 1;
                        gameConfig.frameCount = 4;
                        if (this.activeSprite.speed == 170) {
                            this.activeSprite.frameCount = 20;
                        } else {
                            this.activeSprite.frameCount = 8;
                        }
                    }
                    // The active sprite loses one more busy on top of the above, so in stage 6 a
                    // single probe can cost it 3.
                    if (this.activeSprite != null && gameConfig2 == this.activeSprite) {
                        int busy3 = this.activeSprite.busy;
                        this.activeSprite.busy = busy3 - 1;
                        this.damageWidth = 1;
                        this.damageFlash = 10;
                    }
                    hit = true;
                    break;
                }
            }
            if (n5 < this.sprites.size()) {
                gameConfig2 = (GameConfig) this.sprites.elementAt(n5);
                // This mirrors the left-side test, with the 90 test applied the other way round.
                if (gameConfig.spriteSheet + 90 > gameConfig2.spriteSheet && gameConfig2.startX != 6 && gameConfig2.startX != 4 && gameConfig2.startX != 5 && gameConfig2.startX != 3 && gameConfig2.speed != 142 && gameConfig2.speed != 98 && gameConfig2.speed != 99 && gameConfig2.speed != 102 && gameConfig2.speed != 108 && gameConfig2.speed != this.menuTop && gameConfig2.speed != 111 && gameConfig != gameConfig2 && gameConfig2.busy > 0 && gameConfig2.endX + gameConfig2.levelData[2] + 2 >= gameConfig.endX + gameConfig.levelData[0] && gameConfig2.endX + gameConfig2.levelData[0] <= gameConfig.endX + gameConfig.levelData[2] + 2 && gameConfig2.spriteSheet + gameConfig2.levelData[3] + 2 >= gameConfig.spriteSheet + gameConfig.levelData[1] && gameConfig2.spriteSheet + gameConfig2.levelData[1] <= gameConfig.spriteSheet + gameConfig.levelData[3] + 2) {
                    hit = true;
                    if (this.stage == 6 && this.levelHeight == 0 && (gameConfig2 == this.playerOne || gameConfig2 == this.playerTwo || gameConfig2 == this.activeSprite)) {
                        int busy4 = gameConfig2.busy;
                        gameConfig2.busy = busy4 - 2;
                        if (this.activeSprite.speed == 170) {
                            this.activeSprite.frameCount = 20;
                        } else {
                            this.activeSprite.frameCount = 8;
                        }
                    } else if (gameConfig.speed == 175 && (gameConfig.frameCount < 4 || gameConfig.frameCount > 7) && (gameConfig2 == this.playerOne || gameConfig2 == this.playerTwo || gameConfig2 == this.activeSprite)) {
                        int busy5 = gameConfig2.busy;
                        gameConfig2.busy = busy5 - 1;
                        gameConfig.frameCount = 4;
                        if (this.activeSprite.speed == 170) {
                            this.activeSprite.frameCount = 20;
                        } else {
                            this.activeSprite.frameCount = 8;
                        }
                    }
                    if (this.activeSprite != null && gameConfig2 == this.activeSprite) {
                        int busy6 = this.activeSprite.busy;
                        this.activeSprite.busy = busy6 - 1;
                        this.damageWidth = 1;
                        this.damageFlash = 10;
                    }
                    break;
                }
            }
            --n4;
            ++n5;
        }
        // The trial step is always undone. Hits leave the loop with break rather than return so
        // that this line still runs.
        gameConfig.endX = n2;
        gameConfig.spriteSheet = n3;
        if (hit) {
            return true;
        }
        return false;
    }

    // insertion sort of the sprites by their bottom edge, for drawing order
    public void sortObjectsByDepth() {
        boolean busy = true;
        int n = 0;
        // With fewer than two sprites, lastIndex is 0 or less and the loop ends on its first pass.
        int lastIndex = this.sprites.size() - 1;
        while (busy) {
            if (++n > lastIndex) {
                busy = false;
                continue;
            }
            GameConfig current = (GameConfig) this.sprites.elementAt(n);
            // Sprites with these speeds are never moved themselves, but they still act as
            // comparison points for the others.
            if (current.speed == 118 || current.speed == 119 || current.speed == 123 || current.speed >= 128 && current.speed <= 133 || current.speed == 135) continue;
            int bottomY = current.spriteSheet + current.levelData[3];
            for (int i = n - 1; i >= 0; i--) {
                GameConfig previous = (GameConfig) this.sprites.elementAt(i);
                // Using <= keeps sprites with equal bottoms in their existing order. For bottoms
                // [10, 30, 20], the 20 moves to index 1, giving [10, 20, 30].
                if (previous.spriteSheet + previous.levelData[3] <= bottomY) {
                    if (n - i == 1) {
                        break;
                    }
                    this.sprites.removeElementAt(n);
                    this.sprites.insertElementAt(current, i + 1);
                    break;
                }
                if (i == 0) {
                    this.sprites.removeElementAt(n);
                    this.sprites.insertElementAt(current, 0);
                }
            }
        }
    }

    /**
     * n and n2 are the requested steps on the endX and spriteSheet axes. allowBelowBottom lifts
     * the bottomLimit clamp. Only the first blocking entry found is resolved per call.
     */
    public void moveActiveSprite(int n, int n2, boolean allowBelowBottom) {
        boolean moving = true;
        boolean collided = false;
        int n3 = 4;
        int n4 = 0;
        int n5 = this.screenWidth;
        if (!this.finished && this.activeSprite != null) {
            // Without busy or a stored life the step is zeroed, but the trail spawn and the
            // overlap pass still run.
            if (this.activeSprite.busy <= 0 && this.activeFrame <= 0) {
                this.activeSprite.angle = 0;
                this.activeSprite.colorIndex = 0;
            } else {
                this.activeSprite.angle = n;
                this.activeSprite.colorIndex = n2;
                int leftLimitL = 0;
                int rightLimitR = 0;
                if (this.stage == 4) {
                    leftLimitL = this.leftBound;
                    rightLimitR = this.maxXLimit;
                } else {
                    leftLimitL = this.minXDefault;
                    rightLimitR = this.maxXDefault;
                }
                // A step that would cross a limit is cut to reach it exactly; a step away from an
                // already-crossed limit is dropped. Example in stage 4: endX 50 with step +3 gives
                // 53, below 56, so the step becomes +6 and lands on 56.
                if (this.activeSprite.angle != 0 && this.activeSprite.endX + this.activeSprite.angle < leftLimitL) {
                    if (this.activeSprite.angle < 0) {
                        this.activeSprite.angle = 0;
                    } else {
                        this.activeSprite.angle = leftLimitL - this.activeSprite.endX;
                    }
                } else if (this.activeSprite.angle != 0 && this.activeSprite.endX + this.activeSprite.angle > rightLimitR) {
                    if (this.activeSprite.angle > 0) {
                        this.activeSprite.angle = 0;
                    } else {
                        this.activeSprite.angle = rightLimitR - this.activeSprite.endX;
                    }
                }
                if (this.activeSprite.colorIndex != 0 && this.activeSprite.spriteSheet + this.activeSprite.colorIndex < this.minYLimit) {
                    if (this.activeSprite.colorIndex < 0) {
                        this.activeSprite.colorIndex = 0;
                    } else {
                        this.activeSprite.colorIndex = this.minYLimit - this.activeSprite.spriteSheet;
                    }
                } else if (!allowBelowBottom && this.activeSprite.colorIndex != 0 && this.activeSprite.spriteSheet + this.activeSprite.colorIndex > this.bottomLimit) {
                    if (this.activeSprite.colorIndex > 0) {
                        this.activeSprite.colorIndex = 0;
                    } else {
                        this.activeSprite.colorIndex = this.bottomLimit - this.activeSprite.spriteSheet;
                    }
                }
            }
            if (moving) {
                GameConfig entry;
                int n6 = this.activeSprite.endX;
                int n7 = this.activeSprite.spriteSheet;
                boolean blocked = false;
                this.activeSprite.endX += this.activeSprite.angle;
                this.activeSprite.spriteSheet += this.activeSprite.colorIndex;
                // The trail sprite is appended before the enumeration is created, so the loop
                // below sees it. Being startX 6, it is skipped by the overlap test.
                if (!this.frozen && this.activeCount < 12) {
                    if (this.activeSprite == this.playerOne) {
                        this.sprites.addElement(new GameConfig(6, 137, this.activeSprite.endX, this.activeSprite.spriteSheet, 0, 0, this.spriteFrames[52], n3, 24, 24));
                    } else if (this.activeSprite == this.playerTwo) {
                        this.sprites.addElement(new GameConfig(6, 138, this.activeSprite.endX, this.activeSprite.spriteSheet, 0, 0, this.spriteFrames[53], n3, 24, 24));
                    }
                }
                Enumeration sprts = this.sprites.elements();
                while (sprts.hasMoreElements() && !blocked) {
                    entry = (GameConfig) sprts.nextElement();
                    // The comparisons here are strict, so boxes that only touch do not block,
                    // unlike the 2-pixel tolerance in wouldCollide. Entries with startX 1 and the
                    // active sprite's speed are skipped.
                    if (entry.spriteSheet - this.activeSprite.spriteSheet <= -90 || entry.spriteSheet - this.activeSprite.spriteSheet >= 90 || entry.startX >= 4 && entry.startX <= 6 || entry.speed == 98 || entry.speed == 99 || entry.speed == 102 || entry.speed == 108 || entry.speed == this.menuTop || entry.endX + entry.levelData[2] <= this.activeSprite.endX + this.activeSprite.levelData[0] || entry.endX + entry.levelData[0] >= this.activeSprite.endX + this.activeSprite.levelData[2] || entry.spriteSheet + entry.levelData[3] <= this.activeSprite.spriteSheet + this.activeSprite.levelData[1] || entry.spriteSheet + entry.levelData[1] >= this.activeSprite.spriteSheet + this.activeSprite.levelData[3] || entry.startX == 1 && this.activeSprite.speed == entry.speed) continue;
                    // Pickups are collected once, because zeroing busy ends them. Their counters
                    // stop at 99, and they never block.
                    if (entry.speed == 122 && entry.busy > 0) {
                        entry.busy = 0;
                        if (this.activeFrame >= 99) continue;
                        this.activeFrame = this.activeFrame + 1;
                        continue;
                    }
                    if (entry.speed == 126 && entry.busy > 0) {
                        entry.busy = 0;
                        if (this.activeCooldown >= 99) continue;
                        this.activeCooldown = this.activeCooldown + 1;
                        continue;
                    }
                    // Setting blocked ends the enumeration after this entry.
                    blocked = true;
                    // For a blocked vertical move, the old spriteSheet value is restored plus
                    // baseSpeed * loopCount. The sprite then slides 5 (2 once activeCount exceeds
                    // 12) toward the side where it overhangs the obstacle by at least edgeMargin.
                    // Example: left edges 40 against 44, with margin 2, give 40 <= 42, so it
                    // slides left.
                    if (this.activeSprite.colorIndex != 0) {
                        this.activeSprite.spriteSheet = n7;
                        this.activeSprite.spriteSheet += this.baseSpeed * this.loopCount;
                        if (this.activeSprite.endX + this.activeSprite.levelData[0] <= entry.endX + entry.levelData[0] - this.edgeMargin) {
                            if (this.activeCount <= 12) {
                                this.activeSprite.endX -= this.moveStep;
                            } else {
                                this.activeSprite.endX -= this.moveStep >> 1;
                            }
                        } else if (entry.endX + entry.levelData[2] <= this.activeSprite.endX + this.activeSprite.levelData[2] - this.edgeMargin) {
                            if (this.activeCount <= 12) {
                                this.activeSprite.endX += this.moveStep;
                            } else {
                                this.activeSprite.endX += this.moveStep >> 1;
                            }
                        }
                    }
                    // For a blocked horizontal move, endX is restored and the sprite is nudged by
                    // 2 toward the side it overhangs.
                    if (this.activeSprite.angle == 0) continue;
                    this.activeSprite.endX = n6;
                    if (this.activeSprite.spriteSheet + this.activeSprite.levelData[1] <= entry.spriteSheet + entry.levelData[1] - this.edgeMargin) {
                        this.activeSprite.spriteSheet -= this.moveStep >> 1;
                        continue;
                    }
                    if (entry.spriteSheet + entry.levelData[3] > this.activeSprite.spriteSheet + this.activeSprite.levelData[3] - this.edgeMargin) continue;
                    this.activeSprite.spriteSheet += this.moveStep >> 1;
                }
            }
        }
    }

    /**
     * fireDirection 0 shoots straight, 1 and 2 shoot angled to negative and positive endX, and 3
     * sets the active sprite's frameCount. Nothing fires while lockFlag is non-zero. Direction 3
     * needs activeCooldown above 0 and does not reduce it here.
     */
    public void spawnHeroEffects(int fireDirection) {
        if (this.activeSprite != null && !this.finished && this.lockFlag == 0) {
            // indexOf gives -1 when the active sprite is not in the list, in which case the single
            // shot is inserted at index 0.
            int heroLauncherIndex = this.sprites.indexOf(this.activeSprite);
            // Twin shots are used outside stage 1 and only for a sprite other than playerTwo. They
            // are appended to the end of the list.
            if (this.stage != 1 && this.activeSprite != this.playerTwo) {
                int n5 = 0;
                int n6 = 0;
                // Stage 3 shifts the second shot of each pair 1 to the left.
                if (this.stage == 3) {
                    n5 = 0;
                    n6 = -1;
                }
                if (this.activeSprite == this.playerTwo && fireDirection < 3) {
                    fireDirection = 0;
                }
                switch (fireDirection) {
                    case 0: {
                        GameConfig projectileMain = new GameConfig(5, 112, this.activeSprite.endX + 2 + n5, this.activeSprite.spriteSheet + 10, 0, -20, this.spriteFrames[27], 7, 5, 7);
                        GameConfig projectileAlt = new GameConfig(5, 112, this.activeSprite.endX + 15 + n6, this.activeSprite.spriteSheet + 10, 0, -20, this.spriteFrames[27], 7, 5, 7);
                        // Only the first shot of a pair gets a score: 1 for playerOne, 2 for any
                        // other sprite.
                        if (this.activeSprite == this.playerOne) {
                            projectileMain.score = 1;
                        } else {
                            projectileMain.score = 2;
                        }
                        this.sprites.addElement(projectileMain);
                        this.sprites.addElement(projectileAlt);
                        break;
                    }
                    case 1: {
                        GameConfig projectileLeft = new GameConfig(5, 112, this.activeSprite.endX + 10 + n5, this.activeSprite.spriteSheet + 10, -12, -14, this.spriteFrames[27], 7, 5, 7);
                        GameConfig projectileLeftAlt = new GameConfig(5, 112, this.activeSprite.endX + 16 + n6, this.activeSprite.spriteSheet + 10, -6, -18, this.spriteFrames[27], 7, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            projectileLeft.score = 1;
                        } else {
                            projectileLeft.score = 2;
                        }
                        this.sprites.addElement(projectileLeft);
                        this.sprites.addElement(projectileLeftAlt);
                        break;
                    }
                    case 2: {
                        GameConfig projectileRight = new GameConfig(5, 112, this.activeSprite.endX + 10 + n5, this.activeSprite.spriteSheet + 10, 12, -14, this.spriteFrames[27], 7, 5, 7);
                        GameConfig projectileRightAlt = new GameConfig(5, 112, this.activeSprite.endX + 2 + n6, this.activeSprite.spriteSheet + 10, 6, -18, this.spriteFrames[27], 7, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            projectileRight.score = 1;
                        } else {
                            projectileRight.score = 2;
                        }
                        this.sprites.addElement(projectileRight);
                        this.sprites.addElement(projectileRightAlt);
                        break;
                    }
                    case 3: {
                        if (this.lockFlag > 0 || this.activeCooldown <= 0) break;
                        if (this.activeSprite == this.playerOne) {
                            this.activeSprite.frameCount = 16;
                        } else if (this.activeSprite == this.playerTwo) {
                            this.activeSprite.frameCount = 4;
                        }
                        // In stage 3, frameCount becomes 1 whichever player fired.
                        if (this.stage != 3) break;
                        this.activeSprite.frameCount = 1;
                    }
                }
            } else {
                int fxAnimationFrames = 6;
                int projectileOffset = 0;
                if (this.stage == 3) {
                    projectileOffset = -5;
                }
                // playerTwo's single shot is always straight and uses 8 instead of 6 for
                // fxAnimationFrames.
                if (this.activeSprite == this.playerTwo && fireDirection < 3) {
                    fireDirection = 0;
                    fxAnimationFrames = 8;
                }
                switch (fireDirection) {
                    case 0: {
                        GameConfig launcher = new GameConfig(5, 112, this.activeSprite.endX + 14 + projectileOffset, this.activeSprite.spriteSheet + 10, 0, -20, this.spriteFrames[27], fxAnimationFrames, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            launcher.score = 1;
                        } else {
                            launcher.score = 2;
                        }
                        // The single shot sits right after its launcher in the list.
                        this.sprites.insertElementAt(launcher, heroLauncherIndex + 1);
                        break;
                    }
                    case 1: {
                        GameConfig launcherLeft = new GameConfig(5, 112, this.activeSprite.endX + 14 + projectileOffset, this.activeSprite.spriteSheet + 10, -8, -16, this.spriteFrames[27], fxAnimationFrames, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            launcherLeft.score = 1;
                        } else {
                            launcherLeft.score = 2;
                        }
                        this.sprites.insertElementAt(launcherLeft, heroLauncherIndex + 1);
                        break;
                    }
                    case 2: {
                        GameConfig launcherRight = new GameConfig(5, 112, this.activeSprite.endX + 14 + projectileOffset, this.activeSprite.spriteSheet + 10, 8, -16, this.spriteFrames[27], fxAnimationFrames, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            launcherRight.score = 1;
                        } else {
                            launcherRight.score = 2;
                        }
                        this.sprites.insertElementAt(launcherRight, heroLauncherIndex + 1);
                        break;
                    }
                    case 3: {
                        if (this.lockFlag > 0 || this.activeCooldown <= 0) break;
                        if (this.activeSprite == this.playerOne) {
                            this.activeSprite.frameCount = 16;
                        } else if (this.activeSprite == this.playerTwo) {
                            this.activeSprite.frameCount = 4;
                        }
                        if (this.stage == 3) {
                            this.activeSprite.frameCount = 1;
                        }
                    }
                }
            }
        }
    }

}
