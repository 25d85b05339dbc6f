import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that paints the game screens. Most pictures are cut from image strips
 * by drawing at an offset under a small clip. Anchor 20 is Graphics.TOP | Graphics.LEFT.
 */
public class GameCanvas extends FullCanvas {
   byte[] buffer = new byte[10240];
   /**
    * Read once at construction, so later size changes are not picked up.
    */
   int screenWidth = this.getWidth();
   int screenHeight = this.getHeight();
   protected int backgroundMode = 0;
   int dialogIndex = 0;
   int selectedSide = 0;
   int cursorRow = 0;
   int pendingCount = 0;
   int lastLineIndex = 0;
   int currentPage = 0;
   int itemsPerPage = 8;
   int menuTop = 109;
   int tileLeft = 62;
   int fleeTimer = 120;
   int stage = 1;
   int rowHeight = 108;
   GameConfig playerOne = null;
   int extraLivesOne = 0;
   GameConfig playerTwo = null;
   int auxFrame = 0;
   GameConfig activeSprite = null;
   int activeCount = 0;
   int activeFrame = 0;
   int activeCooldown = 0;
   int barWidth2 = -1;
   int damageWidth = 0;
   int damageFlash = 0;
   int negativeBarHeight = -this.slideStep;
   /**
    * Field initializers run in declaration order, so rowHeight is already 108 here and this starts
    * at -108. Declaring it above rowHeight would silently give 0.
    */
   int negativeBarOffset = -this.rowHeight;
   int bottomOffset = -48;
   int baseX;
   int baseY;
   Random random = new Random();
   Image tileImage;
   Image arrowImage;
   Image backgroundImage;
   Image logoImage;
   Image barImage2;
   Image faceImage;
   Image pointerImage;
   Image buttonImage;
   Image gridTileImage;
   Image spriteSheet;
   Image scrollImage;
   Image arrowImage2;
   Image footerImage;
   Image cursorImage;
   Image stoneImage;
   Image stoneShadowImage;
   Image frameImage2;
   Image menuAltImage;
   Image menuThirdImage;
   Image menuFourthImage;
   Image pillarBgImage;
   Image pillarImage;
   Image iconImage2;
   Image frameImage;
   Image rankImage4;
   Image rankImage1;
   Image rankImage2;
   Image rankImage3;
   Image cursorImage2;
   Image buttonImage3;
   Image crossImage;
   Image emblemImage;
   Image rankImage5;
   Image markerImage;
   Image leftIconImage;
   Image rightIconImage;
   Image headerImage;
   Image slotImage;
   Image timerIconImage;
   Image pointerSmallImage;
   Image dotImage;
   Image digitSheet;
   Vector sprites;
   int maxStage = 1;
   int animFrame = 0;
   int progress = 0;
   int roundCount = 0;
   protected boolean bossMode = false;
   protected boolean secretModeSaved = false;
   protected boolean frozen = false;
   protected boolean restarted = false;
   protected boolean hintHidden = false;

