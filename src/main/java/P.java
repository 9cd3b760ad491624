import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// The tune player behind M.play: each call gives -1 when it worked and 0 when it failed.
public class P {
	public static Player p;

	public static int open(String name, String type) {
		try {
			p = Manager.createPlayer(P.class.getResourceAsStream(name), type);
			// The emulator hands back a closed player when the tune or the sound line can't be opened.
			return p.getState() != Player.CLOSED ? -1 : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int setLoopCount(int count) {
		try {
			p.setLoopCount(count);
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int start() {
		try {
			p.start();
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}

	public static void stop() {
		if (p != null)
			p.close();
	}
}
