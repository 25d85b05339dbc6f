import com.nokia.mid.ui.FullCanvas;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws the sprite list. Each sprite's speed value selects which preloaded
 * image is drawn and how.
 */
public class GameCanvas extends FullCanvas {
    /**
     * Read once when the object is created. Each full-screen clip reset in paintSprites uses these
     * two values.
     */
    int screenWidth = getWidth();
    int screenHeight = getHeight();
    int pendingCount = 0;

    /**
     * Divisors for the progress bars of speeds 173 to 176. A sprite's stepCount equal to the
     * divisor draws a full bar.
     */
    int bounceRange = 60;
    int chaseTimer = 100;
    int fleeTimer = 120;
    int attackTimer = 150;

    /**
     * Stages 1 and 3 change which image window and offsets some sprites use.
     */
    int stage = 1;

    GameConfig playerOne = null;
    GameConfig playerTwo = null;
    GameConfig activeSprite = null;

    Image arrowImage2;
    Image tileImage1;
    Image cursorImage1;
    Image wheelImage;
    Image barImage;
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
    Image fontImage;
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
    Image iconImage2;
    Image panelImage;
    Image scoreImage;
    Image hudImage;
    Image frameImage;
    Image pipImage;
    Image smokeImage;
    Image fireImage;
    Image pickupImage1;
    Image pickupImage2;
    Image markImage1;
    Image markImage2;
    Image bannerImage;
    Image heroImage3;
    Image rankImage4;
    Image heroImage2;
    Image rankImage1;
    Image rankImage2;
    Image rankImage3;
    Image tileImage2;
    Image cursorImage2;
    Image ghostImage1;
    Image ghostImage2;
    Image buttonImage3;
    Image dropImage;
    Image crossImage;
    Image emblemImage;
    Image rankImage5;

    /**
     * Painted in Vector order, so later elements are drawn over earlier ones.
     */
    Vector sprites;

    /**
     * While true, the speed 137 and 138 marks are skipped during painting.
     */
    protected boolean frozen = false;