   public void spawnSprites(GameConfig origin, int variant, int pattern) {
      // With no active sprite nothing is spawned for any pattern.
      if (this.activeSprite != null) {
         int dx = this.activeSprite.endX - origin.endX;
         int dy = this.activeSprite.endY - origin.endY;
         // Scale the aim vector so that its larger component has magnitude 4
         if (Math.abs(dy) > Math.abs(dx)) {
            // Arithmetic shift rounds toward negative infinity and never takes a negative value
            // past -1. E.g. (40, -100): dy goes -50, -25, -13, -7, -4 and dx goes 20, 10, 5, 2, 1,
            // giving (1, -4).
            while(Math.abs(dy) > 4) {
               dy >>= 1;
               dx >>= 1;
            }

            // Small components are pushed out to 4. The other component is not rescaled, so the
            // direction is only approximate.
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

            // When origin and target coincide, both deltas are 0, the tie falls into this branch,
            // and the shot goes right at (4, 0).
            if (Math.abs(dx) < 4) {
               if (dx < 0) {
                  dx = -4;
               } else {
                  dx = 4;
               }
            }
         }

         // Only patterns 0 and 9 use the aimed vector; the rest have fixed velocities. Patterns 4,
         // 8 and 10 add several sprites, and an unknown pattern adds none.
         switch(pattern) {
         case 0:
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 8, origin.endY + 4, dx, dy, this.spriteFrames[28], 1, 7, 7));
            break;
         case 1:
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 4, origin.endY + 8, 0, 5, this.spriteFrames[28], 1, 7, 7));
            break;
         case 2:
            this.sprites.addElement(new GameConfig(4, 119, origin.endX + 8, origin.endY + 10, 0, 4, this.spriteFrames[34], 15, 9, 8));
            break;
         case 3:
            this.sprites.addElement(new GameConfig(4, 131, origin.endX + 2, origin.endY - 5, 0, 0, this.spriteFrames[46], 40, 20, 13));
            break;
         case 4:
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 19, origin.endY + 22, 0, 6, this.spriteFrames[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 19, origin.endY + 22, 2, 4, this.spriteFrames[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 19, origin.endY + 22, -2, 4, this.spriteFrames[28], 1, 7, 7));
            break;
         case 5:
            this.sprites.addElement(new GameConfig(4, 119, origin.endX + 20, origin.endY + 8, 4, 3, this.spriteFrames[34], 10, 9, 8));
            break;
         case 6:
            this.sprites.addElement(new GameConfig(4, 119, origin.endX - 5, origin.endY + 8, -4, 3, this.spriteFrames[34], 10, 9, 8));
            break;
         case 7:
            this.sprites.addElement(new GameConfig(4, 129, origin.endX + 4, origin.endY + 10, 0, 6, this.spriteFrames[44], 20, 11, 11));
            break;
         case 8:
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 14, origin.endY + 15, 0, 5, this.spriteFrames[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 5, origin.endY + 15, 0, 5, this.spriteFrames[28], 1, 7, 7));
            break;
         case 9:
            this.sprites.addElement(new GameConfig(4, 123, origin.endX + 14, origin.endY + 8, dx, dy, this.spriteFrames[38], 1, 7, 7));
            break;
         case 10:
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 5, origin.endY + 20, 0, 6, this.spriteFrames[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 5, origin.endY + 20, 2, 4, this.spriteFrames[28], 1, 7, 7));
            this.sprites.addElement(new GameConfig(4, 113, origin.endX + 5, origin.endY + 20, -2, 4, this.spriteFrames[28], 1, 7, 7));
         }

      }
   }

   public void drawState(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      // A stage outside 1 to 6 paints no backdrop.
      switch(this.stage) {
      case 1:
         g.drawImage(this.frameImage2, 0, this.negativeBarHeight, 20);
         break;
      case 2:
         g.drawImage(this.menuAltImage, 0, this.negativeBarHeight, 20);
         break;
      case 3:
         g.drawImage(this.menuAltImage, 0, this.negativeBarHeight, 20);
         break;
      case 4:
         g.drawImage(this.pillarBgImage, 0, this.bottomOffset, 20);

         // The pillar repeats every rowHeight from one row above the top through screenHeight
         // inclusive. E.g. height 208 draws at -108, 0 and 108.
         for(int y = this.negativeBarOffset; y <= this.screenHeight; y += this.rowHeight) {
            g.drawImage(this.pillarImage, this.tileLeft, y, 20);
         }
         break;
      case 5:
         g.drawImage(this.menuThirdImage, 0, this.negativeBarHeight, 20);
         break;
      case 6:
         g.drawImage(this.menuFourthImage, 0, this.negativeBarHeight, 20);
      }

   }

   public void drawHud(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.backgroundImage, 0, 0, 20);
      g.drawImage(this.logoImage, 41, 13, 20);
      // scrollImage is a stack of 13 px rows, and the 49x13 clip shows row dialogIndex. E.g. index
      // 2 draws at y -6.
      g.setClip(63, 20, 49, 13);
      g.drawImage(this.scrollImage, 63, 20 - 13 * this.dialogIndex, 20);
      if (this.dialogIndex == 1 || this.dialogIndex == 2) {
         g.setClip(20, 186, 26, 14);
         g.drawImage(this.barImage2, 20, 186, 20);
         if (this.selectedSide == 1) {
            switch(this.animFrame) {
            case 0:
               g.setClip(41, 192, 50, 50);
               g.drawImage(this.faceImage, 18, 180, 20);
               break;
            case 1:
               g.setClip(41, 180, 50, 50);
               g.drawImage(this.faceImage, 18, 180, 20);
               break;
            case 2:
               g.setClip(34, 180, 50, 50);
               g.drawImage(this.faceImage, 18, 180, 20);
               break;
            case 3:
               g.setClip(26, 180, 50, 12);
               g.drawImage(this.faceImage, 18, 180, 20);
               g.setClip(41, 192, 50, 50);
               g.drawImage(this.faceImage, 18, 180, 20);
               break;
            case 4:
               g.setClip(18, 180, 50, 12);
               g.drawImage(this.faceImage, 18, 180, 20);
               g.setClip(41, 192, 50, 50);
               g.drawImage(this.faceImage, 18, 180, 20);
               break;
            case 5:
               g.setClip(18, 180, 50, 50);
               g.drawImage(this.faceImage, 18, 180, 20);
            }
         }
      }

      // Unlike the left slot, this is drawn on every dialog. Drawing at 104 under a clip at 130
      // shows barImage2 from its 26th pixel, not its left edge.
      g.setClip(130, 186, 26, 14);
      g.drawImage(this.barImage2, 104, 186, 20);
      if (this.selectedSide == 2) {
         switch(this.animFrame) {
         case 0:
            g.setClip(151, 192, 50, 50);
            g.drawImage(this.faceImage, 128, 180, 20);
            break;
         case 1:
            g.setClip(151, 180, 50, 50);
            g.drawImage(this.faceImage, 128, 180, 20);
            break;
         case 2:
            g.setClip(144, 180, 50, 50);
            g.drawImage(this.faceImage, 128, 180, 20);
            break;
         case 3:
            g.setClip(136, 180, 50, 12);
            g.drawImage(this.faceImage, 128, 180, 20);
            g.setClip(151, 192, 50, 50);
            g.drawImage(this.faceImage, 128, 180, 20);
            break;
         case 4:
            g.setClip(128, 180, 50, 12);
            g.drawImage(this.faceImage, 128, 180, 20);
            g.setClip(151, 192, 50, 50);
            g.drawImage(this.faceImage, 128, 180, 20);
            break;
         case 5:
            g.setClip(128, 180, 50, 50);
            g.drawImage(this.faceImage, 128, 180, 20);
         }
      }

   }

   public void drawMenu(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.backgroundImage, 0, 0, 20);
      g.drawImage(this.spriteSheet, 17, 20, 20);
      g.drawImage(this.footerImage, 46, 180, 20);
      g.setClip(63, 160, 49, 13);
      // y 82 under the clip at 160 shows row 6 of the scroll strip (78 = 6 * 13).
      if (this.hintHidden && this.dialogIndex == 0) {
         g.drawImage(this.scrollImage, 63, 82, 20);
      } else {
         g.drawImage(this.scrollImage, 63, 160 - 13 * this.dialogIndex, 20);
      }

      // The left pointer moves left by animFrame only for odd selectedSide. The right pointer
      // moves right for side 2, stays for side 1, and moves left for side 0.
      g.setClip(40 - this.animFrame * (this.selectedSide % 2), 160, 18, 10);
      g.drawImage(this.pointerImage, 40 - this.animFrame * (this.selectedSide % 2), 160, 20);
      g.setClip(118 + this.animFrame * (this.selectedSide - 1), 160, 18, 10);
      // Drawing at 100 under a clip at 118 shows the pointer image from its 18th pixel, a second
      // cell.
      g.drawImage(this.pointerImage, 100 + this.animFrame * (this.selectedSide - 1), 160, 20);
   }

   public void drawSettings(Graphics g) {
      this.drawHud(g);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.buttonImage, 88, 80, 20);
      g.drawImage(this.buttonImage, 88, 120, 20);
      if (this.secretModeSaved) {
         if (this.bossMode) {
            this.drawOutlinedText(g, "已开启老兵模式", 999, 155, 10579774, 16640310, 0);
            if (!this.hintHidden) {
               this.drawOutlinedText(g, "（按*关闭）", 999, 170, 10579774, 16640310, 0);
            }
         } else {
            this.drawOutlinedText(g, "已关闭老兵模式", 999, 155, 10579774, 16640310, 0);
            if (!this.hintHidden) {
               this.drawOutlinedText(g, "（按*开启）", 999, 170, 10579774, 16640310, 0);
            }
         }
      }

      g.setClip(60, 80, 15, 25);
      // The 25 px clip shows cursor frame cursorRow.
      g.drawImage(this.cursorImage, 60, 80 - 25 * this.cursorRow, 20);
      g.setClip(60, 120, 15, 25);
      // This shows cursor row 1 - cursorRow, so the two buttons always display opposite frames of
      // the strip.
      g.drawImage(this.cursorImage, 45, 95 + 25 * this.cursorRow, 20);
   }

   public void drawWheel(Graphics g) {
      this.drawHud(g);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      int left = 39;
      int top = 55;
      g.drawImage(this.arrowImage2, left, top, 20);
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

      // cursorRow 1 to 6 picks the stone position. The shadow strip has 12 px rows, and row
      // cursorRow - 1 shows. Any other value draws nothing.
      switch(this.cursorRow) {
      case 1:
         g.drawImage(this.stoneImage, left + 24, top + 110, 20);
         x = left + 36;
         top += 109;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.stoneShadowImage, x, top - (this.cursorRow - 1) * 12, 20);
         break;
      case 2:
         g.drawImage(this.stoneImage, left + 56, top + 93, 20);
         x = left + 68;
         top += 92;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.stoneShadowImage, x, top - (this.cursorRow - 1) * 12, 20);
         break;
      case 3:
         g.drawImage(this.stoneImage, left + 18, top + 80, 20);
         x = left + 30;
         top += 79;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.stoneShadowImage, x, top - (this.cursorRow - 1) * 12, 20);
         break;
      case 4:
         g.drawImage(this.stoneImage, left + 40, top + 57, 20);
         x = left + 52;
         top += 56;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.stoneShadowImage, x, top - (this.cursorRow - 1) * 12, 20);
         break;
      case 5:
         g.drawImage(this.stoneImage, left + 74, top + 28, 20);
         x = left + 68;
         top += 40;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.stoneShadowImage, x, top - (this.cursorRow - 1) * 12, 20);
         break;
      case 6:
         g.drawImage(this.stoneImage, left + 65, top + 12, 20);
         x = left + 40;
         top += 11;
         g.setClip(x, top, 23, 12);
         g.drawImage(this.stoneShadowImage, x, top - (this.cursorRow - 1) * 12, 20);
      }

   }

   public void drawGrid(Graphics g) {
      this.drawHud(g);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);

      int y;
      int x;
      // Rows at 60, 77 … 179 give 8 rows, matching itemsPerPage, across 5 columns from x 24 to
      // 152.
      for(y = 60; y < 196; y += 17) {
         for(x = 24; x < 164; x += 32) {
            g.drawImage(this.gridTileImage, x, y, 20);
         }
      }

      if (this.currentPage > 0) {
         // Subtraction binds tighter than >>, so this is (screenWidth - 6) / 2, centring the 6 px
         // arrow.
         g.setClip(this.screenWidth - 6 >> 1, 185, 6, 4);
         g.drawImage(this.arrowImage, (this.screenWidth - 6 >> 1) + this.animFrame % 2 * 6, 185, 20);
      }

      // lastLineIndex / itemsPerPage is the last page index, e.g. 17 lines at 8 per page end on
      // page 2.
      if (this.currentPage < this.lastLineIndex / this.itemsPerPage) {
         x = this.screenWidth - 6 >> 1;
         g.setClip(x, 191, 6, 4);
         // Drawn at 187 under a clip at 191, only the lower 4 px of the arrow image show.
         g.drawImage(this.arrowImage, x + this.animFrame / 2 * 6, 187, 20);
      }

      g.setColor(0);
      this.paintLines(g, 29, 48);
   }

   public void drawGridPanel(Graphics g) {
      this.drawHud(g);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);

      int y;
      int x;
      for(y = 60; y < 196; y += 17) {
         for(x = 24; x < 164; x += 32) {
            g.drawImage(this.gridTileImage, x, y, 20);
         }
      }

      if (this.currentPage > 0) {
         g.setClip(this.screenWidth - 6 >> 1, 185, 6, 4);
         g.drawImage(this.arrowImage, (this.screenWidth - 6 >> 1) + this.animFrame % 2 * 6, 185, 20);
      }

      if (this.currentPage < this.lastLineIndex / this.itemsPerPage) {
         x = this.screenWidth - 6 >> 1;
         g.setClip(x, 191, 6, 4);
         g.drawImage(this.arrowImage, x + this.animFrame / 2 * 6, 187, 20);
      }

      g.setColor(0);
      this.paintLines(g, 29, 48);
   }

   public void drawRanks(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);

      int x;
      int y;
      for(x = 0; x < this.screenWidth; x += 32) {
         for(y = this.screenHeight - 50; y < this.screenHeight - 5; y += 32) {
            g.drawImage(this.tileImage, x, y, 20);
         }
      }

      // The line prefix selects the speaker portrait
      if (this.progress >= 0 && this.progress < this.dialogLines.length) {
         // Each line needs at least two characters, and three when the second is 'r'. Otherwise
         // charAt throws StringIndexOutOfBoundsException.
         if (this.dialogLines[this.progress].charAt(0) == '$') {
            g.drawImage(this.markerImage, 5, this.screenHeight - 47, 20);
         }

         g.setClip(7, this.screenHeight - 46, 15, 14);
         if (this.dialogLines[this.progress].charAt(1) == 'l') {
            g.drawImage(this.leftIconImage, 7, this.screenHeight - 45, 20);
         } else if (this.dialogLines[this.progress].charAt(1) == 'y') {
            g.drawImage(this.rightIconImage, 7, this.screenHeight - 45, 20);
         } else if (this.dialogLines[this.progress].charAt(1) == 'r') {
            if (this.dialogLines[this.progress].charAt(2) == '1') {
               y = this.screenHeight - 45;
               g.drawImage(this.rankImage1, 3, y - 1, 20);
            }

            if (this.dialogLines[this.progress].charAt(2) == '2') {
               y = this.screenHeight - 45;
               g.drawImage(this.rankImage2, 2, y - 1, 20);
            }

            if (this.dialogLines[this.progress].charAt(2) == '3') {
               y = this.screenHeight - 45;
               g.drawImage(this.rankImage3, 2, y - 1, 20);
            }

            if (this.dialogLines[this.progress].charAt(2) == '4') {
               y = this.screenHeight - 45;
               g.drawImage(this.rankImage4, 2, y - 1, 20);
            }

            if (this.dialogLines[this.progress].charAt(2) == '5') {
               y = this.screenHeight - 45;
               g.drawImage(this.rankImage5, 3, y - 1, 20);
            }
         }

      }
   }

   public void spawnRoundSprites() {
      if (this.restarted) {
         ++this.roundCount;
         // This single array is passed to every sprite spawned in this call.
         int[] frames = new int[]{0, 1, 2, 3, 4};
         if (this.roundCount > 10) {
            // Past round 10 this is reapplied on every call, not once.
            this.activeSprite.frameCount = this.activeSprite.cellIndexes.length - 2;
         }

         for(int i = 0; i < this.roundCount; ++i) {
            // nextInt() is signed, so offsets range from -(roundCount-1) to roundCount-1. Zero and
            // negative multiples of 7 also pass the test below.
            int offsetX = this.random.nextInt() % this.roundCount;
            int offsetY = this.random.nextInt() % this.roundCount;
            if (offsetX % 7 == 0) {
               // (o << 1) + o is 3 * o, spreading these sprites three times wider than the second
               // one.
               this.sprites.addElement(new GameConfig(6, 110, this.baseX + (offsetX << 1) + offsetX, this.activeSprite.endY + (offsetY << 1) + offsetY, 0, 0, this.spriteFrames[25], 6, 42, 33, frames));
               this.sprites.addElement(new GameConfig(6, 110, this.baseY + offsetX, this.activeSprite.endY + offsetY, 0, 0, this.spriteFrames[25], 6, 42, 33, frames));
            }
         }
      }

   }

   public void drawOverlay(Graphics g) {
      // Dialog text is shown only in background mode 0, while frozen, before a restart, with an
      // active sprite.
      if (this.backgroundMode == 0 && !this.restarted && this.frozen && this.activeSprite != null) {
         this.drawRanks(g);
         g.setColor(16777215);
         this.paintLines(g, 30, 162);
      }

   }

   public void drawStatusBar(Graphics g) {
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.drawImage(this.markerImage, 10, 10, 20);
      g.setColor(16711680);
      int x;
      if (this.activeSprite != null) {
         // -1 means no fixed width, so the bar follows stepCount at 4 px per step, e.g. 7 steps
         // give 28 px.
         if (this.barWidth2 == -1) {
            g.fillRect(42, 14, this.activeSprite.stepCount << 2, 2);
         } else {
            g.fillRect(42, 14, this.barWidth2, 2);
         }

         if (this.damageFlash > 0) {
            // Health plus damage is capped at 10 units (40 px). This write-back changes
            // damageWidth during painting, not only on screen.
            if (this.damageWidth + this.activeSprite.stepCount > 10) {
               this.damageWidth = 10 - this.activeSprite.stepCount;
            }

            // Red rises 16 per flash step, e.g. flash 8 gives 128. Graphics.setColor(r, g, b)
            // throws IllegalArgumentException above 255, so damageFlash must stay at 15 or below.
            g.setColor(this.damageFlash << 4, 0, 0);
            x = 42 + (this.activeSprite.stepCount << 2);
            g.fillRect(x, 14, this.damageWidth << 2, 2);
         }
      }

      g.drawImage(this.headerImage, 40, 12, 20);

      for(x = 51; x < 63; x += 11) {
         g.drawImage(this.slotImage, x, 12, 20);
      }

      g.drawImage(this.timerIconImage, 73, 12, 20);
      g.drawImage(this.pointerSmallImage, 45, 18, 20);
      g.drawImage(this.iconImage2, 85, 12, 20);
      g.drawImage(this.dotImage, 102, 15, 20);
      g.drawImage(this.dotImage, 59, 22, 20);
      g.setClip(12, 12, 15, 14);
      if (this.activeSprite != null) {
         if (this.frozen) {
            if (this.activeSprite == this.playerOne) {
               g.drawImage(this.leftIconImage, 12, 12, 20);
            } else if (this.activeSprite == this.playerTwo) {
               g.drawImage(this.rightIconImage, 12, 12, 20);
            }
         } else if (this.activeSprite == this.playerOne) {
            // When playerOne is active, playerTwo is dereferenced, so it must be non-null, and
            // vice versa below.
            if (this.playerTwo.stepCount > 0 || this.auxFrame > 0) {
               // The icons slide up with activeCount: at 0 the other player's icon sits in the 14
               // px box, and at 12 the active one sits at y 12 and the other at -1.
               g.drawImage(this.leftIconImage, 12, 24 - this.activeCount, 20);
               g.drawImage(this.rightIconImage, 12, 11 - this.activeCount, 20);
            } else {
               g.drawImage(this.leftIconImage, 12, 12, 20);
            }
         } else if (this.activeSprite == this.playerTwo) {
            if (this.playerOne.stepCount > 0 || this.extraLivesOne > 0) {
               g.drawImage(this.rightIconImage, 12, 24 - this.activeCount, 20);
               g.drawImage(this.leftIconImage, 12, 11 - this.activeCount, 20);
            } else {
               g.drawImage(this.rightIconImage, 12, 12, 20);
            }
         }
      }

      this.drawNumber(g, 112, 14, this.activeFrame);
      this.drawNumber(g, 69, 20, this.activeCooldown);
   }

   // Draws value as up to three digits cut from the digit sheet
   public void drawNumber(Graphics g, int x, int y, int value) {
      // Expects 0 to 999. Larger values give a hundreds digit of 10 or more, past the nine cells.
      // E.g. 205 splits into 2, 0 and 5.
      int hundreds = value / 100;
      int tens = (value - hundreds * 100) / 10;
      int ones = value - hundreds * 100 - tens * 10;
      if (hundreds != 0) {
         g.setClip(x, y, 7, 9);
         // Digits are 7 px cells laid side by side, and shifting left by 7 * d under a 7 px clip
         // shows digit d.
         g.drawImage(this.digitSheet, x - 7 * hundreds, y, 20);
         x += 7;
      }

      // A zero tens digit is still drawn after a nonzero hundreds digit, so 205 is not shown as
      // 25.
      if (hundreds > 0 || tens > 0) {
         g.setClip(x, y, 7, 9);
         g.drawImage(this.digitSheet, x - 7 * tens, y, 20);
         x += 7;
      }

      g.setClip(x, y, 7, 9);
      g.drawImage(this.digitSheet, x - 7 * ones, y, 20);
   }
}
