import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The MIDlet that the phone starts: it shows the game canvas M and runs it in a thread of its own.
public class A extends MIDlet {
	protected void startApp() {
		// The phone calls startApp again after a pause, so the game is made and started once.
		if (M.T == null) {
			M.T = new M();
			// The off-screen image that paint draws is there before the canvas can be shown.
			M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
			Display.getDisplay(this).setCurrent(M.T);
			new Thread(M.T).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
