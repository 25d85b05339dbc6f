/*
 * Connects the MIDlet lifecycle to one GameCanvas: the constructor builds it, start and pause
 * forward to its resume and suspend, and quit clears the screen and drops the canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Game extends MIDlet   {
  //屏幕
  Display display;
  //画板
  GameCanvas gameCanvas = null;

 
  public Game() {
    //初始化屏幕
    display = Display.getDisplay(this);
    //初始化画板
    gameCanvas = new GameCanvas(this,display);
  }

 
  public void startApp() throws MIDletStateChangeException{
     //防止游戏在未启动进行启动动作
    if(gameCanvas.visible == false)return;
    gameCanvas.resumeGame();
  }

  
  public void pauseApp() {
    //暂停时挂起
    gameCanvas.suspendGame();
    //通知MIDLet已暂停
    notifyPaused();
  }

  
  /**
   * Calls destroyApp itself, because notifyDestroyed does not invoke destroyApp.
   */
  public void quit() {
    //销毁游戏
    destroyApp(true);
    //通知MIDLet已销毁
    notifyDestroyed();
  }

 
  public void destroyApp(boolean unconditional) {
    //将屏幕指向null
    display.setCurrent(null);
    //将游戏画板指向null
    gameCanvas = null;
  }

  
}
