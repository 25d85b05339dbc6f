/*
 * Runs the whole game screen on a full-screen MIDP canvas: it loads images from single PNG files
 * and from packed resources, reads each stage's map into levelData, and keeps every object on
 * screen in the sprites vector. The stepping methods share that vector and the active-hero fields.
 * spawnVisibleObjects adds map rows as they come into range, moveObjects steps and collides them,
 * removeDeadObjects swaps spent objects for effects and handles lives, and sortObjectsByDepth
 * orders them for paintSprites. paint picks what to draw from selectedState and adds transitions,
 * banners and pause on top. Key handlers only set held and pulse flags, and scores and settings
 * persist in two record stores.
 */
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * 游戏主画布
 */
public class GameCanvas extends FullCanvas {

    // -------------------- 系统相关 --------------------
    byte[] buffer = new byte[10240];

    long startTimeA;
    long startTimeB;
    long startTimeC;

    // 屏幕尺寸（由 FullCanvas 提供）
    int screenWidth = getWidth();
    /**
     * Both sizes are read once, when the canvas is built, and every layout calculation below uses
     * these copies. A later change in canvas size is not seen.
     */
    int screenHeight = getHeight();

    // -------------------- 场景状态 --------------------
    // 当前状态
    protected int selectedState = -3;
    // 即将跳转到的状态
    protected int pendingState = -1;

    // -------------------- 转场 --------------------
    // Transition state: mode 3 = fade out, 2 = solid, 1 = fade in; the step counts it on, the style picks the pattern
    protected int transitionMode = 0;
    /**
     * paintTransition reads the step differently for each style: as a blind width up to 8 for
     * style 0, as the ring offset passed to drawFadeSquare for style 1, and as both the grid
     * extent and the square size for style 2, which counts toward 33 when fading in.
     */
    protected int transitionStep = 0;
    /**
     * Only styles 0, 1 and 2 have a pattern in paintTransition; any other value draws nothing in
     * modes 3 and 1, while mode 2 still fills the whole screen.
     */
    protected int transitionStyle = 1;

    // -------------------- 游戏核心对象 --------------------
    Game game;
    /**
     * Created and started at the end of the constructor, after the image loads and loadSettings,
     * so the loop starts only after loading has been tried. suspendGame and resumeGame reach its
     * soundManager.
     */
    GameLoop gameLoop;
    /**
     * show hands this canvas to the display; resumeGame calls it only while busy is false.
     */
    Display display;

    // -------------------- 菜单相关 --------------------
    int selectIndex = 0;
    // 主菜单项
    String[] menuItems = {"\u5f00\u59cb\u6e38\u620f", "\u58f0\u97f3\u8bbe\u7f6e", "\u5173\u5361\u9009\u62e9",
            "\u6e38\u620f\u5e2e\u52a9", "\u5bfb\u5b9d\u884c\u52a8", "\u9000\u51fa\u6e38\u620f",
            "\u7ee7\u7eed\u6e38\u620f"};
    /**
     * drawMenuFrame animates the left button ring when this is 1 and the right one when it is 2.
     * drawMenu slides its handguns by animFrame using selectedSide % 2 and selectedSide - 1.
     */
    int selectedSide = 0;
    /**
     * In drawSettings it picks which cursor cell each of the two clips shows; in drawStageSelect
     * the values 1 to 6 pick the stage marker and title.
     */
    int cursorRow = 0;
    /**
     * paint draws demoImage in the top-right corner while this is odd.
     */
    int blinkTick = 0;

    /**
     * Rows produced by wrapText and drawn by drawPageLines. Unused rows hold the "" literal, which
     * drawPageLines skips by reference.
     */
    String[] lines = new String[120];
    /**
     * wrapText's scan position in the source string, kept in a field rather than a local.
     */
    int charIndex = 0;
    /**
     * Index of the last row wrapText produced, not the number of rows: a text with a single row
     * leaves it at 0.
     */
    int linesMax = 0;
    /**
     * Page shown by drawPageLines. previousPage stops it at 0, and drawPageLines pulls it back
     * when it runs past linesMax.
     */
    int currentPage = 0;
    /**
     * Rows per page for drawPage. drawPageLines takes its own row count, and paint passes 20 for
     * the loading and text screens.
     */
    int itemsPerPage = 8;
    int scrollOffset = 0;
    int textIndex = 0;
    long lastTime = 0L;
    // sprite id that never takes part in collisions
    int comboItemType = 109;
    /**
     * How far a blocked vertical move slides the hero sideways: 5, or 5 >> 1 = 2 once activeCount
     * is above 12. moveActiveSprite also uses the halved value, 2, for the y nudge after a blocked
     * sideways move.
     */
    int moveStep = 5;
    /**
     * Overhang the hero needs past an obstacle's edge before moveActiveSprite slides it that way.
     * With 2, a hero left edge of 40 against an obstacle at 44 counts (40 <= 42), while 43 does
     * not.
     */
    int edgeMargin = 2;
    /**
     * Used as a negative slack: subtracting it adds 10, so the enemy push-back in moveObjects
     * treats a top up to 10 px below the obstacle's top as "above".
     */
    int overlapSlack = -10;
    /**
     * Stage 4 x limits for the hero in moveActiveSprite. resetGame replaces the initial 56 and 110
     * with values from the screen width, and moveObjects also keeps stage 4's 177-179 enemies
     * clear of them by fixed margins.
     */
    int laneLeft = 56;
    int laneRight = 110;
    /**
     * x of the pillar column that drawBackdrop repeats in stage 4.
     */
    int tileLeft = 62;
    /**
     * Stage x limits outside stage 4; resetGame sets them to -5 and screenWidth - 20.
     */
    int minXDefault = -15;
    int maxXDefault = 170;
    /**
     * Top and bottom y limits of the hero's requested step; resetGame sets bottomLimit to
     * screenHeight - 20, and moveActiveSprite can skip the bottom one.
     */
    int minYLimit = 0;
    int bottomLimit = 188;
    /**
     * Scroll speed for stage 4 category 7 objects outside the lane, so they move faster than the
     * centre.
     */
    int fastScrollSpeed = 5;
    /**
     * Per-call downward shift, multiplied by scrollDirection wherever it is applied. Boss code
     * sets it to 0 to halt the scroll, startLevel sets 4 for stage 3, and removing a 203 to 205
     * death sprite sets it back to 2.
     */
    int scrollSpeed = 2;
    /**
     * Base lifetime for debris: shifted left 3 or 2 places it gives 48 or 24 in moveObjects, and a
     * 139 object below this health counts down by itself in case 7.
     */
    int debrisDuration = 6;
    int barValue = 0;
    int barMax;
    // how far along the object list collision checks look in each direction
    int searchRange = 100;
    /**
     * Each of these is both the value a boss's health is held at while its dialog runs and the
     * divisor of that boss's health bar in paintSprites; the bar divides by it, so it must not be
     * 0.
     */
    int stage1BossHealth = 60;
    int stage2BossHealth = 100;
    int stage5BossHealth = 120;
    int stage6BossHealth = 150;
    /**
     * readMap sets this to mapHeight - screenHeight. A map row's screen y is its map y minus
     * distanceLeft, so a row with map y equal to distanceLeft appears at y 0.
     */
    int distanceLeft;
    /**
     * spawnVisibleObjects walks this from the last map row downward; -1 means every row has been
     * passed.
     */
    int spawnIndex;
    /**
     * A second cursor that trails behind spawnIndex in spawnVisibleObjects.
     */
    int cullIndex;
    /**
     * Lowest row index already spawned. Only rows below it are spawned, so each row is created at
     * most once even if spawnIndex moves back up.
     */
    int lastSpawnIndex;
    /**
     * Sum of the three row counts in the map header, and the number of rows in levelData.
     */
    int entryCount;
    /**
     * levelData is null until a map is read. mapWidth and mapHeight read as 0 until then.
     */
    int[][] levelData;
    /**
     * Read from the map header, mapWidth first and then mapHeight. Only mapHeight feeds into
     * distanceLeft.
     */
    int mapHeight;
    int mapWidth;
    /**
     * readMap overwrites this with the value stored in the map file, and the spawn, backdrop,
     * frame and dialog code all branch on it.
     */
    int stage = 1;
    /**
     * Width and height handed to the heroes and to most enemies when they are created. Both are 0
     * until resetGame sets 24.
     */
    int actorWidth = 0;
    int actorHeight = 0;
    /**
     * backdropY starts one tile above the top, and pillarY one spacing above the top; drawBackdrop
     * draws from there.
     */
    int backdropTileHeight = 24;
    int pillarSpacing = 108;

    // -------------------- 角色 --------------------
    GameConfig currentActor = null;
    /**
     * Built, together with playerTwo, from a map row with code 170. resetGame sets both to null,
     * so the HUD and switch code expect such a row to have spawned first.
     */
    GameConfig playerOne = null;
    /**
     * Set to 1 whenever control passes to playerOne, and by removeDeadObjects when playerOne has
     * dropped out with no health or lives. While it is 1, trySwitchPlayer refuses a voluntary
     * switch back.
     */
    int mainActive = 0;
    /**
     * playerOne's saved lives and grenades. They are only current while playerOne is not the
     * active sprite; while it is active, activeLives and activeGrenades hold the live values.
     */
    int playerOneLives = 0;
    int playerOneGrenades = 9;
    /**
     * playerTwo mirrors playerOne, with type 182 in place of 170, and uses auxActive and its own
     * saved lives and grenades.
     */
    GameConfig playerTwo = null;
    int auxActive = 0;
    int playerTwoLives = 0;
    int playerTwoGrenades = 9;
    /**
     * The sprite that input moves and most enemies aim at. It is usually one of the two heroes,
     * but a code 180 map row replaces it with a new sprite.
     */
    GameConfig activeSprite = null;
    /**
     * A counter that several methods compare with fixed limits: removeDeadObjects waits for it to
     * pass 11, moveActiveSprite spawns trails below 12 and halves the slide above 12, and
     * drawStatusBar scrolls the icons by it. trySwitchPlayer and resetActive set it back to 0.
     */
    int activeCount = 0;
    /**
     * 1 marks a switch as forced. removeDeadObjects raises it before calling trySwitchPlayer,
     * which then ignores the mainActive and auxActive blocks and clears it again.
     */
    int activeFlag = 0;
    /**
     * Working copies of the active hero's lives and grenades. trySwitchPlayer and startLevel copy
     * them back to the per-hero fields, and pickups and grenade throws change only these copies.
     */
    int activeLives = 0;
    int activeGrenades = 0;
    /**
     * Reset to 0 on every switch of hero.
     */
    int switchTimer = 0;
    /**
     * -1 lets drawStatusBar draw health times 4 px. Any other value is drawn as a fixed width, and
     * using a stored life sets it to 0.
     */
    int refillBarWidth = -1;
    /**
     * Number of 4 px bar steps drawn in dark red after the health bar. Hits set it to 1 and blasts
     * to 3, and drawStatusBar cuts it so that health plus this stays at 10 or less.
     */
    int damageWidth = 0;
    /**
     * Set to 10 on each hit to the hero. drawStatusBar draws the damage segment while it is above
     * 0, with its red channel at this value times 16.
     */
    int damageFlash = 0;
    /**
     * Set to 6 when a grenade leaves and lowered by 1 at the start of each moveObjects call.
     * spawnHeroEffects fires nothing until it reaches 0 again.
     */
    int bombFlash = 0;

    // -------------------- 本局计数 --------------------
    int comboCount = 0;
    /**
     * These round counters start at 0 and only resetRound clears them.
     */
    int pickupCount = 0;
    int missCount = 0;
    int bonusCount = 0;
    int escapeCount = 0;
    int damageTaken = 0;
    int damageDealt = 0;
    int specialCount = 0;
    int roundTicks = 0;
    int roundFrames = 0;

    int flashTimer = 0;
    int fadeTimer = 0;
    /**
     * This relies on backdropTileHeight and pillarSpacing being declared above. Java runs field
     * initializers in textual order, and a forward reference by simple name would not compile.
     * With 24 and 108, the backdrop starts at -24 and the pillars at -108, one tile and one
     * spacing above the top.
     */
    int backdropY = -backdropTileHeight;
    int pillarY = -pillarSpacing;
    /**
     * y at which drawBackdrop draws stage 4's fixed background, 48 px above the top.
     */
    int bottomOffset = -48;
    /**
     * spawnRoundSprites scatters its blasts around baseX.
     */
    int baseX;
    int baseY;
    /**
     * Source of the scatter offsets in spawnRoundSprites. nextInt can be negative, so the offsets
     * taken from it can be too.
     */
    Random random = new Random();

    // -------------------- 图片资源 --------------------
    /**
     * All Image fields, from monternetImage through image107, start null. MIDP Graphics.drawImage
     * throws NullPointerException for a null image, so each one must be loaded before it is drawn.
     */
    Image monternetImage;
    Image mboxImage;
    Image flashDotImage;
    Image xinreliImage;
    Image simlifeImage;
    Image pauseImage;
    /**
     * Drawn as 32 px tiles behind the dialog box and across the whole screen while paused.
     */
    Image tileImage;
    Image exitImage;
    /**
     * Drawn in the top-right corner on odd blinkTick values; the constructor loads it together
     * with exitImage.
     */
    Image demoImage;
    Image arrowImage;
    Image backgroundImage;
    Image logoImage;
    Image buttonImage;
    Image circleImage;
    Image handgunImage;
    Image hornImage;
    Image lineImage;
    /**
     * Loaded from the menu's logo file at step 15 and drawn by drawMenu at 17, 20.
     */
    Image spriteSheet;
    Image scrollImage;
    Image tipImage;
    Image footerImage;
    Image cursorImage;
    Image loadingImage;
    Image stoneImage;
    Image titleImage;
    Image stage1BackdropImage;
    Image stage2BackdropImage;
    Image stage5BackdropImage;
    Image stage6BackdropImage;
    Image pillarBgImage;
    Image pillarImage;
    Image uiImage1;
    Image uiImage2;
    Image uiImage3;
    Image uiImage4;
    Image uiImage5;
    Image uiImage6;
    Image uiImage7;
    Image uiImage8;
    Image uiImage9;
    Image uiImage10;
    Image uiImage11;
    Image uiImage12;
    Image uiImage13;
    Image uiImage14;
    Image uiImage15;
    Image uiImage16;
    Image uiImage17;
    Image uiImage18;
    Image uiImage19;
    Image uiImage20;
    Image uiImage21;
    Image uiImage22;
    Image uiImage23;
    Image uiImage24;
    Image uiImage25;
    Image uiImage26;
    Image uiImage27;
    Image fontImage;
    Image uiImage28;
    Image uiImage29;
    Image uiImage30;
    Image uiImage31;
    Image uiImage32;
    Image uiImage33;
    Image uiImage34;
    Image uiImage35;
    Image uiImage36;
    Image uiImage37;
    Image uiImage38;
    Image uiImage39;
    Image uiImage40;
    Image uiImage41;
    Image frameImage;
    Image uiImage42;
    Image uiImage43;
    Image uiImage44;
    Image uiImage45;
    Image uiImage46;
    Image uiImage47;
    Image uiImage48;
    Image uiImage49;
    Image uiImage50;
    Image speakerSheet4;
    Image uiImage51;
    Image speakerSheet1;
    Image speakerSheet2;
    Image speakerSheet3;
    Image tileImage2;
    Image cursorImage2;
    Image uiImage52;
    Image uiImage53;
    Image buttonImage3;
    Image uiImage54;
    Image crossImage;
    Image emblemImage;
    Image speakerSheet5;
    Image markerImage;
    Image leftIconImage;
    Image rightIconImage;
    Image headerImage;
    Image slotImage;
    Image timerIconImage;
    Image pointerSmallImage;
    Image dotImage;
    Image digitSheet;
    Image hintImage;
    Image image106;
    Image image107;
    /**
     * Each row holds four offsets from a sprite's x and y: left, top, right and bottom, as the
     * overlap tests read them. Rows are picked either by a fixed index or by type minus 85, and
     * the last row is shared by the heroes and the death effects. startLevel rewrites rows 5 to 9
     * for every stage, so the table is state that belongs to this canvas and changes with the
     * stage.
     */
    int[][] hitboxes = {{0, 55, 61, 83}, {0, 55, 61, 83}, {0, 44, 29, 60}, {0, 48, 53, 70}, {0, 48, 53, 70}, {7, 30, 20, 37},
            {7, 30, 20, 37}, {7, 40, 27, 49}, {7, 40, 27, 49}, {7, 40, 27, 49}, {7, 40, 27, 49}, {1, 5, 32, 13},
            {1, 6, 24, 19}, {0, 0, 32, 38}, {0, 0, 32, 38}, {0, 14, 51, 44}, {0, 12, 34, 58}, {0, 0, 0, 0},
            {0, 6, 21, 28}, {-51, 0, -3, 13}, {15, 0, 51, 13}, {1, 5, 23, 12}, {0, 12, 44, 16}, {0, 0, 17, 8},
            {0, 0, 11, 0}, {0, -3, 42, 40}, {0, 0, 15, 30}, {0, 0, 7, 8}, {0, 0, 7, 7}, {0, 0, 7, 11}, {0, 0, 11, 51},
            {7, 33, 14, 36}, {6, 26, 12, 29}, {0, 0, 39, 16}, {0, 0, 9, 9}, {1, 10, 14, 19}, {1, 12, 30, 26},
            {0, 1, 12, 12}, {0, 0, 7, 7}, {3, 26, 37, 49}, {8, 15, 17, 24}, {0, 0, 12, 12}, {0, 0, 12, 12},
            {0, 0, 7, 8}, {0, 0, 11, 11}, {0, 0, 7, 9}, {0, 0, 20, 28}, {0, 0, 9, 14}, {0, 0, 11, 50}, {9, 6, 25, 25},
            {0, 0, 25, 25}, {2, 14, 22, 24}, {0, 0, 24, 24}, {0, 0, 24, 24}, {1, 11, 14, 20}, {0, 0, 50, 82},
            {0, 0, 50, 82}, {0, 0, 20, 30}, {0, 0, 24, 24}, {7, 14, 17, 24}};
    /**
     * Created by resetGame and emptied by resetRound. Its order matters: the collision scans only
     * look near each sprite's index, and paintSprites draws in index order.
     */
    Vector sprites;

    // -------------------- 剧情对话 --------------------
    // 每段对话的最后一句，按 dialogSegment 索引：每关三段，第三关两段
    int[] dialogEnds = {6, 9, 11, 15, 19, 21, 25, 27, 32, 41, 42, 46, 54, 61, 64, 67, 73};
    // 每关最后一段在 dialogEnds 中的索引
    int[] lastSegments = {2, 5, 7, 10, 13, 16};
    /**
     * Most lines start with $ and a speaker letter read by drawDialogBox: l and y pick the two
     * hero icons, and r with a digit 1 to 5 picks a speaker sheet. drawPageLines removes two
     * characters from a $ prefix, or three when the second character is r.
     */
    String[] dialogLines = {"$y\u8fd9\u8fb9\u6ca1\u4eba\uff01",
            "$l\u674e\u5321\uff0c\u5e26\u7684\u5b50\u5f39\u591f\u4e48\uff1f\u8fd9\u56de\u53ef\u8981\u6740\u5165\u9b3c\u5b50\u8001\u5de2\uff01",
            "$y\u591f\u4e86\uff0c\u4ed6\u5976\u5976\u7684\uff0c\u975e\u6253\u4ed6\u4e2a\u5929\u7ffb\u5730\u8986\u4e0d\u53ef\uff01",
            "$l\u591a\u52a0\u5c0f\u5fc3\uff01\u6d1b\u9633\u57ce\u91cc\u5230\u5904\u90fd\u662f\u9b3c\u5b50\uff01",
            "$y\u6c99\u6770\uff0c\u522b\u5a46\u5a46\u5988\u5988\u4e86\uff0c\u6551\u5e08\u957f\u8981\u7d27\uff01",
            "$l\u55ef\uff0c\u8d70\u5427\uff0c\u6211\u65ad\u540e\u63a9\u62a4\u3002",
            "\uff08\u8bf7\u4f7f\u7528\u6570\u5b57\u952e7\u5207\u6362\u63a7\u5236\u6c99\u6770\u6216\u674e\u5321\uff0c\u6570\u5b57\u952e5\u4f7f\u7528\u624b\u69b4\u5f39\uff0c\u5b50\u5f39\u81ea\u52a8\u5c04\u51fb\uff09",
            "$y\u6c99\u6770\uff0c\u90a3\u662f\u9b3c\u5b50\u5c0f\u961f\u957f\u4e48\uff1f\u957f\u5f97\u771f\u50cf\u732a\u2026\u2026",
            "$l\u6b63\u597d\u7f3a\u652f\u8d81\u624b\u597d\u67aa\uff0c\u54b1\u4eec\u4e0a\uff01",
            "$r1\u54fc\u54fc\u2026\u2026\u54fc\u54fc\u2026\u2026",
            "$l\u57ce\u95e8\u5c31\u5728\u524d\u9762\uff0c\u540e\u9762\u8fd8\u6709\u8ffd\u5175\uff0c\u6361\u4e86\u67aa\u5feb\u8d70\u3002",
            "$y\u75db\u5feb\uff01\u8001\u5b50\u65e9\u665a\u6253\u56de\u6d1b\u9633\uff0c\u9b3c\u5b50\u4eec\u7b49\u7740\u77a7\u5427\uff01",
            "$y\u8fd9\u6761\u8def\u6ca1\u9519\u5427\uff1f",
            "$l\u55ef\uff0c\u5e08\u957f\u88ab\u62bc\u5f80\u9655\u53bf\u9b3c\u5b50\u57fa\u5730\uff0c\u8d70\u7684\u5c31\u662f\u8fd9\u6761\u8def\u3002",
            "$y\u524d\u9762\u53c8\u6709\u9b3c\u5b50\uff0c\u6b63\u597d\u8bd5\u8bd5\u624b\u5934\u65b0\u67aa\uff01",
            "$l\u6211\u62e6\u8ffd\u5175\u3002",
            "$r2\u54c7\u54c7\uff01\u53fd\u53fd\u5495\u5495\uff01\u5495\u5495\u53fd\u53fd\uff01",
            "$y\u597d\u5927\u7684\u5757\u5934\uff01\u4e0d\u77e5\u9053\u5b83\u8bf4\u4ec0\u4e48\uff01",
            "$l\u90a3\u662f\u9b3c\u5b50\u72d7\u5934\u4e2d\u961f\u957f\uff0c\u529b\u5927\u65e0\u7a77\uff0c\u522b\u592a\u8fd1\u8eab\uff01",
            "$y\u4e00\u770b\u5c31\u662f\u6ca1\u8111\u5b50\u7684\u5bb6\u4f19\uff0c\u6211\u7ed9\u4ed6\u4e24\u68ad\u5b50\uff01",
            "$y\u4ed6\u5976\u5976\u7684\uff0c\u54ea\u6765\u90a3\u4e48\u591a\u7834\u6cb9\u6876\uff0c\u718f\u5f97\u6211\u4e00\u8eab\u90fd\u9ed1\u4e86\u3002",
            "$l\u6709\u4e24\u90e8\u6469\u6258\uff01\u592a\u597d\u4e86\uff01\u65f6\u95f4\u4e0d\u591a\uff0c\u5feb\u4e0a\u6469\u6258\uff01",
            "$y\u8fd9\u6469\u6258\u771f\u4ed6\u5976\u5976\u7684\u723d\u5feb\uff0c\u54c8\u54c8\uff01",
            "$l\u9b3c\u5b50\u7684\u67aa\u70ae\u5de5\u5177\u518d\u5148\u8fdb\uff0c\u518d\u5389\u5bb3\uff0c\u54b1\u4eec\u4e5f\u62ff\u5b83\u7684\uff0c\u5403\u5b83\u7684\uff01",
            "$y\u5bf9\uff0c\u8fd8\u6709\u5e72\u5b83\u7684\uff01",
            "$l\u524d\u9762\u6709\u9a6c\u8fbe\u58f0\uff0c\u9b3c\u5b50\u6469\u6258\u961f\u6765\u4e86\uff01",
            "$l\u524d\u9762\u6709\u5217\u706b\u8f66\uff0c\u8bf4\u4e0d\u5b9a\u5e08\u957f\u5c31\u5728\u706b\u8f66\u4e0a\uff01",
            "$y\u771f\u7684\uff01\uff1f\u5565\u4e5f\u4e0d\u8bf4\u4e86\uff0c\u6252\u706b\u8f66\uff01",
            "$l\u9b3c\u5b50\u597d\u50cf\u53d1\u73b0\u6211\u4eec\u4e86\uff0c\u524d\u9762\u6709\u4eba\u8fc7\u6765\uff01",
            "$y\u4e5f\u597d\uff0c\u53cd\u6b63\u8001\u5b50\u559c\u6b22\u660e\u5200\u660e\u67aa\u5730\u5e72\uff01",
            "$l\u8f66\u9876\u592a\u7a84\uff0c\u81ea\u5df1\u5c0f\u5fc3\u4e86\uff01",
            "$y\u53cd\u6b63\u5c31\u662f\u6b7b\u4e86\uff0c\u54b1\u5341\u516b\u5e74\u540e\u8fd8\u662f\u597d\u6c49\uff0c\u8fd8\u662f\u597d\u5144\u5f1f\uff01",
            "$l\u4f60\u5fd8\u4e86\u54b1\u4eec\u662f\u6765\u6551\u5e08\u957f\u7684\u4e48\uff1f",
            "$l\u524d\u9762\u7684\u4f2a\u5175\uff0c\u7ad9\u4f4f\u4e86\uff01",
            "$r4\u5927\u2026\u2026\u5927\u7237\u9976\u547d\uff01",
            "$l\u597d\u597d\u7684\u4e2d\u56fd\u4eba\uff0c\u5e72\u561b\u7ed9\u9b3c\u5b50\u5356\u547d\uff1f\uff01",
            "$r4\u5168\u662f\u2026\u2026\u5168\u662f\u7687\u2026\u2026\u9b3c\u5b50\u903c\u7684\uff0c\u6211\u4e00\u4e2a\u597d\u4eba\u4e5f\u6ca1\u6740\u8fc7\u2026\u2026",
            "$y\u6211\u95ee\u4e00\u53e5\u8bdd\uff0c\u597d\u597d\u7b54\u4e86\u5c31\u653e\u4f60\u8d70\uff0c\u9b3c\u5b50\u5728\u6d1b\u9633\u57ce\u91cc\u6293\u7684\u4eba\u5173\u5728\u54ea\uff1f",
            "$r4\u5168\u5728\u2026\u2026\u5728\u9655\u53bf\u76d1\u72f1\u91cc\u2026\u2026",
            "$y\u8fd9\u8d9f\u706b\u8f66\u662f\u5230\u9655\u53bf\uff1f", "$r4\u662f\u2026\u2026",
            "$l\u674e\u5321\uff0c\u54b1\u4eec\u4fbf\u5750\u8fd9\u8d9f\u706b\u8f66\u6f5c\u5165\u9655\u53bf\uff0c\u987a\u4fbf\u517b\u7cbe\u84c4\u9510\u5427\u3002",
            "$y\u597d\uff0c\u6211\u5148\u628a\u8fd9\u72d7\u8d3c\u8e39\u4e0b\u706b\u8f66\uff01",
            "$y\u57ce\u5916\u9759\u6084\u6084\u7684\uff0c\u4f30\u8ba1\u9b3c\u5b50\u5927\u961f\u4eba\u9a6c\u8fd8\u672a\u56de\u6765\u3002",
            "$l\u8981\u4e0d\u5c31\u4e0d\u5bb9\u6613\u6df7\u8fdb\u76d1\u72f1\u91cc\u6765\u3002",
            "$y\u8d70\uff0c\u6551\u5e08\u957f\u53bb\u3002",
            "$l\u5f39\u836f\u4e0d\u591a\u4e86\uff0c\u8fb9\u6253\u8fb9\u641c\u96c6\u3002",
            "$y\u5e08\u957f\u5728\u54ea\uff01",
            "$r3\u60f3\u6551\u4eba\uff1f\u563f\u563f\uff0c\u522b\u505a\u68a6\u4e86\uff01",
            "$y\u6c99\u6770\uff0c\u4ed6\u542c\u5f97\u61c2\u4e2d\u56fd\u8bdd\uff1f",
            "$r3\u8bc6\u65f6\u52a1\u8005\u4e3a\u4fca\u6770\uff0c\u4f60\u4eec\u5982\u679c\u80af\u4e3a\u7687\u519b\u529e\u4e8b\uff0c\u6211\u53ef\u4ee5\u5728\u592a\u541b\u9762\u524d\u4e3a\u4f60\u4eec\u7f8e",
            "$r3\u8a00\u51e0\u53e5\uff01", "$l\u55ef\uff0c\u5b83\u662f\u4e00\u53ea\u72d7\u6c49\u5978\uff01",
            "$y\u5976\u5976\u7684\uff0c\u8001\u5b50\u6700\u618e\u8fd9\u79cd\u4eba\uff0c\u8ba9\u6211\u5207\u4e86\u5b83\uff01",
            "$r3\u4e0d\u8bc6\u597d\u6b79\uff0c\u522b\u6028\u6211\uff01",
            "$y\u7ec8\u4e8e\u706d\u4e86\u8fd9\u53ea\u72d7\u6c49\u5978\uff01",
            "$l\u5feb\u53bb\u770b\u770b\u5e08\u957f\uff01", "$y\u5e08\u957f\uff01\u4f60\u6ca1\u4e8b\u5427\uff01",
            "$r5\u55ef\u2026\u2026\u8fd8\u597d\u2026\u2026",
            "$l\u8fd9\u91cc\u4e0d\u662f\u8bf4\u8bdd\u7684\u5730\u65b9\uff0c\u5feb\u8d70\uff01",
            "$y\u6c99\u6770\uff0c\u4f60\u9001\u5e08\u957f\u5148\u8d70\uff0c\u6211\u62d6\u4f4f\u9b3c\u5b50\uff01\u2026",
            "$l\u597d\u2026\u2026", "$y\u6c99\u6770\uff0c\u4f60\u4e0d\u662f\u9001\u5e08\u957f\u8d70\u4e48\uff1f",
            "$l\u5475\u5475\uff0c\u5e08\u957f\u5df2\u7ecf\u9001\u5230\u4e00\u4e2a\u5b89\u5168\u7684\u5730\u65b9\u4e86\uff0c\u54b1\u4eec\u4e00\u8d77\u5f15\u5f00\u9b3c\u5b50\u5427\uff01",
            "$y\u597d\uff01\u597d\uff01\u54c8\u54c8\uff01", "$y\u90a3\u4e2a\u662f\uff1f",
            "$l\u9b3c\u5b50\u5927\u961f\u957f\uff01\u5c0f\u5fc3\u4ed6\u7684\u98de\u9556\u548c\u5200\u6cd5\uff01",
            "$y\u54c8\u54c8\uff0c\u6551\u4e86\u5e08\u957f\uff0c\u518d\u780d\u4e86\u4ed6\uff0c\u8001\u5b50\u8fd9\u8d9f\u771f\u6ca1\u767d\u6765\u4e86\uff01",
            "$y\u5e72\u6389\u4e86\uff01",
            "$l\u4e0d\u8fc7\uff0c\u9b3c\u5b50\u8d8a\u6765\u8d8a\u591a\uff0c\u54b1\u4eec\u51fa\u4e0d\u4e86\u57ce\u4e86\uff01",
            "$y\u6c99\u6770\uff0c\u4f60\u8fd8\u8bb0\u5f97\u6211\u521a\u624d\u8bf4\u8fc7\u7684\u8bdd\u4e48\uff1f\u54b1\u4eec\u5341\u516b\u5e74\u540e\u8fd8\u662f\u597d\u5144\u5f1f\uff01",
            "$l\u4e0d\u9519\uff01\u5e08\u957f\u5df2\u7ecf\u6551\u51fa\uff0c\u518d\u6ca1\u9057\u61be\u4e86\uff01\u4f60\u8eab\u4e0a\u8fd8\u6709\u591a\u5c11\u70b8\u5f39\uff1f",
            "$y\u8fd8\u6709\u5341\u591a\u4e2a\uff0c\u54b1\u4eec\u628a\u4ed6\u5976\u5976\u7684\u5f39\u5f26\u4e00\u8d77\u62c9\u4e86\u5427\uff01",
            "$l\u5bf9\uff01\u4ed6\u5976\u5976\u7684\uff01\u6211\u6068\u4e0d\u80fd\u5316\u8eab\u771f\u6b63\u72c2\u6c99\uff0c\u8ba9\u4e07\u5343\u9b3c\u5b50\u6df1\u9677\u4e8e\u6211\uff01"};
  int pendingCount = 0;
  