    /**
     * Draws every sprite once, in list order. The caller must ensure sprites is not null.
     */
    public void paintSprites(Graphics graphics) {
        // true while the clip is narrowed to a single sprite cell
        boolean clipped = false;

        Enumeration spriteElements = sprites.elements();

        // The method can return with the clip still narrowed to the last drawn cell. Anything
        // painted afterwards has to set its own clip first.
        while (true) {
            if (!spriteElements.hasMoreElements()) {
                return;
            }

            GameConfig sprite = (GameConfig) spriteElements.nextElement();

            // The speed field picks the image and clip layout. Values without a case draw nothing
            // and leave the clip and flag as they were.
            switch (sprite.speed) {
                case 85:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so endX/endY is the image's
                    // top-left corner.
                    graphics.drawImage(heroImage1, sprite.endX, sprite.endY, 20);
                    break;
                case 86:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(heroImage1, sprite.endX, sprite.endY, 20);
                    break;
                case 87:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(bulletImage2, sprite.endX, sprite.endY, 20);
                    break;
                case 88:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(bulletImage3, sprite.endX, sprite.endY, 20);
                    break;
                case 89:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(bulletImage3, sprite.endX, sprite.endY, 20);
                    break;
                case 90:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(explosionImage1, sprite.endX, sprite.endY, 20);
                    break;
                case 91:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(explosionImage2, sprite.endX, sprite.endY, 20);
                    break;
                case 92:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(explosionImage3, sprite.endX, sprite.endY, 20);
                    break;
                case 93:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(explosionImage4, sprite.endX, sprite.endY, 20);
                    break;
                case 94:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(explosionImage5, sprite.endX, sprite.endY, 20);
                    break;
                case 95:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(explosionImage6, sprite.endX, sprite.endY, 20);
                    break;
                case 96:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(dotImage1, sprite.endX, sprite.endY, 20);
                    break;
                case 97:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(dotImage2, sprite.endX, sprite.endY, 20);
                    break;
                case 98:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(dotImage3, sprite.endX, sprite.endY, 20);
                    break;
                case 99:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(dotImage4, sprite.endX, sprite.endY, 20);
                    break;
                case 100:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(tileImage1, sprite.endX, sprite.endY, 20);
                    break;
                case 101:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(cursorImage1, sprite.endX, sprite.endY, 20);
                    break;
                case 102:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(wheelImage, sprite.endX, sprite.endY, 20);
                    break;
                case 103:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(barImage, sprite.endX, sprite.endY, 20);
                    break;
                case 106:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(scoreImage, sprite.endX, sprite.endY, 20);
                    break;
                case 107:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(iconImage1, sprite.endX, sprite.endY, 20);
                    break;
                case 108:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(iconImage3, sprite.endX, sprite.endY, 20);
                    break;
                case 109:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(iconImage4, sprite.endX, sprite.endY, 20);
                    break;
                case 110:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    // Sheet technique: the whole strip is drawn shifted left by cellIndex * width,
                    // and the clip leaves only one cell visible. For example, width 12 and cell 3
                    // draw the strip at endX - 36, showing strip columns 36 to 47.
                    // cellIndexes[frameCount] must be a valid index here, or this throws
                    // ArrayIndexOutOfBoundsException.
                    graphics.drawImage(walkerImage1, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 111:
                    clipped = true;
                    // Clip and draw are both moved 7 px left of endX, so the visible cell starts
                    // left of the sprite position.
                    graphics.setClip(sprite.endX - 7, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(runnerImage3, sprite.endX - 7 - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 112:
                    // Nothing is drawn until stepCount is positive. Stage 1 shows an 8 px tall
                    // window taken from 8 px down the image. Other stages use a 7x7 window from
                    // the top row.
                    if (sprite.stepCount > 0) {
                        if (stage == 1) {
                            clipped = true;
                            graphics.setClip(sprite.endX, sprite.endY, 7, 8);

                            // activeSprite is compared by reference. Player one shows the first 7
                            // px column and player two the second. If it is neither, the clip is
                            // narrowed but nothing is drawn.
                            if (activeSprite == playerOne) {
                                graphics.drawImage(ballImage, sprite.endX, sprite.endY - 8, 20);
                            } else if (activeSprite == playerTwo) {
                                graphics.drawImage(ballImage, sprite.endX - 7, sprite.endY - 8, 20);
                            }
                        } else {
                            clipped = true;
                            graphics.setClip(sprite.endX, sprite.endY, 7, 7);
                            if (activeSprite == playerOne) {
                                graphics.drawImage(ballImage, sprite.endX, sprite.endY, 20);
                            } else if (activeSprite == playerTwo) {
                                graphics.drawImage(ballImage, sprite.endX - 7, sprite.endY, 20);
                            }
                        }
                    }

                    break;
                case 113:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 7, 7);

                    // Same 7 px column of fontImage as speed 128, but the image is raised 8 px, so
                    // the window shows the lower row.
                    graphics.drawImage(fontImage, sprite.endX, sprite.endY - 8, 20);
                    break;
                case 114:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 7, 10);

                    graphics.drawImage(runnerImage4, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 115:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 11, 15);

                    graphics.drawImage(runnerImage5, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 116:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(walkerImage2, sprite.endX, sprite.endY, 20);
                    break;
                case 117:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(walkerImage3, sprite.endX, sprite.endY, 20);
                    break;
                case 118:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 13, 16);

                    graphics.drawImage(walkerImage4, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 119:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 9, 10);

                    // Cycles through three 9 px cells as stepCount goes 0, 1, 2, 3: offsets 0, 9,
                    // 18, 0. A negative stepCount gives a negative remainder and shifts the strip
                    // right instead.
                    graphics.drawImage(dustImage, sprite.endX - sprite.stepCount % 3 * 9, sprite.endY, 20);
                    break;
                case 120:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 15, 23);

                    // The cell width is fixed at 15 here rather than taken from sprite.width,
                    // matching the 15x23 clip.
                    graphics.drawImage(frameImage, sprite.endX - sprite.cellIndexes[sprite.frameCount] * 15, sprite.endY, 20);
                    break;
                case 121:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 21, 31);

                    graphics.drawImage(hudImage, sprite.endX - sprite.cellIndexes[sprite.frameCount] * 21, sprite.endY, 20);
                    break;
                case 122:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(iconImage2, sprite.endX, sprite.endY, 20);
                    break;
                case 123:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(panelImage, sprite.endX, sprite.endY, 20);
                    break;
                case 124:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(flashImage, sprite.endX, sprite.endY, 20);
                    break;
                case 125:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 24, 24);

                    graphics.drawImage(rankImage5, sprite.endX - sprite.cellIndexes[sprite.frameCount] * 24, sprite.endY, 20);
                    break;
                case 126:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 14, 14);

