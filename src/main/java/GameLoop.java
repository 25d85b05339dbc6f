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

  public GameLoop(GameCanvas canvas, Game midlet) {
    this.canvas = canvas;
    this.midlet = midlet;
    soundManager = new MusicPlayer();
  }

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
        Thread.sleep(Math.max(FRAME_TIME - spent, 10));
      } catch (InterruptedException e) {
        running = false;
      }
    }
  }

  //推进一帧
  void tick() {
    GameCanvas c = canvas;
    if (c.secretTimer > 0) {
      c.secretTimer--;
    }
    if (c.ended) {
      //暂停画面：任意键继续
      if (c.keyActive == 1) {
        c.ended = false;
      }
    } else if (c.backgroundMode != 0) {
      fade();
    } else {
      updateState();
    }
    c.resetKeys();
  }

  //切换画面的过渡：3 渐黑，2 全黑时换到 pendingState，1 渐亮
  void fade() {
    GameCanvas c = canvas;
    int steps = c.backgroundStyle == 0 ? 8 : c.backgroundStyle == 1 ? 10 : 33;
    if (c.backgroundMode == 2) {
      c.selectedState = c.pendingState;
      c.animFrame = 0;
      c.selectedSide = 0;
      c.backgroundMode = 1;
      c.backgroundLevel = 0;
    } else if (++c.backgroundLevel >= steps) {
      c.backgroundMode--;
      c.backgroundLevel = 0;
    }
  }

  //渐变到另一个画面
  void changeState(int state) {
    canvas.pendingState = state;
    canvas.backgroundMode = 3;
    canvas.backgroundLevel = 0;
  }

  void updateState() {
    GameCanvas c = canvas;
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
      case 888:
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
    }
  }

  //进入所选菜单项
  void openItem() {
    GameCanvas c = canvas;
    switch (c.selectIndex) {
      case 1:
        c.cursorRow = MusicPlayer.isMusicEnabled() ? 0 : 1;
        changeState(10);
        break;
      case 3:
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
    if (c.softRightHeld == 1) {
      c.selectedSide = 2;
      c.animFrame = 0;
    } else if ((c.softLeftHeld == 1 || c.fireTapped == 1) && (c.selectedState == 10 || c.selectedState == 7)) {
      c.selectedSide = 1;
      c.animFrame = 0;
    } else if (c.selectedState == 10) {
      if (c.upPulse == 1 || c.downPulse == 1) {
        c.cursorRow = 1 - c.cursorRow;
      }
      //老兵模式开关：已解锁且不在游戏中
      if (c.starHeld == 1 && c.secretModeSaved && !c.hintHidden) {
        c.modeFlag = !c.modeFlag;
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
    }
  }
}
