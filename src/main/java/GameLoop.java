/**
 * 游戏主循环：每帧按画板的状态推进，再重画画板
 */
public class GameLoop extends Thread {
  //每帧的时间（毫秒）
  static final int FRAME_TIME = 80;
  //画板
  GameCanvas canvas;
  //MIDlet
  Game midlet;
  //背景音乐
  MusicPlayer soundManager;
  //循环是否继续
  boolean running = true;
  //下一张要载入的关卡图片
  int nextImage = 1;
  //秘技：在菜单上依次按下的数字键
  static final int[] SECRET_CODE = {1, 3, 7, 9, 0};
  //秘技已按对的位数
  int secretStep = 0;

  /**
   * Only creates the music player; nothing runs until the thread is started, and run then loads
   * the logos before the first tick.
   */
  public GameLoop(GameCanvas canvas, Game midlet) {
    this.canvas = canvas;
    this.midlet = midlet;
    soundManager = new MusicPlayer();
  }

  /**
   * Each frame ticks, repaints and waits for the paint through serviceRepaints, then sleeps for
   * the rest of the 80 ms frame. An interrupt during the sleep ends the loop.
   */
  public void run() {
    //启动画面的图片从资源包载入
    canvas.loadLogos();
    while (running) {
      long start = System.currentTimeMillis();
      tick();
      canvas.repaint();
      canvas.serviceRepaints();
      long spent = System.currentTimeMillis() - start;
      try {
        // The sleep is at least 10 ms: a frame that took 30 ms sleeps 50, and one that took 75 ms
        // sleeps 10 rather than 5.
        Thread.sleep(Math.max(FRAME_TIME - spent, 10));
      } catch (InterruptedException e) {
        running = false;
      }
    }
  }

  //推进一帧
  void tick() {
    GameCanvas c = canvas;
    // The secret timer counts down every tick, even while paused or fading.
    if (c.secretTimer > 0) {
      c.secretTimer--;
    }
    // Only one of pause, fade or state update runs per tick, and resetKeys follows whichever
    // branch ran.
    if (c.paused) {
      //暂停画面：任意键继续
      if (c.keyActive == 1) {
        c.paused = false;
      }
    } else if (c.transitionMode != 0) {
      fade();
    } else {
      updateState();
    }
    c.resetKeys();
  }

  //切换画面的过渡：3 渐黑，2 全黑时换到 pendingState，1 渐亮
  void fade() {
    GameCanvas c = canvas;
    // Each faded phase lasts 8 steps for style 0, 10 for style 1 and 33 otherwise. Mode 3 counts
    // its steps and drops to 2. Mode 2 lasts one tick and swaps the state. Mode 1 counts again and
    // drops to 0. With style 0 a whole change takes 8 + 1 + 8 = 17 ticks.
    int steps = c.transitionStyle == 0 ? 8 : c.transitionStyle == 1 ? 10 : 33;
    if (c.transitionMode == 2) {
      c.selectedState = c.pendingState;
      //章节画面的标题从 -50 帧开始
      c.animFrame = c.selectedState == 20 ? -50 : 0;
      // Clearing the side means the new screen starts with no pending pointer or soft-key action.
      c.selectedSide = 0;
      c.transitionMode = 1;
      c.transitionStep = 0;
    } else if (++c.transitionStep >= steps) {
      c.transitionMode--;
      c.transitionStep = 0;
    }
  }

  //渐变到另一个画面
  void changeState(int state) {
    // Only queues the state: selectedState changes at the dark midpoint in fade, so the old screen
    // keeps drawing while it fades out.
    canvas.pendingState = state;
    canvas.transitionMode = 3;
    canvas.transitionStep = 0;
  }

