import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {
    int scrW = getWidth();
    int scrH = getHeight();
    // Transition state: mode 3 = fade out, 2 = solid, 1 = fade in; level is the step, style picks the pattern
    protected int backgroundMode = 0;
    protected int backgroundLevel = 0;
    protected int backgroundStyle = 1;
    String[] lines = new String[120]; // Word-wrapped display lines
    int linesIP = 0;
    int linesMax = 0;
    int page = 0;
    int entriesPerPage = 8;
    int optionsY = 109;
    int optionsX = 56;
    int fitW = 110;
    int X1 = -15;
    int X2 = 170;
    int Y1 = 0;
    int Y2 = 188;
    int shakeRange = 2;
    int denW = 60;
    int startWidth;
    int maxMove;
    int moveTimer;
    int moveStep;
    int level = 1;
    int exitX = 0;
    int exitY = 0;
    int panelWidth = 24;
    int panelHeight = 108;
    Unit firstUnit = null;
    int firstUnitScore = 0;
    int firstUnitLives = 0;
    int firstUnitAmmo = 9;
    Unit secondUnit = null;
    int secondUnitScore = 0;
    int secondUnitLives = 0;
    int secondUnitAmmo = 9;
    Unit activeUnit = null;
    int activeUnitScore = 0;
    int activeUnitLives = 0;
    int activeUnitAmmo = 0;
    int hitCount = 0;
    int bonusTotal = 0;
    int shotCount = 0;
    int killCount = 0;
    int comboCount = 0;
    int pickupCount = 0;
    int missCount = 0;
    int bonusCount = 0;
    int escapeCount = 0;
    int damageTaken = 0;
    int damageDealt = 0;
    int specialCount = 0;
    int roundTicks = 0;
    int roundFrames = 0;
    int panelX = -panelWidth;
    int panelY = -panelHeight;
    Image titleImage;
    Image menuImage;
    Image logoImage;
    Image splashImage;
    Image menuBackgroundImage;
    Image spriteSheet;
    Image tileImage;
    Image backgroundImage;
    Image iconImage;
    Image hudImage;
    Vector objects;
    int levelTimer = 0;
    int currentLevel = 1;
    int highestLevel = 1;
    int levelStartPos = 0;
    int levelStartIndex = 0;
    int position = 0;
    int scrollTicks = 0;
    int scrollFrame = 0;
    int spawnIndex = 0;
    int spawnTimer = 0;
    int waveIndex = 0;
    int waveNumber = 1;
    protected boolean cheatMode = false;
    protected boolean paused = false;
    protected boolean playing = false;
    protected boolean gameOver = false;
    protected boolean dying = false;
    protected boolean levelComplete = false;
    protected boolean bossActive = false;
    /**
     * Font.getFont(FACE_PROPORTIONAL = 32, STYLE_BOLD = 1, SIZE_SMALL = 8); large uses SIZE_LARGE
     * = 16. Page row spacing comes from the small font's height.
     */
    Font small = Font.getFont(32, 1, 8);
    Font large = Font.getFont(32, 1, 16);
    int lineHeight = small.getHeight();

    public void paintForeground(Graphics graphics) {}

    public void releaseImages() {
        titleImage = null;
        menuImage = null;
        logoImage = null;
        splashImage = null;
        menuBackgroundImage = null;
    }

    /**
     * Creates objects before resetRound, which empties it. resetRound and startLevel need objects
     * to be set, so this must run first.
     */
    public void resetGame() {
        objects = new Vector();
        resetRound();
        startWidth = 0;
        maxMove = 0;
        moveTimer = 0;
        moveStep = 0;
        levelStartPos = 0;
        position = 0;
        exitX = 24;
        exitY = 24;
        // Subtraction binds tighter than the shift. With scrW 176, optionsX = (176 - 67) >> 1 = 54
        // and fitW = 176 - 54 - 24 = 98.
        optionsX = scrW - 51 - 16 >> 1;
        fitW = scrW - optionsX - 24;
        X1 = -5;
        X2 = scrW - 20;
        Y1 = 0;
        Y2 = scrH - 20;
        panelX = -panelWidth;
        panelY = -panelHeight;
        level = currentLevel;
        if (level > highestLevel) {
            highestLevel = currentLevel;
        }
        levelTimer = 0;
        firstUnit = null;
        firstUnitScore = 0;
        firstUnitLives = 3;
        firstUnitAmmo = 9;
        secondUnit = null;
        secondUnitScore = 0;
        secondUnitLives = 3;
        secondUnitAmmo = 9;
        activeUnit = null;
        activeUnitLives = 3;
        activeUnitAmmo = 9;
        bonusTotal = 0;
        // Cheat mode replaces the normal lives and ammo with 99 for all three unit slots.
        if (cheatMode) {
            firstUnitLives = 99;
            firstUnitAmmo = 99;
            secondUnitLives = 99;
            secondUnitAmmo = 99;
            activeUnitLives = 99;
            activeUnitAmmo = 99;
        }
        shakeRange = 2;
    }

    public void resetRound() {
        startWidth = 0;
        maxMove = 0;
        moveTimer = 0;
        moveStep = 0;
        gameOver = false;
        levelComplete = false;
        bossActive = false;
        playing = true;
        dying = false;
        paused = false;
        objects.removeAllElements();
        levelStartIndex = 0;
        spawnIndex = 0;
        waveNumber = 1;
        waveIndex = 0;
        activeUnitScore = 0;
        hitCount = 0;
        shotCount = 0;
        killCount = 0;
        comboCount = 0;
        pickupCount = 0;
        missCount = 0;
        bonusCount = 0;
        escapeCount = 0;
        damageTaken = 0;
        damageDealt = 0;
        specialCount = 0;
        roundTicks = 0;
        roundFrames = 0;
    }

    public void startLevel() {
        // Write the active unit's counters back to the unit it was taken from
        if (activeUnit == firstUnit) {
            firstUnitLives = activeUnitLives;
            firstUnitAmmo = activeUnitAmmo;
        } else if (activeUnit == secondUnit) {
            secondUnitLives = activeUnitLives;
            secondUnitAmmo = activeUnitAmmo;
        }
        // resetRound keeps lives, ammo and unit references. Only round counters and flags are
        // cleared.
        resetRound();
        spawnTimer = 0;
        scrollTicks = 0;
        scrollFrame = 0;
        spawnIndex = 0;
        // A unit with a running stateTimer restarts it at 10. A timer of 0 stays 0.
        if (firstUnit != null && firstUnit.stateTimer > 0) {
            firstUnit.stateTimer = 10;
        }
        if (secondUnit != null && secondUnit.stateTimer > 0) {
            secondUnit.stateTimer = 10;
        }
        // Past level 6 the game wraps. resetGame restores lives and ammo but sets level back to
        // currentLevel, so level is forced to 1 afterwards.
        if (level > 6) {
            resetGame();
            level = 1;
        }
        currentLevel = level;
        if (currentLevel > highestLevel) {
            highestLevel = currentLevel;
        }
        loadLevelData();
        // Level 2 uses its own frame rectangles for sprites 5 to 9
        if (level == 2) {
            spriteFrames[5] = new int[]{5, 28, 22, 39};
            spriteFrames[6] = new int[]{5, 28, 22, 39};
            spriteFrames[7] = new int[]{5, 38, 29, 51};
            spriteFrames[8] = new int[]{5, 38, 29, 51};
            spriteFrames[9] = new int[]{5, 38, 29, 51};
        } else {
            spriteFrames[5] = new int[]{7, 30, 20, 37};
            spriteFrames[6] = new int[]{7, 30, 20, 37};
            spriteFrames[7] = new int[]{7, 40, 27, 49};
            spriteFrames[8] = new int[]{7, 40, 27, 49};
            spriteFrames[9] = new int[]{7, 40, 27, 49};
        }
        // Each level starts at a fixed scroll position and spawn index. Only level 3 uses shake
        // range 4.
        switch (level) {
            case 1:
                levelStartPos = 0;
                levelStartIndex = 0;
                position = levelStartPos;
                shakeRange = 2;
                break;
            case 2:
                levelStartPos = 12;
                levelStartIndex = 3;
                position = levelStartPos;
                shakeRange = 2;
                break;
            case 3:
                levelStartPos = 22;
                levelStartIndex = 6;
                position = levelStartPos;
                shakeRange = 4;
                break;
            case 4:
                levelStartPos = 28;
                levelStartIndex = 8;
                position = levelStartPos;
                shakeRange = 2;
                break;
            case 5:
                levelStartPos = 43;
                levelStartIndex = 11;
                position = levelStartPos;
                shakeRange = 2;
                break;
            case 6:
                levelStartPos = 62;
                levelStartIndex = 14;
                position = levelStartPos;
                shakeRange = 2;
                break;
            // Levels below 1 land here and play as level 1, with levelStartIndex still 0 from
            // resetRound.
            default:
                level = 1;
                levelStartPos = 0;
                position = levelStartPos;
                shakeRange = 2;
                break;
        }
        position = levelStartPos;
        panelX = -panelWidth;
        panelY = -panelHeight;
    }

    public void previousPage() {
        if (page > 0) {
            page--;
        }
    }

    public void nextPage() {
        page++;
    }

    public void drawPage(Graphics graphics, int x, int y) {
        drawPageLines(graphics, x, y, entriesPerPage);
    }

    public void drawPageLines(Graphics graphics, int x, int y, int perPage) {
        graphics.setClip(0, 0, scrW, scrH);
        String text = "";
        if (page * perPage > linesMax) {
            page = linesMax / perPage;
        }
        for (int index = page * perPage; index < (page + 1) * perPage && index <= linesMax; index++) {
            if (lines[index] != "") {
                String line = lines[index];
                // A leading "$rr", "$b", "$w" or "$g" sets the line colour and is not drawn
                if (line.charAt(0) == '$' && 1 < line.length()) {
                    if (line.charAt(1) == 'r' && line.charAt(2) == 'r') {
                        // Colours are 0xRRGGBB: 0xFF0000 red, 0 black, 0xFFFFFF white, 0x00FF00
                        // green.
                        graphics.setColor(16711680);
                    } else if (line.charAt(1) == 'b') {
                        graphics.setColor(0);
                    } else if (line.charAt(1) == 'w') {
                        graphics.setColor(16777215);
                    } else if (line.charAt(1) == 'g') {
                        graphics.setColor(65280);
                    }
                    // "$rr" strips three characters. Every other "$" code strips two, even when
                    // the letter is not a known colour.
                    if (line.charAt(1) == 'r') {
                        line = line.substring(3);
                    } else {
                        line = line.substring(2);
                    }
                }
                // Rows are lineHeight + 2 apart. Anchor 20 is TOP | LEFT.
                graphics.drawString(line, x, y + (index - page * perPage) * (lineHeight + 2), 20);
            }
        }
    }

    /**
     * Splits s into lines no wider than width - 10 in the small font. It breaks on a newline
     * character or on the two characters backslash and n. The wrapped text must fit in the 120
     * entries of lines.
     */
    public void wrapText(String s, int width) {
        for (int index = 0; index < lines.length; index++) {
            lines[index] = "";
        }
        linesIP = 0;
        linesMax = 0;
        // Number of "$" colour codes on the current line, whose width is not counted
        int codeCount = 0;
        while (linesIP < s.length()) {
            if (s.charAt(linesIP) == '$') {
                codeCount++;
            }
            if (s.charAt(linesIP) == '\n') {
                linesMax++;
                codeCount = 0;
            } else if (s.charAt(linesIP) == '\\' && s.charAt(linesIP + 1) == 'n') {
                linesMax++;
                linesIP++;
                codeCount = 0;
            } else {
                lines[linesMax] = new StringBuffer().append(lines[linesMax]).append(s.charAt(linesIP)).toString();
                // Colour codes are stripped when drawn, so each "$" on the line subtracts the
                // width of "$b". The character that crosses the limit stays on the line it
                // overflowed.
                if (small.stringWidth(lines[linesMax]) - small.stringWidth("$b") * codeCount > width - 10) {
                    codeCount = 0;
                    linesMax++;
                    // A newline right after a wrap point is consumed so it does not add an empty
                    // line.
                    if (linesIP + 1 < s.length()) {
                        if (s.charAt(linesIP + 1) == '\n') {
                            linesIP++;
                        } else if (s.charAt(linesIP) == '\\' && s.charAt(linesIP + 1) == 'n') {
                            linesIP += 2;
                        }
                    }
                }
            }
            linesIP++;
        }
        // New text always shows from its first page.
        page = 0;
    }

    // Fills a rectangle with an ARGB colour
    public void fillRectAlpha(Graphics graphics, int x1, int y1, int x2, int y2, int argb) {
        // x2 and y2 are the far corners, not a width and height. The colour's top byte is alpha,
        // which plain Graphics fills cannot use.
        DirectUtils.getDirectGraphics(graphics)
                .fillPolygon(new int[]{x1, x2, x2, x1}, 0, new int[]{y1, y1, y2, y2}, 0, 4, argb);
    }

    /**
     * Draws a square centred on the point. Negative steps draw nothing, and steps above 3 are
     * capped, so the largest square is 32 by 32, one full cell of the 32-pixel grid.
     */
    void drawFadeSquare(Graphics graphics, int centerX, int centerY, int step) {
        if (step >= 0) {
            if (step > 3) {
                step = 3;
            }
            int half = (step + 1) * 4;
            graphics.fillRect(centerX - half, centerY - half, half * 2, half * 2);
        }
    }

    /**
     * Covers the screen in black according to the transition state. Mode 0 draws nothing.
     */
    public void paintTransition(Graphics graphics) {
        graphics.setClip(0, 0, scrW, scrH);
        graphics.setColor(0);
        if (backgroundMode == 3) {
            if (backgroundStyle == 0) {
                // Style 0 grows one bar per 8-pixel column. At level 8 the bars join and cover the
                // screen.
                for (int col = 0; col < scrW / 8; col++) {
                    graphics.fillRect(col * 8, 0, backgroundLevel, scrH);
                }
                return;
            }
            if (backgroundStyle == 1) {
                // Style 1 uses a 7 by 7 grid in which column col lags col steps behind the level.
                // Squares sweep left to right, and column 6 is full at level 9.
                for (int col = 0; col < 7; col++) {
                    for (int row = 0; row < 7; row++) {
                        drawFadeSquare(graphics, 16 + col * 32, 16 + row * 32, -col + backgroundLevel);
                    }
                }
                return;
            }
            if (backgroundStyle == 2) {
                // Style 2 draws round rectangles on a 16-pixel grid sized level - col - row, so
                // they grow outward from the top-left corner. Cells with zero or negative size
                // draw nothing.
                for (int col = 0; col < backgroundLevel; col++) {
                    for (int row = 0; row < backgroundLevel; row++) {
                        graphics.fillRoundRect((col << 4) - (backgroundLevel - col - row >> 1),
                                (row << 4) - (backgroundLevel - col - row >> 1),
                                backgroundLevel - col - row, backgroundLevel - col - row, 8, 8);
                    }
                }
                return;
            }
        } else if (backgroundMode == 2) {
            graphics.fillRect(0, 0, scrW, scrH);
        } else if (backgroundMode == 1) {
            if (backgroundStyle == 0) {
                for (int col = 0; col < scrW / 8; col++) {
                    // Fade in mirrors fade out: bars shrink from 8 wide and vanish at level 8.
                    graphics.fillRect(col * 8, 0, 8 - backgroundLevel, scrH);
                }
                return;
            }
            if (backgroundStyle == 1) {
                for (int col = 0; col < 7; col++) {
                    for (int row = 0; row < 7; row++) {
                        // Column col is at step 3 + col - level, so column 0 clears first and
                        // column 6 clears once the level passes 9.
                        drawFadeSquare(graphics, 16 + col * 32, 16 + row * 32, 3 + col - backgroundLevel);
                    }
                }
                return;
            }
            if (backgroundStyle == 2) {
                // Rectangles are anchored from the bottom-right corner and shrink as the level
                // nears 33.
                for (int col = 0; col < 33 - backgroundLevel; col++) {
                    for (int row = 0; row < 33 - backgroundLevel; row++) {
                        graphics.fillRoundRect(scrW - (col << 4) - (33 - backgroundLevel - col - row >> 1),
                                scrH - (row << 4) - (33 - backgroundLevel - col - row >> 1),
                                33 - backgroundLevel - col - row, 33 - backgroundLevel - col - row, 8, 8);
                    }
                }
                return;
            }
        }
    }

    /**
     * Outlines s by drawing it at four one-pixel offsets in borderColor, then in textColor. sizeW
     * 1 selects the large font, and the small font is always set on return.
     */
    public void drawOutlinedText(Graphics g, String s, int x, int y, int borderColor, int textColor, int sizeW) {
        if (sizeW == 1) {
            // An x of 999 centers the text horizontally
            if (x == 999) {
                x = (scrW - large.stringWidth(s)) / 2;
            }
            g.setFont(large);
        } else if (x == 999) {
            x = (scrW - small.stringWidth(s)) / 2;
        }
        g.setClip(0, 0, scrW, scrH);
        g.setColor(borderColor);
        g.drawString(s, x - 1, y, 20);
        g.drawString(s, x + 1, y, 20);
        g.drawString(s, x, y - 1, 20);
        g.drawString(s, x, y + 1, 20);
        g.setColor(textColor);
        g.drawString(s, x, y, 20);
        g.setFont(small);
    }

    public void drawText(Graphics g, String s, int x, int y) {
        drawOutlinedText(g, s, x, y, 0, 16777215, 0);
    }
}
