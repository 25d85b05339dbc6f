import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {
  /**
   * Both sizes are read once when the canvas is built. Later size changes are not picked up.
   */
  int screenWidth = getWidth();
  
  int screenHeight = getHeight();
  
  Game game;
  
  GameLoop hero;
  
  Display display;
  
  int pendingCount = 0;
  
  int menuTop = 109, bounceRange = 60;
  
  int levelHeight;
  
  int phaseTwo;
  
  int cullIndex;
  
  int lastSpawnIndex;
  
  int entryCount;
  
  int[][] levelData;
  
  int mapHeight;
  
  int mapWidth;
  
  int stage = 1;
  
  GameConfig playerOne = null;
  
  int mainActive = 0;
  
  int savedFrame = 0;
  
  int firstItemTarget = 9;
  
  GameConfig playerTwo = null;
  
  int auxActive = 0;
  
  int auxFrame = 0;
  
  int auxCooldown = 9;
  
  GameConfig activeSprite = null;
  
  int activeCount = 0;
  
  int activeFlag = 0;
  
  int activeFrame = 0;
  
  int activeCooldown = 0;
  
  int switchTimer = 0;
  
  Image imageBackground, iconImage, shadowImage, panelImage, buttonImage2, overlayImage, tileImage, titleImage, cornerImage,
         arrowImage, backgroundImage, logoImage, barImage2, faceImage, pointerImage,
         buttonImage, gridTileImage, spriteSheet, scrollImage, arrowImage2, footerImage, cursorImage,
         barImage, stoneImage, stoneShadowImage, frameImage2, menuAltImage, menuThirdImage,
         menuFourthImage, pillarBgImage, pillarImage, uiImage1, uiImage2, uiImage3,
         uiImage4, uiImage5, uiImage6, uiImage7, uiImage8, uiImage9, uiImage10, uiImage11,
         uiImage12, uiImage13, uiImage14, uiImage15, uiImage16, uiImage17, uiImage18,
         uiImage19, uiImage20, uiImage21, uiImage22, uiImage23, uiImage24, uiImage25,
         uiImage26, uiImage27, fontImage, uiImage28, uiImage29, uiImage30, uiImage31,
         uiImage32, uiImage33, uiImage34, uiImage35, uiImage36, uiImage37, uiImage38,
         uiImage39, uiImage40, uiImage41, frameImage, uiImage42, uiImage43, uiImage44,
         uiImage45, uiImage46, uiImage47, uiImage48, uiImage49, uiImage50, rankImage4,
         uiImage51, rankImage1, rankImage2, rankImage3, tileImage2, cursorImage2,
         uiImage52, uiImage53, buttonImage3, uiImage54, crossImage, emblemImage,

         rankImage5, markerImage, leftIconImage, rightIconImage, headerImage, slotImage,
         timerIconImage, pointerSmallImage, dotImage, digitSheet, hintImage;
  
  String helpText = "$rr\u6545\u4e8b\u7b80\u4ecb\uff1a\n$b\u3000\u3000\uff11\uff19\uff14\uff14\u5e74\uff14\u6708\uff0c\u4e2d\u65e5\u7206\u53d1\u8c6b\u4e2d\u4f1a\u6218\uff0c\uff15\u6708\uff11\uff18\u65e5\uff0c\u65e5\u519b\u653b\u6253\u6d1b\u9633\uff0c\u5b88\u519b\u5b64\u519b\u594b\u6218\u81f3\uff12\uff15\u65e5\uff0c\u6d1b\u9633\u5931\u5b88\u3002\uff19\uff14\u5e08\u526f\u5e08\u957f\u8d3a\u5251\u8363\u82f1\u52c7\u6218\u6597\u81f3\u6700\u540e\uff0c\u4e0d\u5e78\u88ab\u4fd8\uff0c\u7ecf\u65b0\u5b89\u3001\u6e11\u6c60\uff0c\u88ab\u79d8\u5bc6\u62bc\u5f80\u5230\u9655\u53bf\u65e5\u519b\u57fa\u5730\u3002\n\u3000\u3000\uff19\uff14\u5e08\u4eba\u79f0\u201c\u72c2\u6c99\u201d\u7684\u6c99\u6770\u548c\u674e\u5321\u827a\u9ad8\u80c6\u5927\uff0c\u673a\u667a\u8eb2\u8fc7\u65e5\u519b\u641c\u6355\uff0c\u79d8\u5bc6\u6f5c\u51fa\u6d1b\u9633\uff0c\u9884\u5907\u4e00\u8def\u8ffd\u8d76\uff0c\u8a93\u8981\u6551\u56de\u5e08\u957f\u2026\u2026\n$rr\u6309\u952e\u6307\u5357\uff1a\n$b\u3000\u3000\u65b9\u5411\u952e\u6216\u6570\u5b57\u952e\uff12\u3001\uff14\u3001\uff16\u3001\uff18\u63a7\u5236\u4e3b\u89d2\u79fb\u52a8\n\uff15\uff1a\u4e22\u624b\u69b4\u5f39\n\uff17\uff1a\u4eba\u7269\u5207\u6362\n$rr\u57fa\u672c\u73a9\u6cd5\uff1a\n$b\u3000\u3000\u6e38\u620f\u5171\u5206\u516d\u5173\uff0c\u901a\u8fc7\u7d27\u51d1\u7684\u5267\u60c5\u548c\u6218\u6597\uff0c\u5b8c\u6210\u8425\u6551\u5e08\u957f\u7684\u4efb\u52a1\uff0c\u573a\u666f\u5206\u522b\u5728\u6d1b\u9633\u57ce\u5185\u3001\u6d1b\u9633\u57ce\u5916\uff0c\u94c1\u8def\u4e0a\u3001\u706b\u8f66\u9876\u3001\u5730\u7262\u4e2d\uff0c\u9655\u53bf\u5185\u8f6c\u6362\uff0c\u7ed9\u73a9\u5bb6\u4e0d\u540c\u7684\u4f53\u9a8c\u548c\u611f\u53d7\u3002\n$rr\u5c04\u51fb\uff1a\n$b\u3000\u3000\u5c04\u51fb\u81ea\u52a8\uff0c\u6570\u5b57\u952e\uff15\u4e22\u624b\u69b4\u5f39\u3002\n$rr\u8865\u8840\uff1a\n$b\u3000\u3000\u73a9\u5bb6\u5728\u6e38\u620f\u4e2d\u53ef\u83b7\u5f97\u6551\u547d\u8840\u5305\uff0c\u8840\u8017\u5c3d\u65f6\u53ef\u81ea\u52a8\u8865\u8840\u3002\n$rr\u6362\u4eba\uff1a\n$b\u3000\u3000\u6e38\u620f\u4e2d\uff0c\u73a9\u5bb6\u6bcf\u6b21\u53ea\u80fd\u64cd\u4f5c\u4e00\u4eba\uff0c\u53ef\u4f7f\u7528\u6570\u5b57\u952e\uff17\u5207\u6362\u4eba\u7269\u3002\n\n$rr\u670d\u52a1\u7535\u8bdd\uff1a\n$b0123-4567890\n013000000000\n$rr\u670d\u52a1\u90ae\u7bb1\uff1a\n$bservice@studio.example";
  String creditText = "\u3000\u3000\u6beb\u4e0d\u8fdf\u7591\uff0c\u52a0\u5165\u201c\u661f\u6cb3\u90e8\u843d\u201d\uff0c\u5373\u523b\u83b7\u8d60\u661f\u6cb3\u6700\u706b\u6e38\u620f\uff01\u6bcf\u6708\u9001\u51fa\u4e00\u90e8\u6e38\u620f\u624b\u673a\uff0c\u66f4\u53ef\u80fd\u5168\u5e74\u73a9\u514d\u8d39\u6e38\u620f\u54e6\uff01\u8be6\u89c1\uff1a\n$rr\u624b\u673a\u7f51\u5740\uff1a\n$bplay.studio.example\n$rr\u4e92\u8054\u7f51\u7ad9\uff1a\n$bplay.studio.example\n\u6700\u52b2\u7cbe\u54c1\u63a8\u4ecb\n$rr*\u738b\u724c\u5c0f\u5175\u7cfb\u5217*\uff1a\n$b\u6b63\u4e49\u4e4b\u77db\n3D\u5766\u514b\u5927\u6218\n3D\u673a\u7532\u7279\u52e4\n3D\u7279\u79cd\u7cbe\u82f1\n731\u9ed1\u96fe\n\u706b\u661f\u4efb\u52a1\n\u654c\u540e\u6b66\u5de5\u961f\n$rr*\u574f\u4f01\u9e45\u7cfb\u5217*\uff1a\n$b3D\u5149\u5b50\u96a7\u9053\n\u6d77\u6d0b\u4e4b\u5149\n\u4e03\u5f69\u7011\u4f20\u8bf4\n\u6cf0\u5766\u5c3c\u514b\n\u6781\u5730\u8fd0\u52a8\u5bb6\n\u592a\u7a7a\u9a87\u5ba2\n\u70bc\u72f1\u9b54\u9f99\n\u51b0\u5c9b\u60ca\u9b42\n$rr*\u6297\u65e5\u82f1\u96c4\u8c31*\uff1a\n$b\u767d\u8863\u5973\u4fa0\n\u5730\u96f7\u6218\n$rr*\u4ed9\u9f20\u7cfb\u5217*\uff1a\n$b\u51fa\u5c71\n\u7530\u8da3\n\u8c17\u98df\n$rr*\u897f\u6e38\u4e09\u90e8\u66f2*\uff1a\n$b\u609f\u7a7a\u4f20\n$rr*\u53cc\u4eba\u5bf9\u6218*\uff1a\n$b\u695a\u6c49\u4e89\u9738\n\u9b54\u9b3c\u6559\u5b98\n$rr*\u89d2\u8272\u626e\u6f14*\uff1a\n$b\u9b54\u9f99\u4f20\u5947\n$rr*\u6076\u641e\u6e38\u620f*\uff1a\n$b\u9b54\u5154\u4e4b\u6708\n$rr*\u76ca\u667a\u6e38\u620f*\uff1a\n$b\u5343\u91cc\u8d70\u5355\u9a91\n\u53a6\u95e8\u9ebb\u5c06\n\n\u5c3d\u5728\u68a6\u7f51\u767e\u5b9d\u7bb1\uff1a\n$rrWap\u5730\u5740\uff1a\n$bmbox.monternet.com\n$rrWeb\u5730\u5740\uff1a\n$bwww.monternet.com\n\n$rr*\u656c\u8bf7\u671f\u5f85*\uff1a\n$b\u6c34\u6d52\u6218\u7eaa\n\u4fcf\u98df\u795e\n\u5bc6\u5ba4\u9003\u8131\n\u7edd\u5730\u6c42\u751f\n\u6211\u7684\u82b1\u56ed\n\u70b9\u79cb\u9999\n\u798f\u5dde\u9ebb\u5c06\n\u6597\u9c7c\n3D\u5766\u514b\u5927\u62182\n\u94f6\u6cb3\u7231\u60c5\u4f20\u8bf4\n\u7ea2\u5305\u5927\u4f5c\u6218\n\u5929\u5e08\u4f0f\u9b54\u5f55\n\u4ed9\u5883\u4f20\u5947";
  
  public byte[][] animationFrames = new byte[2][];
  
  Image[] frameImages = new Image[2];
  
  int[] pairOffsets = { 0, 0 };
  
  int keyActive = 0;
  
  int leftHeld = 0;
  
  int rightHeld = 0;
  
  int upHeld = 0;
  
  int downHeld = 0;
  
  int offsetX = 0;
  
  int fireHeld = 0;
  
  int tapCount = 0;
  
  int key0Held = 0;
  
  int key7Held = 0;
  
  int key9Held = 0;
  
  int key1Held = 0;
  
  int key3Held = 0;
  
  int upPulse = 0;
  
  int downPulse = 0;
  
  int leftPressed = 0;
  
  int rightPressed = 0;
  
  int softLeftHeld = 0;
  
  int fireTapped = 0;
  
  int softRightHeld = 0;
  
  int starHeld = 0;
  
  int hashHeld = 0;
  
  int key0Pulse = 0;
  
  int key7Pulse = 0;
  
  int key9Pulse = 0;
  
  int key1Pulse = 0;
  
  int key3Pulse = 0;
  
  String[] scoreNames = new String[7];
  
  int[] scores = new int[7];
  
  int frameTick = 0;
  
  int currentStage = 1;
  
  int maxStage = 1;
  
  int waitTicks = 0;
  
  int spawnTimer = 0;
  
  int colorTick = 0;
  
  int animFrame = 0;
  
  int barWidth = 50;
  
  int progress = 0;
  
  int stageIndex = 0;
  
  int baseY2 = 0;
  
  int animTick = 0;
  
  int animLimit = 0;
  
  int holdTimer = 0;
  
  int pauseTimer = 0;
  
  int menuX = 40;
  
  int loadTick = 0;
  
  int roundCount = 0;
  
  int loopCount = 1;
  
  int pauseCounter = 0;
  
  /**
   * Twelve delay values, each listed twice in a row except the last four, which alternate.
   */
  int[] frameDelays = new int[] { 2, 2, 8, 8, 4, 4, 6, 6, 10, 11, 10, 11 };
  
  int idleTicks = 0;
  
  int secretTimer = 0;
  
  int shakeTicks = 0;
  
  protected boolean hasTarget = true;
  
  protected boolean pendingFlag = false;
  
  protected boolean secretModeOn = false;
  
  protected boolean modeFlag = false;
  
  protected boolean secretModeSaved = false;
  
  protected boolean gameOver = false;
  
  protected boolean frozen = false;
  
  protected boolean finished = false;

  protected boolean restarted = false;
  
  protected boolean muted = false;
  
  protected boolean busy = false;
  
  protected boolean loadedFlag = false;
  
  protected boolean visible = true;
  
  protected boolean ended = false;
  
  protected boolean hintHidden = false;
  
  /**
   * Constants 32, 1 and 8 are the MIDP face, style and size codes for monospace, bold and small.
   * The large font differs only in size (16).
   */
  Font font = Font.getFont(32, 1, 8);
  
  Font largeFont = Font.getFont(32, 1, 16);
  
  /**
   * The height comes from the small font, so text laid out with largeFont needs its own height.
   */
  int fontHeight = this.font.getHeight();

  
  boolean debugLog = false;
  
  /**
   * Images and settings are loaded before the game loop starts, so the loop's first pass sees them
   * in place.
   */
  public GameCanvas(Game midlet, Display publicDisplay) {
    this.game = midlet;
    this.display = publicDisplay;
    loadCoreImages();
    try {
      // Both images share one try block, so a failure on the first leaves the second unloaded.
      this.titleImage = Image.createImage("/endys.png");
      this.cornerImage = Image.createImage("/demo.png");
    } catch (IOException e) {
      e.printStackTrace();
    } 
    loadSettings();
    this.hero = new GameLoop(this, midlet);
    this.hero.start();
  }
  
  public void show() {
    this.display.setCurrent(this);
  }
  
  public void loadCoreImages() {
    // One try block covers all seven loads. The first missing resource leaves that image and every
    // one after it null.
    try {
      this.overlayImage = Image.createImage("/pause.png");
      this.tileImage = Image.createImage("/pause2.png");
      this.imageBackground = Image.createImage("/monternet.png");
      this.iconImage = Image.createImage("/mbox.png");
      this.shadowImage = Image.createImage("/flash.png");
      this.panelImage = Image.createImage("/xinreli.png");
      this.buttonImage2 = Image.createImage("/simlife.png");
    } catch (IOException e) {
      e.printStackTrace();
    } 
  }
  
  /**
   * Replaces the same five fields that loadCoreImages fills, this time through loadImage.
   */
  public void loadLogos() {
    this.panelImage = loadImage("2", "/l");
    this.buttonImage2 = loadImage("3", "/l");
    this.shadowImage = loadImage("4", "/l");
    this.imageBackground = loadImage("5", "/l");
    this.iconImage = loadImage("6", "/l");
  }
  
  /**
   * releaseImages runs before any load. Only the listed values load anything; any other value just
   * releases.
   */
  public void loadMenuImages(int paramInt) {
    releaseImages();
    try {
      if (paramInt == 5) {
        this.backgroundImage = Image.createImage("/menu/menuBg.png");
      } else if (paramInt == 10) {
        this.footerImage = Image.createImage("/menu/www.png");
        this.barImage = Image.createImage("/menu/loading.png");
      } else if (paramInt == 15) {
        this.spriteSheet = Image.createImage("/menu/logo.png");
      } else if (paramInt == 20) {
        this.logoImage = Image.createImage("/menu/menuBgTexture.png");
      } else if (paramInt == 22) {
        this.scrollImage = Image.createImage("/menu/textMenu.png");
      } else if (paramInt == 25) {
        this.cursorImage = Image.createImage("/menu/xx.png");
      } else if (paramInt == 27) {
        this.barImage2 = Image.createImage("/menu/btn.png");
      } else if (paramInt == 30) {
        this.faceImage = Image.createImage("/menu/circle.png");
        this.arrowImage = Image.createImage("/menu/arrow.png");
      } else if (paramInt == 32) {
        this.stoneShadowImage = Image.createImage("/menu/title.png");
      } else if (paramInt == 35) {
        this.pointerImage = Image.createImage("/menu/handgun.png");
      } else if (paramInt == 38) {
        this.buttonImage = Image.createImage("/menu/horn.png");
      } else if (paramInt == 40) {
        this.gridTileImage = Image.createImage("/menu/line.png");
      } else if (paramInt == 42) {
        this.arrowImage2 = Image.createImage("/menu/tip.png");
        this.stoneImage = Image.createImage("/menu/dot.png");
      } 
    } catch (IOException iOException) {
      iOException.printStackTrace();
    } 
  }
  
  /**
   * loadTick is reset before counting, so repeated calls do not accumulate. It ends as the number
   * of checks below that find a non-null field.
   */
  public void countImages() {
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
    if (this.frameImage2 != null) {
      this.loadTick++;
    }
    if (this.menuAltImage != null) {
      this.loadTick++;
    }
    if (this.menuThirdImage != null) {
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
    if (this.rankImage5 != null) {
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
    if (this.rankImage5 != null) {
      this.loadTick++;
    }
    if (this.uiImage50 != null) {
      this.loadTick++;
    }
    if (this.rankImage4 != null) {
      this.loadTick++;
    }
    if (this.uiImage51 != null) {
      this.loadTick++;
    }
    if (this.rankImage1 != null) {
      this.loadTick++;
    }
    if (this.rankImage2 != null) {
      this.loadTick++;
    }
    if (this.rankImage3 != null) {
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
    if (this.menuFourthImage != null)
      this.loadTick++; 
  }
  
  /**
   * Loads the map for the current stage. Layout: width int, height int, stage int, three count
   * ints, then one 6-byte record per entry. Any exception is printed and swallowed, so fields
   * assigned before the failure keep their new values.
   */
  public void readMap() {
    try {
      // The resource name is the stage number plus ".map", so stage 3 reads "3.map".
      InputStream inputStream = getClass().getResourceAsStream(new StringBuffer().append(this.stage).append(".map").toString());
      DataInputStream dataInputStream = new DataInputStream(inputStream);
      if (dataInputStream != null) {
        this.mapWidth = dataInputStream.readInt();
        this.mapHeight = dataInputStream.readInt();
        // The stage number stored in the file replaces the one used to pick the file.
        this.stage = dataInputStream.readInt();
        this.entryCount = 0;
        // The three counts are summed into one entry total. Counts 3, 4 and 5 give 12 entries,
        // which means 72 bytes of records follow.
        this.entryCount += dataInputStream.readInt();
        this.entryCount += dataInputStream.readInt();
        this.entryCount += dataInputStream.readInt();
        // This is the scroll range. A 1000-pixel map on a 208-pixel screen gives 792. It is
        // negative when the map is shorter than the screen.
        this.levelHeight = this.mapHeight - this.screenHeight;
        // Both indexes start at the last entry, and lastSpawnIndex starts one past it. With 12
        // entries these are 11, 11 and 12.
        this.phaseTwo = this.entryCount - 1;
        this.cullIndex = this.entryCount - 1;
        this.lastSpawnIndex = this.entryCount;
        this.levelData = new int[this.entryCount][4];
        for (int i = 0; i < this.entryCount; i++) {
          // Each record reads an unsigned byte (0 to 255), two signed shorts (-32768 to 32767) and
          // another unsigned byte, in that order. Changing the order or widths misaligns every
          // later record.
          this.levelData[i][0] = dataInputStream.readUnsignedByte();
          this.levelData[i][1] = dataInputStream.readShort();
          this.levelData[i][2] = dataInputStream.readShort();
          this.levelData[i][3] = dataInputStream.readUnsignedByte();
        } 
      } else {
        System.out.println("读取文件失败");
      } 
    } catch (Exception exception) {
      System.out.println(new StringBuffer().append("readMap ").append(exception.toString()).toString());
    } 
  }
  
  /**
   * Requires activeSprite to be non-null. Its endX is centred, so a 176-wide screen gives 88.
   */
  public void resetActive() {
    this.activeCount = 0;
    this.activeSprite.endX = this.screenWidth >> 1;
  }
  
  // hands control to the other player character, swapping the saved frame and cooldown values
  public boolean trySwitchPlayer() {
    if (this.activeSprite != null) {
      // This branch hands control to playerTwo, so playerTwo must be non-null whenever the active
      // sprite has speed 170. It needs playerTwo to have steps left or a saved frame.
      if (this.activeSprite.speed == 170 && (this.playerTwo.stepCount > 0 || this.auxFrame > 0)) {
        // Refuses the switch once auxActive is set, unless activeFlag is non-zero.
        if (this.auxActive == 1 && this.activeFlag == 0)
          return false; 
        this.activeFlag = 0;
        // The outgoing values are saved into the main slots before the aux slots are loaded.
        // Swapping these two steps would overwrite the values being saved.
        this.savedFrame = this.activeFrame;
        this.firstItemTarget = this.activeCooldown;
        this.activeFrame = this.auxFrame;
        this.activeCooldown = this.auxCooldown;
        // A sprite below the bottom edge is recentred horizontally. The subtraction binds before
        // the shift, so a 176-wide screen gives (176 - 20) >> 1 = 78.
        if (this.playerTwo.endY > this.screenHeight)
          this.playerTwo.endX = this.screenWidth - 20 >> 1; 
        this.switchTimer = 0;
        this.activeSprite = this.playerTwo;
        this.auxActive = 1;
        this.activeCount = 0;
        return true;
      } 
      // This branch is the mirror image: speed 182 hands control back to playerOne, which must
      // then be non-null.
      if (this.activeSprite.speed == 182 && (this.playerOne.stepCount > 0 || this.savedFrame > 0)) {
        if (this.mainActive == 1 && this.activeFlag == 0)
          return false; 
        this.activeFlag = 0;
        // The aux slots are stored before the main slots are restored, for the same reason as the
        // other branch.
        this.auxFrame = this.activeFrame;
        this.auxCooldown = this.activeCooldown;
        this.activeFrame = this.savedFrame;
        this.activeCooldown = this.firstItemTarget;
        this.switchTimer = 0;
        if (this.playerOne.endY > this.screenHeight)
          this.playerOne.endX = this.screenWidth - 20 >> 1; 
        this.activeSprite = this.playerOne;
        this.mainActive = 1;
        this.activeCount = 0;
        return true;
      } 
    } 
    return false;
  }
}
