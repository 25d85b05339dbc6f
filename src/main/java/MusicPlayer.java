/*
 * Plays one looping MIDI resource as background music. The constructor loads /gameBack.mid,
 * realizes it, applies the volume and prefetches it, so play only has to stop, rewind and start. A
 * static flag shared by all instances makes play return at once when music is off. playState
 * follows the player only when updateState is called.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 此类为背景音乐播放类
 */

class MusicPlayer {
  //音量
  int volume = 50;
  //是否启用背景音乐
   //声音设置关闭时不播放
   static boolean musicEnabled = true;
  //音乐文件是否已经加载
  boolean loaded = false;
  //媒体文件播放
  Player player = null;
  //声音大小
  VolumeControl volumeControl;
  /**
   * Only index 0 is ever set to 1; 1 means playing and 0 means anything else.
   */
  byte[] playState;

  //构造函数
  MusicPlayer() {
    //调用创建音乐文件方法
    createPlayer();
    playState = new byte[3];
    resetStates();
  }

  //初始化播放状态
  public void resetStates() {
    for (int i = 0; i < 3; i++) {
      playState[i] = 0;
    }
  }

  //获取播放状态
  public void updateState() {
    resetStates(); //初始化播放状态
    // Any other state, such as REALIZED or CLOSED, leaves index 0 at the 0 written by resetStates.
    if (player.getState() == Player.PREFETCHED) {
      playState[0] = 0; //设置未播放
    }
    else if (player.getState() == Player.STARTED) {
      playState[0] = 1; //设置正在播放
    }
  }

  //创建音乐文件
  public void createPlayer() {
    // Errors are only printed; if creation fails, player stays null, which stop and
    // stopAndApplyVolume check for.
    try{
      //获取音乐文件流
      player =
          Manager.createPlayer(this.getClass().getResourceAsStream("/gameBack.mid"),"audio/midi");
      //创建音乐文件
      player.realize();
      //获取音乐控制类
      volumeControl = (VolumeControl) player.getControl("VolumeControl");
      //如果声音控制类获取成功
      if (volumeControl != null) {
        //设置音量大小
        volumeControl.setLevel(volume);
      }
      //预取媒体资源
      //音乐正式开始播放不可以只运行此方法, 应该接着调用 player.start()
      player.prefetch();

    }catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  //从头循环播放背景音乐
  public void play() {
	//声音设置关闭时不播放
	if(!musicEnabled)return;
    // Stops first because setLoopCount is not allowed on a started player; playState is set before
    // start, so it reads 1 even if start then throws.
    try {

      //停止播放
      stop();

      //循环播放,-1是无穷大
      player.setLoopCount( -1);

      //更新音乐状态为正在播放
      playState[0] = 1;

      //使媒体文件从头开始播放
      player.setMediaTime(0);

      //开始播放媒体文件,将其状态更新为Started
      player.start();

    }catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  //停止播放
  public void stop() {
    //判断音乐文件是否已经创建
    if (player != null) {
      try {
        player.stop();
      }catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  //停止播放并重新设置音量
  public void stopAndApplyVolume() {
    //判断音乐文件是否已经创建
    if (player != null) {
      try {
        player.stop();
      }catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    //判断音乐文件是否已经创建并处于预取状态
    if (player != null && player.getState()==Player.PREFETCHED) {
      try {
        if (volumeControl != null) {
          volumeControl.setLevel(volume);
        }
      }catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Static, so the setting covers every MusicPlayer; it is read only at the next play and does not
   * stop music already playing.
   */
  public static void setMusicEnabled(boolean enabled){
	  musicEnabled = enabled;
  }

  public static boolean isMusicEnabled(){
	  return musicEnabled;
  }


}