  /**
   * Heading rows start with $rr and body rows with $b. drawPageLines turns these into red and
   * black, and wrapText leaves their width out when it measures a row.
   */
  String helpText = "$rr\u6545\u4e8b\u7b80\u4ecb\uff1a\n$b\u3000\u3000\uff11\uff19\uff14\uff14\u5e74\uff14\u6708\uff0c\u4e2d\u65e5\u7206\u53d1\u8c6b\u4e2d\u4f1a\u6218\uff0c\uff15\u6708\uff11\uff18\u65e5\uff0c\u65e5\u519b\u653b\u6253\u6d1b\u9633\uff0c\u5b88\u519b\u5b64\u519b\u594b\u6218\u81f3\uff12\uff15\u65e5\uff0c\u6d1b\u9633\u5931\u5b88\u3002\uff19\uff14\u5e08\u526f\u5e08\u957f\u8d3a\u5251\u8363\u82f1\u52c7\u6218\u6597\u81f3\u6700\u540e\uff0c\u4e0d\u5e78\u88ab\u4fd8\uff0c\u7ecf\u65b0\u5b89\u3001\u6e11\u6c60\uff0c\u88ab\u79d8\u5bc6\u62bc\u5f80\u5230\u9655\u53bf\u65e5\u519b\u57fa\u5730\u3002\n\u3000\u3000\uff19\uff14\u5e08\u4eba\u79f0\u201c\u72c2\u6c99\u201d\u7684\u6c99\u6770\u548c\u674e\u5321\u827a\u9ad8\u80c6\u5927\uff0c\u673a\u667a\u8eb2\u8fc7\u65e5\u519b\u641c\u6355\uff0c\u79d8\u5bc6\u6f5c\u51fa\u6d1b\u9633\uff0c\u9884\u5907\u4e00\u8def\u8ffd\u8d76\uff0c\u8a93\u8981\u6551\u56de\u5e08\u957f\u2026\u2026\n$rr\u6309\u952e\u6307\u5357\uff1a\n$b\u3000\u3000\u65b9\u5411\u952e\u6216\u6570\u5b57\u952e\uff12\u3001\uff14\u3001\uff16\u3001\uff18\u63a7\u5236\u4e3b\u89d2\u79fb\u52a8\n\uff15\uff1a\u4e22\u624b\u69b4\u5f39\n\uff17\uff1a\u4eba\u7269\u5207\u6362\n$rr\u57fa\u672c\u73a9\u6cd5\uff1a\n$b\u3000\u3000\u6e38\u620f\u5171\u5206\u516d\u5173\uff0c\u901a\u8fc7\u7d27\u51d1\u7684\u5267\u60c5\u548c\u6218\u6597\uff0c\u5b8c\u6210\u8425\u6551\u5e08\u957f\u7684\u4efb\u52a1\uff0c\u573a\u666f\u5206\u522b\u5728\u6d1b\u9633\u57ce\u5185\u3001\u6d1b\u9633\u57ce\u5916\uff0c\u94c1\u8def\u4e0a\u3001\u706b\u8f66\u9876\u3001\u5730\u7262\u4e2d\uff0c\u9655\u53bf\u5185\u8f6c\u6362\uff0c\u7ed9\u73a9\u5bb6\u4e0d\u540c\u7684\u4f53\u9a8c\u548c\u611f\u53d7\u3002\n$rr\u5c04\u51fb\uff1a\n$b\u3000\u3000\u5c04\u51fb\u81ea\u52a8\uff0c\u6570\u5b57\u952e\uff15\u4e22\u624b\u69b4\u5f39\u3002\n$rr\u8865\u8840\uff1a\n$b\u3000\u3000\u73a9\u5bb6\u5728\u6e38\u620f\u4e2d\u53ef\u83b7\u5f97\u6551\u547d\u8840\u5305\uff0c\u8840\u8017\u5c3d\u65f6\u53ef\u81ea\u52a8\u8865\u8840\u3002\n$rr\u6362\u4eba\uff1a\n$b\u3000\u3000\u6e38\u620f\u4e2d\uff0c\u73a9\u5bb6\u6bcf\u6b21\u53ea\u80fd\u64cd\u4f5c\u4e00\u4eba\uff0c\u53ef\u4f7f\u7528\u6570\u5b57\u952e\uff17\u5207\u6362\u4eba\u7269\u3002\n\n$rr\u670d\u52a1\u7535\u8bdd\uff1a\n$b0123-4567890\n013000000000\n$rr\u670d\u52a1\u90ae\u7bb1\uff1a\n$bservice@studio.example";
  /**
   * Uses the same $rr and $b codes as helpText and is shown through the same wrapText and
   * drawPageLines path.
   */
  String creditText = "\u3000\u3000\u6beb\u4e0d\u8fdf\u7591\uff0c\u52a0\u5165\u201c\u661f\u6cb3\u90e8\u843d\u201d\uff0c\u5373\u523b\u83b7\u8d60\u661f\u6cb3\u6700\u706b\u6e38\u620f\uff01\u6bcf\u6708\u9001\u51fa\u4e00\u90e8\u6e38\u620f\u624b\u673a\uff0c\u66f4\u53ef\u80fd\u5168\u5e74\u73a9\u514d\u8d39\u6e38\u620f\u54e6\uff01\u8be6\u89c1\uff1a\n$rr\u624b\u673a\u7f51\u5740\uff1a\n$bplay.studio.example\n$rr\u4e92\u8054\u7f51\u7ad9\uff1a\n$bplay.studio.example\n\u6700\u52b2\u7cbe\u54c1\u63a8\u4ecb\n$rr*\u738b\u724c\u5c0f\u5175\u7cfb\u5217*\uff1a\n$b\u6b63\u4e49\u4e4b\u77db\n3D\u5766\u514b\u5927\u6218\n3D\u673a\u7532\u7279\u52e4\n3D\u7279\u79cd\u7cbe\u82f1\n731\u9ed1\u96fe\n\u706b\u661f\u4efb\u52a1\n\u654c\u540e\u6b66\u5de5\u961f\n$rr*\u574f\u4f01\u9e45\u7cfb\u5217*\uff1a\n$b3D\u5149\u5b50\u96a7\u9053\n\u6d77\u6d0b\u4e4b\u5149\n\u4e03\u5f69\u7011\u4f20\u8bf4\n\u6cf0\u5766\u5c3c\u514b\n\u6781\u5730\u8fd0\u52a8\u5bb6\n\u592a\u7a7a\u9a87\u5ba2\n\u70bc\u72f1\u9b54\u9f99\n\u51b0\u5c9b\u60ca\u9b42\n$rr*\u6297\u65e5\u82f1\u96c4\u8c31*\uff1a\n$b\u767d\u8863\u5973\u4fa0\n\u5730\u96f7\u6218\n$rr*\u4ed9\u9f20\u7cfb\u5217*\uff1a\n$b\u51fa\u5c71\n\u7530\u8da3\n\u8c17\u98df\n$rr*\u897f\u6e38\u4e09\u90e8\u66f2*\uff1a\n$b\u609f\u7a7a\u4f20\n$rr*\u53cc\u4eba\u5bf9\u6218*\uff1a\n$b\u695a\u6c49\u4e89\u9738\n\u9b54\u9b3c\u6559\u5b98\n$rr*\u89d2\u8272\u626e\u6f14*\uff1a\n$b\u9b54\u9f99\u4f20\u5947\n$rr*\u6076\u641e\u6e38\u620f*\uff1a\n$b\u9b54\u5154\u4e4b\u6708\n$rr*\u76ca\u667a\u6e38\u620f*\uff1a\n$b\u5343\u91cc\u8d70\u5355\u9a91\n\u53a6\u95e8\u9ebb\u5c06\n\n\u5c3d\u5728\u68a6\u7f51\u767e\u5b9d\u7bb1\uff1a\n$rrWap\u5730\u5740\uff1a\n$bmbox.monternet.com\n$rrWeb\u5730\u5740\uff1a\n$bwww.monternet.com\n\n$rr*\u656c\u8bf7\u671f\u5f85*\uff1a\n$b\u6c34\u6d52\u6218\u7eaa\n\u4fcf\u98df\u795e\n\u5bc6\u5ba4\u9003\u8131\n\u7edd\u5730\u6c42\u751f\n\u6211\u7684\u82b1\u56ed\n\u70b9\u79cb\u9999\n\u798f\u5dde\u9ebb\u5c06\n\u6597\u9c7c\n3D\u5766\u514b\u5927\u62182\n\u94f6\u6cb3\u7231\u60c5\u4f20\u8bf4\n\u7ea2\u5305\u5927\u4f5c\u6218\n\u5929\u5e08\u4f0f\u9b54\u5f55\n\u4ed9\u5883\u4f20\u5947";
  
  public byte[][] animationFrames = new byte[2][];
  
  Image[] frameImages = new Image[2];
  
  int[] pairOffsets = { 0, 0 };
  
  /**
   * Set to 1 by any key press and cleared only by resetKeys.
   */
  int keyActive = 0;
  
  /**
   * Held flags: set on press and cleared on release. Pressing one direction also clears the
   * opposite direction's held and pulse flags.
   */
  int leftHeld = 0;
  
  int rightHeld = 0;
  
  int upHeld = 0;
  
  int downHeld = 0;
  
  int offsetX = 0;
  
  int fireHeld = 0;
  
  int tapCount = 0;
  
  /**
   * Held state of number keys 0, 7, 9, 1 and 3; keyReleased clears each one.
   */
  int key0Held = 0;
  
  int key7Held = 0;
  
  int key9Held = 0;
  
  int key1Held = 0;
  
  int key3Held = 0;
  
  /**
   * Pulse flags: set on press and cleared only by resetKeys, so a tap that is released before the
   * flags are read still shows as pressed.
   */
  int upPulse = 0;
  
  int downPulse = 0;
  
  int leftPressed = 0;
  
  int rightPressed = 0;
  
  /**
   * Soft-key flags are cleared both on release and by resetKeys.
   */
  int softLeftHeld = 0;
  
  /**
   * Set by the centre key or the FIRE game action and kept until resetKeys, unlike fireHeld, which
   * release clears.
   */
  int fireTapped = 0;
  
  int softRightHeld = 0;
  
  int starHeld = 0;
  
  int hashHeld = 0;
  
  int key0Pulse = 0;
  
  int key7Pulse = 0;
  
  int key9Pulse = 0;
  
  int key1Pulse = 0;
  
  int key3Pulse = 0;
  
  /**
   * Seven-slot score table. loadScores fills it with "----" and 0 before reading, and sortScores
   * keeps it in descending order.
   */
  String[] scoreNames = new String[7];
  
  int[] scores = new int[7];
  
  /**
   * resetGame sets it back to 0.
   */
  int frameTick = 0;
  
  /**
   * The stage a new game starts at. startLevel copies stage back into it after wrapping, and
   * resetGame reads it.
   */
  int currentStage = 1;
  
  /**
   * Highest stage reached. It only grows, saveSettings stores it, and drawStageSelect draws one
   * path segment for each stage reached after the first.
   */
  int maxStage = 1;
  
  /**
   * Index of the stage's first dialog line; startLevel sets it per stage and copies it into
   * dialogLine.
   */
  int stageFirstLine = 0;
  
  /**
   * Index into dialogEnds for the current dialog segment. startLevel sets the first segment of
   * each stage.
   */
  int dialogSegment = 0;
  
  /**
   * Shared tick used to vary effects: the debris lifetimes, the odds of a 126 drop (a multiple of
   * 3) and the pulsing of the loading colour.
   */
  int colorTick = 0;
  
  /**
   * Animation counter shared by the splash, loading, menu, help arrows and the end hint. It is
   * negative during the stage-intro fade.
   */
  int animFrame = 0;
  
  /**
   * Width of the loading bar frame in paint's state 0; it also shifts the loading text left.
   */
  int barWidth = 50;
  
  /**
   * Index into dialogLines. Boss code compares it with fixed line numbers to decide when a boss
   * may take damage and when the boss fight begins.
   */
  int dialogLine = 0;
  
  int stageIndex = 0;
  
  int baseY2 = 0;
  
  /**
   * Counters of boss death-sprite removals in removeDeadObjects: animTick for 203, animLimit for
   * 204, holdTimer for 205 and pauseTimer for 206. startLevel resets all four.
   */
  int animTick = 0;
  
  int animLimit = 0;
  
  int holdTimer = 0;
  
  int pauseTimer = 0;
  
  /**
   * suspendGame sets it to 40.
   */
  int menuX = 40;
  
  /**
   * Number of stage images loaded, as counted by countImages. The loading screen animates until it
   * reaches 83 and fills its bar to loadTick / 4 px.
   */
  int loadTick = 0;
  
  /**
   * Counts calls to spawnRoundSprites after a restart; it sets how many scatter attempts each call
   * makes, and past 10 it pins the hero's frame.
   */
  int roundCount = 0;
  
  /**
   * Multiplies every scroll step and the starting steps of spawned enemies. The shown code only
   * ever sets it to 1.
   */
  int scrollDirection = 1;
  
  /**
   * Helpers called in by the 176 boss, capped at 10. Removing a 171 or 172 lowers it again.
   */
  int spawnedMinions = 0;
  
  int[] frameDelays = new int[] { 2, 2, 8, 8, 4, 4, 6, 6, 10, 11, 10, 11 };
  
  int idleTicks = 0;
  
  /**
   * paint shows the secret-mode banner while secretModeOn is set and this is above 0.
   */
  int secretTimer = 0;
  
  int shakeTicks = 0;
  
  /**
   * Set true by the 176 boss during its charge and false in every other phase.
   */
  protected boolean dashing = true;
  
  protected boolean pendingFlag = false;
  
  /**
   * When true, resetGame gives each hero 99 lives and 99 grenades.
   */
  protected boolean secretModeOn = false;
  
  /**
   * Makes spawnVisibleObjects accept the second set of enemy codes (184 to 193), and makes
   * removeDeadObjects need more boss death-sprite removals before dialog resumes.
   */
  protected boolean veteranMode = false;
  
  /**
   * Stored in settings by saveSettings; while true, drawSettings shows the veteran mode text.
   */
  protected boolean secretModeSaved = false;
  
  /**
   * Set by removeDeadObjects when no hero can take over.
   */
  protected boolean gameOver = false;
  
  /**
   * While true, drawOverlay shows the dialog box, the 137 and 138 marks are hidden, and the HUD
   * icons stop scrolling. Boss death-sprite removals set it again.
   */
  protected boolean inDialog = false;
  
  /**
   * Once set, moveActiveSprite and spawnHeroEffects do nothing, and paint shows the end hint while
   * animFrame is 200 or less.
   */
  protected boolean finished = false;

  /**
   * Enables spawnRoundSprites and hides the dialog overlay.
   */
  protected boolean restarted = false;
  
  protected boolean muted = false;
  
  /**
   * While true, resumeGame does not make this canvas current.
   */
  protected boolean busy = false;
  
  /**
   * Set by boss and stage code when the end of the stage is reached. Live category 7 objects stop
   * scrolling once it is set.
   */
  protected boolean bossReached = false;
  
  protected boolean visible = true;
  
  /**
   * While true, paint covers the screen with the pause tiles and image.
   */
  protected boolean paused = false;
  
  /**
   * Makes drawMenu show the seventh menu entry's row for entry 0, and hides the star-key hints in
   * drawSettings.
   */
  protected boolean canContinue = false;
  
  /**
   * The default font for paint, wrapText's measuring and drawOutlinedText's centring; largeFont is
   * only used for titles and banners.
   */
  Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
  
  Font largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
  
  /**
   * Row height unit for drawPageLines, which places rows fontHeight + 2 apart.
   */
  int fontHeight = this.font.getHeight();

  
  /**
   * When true, paint prints the current state at the start of each frame.
   */
  boolean debugLog = false;
  
  /**
   * Builds the canvas in a fixed order: splash images, then the exit and demo images, then saved
   * settings, and only then the game loop. The exit and demo loads share one try, so if the exit
   * image fails, the demo image is not tried and stays null.
   */
  public GameCanvas(Game midlet, Display display) {
    this.game = midlet;
    this.display = display;
    loadCoreImages();
    try {
      this.exitImage = Image.createImage("/endys.png");
      this.demoImage = Image.createImage("/demo.png");
    } catch (IOException e) {
      e.printStackTrace();
    } 
    // Settings are read before the loop starts, so maxStage and secretModeSaved already hold their
    // stored values when it does.
    loadSettings();
    this.gameLoop = new GameLoop(this, midlet);
    this.gameLoop.start();
  }
  
  /**
   * Makes this canvas the current displayable.
   */
  public void show() {
    this.display.setCurrent(this);
  }
  
  /**
   * Loads seven splash and pause images from separate PNG files. All seven are in one try block,
   * so the first file that fails ends the block and every field after it stays null.
   */
  public void loadCoreImages() {
    try {
      this.pauseImage = Image.createImage("/pause.png");
      this.tileImage = Image.createImage("/pause2.png");
      this.monternetImage = Image.createImage("/monternet.png");
      this.mboxImage = Image.createImage("/mbox.png");
      this.flashDotImage = Image.createImage("/flash.png");
      this.xinreliImage = Image.createImage("/xinreli.png");
      this.simlifeImage = Image.createImage("/simlife.png");
    } catch (IOException e) {
      e.printStackTrace();
    } 
  }
  
  /**
   * Replaces five of the fields that loadCoreImages fills, this time through loadImage.
   */
  public void loadLogos() {
    // Each call reads the whole /l pack again through readEntryBytes, so the five loads read it
    // five times. A name missing from the pack makes loadImage throw NullPointerException.
    this.xinreliImage = loadImage("2", "/l");
    this.simlifeImage = loadImage("3", "/l");
    this.flashDotImage = loadImage("4", "/l");
    this.monternetImage = loadImage("5", "/l");
    this.mboxImage = loadImage("6", "/l");
  }
  
  /**
   * Loads one or two menu images for each listed step value and nothing for any other value. The
   * images of one step share a try block.
   */
  public void loadMenuImages(int step) {
    // releaseImages runs on every call, whatever the step, so the five splash images are dropped
    // again each time.
    releaseImages();
    try {
      // The steps are not consecutive: 5, 10, 15, 20, 22, 25, 27, 30, 32, 35, 38, 40 and 42. A
      // value between them, such as 6, loads nothing.
      if (step == 5) {
        this.backgroundImage = Image.createImage("/menu/menuBg.png");
      } else if (step == 10) {
        this.footerImage = Image.createImage("/menu/www.png");
        this.loadingImage = Image.createImage("/menu/loading.png");
      } else if (step == 15) {
        this.spriteSheet = Image.createImage("/menu/logo.png");
      } else if (step == 20) {
        this.logoImage = Image.createImage("/menu/menuBgTexture.png");
      } else if (step == 22) {
        this.scrollImage = Image.createImage("/menu/textMenu.png");
      } else if (step == 25) {
        this.cursorImage = Image.createImage("/menu/xx.png");
      } else if (step == 27) {
        this.buttonImage = Image.createImage("/menu/btn.png");
      } else if (step == 30) {
        this.circleImage = Image.createImage("/menu/circle.png");
        this.arrowImage = Image.createImage("/menu/arrow.png");
      } else if (step == 32) {
        this.titleImage = Image.createImage("/menu/title.png");
      } else if (step == 35) {
        this.handgunImage = Image.createImage("/menu/handgun.png");
      } else if (step == 38) {
        this.hornImage = Image.createImage("/menu/horn.png");
      } else if (step == 40) {
        this.lineImage = Image.createImage("/menu/line.png");
      } else if (step == 42) {
        this.tipImage = Image.createImage("/menu/tip.png");
        this.stoneImage = Image.createImage("/menu/dot.png");
      } 
    } catch (IOException iOException) {
      iOException.printStackTrace();
    } 
  }
  
  /**
   * Loads stage image number n, in the order countImages checks them, from the pack /s.
   */
  public void loadStageImage(int n) {
    // The pack entry name is the decimal number itself, so n = 12 reads entry "12" from /s into
    // uiImage10.
    String name = String.valueOf(n);
    // Numbers outside 1 to 83 match no case and load nothing. Entries 47 and 56 both write
    // speakerSheet5, so loading 56 after 47 replaces the first image.
    switch (n) {
      case 1:
        this.uiImage23 = loadImage(name, "/s");
        break;
      case 2:
        this.uiImage24 = loadImage(name, "/s");
        break;
      case 3:
        this.uiImage25 = loadImage(name, "/s");
        break;
      case 4:
        this.uiImage26 = loadImage(name, "/s");
        break;
      case 5:
        this.stage1BackdropImage = loadImage(name, "/s");
        break;
      case 6:
        this.stage2BackdropImage = loadImage(name, "/s");
        break;
      case 7:
        this.stage5BackdropImage = loadImage(name, "/s");
        break;
      case 8:
        this.pillarImage = loadImage(name, "/s");
        break;
      case 9:
        this.pillarBgImage = loadImage(name, "/s");
        break;
      case 10:
        this.uiImage8 = loadImage(name, "/s");
        break;
      case 11:
        this.uiImage9 = loadImage(name, "/s");
        break;
      case 12:
        this.uiImage10 = loadImage(name, "/s");
        break;
      case 13:
        this.uiImage12 = loadImage(name, "/s");
        break;
      case 14:
        this.uiImage13 = loadImage(name, "/s");
        break;
      case 15:
        this.uiImage14 = loadImage(name, "/s");
        break;
      case 16:
        this.uiImage15 = loadImage(name, "/s");
        break;
      case 17:
        this.uiImage16 = loadImage(name, "/s");
        break;
      case 18:
        this.uiImage17 = loadImage(name, "/s");
        break;
      case 19:
        this.uiImage18 = loadImage(name, "/s");
        break;
      case 20:
        this.uiImage19 = loadImage(name, "/s");
        break;
      case 21:
        this.uiImage20 = loadImage(name, "/s");
        break;
      case 22:
        this.uiImage21 = loadImage(name, "/s");
        break;
      case 23:
        this.uiImage22 = loadImage(name, "/s");
        break;
      case 24:
        this.uiImage2 = loadImage(name, "/s");
        break;
      case 25:
        this.uiImage1 = loadImage(name, "/s");
        break;
      case 26:
        this.uiImage3 = loadImage(name, "/s");
        break;
      case 27:
        this.uiImage4 = loadImage(name, "/s");
        break;
      case 28:
        this.uiImage40 = loadImage(name, "/s");
        break;
      case 29:
        this.uiImage5 = loadImage(name, "/s");
        break;
      case 30:
        this.uiImage6 = loadImage(name, "/s");
        break;
      case 31:
        this.uiImage7 = loadImage(name, "/s");
        break;
      case 32:
        this.uiImage33 = loadImage(name, "/s");
        break;
      case 33:
        this.uiImage30 = loadImage(name, "/s");
        break;
      case 34:
        this.uiImage27 = loadImage(name, "/s");
        break;
      case 35:
        this.fontImage = loadImage(name, "/s");
        break;
      case 36:
        this.uiImage31 = loadImage(name, "/s");
        break;
      case 37:
        this.uiImage32 = loadImage(name, "/s");
        break;
      case 38:
        this.uiImage34 = loadImage(name, "/s");
        break;
      case 39:
        this.uiImage35 = loadImage(name, "/s");
        break;
      case 40:
        this.uiImage36 = loadImage(name, "/s");
        break;
      case 41:
        this.uiImage37 = loadImage(name, "/s");
        break;
      case 42:
        this.frameImage = loadImage(name, "/s");
        break;
      case 43:
        this.uiImage41 = loadImage(name, "/s");
        break;
      case 44:
        this.uiImage38 = loadImage(name, "/s");
        break;
      case 45:
        this.uiImage39 = loadImage(name, "/s");
        break;
      case 46:
        this.uiImage11 = loadImage(name, "/s");
        break;
      case 47:
        this.speakerSheet5 = loadImage(name, "/s");
        break;
      case 48:
        this.uiImage42 = loadImage(name, "/s");
        break;
      case 49:
        this.uiImage43 = loadImage(name, "/s");
        break;
      case 50:
        this.uiImage44 = loadImage(name, "/s");
        break;
      case 51:
        this.uiImage28 = loadImage(name, "/s");
        break;
      case 52:
        this.uiImage29 = loadImage(name, "/s");
        break;
      case 53:
        this.uiImage45 = loadImage(name, "/s");
        break;
      case 54:
        this.uiImage46 = loadImage(name, "/s");
        break;
      case 55:
        this.uiImage49 = loadImage(name, "/s");
        break;
      case 56:
        this.speakerSheet5 = loadImage(name, "/s");
        break;
      case 57:
        this.uiImage50 = loadImage(name, "/s");
        break;
      case 58:
        this.speakerSheet4 = loadImage(name, "/s");
        break;
      case 59:
        this.uiImage51 = loadImage(name, "/s");
        break;
      case 60:
        this.speakerSheet1 = loadImage(name, "/s");
        break;
      case 61:
        this.speakerSheet2 = loadImage(name, "/s");
        break;
      case 62:
        this.speakerSheet3 = loadImage(name, "/s");
        break;
      case 63:
        this.tileImage2 = loadImage(name, "/s");
        break;
      case 64:
        this.cursorImage2 = loadImage(name, "/s");
        break;
      case 65:
        this.uiImage52 = loadImage(name, "/s");
        break;
      case 66:
        this.uiImage53 = loadImage(name, "/s");
        break;
      case 67:
        this.buttonImage3 = loadImage(name, "/s");
        break;
      case 68:
        this.uiImage54 = loadImage(name, "/s");
        break;
      case 69:
        this.crossImage = loadImage(name, "/s");
        break;
      case 70:
        this.emblemImage = loadImage(name, "/s");
        break;
      case 71:
        this.uiImage47 = loadImage(name, "/s");
        break;
      case 72:
        this.uiImage48 = loadImage(name, "/s");
        break;
      case 73:
        this.markerImage = loadImage(name, "/s");
        break;
      case 74:
        this.leftIconImage = loadImage(name, "/s");
        break;
      case 75:
        this.rightIconImage = loadImage(name, "/s");
        break;
      case 76:
        this.headerImage = loadImage(name, "/s");
        break;
      case 77:
        this.slotImage = loadImage(name, "/s");
        break;
      case 78:
        this.timerIconImage = loadImage(name, "/s");
        break;
      case 79:
        this.pointerSmallImage = loadImage(name, "/s");
        break;
      case 80:
        this.dotImage = loadImage(name, "/s");
        break;
      case 81:
        this.digitSheet = loadImage(name, "/s");
        break;
      case 82:
        this.hintImage = loadImage(name, "/s");
        break;
      case 83:
        this.stage6BackdropImage = loadImage(name, "/s");
        break;
    } 
  }
  
  /**
   * Counts how many stage images are loaded, testing them in loadStageImage's order, and leaves
   * the total in loadTick. speakerSheet5 is tested twice, once for entry 47 and once for 56, so
   * with every entry loaded the count reaches 83, the value the loading screen waits for.
   */
  public void countImages() {
    // Reset first, so each call counts from zero rather than adding to the last total.
    this.loadTick = 0;
    if (this.uiImage23 != null) {
      this.loadTick++;
    }
    if (this.uiImage24 != null) {
      this.loadTick++;
    }
    if (this.uiImage25 != null) {
      this.loadTick++;
    }
    if (this.uiImage26 != null) {
      this.loadTick++;
    }
    if (this.stage1BackdropImage != null) {
      this.loadTick++;
    }
    if (this.stage2BackdropImage != null) {
      this.loadTick++;
    }
    if (this.stage5BackdropImage != null) {
      this.loadTick++;
    }
    if (this.pillarImage != null) {
      this.loadTick++;
    }
    if (this.pillarBgImage != null) {
      this.loadTick++;
    }
    if (this.uiImage8 != null) {
      this.loadTick++;
    }
    if (this.uiImage9 != null) {
      this.loadTick++;
    }
    if (this.uiImage10 != null) {
      this.loadTick++;
    }
    if (this.uiImage12 != null) {
      this.loadTick++;
    }
    if (this.uiImage13 != null) {
      this.loadTick++;
    }
    if (this.uiImage14 != null) {
      this.loadTick++;
    }
    if (this.uiImage15 != null) {
      this.loadTick++;
    }
    if (this.uiImage16 != null) {
      this.loadTick++;
    }
    if (this.uiImage17 != null) {
      this.loadTick++;
    }
    if (this.uiImage18 != null) {
      this.loadTick++;
    }
    if (this.uiImage19 != null) {
      this.loadTick++;
    }
    if (this.uiImage20 != null) {
      this.loadTick++;
    }
    if (this.uiImage21 != null) {
      this.loadTick++;
    }
    if (this.uiImage22 != null) {
      this.loadTick++;
    }
    if (this.uiImage2 != null) {
      this.loadTick++;
    }
    if (this.uiImage1 != null) {
      this.loadTick++;
    }
    if (this.uiImage3 != null) {
      this.loadTick++;
    }
    if (this.uiImage4 != null) {
      this.loadTick++;
    }
    if (this.uiImage40 != null) {
      this.loadTick++;
    }
    if (this.uiImage5 != null) {
      this.loadTick++;
    }
    if (this.uiImage6 != null) {
      this.loadTick++;
    }
    if (this.uiImage7 != null) {
      this.loadTick++;
    }
    if (this.uiImage33 != null) {
      this.loadTick++;
    }
    if (this.uiImage30 != null) {
      this.loadTick++;
    }
    if (this.uiImage27 != null) {
      this.loadTick++;
    }
    if (this.fontImage != null) {
      this.loadTick++;
    }
    if (this.uiImage31 != null) {
      this.loadTick++;
    }
    if (this.uiImage32 != null) {
      this.loadTick++;
    }
    if (this.uiImage34 != null) {
      this.loadTick++;
    }
    if (this.uiImage35 != null) {
      this.loadTick++;
    }
    if (this.uiImage36 != null) {
      this.loadTick++;
    }
    if (this.uiImage37 != null) {
      this.loadTick++;
    }
    if (this.frameImage != null) {
      this.loadTick++;
    }
    if (this.uiImage41 != null) {
      this.loadTick++;
    }
    if (this.uiImage38 != null) {
      this.loadTick++;
    }
    if (this.uiImage39 != null) {
      this.loadTick++;
    }
    if (this.uiImage11 != null) {
      this.loadTick++;
    }
    // First of the two speakerSheet5 tests; the second comes after uiImage49.
    if (this.speakerSheet5 != null) {
      this.loadTick++;
    }
    if (this.uiImage42 != null) {
      this.loadTick++;
    }
    if (this.uiImage43 != null) {
      this.loadTick++;
    }
    if (this.uiImage44 != null) {
      this.loadTick++;
    }
    if (this.uiImage28 != null) {
      this.loadTick++;
    }
    if (this.uiImage29 != null) {
      this.loadTick++;
    }
    if (this.uiImage45 != null) {
      this.loadTick++;
    }
    if (this.uiImage46 != null) {
      this.loadTick++;
    }
    if (this.uiImage49 != null) {
      this.loadTick++;
    }
    // Second speakerSheet5 test: one loaded image adds 2 to the count here.
    if (this.speakerSheet5 != null) {
      this.loadTick++;
    }
    if (this.uiImage50 != null) {
      this.loadTick++;
    }
    if (this.speakerSheet4 != null) {
      this.loadTick++;
    }
    if (this.uiImage51 != null) {
      this.loadTick++;
    }
    if (this.speakerSheet1 != null) {
      this.loadTick++;
    }
    if (this.speakerSheet2 != null) {
      this.loadTick++;
    }
    if (this.speakerSheet3 != null) {
      this.loadTick++;
    }
    if (this.tileImage2 != null) {
      this.loadTick++;
    }
    if (this.cursorImage2 != null) {
      this.loadTick++;
    }
    if (this.uiImage52 != null) {
      this.loadTick++;
    }
    if (this.uiImage53 != null) {
      this.loadTick++;
    }
    if (this.buttonImage3 != null) {
      this.loadTick++;
    }
    if (this.uiImage54 != null) {
      this.loadTick++;
    }
    if (this.crossImage != null) {
      this.loadTick++;
    }
    if (this.emblemImage != null) {
      this.loadTick++;
    }
    if (this.uiImage47 != null) {
      this.loadTick++;
    }
    if (this.uiImage48 != null) {
      this.loadTick++;
    }
    if (this.markerImage != null) {
      this.loadTick++;
    }
    if (this.leftIconImage != null) {
      this.loadTick++;
    }
    if (this.rightIconImage != null) {
      this.loadTick++;
    }
    if (this.headerImage != null) {
      this.loadTick++;
    }
    if (this.slotImage != null) {
      this.loadTick++;
    }
    if (this.timerIconImage != null) {
      this.loadTick++;
    }
    if (this.pointerSmallImage != null) {
      this.loadTick++;
    }
    if (this.dotImage != null) {
      this.loadTick++;
    }
    if (this.digitSheet != null) {
      this.loadTick++;
    }
    if (this.hintImage != null) {
      this.loadTick++;
    }
    if (this.stage6BackdropImage != null)
      this.loadTick++; 
  }
  