  void updateState() {
    GameCanvas c = canvas;
    // The splash states -3, -2 and -1 last 21, 16 and 21 ticks, because each moves on once the
    // incremented frame exceeds its limit. States not listed here, such as 6 while the name form
    // is up, make the tick do nothing.
    switch (c.selectedState) {
      case -3:
        if (++c.animFrame > 20) {
          c.selectedState = -2;
          c.animFrame = 0;
        }
        break;
      case -2:
        if (++c.animFrame > 15) {
          c.selectedState = -1;
          c.animFrame = 0;
        }
        break;
      case -1:
        if (++c.animFrame > 20) {
          c.selectedState = 0;
          c.animFrame = 0;
        }
        break;
      case 0:
        //载入菜单图片，进度条随 animFrame 增长
        c.loadMenuImages(c.animFrame);
        // The frame is passed before it is incremented. With barWidth 100 the menu images load for
        // frames 0 through 96 over 97 ticks, and then the fade to the menu starts.
        if (++c.animFrame > c.barWidth - 4) {
          changeState(3);
        }
        break;
      case 3:
        updateMenu();
        break;
      case 10:
      case 8:
      case 9:
      case 7:
        updateSubMenu();
        break;
      case 20:
        updateChapter();
        break;
      case 1:
        play();
        break;
      case 11:
        //留名表单遮住画板时音乐已停，回菜单时重新播放
        soundManager.play();
        changeState(3);
        break;
      case 888:
        // The exit screen waits 21 ticks after its fade before the loop stops and the MIDlet
        // quits.
        if (++c.animFrame > 20) {
          running = false;
          midlet.quit();
        }
        break;
    }
  }

  //主菜单：左右选择菜单项，确定键进入
  void updateMenu() {
    GameCanvas c = canvas;
    // Side 1 is left and side 2 is right. Adding 5 modulo 6 steps back by one, so left from item 0
    // goes to 5, and right from 5 wraps to 0. The pointer animation takes 6 ticks.
    if (c.selectedSide != 0) {
      //指针动画播完后才换菜单项
      if (++c.animFrame > 5) {
        c.selectIndex = (c.selectIndex + (c.selectedSide == 1 ? 5 : 1)) % 6;
        c.selectedSide = 0;
        c.animFrame = 0;
      }
    } else if (c.leftPressed == 1) {
      c.selectedSide = 1;
    } else if (c.rightPressed == 1) {
      c.selectedSide = 2;
    } else if (c.fireTapped == 1 || c.softLeftHeld == 1) {
      openItem();
    } else {
      typeSecretCode();
    }
  }

  //秘技：菜单上按 1 3 7 9 0
  void typeSecretCode() {
    GameCanvas c = canvas;
    // Keys other than these five digits give -1 and leave the progress as it is.
    int digit = c.key1Pulse == 1 ? 1 : c.key3Pulse == 1 ? 3 : c.key7Pulse == 1 ? 7
        : c.key9Pulse == 1 ? 9 : c.key0Pulse == 1 ? 0 : -1;
    if (digit < 0) {
      return;
    }
    if (digit == SECRET_CODE[secretStep]) {
      secretStep++;
    } else {
      // A wrong digit restarts the count, but a 1 counts as the first step, so 1 3 1 3 7 9 0 still
      // unlocks.
      secretStep = digit == SECRET_CODE[0] ? 1 : 0;
    }
    if (secretStep == SECRET_CODE.length) {
      secretStep = 0;
      // secretModeOn lasts for this session, secretTimer counts 40 ticks down in tick, and
      // secretModeSaved is written by saveSettings.
      c.secretModeOn = true;
      c.secretTimer = 40;
      c.secretModeSaved = true;
      c.saveSettings();
    }
  }

  //进入所选菜单项
  void openItem() {
    GameCanvas c = canvas;
    switch (c.selectIndex) {
      case 0:
        // A game left with the right soft key is resumed where it stopped. Otherwise a new game
        // starts at stage 1.
        if (c.canContinue) {
          //继续游戏
          c.canContinue = false;
          changeState(1);
        } else {
          newGame(1);
        }
        break;
      case 1:
        // Row 0 means music on, which confirm relies on, so the cursor opens on the current
        // setting.
        c.cursorRow = MusicPlayer.isMusicEnabled() ? 0 : 1;
        changeState(10);
        break;
      case 2:
        c.cursorRow = 1;
        changeState(7);
        break;
      case 3:
        // Help and credit texts are wrapped before the fade, so the first page is ready when the
        // screen appears.
        c.wrapText(c.helpText, c.screenWidth - 40);
        changeState(8);
        break;
      case 4:
        c.wrapText(c.creditText, c.screenWidth - 40);
        changeState(9);
        break;
      case 5:
        changeState(888);
        break;
    }
  }

