import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {
    int screenWidth = ((FullCanvas) this).getWidth();
    int screenHeight = ((FullCanvas) this).getHeight();
    int phase = 0;
    // sprite id that never takes part in collisions
    int passThroughId = 109;
    /**
     * Negative so that subtracting it lowers the comparison line by 10 pixels in the push-out
     * pass.
     */
    int overlapSlack = -10;
    /**
     * laneLeft and laneRight bound the middle lane in stage 4. Sprites outside 54..112 scroll
     * faster, and enemies 177 to 179 are kept out at 11 and 140.
     */
    int laneLeft = 56;
    int laneRight = 110;
    int fastScrollSpeed = 5;
    int scrollSpeed = 2;
    /**
     * Debris values are built from this: << 3 gives 48 and << 2 gives 24. A 139 below this health
     * counts down by itself.
     */
    int debrisDuration = 6;
    // how far along the object list collision checks look in each direction
    int searchRange = 100;
    /**
     * Half of each boss value (30, 50, 60 and 75) is the line the boss logic compares against.
     */
    int stage1BossHealth = 60;
    int stage2BossHealth = 100;
    int stage5BossHealth = 120;
    int stage6BossHealth = 150;
    int distanceLeft;
    int stage = 1;
    Sprite shipA = null;
    Sprite shipB = null;
    Sprite player = null;
    int lives = 0;
    int bombs = 0;
    int respawnState = -1;
    int hitType = 0;
    int hitTimer = 0;
    int bombFlash = 0;
    Image backImage;
    Image frontImage;
    Image panelImage;
    Vector objects;
    int turnLeftPressed = 0;
    int turnRightPressed = 0;
    int turnLeftHeld = 0;
    int turnRightHeld = 0;
    int tick = 0;
    int levelRow = 0;
    /**
     * Every scroll step is scrollSpeed times this.
     */
    int scrollDirection = 1;
    int spawnedMinions = 0;
    protected boolean dashing = true;
    protected boolean bossReached = false;

    /**
     * Moves every sprite in objects one frame, by type. Some branches insert sprites mid-pass and
     * move i so the current sprite keeps its place.
     */
    public void updateObjects() {
        int i = 0;
        // The flash started by a bomb counts down once per call, from 6.
        if (bombFlash > 0) {
            bombFlash--;
        }
        // The size is read each pass because sprites are inserted during the loop.
        for (; i < objects.size(); i++) {
            Sprite obj = (Sprite) objects.elementAt(i);
            switch (obj.type) {
                case 1:
                    {
                        int shotOffset = 0;
                        // respawn the player while lives remain
                        if (obj.health <= 0 && obj == player && lives > 0) {
                            obj.health = 10;
                            respawnState = 0;
                            lives--;
                        }
                        // In stage 3 the boss is reached once distanceLeft is 0 or below.
                        if (stage == 3) {
                            if (distanceLeft <= 0) {
                                bossReached = true;
                            }
                            int muzzleOffset = -5;
                            // A dead ship jumps to frame 7. Frames 7 and 8 play, then it returns
                            // to 0. Frames 1..6 advance, and frame 0 holds until set from
                            // elsewhere.
                            if (obj.health <= 0 && obj.frame < 7) {
                                obj.frame = 7;
                            } else if (obj.frame >= 8) {
                                obj.frame = 0;
                            } else if (obj.frame > 0) {
                                obj.frame++;
                            }
                            // A bomb is dropped when the frame reaches 2, so each pass of the
                            // frame run drops at most one.
                            if (player == shipA && bombs > 0 && obj.frame == 2) {
                                bombs--;
                                bombFlash = 6;
                                objects.addElement(new Sprite(5, 130, player.x + 2 + muzzleOffset, player.y + 10, 0, -10, spriteData[45], 9, 7, 9));
                            } else if (player == shipB && bombs > 0 && obj.frame == 2) {
                                bombs--;
                                bombFlash = 6;
                                objects.addElement(new Sprite(5, 132, player.x + 15 + muzzleOffset, player.y + 2, 0, -14, spriteData[47], 999, 7, 10));
                                objects.addElement(new Sprite(6, 133, player.x + 15 + 2 + muzzleOffset, player.y, 0, 0, spriteData[48], 2, 11, 10));
                            }
                            // ticks runs 0 to 99. Since 100 is a multiple of 4, the smoke every
                            // fourth tick stays regular across the wrap.
                            obj.ticks++;
                            if (obj.ticks >= 100) {
                                obj.ticks = 0;
                            }
                            if (obj.ticks % 4 == 0) {
                                int[] smokeFrames = {0, 0, 0, 0, 1, 1, 2, 2};
                                if (player == shipA) {
                                    // Inserting at i pushes this ship to i + 1, and i++ follows it
                                    // there. The smoke therefore sits before the ship in the list,
                                    // and the ship is not handled a second time in this pass.
                                    objects.insertElementAt(new Sprite(6, 118, obj.x + 8, obj.y + 17, 0, 2, spriteData[33], 10, 13,
                                            16, smokeFrames), i++);
                                    objects.insertElementAt(new Sprite(6, 118, obj.x, obj.y + 17, 0, 2, spriteData[33], 10, 13, 16,
                                            smokeFrames), i++);
                                } else {
                                    objects.insertElementAt(new Sprite(6, 118, obj.x + 5, obj.y + 17, 0, 2, spriteData[33], 10, 13,
                                            16, smokeFrames), i++);
                                }
                            }
                        } else {
                            // Frames 3, 7 and 9 wrap to 0. Otherwise the frame advances without
                            // going past the last one.
                            if (obj.id == 182 && obj.health > 0) {
                                if (obj.frame != 9 && obj.frame != 7 && obj.frame != 3) {
                                    if (obj.frame < obj.frames.length - 1) {
                                        obj.frame++;
                                    }
                                } else {
                                    obj.frame = 0;
                                }
                            } else if (obj.id == 170 && obj.health > 0) {
                                if (obj.frame == 3) {
                                    obj.frame = 0;
                                } else if (obj.frame == 7) {
                                    obj.frame = 4;
                                } else if (obj.frame != 19 && obj.frame != 21) {
                                    if (obj.frame < obj.frames.length - 1) {
                                        obj.frame++;
                                    }
                                } else if (stage == 1) {
                                    obj.frame = 0;
                                } else {
                                    obj.frame = 4;
                                }
                                if (stage > 1) {
                                    if (player == obj && turnLeftPressed == 1 || turnLeftHeld == 1) {
                                        if (obj.frame < 8 || obj.frame > 11 && obj.frame < 16) {
                                            obj.frame = 8;
                                        }
                                    } else if (player == obj && turnRightPressed == 1 || turnRightHeld == 1) {
                                        if (obj.frame < 12 || obj.frame == 15) {
                                            obj.frame = 12;
                                        }
                                    } else if (obj.frame < 4 || obj.frame > 7 && obj.frame < 16) {
                                        obj.frame = 4;
                                    }
                                }
                            }
                            // A dead ship plays its remaining frames and stops on the last.
                            if (obj.health <= 0 && obj.frame < obj.frames.length - 1) {
                                obj.frame++;
                            }
                            // 182 drops its bomb at frame 6 and 170 at frame 18, each with a
                            // 6-frame flash.
                            if (obj.id == 182 && bombs > 0 && obj.frame == 6) {
                                bombs--;
                                bombFlash = 6;
                                objects.addElement(new Sprite(5, 132, player.x + 15 + shotOffset, player.y + 2, 0, -14, spriteData[47], 999, 7, 10));
                                objects.addElement(new Sprite(6, 133, player.x + 15 + 2 + shotOffset, player.y, 0, 0, spriteData[48], 2, 11, 10));
                            } else if (obj.id == 170 && bombs > 0 && obj.frame == 18) {
                                bombs--;
                                bombFlash = 6;
                                objects.addElement(new Sprite(5, 130, player.x + 2 + shotOffset, player.y + 10, 0, -10, spriteData[45], 9, 7, 9));
                            }
                        }
                        // A dead ship drifts with the scroll and takes no part in collisions.
                        if (obj.health <= 0) {
                            obj.y += scrollSpeed * scrollDirection;
                            break;
                        }
                        if (obj.health > 0) {
                            int found = 0;
                            int back = i - 1;
                            int ahead = i + 1;
                            // keep the player on screen
                            if (player.x < 0) {
                                player.x = 0;
                            } else if (player.x > screenWidth - 22) {
                                player.x = screenWidth - 22;
                            }
                            if (player.y < 0) {
                                player.y = 0;
                            }
                            // A ship other than the player moves down 8 per frame while on screen,
                            // and this break skips its pickup search.
                            if (obj != player && obj.y <= screenHeight) {
                                obj.y += 8;
                                int moved = 1;
                                break;
                            }
                            // look for pickups and obstacles touching this ship
                            for (; found == 0 && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= objects.size() - 1); back--, ahead++) {
                                if (back >= 0) {
                                    Sprite other = (Sprite) objects.elementAt(back);
                                    // hitbox holds left, top, right and bottom offsets from x and
                                    // y. Two boxes touch when they overlap on both axes. The y +
                                    // 90 and screenHeight tests drop far-off sprites before the
                                    // box test.
                                    if (other.y + 90 > obj.y && other.y < screenHeight && (other.type < 4 || other.type > 6)
                                            && other.id != 98 && other.id != 99 && other.id != 102
                                            && other.id != 108 && other.id != passThroughId && obj != other
                                            && other.x + other.hitbox[2] > obj.x + obj.hitbox[0]
                                            && other.x + other.hitbox[0] < obj.x + obj.hitbox[2]
                                            && other.y + other.hitbox[3] > obj.y + obj.hitbox[1]
                                            && other.y + other.hitbox[1] < obj.y + obj.hitbox[3]) {
                                        // The extra life is taken by setting the pickup's health
                                        // to 0. Lives stop at 99.
                                        if (other.id == 122 && other.health > 0) {
                                            other.health = 0;
                                            if (lives < 99) {
                                                lives++;
                                            }
                                            break;
                                        }
                                        // The bomb pickup works the same way, with bombs also
                                        // capped at 99.
                                        if (other.id == 126 && other.health > 0) {
                                            other.health = 0;
                                            if (bombs < 99) {
                                                bombs++;
                                            }
                                            break;
                                        }
                                        // Touching anything else pushes the ship along with the
                                        // scroll. Only the first match counts.
                                        obj.y += scrollSpeed * scrollDirection;
                                        int moved = 1;
                                        break;
                                    }
                                }
                                if (ahead < objects.size()) {
                                    Sprite other = (Sprite) objects.elementAt(ahead);
                                    if ((obj.y + 90 > other.y && other.y < screenHeight && other.type < 4 || other.type > 6)
                                            && other.id != 98 && other.id != 99 && other.id != 102
                                            && other.id != 108 && other.id != passThroughId && obj != other
                                            && other.x + other.hitbox[2] > obj.x + obj.hitbox[0]
                                            && other.x + other.hitbox[0] < obj.x + obj.hitbox[2]
                                            && other.y + other.hitbox[3] > obj.y + obj.hitbox[1]
                                            && other.y + other.hitbox[1] < obj.y + obj.hitbox[3]) {
                                        if (other.id == 122 && other.health > 0) {
                                            other.health = 0;
                                            if (lives < 99) {
                                                lives++;
                                            }
                                            break;
                                        }
                                        if (other.id == 126 && other.health > 0) {
                                            other.health = 0;
                                            if (bombs < 99) {
                                                bombs++;
                                            }
                                            break;
                                        }
                                        obj.y += scrollSpeed * scrollDirection;
                                        int moved = 1;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                case 2:
                    if (obj.health <= 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        break;
                    }
                    if (obj.health > 0) {
                        int oldX = obj.x;
                        int oldY = obj.y;
                        int skipCollision = 0;
                        if (obj.id == 173) {
                            obj.ticks++;
                            // This fires on multiples of 6 whose remainder mod 20 is below 13.
                            // Example: 6, 12, 24, 30, 42, 48 and 60, but not 18 or 36.
                            if (obj.ticks % 6 == 0 && obj.ticks % 20 < 13) {
                                fire(obj, i, 1);
                            }
                            if (obj.ticks == 100) {
                                obj.ticks = 0;
                            }
                            if (levelRow <= 7 && obj.y >= 0 && stage == 1 && distanceLeft < 100) {
                                bossReached = true;
                                scrollDirection = 1;
                            } else if (obj.y >= 0) {
                                scrollSpeed = 0;
                                scrollDirection = 1;
                            }
                            // While levelRow is 9 or less, health is set back to 60 every frame,
                            // so hits before then do not stick.
                            if (levelRow <= 9) {
                                obj.health = stage1BossHealth;
                            }
                            oldX = obj.x;
                            oldY = obj.y;
                            if (obj.y < 100) {
                                if (stage == 1 && obj.dy >= 0 && player.y > obj.y && Math.abs(player.x - obj.x) < 5
                                        && (obj.x > screenWidth - 60 >> 1 && obj.x < screenWidth >> 1 || obj.x > screenWidth - 30)) {
                                    if (obj.ticks % 20 < 8) {
                                        obj.dy = 2;
                                    }
                                    obj.dx = 0;
                                } else if (obj.dy < 0 && obj.dx == 0) {
                                    obj.dy = 0;
                                    if (player.x < obj.x) {
                                        obj.dx = -2;
                                    } else {
                                        obj.dx = 2;
                                    }
                                } else if (obj.dx == 0 && obj.dy == 0 && obj.ticks % 24 > 16) {
                                    if (player.x < obj.x) {
                                        obj.dx = -2;
                                    } else {
                                        obj.dx = 2;
                                    }
                                }
                                if (obj.y > 0 && player.y < obj.y - 10 && obj.ticks % 20 > 10) {
                                    obj.dy = -2;
                                    if (player.x < obj.x) {
                                        obj.dx = -2;
                                    } else {
                                        obj.dx = 2;
                                    }
                                } else if (player.y > obj.y && player.y < obj.y + 40) {
                                    obj.dy = 0;
                                }
                                // A blocked 173 reverses dx, starting at 2 if it was still, and
                                // takes an extra step.
                                if (collides(obj, i)) {
                                    if (obj.dx == 0) {
                                        obj.dx = 2;
                                    }
                                    obj.dx = -obj.dx;
                                    obj.x += obj.dx;
                                }
                                if (obj.x > screenWidth - 30) {
                                    obj.dx = -2;
                                } else if (obj.x <= 0) {
                                    obj.dx = 2;
                                }
                                obj.x += obj.dx;
                            }
                            if (obj.y > screenHeight - 60) {
                                obj.dy = -2;
                            }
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
                            // Frames 3 and 5 wrap to 0, so two loops run: 0..3 and 4..5.
                            if (obj.frame != 3 && obj.frame != 5) {
                                obj.frame++;
                            } else {
                                obj.frame = 0;
                            }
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
                            // After a collision the move is undone and replaced by one step the
                            // opposite way on both axes.
                            if (collides(obj, i)) {
                                obj.x = oldX;
                                obj.y = oldY;
                                obj.dx = -obj.dx;
                                obj.dy = -obj.dy;
                                obj.x += obj.dx;
                                obj.y += obj.dy;
                            }
                        } else if (obj.id == 174) {
                            obj.ticks++;
                            if (obj.ticks >= 100) {
                                obj.ticks = 0;
                            }
                            if (levelRow <= 16 && obj.y >= 0 && stage == 2 && distanceLeft < 100) {
                                bossReached = true;
                                scrollDirection = 1;
                            } else if (obj.y >= 0) {
                                scrollSpeed = 0;
                                scrollDirection = 1;
                            }
                            // While levelRow is 19 or less, health is held at 100.
                            if (levelRow <= 19) {
                                obj.health = stage2BossHealth;
                            }
                            oldX = obj.x;
                            oldY = obj.y;
                            if (obj.y < 50) {
                                if (obj.dy >= 0 && Math.abs(player.x - obj.x) < 8) {
                                    if (obj.ticks % 20 < 8) {
                                        obj.dy = 3;
                                    }
                                    obj.dx = 0;
                                } else if (obj.dy < 0 && obj.dx == 0) {
                                    obj.dy = 0;
                                    if (player.x < obj.x) {
                                        obj.dx = -3;
                                    } else {
                                        obj.dx = 3;
                                    }
                                } else if (obj.dx == 0 && obj.dy == 0) {
                                    if (obj.ticks % 24 > 16) {
                                        if (player.x < obj.x) {
                                            obj.dx = -3;
                                        } else {
                                            obj.dx = 3;
                                        }
                                    }
                                } else if (player.y < screenHeight >> 1) {
                                    obj.dy = 0;
                                    if (player.x < obj.x) {
                                        obj.dx = -3;
                                    } else {
                                        obj.dx = 3;
                                    }
                                }
                            }
                            // The shift applies after the subtraction. On a 208-pixel screen the
                            // boss turns upward below y 84.
                            if (obj.y > screenHeight - 40 >> 1) {
                                obj.dy = -3;
                            }
                            if (collides(obj, i)) {
                                obj.dy = -obj.dy;
                                obj.dx = -obj.dx;
                            }
                            if (obj.x >= screenWidth - 20) {
                                obj.x = screenWidth - 19;
                            } else if (obj.x <= 0) {
                                obj.x = 1;
                            }
                            if (obj.y <= 0) {
                                obj.dy = 1;
                            }
                            if (stage == 2) {
                                if (obj.x <= 25) {
                                    if (player.x > obj.x) {
                                        obj.dx = 3;
                                    } else {
                                        obj.dx = 0;
                                    }
                                } else if (obj.x >= 110) {
                                    if (player.x < obj.x) {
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
                            // Above half health (50) the stage 2 boss moves every frame. At half
                            // or below it stands still while ticks % 20 is 8 to 15.
                            if (obj.ticks % 20 < 8 || obj.ticks % 20 > 15 || obj.health > stage2BossHealth >> 1) {
                                obj.x += obj.dx;
                                obj.y += obj.dy;
                            }
                            if (obj.frame != 3 && obj.frame != 7 && obj.frame != 12 && obj.frame != 14) {
                                obj.frame++;
                            } else {
                                obj.frame = 0;
                            }
                            // At ticks % 20 == 8 the pose depends on the health half. The shot
                            // that follows uses pattern 7 at 12 above half, or pattern 3 at 9 once
                            // at half or below.
                            if (obj.ticks % 20 == 8) {
                                if (obj.health > stage2BossHealth >> 1) {
                                    obj.frame = 4;
                                } else {
                                    obj.frame = 8;
                                }
                            }
                            if (obj.ticks % 20 == 12 && obj.health > stage2BossHealth >> 1) {
                                fire(obj, i, 7);
                            } else if (obj.ticks % 20 == 9 && obj.health <= stage2BossHealth >> 1) {
                                fire(obj, i, 3);
                            }
                        } else if (obj.id == 176) {
                            obj.ticks++;
                            if (obj.ticks >= 100) {
                                obj.ticks = 0;
                            }
                            if (stage == 6 && (levelRow <= 33 || levelRow == 65) && obj.y >= 20 && distanceLeft < 100) {
                                bossReached = true;
                            }
                            if (obj.y >= 20) {
                                scrollDirection = 1;
                            }
                            if (distanceLeft <= 30) {
                                scrollSpeed = 0;
                            }
                            oldX = obj.x;
                            oldY = obj.y;
                            obj.y += scrollSpeed * scrollDirection;
                            // Health is held at 150 until distanceLeft reaches 30. Scrolling also
                            // stops at that point, as set above.
                            if (stage == 6 && distanceLeft > 30) {
                                obj.health = stage6BossHealth;
                            } else {
                                if (stage == 6) {
                                    int[] minionFrames = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14};
                                    int[] gunnerFrames = {1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
                                    // the final boss calls in helpers
                                    if (obj.ticks == 10 && spawnedMinions < 10) {
                                        spawnedMinions++;
                                        objects.insertElementAt(new Sprite(2, 171, 20, screenHeight - 20, 2, -1, spriteData[51], 1, 24, 24, minionFrames), 0);
                                    } else if (obj.ticks == 85 && spawnedMinions < 10) {
                                        spawnedMinions++;
                                        objects.insertElementAt(new Sprite(2, 171, screenWidth - 40, screenHeight - 20, 2, -1, spriteData[51], 1, 24, 24, minionFrames),
                                                0);
                                    }
                                    // Gunners at tick 70 are not counted in spawnedMinions.
                                    if (obj.ticks == 70) {
                                        objects.insertElementAt(new Sprite(2, 172, 20, screenHeight - 20, 2, -1, spriteData[51], 1, 24, 24, gunnerFrames), 0);
                                    }
                                }
                                // Near the top edge the boss moves down and does not dash. Every
                                // eighth tick it fires instead.
                                if (obj.y < 5) {
                                    obj.dy = 2;
                                    dashing = false;
                                } else if (obj.ticks % 8 == 0) {
                                    obj.frame = 4;
                                    fire(obj, i, 9);
                                    dashing = false;
                                } else if (obj.ticks >= 30 && obj.ticks < 50) {
                                    // Tick 49 or a collision ends the dash. The ticks counter is
                                    // reset to 0 and the resting frame depends on whether health
                                    // is above 75, which is half of 150.
                                    if (!collides(obj, i) && obj.ticks != 49) {
                                        dashing = true;
                                        if (obj.ticks % 2 == 0) {
                                            objects.addElement(new Sprite(6, 143, obj.x, obj.y, 0, 0, spriteData[58], 7, 24, 24));
                                        }
                                        obj.frame = 8;
                                        int dashStartX = obj.x;
                                        int dashStartY = obj.y;
                                        int towardX = player.x - obj.x;
                                        int towardY = player.y - obj.y;
                                        if (obj.ticks == 30) {
                                            // scale the aim vector down to a step of at most 8
                                            for (; Math.abs(towardX) > 8 || Math.abs(towardY) > 8; towardX >>= 1, towardY >>= 1) {}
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
                                        obj.ticks = 0;
                                        if (obj.health > stage6BossHealth >> 1) {
                                            obj.frame = 6;
                                        } else {
                                            obj.frame = 9;
                                        }
                                        dashing = false;
                                    }
                                } else {
                                    dashing = false;
                                }
                                // A collision restores the old position, reverses dx and clears dy
                                // before the step is applied again.
                                if (collides(obj, i)) {
                                    obj.x = oldX;
                                    obj.y = oldY;
                                    obj.dx = -obj.dx;
                                    obj.dy = 0;
                                    obj.x += obj.dx;
                                    obj.y += obj.dy;
                                }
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
                                // Frames 1, 3, 5, 7, 10 and 12 end a loop and go back to 0. Frame
                                // 8, the dash pose, is held.
                                if (obj.frame != 1 && obj.frame != 3 && obj.frame != 5 && obj.frame != 7 && obj.frame != 10
                                        && obj.frame != 12) {
                                    if (obj.frame != 8) {
                                        obj.frame++;
                                    }
                                } else {
                                    obj.frame = 0;
                                }
                            }
                        } else if (obj.id == 175) {
                            obj.ticks++;
                            // This fires when ticks is a multiple of 9 and ticks % 40 is above 18.
                            // Between wraps that is ticks 27, 36, 63, 72 and 99.
                            if (obj.ticks % 9 == 0 && obj.ticks % 40 > 18) {
                                fire(obj, i, 10);
                            }
                            if (obj.ticks == 100) {
                                obj.ticks = 0;
                            }
                            if (levelRow <= 47 && obj.y >= 0 && stage == 5 && distanceLeft < 100) {
                                bossReached = true;
                                scrollDirection = 1;
                            } else if (obj.y >= 0) {
                                scrollSpeed = 0;
                                scrollDirection = 1;
                            }
                            // While levelRow is 54 or less, health is held at 120.
                            if (levelRow <= 54) {
                                obj.health = stage5BossHealth;
                            }
                            oldX = obj.x;
                            oldY = obj.y;
                            if (obj.y < 5) {
                                obj.dy = 3;
                            }
                            if (obj.x <= screenWidth - 20 && obj.x > 0) {
                                if (stage == 5 && obj.dy >= 0 && Math.abs(player.x - obj.x) < 10
                                        && obj.x > screenWidth - 60 >> 1 && obj.x < screenWidth >> 1) {
                                    if (obj.ticks % 20 < 8) {
                                        obj.dy = 3;
                                    }
                                    obj.dx = 0;
                                } else if (obj.dy < 0 && obj.dx == 0) {
                                    obj.dy = 0;
                                    if (player.x < obj.x) {
                                        obj.dx = -3;
                                    } else {
                                        obj.dx = 3;
                                    }
                                } else if (obj.y >= player.y - 10) {
                                    obj.dy = -3;
                                }
                            } else {
                                // Outside 1..screenWidth - 20 the boss reverses dx, starting at 3
                                // if it was still, and steps once right away.
                                if (obj.dx == 0) {
                                    obj.dx = 3;
                                }
                                obj.dx = -obj.dx;
                                obj.x += obj.dx;
                            }
                            // In the first 10 ticks of every 30, with no collision, it heads
                            // diagonally toward the player at 2 pixels per axis.
                            if (collides(obj, i)) {
                                obj.dx = -obj.dx;
                                obj.dy = -obj.dy;
                            } else if (obj.ticks % 30 < 10) {
                                if (player.x < obj.x) {
                                    obj.dx = -2;
                                } else {
                                    obj.dx = 2;
                                }
                                if (player.y < obj.y) {
                                    obj.dy = -2;
                                } else {
                                    obj.dy = 2;
                                }
                            }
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
                            if (obj.frame != 3 && obj.frame != 7 && obj.frame != 8) {
                                obj.frame++;
                            } else {
                                obj.frame = 0;
                            }
                            if (collides(obj, i)) {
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
                                // The copy goes in at i + 1 and i is not moved, so the copy is
                                // reached and updated later in this same pass.
                                objects.insertElementAt(new Sprite(2, 175, obj.x, obj.y, 0, 0, spriteData[51], 60, 24, 24, splitFrames),
                                        i + 1);
                            } else if (obj.health <= 60 && obj.health > 50) {
                                obj.health--;
                                obj.y -= 2;
                                // This tries 2 pixels up, then 2 down, then 2 right, then 2 left,
                                // taking the first spot that does not collide. If all four
                                // collide, the net move is zero.
                                if (collides(obj, i)) {
                                    obj.y += 4;
                                    if (collides(obj, i)) {
                                        obj.y -= 2;
                                        obj.x += 2;
                                        if (collides(obj, i)) {
                                            obj.x -= 4;
                                            if (collides(obj, i)) {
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
                        } else if (obj.id != 171 && obj.id != 172 || obj.health <= 0) {
                            if (obj.id == 181) {
                                obj.ticks++;
                                // This fires every fourth tick while ticks % 30 is 0 to 8.
                                // Example: ticks 4 and 8, then 60, 64 and 68.
                                if (obj.ticks % 4 == 0 && obj.ticks % 30 <= 8) {
                                    fire(obj, i, 4);
                                }
                                skipCollision = 1;
                                obj.y += scrollSpeed * scrollDirection;
                            } else if (obj.id == 97) {
                                obj.ticks++;
                                if (obj.ticks % 4 == 0 && obj.ticks % 30 <= 8) {
                                    fire(obj, i, 8);
                                }
                                skipCollision = 1;
                                obj.y += scrollSpeed * scrollDirection;
                            } else if (obj.id >= 177 && obj.id <= 179) {
                                obj.ticks++;
                                obj.y += scrollSpeed * scrollDirection;
                                oldX = obj.x;
                                oldY = obj.y;
                                obj.y += obj.dy;
                                int side = 0;
                                // side is 2 when the player is to the right and 1 when to the
                                // left. It is only set when the player is below y - 10 and the
                                // horizontal gap is larger than the vertical one. With equal x it
                                // stays 0.
                                if (player.y > obj.y - 10
                                        && Math.abs(obj.x - player.x) > Math.abs(obj.y - player.y)) {
                                    if (obj.x - player.x < 0) {
                                        side = 2;
                                    } else if (obj.x - player.x > 0) {
                                        side = 1;
                                    }
                                }
                                if (side == 2) {
                                    obj.x += obj.dx;
                                    // In stage 4 the step right is undone past x 11 (laneLeft -
                                    // 45), and the step left is undone below x 140 (laneRight +
                                    // 30).
                                    if (stage == 4 && obj.x > laneLeft - 45) {
                                        obj.x -= obj.dx;
                                    }
                                }
                                if (side == 1) {
                                    obj.x -= obj.dx;
                                    if (stage == 4 && obj.x < laneRight + 30) {
                                        obj.x += obj.dx;
                                    }
                                }
                                if (obj.id == 177) {
                                    // 177 fires on every third tick in the first 9 of each 20,
                                    // while the player is below it.
                                    if (player.y > obj.y - 10 && obj.ticks % 3 == 0 && obj.ticks % 20 < 9) {
                                        fire(obj, i, 1);
                                    }
                                    if (obj.frame == 1) {
                                        obj.frame = 0;
                                    }
                                }
                                if (obj.id == 178 || obj.id == 179) {
                                    if (obj.frame == 4) {
                                        obj.frame = 0;
                                    }
                                    // In the first 30 ticks of every 40, each 12-tick cycle shows
                                    // frame 2 at 0 and 1 and frame 0 from 2 to 10, and fires at
                                    // 11. For these ids ticks is never reset.
                                    int cycle = obj.ticks % 12;
                                    if (obj.ticks % 40 < 30) {
                                        if (cycle > 1 && cycle < 11) {
                                            obj.frame = 0;
                                        } else if (cycle == 11) {
                                            if (obj.id == 178) {
                                                obj.frame = 1;
                                                fire(obj, i, 6);
                                            }
                                            if (obj.id == 179) {
                                                obj.frame = 1;
                                                fire(obj, i, 5);
                                            }
                                        } else if (cycle == 0) {
                                            obj.frame = 2;
                                        } else if (cycle == 1) {
                                            obj.frame = 2;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (stage == 4 && levelRow <= 41 && distanceLeft <= 30) {
                                bossReached = true;
                            }
                            obj.y += scrollSpeed * scrollDirection;
                            oldX = obj.x;
                            oldY = obj.y;
                            obj.ticks++;
                            if (obj.ticks >= 100) {
                                obj.ticks = 0;
                            }
                            int cycle = obj.ticks % 30;
                            int side = 0;
                            // (screenHeight - 20) >> 1. In the upper half of the screen dy follows
                            // scrollDirection at 1 pixel per frame.
                            if (obj.y <= screenHeight - 20 >> 1) {
                                obj.dy = 1 * scrollDirection;
                            }
                            obj.y += obj.dy;
                            if (player.y > obj.y - 10
                                    && Math.abs(obj.x - player.x) > Math.abs(obj.y - player.y)) {
                                if (obj.x - player.x < 0) {
                                    side = 2;
                                } else if (obj.x - player.x > 0) {
                                    side = 1;
                                }
                            }
                            if (side == 2) {
                                obj.x += obj.dx;
                            }
                            if (side == 1) {
                                obj.x -= obj.dx;
                            }
                            if (obj.id == 171) {
                                if (obj.frame == 3) {
                                    obj.frame = 0;
                                } else if (obj.frame == 7) {
                                    obj.frame = 4;
                                } else if (obj.frame == 11) {
                                    obj.frame = 8;
                                } else {
                                    obj.frame++;
                                }
                                if (side == 2) {
                                    if (obj.frame >= 7 || obj.frame < 4) {
                                        obj.frame = 4;
                                    }
                                } else if (side == 1) {
                                    if (obj.frame >= 11 || obj.frame < 8) {
                                        obj.frame = 8;
                                    }
                                } else if (obj.frame > 3) {
                                    obj.frame = 0;
                                }
                                // cycle is ticks % 30, so this fires at cycle 0 and 6, only while
                                // the player is more than 10 away on both axes and within 60
                                // below.
                                if (obj.y < player.y + 60 && Math.abs(player.y - obj.y) > 10
                                        && Math.abs(player.x - obj.x) > 10 && cycle % 6 == 0 && cycle < 12) {
                                    fire(obj, i, 0);
                                }
                            }
                            if (obj.id == 172) {
                                if (obj.frame != 3 && obj.frame != 14) {
                                    if (obj.frame != 7 && obj.frame != 17) {
                                        if (obj.frame != 11 && obj.frame != 20) {
                                            obj.frame++;
                                        } else {
                                            obj.frame = 8;
                                        }
                                    } else {
                                        obj.frame = 4;
                                    }
                                } else {
                                    obj.frame = 0;
                                }
                                if (side == 2) {
                                    if (obj.frame < 15 || obj.frame > 17) {
                                        // A side shot comes at cycle 0 of each 12 below 13, so
                                        // cycles 0 and 12. It shows frame 15 facing right or 18
                                        // facing left until that pose runs out.
                                        if (cycle % 12 == 0 && cycle < 13) {
                                            fire(obj, i, 5);
                                            obj.frame = 15;
                                        } else if (obj.frame > 7 || obj.frame < 4) {
                                            obj.frame = 4;
                                        }
                                    }
                                } else if (side == 1) {
                                    if (obj.frame < 18 || obj.frame > 20) {
                                        if (cycle % 12 == 0 && cycle < 13) {
                                            fire(obj, i, 6);
                                            obj.frame = 18;
                                        } else if (obj.frame > 11 || obj.frame < 8) {
                                            obj.frame = 8;
                                        }
                                    }
                                } else {
                                    if (obj.frame > 3) {
                                        obj.frame = 0;
                                    }
                                    // Facing forward, the shot comes at cycle 0, 12 or 24, not
                                    // while frames 12 to 14 are already showing.
                                    if (obj.y < player.y + 60 && Math.abs(player.y - obj.y) > 10
                                            && Math.abs(player.x - obj.x) > 10 && (obj.frame < 12 || obj.frame > 14)
                                            && cycle % 12 == 0) {
                                        obj.frame = 12;
                                        fire(obj, i, 2);
                                    }
                                }
                            }
                        }
                        // Health may have reached zero during this frame. Such an enemy loses one
                        // more and skips the push-out pass.
                        if (obj.health <= 0) {
                            obj.health--;
                            break;
                        }
                        // push the enemy back out of anything solid it moved into
                        int ahead = i + 1;
                        // Push-out pass. It walks outward from i in both directions, up to
                        // searchRange - 1 places each way, and stops at the first solid, live
                        // sprite whose hitbox touches this one. The break leaves only this loop.
                        for (int back = i - 1; skipCollision == 0 && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= objects.size() - 1); back--, ahead++) {
                            if (back >= 0) {
                                Sprite other = (Sprite) objects.elementAt(back);
                                if (other.y + 90 > obj.y && other.y < screenHeight && other.type != 3 && other.type != 6
                                        && other.type != 4 && other.type != 5 && other.id != 131 && other.id != 98
                                        && other.id != 99 && other.id != 102 && other.id != 108 && other.id != passThroughId
                                        && other.id != 111 && obj != other && other.health > 0
                                        && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y + obj.hitbox[1]
                                        && other.y + other.hitbox[1] <= obj.y + obj.hitbox[3]) {
                                    int blocked = 1;
                                    if (obj.dy != 0) {
                                        obj.y = oldY;
                                        // Moving vertically, the enemy keeps its old y and
                                        // sidesteps away from the hitbox edge nearest its x + 12.
                                        // Example: obj.x 40, other.x 50 with hitbox 0..24 gives
                                        // |52 - 50| = 2 against |52 - 74| = 22, so x -= dx.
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
                                        // overlapSlack is negative, so subtracting it lowers the
                                        // line by 10 pixels. If the other's top is at 100, an
                                        // enemy whose top is at 110 or above steps by -dy, and one
                                        // below that steps by +dy.
                                        if (obj.y + obj.hitbox[1] <= other.y + other.hitbox[1] - overlapSlack) {
                                            obj.y -= obj.dy;
                                            break;
                                        }
                                        obj.y += obj.dy;
                                    }
                                    break;
                                }
                            }
                            if (ahead < objects.size()) {
                                Sprite other = (Sprite) objects.elementAt(ahead);
                                if (obj.y + 90 > other.y && other.y < screenHeight && other.type != 3 && other.type != 6
                                        && other.type != 4 && other.type != 5 && other.id != 131 && other.id != 98
                                        && other.id != 99 && other.id != 102 && other.id != 108 && other.id != passThroughId
                                        && other.id != 111 && obj != other && other.health > 0
                                        && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y + obj.hitbox[1]
                                        && other.y + other.hitbox[1] <= obj.y + obj.hitbox[3]) {
                                    int blocked = 1;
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
                        if (obj.id >= 177 && obj.id <= 179 && obj.ticks % 4 == 0) {
                            int[] smokeFrames = {0, 0, 0, 0, 1, 1, 2, 2};
                            // Same i++ pattern as the ship smoke: the smoke lands before this
                            // enemy and i moves with the enemy.
                            objects.insertElementAt(new Sprite(6, 118, obj.x + 15, obj.y - 5, 0, -2, spriteData[33], 10, 13, 16, smokeFrames),
                                    i++);
                        }
                    }
                    break;
                // Type 3 sprites only scroll.
                case 3:
                    obj.y += scrollSpeed * scrollDirection;
                    break;
                case 4:
                    if (obj.health <= 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        break;
                    }
                    if (obj.health > 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        int oldY = obj.y;
                        obj.y += obj.dy;
                        obj.x += obj.dx;
                        int done = 0;
                        int back = i - 1;
                        int ahead = i + 1;
                        int[] hitFrames = {0, 1, 2, 3, 4};
                        // 119 and 129 lose one health every frame, so they expire even without
                        // hitting anything.
                        if (obj.id == 119 || obj.id == 129) {
                            obj.health--;
                        }
                        // 131 counts down from its starting health to 37 without any hit test,
                        // then falls at 5 per frame.
                        if (obj.id == 131) {
                            if (obj.health < 38) {
                                obj.dy = 5;
                            } else {
                                obj.health--;
                                done = 1;
                            }
                        }
                        // enemy shots hitting the player or solid objects
                        for (; done == 0 && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= objects.size() - 1); back--, ahead++) {
                            if (back >= 0) {
                                Sprite other = (Sprite) objects.elementAt(back);
                                if (other.y + 90 > obj.y && other.y < screenHeight && (other.type == 1 || other.type == 7)
                                        && other.id != 98 && other.id != 97 && other.id != 99 && other.id != 102
                                        && other.id != 104 && other.id != 105 && other.id != 108 && other.id != passThroughId
                                        && obj != other && (obj.id != 119 && obj.id != 129 || other.id != 106
                                        && other.id != 107 && other.id != 120 && other.id != 121 && other.id != 139
                                        && other.id != 96) && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y - 5
                                        && other.y + other.hitbox[1] <= oldY + obj.height + 5) {
                                    // The shot loses health on any match, including type 7
                                    // sprites. Only a live type 1 takes damage, changes frame or
                                    // starts hitTimer.
                                    obj.health--;
                                    if (other.type == 1 && other.health > 0) {
                                        if (stage != 3) {
                                            if (other.id == 170) {
                                                other.frame = 20;
                                            } else {
                                                other.frame = 8;
                                            }
                                        } else {
                                            other.frame = 7;
                                        }
                                        // A 131 within 20 pixels vertically of the ship loses 30
                                        // health itself. Any other shot costs the ship 1 health
                                        // and is set to 0.
                                        if (obj.id == 131 && Math.abs(obj.y - other.y) < 20) {
                                            obj.health -= 30;
                                        } else {
                                            other.health--;
                                            obj.health = 0;
                                        }
                                        hitType = 1;
                                        hitTimer = 10;
                                    }
                                    int hit = 1;
                                    break;
                                }
                            }
                            if (ahead < objects.size()) {
                                Sprite other = (Sprite) objects.elementAt(ahead);
                                if (obj.y + 90 > other.y && other.y < screenHeight && (other.type == 1 || other.type == 7)
                                        && other.id != 98 && other.id != 97 && other.id != 99 && other.id != 102
                                        && other.id != 104 && other.id != 105 && other.id != 108 && other.id != passThroughId
                                        && obj != other && (obj.id != 119 && obj.id != 129 || other.id != 106
                                        && other.id != 107 && other.id != 120 && other.id != 121 && other.id != 139
                                        && other.id != 96) && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y - 5
                                        && other.y + other.hitbox[1] <= oldY + obj.height + 5) {
                                    obj.health--;
                                    if (other.type == 1 && other.health > 0) {
                                        if (stage != 3) {
                                            if (other.id == 170) {
                                                other.frame = 20;
                                            } else {
                                                other.frame = 8;
                                            }
                                        } else {
                                            other.frame = 7;
                                        }
                                        if (obj.id == 131 && Math.abs(obj.y - other.y) < 20) {
                                            obj.health -= 30;
                                        } else {
                                            other.health--;
                                            obj.health = 0;
                                        }
                                        hitType = 1;
                                        hitTimer = 10;
                                    }
                                    int hit = 1;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 5:
                    // Shots at 1 or below drift with the scroll and keep counting down.
                    if (obj.health <= 1) {
                        obj.y += scrollSpeed * scrollDirection;
                        obj.health--;
                        break;
                    }
                    if (obj.health > 1) {
                        int oldY = obj.y;
                        obj.y += obj.dy;
                        obj.x += obj.dx;
                        int done = 0;
                        int back = i - 1;
                        int ahead = i + 1;
                        if (obj.frame < obj.frames.length - 1) {
                            obj.frame++;
                        }
                        // Every live shot loses one health per frame, so a shot's health is its
                        // remaining lifetime.
                        obj.health--;
                        if (obj.id == 132) {
                            int[] trailFrames = {0, 1};
                            // Inserting at ++i puts the trail right after this shot and moves i
                            // onto it. The loop's next step then goes past the trail, so the trail
                            // is first updated next frame.
                            objects.insertElementAt(new Sprite(6, 135, obj.x - 1, obj.y + 14, 0, 0, spriteData[50], 2, 11, 9, trailFrames),
                                    ++i);
                        }
                        // player shots hitting enemies and destructible objects
                        for (; done == 0 && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= objects.size() - 1); back--, ahead++) {
                            if (back >= 0) {
                                Sprite other = (Sprite) objects.elementAt(back);
                                // The window spans from the new top to the old bottom, from oldY +
                                // height. Example: dy -14, oldY 100, height 10 gives 86..110.
                                if (other.y + 90 > obj.y && (other.type == 2 || other.type == 7 || other.id == 131)
                                        && other.id != 98 && other.id != 99 && other.id != 102 && other.id != 104
                                        && other.id != 105 && other.id != 108 && other.id != passThroughId && other.id != 170
                                        && obj != other && (obj.id != 130 && obj.id != 132 || other.id != 106
                                        && other.id != 107 && other.id != 120 && other.id != 121 && other.id != 139
                                        && other.id != 96) && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y
                                        && other.y + other.hitbox[1] <= oldY + obj.height) {
                                    // Shots other than 130 and 132 end at -99 rather than 0. Both
                                    // values fall into the health <= 1 branch above on later
                                    // frames.
                                    if (obj.id != 130 && obj.id != 132) {
                                        obj.health = -99;
                                    } else {
                                        obj.health = 0;
                                    }
                                    if (player != null && player.y >= other.y + other.hitbox[3]) {
                                        obj.y = other.y + other.hitbox[3] - 10;
                                    } else {
                                        obj.y = player.y + 5;
                                    }
                                    // Only shots other than 130 and 132 hurt type 2 enemies: 1
                                    // health from shipA, 3 from shipB. The frame set after that
                                    // gives each boss id its hit frame.
                                    if (other.type == 2 && obj.id != 130 && obj.id != 132) {
                                        if (player == shipA) {
                                            other.health--;
                                        } else if (player == shipB) {
                                            other.health -= 3;
                                        }
                                        if (other.id == 173) {
                                            other.frame = 4;
                                        }
                                        if (other.id == 174 && (other.frame < 8 || other.frame > 15)) {
                                            other.frame = 13;
                                        } else if (other.id == 175) {
                                            other.frame = 8;
                                        } else if (other.id == 177) {
                                            other.frame = 1;
                                        } else if (other.id == 178 || other.id == 179) {
                                            other.frame = 4;
                                        }
                                    } else if ((other.id == 139 || other.id == 131 || other.id == 142) && other.health > 0) {
                                        // 131 loses 2 per hit from shipA and 8 from shipB. 139 and
                                        // 142 lose 1 or 2. Every one of them except 131 leaves a
                                        // 114 debris sprite.
                                        if (player == shipA) {
                                            if (other.id == 131) {
                                                other.health -= 2;
                                            } else {
                                                other.health--;
                                            }
                                        } else if (player == shipB) {
                                            if (other.id == 131) {
                                                other.health -= 8;
                                            } else {
                                                other.health -= 2;
                                            }
                                        }
                                        int[] debrisFrames = {0, 1};
                                        if (other.id != 131) {
                                            // This value is 48 from debrisDuration << 3, plus tick
                                            // % 200 only on odd ticks. Example: tick 7 gives 55,
                                            // tick 8 gives 48.
                                            objects.insertElementAt(new Sprite(6, 114, obj.x, other.y + 12, 0, 0, spriteData[29],
                                                    (debrisDuration << 3) + tick % 200 * (tick % 2), 7, 10, debrisFrames), ++i);
                                        }
                                    }
                                    if (obj.id != 130 && obj.id != 132 && obj.id != 131) {
                                        int hit = 1;
                                    }
                                    // A 120 or 121 still at frame 0 is opened: 3 frames, frame 1,
                                    // health 2. A 121 fully on screen on every third tick also
                                    // drops a 126, which the ship pickup check turns into a bomb.
                                    if ((other.id == 120 || other.id == 121) && other.frame == 0) {
                                        other.frames = new int[]{0, 1, 2};
                                        other.frame = 1;
                                        other.health = 2;
                                        if (other.x > 0 && other.x < screenWidth - 20 && tick % 3 == 0 && other.id == 121) {
                                            objects.insertElementAt(new Sprite(3, 126, other.x + 5, other.y + 15, 0, 0, spriteData[41],
                                                    1, 12, 12), ++i);
                                        }
                                    }
                                    int hit = 1;
                                    break;
                                }
                            }
                            if (ahead < objects.size()) {
                                Sprite other = (Sprite) objects.elementAt(ahead);
                                if (obj.y + 90 > other.y && (other.type == 2 || other.type == 7 || other.id == 131)
                                        && other.id != 98 && other.id != 99 && other.id != 102 && other.id != 104
                                        && other.id != 105 && other.id != 108 && other.id != passThroughId && other.id != 170
                                        && obj != other && (obj.id != 130 && obj.id != 132 || other.id != 106
                                        && other.id != 107 && other.id != 120 && other.id != 121 && other.id != 139
                                        && other.id != 96) && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                        && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                        && other.y + other.hitbox[3] >= obj.y
                                        && other.y + other.hitbox[1] <= oldY + obj.height) {
                                    if (obj.id != 130 && obj.id != 132) {
                                        obj.health = -99;
                                    } else {
                                        obj.health = 0;
                                    }
                                    if (player != null && player.y >= other.y + other.hitbox[3]) {
                                        obj.y = other.y + other.hitbox[3] - 10;
                                    } else {
                                        obj.y = player.y + 5;
                                    }
                                    if (other.type == 2 && obj.id != 130 && obj.id != 132) {
                                        if (player == shipA) {
                                            other.health--;
                                        } else if (player == shipB) {
                                            other.health -= 3;
                                        }
                                        if (other.id == 173) {
                                            other.frame = 4;
                                        }
                                        if (other.id == 174 && (other.frame < 8 || other.frame > 15)) {
                                            other.frame = 13;
                                        } else if (other.id == 175) {
                                            other.frame = 8;
                                        } else if (other.id == 177) {
                                            other.frame = 1;
                                        } else if (other.id == 178 || other.id == 179) {
                                            other.frame = 4;
                                        }
                                    } else if ((other.id == 139 || other.id == 131 || other.id == 142) && other.health > 0) {
                                        if (player == shipA) {
                                            if (other.id == 131) {
                                                other.health -= 2;
                                            } else {
                                                other.health--;
                                            }
                                        } else if (player == shipB) {
                                            if (other.id == 131) {
                                                other.health -= 8;
                                            } else {
                                                other.health -= 2;
                                            }
                                        }
                                        int[] debrisFrames = {0, 1};
                                        if (other.id != 131) {
                                            objects.insertElementAt(new Sprite(6, 114, obj.x, other.y + 12, 0, 0, spriteData[29],
                                                    (debrisDuration << 3) + tick % 200 * (tick % 2), 7, 10, debrisFrames), ++i);
                                        }
                                    }
                                    if (obj.id != 130 && obj.id != 132 && obj.id != 131) {
                                        int hit = 1;
                                    }
                                    // This is the same opening rule as the backward branch,
                                    // written as an early break for anything that is not a closed
                                    // 120 or 121.
                                    if (other.id != 120 && other.id != 121 || other.frame != 0) {
                                        break;
                                    }
                                    other.frames = new int[]{0, 1, 2};
                                    other.frame = 1;
                                    other.health = 2;
                                    if (other.x > 0 && other.x < screenWidth - 20 && tick % 3 == 0 && other.id == 121) {
                                        objects.insertElementAt(new Sprite(3, 126, other.x + 5, other.y + 15, 0, 0, spriteData[41], 1,
                                                12, 12), ++i);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 6:
                    if (obj.health > 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        obj.x += obj.dx;
                        obj.y += obj.dy;
                        if (obj.id == 118) {
                            // Smoke 118 takes back its own dy, so it drifts only with the scroll
                            // and dx.
                            obj.y -= obj.dy;
                        } else if (obj.id == 110 && obj.health == 3) {
                            // blast damages everything it overlaps
                            int done = 0;
                            int ahead = i + 1;
                            for (int back = i - 1; done == 0
                                    && (i - back < searchRange && back >= 0 || ahead - i < searchRange && ahead <= objects.size() - 1); back--, ahead++) {
                                if (back >= 0) {
                                    Sprite other = (Sprite) objects.elementAt(back);
                                    if (other.y + 90 > obj.y && other.y < screenHeight && (other.type <= 2
                                            || other.id >= 90 && other.id <= 95 || other.id == 139
                                            || other.id == 120 || other.id == 121) && other.health > 0
                                            && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                            && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                            && other.y + other.hitbox[3] >= obj.y + obj.hitbox[1]
                                            && other.y + other.hitbox[1] <= obj.y + obj.hitbox[3]) {
                                        if (other.type == 2) {
                                            other.health -= 9;
                                            if (other.id == 173) {
                                                other.frame = 4;
                                            }
                                            if (other.id == 174) {
                                                other.frame = 13;
                                            }
                                            // An ordinary enemy (id below 173, not 181 or 97)
                                            // killed by the blast becomes a type 8 id 202 sprite
                                            // with 15 health. Case 8 then shakes it for 15 frames.
                                            // Ids 173 and up keep their type.
                                            if (other.health <= 0 && other.id < 173 && other.id != 181 && other.id != 97) {
                                                other.frames = new int[]{0, 1, 2};
                                                other.health = 15;
                                                other.type = 8;
                                                other.id = 202;
                                                other.width = 24;
                                                other.height = 24;
                                                other.frame = 0;
                                            }
                                        }
                                        if (other.type == 1 && other.health > 0) {
                                            if (stage != 3) {
                                                if (other.id == 170) {
                                                    other.frame = 20;
                                                } else {
                                                    other.frame = 8;
                                                }
                                            } else {
                                                other.frame = 7;
                                            }
                                            other.health -= 3;
                                            hitType = 3;
                                            hitTimer = 10;
                                        } else if (other.id == 139 && other.health > 0) {
                                            other.health--;
                                            int[] debrisFrames = {0, 1};
                                            if (other.health < 1) {
                                                // The x offset is tick % 3 << 2, so 0, 4 or 8. The
                                                // value after spriteData is 24 from debrisDuration
                                                // << 2, plus tick % 200 on odd ticks.
                                                objects.insertElementAt(new Sprite(6, 114, other.x + 5 + (tick % 3 << 2),
                                                        obj.y + 8 + obj.health % 3, 0, 0, spriteData[29],
                                                        (debrisDuration << 2) + tick % 200 * (tick % 2), 7, 10, debrisFrames), ++i);
                                            }
                                        } else if (other.id >= 90 && other.id <= 95 && other.health > 0) {
                                            other.health--;
                                            int[] fireFrames = {0, 1, 2};
                                            if (other.id >= 92 && other.id <= 95) {
                                                // The placement spreads fire with the remaining
                                                // health. Example: health 5 gives x + 20, y + 16 and
                                                // a value of 28 from (5 << 2) + 8.
                                                objects.insertElementAt(new Sprite(6, 115, other.x + (other.health << 2) % 30,
                                                        other.y + (other.health % 3 << 3), 0, 0, spriteData[30],
                                                        (other.health << 2) + 8, 11, 15, fireFrames), ++i);
                                            } else if (other.id >= 90 && other.id <= 91) {
                                                objects.insertElementAt(new Sprite(6, 115, other.x + (other.health << 2) % 15,
                                                        other.y + (other.health << 2) % 8, 0, 0, spriteData[30],
                                                        (other.health << 2) + 6, 11, 15, fireFrames), ++i);
                                            }
                                        } else if ((other.id == 120 || other.id == 121) && other.frame == 0) {
                                            obj.health = 0;
                                            other.frames = new int[]{0, 1, 2};
                                            other.frame = 1;
                                            other.health = 2;
                                        }
                                    }
                                }
                                if (ahead < objects.size()) {
                                    Sprite other = (Sprite) objects.elementAt(ahead);
                                    if (obj.y + 90 > other.y && other.y < screenHeight && (other.type <= 2
                                            || other.id >= 90 && other.id <= 95 || other.id == 139
                                            || other.id == 120 || other.id == 121) && other.health > 0
                                            && other.x + other.hitbox[2] >= obj.x + obj.hitbox[0]
                                            && other.x + other.hitbox[0] <= obj.x + obj.hitbox[2]
                                            && other.y + other.hitbox[3] >= obj.y + obj.hitbox[1]
                                            && other.y + other.hitbox[1] <= obj.y + obj.hitbox[3]) {
                                        if (other.type == 2) {
                                            other.health -= 9;
                                            if (other.id == 173) {
                                                other.frame = 4;
                                            }
                                            if (other.id == 174) {
                                                other.frame = 13;
                                            }
                                            if (other.health <= 0 && other.id < 173 && other.id != 181 && other.id != 97) {
                                                other.frames = new int[]{0, 1, 2};
                                                other.health = 15;
                                                other.type = 8;
                                                other.id = 202;
                                                other.width = 24;
                                                other.height = 24;
                                                other.frame = 0;
                                            }
                                        }
                                        if (other.type == 1 && other.health > 0) {
                                            if (stage != 3) {
                                                if (other.id == 170) {
                                                    other.frame = 20;
                                                } else {
                                                    other.frame = 8;
                                                }
                                            } else {
                                                other.frame = 7;
                                            }
                                            other.health -= 3;
                                            hitType = 3;
                                            hitTimer = 10;
                                        } else if (other.id == 139 && other.health > 0) {
                                            other.health--;
                                            int[] debrisFrames = {0, 1};
                                            if (other.health < 1) {
                                                objects.insertElementAt(new Sprite(6, 114, other.x + 5 + (tick % 3 << 2),
                                                        other.y + 8 + other.health % 3, 0, 0, spriteData[29],
                                                        (debrisDuration << 2) + tick % 200 * (tick % 2), 7, 10, debrisFrames), ++i);
                                            }
                                        } else if (other.id >= 90 && other.id <= 95 && other.health > 0) {
                                            other.health--;
                                            int[] fireFrames = {0, 1, 2};
                                            if (other.id >= 92 && other.id <= 95) {
                                                objects.insertElementAt(new Sprite(6, 115, other.x + (other.health << 3) % 30,
                                                        other.y + (other.health % 3 << 3), 0, 0, spriteData[30],
                                                        (other.health << 2) + 8, 11, 15, fireFrames), ++i);
                                            } else if (other.id >= 90 && other.id <= 91) {
                                                // For ids 90 and 91 the spread is smaller. Example:
                                                // health 5 gives x + 5, y + 4 and a value of 26.
                                                objects.insertElementAt(new Sprite(6, 115, other.x + (other.health << 2) % 15,
                                                        other.y + (other.health << 2) % 8, 0, 0, spriteData[30],
                                                        (other.health << 2) + 6, 11, 15, fireFrames), ++i);
                                            }
                                        } else if ((other.id == 120 || other.id == 121) && other.frame == 0) {
                                            obj.health = 0;
                                            other.frames = new int[]{0, 1, 2};
                                            other.frame = 1;
                                            other.health = 2;
                                        }
                                    }
                                }
                            }
                        }
                        // Effects 140 and 141 never lose health here. 114 and 115 loop their
                        // frames. All other effects stop on their last frame.
                        if (obj.health > 0 && obj.id != 140 && obj.id != 141) {
                            obj.health--;
                            if (obj.frame >= obj.frames.length - 1) {
                                if (obj.id != 114 && obj.id != 115) {
                                    break;
                                }
                                obj.frame = 0;
                                break;
                            }
                            obj.frame++;
                        }
                    }
                    break;
                case 7:
                    if (obj.health <= 0) {
                        obj.y += scrollSpeed * scrollDirection;
                        break;
                    }
                    if (obj.health > 0) {
                        // In stage 4, type 7 sprites outside 54..112 (laneLeft - 2 to laneRight +
                        // 2) scroll at 5 instead of 2. Once bossReached is set, type 7 sprites
                        // stop moving.
                        if (stage == 4 && (obj.x < laneLeft - 2 || obj.x > laneRight + 2) && !bossReached) {
                            obj.y += fastScrollSpeed * scrollDirection;
                        } else if (!bossReached) {
                            obj.y += scrollSpeed * scrollDirection;
                        }
                        // Below debrisDuration, 6, a 139 keeps losing one health per frame without
                        // being hit.
                        if (obj.id == 139 && obj.health < debrisDuration) {
                            obj.health--;
                        }
                        // Only an opened 120 or 121 (frame above 0) gets past here. It animates
                        // and loses one health per frame, so the 2 given on opening lasts two
                        // frames.
                        if (obj.id != 120 && obj.id != 121 || obj.frame <= 0) {
                            break;
                        }
                        if (obj.frame < obj.frames.length - 1) {
                            obj.frame++;
                        }
                        obj.health--;
                    }
                    break;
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
                        obj.y += scrollSpeed * scrollDirection;
                        obj.ticks++;
                        obj.health--;
                        // Exploding sprites loop their frames until health runs out.
                        if (obj.frame >= obj.frames.length - 1) {
                            obj.frame = 0;
                            break;
                        }
                        obj.frame++;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