                    // 126 and 127 share pipImage. The first shows the left 14x14 cell and the
                    // second the next cell to its right.
                    graphics.drawImage(pipImage, sprite.endX, sprite.endY, 20);
                    break;
                case 127:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 14, 14);

                    graphics.drawImage(pipImage, sprite.endX - 14, sprite.endY, 20);
                    break;
                case 128:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 7, 8);

                    graphics.drawImage(fontImage, sprite.endX, sprite.endY, 20);
                    break;
                case 129:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 11, 11);

                    // The dust cells here are 11 px wide and begin 26 px into the strip. stepCount
                    // 4 gives 4 % 3 = 1, so the strip is drawn at endX - 37.
                    graphics.drawImage(dustImage, sprite.endX - 26 - sprite.stepCount % 3 * 11, sprite.endY, 20);
                    break;
                case 130:
                    // For stepCount 4 to 6, a 9x12 window shows the smoke strip from 7 px in. At
                    // any other count, a 7x9 window shows it from 3 px down.
                    if (sprite.stepCount <= 6 && sprite.stepCount >= 4) {
                        clipped = true;
                        graphics.setClip(sprite.endX, sprite.endY, 9, 12);

                        graphics.drawImage(smokeImage, sprite.endX - 7, sprite.endY, 20);
                    } else {
                        clipped = true;
                        graphics.setClip(sprite.endX, sprite.endY, 7, 9);

                        graphics.drawImage(smokeImage, sprite.endX, sprite.endY - 3, 20);
                    }
                    break;
                case 131:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(fireImage, sprite.endX, sprite.endY, 20);
                    break;
                case 132:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 11, 18);

                    graphics.drawImage(runnerImage1, sprite.endX, sprite.endY, 20);
                    break;
                case 133:
                    clipped = true;
                    // The clip and the draw both sit 5 px left and 7 px above the sprite position,
                    // so endX/endY is not the top-left corner here.
                    graphics.setClip(sprite.endX - 5, sprite.endY - 7, 11, 10);

                    // stepCount above 1 shows the first 11 px cell. Counts of 1 or less show the
                    // next cell.
                    if (sprite.stepCount > 1) {
                        graphics.drawImage(runnerImage2, sprite.endX - 5, sprite.endY - 7, 20);
                    } else {
                        graphics.drawImage(runnerImage2, sprite.endX - 5 - 11, sprite.endY - 7, 20);
                    }
                    break;
                case 135:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 11, 18);

                    // Both offsets grow with the cell index c. x = endX - 11 - 8c and y = endY -
                    // 4c, so c = 2 draws at (endX - 27, endY - 8). Cells are therefore stepped
                    // diagonally through the image, not in a single row.
                    graphics.drawImage(runnerImage1, sprite.endX - 11 - sprite.cellIndexes[sprite.frameCount] * 11 + sprite.cellIndexes[sprite.frameCount] * 3, sprite.endY - (sprite.cellIndexes[sprite.frameCount] << 2), 20);
                    break;
                case 137:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    // Mark sprites are hidden while frozen. In stage 3 they draw 5 px further
                    // left.
                    if (!frozen) {
                        if (stage == 3) {
                            graphics.drawImage(markImage1, sprite.endX - 5, sprite.endY, 20);
                        } else {
                            graphics.drawImage(markImage1, sprite.endX, sprite.endY, 20);
                        }
                    }

                    break;
                case 138:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    if (!frozen) {
                        if (stage == 3) {
                            graphics.drawImage(markImage2, sprite.endX - 5, sprite.endY, 20);
                        } else {
                            graphics.drawImage(markImage2, sprite.endX, sprite.endY, 20);
                        }
                    }

                    break;
                case 139:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(gridImage, sprite.endX, sprite.endY, 20);
                    break;
                case 140:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(pickupImage1, sprite.endX, sprite.endY, 20);
                    break;
                case 141:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(pickupImage2, sprite.endX, sprite.endY, 20);
                    break;
                case 142:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(fireImage, sprite.endX, sprite.endY, 20);
                    break;
                case 143:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(bannerImage, sprite.endX, sprite.endY, 20);
                    break;
                case 170:
                    // In stage 3 the cell size is fixed at 19x27 and a different image is used.
                    // Other stages use the sprite's own width and height.
                    if (stage == 3) {
                        clipped = true;
                        graphics.setClip(sprite.endX, sprite.endY, 19, 27);

                        graphics.drawImage(buttonImage3, sprite.endX - sprite.cellIndexes[sprite.frameCount] * 19, sprite.endY, 20);
                    } else {
                        clipped = true;
                        graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                        graphics.drawImage(heroImage3, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    }
                    break;
                case 171:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(rankImage4, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 172:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(heroImage2, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 173:
                    int one = 1;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(rankImage1, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    // The flag is set to true even though the clip was just widened to the full
                    // screen. The next unclipped sprite therefore issues one more full-screen
                    // setClip, which changes nothing visible.
                    clipped = true;
                    graphics.setClip(0, 0, screenWidth, screenHeight);

                    graphics.setColor(16711680);
                    // Fill width is stepCount * 23 / bounceRange in integer pixels, so the bar is
                    // full at 23 px, one less than the 24 px outline. For example, stepCount 30
                    // and bounceRange 60 give 690 / 60 = 11 px. The divisor must stay nonzero or
                    // the division throws ArithmeticException.
                    graphics.fillRect(sprite.endX + 1, sprite.endY - 5, sprite.stepCount * 23 / bounceRange, 2);
                    graphics.setColor(11184810);
                    graphics.drawRect(sprite.endX, sprite.endY - 6, 24, 3);
                    break;
                case 174:
                    int one1 = 1;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(rankImage2, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    clipped = true;
                    graphics.setClip(0, 0, screenWidth, screenHeight);

                    graphics.setColor(16711680);
                    graphics.fillRect(sprite.endX + 1, sprite.endY - 5, sprite.stepCount * 23 / chaseTimer, 2);
                    graphics.setColor(11184810);
                    graphics.drawRect(sprite.endX, sprite.endY - 6, 24, 3);
                    break;
                case 175:
                    int one2 = 1;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(rankImage3, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    clipped = true;
                    graphics.setClip(0, 0, screenWidth, screenHeight);

                    graphics.setColor(16711680);
                    graphics.fillRect(sprite.endX + 1, sprite.endY - 5, sprite.stepCount * 23 / fleeTimer, 2);
                    graphics.setColor(11184810);
                    graphics.drawRect(sprite.endX, sprite.endY - 6, 24, 3);
                    break;
                case 176:
                    int one3 = 1;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(tileImage2, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    clipped = true;
                    graphics.setClip(0, 0, screenWidth, screenHeight);

                    graphics.setColor(16711680);
                    graphics.fillRect(sprite.endX + 1, sprite.endY - 5, sprite.stepCount * 23 / attackTimer, 2);
                    graphics.setColor(11184810);
                    graphics.drawRect(sprite.endX, sprite.endY - 6, 24, 3);
                    break;
                case 177:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(cursorImage2, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 178:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(ghostImage1, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 179:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(ghostImage2, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 180:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, 31, 27);

                    graphics.drawImage(buttonImage3, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 181:
                    if (clipped) {
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        clipped = false;
                    }

                    graphics.drawImage(dropImage, sprite.endX, sprite.endY, 20);
                    break;
                case 182:
                    // In stage 3 the cell size is fixed at 17x27 and emblemImage is used. Other
                    // stages use crossImage with the sprite's own width and height.
                    if (stage == 3) {
                        clipped = true;
                        graphics.setClip(sprite.endX, sprite.endY, 17, 27);

                        graphics.drawImage(emblemImage, sprite.endX - sprite.cellIndexes[sprite.frameCount] * 17, sprite.endY, 20);
                    } else {
                        clipped = true;
                        graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                        graphics.drawImage(crossImage, sprite.endX - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    }
                    break;
                case 200:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    // A fixed 72 px skip comes before the cell offset, so these cells start
                    // partway along the strip. With width 24 and cell 1, the strip is drawn at
                    // endX - 96 and strip columns 96 to 119 show.
                    graphics.drawImage(heroImage3, sprite.endX - 72 - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 201:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(rankImage4, sprite.endX - 216 - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 202:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(rankImage4, sprite.endX - 288 - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 203:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(rankImage1, sprite.endX - 72 - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 204:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(rankImage2, sprite.endX - 216 - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 205:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(rankImage3, sprite.endX - 120 - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
                case 206:
                    clipped = true;
                    graphics.setClip(sprite.endX, sprite.endY, sprite.width, sprite.height);

                    graphics.drawImage(tileImage2, sprite.endX - 192 - sprite.cellIndexes[sprite.frameCount] * sprite.width, sprite.endY, 20);
                    break;
            }
        }
    }
}
