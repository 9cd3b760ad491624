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
			e.printStackTrace();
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

	public void pointerPressed(int x, int y) {
		// A press holds its point in mx, my for mousein; mdown is 1 until the button goes up.
		mx = x;
		my = y;
		mdown = 1;
	}

	public void pointerReleased(int x, int y) {
		mdown = 0;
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
		return b;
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
				P.start();
			}
		}
	
	}
	
	public static int rand(int min, int max) throws Exception {
		// The mask clears the sign bit so the result lies in min..max inclusive; max == min - 1
		// divides by zero.
		return (RNG.nextInt() & Integer.MAX_VALUE) % (max - min + 1) + min;
		
	}

	public static void clscol(int r, int g, int b) throws Exception {
		cls_r = r;
		cls_g = g;
		cls_b = b;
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

	public static int blkat(int x, int y) throws Exception {
		// The number of the block that stands on cell x, y, or 0 when there is none.
		int k = b;
		while (k > 0 && (blk[k * 10 + 1] != x || blk[k * 10 + 2] != y))
			k--;
		return k;
	}

	public static void R() throws Exception {
		RNG = new Random();
		// I is made by the MIDlet at the canvas's size before the canvas is shown.
		G = I.getGraphics();
		map = new int[20 * 15 + 16];
		// Ten slots a block, from 11 on, for as many blocks as the 15x20 cells can hold.
		blk = new int[15 * 20 * 10 + 10];
		// Levels in loadmap's format: width+32, height+32, then the cells row by row, +64 (A floor,
		// B wall, C player, D player on goal, E block, F goal, G block on goal). Level n is levdat[n].
		levdat = new String[] { "",
				"%#BBBBBBCEFBBBBBB",
				"'%BBBBBBBBFAAAFBBAEAEABBAACAABBBBBBBB",
				"&&BBBBBBBAAAABBAEGABBACFABBAAAABBBBBBB" };
		levs = levdat.length - 1;
		clscol(48, 48, 48);
		n = 1;
		while (levs >= n) {
			b = loadmap(n);
			play("/t.mid");
			go = 0;
			// A level ends when every block stands on a goal cell.
			while (b > go) {
				// KC keeps the last key, so a frame takes it once.
				d = KC;
				if (d != 0) {
					KC = 0;
					d = T.getGameAction(d);
				}
				gx = 0;
				gy = 0;
				// A key or a tap on a cell beside the player steps that way.
				if (((d == UP ? -1 : 0) | mousein(px * 16 - 16, py * 16 - 32, 16, 16)) != 0)
					gy = -1;
				if (((d == DOWN ? -1 : 0) | mousein(px * 16 - 16, py * 16, 16, 16)) != 0)
					gy = 1;
				if (((d == LEFT ? -1 : 0) | mousein(px * 16 - 32, py * 16 - 16, 16, 16)) != 0)
					gx = -1;
				if (((d == RIGHT ? -1 : 0) | mousein(px * 16, py * 16 - 16, 16, 16)) != 0)
					gx = 1;
				if (d == FIRE)
					b = loadmap(n);
				if ((gx | gy) != 0) {
					mdown = 0;
					x = px + gx;
					y = py + gy;
					i = blkat(x, y);
					// A block moves on only where the cell beyond is no wall and holds no block.
					if (map[y * 15 + x] != 2 && (i == 0 || (map[(y + gy) * 15 + x + gx] != 2 && blkat(x + gx, y + gy) == 0))) {
						if (i != 0) {
							blk[i * 10 + 1] = x + gx;
							blk[i * 10 + 2] = y + gy;
						}
						px = x;
						py = y;
					}
				}
				// Cells are 16x16, so the 15x20 map fills the 240x320 screen.
				cls();
				y = 1;
				while (20 >= y) {
					x = 1;
					while (15 >= x) {
						v = map[y * 15 + x];
						if (v != 1) {
							G.setColor(v == 2 ? 0x808080 : 0x00a000);
							G.fillRect(x * 16 - 16, y * 16 - 16, 16, 16);
						}
						x++;
					}
					y++;
				}
				go = 0;
				G.setColor(0xc08000);
				i = 1;
				while (b >= i) {
					x = blk[i * 10 + 1];
					y = blk[i * 10 + 2];
					if (map[y * 15 + x] == 4)
						go++;
					G.fillRect(x * 16 - 16, y * 16 - 16, 16, 16);
					i++;
				}
				G.setColor(0x4040ff);
				G.fillRect(px * 16 - 16, py * 16 - 16, 16, 16);
				G.setColor(0xffffff);
				center("Level " + n, 4);
				T.repaint();
				T.serviceRepaints();
				Thread.sleep(50);
			}
			n++;
		}
		cls();
		G.setColor(0xffffff);
		center("All levels done", 150);
		T.repaint();
		T.serviceRepaints();
	}
}