  /**
   * Reads the map named after stage, such as "3.map" for stage 3, into levelData. The header is
   * six ints: width, height, a stage number that replaces stage, and three counts whose sum is the
   * number of rows. Each row is an unsigned byte, two shorts and an unsigned byte.
   */
  public void readMap() {
    InputStream inputStream = null;
    try {
      // The name has no leading slash, so Class.getResourceAsStream resolves it against this
      // class's package.
      inputStream = getClass().getResourceAsStream(new StringBuffer().append(this.stage).append(".map").toString());
      DataInputStream dataInputStream = new DataInputStream(inputStream);
      // The wrapper is created just above, so this test is always true and the else branch does
      // not run; a missing resource shows up instead as an exception on the first read.
      if (dataInputStream != null) {
        this.mapWidth = dataInputStream.readInt();
        this.mapHeight = dataInputStream.readInt();
        // The file's value overwrites stage. startLevel's stage switch, which runs after readMap,
        // therefore uses the stage the map itself names.
        this.stage = dataInputStream.readInt();
        // The three counts are added into one total, and rows from all three groups are read as
        // one list.
        this.entryCount = 0;
        this.entryCount += dataInputStream.readInt();
        this.entryCount += dataInputStream.readInt();
        this.entryCount += dataInputStream.readInt();
        // Example: a 1000-high map on a 208-high screen starts at 792.
        this.distanceLeft = this.mapHeight - this.screenHeight;
        // Both cursors start at the last row, since spawnVisibleObjects walks from the end toward
        // 0. lastSpawnIndex starts one past the end, so every row counts as not yet spawned.
        this.spawnIndex = this.entryCount - 1;
        this.cullIndex = this.entryCount - 1;
        this.lastSpawnIndex = this.entryCount;
        // A new array on every read, so an earlier stage's rows, including those already
        // overwritten with 0, are discarded.
        this.levelData = new int[this.entryCount][4];
        for (int i = 0; i < this.entryCount; i++) {
          // Column 0 is the object code. Columns 1 and 2 are signed shorts used as x and map y.
          // Column 3 is added to the map y in the spawn test and is passed on as the last
          // constructor argument of most objects.
          this.levelData[i][0] = dataInputStream.readUnsignedByte();
          this.levelData[i][1] = dataInputStream.readShort();
          this.levelData[i][2] = dataInputStream.readShort();
          this.levelData[i][3] = dataInputStream.readUnsignedByte();
        } 
      } else {
        System.out.println("读取文件失败");
      } 
    } catch (Exception exception) {
      // Any failure is printed and swallowed. Fields read before the failure keep their new
      // values, and the rest keep their old ones.
      System.out.println(new StringBuffer().append("readMap ").append(exception.toString()).toString());
    } finally {
      // The stream is closed in finally, and a failure while closing is ignored.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception exception) {
      }
    }
  }
  
  /**
   * Requires activeSprite to be non-null. Its x is centred, so a 176-wide screen gives 88.
   */
  public void resetActive() {
    // Clearing activeCount lets moveActiveSprite leave trail sprites again, since it spawns them
    // only while activeCount is below 12.
    this.activeCount = 0;
    this.activeSprite.x = this.screenWidth >> 1;
  }
  
  // hands control to the other player character, swapping the saved lives and grenades
  public boolean trySwitchPlayer() {
    // With no active sprite there is nothing to swap from, so the method returns false and changes
    // nothing.
    if (this.activeSprite != null) {
      // This branch hands control to playerTwo, so playerTwo must be non-null whenever the active
      // sprite has type 170. It needs playerTwo to have health left or a stored life.
      if (this.activeSprite.type == 170 && (this.playerTwo.health > 0 || this.playerTwoLives > 0)) {
        // auxActive 1 blocks a voluntary switch. removeDeadObjects raises activeFlag before
        // calling, so a forced switch gets past this block.
        if (this.auxActive == 1 && this.activeFlag == 0)
          return false; 
        // The forced flag is used up by this switch.
        this.activeFlag = 0;
        // The outgoing values are saved into playerOne's slots before playerTwo's are loaded.
        // Swapping these two steps would overwrite the values being saved.
        this.playerOneLives = this.activeLives;
        this.playerOneGrenades = this.activeGrenades;
        this.activeLives = this.playerTwoLives;
        this.activeGrenades = this.playerTwoGrenades;
        // A hero that has dropped below the screen comes back at the horizontal middle: (176 - 20)
        // >> 1 = 78 on a 176-wide screen. Its y is left as it is.
        if (this.playerTwo.y > this.screenHeight)
          this.playerTwo.x = this.screenWidth - 20 >> 1; 
        this.switchTimer = 0;
        this.activeSprite = this.playerTwo;
        // auxActive becomes 1 on every switch to playerTwo. A later voluntary switch back to
        // playerTwo is then refused until removeDeadObjects sets it to 0.
        this.auxActive = 1;
        // The HUD icon scroll and the trail counter start again for the new hero.
        this.activeCount = 0;
        return true;
      } 
      // This branch is the mirror image: type 182 hands control back to playerOne, which must
      // then be non-null.
      if (this.activeSprite.type == 182 && (this.playerOne.health > 0 || this.playerOneLives > 0)) {
        // The mirror of the block above: mainActive 1 refuses a voluntary switch back to
        // playerOne.
        if (this.mainActive == 1 && this.activeFlag == 0)
          return false; 
        this.activeFlag = 0;
        // playerTwo's slots are stored before playerOne's are restored, for the same reason as the
        // other branch.
        this.playerTwoLives = this.activeLives;
        this.playerTwoGrenades = this.activeGrenades;
        this.activeLives = this.playerOneLives;
        this.activeGrenades = this.playerOneGrenades;
        this.switchTimer = 0;
        // Same recentring as above, for playerOne.
        if (this.playerOne.y > this.screenHeight)
          this.playerOne.x = this.screenWidth - 20 >> 1; 
        this.activeSprite = this.playerOne;
        // Set on every switch to playerOne, the same way auxActive is set for playerTwo.
        this.mainActive = 1;
        this.activeCount = 0;
        return true;
      } 
    } 
    return false;
  }

	int scoreCache = 1;

	int originalLives = 0;
	int monsterTotalHp = 6;

	int xDimension = 60;

	int delay174 = 100;

	int delay176 = 150;

	int delay175 = 120;

    protected boolean extendedSpawns = false;

    // Walks the level data backwards and creates the objects that scroll into view,
    // then skips the entries that have scrolled past.
    public void spawnVisibleObjects() {
        // Rows are visited from the highest index down. spawnIndex >= 0 is tested first so
        // levelData[-1] is never read. A row qualifies once its third plus fourth columns exceed
        // distanceLeft - 20. For example, with distanceLeft 200, a row with 170 and 15 gives 185 >
        // 180.
        while (spawnIndex >= 0 && levelData[spawnIndex][2] + levelData[spawnIndex][3] > distanceLeft - 20) {
            // These frame tables are allocated on each pass of the loop, even for rows that are
            // skipped.
            int[] frames171 = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14};
            int[] frames172 = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
            int[] frames180 = {1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
            int[] framesPlayerOne = {1, 0, 1, 2, 4, 3, 4, 5, 8, 6, 8, 7, 11, 9, 11, 10, 13, 14, 14, 12, 15, 15, 16, 16};
            int[] framesPlayerTwo = {1, 0, 1, 2, 3, 4, 5, 4, 6, 6, 7, 7};
            // Only rows below the last spawned index are spawned. A row is created at most once
            // even if spawnIndex is moved back up.
            if (lastSpawnIndex > spawnIndex) {
                // Code 170 creates both heroes from one row: playerOne at the row's x and
                // playerTwo 24 px beside it, both at or just below the bottom of the screen.
                if (levelData[spawnIndex][0] == 170) {
                    // Stage 3 swaps both frame tables for shorter ones that fit moveObjects' stage
                    // 3 frame rule, which only uses frames 0 to 8.
                    if (stage == 3) {
                        framesPlayerOne = new int[]{0, 1, 1, 2, 2, 3, 3, 4, 4};
                        framesPlayerTwo = new int[]{0, 1, 3, 3, 2, 3, 1, 4, 4};
                    }
                    // Both heroes get the last hitbox row and 10 as the eighth argument. The x and
                    // y assignments that follow set their positions again after construction.
                    playerOne = new GameConfig(1, 170, levelData[spawnIndex][1], screenHeight, 0, 0,
                            hitboxes[hitboxes.length - 1], 10, actorWidth, actorHeight, framesPlayerOne);
                    playerTwo = new GameConfig(1, 182, levelData[spawnIndex][1], screenHeight, 0, 0,
                            hitboxes[hitboxes.length - 1], 10, actorWidth, actorHeight, framesPlayerTwo);
                    playerOne.x = levelData[spawnIndex][1];
                    playerOne.y = screenHeight;
                    // playerTwo goes to the side with more room. With a 176-wide screen, a
                    // playerOne x above 78 puts playerTwo 24 px to the left, and anything else
                    // puts it 24 px to the right.
                    if (playerOne.x > (screenWidth >> 1) - 10) {
                        playerTwo.x = levelData[spawnIndex][1] - 24;
                    } else {
                        playerTwo.x = levelData[spawnIndex][1] + 24;
                    }
                    // playerTwo starts 5 px lower than playerOne.
                    playerTwo.y = screenHeight + 5;
                    // playerTwo is the first choice for control. The health tests read the objects
                    // just built, so the branch taken depends only on the health they were
                    // constructed with.
                    if (playerTwo.health > 0) {
                        activeSprite = playerTwo;
                        auxActive = 1;
                        activeLives = playerTwoLives;
                        activeGrenades = playerTwoGrenades;
                    } else if (playerOne.health > 0) {
                        activeSprite = playerOne;
                        mainActive = 1;
                        activeLives = playerOneLives;
                        activeGrenades = playerOneGrenades;
                    }
                    // Both heroes are appended at the end. Every other spawned object is inserted
                    // at index 0.
                    sprites.addElement(playerTwo);
                    sprites.addElement(playerOne);
                } else if (levelData[spawnIndex][0] != 171 && (!veteranMode || levelData[spawnIndex][0] != 184)) {
                    if (levelData[spawnIndex][0] != 172 && (!veteranMode || levelData[spawnIndex][0] != 185)) {
                        if (levelData[spawnIndex][0] != 173 && (!veteranMode || levelData[spawnIndex][0] != 190)) {
                            if (levelData[spawnIndex][0] != 174 && (!veteranMode || levelData[spawnIndex][0] != 191)) {
                                if (levelData[spawnIndex][0] != 175 && (!veteranMode || levelData[spawnIndex][0] != 192)) {
                                    if (levelData[spawnIndex][0] != 176 && (!veteranMode || levelData[spawnIndex][0] != 193)) {
                                        if (levelData[spawnIndex][0] != 177 && (!veteranMode || levelData[spawnIndex][0] != 187)) {
                                            if (levelData[spawnIndex][0] != 178 && (!veteranMode || levelData[spawnIndex][0] != 188)) {
                                                if (levelData[spawnIndex][0] != 179 && (!veteranMode || levelData[spawnIndex][0] != 189)) {
                                                    if (levelData[spawnIndex][0] == 180) {
                                                        // Spawned rows get a screen-relative y of the third
                                                        // column minus distanceLeft: 150 with distanceLeft 120
                                                        // gives 30. Type 180 also replaces activeSprite but
                                                        // leaves activeLives, activeGrenades and the active
                                                        // flags unchanged.
                                                        activeSprite = new GameConfig(1, 180, levelData[spawnIndex][1],
                                                                levelData[spawnIndex][2] - distanceLeft, 0, 0,
                                                                hitboxes[hitboxes.length - 1], 10, 31, 27, frames180);
                                                        sprites.insertElementAt(activeSprite, 0);
                                                    } else if (levelData[spawnIndex][0] != 181 && (!veteranMode || levelData[spawnIndex][0] != 186)) {
                                                        // Code 97 and code 181 (or 186) build the same 33x29
                                                        // shape with hitbox 49 and a single frame. They
                                                        // differ in type and in the eighth argument, 18
                                                        // against 14.
                                                        if (levelData[spawnIndex][0] == 97) {
                                                            int[] frames = {0};
                                                            sprites.insertElementAt(new GameConfig(2, 97, levelData[spawnIndex][1],
                                                                    levelData[spawnIndex][2] - distanceLeft, 0, 0,
                                                                    hitboxes[49], 18, 33, 29, frames), 0);
                                                        } else if (levelData[spawnIndex][0] < 184 || levelData[spawnIndex][0] > 193) {
                                                            // The combo code adds three objects at one spot: 105
                                                            // with hitbox 19, 104 with hitbox 20, then the combo
                                                            // object itself. Each is inserted at 0, so they end
                                                            // up in reverse order of creation.
                                                            if (levelData[spawnIndex][0] == comboItemType) {
                                                                sprites.insertElementAt(new GameConfig(7, 105, levelData[spawnIndex][1],
                                                                        levelData[spawnIndex][2] - distanceLeft, 0, 0,
                                                                        hitboxes[19], 999, 0, 0), 0);
                                                                sprites.insertElementAt(new GameConfig(7, 104, levelData[spawnIndex][1],
                                                                        levelData[spawnIndex][2] - distanceLeft, 0, 0,
                                                                        hitboxes[20], 999, 0, 0), 0);
                                                                sprites.insertElementAt(new GameConfig(7, comboItemType,
                                                                        levelData[spawnIndex][1], levelData[spawnIndex][2] - distanceLeft,
                                                                        0, 0, hitboxes[comboItemType - 85], 999, 0, 0), 0);
                                                            } else if (levelData[spawnIndex][0] == 139) {
                                                                // Hitboxes are indexed by type minus 85, so 139
                                                                // uses hitboxes[54]. Codes reaching this branch
                                                                // must be at least 85 and within the array.
                                                                sprites.insertElementAt(new GameConfig(7, levelData[spawnIndex][0],
                                                                        levelData[spawnIndex][1], levelData[spawnIndex][2] - distanceLeft,
                                                                        0, 0, hitboxes[levelData[spawnIndex][0] - 85],
                                                                        debrisDuration, 15, levelData[spawnIndex][3]), 0);
                                                            } else if (levelData[spawnIndex][0] == 122) {
                                                                // 122 is built with first argument 3 and 1 as the
                                                                // eighth. moveObjects and moveActiveSprite treat a
                                                                // live 122 as a pickup that adds a life.
                                                                sprites.insertElementAt(new GameConfig(3, levelData[spawnIndex][0],
                                                                        levelData[spawnIndex][1], levelData[spawnIndex][2] - distanceLeft,
                                                                        0, 0, hitboxes[levelData[spawnIndex][0] - 85], 1, 12,
                                                                        levelData[spawnIndex][3]), 0);
                                                            } else if (levelData[spawnIndex][0] != 140 && levelData[spawnIndex][0] != 141) {
                                                                sprites.insertElementAt(new GameConfig(7, levelData[spawnIndex][0],
                                                                        levelData[spawnIndex][1], levelData[spawnIndex][2] - distanceLeft,
                                                                        0, 0, hitboxes[levelData[spawnIndex][0] - 85], 10, 0,
                                                                        levelData[spawnIndex][3]), 0);
                                                            } else {
                                                                sprites.insertElementAt(new GameConfig(6, levelData[spawnIndex][0],
                                                                        levelData[spawnIndex][1], levelData[spawnIndex][2] - distanceLeft,
                                                                        0, 0, hitboxes[levelData[spawnIndex][0] - 85], 10, 0,
                                                                        levelData[spawnIndex][3]), 0);
                                                            }
                                                        }
                                                    } else {
                                                        // This branch is reached for 181, or 186 in
                                                        // veteranMode, and always builds a 181.
                                                        int[] frames = {0};
                                                        sprites.insertElementAt(new GameConfig(2, 181, levelData[spawnIndex][1],
                                                                levelData[spawnIndex][2] - distanceLeft, 0, 0,
                                                                hitboxes[49], 14, 33, 29, frames), 0);
                                                    }
                                                } else {
                                                    int[] frames = {0, 1, 2, 2, 3};
                                                    // The fifth and sixth arguments scale with
                                                    // scrollDirection, so they double when it goes from 1 to
                                                    // 2.
                                                    sprites.insertElementAt(new GameConfig(2, 179, levelData[spawnIndex][1],
                                                            levelData[spawnIndex][2] - distanceLeft, 2 * scrollDirection,
                                                            2 * scrollDirection, hitboxes[18], 4, 35, 36, frames), 0);
                                                }
                                            } else {
                                                int[] frames = {0, 1, 2, 2, 3};
                                                sprites.insertElementAt(new GameConfig(2, 178, levelData[spawnIndex][1],
                                                        levelData[spawnIndex][2] - distanceLeft, 2 * scrollDirection,
                                                        2 * scrollDirection, hitboxes[18], 4, 34, 31, frames), 0);
                                            }
                                        } else {
                                            // 177 uses hitbox 18 and only two frames, 0 and 1.
                                            int[] frames = {0, 1};
                                            sprites.insertElementAt(new GameConfig(2, 177, levelData[spawnIndex][1],
                                                    levelData[spawnIndex][2] - distanceLeft, 2 * scrollDirection, 2 * scrollDirection,
                                                    hitboxes[18], 5, 27, 30, frames), 0);
                                        }
                                    } else {
                                        // The 174, 175 and 176 bosses step 3 times scrollDirection
                                        // on each axis and start with their stage's boss health,
                                        // the value later held during their dialog.
                                        int[] frames = {0, 1, 2, 3, 4, 4, 5, 5, 6, 7, 7, 8, 9};
                                        sprites.insertElementAt(new GameConfig(2, 176, levelData[spawnIndex][1],
                                                levelData[spawnIndex][2] - distanceLeft, 3 * scrollDirection, 3 * scrollDirection,
                                                hitboxes[51], stage6BossHealth, actorWidth, actorHeight, frames), 0);
                                    }
                                } else {
                                    int[] frames = {0, 1, 0, 2, 3, 3, 4, 4, 5, 6};
                                    sprites.insertElementAt(new GameConfig(2, 175, levelData[spawnIndex][1],
                                            levelData[spawnIndex][2] - distanceLeft, 3 * scrollDirection, 3 * scrollDirection,
                                            hitboxes[51], stage5BossHealth, actorWidth, actorHeight, frames), 0);
                                }
                            } else {
                                int[] frames = {0, 1, 0, 2, 3, 3, 3, 4, 5, 6, 6, 6, 7, 8, 9, 10};
                                sprites.insertElementAt(new GameConfig(2, 174, levelData[spawnIndex][1],
                                        levelData[spawnIndex][2] - distanceLeft, 3 * scrollDirection, 3 * scrollDirection,
                                        hitboxes[51], stage2BossHealth, actorWidth, actorHeight, frames), 0);
                            }
                        } else {
                            // 173 starts with no sideways step (fifth argument 0) and a downward
                            // step of 3 times scrollDirection.
                            int[] frames = {1, 0, 2, 0, 3, 4, 5};
                            sprites.insertElementAt(new GameConfig(2, 173, levelData[spawnIndex][1],
                                    levelData[spawnIndex][2] - distanceLeft, 0, 3 * scrollDirection, hitboxes[51],
                                    stage1BossHealth, actorWidth, actorHeight, frames), 0);
                        }
                    } else {
                        // A standard 172 has both steps equal to scrollDirection and 1 as the
                        // eighth argument.
                        sprites.insertElementAt(new GameConfig(2, 172, levelData[spawnIndex][1],
                                levelData[spawnIndex][2] - distanceLeft, scrollDirection, scrollDirection,
                                hitboxes[51], 1, actorWidth, actorHeight, frames172), 0);
                    }
                } else if (stage == 4 && distanceLeft < 100) {
                    // Only in stage 4 while distanceLeft is below 100, type 171 gets 999 in place
                    // of 1.
                    sprites.insertElementAt(new GameConfig(2, 171, levelData[spawnIndex][1],
                            levelData[spawnIndex][2] - distanceLeft, scrollDirection, scrollDirection,
                            hitboxes[51], 999, actorWidth, actorHeight, frames171), 0);
                } else {
                    // A standard 171 is built like 172 but with its own frame table.
                    sprites.insertElementAt(new GameConfig(2, 171, levelData[spawnIndex][1],
                            levelData[spawnIndex][2] - distanceLeft, scrollDirection, scrollDirection,
                            hitboxes[51], 1, actorWidth, actorHeight, frames171), 0);
                }
                // The type is overwritten with 0 and lastSpawnIndex lowered to this row. Later
                // passes skip it through the lastSpawnIndex test, not through the 0. A row left at
                // 0 that reached the generic branch would index hitboxes at -85.
                levelData[spawnIndex][0] = 0;
                lastSpawnIndex = spawnIndex;
            }
            // spawnIndex drops on every pass, spawned or not, and the loop stops at the first row
            // that fails the test. Rows must therefore be stored in ascending order of column 2
            // plus column 3; a far row stored above a near one holds the near one back.
            spawnIndex--;
        }
        // cullIndex is never moved below spawnIndex, so rows not yet spawned are not skipped. The
        // cullIndex >= 0 test must come first because spawnIndex can be -1 here.
        while (cullIndex >= 0 && cullIndex >= spawnIndex && levelData[cullIndex][2] > distanceLeft + screenHeight) {
            // Walks cullIndex down past rows that lie below the bottom of the screen, without ever
            // passing spawnIndex.
            cullIndex--;
        }
    }
    int phase = 0;
    int passThroughId = 109;
    int respawnState = -1;
    int hitType = 0;
    int hitTimer = 0;
    Image backImage;
    Image frontImage;
    int turnLeftPressed = 0;
    int turnRightPressed = 0;
    int turnLeftHeld = 0;
    int turnRightHeld = 0;
    int levelRow = 0;

    /**
     * Moves every sprite in sprites one frame, by category. Some branches insert sprites mid-pass and
     * move i so the current sprite keeps its place.
     */
    public void moveObjects() {
        // i is declared outside the loop because the smoke and trail insertions below advance it
        // inside a case.
        int i = 0;
        // bombFlash counts down once per call, not once per sprite.
        if (bombFlash > 0) {
            bombFlash--;
        }
        // The bound is re-read on each pass, so objects appended during this pass (shots,
        // grenades, smoke) are also moved in the same call.
        for (; i < sprites.size(); i++) {
            GameConfig obj = (GameConfig) sprites.elementAt(i);
            // category picks the behaviour. The rest of this class gives 1 to the heroes and the
            // 180 sprite, 2 to enemies, 3 to pickups, 4 to spawnSprites' shots, 5 to hero shots
            // and grenades, 6 to effects, 7 to map objects, and 8 only to blast wrecks.
            switch (obj.category) {
                case 1:
                    {
                        // shotOffset stays 0 and only shifts the grenade spawn points in the
                        // non-stage-3 branch.
                        int shotOffset = 0;
                        // respawn the player while lives remain
                        if (obj.health <= 0 && obj == activeSprite && activeLives > 0) {
                            obj.health = 10;
                            refillBarWidth = 0;
                            activeLives--;
                        }
                        // Stage 3 has its own frame rule for both heroes; the other stages use the
                        // type-specific rules in the else branch.
                        if (stage == 3) {
                            // In stage 3, reaching distance 0 is enough to set bossReached.
                            if (distanceLeft <= 0) {
                                bossReached = true;
                            }
                            // Shifts stage 3 grenades 5 px to the left.
                            int muzzleOffset = -5;
                            // Stage 3 frames: a spent hero jumps to 7, frame 8 or above wraps to
                            // 0, and any frame above 0 advances each call. Frame 1, set by
                            // spawnHeroEffects for a throw, therefore runs up to 8 and wraps to 0.
                            if (obj.health <= 0 && obj.frameIndex < 7) {
                                obj.frameIndex = 7;
                            } else if (obj.frameIndex >= 8) {
                                obj.frameIndex = 0;
                            } else if (obj.frameIndex > 0) {
                                obj.frameIndex++;
                            }
                            // The test reads obj's frame but throws from activeSprite's position,
                            // so whichever hero reaches frame 2 throws from the active one. The
                            // frame moves on the next call, so each throw spends one grenade.
                            if (activeSprite == playerOne && activeGrenades > 0 && obj.frameIndex == 2) {
                                activeGrenades--;
                                bombFlash = 6;
                                // playerOne's grenade rises 10 per call with hitbox 45.
                                // playerTwo's rises 14 per call and comes with a 133 flash 2 px to
                                // its right.
                                sprites.addElement(new GameConfig(5, 130, activeSprite.x + 2 + muzzleOffset, activeSprite.y + 10, 0, -10, hitboxes[45], 9, 7, 9));
                            } else if (activeSprite == playerTwo && activeGrenades > 0 && obj.frameIndex == 2) {
                                activeGrenades--;
                                bombFlash = 6;
                                sprites.addElement(new GameConfig(5, 132, activeSprite.x + 15 + muzzleOffset, activeSprite.y + 2, 0, -14, hitboxes[47], 999, 7, 10));
                                sprites.addElement(new GameConfig(6, 133, activeSprite.x + 15 + 2 + muzzleOffset, activeSprite.y, 0, 0, hitboxes[48], 2, 11, 10));
                            }
                            // ticks wraps at 100, and on every fourth tick the hero leaves smoke.
                            obj.ticks++;
                            if (obj.ticks >= 100) {
                                obj.ticks = 0;
                            }
                            // Smoke is inserted before the current index and i is advanced past it
                            // each time, so obj keeps its place in the loop: two puffs for
                            // playerOne, one for playerTwo.
                            if (obj.ticks % 4 == 0) {
                                int[] smokeFrames = {0, 0, 0, 0, 1, 1, 2, 2};
                                if (activeSprite == playerOne) {
                                    sprites.insertElementAt(new GameConfig(6, 118, obj.x + 8, obj.y + 17, 0, 2, hitboxes[33], 10, 13,
                                            16, smokeFrames), i++);
                                    sprites.insertElementAt(new GameConfig(6, 118, obj.x, obj.y + 17, 0, 2, hitboxes[33], 10, 13, 16,
                                            smokeFrames), i++);
                                } else {
                                    sprites.insertElementAt(new GameConfig(6, 118, obj.x + 5, obj.y + 17, 0, 2, hitboxes[33], 10, 13,
                                            16, smokeFrames), i++);
                                }
                            }
                        } else {
                            // Outside stage 3, a live playerTwo loops: frames 3, 7 and 9 snap back
                            // to 0, and every other frame advances until the end of its table.
                            if (obj.type == 182 && obj.health > 0) {
                                if (obj.frameIndex != 9 && obj.frameIndex != 7 && obj.frameIndex != 3) {
                                    if (obj.frameIndex < obj.cellIndexes.length - 1) {
                                        obj.frameIndex++;
                                    }
                                } else {
                                    obj.frameIndex = 0;
                                }
                            } else if (obj.type == 170 && obj.health > 0) {
                                // A live playerOne has several loops: 3 back to 0, 7 back to 4,
                                // and 19 and 21 back to 0 in stage 1 or to 4 in later stages.
                                // Other frames advance to the end of the table.
                                if (obj.frameIndex == 3) {
                                    obj.frameIndex = 0;
                                } else if (obj.frameIndex == 7) {
                                    obj.frameIndex = 4;
                                } else if (obj.frameIndex != 19 && obj.frameIndex != 21) {
                                    if (obj.frameIndex < obj.cellIndexes.length - 1) {
                                        obj.frameIndex++;
                                    }
                                } else if (stage == 1) {
                                    obj.frameIndex = 0;
                                } else {
                                    obj.frameIndex = 4;
                                }
                                // From stage 2 on, the held direction sets playerOne's pose: left
                                // uses frames from 8, right from 12, and no direction from 4. &&
                                // binds tighter than ||, so leftPressed or rightPressed alone
                                // triggers this even when obj is not active.
                                if (stage > 1) {
                                    if (activeSprite == obj && leftHeld == 1 || leftPressed == 1) {
                                        if (obj.frameIndex < 8 || obj.frameIndex > 11 && obj.frameIndex < 16) {
                                            obj.frameIndex = 8;
                                        }
                                    } else if (activeSprite == obj && rightHeld == 1 || rightPressed == 1) {
                                        if (obj.frameIndex < 12 || obj.frameIndex == 15) {
                                            obj.frameIndex = 12;
                                        }
                                    } else if (obj.frameIndex < 4 || obj.frameIndex > 7 && obj.frameIndex < 16) {
                                        obj.frameIndex = 4;
                                    }
                                }
                            }
                            // A spent hero plays out its remaining frames and stays on the last
                            // one.
                            if (obj.health <= 0 && obj.frameIndex < obj.cellIndexes.length - 1) {
                                obj.frameIndex++;
                            }
                            // Outside stage 3 a grenade leaves at playerTwo's frame 6 or
                            // playerOne's frame 18, the frames reached from spawnHeroEffects'
                            // throw frames 4 and 16.
                            if (obj.type == 182 && activeGrenades > 0 && obj.frameIndex == 6) {
                                activeGrenades--;
                                bombFlash = 6;
                                sprites.addElement(new GameConfig(5, 132, activeSprite.x + 15 + shotOffset, activeSprite.y + 2, 0, -14, hitboxes[47], 999, 7, 10));
                                sprites.addElement(new GameConfig(6, 133, activeSprite.x + 15 + 2 + shotOffset, activeSprite.y, 0, 0, hitboxes[48], 2, 11, 10));
                            } else if (obj.type == 170 && activeGrenades > 0 && obj.frameIndex == 18) {
                                activeGrenades--;
                                bombFlash = 6;
                                sprites.addElement(new GameConfig(5, 130, activeSprite.x + 2 + shotOffset, activeSprite.y + 10, 0, -10, hitboxes[45], 9, 7, 9));
                            }
                        }
                        // A spent hero only drifts down with the scroll and takes no part in
                        // collisions.
                        if (obj.health <= 0) {
                            obj.y += scrollSpeed * scrollDirection;
                            break;
                        }
                        if (obj.health > 0) {
                            int found = 0;
                            int back = i - 1;
                            int ahead = i + 1;
                            // keep the player on screen
                            if (activeSprite.x < 0) {
                                activeSprite.x = 0;
                            } else if (activeSprite.x > screenWidth - 22) {
                                activeSprite.x = screenWidth - 22;
                            }
                            // Only the top is clamped here. The bottom is left to
                            // moveActiveSprite's bottomLimit and to the off-screen test in
                            // removeDeadObjects.
                            if (activeSprite.y < 0) {
                                activeSprite.y = 0;
                            }
                            // A live hero that is not under control and still on screen sinks 8
                            // per call and is not tested for collisions, so the spare hero slides
                            // off the bottom.
                            if (obj != activeSprite && obj.y <= screenHeight) {
                                obj.y += 8;
                                break;
                            }
                            // look for pickups and obstacles touching this ship
                            for (; found == 0 && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= sprites.size() - 1); back--, ahead++) {
                                // One step back and one step ahead per pass. The scan ends at the
                                // first overlap, or once both sides are past searchRange or the
                                // ends of the list.
                                if (back >= 0) {
                                    GameConfig other = (GameConfig) sprites.elementAt(back);
                                    // Categories 4 to 6 and the listed types are ignored. The
                                    // overlap uses strict comparisons, so boxes that only touch do
                                    // not count.
                                    if (other.y + 90 > obj.y && other.y < screenHeight && (other.category < 4 || other.category > 6)
                                            && other.type != 98 && other.type != 99 && other.type != 102
                                            && other.type != 108 && other.type != comboItemType && obj != other
                                            && other.x + other.hitbox[2] > obj.x + obj.hitbox[0]
                                            && other.x + other.hitbox[0] < obj.x + obj.hitbox[2]
                                            && other.y + other.hitbox[3] > obj.y + obj.hitbox[1]
                                            && other.y + other.hitbox[1] < obj.y + obj.hitbox[3]) {
                                        // A live 122 adds a life and a live 126 a grenade, each up
                                        // to 99. Setting its health to 0 makes removeDeadObjects
                                        // remove it.
                                        if (other.type == 122 && other.health > 0) {
                                            other.health = 0;
                                            if (activeLives < 99) {
                                                activeLives++;
                                            }
                                            break;
                                        }
                                        if (other.type == 126 && other.health > 0) {
                                            other.health = 0;
                                            if (activeGrenades < 99) {
                                                activeGrenades++;
                                            }
                                            break;
                                        }
                                        // Any other overlap pushes the hero down by one scroll
                                        // step, and the scan stops.
                                        obj.y += scrollSpeed * scrollDirection;
                                        break;
                                    }
                                }
                                if (ahead < sprites.size()) {
                                    GameConfig other = (GameConfig) sprites.elementAt(ahead);
                                    // The parentheses close after other.category < 4 here, unlike
                                    // on the back side, so a sprite with category above 6 passes
                                    // the y and screen tests wherever it is.
                                    if ((obj.y + 90 > other.y && other.y < screenHeight && other.category < 4 || other.category > 6)
                                            && other.type != 98 && other.type != 99 && other.type != 102
                                            && other.type != 108 && other.type != comboItemType && obj != other
                                            && other.x + other.hitbox[2] > obj.x + obj.hitbox[0]
                                            && other.x + other.hitbox[0] < obj.x + obj.hitbox[2]
                                            && other.y + other.hitbox[3] > obj.y + obj.hitbox[1]
                                            && other.y + other.hitbox[1] < obj.y + obj.hitbox[3]) {
                                        if (other.type == 122 && other.health > 0) {
                                            other.health = 0;
                                            if (activeLives < 99) {
                                                activeLives++;
                                            }
                                            break;
                                        }
                                        if (other.type == 126 && other.health > 0) {
                                            other.health = 0;
                                            if (activeGrenades < 99) {
                                                activeGrenades++;
                                            }
                                            break;
                                        }
                                        obj.y += scrollSpeed * scrollDirection;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                case 2:
                    // A dead enemy only scrolls; removeDeadObjects replaces it.
                    if (obj.health <= 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        break;
                    }
                    if (obj.health > 0) {
                        // oldX and oldY let the boss branches undo a move that wouldCollide
                        // rejects.
                        int oldX = obj.x;
                        int oldY = obj.y;
                        // Set to 1 to skip the push-back scan at the end of this case for this
                        // sprite.
                        int skipCollision = 0;
                        // 173 (stage 1 boss): on every sixth tick within the first 13 of each 20
                        // it drops a straight shot (pattern 1). Its ticks wrap at 100.
                        if (obj.type == 173) {
                            obj.ticks++;
                            if (obj.ticks % 6 == 0 && obj.ticks % 20 < 13) {
                                spawnSprites(obj, i, 1);
                            }
                            if (obj.ticks == 100) {
                                obj.ticks = 0;
                            }
                            if (dialogLine <= 7 && obj.y >= 0 && stage == 1 && distanceLeft < 100) {
                                bossReached = true;
                                scrollDirection = 1;
                            } else if (obj.y >= 0) {
                                scrollSpeed = 0;
                                scrollDirection = 1;
                            }
                            // While dialogLine is 9 or less, health is set back to 60 every frame,
                            // so hits before then do not stick.
                            if (dialogLine <= 9) {
                                obj.health = stage1BossHealth;
                            }
                            // The positions are saved again here, so the collision undo at the end
                            // returns to where the boss stood before the tracking moves below.
                            oldX = obj.x;
                            oldY = obj.y;
                            // Above y 100 it tracks the hero: it drops toward a hero below it,
                            // turns sideways after rising, and climbs when the hero is more than
                            // 10 px above it.
                            if (obj.y < 100) {
                                // The stage 1 dive needs the boss within 5 px of the hero on x and
                                // either between x 59 and 87 or past 146 on a 176-wide screen. It
                                // only starts a dive during the first 8 ticks of each 20.
                                if (stage == 1 && obj.dy >= 0 && activeSprite.y > obj.y && Math.abs(activeSprite.x - obj.x) < 5
                                        && (obj.x > screenWidth - 60 >> 1 && obj.x < screenWidth >> 1 || obj.x > screenWidth - 30)) {
                                    if (obj.ticks % 20 < 8) {
                                        obj.dy = 2;
                                    }
                                    obj.dx = 0;
                                } else if (obj.dy < 0 && obj.dx == 0) {
                                    obj.dy = 0;
                                    if (activeSprite.x < obj.x) {
                                        obj.dx = -2;
                                    } else {
                                        obj.dx = 2;
                                    }
                                } else if (obj.dx == 0 && obj.dy == 0 && obj.ticks % 24 > 16) {
                                    if (activeSprite.x < obj.x) {
                                        obj.dx = -2;
                                    } else {
                                        obj.dx = 2;
                                    }
                                }
                                // A hero more than 10 px above makes it climb at 2 while heading
                                // sideways, but only in the last 9 ticks of each 20.
                                if (obj.y > 0 && activeSprite.y < obj.y - 10 && obj.ticks % 20 > 10) {
                                    obj.dy = -2;
                                    if (activeSprite.x < obj.x) {
                                        obj.dx = -2;
                                    } else {
                                        obj.dx = 2;
                                    }
                                } else if (activeSprite.y > obj.y && activeSprite.y < obj.y + 40) {
                                    obj.dy = 0;
                                }
                                // A blocked sideways move reverses dx, first forcing it to 2 if it
                                // was 0, and takes one step in the new direction before the normal
                                // step.
                                if (wouldCollide(obj, i)) {
                                    if (obj.dx == 0) {
                                        obj.dx = 2;
                                    }
                                    obj.dx = -obj.dx;
                                    obj.x += obj.dx;
                                }
                                // Past x 146 (on a 176-wide screen) it turns left, and at 0 or
                                // below it turns right.
                                if (obj.x > screenWidth - 30) {
                                    obj.dx = -2;
                                } else if (obj.x <= 0) {
                                    obj.dx = 2;
                                }
                                obj.x += obj.dx;
                            }
                            // Below screenHeight - 60 it always starts climbing.
                            if (obj.y > screenHeight - 60) {
                                obj.dy = -2;
                            }
                            // These clamps only pull x back when the step points outward; y is
                            // held at screenHeight - 20 at most.
                            if (obj.x >= screenWidth - 20 && obj.dx > 0) {
                                obj.x = screenWidth - 20;
                            } else if (obj.x <= 0 && obj.dx < 0) {
                                obj.x = 0;
                            }
                            if (obj.y <= 0 && obj.dy < 0) {
                                obj.dy = 0;
                            } else if (obj.y >= screenHeight - 20) {
                                obj.y = screenHeight - 20;
                            }
                            // Frames 3 and 5 end loops and return to 0, so the hit frame 4 set by
                            // hero shots plays 4, 5 and then 0.
                            if (obj.frameIndex != 3 && obj.frameIndex != 5) {
                                obj.frameIndex++;
                            } else {
                                obj.frameIndex = 0;
                            }
                            // These edge checks move the boss 1 px inside the limit and point its
                            // step inward. The normal step below is skipped when y is out of
                            // range.
                            if (obj.x <= 0) {
                                obj.dx = 2;
                                obj.x = 1;
                            } else if (obj.x > screenWidth - 20) {
                                obj.dx = -2;
                                obj.x = screenWidth - 20 - 1;
                            }
                            if (obj.y <= 0) {
                                obj.dy = 2;
                                obj.y = 1;
                            } else if (obj.y > screenHeight - 20) {
                                obj.dy = -2;
                                obj.y = screenHeight - 20 - 1;
                            } else {
                                obj.x += obj.dx;
                                obj.y += obj.dy;
                            }
                            // A last check undoes the whole move if the new spot would collide,
                            // reverses both steps and takes one step the other way without
                            // checking it again.
                            if (wouldCollide(obj, i)) {
                                obj.x = oldX;
                                obj.y = oldY;
                                obj.dx = -obj.dx;
                                obj.dy = -obj.dy;
                                obj.x += obj.dx;
                                obj.y += obj.dy;
                            }
                        } else if (obj.type == 174) {
                            obj.ticks++;
                            if (obj.ticks >= 100) {
                                obj.ticks = 0;
                            }
                            if (dialogLine <= 16 && obj.y >= 0 && stage == 2 && distanceLeft < 100) {
                                bossReached = true;
                                scrollDirection = 1;
                            } else if (obj.y >= 0) {
                                scrollSpeed = 0;
                                scrollDirection = 1;
                            }
                            // While dialogLine is 19 or less, health is held at 100.
                            if (dialogLine <= 19) {
                                obj.health = stage2BossHealth;
                            }
                            oldX = obj.x;
                            oldY = obj.y;
                            // Above y 50 it charges down at a hero within 8 px on x, turns
                            // sideways after rising, and stops climbing when the hero is in the
                            // upper half.
                            if (obj.y < 50) {
                                // A charge only starts during the first 8 ticks of each 20, and it
                                // stops the sideways step.
                                if (obj.dy >= 0 && Math.abs(activeSprite.x - obj.x) < 8) {
                                    if (obj.ticks % 20 < 8) {
                                        obj.dy = 3;
                                    }
                                    obj.dx = 0;
                                } else if (obj.dy < 0 && obj.dx == 0) {
                                    obj.dy = 0;
                                    if (activeSprite.x < obj.x) {
                                        obj.dx = -3;
                                    } else {
                                        obj.dx = 3;
                                    }
                                } else if (obj.dx == 0 && obj.dy == 0) {
                                    if (obj.ticks % 24 > 16) {
                                        if (activeSprite.x < obj.x) {
                                            obj.dx = -3;
                                        } else {
                                            obj.dx = 3;
                                        }
                                    }
                                } else if (activeSprite.y < screenHeight >> 1) {
                                    obj.dy = 0;
                                    if (activeSprite.x < obj.x) {
                                        obj.dx = -3;
                                    } else {
                                        obj.dx = 3;
                                    }
                                }
                            }
                            // Past (screenHeight - 40) >> 1 it climbs: 84 on a 208-high screen.
                            if (obj.y > screenHeight - 40 >> 1) {
                                obj.dy = -3;
                            }
                            // Here a blocked move only reverses both steps; the move itself is
                            // applied later.
                            if (wouldCollide(obj, i)) {
                                obj.dy = -obj.dy;
                                obj.dx = -obj.dx;
                            }
                            // x is held between 1 and screenWidth - 19, and reaching the top sends
                            // it down at 1.
                            if (obj.x >= screenWidth - 20) {
                                obj.x = screenWidth - 19;
                            } else if (obj.x <= 0) {
                                obj.x = 1;
                            }
                            if (obj.y <= 0) {
                                obj.dy = 1;
                            }
                            // In stage 2 it is also fenced to x 25..110 and y 20..126. At a side
                            // fence it stops unless the hero is on the inner side, and at the top
                            // and bottom fences it reverses.
                            if (stage == 2) {
                                if (obj.x <= 25) {
                                    if (activeSprite.x > obj.x) {
                                        obj.dx = 3;
                                    } else {
                                        obj.dx = 0;
                                    }
                                } else if (obj.x >= 110) {
                                    if (activeSprite.x < obj.x) {
                                        obj.dx = -3;
                                    } else {
                                        obj.dx = 0;
                                    }
                                }
                                if (obj.y <= 20) {
                                    obj.dy = 3;
                                } else if (obj.y >= 126) {
                                    obj.dy = -3;
                                }
                            }
                            // It pauses during ticks 8 to 15 of each 20 once health is at half
                            // (50) or below. Above half it never pauses.
                            if (obj.ticks % 20 < 8 || obj.ticks % 20 > 15 || obj.health > stage2BossHealth >> 1) {
                                obj.x += obj.dx;
                                obj.y += obj.dy;
                            }
                            // Frames 3, 7, 12 and 14 end loops and return to 0.
                            if (obj.frameIndex != 3 && obj.frameIndex != 7 && obj.frameIndex != 12 && obj.frameIndex != 14) {
                                obj.frameIndex++;
                            } else {
                                obj.frameIndex = 0;
                            }
                            // At tick 8 of each 20 it shows the attack frame: 4 above half health,
                            // 8 at or below.
                            if (obj.ticks % 20 == 8) {
                                if (obj.health > stage2BossHealth >> 1) {
                                    obj.frameIndex = 4;
                                } else {
                                    obj.frameIndex = 8;
                                }
                            }
                            // Above half health it fires pattern 7 at tick 12 of each 20; at or
                            // below half it fires pattern 3 at tick 9.
                            if (obj.ticks % 20 == 12 && obj.health > stage2BossHealth >> 1) {
                                spawnSprites(obj, i, 7);
                            } else if (obj.ticks % 20 == 9 && obj.health <= stage2BossHealth >> 1) {
                                spawnSprites(obj, i, 3);
                            }
                        } else if (obj.type == 176) {
                            obj.ticks++;
                            if (obj.ticks >= 100) {
                                obj.ticks = 0;
                            }
                            if (stage == 6 && (dialogLine <= 33 || dialogLine == 65) && obj.y >= 20 && distanceLeft < 100) {
                                bossReached = true;
                            }
                            if (obj.y >= 20) {
                                scrollDirection = 1;
                            }
                            // At distanceLeft 30 the scroll stops. The boss moves with the scroll
                            // on the next line, so it stops too.
                            if (distanceLeft <= 30) {
                                scrollSpeed = 0;
                            }
                            oldX = obj.x;
                            oldY = obj.y;
                            obj.y += scrollSpeed * scrollDirection;
                            // While the approach lasts, its health is reset each call, so early
                            // hits do not stick.
                            if (stage == 6 && distanceLeft > 30) {
                                obj.health = stage6BossHealth;
                            } else {
                                if (stage == 6) {
                                    int[] minionFrames = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14};
                                    int[] gunnerFrames = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
                                    // the final boss calls in helpers
                                    if (obj.ticks == 10 && spawnedMinions < 10) {
                                        // Two 171 helpers per 100 ticks, at ticks 10 and 85, from
                                        // the bottom-left and bottom-right, while fewer than 10
                                        // are counted. The 172 at tick 70 is neither counted nor
                                        // capped.
                                        spawnedMinions++;
                                        sprites.insertElementAt(new GameConfig(2, 171, 20, screenHeight - 20, 2, -1, hitboxes[51], 1, 24, 24, minionFrames), 0);
                                    } else if (obj.ticks == 85 && spawnedMinions < 10) {
                                        spawnedMinions++;
                                        sprites.insertElementAt(new GameConfig(2, 171, screenWidth - 40, screenHeight - 20, 2, -1, hitboxes[51], 1, 24, 24, minionFrames),
                                                0);
                                    }
                                    if (obj.ticks == 70) {
                                        sprites.insertElementAt(new GameConfig(2, 172, 20, screenHeight - 20, 2, -1, hitboxes[51], 1, 24, 24, gunnerFrames), 0);
                                    }
                                }
                                // Near the top it only drops, at 2 per call.
                                if (obj.y < 5) {
                                    obj.dy = 2;
                                    dashing = false;
                                } else if (obj.ticks % 8 == 0) {
                                    obj.frameIndex = 4;
                                    spawnSprites(obj, i, 9);
                                    dashing = false;
                                } else if (obj.ticks >= 30 && obj.ticks < 50) {
                                    if (!wouldCollide(obj, i) && obj.ticks != 49) {
                                        dashing = true;
                                        // During the charge it leaves a 143 trail on every other
                                        // tick.
                                        if (obj.ticks % 2 == 0) {
                                            sprites.addElement(new GameConfig(6, 143, obj.x, obj.y, 0, 0, hitboxes[58], 7, 24, 24));
                                        }
                                        obj.frameIndex = 8;
                                        int towardX = activeSprite.x - obj.x;
                                        int towardY = activeSprite.y - obj.y;
                                        // At tick 30 the aim vector is halved until both parts are
                                        // at most 8 and is kept as the charge step. Later charge
                                        // ticks add a 1 px nudge toward the hero on the larger
                                        // axis.
                                        if (obj.ticks == 30) {
                                            // scale the aim vector down to a step of at most 8
                                            for (; Math.abs(towardX) > 8 || Math.abs(towardY) > 8; towardX >>= 1, towardY >>= 1) {}
                                            // Example: a hero 40 right and 20 below halves as 20,
                                            // 10, then 10, 5, then 5, 2, so the charge step is 5,
                                            // 2. >> rounds toward minus infinity, so -3 halves to
                                            // -2.
                                            obj.dx = towardX;
                                            obj.dy = towardY;
                                        } else if (Math.abs(towardX) > Math.abs(towardY)) {
                                            if (towardX > 0) {
                                                obj.x++;
                                            } else {
                                                obj.x--;
                                            }
                                        } else if (towardY > 0) {
                                            obj.y++;
                                        } else {
                                            obj.y--;
                                        }
                                    } else {
                                        // A blocked charge, or tick 49, ends it: ticks restart at
                                        // 0 and the frame shows 6 above half health (75), or 9 at
                                        // or below.
                                        obj.ticks = 0;
                                        if (obj.health > stage6BossHealth >> 1) {
                                            obj.frameIndex = 6;
                                        } else {
                                            obj.frameIndex = 9;
                                        }
                                        dashing = false;
                                    }
                                } else {
                                    dashing = false;
                                }
                                // A move that would collide is undone; dx reverses, dy becomes 0,
                                // and one step is taken in the new direction.
                                if (wouldCollide(obj, i)) {
                                    obj.x = oldX;
                                    obj.y = oldY;
                                    obj.dx = -obj.dx;
                                    obj.dy = 0;
                                    obj.x += obj.dx;
                                    obj.y += obj.dy;
                                }
                                // The same snap-inside rule as 173, with steps of 3.
                                if (obj.x <= 0) {
                                    obj.dx = 3;
                                    obj.x = 1;
                                } else if (obj.x > screenWidth - 20) {
                                    obj.dx = -3;
                                    obj.x = screenWidth - 20 - 1;
                                }
                                if (obj.y <= 0) {
                                    obj.dy = 3;
                                    obj.y = 1;
                                } else if (obj.y > screenHeight - 20) {
                                    obj.dy = -3;
                                    obj.y = screenHeight - 20 - 1;
                                } else {
                                    obj.x += obj.dx;
                                    obj.y += obj.dy;
                                }
                                // Frames 1, 3, 5, 7, 10 and 12 end loops back to 0. Frame 8, the
                                // charge pose, is held until the charge ends.
                                if (obj.frameIndex != 1 && obj.frameIndex != 3 && obj.frameIndex != 5 && obj.frameIndex != 7 && obj.frameIndex != 10
                                        && obj.frameIndex != 12) {
                                    if (obj.frameIndex != 8) {
                                        obj.frameIndex++;
                                    }
                                } else {
                                    obj.frameIndex = 0;
                                }
                            }
                        } else if (obj.type == 175) {
                            obj.ticks++;
                            if (obj.ticks % 9 == 0 && obj.ticks % 40 > 18) {
                                spawnSprites(obj, i, 10);
                            }
                            if (obj.ticks == 100) {
                                obj.ticks = 0;
                            }
                            if (dialogLine <= 47 && obj.y >= 0 && stage == 5 && distanceLeft < 100) {
                                bossReached = true;
                                scrollDirection = 1;
                            } else if (obj.y >= 0) {
                                scrollSpeed = 0;
                                scrollDirection = 1;
                            }
                            // While dialogLine is 54 or less, health is held at 120.
                            if (dialogLine <= 54) {
                                obj.health = stage5BossHealth;
                            }
                            oldX = obj.x;
                            oldY = obj.y;
                            if (obj.y < 5) {
                                obj.dy = 3;
                            }
                            // Inside the screen it dives at a hero within 10 px on x in the middle
                            // band, turns sideways after climbing, and climbs again when it is
                            // level with the hero's y less 10 or lower. At an edge it reverses and
                            // steps back inside.
                            if (obj.x <= screenWidth - 20 && obj.x > 0) {
                                if (stage == 5 && obj.dy >= 0 && Math.abs(activeSprite.x - obj.x) < 10
                                        && obj.x > screenWidth - 60 >> 1 && obj.x < screenWidth >> 1) {
                                    if (obj.ticks % 20 < 8) {
                                        obj.dy = 3;
                                    }
                                    obj.dx = 0;
                                } else if (obj.dy < 0 && obj.dx == 0) {
                                    obj.dy = 0;
                                    if (activeSprite.x < obj.x) {
                                        obj.dx = -3;
                                    } else {
                                        obj.dx = 3;
                                    }
                                } else if (obj.y >= activeSprite.y - 10) {
                                    obj.dy = -3;
                                }
                            } else {
                                if (obj.dx == 0) {
                                    obj.dx = 3;
                                }
                                obj.dx = -obj.dx;
                                obj.x += obj.dx;
                            }
                            // A move that would collide reverses both steps. Otherwise, for the
                            // first 10 ticks of each 30, it heads toward the hero at 2 px per
                            // axis.
                            if (wouldCollide(obj, i)) {
                                obj.dx = -obj.dx;
                                obj.dy = -obj.dy;
                            } else if (obj.ticks % 30 < 10) {
                                if (activeSprite.x < obj.x) {
                                    obj.dx = -2;
                                } else {
                                    obj.dx = 2;
                                }
                                if (activeSprite.y < obj.y) {
                                    obj.dy = -2;
                                } else {
                                    obj.dy = 2;
                                }
                            }
                            // At the edges it bounces at 3. At the top a climb only stops; it does
                            // not reverse.
                            if (obj.x >= screenWidth - 20 && obj.dx > 0) {
                                obj.x = screenWidth - 20;
                                obj.dx = -3;
                            } else if (obj.x <= 0 && obj.dx < 0) {
                                obj.x = 1;
                                obj.dx = 3;
                            }
                            if (obj.y <= 0 && obj.dy < 0) {
                                obj.dy = 0;
                            }
                            obj.x += obj.dx;
                            obj.y += obj.dy;
                            // Frames 3, 7 and 8 end loops and return to 0, so the hit frame 8 set
                            // by hero shots lasts one call.
                            if (obj.frameIndex != 3 && obj.frameIndex != 7 && obj.frameIndex != 8) {
                                obj.frameIndex++;
                            } else {
                                obj.frameIndex = 0;
                            }
                            // A move that would collide is undone, both steps reverse, and one
                            // step is taken back.
                            if (wouldCollide(obj, i)) {
                                obj.x = oldX;
                                obj.y = oldY;
                                obj.dx = -obj.dx;
                                obj.dy = -obj.dy;
                                obj.x += obj.dx;
                                obj.y += obj.dy;
                            }
                            // below a health threshold the boss splits off a copy of itself
                            if (obj.health > 60 && obj.health < 70) {
                                obj.health = 50;
                                int[] splitFrames = {0, 1, 0, 2, 3, 3, 4, 4, 5, 6};
                                sprites.insertElementAt(new GameConfig(2, 175, obj.x, obj.y, 0, 0, hitboxes[51], 60, 24, 24, splitFrames),
                                        i + 1);
                            } else if (obj.health <= 60 && obj.health > 50) {
                                obj.health--;
                                obj.y -= 2;
                                // The sidestep tries up 2, then down 2 from the start, then right
                                // 2, then left 2. If all four collide, it ends at its starting x
                                // and y.
                                if (wouldCollide(obj, i)) {
                                    obj.y += 4;
                                    if (wouldCollide(obj, i)) {
                                        obj.y -= 2;
                                        obj.x += 2;
                                        if (wouldCollide(obj, i)) {
                                            obj.x -= 4;
                                            if (wouldCollide(obj, i)) {
                                                obj.x += 2;
                                            }
                                        }
                                    }
                                }
                                skipCollision = 1;
                            } else if (obj.health <= 50 && obj.health > 40) {
                                obj.health--;
                                skipCollision = 1;
                            }
                        } else if (obj.type != 171 && obj.type != 172 || obj.health <= 0) {
                            // 181 and 97 fire on ticks 0, 4 and 8 of each 30, only move with the
                            // scroll, and never run the push-back scan.
                            if (obj.type == 181) {
                                obj.ticks++;
                                if (obj.ticks % 4 == 0 && obj.ticks % 30 <= 8) {
                                    spawnSprites(obj, i, 4);
                                }
                                skipCollision = 1;
                                obj.y += scrollSpeed * scrollDirection;
                            } else if (obj.type == 97) {
                                obj.ticks++;
                                if (obj.ticks % 4 == 0 && obj.ticks % 30 <= 8) {
                                    spawnSprites(obj, i, 8);
                                }
                                skipCollision = 1;
                                obj.y += scrollSpeed * scrollDirection;
                            } else if (obj.type >= 177 && obj.type <= 179) {
                                obj.ticks++;
                                obj.y += scrollSpeed * scrollDirection;
                                oldX = obj.x;
                                oldY = obj.y;
                                obj.y += obj.dy;
                                int side = 0;
                                // side 2 means the hero is to the right, 1 to the left, and 0 that
                                // it is above the enemy or closer on x than on y.
                                if (activeSprite.y > obj.y - 10
                                        && Math.abs(obj.x - activeSprite.x) > Math.abs(obj.y - activeSprite.y)) {
                                    if (obj.x - activeSprite.x < 0) {
                                        side = 2;
                                    } else if (obj.x - activeSprite.x > 0) {
                                        side = 1;
                                    }
                                }
                                // In stage 4 a rightward step that would go past laneLeft - 45 is
                                // undone, so these enemies stay out of the middle lane.
                                if (side == 2) {
                                    obj.x += obj.dx;
                                    if (stage == 4 && obj.x > laneLeft - 45) {
                                        obj.x -= obj.dx;
                                    }
                                }
                                // Likewise, in stage 4 a leftward step that would end left of
                                // laneRight + 30 is undone.
                                if (side == 1) {
                                    obj.x -= obj.dx;
                                    if (stage == 4 && obj.x < laneRight + 30) {
                                        obj.x += obj.dx;
                                    }
                                }
                                // 177 fires pattern 1 on every third tick within the first 9 of
                                // each 20 while the hero is below it, and frame 1 returns to 0.
                                if (obj.type == 177) {
                                    if (activeSprite.y > obj.y - 10 && obj.ticks % 3 == 0 && obj.ticks % 20 < 9) {
                                        spawnSprites(obj, i, 1);
                                    }
                                    if (obj.frameIndex == 1) {
                                        obj.frameIndex = 0;
                                    }
                                }
                                // 178 and 179 fire once per 12-tick cycle during the first 30
                                // ticks of each 40: 178 uses pattern 6 (dx -4) and 179 pattern 5
                                // (dx +4).
                                if (obj.type == 178 || obj.type == 179) {
                                    if (obj.frameIndex == 4) {
                                        obj.frameIndex = 0;
                                    }
                                    // Cycle 11 shows frame 1 and fires, cycles 0 and 1 show frame
                                    // 2, and cycles 2 to 10 hold frame 0. The hit frame 4 set by
                                    // hero shots returns to 0 on the next call.
                                    int cycle = obj.ticks % 12;
                                    if (obj.ticks % 40 < 30) {
                                        if (cycle > 1 && cycle < 11) {
                                            obj.frameIndex = 0;
                                        } else if (cycle == 11) {
                                            if (obj.type == 178) {
                                                obj.frameIndex = 1;
                                                spawnSprites(obj, i, 6);
                                            }
                                            if (obj.type == 179) {
                                                obj.frameIndex = 1;
                                                spawnSprites(obj, i, 5);
                                            }
                                        } else if (cycle == 0) {
                                            obj.frameIndex = 2;
                                        } else if (cycle == 1) {
                                            obj.frameIndex = 2;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (stage == 4 && dialogLine <= 41 && distanceLeft <= 30) {
                                bossReached = true;
                            }
                            obj.y += scrollSpeed * scrollDirection;
                            oldX = obj.x;
                            oldY = obj.y;
                            obj.ticks++;
                            if (obj.ticks >= 100) {
                                obj.ticks = 0;
                            }
                            // cycle is the position within 30 ticks and times the shots below.
                            int cycle = obj.ticks % 30;
                            int side = 0;
                            // While in the upper part (y up to (208 - 20) >> 1 = 94 on a 208-high
                            // screen), dy is set to scrollDirection, so they walk down faster than
                            // the scroll alone.
                            if (obj.y <= screenHeight - 20 >> 1) {
                                obj.dy = scrollDirection;
                            }
                            obj.y += obj.dy;
                            // Same side rule as the vehicle branch, without the stage 4 lane
                            // limits.
                            if (activeSprite.y > obj.y - 10
                                    && Math.abs(obj.x - activeSprite.x) > Math.abs(obj.y - activeSprite.y)) {
                                if (obj.x - activeSprite.x < 0) {
                                    side = 2;
                                } else if (obj.x - activeSprite.x > 0) {
                                    side = 1;
                                }
                            }
                            if (side == 2) {
                                obj.x += obj.dx;
                            }
                            if (side == 1) {
                                obj.x -= obj.dx;
                            }
                            // 171 loops frames 0 to 3 when idle, 4 to 7 while stepping right and 8
                            // to 11 while stepping left.
                            if (obj.type == 171) {
                                if (obj.frameIndex == 3) {
                                    obj.frameIndex = 0;
                                } else if (obj.frameIndex == 7) {
                                    obj.frameIndex = 4;
                                } else if (obj.frameIndex == 11) {
                                    obj.frameIndex = 8;
                                } else {
                                    obj.frameIndex++;
                                }
                                if (side == 2) {
                                    if (obj.frameIndex >= 7 || obj.frameIndex < 4) {
                                        obj.frameIndex = 4;
                                    }
                                } else if (side == 1) {
                                    if (obj.frameIndex >= 11 || obj.frameIndex < 8) {
                                        obj.frameIndex = 8;
                                    }
                                } else if (obj.frameIndex > 3) {
                                    obj.frameIndex = 0;
                                }
                                // 171 fires pattern 0, aimed at the hero, at cycles 0 and 6 of
                                // each 30. It needs to be above the hero's y plus 60 and more than
                                // 10 px away on both axes.
                                if (obj.y < activeSprite.y + 60 && Math.abs(activeSprite.y - obj.y) > 10
                                        && Math.abs(activeSprite.x - obj.x) > 10 && cycle % 6 == 0 && cycle < 12) {
                                    spawnSprites(obj, i, 0);
                                }
                            }
                            // 172 loops frames 0 to 3, 4 to 7 and 8 to 11, and returns from the
                            // shooting frames 14, 17 and 20 to the idle loops.
                            if (obj.type == 172) {
                                if (obj.frameIndex != 3 && obj.frameIndex != 14) {
                                    if (obj.frameIndex != 7 && obj.frameIndex != 17) {
                                        if (obj.frameIndex != 11 && obj.frameIndex != 20) {
                                            obj.frameIndex++;
                                        } else {
                                            obj.frameIndex = 8;
                                        }
                                    } else {
                                        obj.frameIndex = 4;
                                    }
                                } else {
                                    obj.frameIndex = 0;
                                }
                                // With the hero to the right it fires pattern 5 at cycles 0 and 12
                                // and shows frame 15; otherwise it holds the 4 to 7 loop.
                                if (side == 2) {
                                    if (obj.frameIndex < 15 || obj.frameIndex > 17) {
                                        if (cycle % 12 == 0 && cycle < 13) {
                                            spawnSprites(obj, i, 5);
                                            obj.frameIndex = 15;
                                        } else if (obj.frameIndex > 7 || obj.frameIndex < 4) {
                                            obj.frameIndex = 4;
                                        }
                                    }
                                } else if (side == 1) {
                                    if (obj.frameIndex < 18 || obj.frameIndex > 20) {
                                        if (cycle % 12 == 0 && cycle < 13) {
                                            spawnSprites(obj, i, 6);
                                            obj.frameIndex = 18;
                                        } else if (obj.frameIndex > 11 || obj.frameIndex < 8) {
                                            obj.frameIndex = 8;
                                        }
                                    }
                                } else {
                                    // With no side chosen it idles on frames 0 to 3 and fires
                                    // pattern 2 straight down at cycles 0, 12 and 24, showing
                                    // frame 12, under the same distance rules as 171.
                                    if (obj.frameIndex > 3) {
                                        obj.frameIndex = 0;
                                    }
                                    if (obj.y < activeSprite.y + 60 && Math.abs(activeSprite.y - obj.y) > 10
                                            && Math.abs(activeSprite.x - obj.x) > 10 && (obj.frameIndex < 12 || obj.frameIndex > 14)
                                            && cycle % 12 == 0) {
                                        obj.frameIndex = 12;
                                        spawnSprites(obj, i, 2);
                                    }
                                }
                            }
                        }
                        // A dead enemy's health keeps falling on each call; removeDeadObjects only
                        // checks for 0 or below.
                        if (obj.health <= 0) {
                            obj.health--;
                            break;
                        }
                        // push the enemy back out of anything solid it moved into
                        int ahead = i + 1;
                        for (int back = i - 1; skipCollision == 0 && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= sprites.size() - 1); back--, ahead++) {
                            if (back >= 0) {
                                GameConfig other = (GameConfig) sprites.elementAt(back);
                                // The push-back uses inclusive edges and skips categories 3 to 6,
                                // dead sprites and the listed types, so shots and effects never
                                // push an enemy.
                                if (other.y + 90 > obj.y && other.y < screenHeight && other.category != 3 && other.category != 6
                                        && other.category != 4 && other.category != 5 && other.type != 131 && other.type != 98
                                        && other.type != 99 && other.type != 102 && other.type != 108 && other.type != comboItemType
                                        && other.type != 111 && obj != other && other.health > 0
                                        && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y + obj.hitbox[1]
                                        && other.y + other.hitbox[1] <= obj.y + obj.hitbox[3]) {
                                    // A vertical mover goes back to its old y and steps sideways
                                    // by dx: subtracted when a point 12 px into the enemy (its
                                    // middle when it is 24 wide) is nearer the obstacle's left
                                    // edge, added when it is nearer the right edge.
                                    if (obj.dy != 0) {
                                        obj.y = oldY;
                                        if (Math.abs(obj.x + 12 - other.x - other.hitbox[0])
                                                <= Math.abs(obj.x + 12 - other.x - other.hitbox[2])) {
                                            obj.x -= obj.dx;
                                            break;
                                        }
                                        obj.x += obj.dx;
                                        break;
                                    }
                                    // Reached only when dy is 0, since a vertical step is handled
                                    // above. x goes back to its old value, and the y shifts by dy
                                    // add nothing.
                                    if (obj.dx != 0) {
                                        obj.x = oldX;
                                        if (obj.y + obj.hitbox[1] <= other.y + other.hitbox[1] - overlapSlack) {
                                            obj.y -= obj.dy;
                                            break;
                                        }
                                        obj.y += obj.dy;
                                    }
                                    break;
                                }
                            }
                            if (ahead < sprites.size()) {
                                GameConfig other = (GameConfig) sprites.elementAt(ahead);
                                // The ahead side applies the same test and the same resolution.
                                if (obj.y + 90 > other.y && other.y < screenHeight && other.category != 3 && other.category != 6
                                        && other.category != 4 && other.category != 5 && other.type != 131 && other.type != 98
                                        && other.type != 99 && other.type != 102 && other.type != 108 && other.type != comboItemType
                                        && other.type != 111 && obj != other && other.health > 0
                                        && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y + obj.hitbox[1]
                                        && other.y + other.hitbox[1] <= obj.y + obj.hitbox[3]) {
                                    if (obj.dy != 0) {
                                        obj.y = oldY;
                                        if (Math.abs(obj.x + 12 - other.x - other.hitbox[0])
                                                <= Math.abs(obj.x + 12 - other.x - other.hitbox[2])) {
                                            obj.x -= obj.dx;
                                            break;
                                        }
                                        obj.x += obj.dx;
                                        break;
                                    }
                                    if (obj.dx != 0) {
                                        obj.x = oldX;
                                        if (obj.y + obj.hitbox[1] <= other.y + other.hitbox[1] - overlapSlack) {
                                            obj.y -= obj.dy;
                                            break;
                                        }
                                        obj.y += obj.dy;
                                    }
                                    break;
                                }
                            }
                        }
                        // On every fourth tick 177 to 179 leave smoke 15 px in and 5 px above
                        // themselves. The smoke is inserted before them and i is advanced past it.
                        if (obj.type >= 177 && obj.type <= 179 && obj.ticks % 4 == 0) {
                            int[] smokeFrames = {0, 0, 0, 0, 1, 1, 2, 2};
                            sprites.insertElementAt(new GameConfig(6, 118, obj.x + 15, obj.y - 5, 0, -2, hitboxes[33], 10, 13, 16, smokeFrames),
                                    i++);
                        }
                    }
                    break;
                // Category 3 sprites only scroll.
                case 3:
                    obj.y += scrollSpeed * scrollDirection;
                    break;
                // Enemy shots. Dead ones only scroll; live ones apply the scroll and their own
                // step, then look for a hero or a map object to hit.
                case 4:
                    if (obj.health <= 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        break;
                    }
                    if (obj.health > 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        // oldY is taken after the scroll but before the shot's own step, so the
                        // hit test below sweeps the full distance the shot moved this call.
                        int oldY = obj.y;
                        obj.y += obj.dy;
                        obj.x += obj.dx;
                        int done = 0;
                        int back = i - 1;
                        int ahead = i + 1;
                        // 119 and 129 lose 1 per call, so their health is a lifetime as well as a
                        // hit counter.
                        if (obj.type == 119 || obj.type == 129) {
                            obj.health--;
                        }
                        // 131 holds in place for three calls (40, 39, 38) without testing for
                        // hits, then, below 38, falls 5 per call.
                        if (obj.type == 131) {
                            if (obj.health < 38) {
                                obj.dy = 5;
                            } else {
                                obj.health--;
                                done = 1;
                            }
                        }
                        // enemy shots hitting the player or solid objects
                        for (; done == 0 && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= sprites.size() - 1); back--, ahead++) {
                            if (back >= 0) {
                                GameConfig other = (GameConfig) sprites.elementAt(back);
                                // Shots hit category 1 and 7 objects except the listed types; 119
                                // and 129 also pass through 96, 106, 107, 120, 121 and 139. The y
                                // range runs from 5 above the new y to 5 below the old bottom, so
                                // a fast shot cannot step over a thin target.
                                if (other.y + 90 > obj.y && other.y < screenHeight && (other.category == 1 || other.category == 7)
                                        && other.type != 98 && other.type != 97 && other.type != 99 && other.type != 102
                                        && other.type != 104 && other.type != 105 && other.type != 108 && other.type != comboItemType
                                        && obj != other && (obj.type != 119 && obj.type != 129 || other.type != 106
                                        && other.type != 107 && other.type != 120 && other.type != 121 && other.type != 139
                                        && other.type != 96) && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y - 5
                                        && other.y + other.hitbox[1] <= oldY + obj.height + 5) {
                                    // The shot loses health on any match, including category 7
                                    // sprites. Only a live category 1 takes damage, changes frame or
                                    // starts damageFlash.
                                    obj.health--;
                                    if (other.category == 1 && other.health > 0) {
                                        // The hit frame depends on the stage and the hero: 7 in
                                        // stage 3, otherwise 20 for 170 and 8 for 182.
                                        if (stage != 3) {
                                            if (other.type == 170) {
                                                other.frameIndex = 20;
                                            } else {
                                                other.frameIndex = 8;
                                            }
                                        } else {
                                            other.frameIndex = 7;
                                        }
                                        // A 131 within 20 px of the hero on y loses 30 health and
                                        // does not hurt the hero. Any other shot costs the hero 1
                                        // and is spent.
                                        if (obj.type == 131 && Math.abs(obj.y - other.y) < 20) {
                                            obj.health -= 30;
                                        } else {
                                            other.health--;
                                            obj.health = 0;
                                        }
                                        // damageWidth 1 with damageFlash 10 makes drawStatusBar
                                        // flash one 4 px step after the health bar.
                                        damageWidth = 1;
                                        damageFlash = 10;
                                    }
                                    break;
                                }
                            }
                            if (ahead < sprites.size()) {
                                GameConfig other = (GameConfig) sprites.elementAt(ahead);
                                // The ahead side applies the same rules.
                                if (obj.y + 90 > other.y && other.y < screenHeight && (other.category == 1 || other.category == 7)
                                        && other.type != 98 && other.type != 97 && other.type != 99 && other.type != 102
                                        && other.type != 104 && other.type != 105 && other.type != 108 && other.type != comboItemType
                                        && obj != other && (obj.type != 119 && obj.type != 129 || other.type != 106
                                        && other.type != 107 && other.type != 120 && other.type != 121 && other.type != 139
                                        && other.type != 96) && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y - 5
                                        && other.y + other.hitbox[1] <= oldY + obj.height + 5) {
                                    obj.health--;
                                    if (other.category == 1 && other.health > 0) {
                                        if (stage != 3) {
                                            if (other.type == 170) {
                                                other.frameIndex = 20;
                                            } else {
                                                other.frameIndex = 8;
                                            }
                                        } else {
                                            other.frameIndex = 7;
                                        }
                                        if (obj.type == 131 && Math.abs(obj.y - other.y) < 20) {
                                            obj.health -= 30;
                                        } else {
                                            other.health--;
                                            obj.health = 0;
                                        }
                                        damageWidth = 1;
                                        damageFlash = 10;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                // Hero shots and grenades. Their health is a lifetime, lowered once per call; at 1
                // or less they only scroll and keep counting down until removeDeadObjects takes
                // them at 0.
                case 5:
                    if (obj.health <= 1) {
                        obj.y += scrollSpeed * scrollDirection;
                        obj.health--;
                        break;
                    }
                    if (obj.health > 1) {
                        // oldY is taken before the step, so the hit test sweeps from the new y to
                        // the old bottom.
                        int oldY = obj.y;
                        obj.y += obj.dy;
                        obj.x += obj.dx;
                        int done = 0;
                        int back = i - 1;
                        int ahead = i + 1;
                        // Frames advance to the end of the table and stay there.
                        if (obj.frameIndex < obj.cellIndexes.length - 1) {
                            obj.frameIndex++;
                        }
                        obj.health--;
                        // A 132 grenade leaves a 135 trail just after itself. ++i moves i onto the
                        // trail, so the loop's next step skips it.
                        if (obj.type == 132) {
                            int[] trailFrames = {0, 1};
                            sprites.insertElementAt(new GameConfig(6, 135, obj.x - 1, obj.y + 14, 0, 0, hitboxes[50], 2, 11, 9, trailFrames),
                                    ++i);
                        }
                        // player shots hitting enemies and destructible objects
                        for (; done == 0 && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= sprites.size() - 1); back--, ahead++) {
                            if (back >= 0) {
                                GameConfig other = (GameConfig) sprites.elementAt(back);
                                // Hits categories 2 and 7 and 131 shots, except the listed types
                                // and the 170 hero. Grenades (130, 132) also pass over 96, 106,
                                // 107, 120, 121 and 139.
                                if (other.y + 90 > obj.y && (other.category == 2 || other.category == 7 || other.type == 131)
                                        && other.type != 98 && other.type != 99 && other.type != 102 && other.type != 104
                                        && other.type != 105 && other.type != 108 && other.type != comboItemType && other.type != 170
                                        && obj != other && (obj.type != 130 && obj.type != 132 || other.type != 106
                                        && other.type != 107 && other.type != 120 && other.type != 121 && other.type != 139
                                        && other.type != 96) && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y
                                        && other.y + other.hitbox[1] <= oldY + obj.height) {
                                    // A bullet is set to -99, so removeDeadObjects leaves a 111
                                    // spark for it (its health is under -10). A grenade is set to
                                    // 0 and becomes a blast instead.
                                    if (obj.type != 130 && obj.type != 132) {
                                        obj.health = -99;
                                    } else {
                                        obj.health = 0;
                                    }
                                    // The spent shot is moved to the target's bottom less 10 when
                                    // the hero is below that bottom, otherwise to 5 px below the
                                    // hero, so the effect that replaces it appears there.
                                    if (activeSprite != null && activeSprite.y >= other.y + other.hitbox[3]) {
                                        obj.y = other.y + other.hitbox[3] - 10;
                                    } else {
                                        obj.y = activeSprite.y + 5;
                                    }
                                    // Only shots other than 130 and 132 hurt category 2 enemies: 1
                                    // health from playerOne, 3 from playerTwo. The frame set after that
                                    // gives each boss id its hit frame.
                                    if (other.category == 2 && obj.type != 130 && obj.type != 132) {
                                        if (activeSprite == playerOne) {
                                            other.health--;
                                        } else if (activeSprite == playerTwo) {
                                            other.health -= 3;
                                        }
                                        if (other.type == 173) {
                                            other.frameIndex = 4;
                                        }
                                        if (other.type == 174 && (other.frameIndex < 8 || other.frameIndex > 15)) {
                                            other.frameIndex = 13;
                                        } else if (other.type == 175) {
                                            other.frameIndex = 8;
                                        } else if (other.type == 177) {
                                            other.frameIndex = 1;
                                        } else if (other.type == 178 || other.type == 179) {
                                            other.frameIndex = 4;
                                        }
                                    } else if ((other.type == 139 || other.type == 131 || other.type == 142) && other.health > 0) {
                                        // 131 loses 2 per hit from playerOne and 8 from playerTwo. 139 and
                                        // 142 lose 1 or 2. Every one of them except 131 leaves a
                                        // 114 debris sprite.
                                        if (activeSprite == playerOne) {
                                            if (other.type == 131) {
                                                other.health -= 2;
                                            } else {
                                                other.health--;
                                            }
                                        } else if (activeSprite == playerTwo) {
                                            if (other.type == 131) {
                                                other.health -= 8;
                                            } else {
                                                other.health -= 2;
                                            }
                                        }
                                        int[] debrisFrames = {0, 1};
                                        if (other.type != 131) {
                                            // This value is 48 from debrisDuration << 3, plus colorTick
                                            // % 200 only on odd ticks. Example: colorTick 7 gives 55,
                                            // colorTick 8 gives 48.
                                            sprites.insertElementAt(new GameConfig(6, 114, obj.x, other.y + 12, 0, 0, hitboxes[29],
                                                    (debrisDuration << 3) + colorTick % 200 * (colorTick % 2), 7, 10, debrisFrames), ++i);
                                        }
                                    }
                                    // An unhit 120 or 121 (frame 0) switches to a three-cell table
                                    // at frame 1 with 2 health, which case 7 then plays out. A 121
                                    // hit while on screen, on a tick divisible by 3, also drops a
                                    // 126, which moveActiveSprite counts as a grenade.
                                    if ((other.type == 120 || other.type == 121) && other.frameIndex == 0) {
                                        other.cellIndexes = new int[]{0, 1, 2};
                                        other.frameIndex = 1;
                                        other.health = 2;
                                        if (other.x > 0 && other.x < screenWidth - 20 && colorTick % 3 == 0 && other.type == 121) {
                                            sprites.insertElementAt(new GameConfig(3, 126, other.x + 5, other.y + 15, 0, 0, hitboxes[41],
                                                    1, 12, 12), ++i);
                                        }
                                    }
                                    break;
                                }
                            }
                            if (ahead < sprites.size()) {
                                GameConfig other = (GameConfig) sprites.elementAt(ahead);
                                // The ahead side applies the same hit rules.
                                if (obj.y + 90 > other.y && (other.category == 2 || other.category == 7 || other.type == 131)
                                        && other.type != 98 && other.type != 99 && other.type != 102 && other.type != 104
                                        && other.type != 105 && other.type != 108 && other.type != comboItemType && other.type != 170
                                        && obj != other && (obj.type != 130 && obj.type != 132 || other.type != 106
                                        && other.type != 107 && other.type != 120 && other.type != 121 && other.type != 139
                                        && other.type != 96) && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y
                                        && other.y + other.hitbox[1] <= oldY + obj.height) {
                                    if (obj.type != 130 && obj.type != 132) {
                                        obj.health = -99;
                                    } else {
                                        obj.health = 0;
                                    }
                                    if (activeSprite != null && activeSprite.y >= other.y + other.hitbox[3]) {
                                        obj.y = other.y + other.hitbox[3] - 10;
                                    } else {
                                        obj.y = activeSprite.y + 5;
                                    }
                                    if (other.category == 2 && obj.type != 130 && obj.type != 132) {
                                        if (activeSprite == playerOne) {
                                            other.health--;
                                        } else if (activeSprite == playerTwo) {
                                            other.health -= 3;
                                        }
                                        if (other.type == 173) {
                                            other.frameIndex = 4;
                                        }
                                        if (other.type == 174 && (other.frameIndex < 8 || other.frameIndex > 15)) {
                                            other.frameIndex = 13;
                                        } else if (other.type == 175) {
                                            other.frameIndex = 8;
                                        } else if (other.type == 177) {
                                            other.frameIndex = 1;
                                        } else if (other.type == 178 || other.type == 179) {
                                            other.frameIndex = 4;
                                        }
                                    } else if ((other.type == 139 || other.type == 131 || other.type == 142) && other.health > 0) {
                                        if (activeSprite == playerOne) {
                                            if (other.type == 131) {
                                                other.health -= 2;
                                            } else {
                                                other.health--;
                                            }
                                        } else if (activeSprite == playerTwo) {
                                            if (other.type == 131) {
                                                other.health -= 8;
                                            } else {
                                                other.health -= 2;
                                            }
                                        }
                                        int[] debrisFrames = {0, 1};
                                        if (other.type != 131) {
                                            sprites.insertElementAt(new GameConfig(6, 114, obj.x, other.y + 12, 0, 0, hitboxes[29],
                                                    (debrisDuration << 3) + colorTick % 200 * (colorTick % 2), 7, 10, debrisFrames), ++i);
                                        }
                                    }
                                    // The same unhit 120 or 121 test, written the other way round:
                                    // anything else ends the scan here.
                                    if (other.type != 120 && other.type != 121 || other.frameIndex != 0) {
                                        break;
                                    }
                                    other.cellIndexes = new int[]{0, 1, 2};
                                    other.frameIndex = 1;
                                    other.health = 2;
                                    if (other.x > 0 && other.x < screenWidth - 20 && colorTick % 3 == 0 && other.type == 121) {
                                        sprites.insertElementAt(new GameConfig(3, 126, other.x + 5, other.y + 15, 0, 0, hitboxes[41], 1,
                                                12, 12), ++i);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                // Effects. While alive they scroll, apply their own step and count down; some also
                // act, as below.
                case 6:
                    if (obj.health > 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        obj.x += obj.dx;
                        obj.y += obj.dy;
                        // 118 smoke takes its dy back right after applying it, so it only moves
                        // sideways and with the scroll.
                        if (obj.type == 118) {
                            obj.y -= obj.dy;
                        } else if (obj.type == 110 && obj.health == 3) {
                            // blast damages everything it overlaps
                            int done = 0;
                            int ahead = i + 1;
                            for (int back = i - 1; done == 0
                                    && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= sprites.size() - 1); back--, ahead++) {
                                if (back >= 0) {
                                    GameConfig other = (GameConfig) sprites.elementAt(back);
                                    // Targets are category 2 or lower, the 90 to 95 group, 139,
                                    // 120 and 121, all alive, with inclusive overlap of both
                                    // hitboxes. Unlike the other scans, this one does not stop at
                                    // the first hit.
                                    if (other.y + 90 > obj.y && other.y < screenHeight && (other.category <= 2
                                            || other.type >= 90 && other.type <= 95 || other.type == 139
                                            || other.type == 120 || other.type == 121) && other.health > 0
                                            && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                            && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                            && other.y + other.hitbox[3] >= obj.y + obj.hitbox[1]
                                            && other.y + other.hitbox[1] <= obj.y + obj.hitbox[3]) {
                                        // An enemy in the blast loses 9 health and, for 173 and
                                        // 174, shows its hit frame.
                                        if (other.category == 2) {
                                            other.health -= 9;
                                            if (other.type == 173) {
                                                other.frameIndex = 4;
                                            }
                                            if (other.type == 174) {
                                                other.frameIndex = 13;
                                            }
                                            // An ordinary enemy (id below 173, not 181 or 97)
                                            // killed by the blast becomes a category 8 type 202 sprite
                                            // with 15 health. Case 8 then shakes it for 15 frames.
                                            // Types 173 and up keep their category.
                                            if (other.health <= 0 && other.type < 173 && other.type != 181 && other.type != 97) {
                                                other.cellIndexes = new int[]{0, 1, 2};
                                                other.health = 15;
                                                other.category = 8;
                                                other.type = 202;
                                                other.width = 24;
                                                other.height = 24;
                                                other.frameIndex = 0;
                                            }
                                        }
                                        // A hero in the blast loses 3 and shows its hit frame.
                                        // damageWidth 3 flashes three bar steps.
                                        if (other.category == 1 && other.health > 0) {
                                            if (stage != 3) {
                                                if (other.type == 170) {
                                                    other.frameIndex = 20;
                                                } else {
                                                    other.frameIndex = 8;
                                                }
                                            } else {
                                                other.frameIndex = 7;
                                            }
                                            other.health -= 3;
                                            damageWidth = 3;
                                            damageFlash = 10;
                                        } else if (other.type == 139 && other.health > 0) {
                                            other.health--;
                                            int[] debrisFrames = {0, 1};
                                            if (other.health < 1) {
                                                // The x offset is colorTick % 3 << 2, so 0, 4 or 8. The
                                                // value after the hitbox is 24 from debrisDuration
                                                // << 2, plus colorTick % 200 on odd ticks.
                                                sprites.insertElementAt(new GameConfig(6, 114, other.x + 5 + (colorTick % 3 << 2),
                                                        obj.y + 8 + obj.health % 3, 0, 0, hitboxes[29],
                                                        (debrisDuration << 2) + colorTick % 200 * (colorTick % 2), 7, 10, debrisFrames), ++i);
                                            }
                                        } else if (other.type >= 90 && other.type <= 95 && other.health > 0) {
                                            other.health--;
                                            int[] fireFrames = {0, 1, 2};
                                            if (other.type >= 92 && other.type <= 95) {
                                                sprites.insertElementAt(new GameConfig(6, 115, other.x + (other.health << 2) % 30,
                                                        other.y + (other.health % 3 << 3), 0, 0, hitboxes[30],
                                                        (other.health << 2) + 8, 11, 15, fireFrames), ++i);
                                            } else if (other.type >= 90 && other.type <= 91) {
                                                sprites.insertElementAt(new GameConfig(6, 115, other.x + (other.health << 2) % 15,
                                                        other.y + (other.health << 2) % 8, 0, 0, hitboxes[30],
                                                        (other.health << 2) + 6, 11, 15, fireFrames), ++i);
                                            }
                                        } else if ((other.type == 120 || other.type == 121) && other.frameIndex == 0) {
                                            obj.health = 0;
                                            other.cellIndexes = new int[]{0, 1, 2};
                                            other.frameIndex = 1;
                                            other.health = 2;
                                        }
                                    }
                                }
                                if (ahead < sprites.size()) {
                                    GameConfig other = (GameConfig) sprites.elementAt(ahead);
                                    // The ahead side applies the same blast rules.
                                    if (obj.y + 90 > other.y && other.y < screenHeight && (other.category <= 2
                                            || other.type >= 90 && other.type <= 95 || other.type == 139
                                            || other.type == 120 || other.type == 121) && other.health > 0
                                            && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                            && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                            && other.y + other.hitbox[3] >= obj.y + obj.hitbox[1]
                                            && other.y + other.hitbox[1] <= obj.y + obj.hitbox[3]) {
                                        if (other.category == 2) {
                                            other.health -= 9;
                                            if (other.type == 173) {
                                                other.frameIndex = 4;
                                            }
                                            if (other.type == 174) {
                                                other.frameIndex = 13;
                                            }
                                            if (other.health <= 0 && other.type < 173 && other.type != 181 && other.type != 97) {
                                                other.cellIndexes = new int[]{0, 1, 2};
                                                other.health = 15;
                                                other.category = 8;
                                                other.type = 202;
                                                other.width = 24;
                                                other.height = 24;
                                                other.frameIndex = 0;
                                            }
                                        }
                                        if (other.category == 1 && other.health > 0) {
                                            if (stage != 3) {
                                                if (other.type == 170) {
                                                    other.frameIndex = 20;
                                                } else {
                                                    other.frameIndex = 8;
                                                }
                                            } else {
                                                other.frameIndex = 7;
                                            }
                                            other.health -= 3;
                                            damageWidth = 3;
                                            damageFlash = 10;
                                        } else if (other.type == 139 && other.health > 0) {
                                            other.health--;
                                            int[] debrisFrames = {0, 1};
                                            if (other.health < 1) {
                                                sprites.insertElementAt(new GameConfig(6, 114, other.x + 5 + (colorTick % 3 << 2),
                                                        other.y + 8 + other.health % 3, 0, 0, hitboxes[29],
                                                        (debrisDuration << 2) + colorTick % 200 * (colorTick % 2), 7, 10, debrisFrames), ++i);
                                            }
                                        } else if (other.type >= 90 && other.type <= 95 && other.health > 0) {
                                            other.health--;
                                            int[] fireFrames = {0, 1, 2};
                                            if (other.type >= 92 && other.type <= 95) {
                                                sprites.insertElementAt(new GameConfig(6, 115, other.x + (other.health << 3) % 30,
                                                        other.y + (other.health % 3 << 3), 0, 0, hitboxes[30],
                                                        (other.health << 2) + 8, 11, 15, fireFrames), ++i);
                                            } else if (other.type >= 90 && other.type <= 91) {
                                                sprites.insertElementAt(new GameConfig(6, 115, other.x + (other.health << 2) % 15,
                                                        other.y + (other.health << 2) % 8, 0, 0, hitboxes[30],
                                                        (other.health << 2) + 6, 11, 15, fireFrames), ++i);
                                            }
                                        } else if ((other.type == 120 || other.type == 121) && other.frameIndex == 0) {
                                            obj.health = 0;
                                            other.cellIndexes = new int[]{0, 1, 2};
                                            other.frameIndex = 1;
                                            other.health = 2;
                                        }
                                    }
                                }
                            }
                        }
                        // Every effect except 140 and 141 loses 1 health per call and advances a
                        // frame. 114 and 115 loop back to frame 0 at the end; the others stay on
                        // their last frame.
                        if (obj.health > 0 && obj.type != 140 && obj.type != 141) {
                            obj.health--;
                            if (obj.frameIndex >= obj.cellIndexes.length - 1) {
                                if (obj.type != 114 && obj.type != 115) {
                                    break;
                                }
                                obj.frameIndex = 0;
                                break;
                            }
                            obj.frameIndex++;
                        }
                    }
                    break;
                // Map objects. Dead ones only scroll; live ones scroll until bossReached is set.
                case 7:
                    if (obj.health <= 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        break;
                    }
                    if (obj.health > 0) {
                        // In stage 4, category 7 sprites outside 54..112 (laneLeft - 2 to laneRight +
                        // 2) scroll at 5 instead of 2. Once bossReached is set, category 7 sprites
                        // stop moving.
                        if (stage == 4 && (obj.x < laneLeft - 2 || obj.x > laneRight + 2) && !bossReached) {
                            obj.y += fastScrollSpeed * scrollDirection;
                        } else if (!bossReached) {
                            obj.y += scrollSpeed * scrollDirection;
                        }
                        // A 139 whose health has dropped below debrisDuration keeps losing 1 per
                        // call, so once damaged that far it counts down to 0 by itself.
                        if (obj.type == 139 && obj.health < debrisDuration) {
                            obj.health--;
                        }
                        // Only a 120 or 121 that has been hit (frame above 0) goes on: it plays
                        // its frames and loses 1 per call, so its 2 health runs out after two
                        // calls.
                        if (obj.type != 120 && obj.type != 121 || obj.frameIndex <= 0) {
                            break;
                        }
                        if (obj.frameIndex < obj.cellIndexes.length - 1) {
                            obj.frameIndex++;
                        }
                        obj.health--;
                    }
                    break;
                // The wreck a blast leaves: it jitters 6 px in a six-step pattern keyed by ticks
                // plus its index, scrolls, and loses 1 of its 15 health per call while looping its
                // three frames.
                case 8:
                    if (obj.health <= 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        break;
                    }
                    if (obj.health > 0) {
                        // shake while exploding
                        switch ((obj.ticks + i) % 6) {
                            case 0:
                                obj.x -= 6;
                                break;
                            case 1:
                                obj.x -= 6;
                                break;
                            case 2:
                                obj.y -= 6;
                                break;
                            case 3:
                                obj.x += 6;
                                break;
                            case 4:
                                obj.x += 6;
                                break;
                            case 5:
                                obj.y += 6;
                                break;
                            default:
                                break;
                        }
                        // Over six steps the jitter offsets cancel (-6, -6, then -6 on y, +6, +6,
                        // then +6 on y), so only the scroll moves it overall.
                        obj.y += scrollSpeed * scrollDirection;
                        obj.ticks++;
                        obj.health--;
                        if (obj.frameIndex >= obj.cellIndexes.length - 1) {
                            obj.frameIndex = 0;
                            break;
                        }
                        obj.frameIndex++;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stage 4 confines the active sprite's x to 56..110. Other stages allow -15..170.
     */
    int leftBound = 56;
    int maxXLimit = 110;
    /**
     * y is kept within 0..188 unless allowBelowBottom is set.
     */
    int baseSpeed = 2;
    int scanRange = 100;
    /**
     * refillBarWidth starts at -1 and is reset to 0 each time a stored life is used.
     */
    int lockFlag = 0;


    /**
     * Walks sprites once and removes or replaces what is spent or gone. A spent object is removed
     * and any replacement goes in at the same index, so the loop's next step moves past it. It
     * also runs the hero life and switch rules and the boss death-sprite counts that reopen
     * dialog.
     */
    public void removeDeadObjects() {
        for (int i = 0; i < this.sprites.size(); i++) {
            GameConfig sourceSprite = (GameConfig) this.sprites.elementAt(i);
            // A sprite is spent when health is zero or below. A spent category 1 sprite is never
            // removed while activeSprite is set: it either uses a stored life and comes back with
            // health 10, or raises activeFlag. If activeSprite is null, a spent category 1 sprite is
            // removed like any other.
            if (sourceSprite.health <= 0) {
                // Reached only for heroes while a hero is active; spent heroes stay in the list.
                if (sourceSprite.category == 1 && this.activeSprite != null) {
                    if (this.activeSprite == sourceSprite) {
                        // activeLives is the active sprite's store of lives, and each one used
                        // resets refillBarWidth to 0. With none left, gameOver is set when
                        // trySwitchPlayer() returns false.
                        if (this.activeLives > 0) {
                            this.activeLives--;
                            this.activeSprite.health = 10;
                            this.refillBarWidth = 0;
                        } else {
                            this.activeFlag = 1;
                            if (!this.trySwitchPlayer()) {
                                this.gameOver = true;
                            }
                        }
                    } else if (sourceSprite.type == 170) {
                        // A spent hero that is not the active one uses its own saved lives. With
                        // none left, it stays in the list at 0 health.
                        if (this.playerOneLives > 0) {
                            this.playerOneLives--;
                            this.playerOne.health = 10;
                            this.refillBarWidth = 0;
                        }
                    } else if (sourceSprite.type == 182 && this.playerTwoLives > 0) {
                        this.playerTwoLives--;
                        this.playerTwo.health = 10;
                        this.refillBarWidth = 0;
                    }
                } else {
                    // The object is removed first. Anything spawned below goes in at index i, or
                    // one after it with ++i for a second object.
                    this.sprites.removeElementAt(i);
                    spawn: {
                        // Spent effects (category 6) leave nothing behind.
                        if (sourceSprite.category != 6) {
                            int[] frameSeq = new int[]{0, 1, 2, 3, 4};
                            int[] slimSeq = new int[]{0, 1, 3, 4};
                            int[] triSeq = new int[]{0, 1, 2};
                            int[] pingPongSeq = new int[]{0, 0, 1};
                            // Category 5 spawns something only after health drops below -10, except
                            // types 130 and 132, which take the switch below. category 6 and category
                            // 8 never spawn anything.
                            if (sourceSprite.category == 5 && sourceSprite.type != 130 && sourceSprite.type != 132) {
                                if (sourceSprite.health < -10) {
                                    // The 111 spark lives as long as its three-frame table.
                                    this.sprites.insertElementAt(new GameConfig(6, 111, sourceSprite.x + 3, sourceSprite.y, 0, 0, this.hitboxes[26], pingPongSeq.length, 15, 8, pingPongSeq), i);
                                }
                            } else if (sourceSprite.category != 8) {
                                // The switch picks the replacement. break spawn skips the generic
                                // burst at the end, while a plain break falls through to it.
                                switch (sourceSprite.type) {
                                    case 90: 
                                    case 91: {
                                        // 90 and 91 leave a 117 object 5 right and 7 down; 92 to
                                        // 95 leave a 116. Both have 999 as the eighth argument.
                                        this.sprites.insertElementAt(new GameConfig(7, 117, sourceSprite.x + 5, sourceSprite.y + 7, 0, 0, this.hitboxes[32], 999, 24, 40), i);
                                        break spawn;
                                    }
                                    case 92: 
                                    case 93: 
                                    case 94: 
                                    case 95: {
                                        this.sprites.insertElementAt(new GameConfig(7, 116, sourceSprite.x + 7, sourceSprite.y + 11, 0, 0, this.hitboxes[31], 999, 24, 40), i);
                                        break spawn;
                                    }
                                    case 97: {
                                        // 97 drops a 126 on ticks where colorTick is divisible by
                                        // 3, then gets the generic burst too, since it leaves by
                                        // plain break.
                                        if (this.colorTick % 3 == 0) {
                                            this.sprites.insertElementAt(new GameConfig(3, 126, sourceSprite.x + 5, sourceSprite.y + 15, 0, 0, this.hitboxes[41], 1, 12, 12), ++i);
                                        }
                                        break;
                                    }
                                    case 119: 
                                    case 129: 
                                    case 130: 
                                    case 132: {
                                        // Grenades and the 119 and 129 shots become a 110 blast 16
                                        // left and 12 up, with 4 health, so case 6 of moveObjects
                                        // deals blast damage once, when it reaches 3.
                                        this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.x - 16, sourceSprite.y - 12, 0, 0, this.hitboxes[25], 4, 42, 33, slimSeq), i);
                                        break spawn;
                                    }
                                    case 131: 
                                    case 139: 
                                    case 142: {
                                        // Types 131, 139 and 142 also leave the switch by plain
                                        // break, so they get only the generic burst.
                                        break;
                                    }
                                    case 170: {
                                        // Each hero and enemy leaves a death sprite at its own
                                        // spot. The bosses' death sprites live 8 times their table
                                        // length (24 for 173), and their removal later drives the
                                        // dialog checks below.
                                        this.sprites.insertElementAt(new GameConfig(6, 200, sourceSprite.x, sourceSprite.y, 0, 0, this.hitboxes[this.hitboxes.length - 1], pingPongSeq.length, 24, 24, pingPongSeq), i);
                                        break spawn;
                                    }
                                    case 171: {
                                        // Removing a 171 or 172 frees one helper slot for the
                                        // stage 6 boss.
                                        if (this.spawnedMinions > 0) {
                                            --this.spawnedMinions;
                                        }
                                        this.sprites.insertElementAt(new GameConfig(6, 201, sourceSprite.x, sourceSprite.y, 0, 0, this.hitboxes[this.hitboxes.length - 1], triSeq.length, 24, 24, triSeq), i);
                                        break spawn;
                                    }
                                    case 172: {
                                        if (this.spawnedMinions > 0) {
                                            --this.spawnedMinions;
                                        }
                                        this.sprites.insertElementAt(new GameConfig(6, 201, sourceSprite.x, sourceSprite.y, 0, 0, this.hitboxes[this.hitboxes.length - 1], triSeq.length, 24, 24, triSeq), i);
                                        break spawn;
                                    }
                                    case 173: {
                                        this.sprites.insertElementAt(new GameConfig(6, 203, sourceSprite.x, sourceSprite.y, 0, 0, this.hitboxes[this.hitboxes.length - 1], triSeq.length << 3, 24, 24, triSeq), i);
                                        break spawn;
                                    }
                                    case 174: {
                                        this.sprites.insertElementAt(new GameConfig(6, 204, sourceSprite.x, sourceSprite.y, 0, 0, this.hitboxes[this.hitboxes.length - 1], pingPongSeq.length << 3, 24, 24, pingPongSeq), i);
                                        break spawn;
                                    }
                                    case 175: {
                                        this.sprites.insertElementAt(new GameConfig(6, 205, sourceSprite.x, sourceSprite.y, 0, 0, this.hitboxes[this.hitboxes.length - 1], pingPongSeq.length << 3, 24, 24, pingPongSeq), i);
                                        break spawn;
                                    }
                                    case 176: {
                                        this.sprites.insertElementAt(new GameConfig(6, 206, sourceSprite.x, sourceSprite.y, 0, 0, this.hitboxes[this.hitboxes.length - 1], pingPongSeq.length << 3, 24, 24, pingPongSeq), i);
                                        break spawn;
                                    }
                                    case 177: {
                                        // 177 to 179 leave a 110 blast 8 left and 5 up with 6
                                        // health, so it reaches the damaging health of 3 after
                                        // three calls.
                                        this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.x - 8, sourceSprite.y - 5, 0, 0, this.hitboxes[25], 6, 42, 33, slimSeq), i);
                                        break spawn;
                                    }
                                    case 178: {
                                        this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.x - 8, sourceSprite.y - 5, 0, 0, this.hitboxes[25], 6, 42, 33, slimSeq), i);
                                        break spawn;
                                    }
                                    case 179: {
                                        this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.x - 8, sourceSprite.y - 5, 0, 0, this.hitboxes[25], 6, 42, 33, slimSeq), i);
                                        break spawn;
                                    }
                                    case 181: {
                                        // 181 leaves a 201 death sprite with step 5 and a 96
                                        // object 11 px lower. The 96 goes in after it with ++i, so
                                        // the loop skips it.
                                        this.sprites.insertElementAt(new GameConfig(6, 201, sourceSprite.x, sourceSprite.y, 5, 0, this.hitboxes[this.hitboxes.length - 1], triSeq.length, 24, 24, triSeq), i);
                                        this.sprites.insertElementAt(new GameConfig(7, 96, sourceSprite.x, sourceSprite.y + 11, 0, 0, this.hitboxes[11], 999, 33, 15), ++i);
                                        break spawn;
                                    }
                                    default: {
                                        break spawn;
                                    }
                                }
                                // Only cases left by plain break reach this line. The default case
                                // and every other listed case skip it with break spawn, so an
                                // unlisted type leaves no replacement.
                                this.sprites.insertElementAt(new GameConfig(6, 110, sourceSprite.x - 12, sourceSprite.y - 5, 0, 0, this.hitboxes[25], 6, 42, 33, frameSeq), i);
                            }
                        }
                    }
                    // These checks run for every removed sprite, whatever its category and whether
                    // or not anything was spawned.
                    if (sourceSprite.type == 203 && this.stage == 1) {
                        // Counts 203 removals in stage 1.
                        ++this.animTick;
                        // && binds tighter than ||. Outside veteranMode every removal sets inDialog; in
                        // veteranMode only every second one does, because animTick is reset each time
                        // it triggers.
                        if (this.animTick >= 2 && this.veteranMode || !this.veteranMode) {
                            // The 127 dropped here goes in after the removed slot with ++i.
                            this.sprites.insertElementAt(new GameConfig(3, 127, sourceSprite.x + 5, sourceSprite.y + 10, 0, 0, this.hitboxes[42], 1, 12, 12), ++i);
                            this.inDialog = true;
                            this.animTick = 0;
                        }
                    }
                    // Same rule for the stage 2 boss's 204, without a drop.
                    if (sourceSprite.type == 204 && this.stage == 2) {
                        ++this.animLimit;
                        if (this.animLimit >= 2 && this.veteranMode || !this.veteranMode) {
                            this.inDialog = true;
                            this.animLimit = 0;
                        }
                    }
                    if (sourceSprite.type == 205 && this.stage == 5) {
                        ++this.holdTimer;
                        // holdTimer triggers at 4 in veteranMode and at 2 otherwise.
                        if (this.holdTimer >= 4 || !this.veteranMode && this.holdTimer >= 2) {
                            this.inDialog = true;
                            this.holdTimer = 0;
                        }
                    }
                    if (sourceSprite.type == 206 && this.stage == 6) {
                        ++this.pauseTimer;
                        // pauseTimer triggers on every removal outside veteranMode and on every
                        // second one in veteranMode.
                        if (this.pauseTimer >= 2 || !this.veteranMode) {
                            this.inDialog = true;
                            this.pauseTimer = 0;
                        }
                    }
                    // Removing any type 203–205 sprite restores scrollSpeed to 2, in any stage.
                    if (sourceSprite.type >= 203 && sourceSprite.type <= 205) {
                        // The scroll stopped by the boss starts again.
                        this.scrollSpeed = 2;
                    }
                }
            } else if (sourceSprite.y > this.screenHeight - 4 && sourceSprite.category == 1) {
                // A hero that is not active is handled at once; the active one only after
                // activeCount passes 11.
                if (sourceSprite != this.activeSprite || sourceSprite == this.activeSprite && this.activeCount > 11) {
                    // For each hero, the flag marks it as out only when it has no health and no
                    // stored lives left, and is cleared otherwise.
                    if (sourceSprite.type == 170) {
                        // A player's flag becomes 1 only when it has neither health left nor a
                        // stored life.
                        if (this.playerOne.health <= 0 && this.playerOneLives <= 0) {
                            this.mainActive = 1;
                        } else {
                            this.mainActive = 0;
                        }
                    } else if (sourceSprite.type == 182) {
                        if (this.playerTwo.health <= 0 && this.playerTwoLives <= 0) {
                            this.auxActive = 1;
                        } else {
                            this.auxActive = 0;
                        }
                    }
                    // If the active hero went off the bottom, a forced switch is tried, and when
                    // no other hero is available the active one is recentred by resetActive.
                    if (sourceSprite == this.activeSprite) {
                        this.activeFlag = 1;
                        if (!this.trySwitchPlayer()) {
                            this.resetActive();
                        }
                        // Game over needs both players out of health and of stored lives.
                        if (this.playerOne.health <= 0 && this.playerOneLives <= 0 && this.playerTwo.health <= 0 && this.playerTwoLives <= 0) {
                            this.gameOver = true;
                        }
                    }
                }
            } else if (sourceSprite.y <= this.screenHeight && sourceSprite.x <= this.screenWidth) {
                if ((sourceSprite.category == 4 || sourceSprite.category == 5) && (sourceSprite.x < 0 || sourceSprite.y < 0)) {
                    this.sprites.removeElementAt(i);
                }
            } else if (sourceSprite.category != 1 && (sourceSprite.type > 176 || sourceSprite.type < 173)) {
                this.sprites.removeElementAt(i);
            }
        }
    }

    /**
     * Tests whether sprite, moved by one step of dx and dy, would overlap a live neighbour.
     * index must be its index in sprites. The scan alternates left and right of index, up to
     * searchRange entries each way, and stops at the first hit.
     */
    public boolean wouldCollide(GameConfig sprite, int index) {
        int oldX = sprite.x;
        int oldY = sprite.y;
        // The step is applied for the test and undone before returning, so only the side effects
        // below (damage and frames) remain.
        sprite.x += sprite.dx;
        sprite.y += sprite.dy;
        // The scan stops at the first hit on either side.
        boolean hit = false;
        int back = index - 1;
        int ahead = index + 1;
        // A type 175 sprite within 10 of the active sprite on both axes has frameIndex set to 4
        // even with no box overlap. While frameIndex is 4–7 it deals no damage. activeSprite must
        // be non-null whenever a type 175 sprite is probed.
        if (sprite.type == 175 && (sprite.frameIndex < 4 || sprite.frameIndex > 7) && Math.abs(sprite.x - this.activeSprite.x) < 10 && Math.abs(sprite.y - this.activeSprite.y) < 10) {
            sprite.frameIndex = 4;
        }
        // Either side goes on while it is within searchRange of index and inside the list.
        while (!hit && (index - back < this.searchRange && back >= 0 || ahead - index < this.searchRange && ahead <= this.sprites.size() - 1)) {
            GameConfig other;
            if (back >= 0) {
                other = (GameConfig) this.sprites.elementAt(back);
                // Neighbours 90 or more away on the y axis are skipped. Boxes come from
                // hitbox offsets 0–3, widened by 2, so a right edge at 48 and a left edge at 50
                // still count as touching (48 + 2 >= 50).
                if (other.y + 90 > sprite.y && other.category != 6 && other.category != 4 && other.category != 5 && other.category != 3 && other.type != 142 && other.type != 98 && other.type != 99 && other.type != 102 && other.type != 108 && other.type != this.comboItemType && other.type != 111 && sprite != other && other.health > 0 && other.x + other.hitbox[2] + 2 >= sprite.x + sprite.hitbox[0] && other.x + other.hitbox[0] <= sprite.x + sprite.hitbox[2] + 2 && other.y + other.hitbox[3] + 2 >= sprite.y + sprite.hitbox[1] && other.y + other.hitbox[1] <= sprite.y + sprite.hitbox[3] + 2) {
                    // In stage 6 with distanceLeft 0, touching a player costs that player 2 health.
                    // Otherwise, a type 175 sprite outside frames 4–7 costs 1 and moves to frame
                    // 4. Either way the active sprite's frameIndex becomes 20 for type 170 and 8
                    // otherwise.
                    if (this.stage == 6 && this.distanceLeft == 0 && (other == this.playerOne || other == this.playerTwo || other == this.activeSprite)) {
                        other.health -= 2;
                        if (this.activeSprite.type == 170) {
                            this.activeSprite.frameIndex = 20;
                        } else {
                            this.activeSprite.frameIndex = 8;
                        }
                    } else if (sprite.type == 175 && (sprite.frameIndex < 4 || sprite.frameIndex > 7) && (other == this.playerOne || other == this.playerTwo || other == this.activeSprite)) {
                        other.health -= 1;
                        sprite.frameIndex = 4;
                        if (this.activeSprite.type == 170) {
                            this.activeSprite.frameIndex = 20;
                        } else {
                            this.activeSprite.frameIndex = 8;
                        }
                    }
                    // The active sprite loses one more health on top of the above, so in stage 6 a
                    // single probe can cost it 3.
                    if (this.activeSprite != null && other == this.activeSprite) {
                        this.activeSprite.health -= 1;
                        this.damageWidth = 1;
                        this.damageFlash = 10;
                    }
                    hit = true;
                    break;
                }
            }
            if (ahead < this.sprites.size()) {
                other = (GameConfig) this.sprites.elementAt(ahead);
                if (sprite.y + 90 > other.y && other.category != 6 && other.category != 4 && other.category != 5 && other.category != 3 && other.type != 142 && other.type != 98 && other.type != 99 && other.type != 102 && other.type != 108 && other.type != this.comboItemType && other.type != 111 && sprite != other && other.health > 0 && other.x + other.hitbox[2] + 2 >= sprite.x + sprite.hitbox[0] && other.x + other.hitbox[0] <= sprite.x + sprite.hitbox[2] + 2 && other.y + other.hitbox[3] + 2 >= sprite.y + sprite.hitbox[1] && other.y + other.hitbox[1] <= sprite.y + sprite.hitbox[3] + 2) {
                    // The ahead side sets hit before its damage checks; otherwise both sides apply
                    // the same rules.
                    hit = true;
                    if (this.stage == 6 && this.distanceLeft == 0 && (other == this.playerOne || other == this.playerTwo || other == this.activeSprite)) {
                        other.health -= 2;
                        if (this.activeSprite.type == 170) {
                            this.activeSprite.frameIndex = 20;
                        } else {
                            this.activeSprite.frameIndex = 8;
                        }
                    } else if (sprite.type == 175 && (sprite.frameIndex < 4 || sprite.frameIndex > 7) && (other == this.playerOne || other == this.playerTwo || other == this.activeSprite)) {
                        other.health -= 1;
                        sprite.frameIndex = 4;
                        if (this.activeSprite.type == 170) {
                            this.activeSprite.frameIndex = 20;
                        } else {
                            this.activeSprite.frameIndex = 8;
                        }
                    }
                    if (this.activeSprite != null && other == this.activeSprite) {
                        this.activeSprite.health -= 1;
                        this.damageWidth = 1;
                        this.damageFlash = 10;
                    }
                    break;
                }
            }
            --back;
            ++ahead;
        }
        // The position goes back whatever the result, so callers apply or undo the step
        // themselves.
        sprite.x = oldX;
        sprite.y = oldY;
        return hit;
    }

    // insertion sort of the sprites by their bottom edge, for drawing order
    public void sortObjectsByDepth() {
        // A single forward pass: each element is moved back once, to its place among the already
        // sorted elements before it.
        boolean sorting = true;
        int index = 0;
        // The sort only moves elements within the list, so the size read here stays valid.
        int lastIndex = this.sprites.size() - 1;
        while (sorting) {
            // The first increment makes index 1, so element 0 is only ever compared against, never
            // moved as the current element.
            if (++index > lastIndex) {
                sorting = false;
                continue;
            }
            GameConfig current = (GameConfig) this.sprites.elementAt(index);
            // Sprites with these types are never moved themselves, but they still act as
            // comparison points for the others.
            if (current.type == 118 || current.type == 119 || current.type == 123 || current.type >= 128 && current.type <= 133 || current.type == 135) continue;
            // The key is the hitbox bottom, y + hitbox[3]. An element goes just after the nearest
            // earlier element whose key is not larger, so equal keys keep their order. Example:
            // keys 10, 30, 20 become 10, 20, 30.
            int bottomY = current.y + current.hitbox[3];
            for (int i = index - 1; i >= 0; i--) {
                GameConfig previous = (GameConfig) this.sprites.elementAt(i);
                if (previous.y + previous.hitbox[3] <= bottomY) {
                    // Already in place when the element right before it qualifies.
                    if (index - i == 1) {
                        break;
                    }
                    this.sprites.removeElementAt(index);
                    this.sprites.insertElementAt(current, i + 1);
                    break;
                }
                // No earlier element has a smaller or equal key, so it moves to the front.
                if (i == 0) {
                    this.sprites.removeElementAt(index);
                    this.sprites.insertElementAt(current, 0);
                }
            }
        }
    }

    /**
     * dx and dy are the requested steps on the x and y axes. allowBelowBottom lifts
     * the bottomLimit clamp. Only the first blocking entry found is resolved per call.
     */
    public void moveActiveSprite(int dx, int dy, boolean allowBelowBottom) {
        // moving is always true, so the move-and-overlap block below always runs once a hero
        // exists.
        boolean moving = true;
        // Trail sprites are created with a life of 4 calls.
        int trailLife = 4;
        // Nothing moves once finished is set, or before a hero exists.
        if (!this.finished && this.activeSprite != null) {
            // Without health or a stored life the step is zeroed, but the trail spawn and the
            // overlap pass still run.
            if (this.activeSprite.health <= 0 && this.activeLives <= 0) {
                this.activeSprite.dx = 0;
                this.activeSprite.dy = 0;
            } else {
                // The requested step is stored in the hero's dx and dy and clipped there, and the
                // overlap code below reads it back from them.
                this.activeSprite.dx = dx;
                this.activeSprite.dy = dy;
                int minX = 0;
                int maxX = 0;
                // Stage 4 uses the lane limits; other stages use minXDefault and maxXDefault,
                // which resetGame sets to -5 and screenWidth - 20.
                if (this.stage == 4) {
                    minX = this.laneLeft;
                    maxX = this.laneRight;
                } else {
                    minX = this.minXDefault;
                    maxX = this.maxXDefault;
                }
                // A step that would cross a limit is cut to reach it exactly; a step away from an
                // already-crossed limit is dropped. Example in stage 4: x 50 with step +3 gives
                // 53, below 56, so the step becomes +6 and lands on 56.
                if (this.activeSprite.dx != 0 && this.activeSprite.x + this.activeSprite.dx < minX) {
                    if (this.activeSprite.dx < 0) {
                        this.activeSprite.dx = 0;
                    } else {
                        this.activeSprite.dx = minX - this.activeSprite.x;
                    }
                } else if (this.activeSprite.dx != 0 && this.activeSprite.x + this.activeSprite.dx > maxX) {
                    if (this.activeSprite.dx > 0) {
                        this.activeSprite.dx = 0;
                    } else {
                        this.activeSprite.dx = maxX - this.activeSprite.x;
                    }
                }
                // The same clipping rule for y, against minYLimit and bottomLimit.
                if (this.activeSprite.dy != 0 && this.activeSprite.y + this.activeSprite.dy < this.minYLimit) {
                    if (this.activeSprite.dy < 0) {
                        this.activeSprite.dy = 0;
                    } else {
                        this.activeSprite.dy = this.minYLimit - this.activeSprite.y;
                    }
                } else if (!allowBelowBottom && this.activeSprite.dy != 0 && this.activeSprite.y + this.activeSprite.dy > this.bottomLimit) {
                    if (this.activeSprite.dy > 0) {
                        this.activeSprite.dy = 0;
                    } else {
                        this.activeSprite.dy = this.bottomLimit - this.activeSprite.y;
                    }
                }
            }
            if (moving) {
                GameConfig entry;
                // The old position is kept for the blocked-move handling below.
                int oldX = this.activeSprite.x;
                int oldY = this.activeSprite.y;
                boolean blocked = false;
                this.activeSprite.x += this.activeSprite.dx;
                this.activeSprite.y += this.activeSprite.dy;
                // The trail sprite is appended before the enumeration is created, so the loop
                // below sees it. Being category 6, it is skipped by the overlap test.
                if (!this.inDialog && this.activeCount < 12) {
                    if (this.activeSprite == this.playerOne) {
                        this.sprites.addElement(new GameConfig(6, 137, this.activeSprite.x, this.activeSprite.y, 0, 0, this.hitboxes[52], trailLife, 24, 24));
                    } else if (this.activeSprite == this.playerTwo) {
                        this.sprites.addElement(new GameConfig(6, 138, this.activeSprite.x, this.activeSprite.y, 0, 0, this.hitboxes[53], trailLife, 24, 24));
                    }
                }
                // This pass walks the whole list through an Enumeration rather than the bounded
                // index scan used elsewhere, and only ends early at the first blocking entry.
                Enumeration entries = this.sprites.elements();
                // Pickups do not set blocked, so several can be collected in one move.
                while (entries.hasMoreElements() && !blocked) {
                    entry = (GameConfig) entries.nextElement();
                    // The comparisons here are strict, so boxes that only touch do not block,
                    // unlike the 2-pixel tolerance in wouldCollide. Entries with category 1 and the
                    // active sprite's type are skipped.
                    if (entry.y - this.activeSprite.y <= -90 || entry.y - this.activeSprite.y >= 90 || entry.category >= 4 && entry.category <= 6 || entry.type == 98 || entry.type == 99 || entry.type == 102 || entry.type == 108 || entry.type == this.comboItemType || entry.x + entry.hitbox[2] <= this.activeSprite.x + this.activeSprite.hitbox[0] || entry.x + entry.hitbox[0] >= this.activeSprite.x + this.activeSprite.hitbox[2] || entry.y + entry.hitbox[3] <= this.activeSprite.y + this.activeSprite.hitbox[1] || entry.y + entry.hitbox[1] >= this.activeSprite.y + this.activeSprite.hitbox[3] || entry.category == 1 && this.activeSprite.type == entry.type) continue;
                    // Pickups are collected once, because zeroing health ends them. Their counters
                    // stop at 99, and they never block.
                    if (entry.type == 122 && entry.health > 0) {
                        entry.health = 0;
                        if (this.activeLives >= 99) continue;
                        this.activeLives = this.activeLives + 1;
                        continue;
                    }
                    if (entry.type == 126 && entry.health > 0) {
                        entry.health = 0;
                        if (this.activeGrenades >= 99) continue;
                        this.activeGrenades = this.activeGrenades + 1;
                        continue;
                    }
                    // Only the first blocking entry is handled; the loop ends after it.
                    blocked = true;
                    // For a blocked vertical move, the old y value is restored plus
                    // scrollSpeed * scrollDirection. The sprite then slides 5 (2 once activeCount exceeds
                    // 12) toward the side where it overhangs the obstacle by at least edgeMargin.
                    // Example: left edges 40 against 44, with margin 2, give 40 <= 42, so it
                    // slides left.
                    if (this.activeSprite.dy != 0) {
                        this.activeSprite.y = oldY;
                        this.activeSprite.y += this.scrollSpeed * this.scrollDirection;
                        if (this.activeSprite.x + this.activeSprite.hitbox[0] <= entry.x + entry.hitbox[0] - this.edgeMargin) {
                            if (this.activeCount <= 12) {
                                this.activeSprite.x -= this.moveStep;
                            } else {
                                this.activeSprite.x -= this.moveStep >> 1;
                            }
                        } else if (entry.x + entry.hitbox[2] <= this.activeSprite.x + this.activeSprite.hitbox[2] - this.edgeMargin) {
                            if (this.activeCount <= 12) {
                                this.activeSprite.x += this.moveStep;
                            } else {
                                this.activeSprite.x += this.moveStep >> 1;
                            }
                        }
                    }
                    // For a blocked horizontal move, x is restored and the sprite is nudged by
                    // 2 toward the side it overhangs.
                    if (this.activeSprite.dx == 0) continue;
                    // Example with edgeMargin 2: a hero top of 30 against an obstacle top of 35
                    // gives 30 <= 33, so it moves up to 28.
                    this.activeSprite.x = oldX;
                    if (this.activeSprite.y + this.activeSprite.hitbox[1] <= entry.y + entry.hitbox[1] - this.edgeMargin) {
                        this.activeSprite.y -= this.moveStep >> 1;
                        continue;
                    }
                    // When the obstacle's bottom is at least edgeMargin above the hero's bottom,
                    // the hero moves down 2 instead; otherwise it only gets x back.
                    if (entry.y + entry.hitbox[3] > this.activeSprite.y + this.activeSprite.hitbox[3] - this.edgeMargin) continue;
                    this.activeSprite.y += this.moveStep >> 1;
                }
            }
        }
    }

    /**
     * fireDirection 0 shoots straight, 1 and 2 shoot angled to negative and positive x, and 3
     * sets the active sprite's frameIndex. Nothing fires while bombFlash is non-zero. Direction 3
     * needs activeGrenades above 0 and does not reduce it here.
     */
    public void spawnHeroEffects(int fireDirection) {
        // bombFlash above 0 blocks every shot as well as the throw.
        if (this.activeSprite != null && !this.finished && this.bombFlash == 0) {
            // The hero's index; the single-shot branch inserts its shot right after it.
            int heroIndex = this.sprites.indexOf(this.activeSprite);
            // From stage 2 on, playerOne fires pairs of shots. Stage 1 and playerTwo use the
            // single-shot branch below.
            if (this.stage != 1 && this.activeSprite != this.playerTwo) {
                int firstShotShift = 0;
                int secondShotShift = 0;
                // Stage 3 shifts the second shot of each pair 1 px to the left.
                if (this.stage == 3) {
                    firstShotShift = 0;
                    secondShotShift = -1;
                }
                if (this.activeSprite == this.playerTwo && fireDirection < 3) {
                    fireDirection = 0;
                }
                switch (fireDirection) {
                    case 0: {
                        // Straight pair: two shots 13 px apart, rising 20 per call, each with a
                        // life of 7.
                        GameConfig projectileMain = new GameConfig(5, 112, this.activeSprite.x + 2 + firstShotShift, this.activeSprite.y + 10, 0, -20, this.hitboxes[27], 7, 5, 7);
                        GameConfig projectileAlt = new GameConfig(5, 112, this.activeSprite.x + 15 + secondShotShift, this.activeSprite.y + 10, 0, -20, this.hitboxes[27], 7, 5, 7);
                        // Only the first shot of a pair gets firedBy: 1 for playerOne, 2 for any
                        // other sprite.
                        if (this.activeSprite == this.playerOne) {
                            projectileMain.firedBy = 1;
                        } else {
                            projectileMain.firedBy = 2;
                        }
                        this.sprites.addElement(projectileMain);
                        this.sprites.addElement(projectileAlt);
                        break;
                    }
                    case 1: {
                        // Left pair: a wide shot at -12, -14 and a narrower one at -6, -18.
                        GameConfig projectileLeft = new GameConfig(5, 112, this.activeSprite.x + 10 + firstShotShift, this.activeSprite.y + 10, -12, -14, this.hitboxes[27], 7, 5, 7);
                        GameConfig projectileLeftAlt = new GameConfig(5, 112, this.activeSprite.x + 16 + secondShotShift, this.activeSprite.y + 10, -6, -18, this.hitboxes[27], 7, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            projectileLeft.firedBy = 1;
                        } else {
                            projectileLeft.firedBy = 2;
                        }
                        this.sprites.addElement(projectileLeft);
                        this.sprites.addElement(projectileLeftAlt);
                        break;
                    }
                    case 2: {
                        // Right pair: the mirror, at 12, -14 and 6, -18.
                        GameConfig projectileRight = new GameConfig(5, 112, this.activeSprite.x + 10 + firstShotShift, this.activeSprite.y + 10, 12, -14, this.hitboxes[27], 7, 5, 7);
                        GameConfig projectileRightAlt = new GameConfig(5, 112, this.activeSprite.x + 2 + secondShotShift, this.activeSprite.y + 10, 6, -18, this.hitboxes[27], 7, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            projectileRight.firedBy = 1;
                        } else {
                            projectileRight.firedBy = 2;
                        }
                        this.sprites.addElement(projectileRight);
                        this.sprites.addElement(projectileRightAlt);
                        break;
                    }
                    case 3: {
                        // The throw only sets the hero's frame. moveObjects spawns the grenade and
                        // spends activeGrenades when the frame reaches the throw frame.
                        if (this.bombFlash > 0 || this.activeGrenades <= 0) break;
                        if (this.activeSprite == this.playerOne) {
                            this.activeSprite.frameIndex = 16;
                        } else if (this.activeSprite == this.playerTwo) {
                            this.activeSprite.frameIndex = 4;
                        }
                        // In stage 3, frameIndex becomes 1 whichever player fired.
                        if (this.stage != 3) break;
                        this.activeSprite.frameIndex = 1;
                    }
                }
            } else {
                // A single shot lives 6 calls, or 8 for playerTwo, and stage 3 shifts it 5 px to
                // the left.
                int shotLife = 6;
                int projectileOffset = 0;
                if (this.stage == 3) {
                    projectileOffset = -5;
                }
                // playerTwo's single shot is always straight and uses 8 instead of 6 for
                // shotLife.
                if (this.activeSprite == this.playerTwo && fireDirection < 3) {
                    fireDirection = 0;
                    shotLife = 8;
                }
                // Single shots start 14 px into the hero and 10 px down. Angled ones move 8
                // sideways and 16 up per call.
                switch (fireDirection) {
                    case 0: {
                        GameConfig shot = new GameConfig(5, 112, this.activeSprite.x + 14 + projectileOffset, this.activeSprite.y + 10, 0, -20, this.hitboxes[27], shotLife, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            shot.firedBy = 1;
                        } else {
                            shot.firedBy = 2;
                        }
                        this.sprites.insertElementAt(shot, heroIndex + 1);
                        break;
                    }
                    case 1: {
                        GameConfig shotLeft = new GameConfig(5, 112, this.activeSprite.x + 14 + projectileOffset, this.activeSprite.y + 10, -8, -16, this.hitboxes[27], shotLife, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            shotLeft.firedBy = 1;
                        } else {
                            shotLeft.firedBy = 2;
                        }
                        this.sprites.insertElementAt(shotLeft, heroIndex + 1);
                        break;
                    }
                    case 2: {
                        GameConfig shotRight = new GameConfig(5, 112, this.activeSprite.x + 14 + projectileOffset, this.activeSprite.y + 10, 8, -16, this.hitboxes[27], shotLife, 5, 7);
                        if (this.activeSprite == this.playerOne) {
                            shotRight.firedBy = 1;
                        } else {
                            shotRight.firedBy = 2;
                        }
                        this.sprites.insertElementAt(shotRight, heroIndex + 1);
                        break;
                    }
                    case 3: {
                        if (this.bombFlash > 0 || this.activeGrenades <= 0) break;
                        if (this.activeSprite == this.playerOne) {
                            this.activeSprite.frameIndex = 16;
                        } else if (this.activeSprite == this.playerTwo) {
                            this.activeSprite.frameIndex = 4;
                        }
                        if (this.stage == 3) {
                            this.activeSprite.frameIndex = 1;
                        }
                    }
                }
            }
        }
    }

   int lastLineIndex = 0;

   /**
    * Fires enemy shots from origin by pattern number. Patterns 0 and 9 aim at the active sprite;
    * the rest use fixed steps. Nothing fires while there is no active sprite, and pattern numbers
    * outside 0 to 10 fire nothing.
    */
   public void spawnSprites(GameConfig origin, int originIndex, int pattern) {
      if (this.activeSprite != null) {
         int dx = this.activeSprite.x - origin.x;
         int dy = this.activeSprite.y - origin.y;
         // Scale the aim vector so that its larger component has magnitude 4
         if (Math.abs(dy) > Math.abs(dx)) {
            // Example: a hero 30 right and 10 below halves as 15, 5, then 7, 2, then 3, 1; the
            // smaller dx is raised to 4, so the shot moves 4, 1.
            while(Math.abs(dy) > 4) {
               dy >>= 1;
               dx >>= 1;
            }

            // A short vector is lengthened on its main axis. A hero exactly on the origin gives 4,
            // 0.
            if (Math.abs(dy) < 4) {
               if (dy < 0) {
                  dy = -4;
               } else {
                  dy = 4;
               }
            }
         } else {
            while(Math.abs(dx) > 4) {
               dx >>= 1;
               dy >>= 1;
            }

            if (Math.abs(dx) < 4) {
               if (dx < 0) {
                  dx = -4;
               } else {
                  dx = 4;
               }
            }
         }

         switch(pattern) {
         case 0:
            // Pattern 0: a 113 shot from 8 right and 4 down, along the aim vector.
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 8, origin.y + 4, dx, dy, this.hitboxes[28], 1, 7, 7));
            break;
         case 1:
            // Pattern 1: a 113 falling straight at 5.
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 4, origin.y + 8, 0, 5, this.hitboxes[28], 1, 7, 7));
            break;
         case 2:
            // Pattern 2: a 119 with a life of 15, falling at 4; moveObjects' case 4 counts its
            // life down.
            this.sprites.addElement(new GameConfig(4, 119, origin.x + 8, origin.y + 10, 0, 4, this.hitboxes[34], 15, 9, 8));
            break;
         case 3:
            // Pattern 3: a 131 with 40 health, placed just above the origin and not moving;
            // moveObjects holds it, then drops it.
            this.sprites.addElement(new GameConfig(4, 131, origin.x + 2, origin.y - 5, 0, 0, this.hitboxes[46], 40, 20, 13));
            break;
         case 4:
            // Pattern 4: three 113 shots in a fan, one straight down at 6 and one on each side at
            // 2, 4.
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 19, origin.y + 22, 0, 6, this.hitboxes[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 19, origin.y + 22, 2, 4, this.hitboxes[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 19, origin.y + 22, -2, 4, this.hitboxes[28], 1, 7, 7));
            break;
         case 5:
            // Patterns 5 and 6: a 119 with a life of 10 moving diagonally right or left at 4, 3.
            this.sprites.addElement(new GameConfig(4, 119, origin.x + 20, origin.y + 8, 4, 3, this.hitboxes[34], 10, 9, 8));
            break;
         case 6:
            this.sprites.addElement(new GameConfig(4, 119, origin.x - 5, origin.y + 8, -4, 3, this.hitboxes[34], 10, 9, 8));
            break;
         case 7:
            // Pattern 7: a 129 falling at 6 with a life of 20.
            this.sprites.addElement(new GameConfig(4, 129, origin.x + 4, origin.y + 10, 0, 6, this.hitboxes[44], 20, 11, 11));
            break;
         case 8:
            // Pattern 8: two parallel 113 shots falling at 5, 9 px apart.
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 14, origin.y + 15, 0, 5, this.hitboxes[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 5, origin.y + 15, 0, 5, this.hitboxes[28], 1, 7, 7));
            break;
         case 9:
            // Pattern 9: an aimed 123.
            this.sprites.addElement(new GameConfig(4, 123, origin.x + 14, origin.y + 8, dx, dy, this.hitboxes[38], 1, 7, 7));
            break;
         case 10:
            // Pattern 10: the same fan as pattern 4, from 5 right and 20 down.
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 5, origin.y + 20, 0, 6, this.hitboxes[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 5, origin.y + 20, 2, 4, this.hitboxes[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.x + 5, origin.y + 20, -2, 4, this.hitboxes[28], 1, 7, 7));
         }

      }
   }

   /**
    * Draws the stage backdrop at backdropY. Stages 2 and 3 share stage2BackdropImage, and stage 4
    * builds its scene from a fixed background and a repeated pillar column. Other stage values
    * draw nothing.
    */
   public void drawBackdrop(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      switch(this.stage) {
      case 1:
         g.drawImage(this.stage1BackdropImage, 0, this.backdropY, Graphics.TOP | Graphics.LEFT);
         break;
      case 2:
         g.drawImage(this.stage2BackdropImage, 0, this.backdropY, Graphics.TOP | Graphics.LEFT);
         break;
      case 3:
         g.drawImage(this.stage2BackdropImage, 0, this.backdropY, Graphics.TOP | Graphics.LEFT);
         break;
      case 4:
         // Stage 4's background is drawn at bottomOffset, not backdropY; only the pillars use
         // pillarY.
         g.drawImage(this.pillarBgImage, 0, this.bottomOffset, Graphics.TOP | Graphics.LEFT);

         // The pillar repeats every pillarSpacing from one row above the top through screenHeight
         // inclusive. E.g. height 208 draws at -108, 0 and 108.
         for(int y = this.pillarY; y <= this.screenHeight; y += this.pillarSpacing) {
            g.drawImage(this.pillarImage, this.tileLeft, y, Graphics.TOP | Graphics.LEFT);
         }
         break;
      case 5:
         g.drawImage(this.stage5BackdropImage, 0, this.backdropY, Graphics.TOP | Graphics.LEFT);
         break;
      case 6:
         g.drawImage(this.stage6BackdropImage, 0, this.backdropY, Graphics.TOP | Graphics.LEFT);
      }

   }

   /**
    * Draws the frame shared by settings, stage select, help and credits: background, logo texture,
    * the selected entry's title, and the corner buttons with their animated rings.
    */
   public void drawMenuFrame(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.logoImage, 41, 13, Graphics.TOP | Graphics.LEFT);
      // scrollImage is a stack of 13 px rows, and the 49x13 clip shows row selectIndex. E.g. index
      // 2 draws at y -6.
      g.setClip(63, 20, 49, 13);
      g.drawImage(this.scrollImage, 63, 20 - 13 * this.selectIndex, Graphics.TOP | Graphics.LEFT);
      // The left button only appears for entries 1 and 2.
      if (this.selectIndex == 1 || this.selectIndex == 2) {
         g.setClip(20, 186, 26, 14);
         g.drawImage(this.buttonImage, 20, 186, Graphics.TOP | Graphics.LEFT);
         // animFrame 0 to 5 shows more of circleImage through growing clips, so the ring builds up
         // in six steps. Other frames draw no ring.
         if (this.selectedSide == 1) {
            switch(this.animFrame) {
            case 0:
               g.setClip(41, 192, 50, 50);
               g.drawImage(this.circleImage, 18, 180, Graphics.TOP | Graphics.LEFT);
               break;
            case 1:
               g.setClip(41, 180, 50, 50);
               g.drawImage(this.circleImage, 18, 180, Graphics.TOP | Graphics.LEFT);
               break;
            case 2:
               g.setClip(34, 180, 50, 50);
               g.drawImage(this.circleImage, 18, 180, Graphics.TOP | Graphics.LEFT);
               break;
            case 3:
               g.setClip(26, 180, 50, 12);
               g.drawImage(this.circleImage, 18, 180, Graphics.TOP | Graphics.LEFT);
               g.setClip(41, 192, 50, 50);
               g.drawImage(this.circleImage, 18, 180, Graphics.TOP | Graphics.LEFT);
               break;
            case 4:
               g.setClip(18, 180, 50, 12);
               g.drawImage(this.circleImage, 18, 180, Graphics.TOP | Graphics.LEFT);
               g.setClip(41, 192, 50, 50);
               g.drawImage(this.circleImage, 18, 180, Graphics.TOP | Graphics.LEFT);
               break;
            case 5:
               g.setClip(18, 180, 50, 50);
               g.drawImage(this.circleImage, 18, 180, Graphics.TOP | Graphics.LEFT);
            }
         }
      }

      // Unlike the left slot, this is drawn on every dialog. Drawing at 104 under a clip at 130
      // shows buttonImage from its 26th pixel, not its left edge.
      g.setClip(130, 186, 26, 14);
      g.drawImage(this.buttonImage, 104, 186, Graphics.TOP | Graphics.LEFT);
      // The right ring uses the same six clip steps, 110 px further right.
      if (this.selectedSide == 2) {
         switch(this.animFrame) {
         case 0:
            g.setClip(151, 192, 50, 50);
            g.drawImage(this.circleImage, 128, 180, Graphics.TOP | Graphics.LEFT);
            break;
         case 1:
            g.setClip(151, 180, 50, 50);
            g.drawImage(this.circleImage, 128, 180, Graphics.TOP | Graphics.LEFT);
            break;
         case 2:
            g.setClip(144, 180, 50, 50);
            g.drawImage(this.circleImage, 128, 180, Graphics.TOP | Graphics.LEFT);
            break;
         case 3:
            g.setClip(136, 180, 50, 12);
            g.drawImage(this.circleImage, 128, 180, Graphics.TOP | Graphics.LEFT);
            g.setClip(151, 192, 50, 50);
            g.drawImage(this.circleImage, 128, 180, Graphics.TOP | Graphics.LEFT);
            break;
         case 4:
            g.setClip(128, 180, 50, 12);
            g.drawImage(this.circleImage, 128, 180, Graphics.TOP | Graphics.LEFT);
            g.setClip(151, 192, 50, 50);
            g.drawImage(this.circleImage, 128, 180, Graphics.TOP | Graphics.LEFT);
            break;
         case 5:
            g.setClip(128, 180, 50, 50);
            g.drawImage(this.circleImage, 128, 180, Graphics.TOP | Graphics.LEFT);
         }
      }

   }

   /**
    * Main menu: background, logo, footer, the current entry's title taken from scrollImage, and a
    * handgun on each side.
    */
   public void drawMenu(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.spriteSheet, 17, 20, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.footerImage, 46, 180, Graphics.TOP | Graphics.LEFT);
      g.setClip(63, 160, 49, 13);
      // With a game to continue, entry 0 shows the row 6 positions down (160 - 82 = 78 = 6 × 13),
      // the seventh menu entry.
      if (this.canContinue && this.selectIndex == 0) {
         g.drawImage(this.scrollImage, 63, 82, Graphics.TOP | Graphics.LEFT);
      } else {
         g.drawImage(this.scrollImage, 63, 160 - 13 * this.selectIndex, Graphics.TOP | Graphics.LEFT);
      }

      // selectedSide % 2 is 1 only for side 1, which slides the left handgun left by animFrame.
      // selectedSide - 1 is 1 for side 2, which slides the right one right; side 0 moves it left
      // instead.
      g.setClip(40 - this.animFrame * (this.selectedSide % 2), 160, 18, 10);
      g.drawImage(this.handgunImage, 40 - this.animFrame * (this.selectedSide % 2), 160, Graphics.TOP | Graphics.LEFT);
      // The right handgun is drawn 18 px left of its clip, so the clip shows the image's second 18
      // px cell.
      g.setClip(118 + this.animFrame * (this.selectedSide - 1), 160, 18, 10);
      g.drawImage(this.handgunImage, 100 + this.animFrame * (this.selectedSide - 1), 160, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Settings page: the shared frame, two horn images at y 80 and 120, the cursor cells beside
    * them, and the veteran mode text once secretModeSaved is set.
    */
   public void drawSettings(Graphics g) {
      this.drawMenuFrame(g);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.hornImage, 88, 80, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.hornImage, 88, 120, Graphics.TOP | Graphics.LEFT);
      if (this.secretModeSaved) {
         if (this.veteranMode) {
            this.drawOutlinedText(g, "已开启老兵模式", 999, 155, 10579774, 16640310, 0);
            // The star-key hint only shows when there is no game to continue.
            if (!this.canContinue) {
               this.drawOutlinedText(g, "（按*关闭）", 999, 170, 10579774, 16640310, 0);
            }
         } else {
            this.drawOutlinedText(g, "已关闭老兵模式", 999, 155, 10579774, 16640310, 0);
            if (!this.canContinue) {
               this.drawOutlinedText(g, "（按*开启）", 999, 170, 10579774, 16640310, 0);
            }
         }
      }

      // cursorRow 0 shows the image's top 25 px row in the upper clip and its second row in the
      // lower one; cursorRow 1 swaps them. The lower clip shows the image's second 15 px column.
      g.setClip(60, 80, 15, 25);
      g.drawImage(this.cursorImage, 60, 80 - 25 * this.cursorRow, Graphics.TOP | Graphics.LEFT);
      g.setClip(60, 120, 15, 25);
      g.drawImage(this.cursorImage, 45, 95 + 25 * this.cursorRow, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Stage map: tipImage, black two-pixel segments joining the reached stage points in order up to
    * maxStage, and for cursorRow 1 to 6 a stone marker plus that stage's 23x12 title cell.
    */
   public void drawStageSelect(Graphics g) {
      this.drawMenuFrame(g);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      int left = 39;
      int top = 55;
      g.drawImage(this.tipImage, left, top, Graphics.TOP | Graphics.LEFT);
      g.setColor(0);
      g.setStrokeStyle(1);
      int x;
      // Connect the reached stages with a two-pixel path
      if (this.maxStage >= 2) {
         x = left + 29;
         int y = top + 115;
         g.drawLine(x, y, left + 61, top + 98);
         g.drawLine(x, y - 1, left + 61, top + 98 - 1);
      }

      if (this.maxStage >= 3) {
         x = left + 61;
         int y = top + 98;
         g.drawLine(x, y, left + 23, top + 85);
         g.drawLine(x, y - 1, left + 23, top + 85 - 1);
      }

      if (this.maxStage >= 4) {
         x = left + 23;
         int y = top + 85;
         g.drawLine(x, y, left + 45, top + 62);
         g.drawLine(x, y - 1, left + 45, top + 62 - 1);
      }

      if (this.maxStage >= 5) {
         x = left + 45;
         int y = top + 62;
         g.drawLine(x, y, left + 79, top + 33);
         g.drawLine(x, y - 1, left + 79, top + 33 - 1);
      }

      if (this.maxStage >= 6) {
         x = left + 79;
         int y = top + 33;
         g.drawLine(x, y, left + 70, top + 17);
         g.drawLine(x, y - 1, left + 70, top + 17 - 1);
      }

      // titleImage is a column of 12 px rows; row cursorRow - 1 is shown, so cursorRow 3 draws the
      // image 24 px above the clip.
      switch(this.cursorRow) {
      case 1:
         g.drawImage(this.stoneImage, left + 24, top + 110, Graphics.TOP | Graphics.LEFT);
         x = left + 36;
         // top is reused as the title's y, so each case adds its own offset once.
         top += 109;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.titleImage, x, top - (this.cursorRow - 1) * 12, Graphics.TOP | Graphics.LEFT);
         break;
      case 2:
         g.drawImage(this.stoneImage, left + 56, top + 93, Graphics.TOP | Graphics.LEFT);
         x = left + 68;
         top += 92;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.titleImage, x, top - (this.cursorRow - 1) * 12, Graphics.TOP | Graphics.LEFT);
         break;
      case 3:
         g.drawImage(this.stoneImage, left + 18, top + 80, Graphics.TOP | Graphics.LEFT);
         x = left + 30;
         top += 79;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.titleImage, x, top - (this.cursorRow - 1) * 12, Graphics.TOP | Graphics.LEFT);
         break;
      case 4:
         g.drawImage(this.stoneImage, left + 40, top + 57, Graphics.TOP | Graphics.LEFT);
         x = left + 52;
         top += 56;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.titleImage, x, top - (this.cursorRow - 1) * 12, Graphics.TOP | Graphics.LEFT);
         break;
      case 5:
         g.drawImage(this.stoneImage, left + 74, top + 28, Graphics.TOP | Graphics.LEFT);
         x = left + 68;
         top += 40;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.titleImage, x, top - (this.cursorRow - 1) * 12, Graphics.TOP | Graphics.LEFT);
         break;
      case 6:
         g.drawImage(this.stoneImage, left + 65, top + 12, Graphics.TOP | Graphics.LEFT);
         x = left + 40;
         top += 11;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.titleImage, x, top - (this.cursorRow - 1) * 12, Graphics.TOP | Graphics.LEFT);
      }

   }

   public void drawHelp(Graphics g) {
      this.drawMenuFrame(g);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);

      int y;
      int x;
      for(y = 60; y < 196; y += 17) {
         for(x = 24; x < 164; x += 32) {
            g.drawImage(this.lineImage, x, y, Graphics.TOP | Graphics.LEFT);
         }
      }

      // The up arrow shows after the first page and alternates between two 6 px cells with
      // animFrame.
      if (this.currentPage > 0) {
         g.setClip(this.screenWidth - 6 >> 1, 185, 6, 4);
         g.drawImage(this.arrowImage, (this.screenWidth - 6 >> 1) + this.animFrame % 2 * 6, 185, Graphics.TOP | Graphics.LEFT);
      }

      // linesMax / itemsPerPage is the last page index, e.g. 17 lines at 8 per page end on
      // page 2.
      if (this.currentPage < this.linesMax / this.itemsPerPage) {
         // The down arrow shows before the last page. The image is drawn 4 px above its clip, so
         // its lower part shows, and animFrame / 2 × 6 moves it right 6 px at a time.
         x = this.screenWidth - 6 >> 1;
         g.setClip(x, 191, 6, 4);
         g.drawImage(this.arrowImage, x + this.animFrame / 2 * 6, 187, Graphics.TOP | Graphics.LEFT);
      }

      g.setColor(0);
      this.drawPage(g, 29, 48);
   }

   /**
    * Same layout as drawHelp; it draws whatever text wrapText last stored in lines.
    */
   public void drawCredits(Graphics g) {
      this.drawMenuFrame(g);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);

      int y;
      int x;
      for(y = 60; y < 196; y += 17) {
         for(x = 24; x < 164; x += 32) {
            g.drawImage(this.lineImage, x, y, Graphics.TOP | Graphics.LEFT);
         }
      }

      if (this.currentPage > 0) {
         g.setClip(this.screenWidth - 6 >> 1, 185, 6, 4);
         g.drawImage(this.arrowImage, (this.screenWidth - 6 >> 1) + this.animFrame % 2 * 6, 185, Graphics.TOP | Graphics.LEFT);
      }

      if (this.currentPage < this.linesMax / this.itemsPerPage) {
         x = this.screenWidth - 6 >> 1;
         g.setClip(x, 191, 6, 4);
         g.drawImage(this.arrowImage, x + this.animFrame / 2 * 6, 187, Graphics.TOP | Graphics.LEFT);
      }

      g.setColor(0);
      this.drawPage(g, 29, 48);
   }

   /**
    * Dialog panel: tileImage tiles over the bottom of the screen, then the speaker portrait chosen
    * by the current line's prefix.
    */
   public void drawDialogBox(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);

      int x;
      int y;
      // Rows start at screenHeight - 50 and step 32, so two rows of tiles are drawn and the second
      // runs off the bottom.
      for(x = 0; x < this.screenWidth; x += 32) {
         for(y = this.screenHeight - 50; y < this.screenHeight - 5; y += 32) {
            g.drawImage(this.tileImage, x, y, Graphics.TOP | Graphics.LEFT);
         }
      }

      // The line prefix selects the speaker portrait
      if (this.dialogLine >= 0 && this.dialogLine < this.dialogLines.length) {
         // The marker frame is drawn only for lines starting with $, but the tests below read
         // characters 1 and 2 on every line, so each line needs at least three characters.
         if (this.dialogLines[this.dialogLine].charAt(0) == '$') {
            g.drawImage(this.markerImage, 5, this.screenHeight - 47, Graphics.TOP | Graphics.LEFT);
         }

         // Hero icons go through a 15x14 clip. With r plus a digit from 1 to 5, one of the five
         // speaker sheets is drawn 1 px higher instead.
         g.setClip(7, this.screenHeight - 46, 15, 14);
         if (this.dialogLines[this.dialogLine].charAt(1) == 'l') {
            g.drawImage(this.leftIconImage, 7, this.screenHeight - 45, Graphics.TOP | Graphics.LEFT);
         } else if (this.dialogLines[this.dialogLine].charAt(1) == 'y') {
            g.drawImage(this.rightIconImage, 7, this.screenHeight - 45, Graphics.TOP | Graphics.LEFT);
         } else if (this.dialogLines[this.dialogLine].charAt(1) == 'r') {
            if (this.dialogLines[this.dialogLine].charAt(2) == '1') {
               y = this.screenHeight - 45;
               g.drawImage(this.speakerSheet1, 3, y - 1, Graphics.TOP | Graphics.LEFT);
            }

            if (this.dialogLines[this.dialogLine].charAt(2) == '2') {
               y = this.screenHeight - 45;
               g.drawImage(this.speakerSheet2, 2, y - 1, Graphics.TOP | Graphics.LEFT);
            }

            if (this.dialogLines[this.dialogLine].charAt(2) == '3') {
               y = this.screenHeight - 45;
               g.drawImage(this.speakerSheet3, 2, y - 1, Graphics.TOP | Graphics.LEFT);
            }

            if (this.dialogLines[this.dialogLine].charAt(2) == '4') {
               y = this.screenHeight - 45;
               g.drawImage(this.speakerSheet4, 2, y - 1, Graphics.TOP | Graphics.LEFT);
            }

            if (this.dialogLines[this.dialogLine].charAt(2) == '5') {
               y = this.screenHeight - 45;
               g.drawImage(this.speakerSheet5, 3, y - 1, Graphics.TOP | Graphics.LEFT);
            }
         }

      }
   }

   /**
    * After a restart, each call adds 1 to roundCount and scatters pairs of 110 blasts around baseX
    * and the hero's y. Past 10 calls the hero's frame is pinned to its next-to-last cell.
    */
   public void spawnRoundSprites() {
      if (this.restarted) {
         ++this.roundCount;
         int[] frames = new int[]{0, 1, 2, 3, 4};
         if (this.roundCount > 10) {
            this.activeSprite.frameIndex = this.activeSprite.cellIndexes.length - 2;
         }

         for(int i = 0; i < this.roundCount; ++i) {
            // nextInt can be negative, so % roundCount gives offsets from -(roundCount - 1) to
            // roundCount - 1. Only offsets divisible by 7, including 0, spawn a pair.
            int offsetX = this.random.nextInt() % this.roundCount;
            int offsetY = this.random.nextInt() % this.roundCount;
            if (offsetX % 7 == 0) {
               // The first blast of a pair sits at three times the offsets and the second at the
               // offsets themselves: an x offset of 7 gives 21 and 7.
               this.sprites.addElement(new GameConfig(6, 110, this.baseX + (offsetX << 1) + offsetX, this.activeSprite.y + (offsetY << 1) + offsetY, 0, 0, this.hitboxes[25], 6, 42, 33, frames));
               this.sprites.addElement(new GameConfig(6, 110, this.baseX + offsetX, this.activeSprite.y + offsetY, 0, 0, this.hitboxes[25], 6, 42, 33, frames));
            }
         }
      }

   }

   public void drawOverlay(Graphics g) {
      // Dialog text is shown only in transitionMode 0, while inDialog, before a restart, with an
      // active sprite.
      if (this.transitionMode == 0 && !this.restarted && this.inDialog && this.activeSprite != null) {
         this.drawDialogBox(g);
         g.setColor(16777215);
         // Dialog text is drawn in white at 30, 162, over the panel's tiles.
         this.drawPage(g, 30, 162);
      }

   }

   /**
    * HUD: the marker, a red health bar at 42, 14 with its damage flash, the counter frames, the
    * hero icons, and the lives and grenade numbers.
    */
   public void drawStatusBar(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.markerImage, 10, 10, Graphics.TOP | Graphics.LEFT);
      g.setColor(16711680);
      int x;
      if (this.activeSprite != null) {
         // -1 means no fixed width, so the bar follows health at 4 px per step, e.g. 7 steps
         // give 28 px.
         if (this.refillBarWidth == -1) {
            g.fillRect(42, 14, this.activeSprite.health << 2, 2);
         } else {
            g.fillRect(42, 14, this.refillBarWidth, 2);
         }

         if (this.damageFlash > 0) {
            // The flash is cut so bar plus flash never pass 10 steps (40 px): health 8 with
            // damageWidth 3 becomes 2.
            if (this.damageWidth + this.activeSprite.health > 10) {
               this.damageWidth = 10 - this.activeSprite.health;
            }

            // Red is damageFlash × 16, so 10 gives 160, and the colour darkens as damageFlash
            // falls.
            g.setColor(this.damageFlash << 4, 0, 0);
            x = 42 + (this.activeSprite.health << 2);
            g.fillRect(x, 14, this.damageWidth << 2, 2);
         }
      }

      g.drawImage(this.headerImage, 40, 12, Graphics.TOP | Graphics.LEFT);

      // Two slot images, at x 51 and 62.
      for(x = 51; x < 63; x += 11) {
         g.drawImage(this.slotImage, x, 12, Graphics.TOP | Graphics.LEFT);
      }

      g.drawImage(this.timerIconImage, 73, 12, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.pointerSmallImage, 45, 18, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.uiImage38, 85, 12, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.dotImage, 102, 15, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.dotImage, 59, 22, Graphics.TOP | Graphics.LEFT);
      // The icon area is clipped to 15x14. Outside dialog, with the other hero still available,
      // both icons rise by activeCount, so by 12 the current hero's icon is in place and the
      // other's has left.
      g.setClip(12, 12, 15, 14);
      if (this.activeSprite != null) {
         if (this.inDialog) {
            if (this.activeSprite == this.playerOne) {
               g.drawImage(this.leftIconImage, 12, 12, Graphics.TOP | Graphics.LEFT);
            } else if (this.activeSprite == this.playerTwo) {
               g.drawImage(this.rightIconImage, 12, 12, Graphics.TOP | Graphics.LEFT);
            }
         } else if (this.activeSprite == this.playerOne) {
            // Both heroes are created together from a 170 row, so the other one exists whenever
            // one is active.
            if (this.playerTwo.health > 0 || this.playerTwoLives > 0) {
               g.drawImage(this.leftIconImage, 12, 24 - this.activeCount, Graphics.TOP | Graphics.LEFT);
               g.drawImage(this.rightIconImage, 12, 11 - this.activeCount, Graphics.TOP | Graphics.LEFT);
            } else {
               g.drawImage(this.leftIconImage, 12, 12, Graphics.TOP | Graphics.LEFT);
            }
         } else if (this.activeSprite == this.playerTwo) {
            if (this.playerOne.health > 0 || this.playerOneLives > 0) {
               g.drawImage(this.rightIconImage, 12, 24 - this.activeCount, Graphics.TOP | Graphics.LEFT);
               g.drawImage(this.leftIconImage, 12, 11 - this.activeCount, Graphics.TOP | Graphics.LEFT);
            } else {
               g.drawImage(this.rightIconImage, 12, 12, Graphics.TOP | Graphics.LEFT);
            }
         }
      }

      // Lives at 112, 14 and grenades at 69, 20, both read from the active copies.
      this.drawNumber(g, 112, 14, this.activeLives);
      this.drawNumber(g, 69, 20, this.activeGrenades);
   }

   // Draws value as up to three digits cut from the digit sheet
   public void drawNumber(Graphics g, int x, int y, int value) {
      // Digits are 7 px cells side by side in digitSheet; digit d shows when the sheet is drawn 7d
      // px left of the clip. Leading zeros are dropped: 42 draws 4 and 2, and 105 draws 1, 0 and
      // 5.
      int hundreds = value / 100;
      int tens = (value - hundreds * 100) / 10;
      int ones = value - hundreds * 100 - tens * 10;
      if (hundreds != 0) {
         g.setClip(x, y, 7, 9);
         g.drawImage(this.digitSheet, x - 7 * hundreds, y, Graphics.TOP | Graphics.LEFT);
         x += 7;
      }

      // The tens digit is also drawn when hundreds is set, so the 0 of 105 shows.
      if (hundreds > 0 || tens > 0) {
         g.setClip(x, y, 7, 9);
         g.drawImage(this.digitSheet, x - 7 * tens, y, Graphics.TOP | Graphics.LEFT);
         x += 7;
      }

      g.setClip(x, y, 7, 9);
      g.drawImage(this.digitSheet, x - 7 * ones, y, Graphics.TOP | Graphics.LEFT);
   }

    /**
     * Divisors for the progress bars of types 173 to 176. A sprite's health equal to the
     * divisor draws a full bar.
     */
    int chaseTimer = 100;
    int attackTimer = 150;



    Image tileImage1;
    Image cursorImage1;
    Image wheelImage;
    Image iconImage1;
    Image iconImage3;
    Image iconImage4;
    Image heroImage1;
    Image bulletImage2;
    Image bulletImage3;
    Image flashImage;
    Image explosionImage1;
    Image explosionImage2;
    Image explosionImage3;
    Image explosionImage4;
    Image explosionImage5;
    Image explosionImage6;
    Image gridImage;
    Image dotImage1;
    Image dotImage2;
    Image dotImage3;
    Image dotImage4;
    Image ballImage;
    Image runnerImage1;
    Image runnerImage2;
    Image runnerImage3;
    Image runnerImage4;
    Image runnerImage5;
    Image walkerImage1;
    Image walkerImage2;
    Image walkerImage3;
    Image walkerImage4;
    Image dustImage;
    Image scoreImage;
    Image pipImage;
    Image smokeImage;
    Image fireImage;
    Image pickupImage1;
    Image pickupImage2;
    Image markImage1;
    Image markImage2;
    Image bannerImage;
    Image heroImage3;
    Image heroImage2;
    Image ghostImage1;
    Image ghostImage2;
    Image dropImage;


    /**
     * While true, the type 137 and 138 marks are skipped during painting.
     */

    public void paintSprites(Graphics graphics) {
        // true while the clip is narrowed to a single sprite cell
        boolean clipped = false;

        // Draws in list order, so sortObjectsByDepth decides overlap: later elements cover earlier
        // ones.
        Enumeration spriteElements = sprites.elements();

        while (true) {
            if (!spriteElements.hasMoreElements()) {
                return;
            }

            GameConfig sprite = (GameConfig) spriteElements.nextElement();

            // The type field picks the image and clip layout. Values without a case draw nothing
            // and leave the clip and flag as they were.
            switch (sprite.type) {
                // Whole-image types reset the clip only if an earlier sprite narrowed it, so a run
                // of whole images sets the clip at most once.
                case 85:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x/y is the image's
                    // top-left corner.
                    graphics.drawImage(uiImage8, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // 85 and 86 share uiImage8, and 88 and 89 share uiImage10.
                case 86:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage8, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 87:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage9, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 88:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage10, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 89:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage10, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 90:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage12, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 91:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage13, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 92:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage14, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 93:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage15, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 94:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage16, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 95:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage17, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 96:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage19, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 97:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage20, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 98:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage21, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 99:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage22, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 100:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage1, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 101:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage2, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 102:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage3, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 103:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage4, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // 104 and 105 have no case here, so the two parts spawned with the combo object
                // draw nothing.
                case 106:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage40, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 107:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage5, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 108:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage6, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 109:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage7, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 110:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    // Sheet technique: the whole strip is drawn shifted left by cellIndex * width,
                    // and the clip leaves only one cell visible. For example, width 12 and cell 3
                    // draw the strip at x - 36, showing strip columns 36 to 47.
                    // cellIndexes[frameIndex] must be a valid index here, or this throws
                    // ArrayIndexOutOfBoundsException.
                    graphics.drawImage(uiImage33, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 111:
                    clipped = true;
                    // Clip and draw are both moved 7 px left of x, so the visible cell starts
                    // left of the sprite position.
                    graphics.setClip(sprite.x - 7, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(uiImage30, sprite.x - 7 - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 112:
                    // Nothing is drawn until health is positive. Stage 1 shows an 8 px tall
                    // window taken from 8 px down the image. Other stages use a 7x7 window from
                    // the top row.
                    if (sprite.health > 0) {
                        if (stage == 1) {
                            clipped = true;
                            graphics.setClip(sprite.x, sprite.y, 7, 8);

                            if (activeSprite == playerOne) {
                                graphics.drawImage(uiImage27, sprite.x, sprite.y - 8, Graphics.TOP | Graphics.LEFT);
                            } else if (activeSprite == playerTwo) {
                                graphics.drawImage(uiImage27, sprite.x - 7, sprite.y - 8, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            clipped = true;
                            graphics.setClip(sprite.x, sprite.y, 7, 7);
                            if (activeSprite == playerOne) {
                                graphics.drawImage(uiImage27, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                            } else if (activeSprite == playerTwo) {
                                graphics.drawImage(uiImage27, sprite.x - 7, sprite.y, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }

                    break;
                case 113:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 7, 7);

                    // Same 7 px column of fontImage as type 128, but the image is raised 8 px, so
                    // the window shows the lower row.
                    graphics.drawImage(fontImage, sprite.x, sprite.y - 8, Graphics.TOP | Graphics.LEFT);
                    break;
                // 114 debris and 115 fire use the same sheet method with fixed 7x10 and 11x15
                // clips.
                case 114:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 7, 10);

                    graphics.drawImage(uiImage31, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 115:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 11, 15);

                    graphics.drawImage(uiImage32, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 116:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage34, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 117:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage35, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // 118 smoke uses a 13x16 clip with its width-based cell offset.
                case 118:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 13, 16);

                    graphics.drawImage(uiImage36, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 119:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 9, 10);

                    // Cycles through three 9 px cells as health goes 0, 1, 2, 3: offsets 0, 9,
                    // 18, 0. A negative health gives a negative remainder and shifts the strip
                    // right instead.
                    graphics.drawImage(uiImage37, sprite.x - sprite.health % 3 * 9, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // 120 and 121 use fixed cell widths of 15 and 21 rather than sprite.width.
                case 120:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 15, 23);

                    graphics.drawImage(frameImage, sprite.x - sprite.cellIndexes[sprite.frameIndex] * 15, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 121:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 21, 31);

                    graphics.drawImage(uiImage41, sprite.x - sprite.cellIndexes[sprite.frameIndex] * 21, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 122:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage38, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 123:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage39, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 124:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage11, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 125:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 24, 24);

                    graphics.drawImage(speakerSheet5, sprite.x - sprite.cellIndexes[sprite.frameIndex] * 24, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 126:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 14, 14);

                    // 126 and 127 share uiImage42. The first shows the left 14x14 cell and the
                    // second the next cell to its right.
                    graphics.drawImage(uiImage42, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 127:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 14, 14);

                    graphics.drawImage(uiImage42, sprite.x - 14, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 128:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 7, 8);

                    graphics.drawImage(fontImage, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 129:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 11, 11);

                    // The dust cells here are 11 px wide and begin 26 px into the strip. health
                    // 4 gives 4 % 3 = 1, so the strip is drawn at x - 37.
                    graphics.drawImage(uiImage37, sprite.x - 26 - sprite.health % 3 * 11, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 130:
                    // For health 4 to 6, a 9x12 window shows the smoke strip from 7 px in. At
                    // any other count, a 7x9 window shows it from 3 px down.
                    if (sprite.health <= 6 && sprite.health >= 4) {
                        clipped = true;
                        graphics.setClip(sprite.x, sprite.y, 9, 12);

                        graphics.drawImage(uiImage43, sprite.x - 7, sprite.y, Graphics.TOP | Graphics.LEFT);
                    } else {
                        clipped = true;
                        graphics.setClip(sprite.x, sprite.y, 7, 9);

                        graphics.drawImage(uiImage43, sprite.x, sprite.y - 3, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                // 131 and 142 both draw uiImage44 whole.
                case 131:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage44, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // 132 shows the first 11x18 cell of uiImage28; 135 trails draw from the same
                // sheet.
                case 132:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 11, 18);

                    graphics.drawImage(uiImage28, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 133:
                    clipped = true;
                    // The clip and the draw both sit 5 px left and 7 px above the sprite position,
                    // so x/y is not the top-left corner here.
                    graphics.setClip(sprite.x - 5, sprite.y - 7, 11, 10);

                    // health above 1 shows the first 11 px cell. Counts of 1 or less show the
                    // next cell.
                    if (sprite.health > 1) {
                        graphics.drawImage(uiImage29, sprite.x - 5, sprite.y - 7, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawImage(uiImage29, sprite.x - 5 - 11, sprite.y - 7, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 135:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 11, 18);

                    // Both offsets grow with the cell index c. The image goes to x - 11 - 8c and y -
                    // 4c, so c = 2 draws at (x - 27, y - 8). Cells are therefore stepped
                    // diagonally through the image, not in a single row.
                    graphics.drawImage(uiImage28, sprite.x - 11 - sprite.cellIndexes[sprite.frameIndex] * 11 + sprite.cellIndexes[sprite.frameIndex] * 3, sprite.y - (sprite.cellIndexes[sprite.frameIndex] << 2), Graphics.TOP | Graphics.LEFT);
                    break;
                case 137:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    // Mark sprites are hidden while inDialog. In stage 3 they draw 5 px further
                    // left.
                    if (!inDialog) {
                        if (stage == 3) {
                            graphics.drawImage(uiImage47, sprite.x - 5, sprite.y, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.drawImage(uiImage47, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    break;
                case 138:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    if (!inDialog) {
                        if (stage == 3) {
                            graphics.drawImage(uiImage48, sprite.x - 5, sprite.y, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.drawImage(uiImage48, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    break;
                case 139:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage18, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 140:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage45, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 141:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage46, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 142:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage44, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 143:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage49, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // In stage 3 the heroes use other sheets with fixed 19 and 17 px cells; otherwise
                // their width sets the cell.
                case 170:
                    if (stage == 3) {
                        clipped = true;
                        graphics.setClip(sprite.x, sprite.y, 19, 27);

                        graphics.drawImage(buttonImage3, sprite.x - sprite.cellIndexes[sprite.frameIndex] * 19, sprite.y, Graphics.TOP | Graphics.LEFT);
                    } else {
                        clipped = true;
                        graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                        graphics.drawImage(uiImage50, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 171:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(speakerSheet4, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 172:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(uiImage51, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // Bosses draw their cell, reset the clip, then draw a health bar above themselves:
                // a red fill 1 px in and 5 px up, inside a grey 24x3 outline 6 px up.
                case 173:
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(speakerSheet1, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    // clipped stays true although the clip has been reset, so the next whole-image
                    // sprite resets it once more.
                    clipped = true;
                    graphics.setClip(0, 0, screenWidth, screenHeight);

                    graphics.setColor(16711680);
                    // Fill width is health * 23 / stage1BossHealth in integer pixels, so the bar is
                    // full at 23 px, one less than the 24 px outline. For example, health 30
                    // and stage1BossHealth 60 give 690 / 60 = 11 px. The divisor must stay nonzero or
                    // the division throws ArithmeticException.
                    graphics.fillRect(sprite.x + 1, sprite.y - 5, sprite.health * 23 / stage1BossHealth, 2);
                    graphics.setColor(11184810);
                    graphics.drawRect(sprite.x, sprite.y - 6, 24, 3);
                    break;
                case 174:
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(speakerSheet2, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    clipped = true;
                    graphics.setClip(0, 0, screenWidth, screenHeight);

                    graphics.setColor(16711680);
                    graphics.fillRect(sprite.x + 1, sprite.y - 5, sprite.health * 23 / stage2BossHealth, 2);
                    graphics.setColor(11184810);
                    graphics.drawRect(sprite.x, sprite.y - 6, 24, 3);
                    break;
                case 175:
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(speakerSheet3, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    clipped = true;
                    graphics.setClip(0, 0, screenWidth, screenHeight);

                    graphics.setColor(16711680);
                    graphics.fillRect(sprite.x + 1, sprite.y - 5, sprite.health * 23 / stage5BossHealth, 2);
                    graphics.setColor(11184810);
                    graphics.drawRect(sprite.x, sprite.y - 6, 24, 3);
                    break;
                case 176:
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(tileImage2, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    clipped = true;
                    graphics.setClip(0, 0, screenWidth, screenHeight);

                    graphics.setColor(16711680);
                    graphics.fillRect(sprite.x + 1, sprite.y - 5, sprite.health * 23 / stage6BossHealth, 2);
                    graphics.setColor(11184810);
                    graphics.drawRect(sprite.x, sprite.y - 6, 24, 3);
                    break;
                case 177:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(cursorImage2, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 178:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(uiImage52, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 179:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(uiImage53, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // 180 draws from buttonImage3 like stage 3's playerOne, but through a 31x27 clip.
                case 180:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, 31, 27);

                    graphics.drawImage(buttonImage3, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 181:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(uiImage54, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 182:
                    if (stage == 3) {
                        clipped = true;
                        graphics.setClip(sprite.x, sprite.y, 17, 27);

                        graphics.drawImage(emblemImage, sprite.x - sprite.cellIndexes[sprite.frameIndex] * 17, sprite.y, Graphics.TOP | Graphics.LEFT);
                    } else {
                        clipped = true;
                        graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                        graphics.drawImage(crossImage, sprite.x - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 200:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    // A fixed 72 px skip comes before the cell offset, so these cells start
                    // partway along the strip. With width 24 and cell 1, the strip is drawn at
                    // x - 96 and strip columns 96 to 119 show.
                    graphics.drawImage(uiImage50, sprite.x - 72 - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // 201 and 202 share speakerSheet4 with 171, starting 216 and 288 px in: past the
                // first 9 and 12 cells of 24 px.
                case 201:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(speakerSheet4, sprite.x - 216 - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 202:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(speakerSheet4, sprite.x - 288 - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                // Boss death sprites start past the boss cells: 72 px into speakerSheet1, 216 into
                // speakerSheet2, 120 into speakerSheet3 and 192 into tileImage2.
                case 203:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(speakerSheet1, sprite.x - 72 - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 204:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(speakerSheet2, sprite.x - 216 - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 205:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(speakerSheet3, sprite.x - 120 - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
                case 206:
                    clipped = true;
                    graphics.setClip(sprite.x, sprite.y, sprite.width, sprite.height);

                    graphics.drawImage(tileImage2, sprite.x - 192 - sprite.cellIndexes[sprite.frameIndex] * sprite.width, sprite.y, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }
    }
    int scrW = getWidth();
    int scrH = getHeight();
    int page = 0;
    int entriesPerPage = 8;
    int optionsY = 109;
    int optionsX = 56;
    int fitW = 110;
    int Y1 = 0;
    int Y2 = 188;
    int shakeRange = 2;
    int denW = 60;
    int startWidth;
    int maxMove;
    int moveTimer;
    int firstUnitScore = 0;
    int firstUnitLives = 0;
    int firstUnitAmmo = 9;
    int secondUnitScore = 0;
    int secondUnitLives = 0;
    int secondUnitAmmo = 9;
    int activeUnitScore = 0;
    int activeUnitLives = 0;
    int activeUnitAmmo = 0;
    int hitCount = 0;
    int bonusTotal = 0;
    int shotCount = 0;
    int killCount = 0;
    Image menuImage;
    Image splashImage;
    Image menuBackgroundImage;
    int levelTimer = 0;
    int currentLevel = 1;
    int highestLevel = 1;
    int levelStartPos = 0;
    int levelStartIndex = 0;
    int scrollTicks = 0;
    int scrollFrame = 0;
    int waveIndex = 0;
    int waveNumber = 1;
    protected boolean cheatMode = false;
    protected boolean dying = false;
    protected boolean levelComplete = false;
    protected boolean bossActive = false;
    /**
     * Page row spacing comes from the small font's height.
     */
    Font small = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    Font large = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

    /**
     * Empty step that paint calls between the sprites and the status bar.
     */
    public void paintForeground(Graphics graphics) {}

    /**
     * Drops the five splash images. loadCoreImages or loadLogos must run again before the splash
     * states can be painted.
     */
    public void releaseImages() {
        monternetImage = null;
        mboxImage = null;
        flashDotImage = null;
        xinreliImage = null;
        simlifeImage = null;
    }

    /**
     * Starts a new game from currentStage. It builds a new sprite list and clears the round, sets
     * 24 px actors and lane limits from the screen width, and gives each hero 3 lives and 9
     * grenades (99 each with secretModeOn). It reads no map.
     */
    public void resetGame() {
        // sprites must exist before resetRound, which empties it.
        sprites = new Vector();
        resetRound();
        distanceLeft = 0;
        spawnIndex = 0;
        cullIndex = 0;
        lastSpawnIndex = 0;
        stageFirstLine = 0;
        dialogLine = 0;
        actorWidth = 24;
        actorHeight = 24;
        // Subtraction binds tighter than the shift. With screenWidth 176, laneLeft = (176 - 67) >> 1 = 54
        // and laneRight = 176 - 54 - 24 = 98.
        laneLeft = screenWidth - 51 - 16 >> 1;
        laneRight = screenWidth - laneLeft - 24;
        minXDefault = -5;
        // maxXDefault is 156 on a 176-wide screen.
        maxXDefault = screenWidth - 20;
        minYLimit = 0;
        // bottomLimit is screenHeight - 20, 188 on a 208-high screen.
        bottomLimit = screenHeight - 20;
        backdropY = -backdropTileHeight;
        pillarY = -pillarSpacing;
        stage = currentStage;
        // maxStage only grows; starting an earlier stage keeps the highest one reached.
        if (stage > maxStage) {
            maxStage = currentStage;
        }
        frameTick = 0;
        // Both heroes are dropped; the next 170 row in a map creates them again.
        playerOne = null;
        mainActive = 0;
        playerOneLives = 3;
        playerOneGrenades = 9;
        playerTwo = null;
        auxActive = 0;
        playerTwoLives = 3;
        playerTwoGrenades = 9;
        activeSprite = null;
        // The active copies start equal to the per-hero values, since no hero is active yet.
        activeLives = 3;
        activeGrenades = 9;
        damageWidth = 0;
        if (secretModeOn) {
            playerOneLives = 99;
            playerOneGrenades = 99;
            playerTwoLives = 99;
            playerTwoGrenades = 99;
            activeLives = 99;
            activeGrenades = 99;
        }
        // Any stop left by a boss is cleared.
        scrollSpeed = 2;
    }

    /**
     * Clears per-round state: map cursors, flags, timers and counters, and empties sprites in
     * place.
     */
    public void resetRound() {
        distanceLeft = 0;
        spawnIndex = 0;
        cullIndex = 0;
        lastSpawnIndex = 0;
        finished = false;
        busy = false;
        bossReached = false;
        // inDialog starts true, so drawOverlay shows dialog as soon as a hero exists.
        inDialog = true;
        restarted = false;
        gameOver = false;
        // removeAllElements keeps the same Vector, so any reference to sprites stays valid.
        sprites.removeAllElements();
        dialogSegment = 0;
        holdTimer = 0;
        scrollDirection = 1;
        roundCount = 0;
        activeCount = 0;
        switchTimer = 0;
        damageFlash = 0;
        bombFlash = 0;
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

    /**
     * Moves to the level in stage. It saves the active hero's counters, clears the round, restores
     * living heroes to 10 health, wraps past stage 6, reads the map, sets stage-specific hitboxes,
     * and points the dialog at the stage's first line and segment.
     */
    public void startLevel() {
        // Write the active unit's counters back to the unit it was taken from
        if (activeSprite == playerOne) {
            playerOneLives = activeLives;
            playerOneGrenades = activeGrenades;
        } else if (activeSprite == playerTwo) {
            playerTwoLives = activeLives;
            playerTwoGrenades = activeGrenades;
        }
        // resetRound comes after the counters are saved; it does not touch the per-hero counters.
        resetRound();
        // Clears all four boss-removal counters, since resetRound clears only holdTimer.
        pauseTimer = 0;
        animTick = 0;
        animLimit = 0;
        holdTimer = 0;
        // A hero with health left is restored to 10. One at 0 stays 0.
        if (playerOne != null && playerOne.health > 0) {
            playerOne.health = 10;
        }
        if (playerTwo != null && playerTwo.health > 0) {
            playerTwo.health = 10;
        }
        // Past stage 6 the game wraps. resetGame restores lives and grenades but sets stage back to
        // currentStage, so stage is forced to 1 afterwards.
        if (stage > 6) {
            resetGame();
            stage = 1;
        }
        currentStage = stage;
        if (currentStage > maxStage) {
            maxStage = currentStage;
        }
        // readMap may change stage from the file's header, so the switch below uses the map's
        // stage, while currentStage keeps the value from before.
        readMap();
        // Level 2 uses its own frame rectangles for sprites 5 to 9
        if (stage == 2) {
            hitboxes[5] = new int[]{5, 28, 22, 39};
            hitboxes[6] = new int[]{5, 28, 22, 39};
            hitboxes[7] = new int[]{5, 38, 29, 51};
            hitboxes[8] = new int[]{5, 38, 29, 51};
            hitboxes[9] = new int[]{5, 38, 29, 51};
        } else {
            hitboxes[5] = new int[]{7, 30, 20, 37};
            hitboxes[6] = new int[]{7, 30, 20, 37};
            hitboxes[7] = new int[]{7, 40, 27, 49};
            hitboxes[8] = new int[]{7, 40, 27, 49};
            hitboxes[9] = new int[]{7, 40, 27, 49};
        }
        switch (stage) {
            case 1:
                stageFirstLine = 0;
                dialogSegment = 0;
                dialogLine = stageFirstLine;
                scrollSpeed = 2;
                break;
            case 2:
                stageFirstLine = 12;
                dialogSegment = 3;
                dialogLine = stageFirstLine;
                scrollSpeed = 2;
                break;
            case 3:
                stageFirstLine = 22;
                dialogSegment = 6;
                dialogLine = stageFirstLine;
                // Stage 3 scrolls at 4 instead of 2.
                scrollSpeed = 4;
                break;
            case 4:
                stageFirstLine = 28;
                dialogSegment = 8;
                dialogLine = stageFirstLine;
                scrollSpeed = 2;
                break;
            case 5:
                stageFirstLine = 43;
                dialogSegment = 11;
                dialogLine = stageFirstLine;
                scrollSpeed = 2;
                break;
            case 6:
                stageFirstLine = 62;
                dialogSegment = 14;
                dialogLine = stageFirstLine;
                scrollSpeed = 2;
                break;
            // Levels below 1 land here and play as level 1, with dialogSegment still 0 from
            // resetRound.
            default:
                stage = 1;
                stageFirstLine = 0;
                dialogLine = stageFirstLine;
                scrollSpeed = 2;
                break;
        }
        // dialogLine is set again after the switch, so every stage, the default included, starts
        // on its first line.
        dialogLine = stageFirstLine;
        backdropY = -backdropTileHeight;
        pillarY = -pillarSpacing;
    }

    /**
     * Stops at page 0.
     */
    public void previousPage() {
        if (currentPage > 0) {
            currentPage--;
        }
    }

    /**
     * No upper limit here; drawPageLines pulls currentPage back to the last page when it runs past
     * linesMax.
     */
    public void nextPage() {
        currentPage++;
    }

    /**
     * Draws the current page with itemsPerPage rows.
     */
    public void drawPage(Graphics graphics, int x, int y) {
        drawPageLines(graphics, x, y, itemsPerPage);
    }

    /**
     * Draws up to perPage rows, starting at row currentPage × perPage and going no further than
     * linesMax. The colour the caller set applies until a row's code changes it, and a changed
     * colour carries over to later rows.
     */
    public void drawPageLines(Graphics graphics, int x, int y, int perPage) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        String text = "";
        // Example: linesMax 17 with 8 per page turns a currentPage of 3 (24 > 17) into 2, which
        // shows rows 16 and 17.
        if (currentPage * perPage > linesMax) {
            currentPage = linesMax / perPage;
        }
        for (int index = currentPage * perPage; index < (currentPage + 1) * perPage && index <= linesMax; index++) {
            // The test compares references. wrapText fills unused rows with the "" literal and
            // builds used rows as new strings, so only untouched rows are skipped.
            if (lines[index] != "") {
                String line = lines[index];
                // A leading "$rr", "$b", "$w" or "$g" sets the line colour and is not drawn
                if (line.charAt(0) == '$' && 1 < line.length()) {
                    // Any $r row is read at index 2, so a code needs at least three characters.
                    if (line.charAt(1) == 'r' && line.charAt(2) == 'r') {
                        graphics.setColor(16711680);
                    } else if (line.charAt(1) == 'b') {
                        graphics.setColor(0);
                    } else if (line.charAt(1) == 'w') {
                        graphics.setColor(16777215);
                    } else if (line.charAt(1) == 'g') {
                        graphics.setColor(65280);
                    }
                    // A $r prefix loses three characters and any other $ prefix two. Prefixes such
                    // as $y, $l or $r1 only strip characters and keep the current colour.
                    if (line.charAt(1) == 'r') {
                        line = line.substring(3);
                    } else {
                        line = line.substring(2);
                    }
                }
                // Rows are fontHeight + 2 apart.
                graphics.drawString(line, x, y + (index - currentPage * perPage) * (fontHeight + 2), Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Splits s into rows of lines that fit width less 10 px in the small font, breaking at
     * newlines, at a backslash-n pair, or after the character that makes a row too wide. linesMax
     * ends as the index of the last row, and currentPage goes back to 0.
     */
    public void wrapText(String s, int width) {
        // All 120 rows are reset to "" first, which drawPageLines relies on to skip unused rows.
        for (int index = 0; index < lines.length; index++) {
            lines[index] = "";
        }
        charIndex = 0;
        linesMax = 0;
        // Number of "$" colour codes on the current line, whose width is not counted
        int codeCount = 0;
        while (charIndex < s.length()) {
            if (s.charAt(charIndex) == '$') {
                codeCount++;
            }
            if (s.charAt(charIndex) == '\n') {
                linesMax++;
                codeCount = 0;
            } else if (s.charAt(charIndex) == '\\' && s.charAt(charIndex + 1) == 'n') {
                linesMax++;
                charIndex++;
                codeCount = 0;
            } else {
                // Characters are appended one at a time, so a row can end mid-word; the character
                // that overflows stays on the row it made too wide.
                lines[linesMax] = new StringBuffer().append(lines[linesMax]).append(s.charAt(charIndex)).toString();
                // Each $ code is taken to be as wide as "$b" and that width is subtracted once per
                // code, so coloured rows are not broken early.
                if (font.stringWidth(lines[linesMax]) - font.stringWidth("$b") * codeCount > width - 10) {
                    codeCount = 0;
                    linesMax++;
                    // If the next character is a newline, it is skipped so the forced break is not
                    // doubled.
                    if (charIndex + 1 < s.length()) {
                        if (s.charAt(charIndex + 1) == '\n') {
                            charIndex++;
                        } else if (s.charAt(charIndex) == '\\' && s.charAt(charIndex + 1) == 'n') {
                            charIndex += 2;
                        }
                    }
                }
            }
            charIndex++;
        }
        // A new text always opens on its first page.
        currentPage = 0;
    }

    // Fills a rectangle with an ARGB colour
    public void fillRectAlpha(Graphics graphics, int x1, int y1, int x2, int y2, int argb) {
        // DirectGraphics.fillPolygon takes the x and y arrays with their offsets and a point
        // count; the four points trace the rectangle from x1, y1 to x2, y2, and the top byte of
        // argb gives the alpha.
        DirectUtils.getDirectGraphics(graphics)
                .fillPolygon(new int[]{x1, x2, x2, x1}, 0, new int[]{y1, y1, y2, y2}, 0, 4, argb);
    }

    /**
     * Fills a square centred on centerX, centerY with a half side of (step + 1) × 4, capping step
     * at 3: step 0 gives 8 px, step 3 or more 32 px, which fills a 32 px grid cell. Negative steps
     * draw nothing.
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
     * Paints the black transition cover over what was drawn. Mode 3 closes, mode 2 covers the
     * whole screen, mode 1 opens, each with the pattern transitionStyle picks.
     */
    public void paintTransition(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        if (transitionMode == 3) {
            if (transitionStyle == 0) {
                // Style 0 closing: vertical blinds, one per 8 px column, each transitionStep wide,
                // so at 8 the screen is covered.
                for (int col = 0; col < screenWidth / 8; col++) {
                    graphics.fillRect(col * 8, 0, transitionStep, screenHeight);
                }
                return;
            }
            if (transitionStyle == 1) {
                // Style 1 closing: a 7 by 7 grid of squares 32 px apart, up to 224 px each way.
                // Column col lags by col steps, so the squares grow from left to right.
                for (int col = 0; col < 7; col++) {
                    for (int row = 0; row < 7; row++) {
                        drawFadeSquare(graphics, 16 + col * 32, 16 + row * 32, -col + transitionStep);
                    }
                }
                return;
            }
            if (transitionStyle == 2) {
                // Style 2 closing: rounded squares on a 16 px grid, sized transitionStep - col -
                // row, so the top-left corner fills first and the covered area grows with the
                // step.
                for (int col = 0; col < transitionStep; col++) {
                    for (int row = 0; row < transitionStep; row++) {
                        graphics.fillRoundRect((col << 4) - (transitionStep - col - row >> 1),
                                (row << 4) - (transitionStep - col - row >> 1),
                                transitionStep - col - row, transitionStep - col - row, 8, 8);
                    }
                }
                return;
            }
        } else if (transitionMode == 2) {
            // Mode 2 fills the whole screen, whatever the style.
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        } else if (transitionMode == 1) {
            // Style 0 opening shrinks each blind to 8 - transitionStep.
            if (transitionStyle == 0) {
                for (int col = 0; col < screenWidth / 8; col++) {
                    graphics.fillRect(col * 8, 0, 8 - transitionStep, screenHeight);
                }
                return;
            }
            if (transitionStyle == 1) {
                // Style 1 opening runs backwards with step 3 + col - transitionStep, so the left
                // columns shrink away first.
                for (int col = 0; col < 7; col++) {
                    for (int row = 0; row < 7; row++) {
                        drawFadeSquare(graphics, 16 + col * 32, 16 + row * 32, 3 + col - transitionStep);
                    }
                }
                return;
            }
            if (transitionStyle == 2) {
                // Style 2 opening mirrors the closing pattern from the bottom-right corner, with
                // sizes of 33 - transitionStep - col - row.
                for (int col = 0; col < 33 - transitionStep; col++) {
                    for (int row = 0; row < 33 - transitionStep; row++) {
                        graphics.fillRoundRect(screenWidth - (col << 4) - (33 - transitionStep - col - row >> 1),
                                screenHeight - (row << 4) - (33 - transitionStep - col - row >> 1),
                                33 - transitionStep - col - row, 33 - transitionStep - col - row, 8, 8);
                    }
                }
                return;
            }
        }
    }

    /**
     * Outlines s by drawing it at four one-pixel offsets in borderColor, then in textColor. fontSize
     * 1 selects the large font, and the small font is always set on return.
     */
    public void drawOutlinedText(Graphics g, String s, int x, int y, int borderColor, int textColor, int fontSize) {
        if (fontSize == 1) {
            // An x of 999 centers the text horizontally
            if (x == 999) {
                // Centring uses the width of whichever font is about to be set.
                x = (screenWidth - largeFont.stringWidth(s)) / 2;
            }
            g.setFont(largeFont);
        } else if (x == 999) {
            x = (screenWidth - font.stringWidth(s)) / 2;
        }
        // The clip is reset, so outlined text is not cut by an earlier sprite clip.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(borderColor);
        g.drawString(s, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(textColor);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
        // Restoring the small font here means callers need not reset it after a large title.
        g.setFont(font);
    }

    /**
     * Black outline, white text, small font.
     */
    public void drawText(Graphics g, String s, int x, int y) {
        drawOutlinedText(g, s, x, y, 0, 16777215, 0);
    }






	// 游戏的资源图片



	// 键盘
	
	// 键盘脉冲











	public void paint(Graphics g) {
		// Prints the state at the start of each paint when debugLog is set.
		if (debugLog) {
			System.out.println((new StringBuffer()).append("paintstart=")
					.append(selectedState).toString());
		}

		// Every paint starts with the small font.
		g.setFont(font);
		// Except while the cover is closing (mode 3), each frame starts on a white background. In
		// mode 3 no background is filled.
		if (this.transitionMode != 3) {
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			g.setColor(0xffffff);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		}

		// The splash and loading states are drawn only in modes 0 and 1.
		if (this.transitionMode != 2 && this.transitionMode != 3) {

			// --------------------------------------
			// State: -3 | 启动画面
			// --------------------------------------
			if (selectedState == -3) {

				// 设置第一个剪辑区域
				g.setClip(0, (screenHeight - monternetImage.getHeight()) / 2
						, screenWidth
						, 55);
				// The first clip shows the top 55 px of the centred image once animFrame passes
				// 10. The second reveals the rest 10 px wider per frame, in a band 40 px tall.
				if (animFrame > 10) {
					g.drawImage(this.monternetImage
							, (screenWidth - monternetImage.getWidth()) /2
							, (screenHeight - monternetImage.getHeight()) / 2
							, Graphics.TOP | Graphics.LEFT);
				}
				
				// 第二个剪辑区域
				g.setClip((screenWidth - monternetImage.getWidth()) /2
						, (screenHeight - monternetImage.getHeight()) / 2 + 55
						, animFrame * 10, 40);
				
				g.drawImage(monternetImage
						, (screenWidth - monternetImage.getWidth()) / 2
						, (screenHeight - monternetImage.getHeight()) / 2
						, Graphics.TOP | Graphics.LEFT);

			// --------------------------------------	
			// State: -2
			// --------------------------------------
			} else if (selectedState == -2) {

				// State -2 only centres mboxImage.
				g.drawImage(this.mboxImage
						, (this.screenWidth - this.mboxImage.getWidth()) / 2
						, (this.screenHeight - this.mboxImage.getHeight()) / 2
						, Graphics.TOP | Graphics.LEFT);

			// --------------------------------------
			// State: -1 | logo 开机动画
			// --------------------------------------
			} else if (selectedState == -1) {

				// State -1 draws a grey field with a black border and the small image near the
				// bottom.
				g.setColor(0xdcdcdc);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setColor(0);
				g.drawRect(0, 0,
						screenWidth - 1,
						screenHeight - 1);
				
				g.drawImage(this.simlifeImage
						, (screenWidth - this.simlifeImage.getWidth()) / 2
						, screenHeight - 20
						, Graphics.TOP | Graphics.LEFT);
				
				int logoY = 0;

				// The logo drops in: animFrame 0 puts it at y 0, each frame adds 16 until it
				// reaches 64 at frame 4, then it settles at 61.
				if (animFrame < 5) {
					logoY = 64 - (4 - animFrame) * 16;
				} else {
					logoY = 61;
				}

				// 画 logo
				g.drawImage(xinreliImage
						, (screenWidth - this.xinreliImage.getWidth()) / 2
						, logoY
						, Graphics.TOP | Graphics.LEFT);

				// The dot sits 54 px into the centred logo. Frames 6 to 12 step an 8x9 clip (8x11
				// at frame 9) through flashDotImage's cells to animate it.
				int dotX = (screenWidth - this.xinreliImage.getWidth()) / 2 + 54;
				int dotY = 64;

				// 点闪烁效果
				if (animFrame == 6) {
					g.setClip(dotX, dotY, 8, 9);
					g.drawImage(this.flashDotImage
							, dotX
							, dotY
							, Graphics.TOP | Graphics.LEFT);
				} else if (animFrame == 7) {
					g.setClip(dotX, dotY, 8, 9);
					int offset = -8;
					g.drawImage(this.flashDotImage
							, dotX + offset
							, dotY
							, Graphics.TOP | Graphics.LEFT);
				} else if (animFrame == 8) {
					g.setClip(dotX, dotY, 8, 9);
					int offset = -9;
					g.drawImage(this.flashDotImage
							, dotX
							, dotY + offset
							, Graphics.TOP | Graphics.LEFT);
				} else if (animFrame == 9) {
					g.setClip(dotX, dotY - 1, 8, 11);
					int offset = -18;
					g.drawImage(this.flashDotImage
							, dotX
							, dotY - 1 + offset
							, Graphics.TOP | Graphics.LEFT);
				} else if (animFrame == 10) {
					g.setClip(dotX, dotY, 8, 9);
					int offsetX = -8;
					int offsetY = -9;
					g.drawImage(this.flashDotImage
							, dotX + offsetX
							, dotY + offsetY
							, Graphics.TOP | Graphics.LEFT);
				} else if (animFrame == 11) {
					g.setClip(dotX, dotY, 8, 9);
					int offsetX = -8;
					int offsetY = -18;
					g.drawImage(this.flashDotImage
							, dotX + offsetX
							, dotY + offsetY
							, Graphics.TOP | Graphics.LEFT);
				} else if (animFrame > 11) {
					g.setClip(dotX, dotY, 8, 9);
					int offsetX = -8;
					int offsetY = -27;
					g.drawImage(this.flashDotImage
							, dotX + offsetX
							, dotY + offsetY
							, Graphics.TOP | Graphics.LEFT);
				}

			// --------------------------------------		
			// State: 0 或者 20 | loading
			// --------------------------------------
			} else if (selectedState == 0 || selectedState == 20) {

				g.setColor(0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);

				String text = "\u8C28\u4EE5\u6B64\u6E38\u620F\u732E\u7ED9";
				int textX = screenWidth - this.font
						.stringWidth(text) - barWidth - 13;
				// (screenHeight - 15) >> 1 centres a 15 px line; state 20's title uses it.
				int textY = screenHeight - 15 >> 1;
				
				// State 0 is the first loading screen: two centred lines, the loading text and a
				// progress bar.
				if (selectedState == 0) {

					String centerStr1 = "\u8C28\u4EE5\u6B64\u6E38\u620F\u732E\u7ED9";
					int centerStr1X = screenWidth - font.stringWidth(centerStr1)
							>> 1;
					drawOutlinedText(g
							, centerStr1
							, centerStr1X
							, 80
							, 0xff0000
							, 0xe7e7e7
							, 0);

					String centerStr2 = "\u6297\u65E5\u6218\u4E89\u80DC\u5229"
						+ "60\u5468\u5E74";
					int centerStr2X = this.screenWidth - this.font
						.stringWidth(centerStr2) >> 1;
					drawOutlinedText(g
						, centerStr2
						, centerStr2X
						, 100
						, 0xff0000
						, 0xe7e7e7
						, 0);
					
					// 正在载入中
					text = "\u8f7d\u5165\u4e2d.. ";
					textX = screenWidth - font
							.stringWidth(text) - barWidth - 13;
					textY = screenHeight - 30;
					
					drawOutlinedText(g
							, text
							, textX
							, textY
							, 0x96ff
							, 0xe7e7e7
							, 0);
					
					// BarRect holds the bar frame: centred, barWidth wide and 7 tall, 15 px below
					// the loading text.
					BarRect barRect = new BarRect(
							screenWidth - barWidth >> 1, // --x
							textY + 15, // --y
							barWidth, // w
							7); // h
					
					// 画进度条的框
					g.setColor(0);
					// Three layers: a black frame, a light inside 1 px in, then two coloured
					// strips 2 px in whose widths follow animFrame, the second 3 px behind the
					// first.
					g.fillRoundRect(barRect.x
							, barRect.y
							, barRect.width
							, barRect.height
							, 3
							, 3);

					g.setColor(0xe9e2f2);
					g.fillRoundRect(barRect.x + 1
							, barRect.y + 1
							, barRect.width - 2
							, barRect.height - 2
							, 2
							, 2);
					// 渐变
					g.setColor(0x890ade);
					g.fillRoundRect(barRect.x + 2
							, barRect.y + 2
							, animFrame
							, 3
							, 2
							, 2);
					g.setColor(0x3987df);
					g.fillRoundRect(barRect.x + 2
							, barRect.y + 2
							, Math.max(animFrame - 3, 0)
							, 3
							, 2
							, 2);
				}

				// 状态为 20 时画章节标题
				if (selectedState == 20) {

					// Stage 1 to 6 each have a chapter title. Any other stage keeps the first text
					// chosen above.
					switch (stage) {
						case 1:
							text = "\u7b2c\u4e00\u7ae0  \u8425\u6551";
						break;
						case 2:
							text = "\u7b2c\u4e8c\u7ae0  \u795e\u67aa";
						break;
						case 3:
							text = "\u7b2c\u4e09\u7ae0  \u98de\u8f66";
						break;
						case 4:
							text = "\u7b2c\u56db\u7ae0  \u7f57\u7f51";
						break;
						case 5:
							text = "\u7b2c\u4e94\u7ae0  \u8131\u72f1";
						break;
						case 6:
							text = "\u7b2c\u516d\u7ae0  \u711a\u8eab";
						break;
						default:
							break;
					}

					// 章节标题 进出动画
					int barX = 40;
					if (animFrame > -15) {
						barX = 140 + (animFrame + 15 << 3); // (动画帧 + 15) * 8
					}

					// For animFrame -49 to -1 the wrapped text fades in and out through six grey
					// levels. The nested ranges narrow at each end, so white covers -42 to -14.
					if (animFrame > -50 && animFrame < 0) {

						if (animFrame >= -49 && animFrame <= -6) {

							if (animFrame >= -48 && animFrame <= -8) {

								if (animFrame >= -46 && animFrame <= -10) {

									if (animFrame >= -44 && animFrame <= -12) {

										if (animFrame >= -42 && animFrame <= -14) {

											g.setColor(0xffffff);

										} else {

											g.setColor(0xcccccc);

										}

									} else {

										g.setColor(0x999999);

									}

								} else {

									g.setColor(0x666666);

								}

							} else {

								g.setColor(0x333333);

							}

						} else {

							g.setColor(0);
						}

						// The wrapped text is drawn 20 rows to a page from 8, 5, in the fade
						// colour chosen above.
						drawPageLines(g, 8, 5, 20);
						// The dot animation cycles every 4 ticks. With barX 40 the three
						// blocks sit at x 22, 26 and 30. dotPhase 0, 1 and 2 light 22, 26 and 30
						// in turn; 3 paints all three white. The text shows dotPhase dots.
						int dotPhase = loadTick % 4;
						// Example with barX 40: the three blocks sit at x 18, 22 and 26, dotPhase
						// 0 lights 18, 1 lights 22 and 2 lights 26, and 3 paints all three white.
						// The text shows dotPhase dots.
						int lastDot = 2;
						barX = 40;

						// Until all 83 stage images are counted, the dots animate; at 83 the
						// soft-key button appears and the colour pulses with colorTick.
						if (loadTick < 83) {

							if (dotPhase < 3) {

								// 制造渐变效果（动画演示效果）
								g.setColor(0xaa0000);
								for (int dot = lastDot; dot >= 0; dot--) {
									g.fillRect(
											barX - 10 - (dot << 2),
											196,
											3,
											9);
								}

								g.setColor(0xff0000);
								g.fillRect(barX - 10
										- (lastDot - dotPhase << 2), 196, 3, 9);

							} else {

								g.setColor(0xffffff);
								for (int dot = lastDot; dot >= 0; dot--) {
									g.fillRect(barX - 10 - (dot << 2), 196, 3, 9);
								}

							}

							g.setClip(0, 0, screenWidth, screenHeight);
							g.setColor(0xcccccc);

							if (dotPhase == 0) {
								g.drawString("\u8F7D\u5165\u4E2D"
										,72
										,193
										,Graphics.TOP | Graphics.LEFT);
							} else if (dotPhase == 1) {
								g.drawString("\u8F7D\u5165\u4E2D."
										,72
										,193
										,Graphics.TOP | Graphics.LEFT);
							} else if (dotPhase == 2) {
								g.drawString("\u8F7D\u5165\u4E2D.."
										,72
										,193
										,Graphics.TOP | Graphics.LEFT);
							} else {
								g.drawString("\u8F7D\u5165\u4E2D..."
										,72
										,193
										,Graphics.TOP | Graphics.LEFT);
							}

						}

						g.setColor(0xcc0000);

						if (loadTick >= 83) {

							// The button shows only while loadTick is exactly 83, and only before
							// animFrame reaches -15.
							if (loadTick == 83 && animFrame < -15) {

								g.setClip(10, 194, 26, 14);
								g.drawImage(buttonImage, 10, 194, Graphics.TOP | Graphics.LEFT);
								g.setClip(0, 0, screenWidth, screenHeight);

							}

							// colorTick % 10 from 2 to 8 steps the colour lighter up to white at 5
							// and back. Remainders 0, 1 and 9 keep the red set just above.
							if (colorTick % 10 == 2 || colorTick % 10 == 8) {

								g.setColor(0xdd1111);

							} else if (colorTick % 10 == 3 || colorTick % 10 == 7) {

								g.setColor(0xee6666);

							} else if (colorTick % 10 == 4 || colorTick % 10 == 6) {

								g.setColor(0xffcccc);

							} else if (colorTick % 10 == 5) {

								g.setColor(0xffffff);

							}

						}

					} else if (animFrame >= 4 && animFrame <= 46) {

						// For animFrame 4 to 46 the chapter title fades in and out in six levels,
						// at full brightness from 18 to 36. Outside both ranges it is drawn almost
						// black.
						if (animFrame >= 6 && animFrame <= 44) {

							if (animFrame >= 9 && animFrame <= 42) {

								if (animFrame >= 12 && animFrame <= 40) {

									if (animFrame >= 15 && animFrame <= 38) {
										if (animFrame >= 18
												&& animFrame <= 36) {

											drawOutlinedText(g,
													text,
													999,
													textY,
													0x96ff,
													0xe7e7e7,
													1);

										} else {

											drawOutlinedText(g,
													text,
													999,
													textY,
													0x85cc,
													0xc5c5c5,
													1);
										}
									} else {

										drawOutlinedText(g,
												text,
												999,
												textY,
												0x64aa,
												0x949494,
												1);
									}
								} else {
									drawOutlinedText(g,
											text,
											999,
											textY,
											0x4277,
											0x636363,
											1);
								}
							} else {
								drawOutlinedText(g,
										text,
										999,
										textY,
										0x2044,
										0x424242,
										1);

							}

						} else {

							drawOutlinedText(g,
									text,
									999,
									textY,
									0x1022,
									0x212121,
									1);

						}

					} else {

						drawOutlinedText(g,
								text,
								999,
								textY,
								0,
								0x101010,
								1);
					}

					// Below animFrame -15 the loading bar fills loadTick / 4 px, 20 px for all 83
					// images, drawn behind loadingImage.
					if (animFrame < -15) {

						g.fillRect(
								barX + 2
								, 194
								,loadTick >> 2
								, 10);

						g.drawImage(loadingImage
								, barX
								, 194
								, Graphics.TOP | Graphics.LEFT);
					}

				}

			}

		}

		// ------------------------------------------
		// State: 30
		// ------------------------------------------
		if (selectedState == 30) {
			// State 30 is a text screen on black. The wrapped text fades in over animFrame -9 to
			// -3, is white from -2 to 2, and fades out again by 9; elsewhere in -49 to 49 it is
			// black on black.
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);

			if (animFrame > -50 && animFrame < 50) {

				if (animFrame >= -9 && animFrame <= 9) {

					if (animFrame >= -8 && animFrame <= 8) {

						if (animFrame >= -6 && animFrame <= 6) {

							if (animFrame >= -4 && animFrame <= 4) {

								if (animFrame >= -2 && animFrame <= 2) {

									g.setColor(0xffffff);

								} else {
									g.setColor(0xcccccc);
								}

							} else {
								g.setColor(0x999999);
							}

						} else {
							g.setColor(0x666666);
						}

					} else {
						g.setColor(0x333333);
					}

				} else {
					g.setColor(0);
				}

				drawPageLines(g, 10, 30, 20);
			}

			// ------------------------------------------
			// State: 3 | MENU
			// ------------------------------------------
		} else if (selectedState == 3) {

			// State 3 is the main menu; it is drawn in any transition mode, since this chain is
			// outside the mode test.
			drawMenu(g);

			// ------------------------------------------
			// State: 888
			// ------------------------------------------
		} else if (selectedState == 888) {

			// State 888 centres exitImage on black.
			g.setColor(0);
			g.setClip(0, 0, screenWidth, screenHeight);
			g.fillRect(0, 0, screenWidth, screenHeight);
			
			g.drawImage(exitImage
					,(screenWidth - exitImage.getWidth()) / 2
					,(screenHeight - exitImage.getHeight()) / 2
					,Graphics.TOP | Graphics.LEFT);

			// ------------------------------------------
			// State: 8
			// ------------------------------------------
		} else if (selectedState == 8) {

			drawHelp(g);

			// ------------------------------------------
			// State: 9
			// ------------------------------------------
		} else if (selectedState == 9) {

			drawCredits(g);

		} else if (selectedState == 6) {
			// 不画

			// ------------------------------------------
			// State: 7
			// ------------------------------------------
		} else if (selectedState == 7) {

			drawStageSelect(g);

		} else if (selectedState == 10) {// SETTINGS  

			drawSettings(g);

		} else if (selectedState == 11) {
			// 不画

			// ------------------------------------------
			// State: 1 | GAMING STATE
			// ------------------------------------------
		} else if (selectedState == 1) {

			// Game frame order: backdrop, sprites, the foreground hook, status bar, and the dialog
			// overlay on top.
			drawBackdrop(g);
			paintSprites(g);
			paintForeground(g);
			drawStatusBar(g);
			drawOverlay(g);

			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);

			// After finishing, the hint image shows in a 132x53 box while animFrame is 200 or
			// less.
			if (finished && animFrame <= 200) {
				
				g.setClip((screenWidth - 132) >> 1
						, (screenHeight - 33) >> 1
						,132
						,53);
				
				if (this.hintImage != null) {
					g.drawImage(hintImage
							, (screenWidth - 132) >> 1
							, (screenHeight - 33) >> 1
							, Graphics.TOP | Graphics.LEFT);
				}
			}

		}

		// The transition cover is drawn after the state, so only the secret-mode banner, the pause
		// screen and the demo mark drawn below lie over it.
		if (transitionMode != 0) {
			paintTransition(g);
		}

		g.setClip(0, 0, screenWidth, screenHeight);

		// 触发秘技的提示
		if (secretModeOn && secretTimer > 0) {
			// The secret-mode banner is a rounded box with centred large outlined text.
			g.setColor(0xa16f3e);
			g.drawRoundRect(10, 95, 152, 23, 5, 5);
			drawOutlinedText(g,
					"\u5DF2\u5F00\u542F\u79D8\u6280\u6A21\u5F0F\uFF01",
					999,
					100,
					0xa16f3e,
					0xfde936,
					1);
		}

		// Pausing tiles tileImage over a 6 by 7 grid of 32 px cells, 192 by 224, and centres
		// pauseImage on it.
		if (paused) {
			g.setClip(0, 0, screenWidth, screenHeight);

			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 7; j++) {
					g.drawImage(tileImage, i * 32, j * 32, Graphics.TOP | Graphics.LEFT);
				}
			}

			g.drawImage(pauseImage
				,this.screenWidth / 2 - pauseImage.getWidth() / 2
				,this.screenHeight / 2 - pauseImage.getHeight() / 2
					,Graphics.TOP | Graphics.LEFT);
		}

		// demoImage sits in the top-right corner, 2 px in, on odd blinkTick values.
		if (blinkTick % 2 > 0) {
			g.setClip(0, 0, screenWidth, screenHeight);

			g.setClip(0, 0, screenWidth, screenHeight);
			g.drawImage(this.demoImage,
					screenWidth - demoImage.getWidth() - 2,
					0,
					Graphics.TOP | Graphics.LEFT);
		}

	}

	// 按键
	public void keyPressed(int code) {

		// Press handling only sets flags; nothing here acts on a key.
		keyActive = 1;
		// The raw codes -6, -5 and -7 are checked before the game actions: -5 sets both fire
		// flags, and -6 and -7 set the soft-key flags.
		if (code == -6) {
			softLeftHeld = 1;
		}
		if (code == -5) {
			fireTapped = 1;
			fireHeld = 1;
		}
		if (code == -7) {
			softRightHeld = 1;
		}
		if (code == KEY_STAR) {
			starHeld = 1;
		}
		if (code == KEY_POUND) {
			hashHeld = 1;
		}

		// Directions come from getGameAction, so any key the device maps to a direction works.
		// Pressing one direction clears the opposite direction's held and pulse flags.
		switch (getGameAction(code)) {
			case UP:
				upHeld = 1;
				upPulse = 1;
				downHeld = 0;
				downPulse = 0;
				break;
			case DOWN:
				downHeld = 1;
				downPulse = 1;
				upHeld = 0;
				upPulse = 0;
				break;
			case LEFT:
				leftHeld = 1;
				leftPressed = 1;
				rightHeld = 0;
				rightPressed = 0;
				break;
			case RIGHT:
				rightHeld = 1;
				rightPressed = 1;
				leftHeld = 0;
				leftPressed = 0;
				break;
			case FIRE:
				fireHeld = 1;
				fireTapped = 1;
				break;
		}

		// 数字键
		if (code > 0) {
			// Only positive codes reach the number switch. KEY_NUM0 to KEY_NUM9 are the character
			// codes of '0' to '9'.
			switch (code) {
				case KEY_NUM0:
					key0Pulse = 1;
					key0Held = 1;
					break;
				case KEY_NUM7:
					key7Pulse = 1;
					key7Held = 1;
					break;
				case KEY_NUM9:
					key9Pulse = 1;
					key9Held = 1;
					break;
				case KEY_NUM1:
					key1Pulse = 1;
					key1Held = 1;
					break;
				case KEY_NUM3:
					key3Pulse = 1;
					key3Held = 1;
					break;
			}
		}

	}

	public void keyReleased(int code) {

		// Release clears only held flags; pulse and tap flags stay until resetKeys.
		if (code == -6) {
			softLeftHeld = 0;
		}
		if (code == -5) {
			fireHeld = 0;
		}
		if (code == -7) {
			softRightHeld = 0;
		}
		if (code == KEY_STAR) {
			starHeld = 0;
		}
		if (code == KEY_POUND) {
			hashHeld = 0;
		}

		// Releasing a direction clears only its held flag; the pulse set on press remains.
		switch (getGameAction(code)) {
			case UP:
				upHeld = 0;
				break;
			case LEFT:
				leftHeld = 0;
				break;
			case RIGHT:
				rightHeld = 0;
				break;
			case DOWN:
				downHeld = 0;
				break;
			case FIRE:
				fireHeld = 0;
				break;
		}

		// 数字键
		if (code > 0) {
			// Number-key releases clear the held flags and leave the pulses.
			switch (code) {
				case KEY_NUM0:
					key0Held = 0;
					break;
				case KEY_NUM7:
					key7Held = 0;
					break;
				case KEY_NUM9:
					key9Held = 0;
					break;
				case KEY_NUM1:
					key1Held = 0;
					break;
				case KEY_NUM3:
					key3Held = 0;
					break;
			}
		}
	}

	// 重设键盘
	public void resetKeys() {
		// Clears pulses, taps and the soft, star and hash flags, but keeps the direction, fire and
		// number-key held flags, so a key still down goes on acting.
		keyActive = 0;
		upPulse = 0;
		downPulse = 0;
		leftPressed = 0;
		rightPressed = 0;
		softLeftHeld = 0;
		fireTapped = 0;
		softRightHeld = 0;
		key0Pulse = 0;
		key7Pulse = 0;
		key9Pulse = 0;
		key1Pulse = 0;
		key3Pulse = 0;
		starHeld = 0;
		hashHeld = 0;
	}

	// 显示通知
	public void showNotify() {
		// Coming back also clears the four direction held flags, so a key released while the
		// canvas was hidden does not stay held.
		visible = true;
		resetKeys();
		upHeld = 0;
		downHeld = 0;
		leftHeld = 0;
		rightHeld = 0;
	}

	// 隐藏通知
	public void hideNotify() {
		// Hiding the canvas pauses the game.
		suspendGame();
	}

	// 暂停游戏
	public void suspendGame() {

		// paused makes paint draw the tiled pause screen over everything else.
		gameLoop.soundManager.stop();
		// Each suspend also puts menuX back to 40.
		menuX = 40;
		paused = true;

	}

	// 恢复游戏：显示画板（留名表单还开着时留在表单上），背景音乐在启用时重新播放
	public void resumeGame() {
		// With busy set, the current displayable is left alone; the music still resumes.
		if (!busy) {
			show();
		}
		gameLoop.soundManager.play();
	}

	void loadScores() {
		// Every slot is reset first, so a missing or unreadable store leaves seven "----" entries
		// with 0.
		for (int i = 0; i < scores.length; i++) {
			scores[i] = 0;
			scoreNames[i] = "----";
		}
		RecordStore recordStore = null;
		try {
			// Opening with true creates the store if it does not exist, so a first run reads
			// nothing and keeps the defaults.
			recordStore = RecordStore.openRecordStore("xxxxscore", true);
			RecordEnumeration e = recordStore.enumerateRecords(null, null, true);
			// Only the first record the enumeration returns is read, as seven pairs of int and UTF
			// string, the layout saveScores writes.
			if (e.hasNextElement()) {
				int i = e.nextRecordId();
				ByteArrayInputStream byteinputstream = new ByteArrayInputStream(
						recordStore.getRecord(i));
				DataInputStream datainputstream = new DataInputStream(
						byteinputstream);
				for (int b = 0; b < scores.length; b++) {
					this.scores[b] = datainputstream.readInt();
					this.scoreNames[b] = datainputstream.readUTF();
				}
			}
			// The enumeration is destroyed before the store is closed.
			e.destroy();
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println((new StringBuffer()).append("error in loadData--").append(e.toString()).toString());
			// A record that fails to read leaves the store open; closing it ends its enumeration too.
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (Exception ex) {
			}
		}
	}

	void saveScores() {
		// The table is sorted before writing, so the stored record is already in order.
		sortScores();
		try {
			ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(byteoutputstream);
			for (int i = 0; i < this.scores.length; i++) {
				dataoutputstream.writeInt(scores[i]);
				dataoutputstream.writeUTF(scoreNames[i]);
			}

			byte record[] = byteoutputstream.toByteArray();
			// The same store name as loadScores. The first record is overwritten, or one is added
			// when the store is empty.
			RecordStore recordStore = RecordStore.openRecordStore("xxxxscore", true);
			RecordEnumeration e = recordStore.enumerateRecords(null, null, true);
			// 只用一条记录：已有则覆盖，没有则新增
			e.reset();
			if (e.hasNextElement()) {
				recordStore.setRecord(e.nextRecordId(), record, 0, record.length);
			} else {
				recordStore.addRecord(record, 0, record.length);
			}

			e.destroy();

			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("error in storeData--"
					+ e.toString());
		}
	}

	void sortScores() {
		// Bubble sort, high to low, moving names with their scores. Only a strictly lower score is
		// swapped, so equal scores keep their order: 5, 9, 9 becomes 9, 9, 5.
		for (int i = 0; i < this.scores.length - 1; i++)
			for (int j = 0; j < this.scores.length - 1 - i; j++) {
				if (this.scores[j] < this.scores[j + 1]) {
					int tmpScore = this.scores[j];
					String tmpName = this.scoreNames[j];
					this.scores[j] = this.scores[j + 1];
					this.scoreNames[j] = this.scoreNames[j + 1];
					this.scores[j + 1] = tmpScore;
					this.scoreNames[j + 1] = tmpName;
				}
			}
	}

	void saveSettings() {
		try {
			ByteArrayOutputStream byteoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(byteoutputstream);
			// maxStage goes first, matching the order loadSettings reads.
			dataoutputstream.writeInt(this.maxStage);
			if (this.secretModeSaved) {
				dataoutputstream.writeInt(1);
			} else {
				dataoutputstream.writeInt(0);
			}

			byte abyte0[] = byteoutputstream.toByteArray();
			// Writes the first record of the store; the records keep a store of their own. The
			// layout here is two ints: maxStage, then 1 or 0 for secretModeSaved.
			RecordStore recordstore = RecordStore.openRecordStore("xxxxsave", true);
			RecordEnumeration r = recordstore.enumerateRecords(null, null, true);
			r.reset();
			if (r.hasNextElement()) {
				recordstore.setRecord(r.nextRecordId(), abyte0, 0, abyte0.length);
			} else {
				recordstore.addRecord(abyte0, 0, abyte0.length);
			}
			r.destroy();
			recordstore.closeRecordStore();
		} catch (Exception e) {
			System.out.println((new StringBuffer()).append("error in storeData--").append(e.toString()).toString());
		}
	}

	void loadSettings() {
		RecordStore recordstore = null;
		try {
			// Opening with true creates the settings store when missing, so a first run keeps the
			// field defaults.
			recordstore = RecordStore.openRecordStore("xxxxsave", true);
			RecordEnumeration r = recordstore.enumerateRecords(null, null, true);
			// Reads the first record, the one saveSettings writes. With no record, the fields keep
			// their current values.
			if (r.hasNextElement()) {
				int i = r.nextRecordId();
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(recordstore.getRecord(i));

				DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
				// maxStage comes back as stored, even if it is lower than the current value.
				maxStage = datainputstream.readInt();
				int j = datainputstream.readInt();
				if (j == 1) {
					secretModeSaved = true;
					// veteranMode ends up false whatever flag was stored.
					veteranMode = false;
				} else {
					secretModeSaved = false;
					veteranMode = false;
				}
			}
			r.destroy();
			recordstore.closeRecordStore();
		} catch (Exception e) {

			System.out.println("error in loadData--"
					+ e.toString());
			try {
				if (recordstore != null) {
					recordstore.closeRecordStore();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Reads a whole resource into an array of exactly its length. Paths here start with a slash,
	 * so getResourceAsStream, reached through the class of a 1x1 image, resolves them from the
	 * resource root.
	 */
	public static byte[] loadResourceBytes(String path) {

		InputStream inputstream = Image.createImage(1, 1).getClass().getResourceAsStream(path);

		byte copy[] = null;
		byte buf[] = new byte[1024];
		// total counts the bytes read so far; chunks counts the reads.
		int total = 0;
		int chunks = 0;

		try {

			int count = 0;

			// 缓冲区每读一次扩大 1024 字节
			while ((count = inputstream.read(buf, total, 1024)) != -1) {

				// copy takes the whole buffer so far and is copied into a new buffer 1024 bytes
				// larger. After k reads buf holds 1024 × (k + 1) bytes and total is at most 1024 ×
				// k, so the next read at offset total always has 1024 bytes of room.
				copy = new byte[buf.length];
				total += count;
				System.arraycopy(buf, 0, copy, 0, copy.length);

				chunks++;
				buf = new byte[1024 * (chunks + 1)];
				System.arraycopy(copy, 0, buf, 0, copy.length);

			}

			if (inputstream != null) {

				inputstream.close();

			}

		} catch (Exception exception) {
			// A read failure is printed, and the bytes read up to then are still returned.
			exception.printStackTrace();
		}

		// Trims the grown buffer to the total bytes actually read.
		byte result[] = new byte[total];
		System.arraycopy(copy, 0, result, 0, total);

		return result;

	}



    // Load an image from a packed resource file by its entry name
    static Image loadImage(String imageName, String resName) {
        // The pack is read and parsed again on every call.
        byte[] imgData = readEntryBytes(imageName, resName);
        return Image.createImage(imgData, 0, imgData.length);
    }

    // Pack layout: entry count (1 byte), data base offset (2 bytes), then per entry
    // a name length, the name bytes and a 2-byte data offset; an entry ends where the next begins
    static byte[] readEntryBytes(String imageName, String resName) {
        // Stays null when the name is not found, which makes loadImage throw on imgData.length.
        byte[] imgData = null;
        byte[] data = GameCanvas.loadResourceBytes(resName);

        // The entry count is a signed byte, so a pack holds at most 127 entries.
        int count = data[0];
        int pos = 3;
        // base is a big-endian 16-bit value: bytes 0x01 and 0x2C give 300. Entry offsets are
        // relative to it.
        int base = 256 * (data[1] & 255) + (data[2] & 255);
        boolean found = false;

        // iterate entries
        for (int i = 0; i < count; ++i) {
            // The name length is also a signed byte. The name bytes are turned into a String with
            // the platform's default encoding.
            int nameLen = data[pos++];
            byte[] nameBuf = new byte[nameLen];
            System.arraycopy(data, pos, nameBuf, 0, nameLen);
            String name = new String(nameBuf);
            if (name.equals(imageName)) {
                pos += nameLen;
                found = true;
                break;
            }

            // A non-matching entry is skipped as its name plus its two offset bytes.
            pos += nameLen + 2;
        }

        if (found) {
            // pos now points at the matching entry's offset bytes.
            int start = base + (256 * (data[pos] & 255) + (data[pos + 1] & 255));
            // The end is the next entry's offset, stored after its length byte at pos + 2 and its
            // name, so even the last entry needs a length and an offset after it. Example: a next
            // name "12" with offset 500, and this entry at 0, give 500 bytes.
            int end = base + (256 * (data[pos + data[pos + 2] + 3] & 255) + (data[pos + data[pos + 2] + 4] & 255));
            int len = end - start;
            imgData = new byte[len];
            System.arraycopy(data, start, imgData, 0, len);
        }

        // The pack copy is dropped and a collection is requested before returning.
        data = null;
        System.gc();
        return imgData;
    }
}
