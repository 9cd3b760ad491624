import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class M extends GameCanvas implements Runnable {
	public static Random RNG;
	public static Image I;
	public static M T;
	public static Graphics G;
	public static int KC;
	public static int KP;
	public static int[] IC;
	public static String s;
	public static int n;
	public static int d;
	public static int b;
	public static int all;
	public static Image[] a;
	public static int bs;
	public static int box;
	public static Image[] bob;
	public static int[] blk;
	public static int boy;
	public static int bx;
	public static int by;
	public static int cls_r;
	public static int cls_g;
	public static int cls_b;
	public static int[] comp;
	public static int i;
	public static int h;
	public static int gx;
	public static int go;
	public static int fpsdif;
	public static int fps;
	public static Image ff;
	public static int fpswas;
	public static Image[] gfx;
	public static int gamemode;
	public static int gy;
	public static int mx;
	public static int m2x;
	public static Image intro_2;
	public static int ingame;
	public static int levpak;
	public static int keytapped;
	public static int keyact;
	public static Image ir;
	public static Image iq;
	public static Image[] l;
	public static String[] levdat;
	public static int levs;
	public static int m2y;
	public static int mdown;
	public static int[] map;
	public static int[] map2;
	public static int mudown;
	public static int most;
	public static int my;
	public static int ox;
	public static int oy;
	public static int px;
	public static int pox;
	public static int pd;
	public static int pa;
	public static int pat;
	public static int pikpak;
	public static int poy;
	public static int py;
	public static RecordStore rs;
	public static int tick;
	public static int scrw;
	public static int scrh;
	public static int st;
	public static int x;
	public static int w; /* width of selected level */
	public static int v;
	public static Image tmp;
	public static int wingame;
	public static int y;

	public M() {
		// Passing false keeps key events flowing, so keyPressed and keyReleased are called.
		super(false);
		setFullScreenMode(true);
	}

	public void paint(Graphics g) {
		g.drawImage(M.I, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	public void run() {
		try {
			R();
		} catch (Exception e) {
			
		}
	}

	public void keyPressed(int keycode) {
		// KC keeps the last key after release; KP is cleared when the key goes up.
		KC = keycode;
		KP = keycode;
	}

	public void keyReleased(int keycode) {
		KP = 0;
	}

	public static int loadmap(int level) throws Exception {
		// The offset is zero, so level n reads levdat[n] and the map and block indices are used as
		// written.
		int lm = 0;
		i = 1;
		// The first two chars of a level hold width and height plus 32; a code of 33 is read as 7.
		w = S.gc(levdat[level - lm], 0) - 32;
		if ((w == 33 ? -1 : 0) != 0)
			w = 7;
		h = S.gc(levdat[level - lm], 1) - 32;
		if ((h == 33 ? -1 : 0) != 0)
			h = 7;
		x = 1;
		// Every cell in the 15x20 grid is first set to 1, so cells outside the level stay 1.
		while (15 >= x) {
			y = 1;
			while (20 >= y) {
				map[(((y * 15) + x) - lm)] = 1;
				y += 1;
			}
			x += 1;
		}
		// Centers the level, e.g. w = 5 gives ox = 5 and columns 6 to 10; if it would overflow, it
		// starts at the left edge instead.
		ox = 7 - (w / 2);
		if ((ox < 0 ? -1 : 0) != 0)
			ox = 0;
		oy = 10 - (h / 2);
		if ((oy < 0 ? -1 : 0) != 0)
			oy = 0;
		if ((((ox + w) > 15) ? -1 : 0) != 0)
			ox = 0;
		if ((((oy + h) > 20) ? -1 : 0) != 0)
			oy = 0;
		b = 0;
		y = 1;
		while (h >= y) {
			x = 1;
			while (w >= x) {
				// Cell codes start at char 2, row by row, minus 64.
				i++;
				v = S.gc(levdat[level - lm], i) - 64;
				if ((v == 1 ? -1 : 0) != 0)
					map[(((((y + oy) * 15) + (x + ox)) - lm))] = 1;
				if ((v == 2 ? -1 : 0) != 0)
					map[(((((y + oy) * 15) + (x + ox)) - lm))] = 2;
				if ((v == 3 ? -1 : 0) != 0) { /* player */
					map[(((((y + oy) * 15) + (x + ox)) - lm))] = 1;
					pd = 0;
					px = (x + ox);
					py = (y + oy);
					pox = 0;
					poy = 0;
				}
				if ((v == 4 ? -1 : 0) != 0) {
					map[(((((y + oy) * 15) + (x + ox)) - lm))] = 4;
					pd = 0;
					px = (x + ox);
					py = (y + oy);
					pox = 0;
					poy = 0;
				}
				if ((v == 5 ? -1 : 0) != 0) { /* block */
					map[(((((y + oy) * 15) + (x + ox)) - lm))] = 1;
					// Each block takes ten slots from b*10+1, so the first block fills 11 to 15.
					b++;
					blk[(((((b * 10) + 1) - lm)))] = (x + ox);
					blk[(((((b * 10) + 2) - lm)))] = (y + oy);
					blk[(((((b * 10) + 3) - lm)))] = 0;
					blk[(((((b * 10) + 4) - lm)))] = 0;
					blk[(((((b * 10) + 5) - lm)))] = 1;
				}
				if ((v == 6 ? -1 : 0) != 0)
					map[(((((y + oy) * 15) + (x + ox)) - lm))] = 4;
				if ((v == 7 ? -1 : 0) != 0) {
					map[(((((y + oy) * 15) + (x + ox)) - lm))] = 4;
					b++;
					blk[(((((b * 10) + 1) - lm)))] = (x + ox);
					blk[(((((b * 10) + 2) - lm)))] = (y + oy);
					blk[(((((b * 10) + 3) - lm)))] = 0;
					blk[(((((b * 10) + 4) - lm)))] = 0;
					blk[(((((b * 10) + 5) - lm)))] = 1;
				}
				x++;
			}
			y++;
		}
		final int output = b;
		return output;
	}

	public static int mousein(int x, int y, int sx, int sy) throws Exception {
		int result = 0;
		// True is -1 and false is 0; a hit needs the button down and mx in x to x+sx-1, my in y to
		// y+sy-1.
		if (((mdown == 1 ? -1 : 0) & (mx > (x - 1) ? -1 : 0) & (my > (y - 1) ? -1 : 0)
				& (mx < (x + sx) ? -1 : 0) & (my < (y + sy) ? -1 : 0)) != 0) {
			result = -1;
		}
		return result;
	}

	public static void play(String filename) throws Exception{		
		T.repaint();
		T.serviceRepaints();
		
		P.stop();
		
		// Each step runs only if the previous one returned non-zero.
		if(P.open( filename, "audio/midi") != 0) {
			if(P.setLoopCount( 1) != 0) {
				if(P.start() != 0) {
					new String( "" );
				}
			}
		}
	
	}
	
	public static int rand(int min, int max) throws Exception {
		int fexpr_result = 0;
		// The mask clears the sign bit so the result lies in min..max inclusive; max == min - 1
		// divides by zero.
		fexpr_result = (RNG.nextInt() & Integer.MAX_VALUE) % (max - min + 1) + min;
		return fexpr_result;
		
	}

	public static void clscol(int R, int G, int B) throws Exception {
		cls_r = R;
		cls_g = G;
		cls_b = B;
	}

	public static void center(String LINE, int YPOS) throws Exception {
		// Centers on x = 120, not on the real screen width.
		G.drawString(LINE, (120 - (G.getFont().stringWidth(LINE) / 2)), YPOS, Graphics.LEFT | Graphics.TOP);
	}
	
	public static void cls() throws Exception {
		
		// Resets the clip so an earlier clip cannot limit the fill.
		G.setClip(0,0,I.getWidth(),I.getHeight());
		G.setColor(cls_r, cls_g, cls_b);
		G.fillRect(0,0, I.getWidth(),I.getHeight());
	}
}