  //子菜单：左软键确定，右软键返回，按键动画播完后执行
  void updateSubMenu() {
    GameCanvas c = canvas;
    // After a soft key the press animation runs 6 ticks. Then side 1 confirms and side 2 returns
    // to the menu, and both clear the side afterwards.
    if (c.selectedSide != 0) {
      if (++c.animFrame > 5) {
        if (c.selectedSide == 1) {
          confirm();
        } else {
          changeState(3);
        }
        c.selectedSide = 0;
        c.animFrame = 0;
      }
      return;
    }
    //帮助页的箭头闪烁
    c.animFrame = (c.animFrame + 1) % 4;
    // The right soft key leaves any of the four screens. The left soft key and fire act only on
    // sound and level select, so the help and credit pages can only be left.
    if (c.softRightHeld == 1) {
      c.selectedSide = 2;
      c.animFrame = 0;
    } else if ((c.softLeftHeld == 1 || c.fireTapped == 1) && (c.selectedState == 10 || c.selectedState == 7)) {
      c.selectedSide = 1;
      c.animFrame = 0;
    } else if (c.selectedState == 10) {
      if (c.upPulse == 1 || c.downPulse == 1) {
        // Up or down flips the cursor between row 0 and row 1.
        c.cursorRow = 1 - c.cursorRow;
      }
      //老兵模式开关：已解锁且不在游戏中
      if (c.starHeld == 1 && c.secretModeSaved && !c.canContinue) {
        c.veteranMode = !c.veteranMode;
      }
    } else if (c.selectedState == 7) {
      //关卡选择：只能选已到达的关卡
      if ((c.leftPressed == 1 || c.upPulse == 1) && c.cursorRow > 1) {
        c.cursorRow--;
      } else if ((c.rightPressed == 1 || c.downPulse == 1) && c.cursorRow < c.maxStage) {
        c.cursorRow++;
      }
    } else if (c.selectedState == 8 || c.selectedState == 9) {
      if (c.upPulse == 1) {
        c.previousPage();
      } else if (c.downPulse == 1) {
        c.nextPage();
      }
    }
  }

  //左软键或确定键
  void confirm() {
    GameCanvas c = canvas;
    if (c.selectedState == 10) {
      MusicPlayer.setMusicEnabled(c.cursorRow == 0);
      if (c.cursorRow == 0) {
        soundManager.play();
      } else {
        soundManager.stop();
      }
      changeState(3);
    } else if (c.selectedState == 7) {
      // On level select the cursor row is the stage number.
      newGame(c.cursorRow);
    }
  }

  //从第 stage 关开始新游戏
  void newGame(int stage) {
    GameCanvas c = canvas;
    // The start stage is stored before resetGame runs.
    c.currentStage = stage;
    c.resetGame();
    // Clearing canContinue makes menu item 0 start a fresh game until the player leaves a game
    // again.
    c.canContinue = false;
    chapter();
  }

  //进入章节画面
  void chapter() {
    canvas.wrapText("", 0);
    changeState(20);
  }

  //章节画面：每帧载入一张关卡图片，载完后等按键，再放标题
  void updateChapter() {
    GameCanvas c = canvas;
    // nextImage is never reset in this class, so the 83 stage images load one per tick only on the
    // first chapter screen this loop shows.
    if (nextImage <= 83) {
      c.loadStageImage(nextImage++);
      c.countImages();
    }
    c.colorTick++;
    // The title frame climbs from -50 to -16 in 34 ticks. It waits there until all 83 images are
    // counted and a key is down, then runs 63 more ticks to 47. The stage then starts,
    // saveSettings stores the progress, and play begins on the first dialog line without a fade.
    if (c.animFrame < -16) {
      c.animFrame++;
    } else if (c.animFrame == -16) {
      if (c.loadTick == 83 && (c.keyActive == 1 || c.fireHeld == 1)) {
        c.animFrame++;
      }
    } else if (++c.animFrame > 46) {
      c.startLevel();
      c.saveSettings();
      c.spawnVisibleObjects();
      c.wrapText(c.dialogLines[c.dialogLine], c.screenWidth - 30);
      c.selectedState = 1;
      c.animFrame = 0;
    }
  }

