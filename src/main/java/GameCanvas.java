import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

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
     * getWidth() and getHeight() are read once, while the canvas object is being constructed.
     * These two fields do not follow later changes to the canvas size unless something reassigns
     * them.
     */
    int screenHeight = getHeight();

    // -------------------- 场景状态 --------------------
    // 当前状态
    protected int state = -3;
    // 即将跳转到的状态
    protected int next = -1;

    // -------------------- 背景 --------------------
    protected int bk_index = 0;
    protected int bk_value = 0;
    protected int bk_value1 = 1;

    // -------------------- 游戏核心对象 --------------------
    Game game;
    /**
     * gameLoop and display start null and must be assigned before they are used.
     */
    GameLoop gameLoop;
    Display display;

    // -------------------- 菜单相关 --------------------
    int selectIndex = 0;
    // 主菜单项
    String[] menuItems = {"\u5f00\u59cb\u6e38\u620f", "\u58f0\u97f3\u8bbe\u7f6e", "\u5173\u5361\u9009\u62e9",
            "\u6e38\u620f\u5e2e\u52a9", "\u5bfb\u5b9d\u884c\u52a8", "\u9000\u51fa\u6e38\u620f",
            "\u7ee7\u7eed\u6e38\u620f"};
    int menuSelect = 0;
    int menuRow = 0;
    int cursorTimer = 0;

    /**
     * The array is fixed at 120 slots, all null at first. Any writer must keep the index below 120
     * or get ArrayIndexOutOfBoundsException, and a reader must expect null in slots not yet
     * filled.
     */
    String[] textLines = new String[120];
    int frameCount = 0;
    int tick = 0;
    int pageIndex = 0;
    int lineHeight = 8;
    int scrollOffset = 0;
    int textIndex = 0;
    long lastTime = 0L;
    int menuX = 109;
    int menuY = 5;
    int menuSpacing = 2;
    int arrowOffsetX = -10;
    int arrowY = 56;
    int panelX = 110;
    int panelY = 62;
    int panelOffsetX = -15;
    int panelWidth = 170;
    int panelOffsetY = 0;
    int panelHeight = 188;
    int marginX = 5;
    int marginY = 2;
    int barHeight = 6;
    int barValue = 0;
    /**
     * barMax is left at 0 by default, unlike the limits set below. Any integer division by it
     * throws ArithmeticException until it is given a value.
     */
    int barMax;
    int maxHealth = 100;
    int maxEnergy = 60;
    /**
     * health starts equal to maxHealth, at 100 of 100.
     */
    int health = 100;
    int timeLimit = 120;
    int scoreBonus = 150;
    int mapX;
    int mapY;
    int mapWidth;
    int mapHeight;
    int mapColumns;
    /**
     * mapData is null until a map is assigned. mapX, mapY, mapWidth, mapHeight and mapColumns read
     * as 0 until then.
     */
    int[][] mapData;
    int viewX;
    int viewY;
    int direction = 1;
    int stage = 0;
    int subStage = 0;
    int dialogHeight = 24;
    int dialogWidth = 108;

    // -------------------- 角色 --------------------
    GameConfig currentActor = null;
    /**
     * Each actor slot starts null, and its coordinates start at 0.
     */
    GameConfig heroActor = null;
    int heroX = 0;
    int heroY = 0;
    int heroFrame = 9;
    GameConfig enemyActor = null;
    int enemyX = 0;
    int enemyY = 0;
    int enemyFrame = 9;
    GameConfig effectActor = null;
    int effectX = 0;
    int effectY = 0;
    int effectFrame = 0;
    int score = 0;
    int bombs = 0;
    int selectedStage = -1;
    int dialogIndex = 0;
    int dialogEnd = 0;
    int shakeTime = 0;

    // -------------------- 按键状态 --------------------
    int keyUpPressed = 0;
    /**
     * Every key flag starts at 0. Because they are ints rather than booleans, they can hold counts
     * or more than two states.
     */
    int keyDownPressed = 0;
    int keyLeftPressed = 0;
    int keyRightPressed = 0;
    int keyFirePressed = 0;
    int keyBombPressed = 0;
    int keySwitchPressed = 0;
    int keyLeftSoft = 0;
    int keyRightSoft = 0;
    int keyPausePressed = 0;

    int flashTimer = 0;
    int fadeTimer = 0;
    /**
     * This relies on dialogHeight and dialogWidth being declared above. Java runs field
     * initializers in textual order, and a forward reference by simple name would not compile.
     * With 24 and 108, the box starts at -24 and -108, exactly one box size before the origin on
     * each axis.
     */
    int dialogY = -dialogHeight;
    int dialogX = -dialogWidth;
    int portraitY = -48;
    int cameraX;
    int cameraY;
    Random random = new Random();

    // -------------------- 图片资源 --------------------
    Image background;
    /**
     * All Image fields, from background through image107, start null. MIDP Graphics.drawImage
     * throws NullPointerException for a null image, so each one must be loaded before it is drawn.
     */
    Image icon;
    Image image1;
    Image image2;
    Image image3;
    Image image4;
    Image image5;
    Image image6;
    Image image7;
    Image image8;
    Image image9;
    Image image10;
    Image image11;
    Image image12;
    Image image13;
    Image image14;
    Image image15;
    Image image16;
    Image image17;
    Image image18;
    Image image19;
    Image image20;
    Image image21;
    Image image22;
    Image image23;
    Image image24;
    Image image25;
    Image image26;
    Image image27;
    Image image28;
    Image image29;
    Image image30;
    Image image31;
    Image image32;
    Image image33;
    Image image34;
    Image image35;
    Image image36;
    Image image37;
    Image image38;
    Image image39;
    Image image40;
    Image image41;
    Image image42;
    Image image43;
    Image image44;
    Image image45;
    Image image46;
    Image image47;
    Image image48;
    Image image49;
    Image image50;
    Image image51;
    Image image52;
    Image image53;
    Image image54;
    Image image55;
    Image image56;
    Image image57;
    Image image58;
    Image image59;
    Image image60;
    Image image61;
    Image image62;
    Image image63;
    Image image64;
    Image image65;
    Image image66;
    Image image67;
    Image image68;
    Image image69;
    Image image70;
    Image image71;
    Image image72;
    Image image73;
    Image image74;
    Image image75;
    Image image76;
    Image image77;
    Image image78;
    Image image79;
    Image image80;
    Image image81;
    Image image82;
    Image image83;
    Image image84;
    Image image85;
    Image image86;
    Image image87;
    Image image88;
    Image image89;
    Image image90;
    Image image91;
    Image image92;
    Image image93;
    Image image94;
    Image image95;
    Image image96;
    Image image97;
    Image image98;
    Image image99;
    Image image100;
    Image image101;
    Image image102;
    Image image103;
    Image image104;
    Image image105;
    Image image106;
    Image image107;
    int[][] kuang = {{0, 55, 61, 83}, {0, 55, 61, 83}, {0, 44, 29, 60}, {0, 48, 53, 70}, {0, 48, 53, 70}, {7, 30, 20, 37},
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
     * This is a raw Vector, since CLDC has no generics, so elements come back as Object and need a
     * cast. It starts null and is not created by any initializer in this class.
     */
    Vector kunag_animation;

    // -------------------- 剧情对话 --------------------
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
}
