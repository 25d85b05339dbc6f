/**
 * 游戏主循环
 */
public class GameLoop extends Thread {
  //画板
  GameCanvas canvas;
  //MIDlet
  Game midlet;
  //背景音乐
  MusicPlayer soundManager;

  public GameLoop(GameCanvas canvas, Game midlet) {
    this.canvas = canvas;
    this.midlet = midlet;
    soundManager = new MusicPlayer();
  }

  public void run() {
  }
}