  //游戏中的一帧
  void play() {
    GameCanvas c = canvas;
    // Item 0 is preselected, so fire on the menu continues this game.
    if (c.softRightHeld == 1) {
      //回到菜单，游戏保留
      c.canContinue = true;
      c.selectIndex = 0;
      changeState(3);
      return;
    }
    // After a clear the message holds for 201 ticks. Stages 1 to 5 go on to the next chapter,
    // while stage 6 switches to the explosion phase until roundCount passes 30.
    if (c.finished) {
      //过关提示显示 200 帧
      if (++c.animFrame > 200) {
        if (c.stage < 6) {
          c.stage++;
          chapter();
        } else {
          c.finished = false;
          c.restarted = true;
        }
      }
      return;
    }
    if (c.restarted) {
      //通关后的爆炸
      c.spawnRoundSprites();
      c.moveObjects();
      c.removeDeadObjects();
      c.sortObjectsByDepth();
      if (c.roundCount > 30) {
        endGame();
      }
      return;
    }
    if (c.inDialog) {
      dialog();
      return;
    }
    //卷屏
    if (c.distanceLeft > 0) {
      // The remaining distance shrinks by the step and is clamped at 0. Both layers wrap back by
      // one tile or spacing when they reach 0, so their offsets stay negative.
      int step = c.scrollSpeed * c.scrollDirection;
      c.distanceLeft = Math.max(0, c.distanceLeft - step);
      c.backdropY += step;
      if (c.backdropY >= 0) {
        c.backdropY -= c.backdropTileHeight;
      }
      c.pillarY += step;
      if (c.pillarY >= 0) {
        c.pillarY -= c.pillarSpacing;
      }
    }
    c.spawnVisibleObjects();
    int dx = c.leftHeld == 1 ? -4 : c.rightHeld == 1 ? 4 : 0;
    int dy = c.upHeld == 1 ? -4 : c.downHeld == 1 ? 4 : 0;
    // For the first 12 ticks the hero rises 4 pixels a tick whatever up or down say, a 48-pixel
    // entrance.
    if (c.activeCount < 12) {
      //主角从屏幕下方进场
      c.activeCount++;
      c.moveActiveSprite(dx, -4, true);
    } else {
      c.moveActiveSprite(dx, dy, false);
    }
    //自动射击，每两帧一次
    if (c.switchTimer++ % 2 == 0) {
      c.spawnHeroEffects(dx < 0 ? 1 : dx > 0 ? 2 : 0);
    }
    if (c.fireTapped == 1) {
      c.spawnHeroEffects(3);
    }
    if (c.key7Pulse == 1) {
      c.trySwitchPlayer();
    }
    c.moveObjects();
    c.removeDeadObjects();
    c.sortObjectsByDepth();
    c.colorTick++;
    if (c.damageFlash > 0) {
      c.damageFlash--;
    }
    //用掉一条命后血条重新长满
    if (c.refillBarWidth >= 0) {
      c.refillBarWidth += 4;
      if (c.refillBarWidth >= 40) {
        c.refillBarWidth = -1;
      }
    }
    // Returning here means a lost game never opens a boss dialog on the same tick.
    if (c.gameOver) {
      endGame();
      return;
    }
    //首领出现：开始下一段对话
    if (c.bossReached) {
      c.inDialog = true;
      c.bossReached = false;
    }
    //第四关没有首领，卷到头时开始最后一段对话
    if (c.stage == 4 && c.dialogSegment == 10 && c.distanceLeft == 0) {
      c.inDialog = true;
    }
  }

  //对话：按键翻到下一句，读完一段后继续游戏，读完本关最后一段就过关
  void dialog() {
    GameCanvas c = canvas;
    if (c.keyActive == 1) {
      if (c.dialogLine == c.dialogEnds[c.dialogSegment]) {
        c.inDialog = false;
        if (c.dialogSegment == c.lastSegments[c.stage - 1]) {
          c.finished = true;
          c.animFrame = 0;
        }
        c.dialogSegment++;
      }
      c.dialogLine++;
    }
    if (c.inDialog) {
      c.wrapText(c.dialogLines[c.dialogLine], c.screenWidth - 30);
    }
  }

  //游戏结束：留名
  void endGame() {
    GameCanvas c = canvas;
    // State 6 is not handled by updateState, so the loop idles while the name form, given the
    // stage as its score, covers the canvas.
    c.busy = true;
    c.canContinue = false;
    c.loadScores();
    c.selectedState = 6;
    new NameForm(c.display, c, c.stage).show();
  }
}
