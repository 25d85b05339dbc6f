/*
 * Asks for a name after a game and returns to the canvas. Any command clears the canvas's paused
 * flag. While the canvas is busy, cancel and OK both set pendingState 11 and transitionMode 2,
 * clear busy and finished, and switch back. OK first writes the score and name into the last slot,
 * then sorts and saves.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NameForm extends Form implements CommandListener {
  Display display = null;
  GameCanvas gameCanvas = null;

  Command cancelCommand = null;
  Command okCommand = null;

  TextField nameField = null;

  int score = 0;
  
  public NameForm(Display display, GameCanvas gameCanvas, int score) {
    super("名流千古");
    this.display = display;
    this.score = score;
    this.gameCanvas = gameCanvas;
    cancelCommand = new Command("取消", Command.BACK, 1);
    okCommand = new Command("确定", Command.OK, 1);
    // Accepts at most 4 characters of any kind, starting empty.
    nameField = new TextField("英雄，请留下大名！", "", 4, TextField.ANY);
    this.addCommand(cancelCommand);
    this.addCommand(okCommand);
    this.setCommandListener(this);
	this.append(nameField);
  }

  public void show() {
    display.setCurrent(this);
  }

  public void commandAction(Command c, Displayable s) {
	  // Any command clears paused, even while the form is not busy.
	  gameCanvas.paused = false;
	 if(gameCanvas.busy){
		if (c == cancelCommand) {
	        gameCanvas.pendingState = 11;
	        gameCanvas.transitionMode = 2;
	        gameCanvas.busy = false;
	        gameCanvas.finished = false;
	        //回到原canvas
	        display.setCurrent(gameCanvas);
	    }
	    if (c == okCommand && gameCanvas.busy) {
	    		String name = nameField.getString();
			    // A blank or all-space entry, such as "  ", is stored as the default name.
			    if (name.trim().length() == 0) {
			      name = "玩家";
			    }
			    //把新成绩和姓名写入最后一条记录
			    gameCanvas.scores[gameCanvas.scores.length -1] = score;
			    // Both arrays are indexed with scores.length - 1, so the name and score land in
			    // the same slot before sortScores runs.
			    gameCanvas.scoreNames[gameCanvas.scores.length -1] = name;
			    gameCanvas.pendingState = 11;
			    //排序算法
			    gameCanvas.sortScores();
			    //保存成绩
			    gameCanvas.saveScores();
			    gameCanvas.transitionMode = 2;
			    gameCanvas.busy = false;
			    gameCanvas.finished = false;
			    //回到原canvas
			    display.setCurrent(gameCanvas);
	    	}
	    }
	  }
}
