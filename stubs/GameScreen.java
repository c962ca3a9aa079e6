/*
 * Stand-in for the game screen (stubs/). This is not the game: the bot plays a mobile game shown
 * in an emulator window, a host program that is not rebuilt here. This plain window only draws
 * solid-colour regions at fixed places and changes screen on the mouse input it gets, so that the
 * bot's own code can run end to end on a desktop without the game. Every value (monster and player
 * HP, mana, ward, kills, the selected raid boss) is computed from the clicks it receives. It prints
 * one line to stdout for each event.
 *
 * Start: java stubs/GameScreen.java   Keys: B shows/hides the boss, P shows the exit popup,
 * M hides/shows the monsters.
 */
import java.awt.*;
import java.awt.event.*;
import java.util.ArrayList;
import java.util.List;
import javax.swing.*;

public class GameScreen extends JPanel {
	enum Screen { AREA, PRE_BATTLE, BATTLE, VICTORY, RAID_MENU, RAID_LIST, ITEM_MENU, HOME }

	/** A solid rectangle; a null name draws it without making it clickable; pad widens the hit box. */
	record Region(String name, int x, int y, int w, int h, Color color, int pad) {
		Region(String name, int x, int y, int w, int h, Color color) { this(name, x, y, w, h, color, 0); }
		boolean hit(Point p) { return new Rectangle(x - pad, y - pad, w + 2 * pad, h + 2 * pad).contains(p); }
	}

	static final int MAX_HP = 100, MAX_MANA = 100, MAX_WARD = 20, DAMAGE = 10, SPELL_COST = 30;
	static final int[][] MONSTERS = { { 160, 140 }, { 300, 220 }, { 400, 300 } };

	Screen screen = Screen.AREA;
	String list = "";
	int hp = MAX_HP, mana = MAX_MANA, ward = MAX_WARD, kills, enemyHp, enemy, raidSelected;
	boolean raidBoss, popup = true, bossShown, monstersShown = true, phase;
	Point pressPoint;
	long pressTime;

	GameScreen() {
		setPreferredSize(new Dimension(780, 720));
		new Timer(300, e -> { phase = !phase; repaint(); }).start();
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { pressPoint = e.getPoint(); pressTime = System.currentTimeMillis(); }
			public void mouseReleased(MouseEvent e) { act(pressPoint, System.currentTimeMillis() - pressTime); repaint(); }
		});
	}

	static void log(String s) { System.out.println(s); System.out.flush(); }

	Color background() {
		switch (screen) {
		case AREA: return new Color(40, 90, 40);
		case PRE_BATTLE: return new Color(70, 40, 90);
		case BATTLE: return new Color(30, 30, 60);
		case VICTORY: return new Color(90, 70, 20);
		case RAID_MENU: return new Color(50, 50, 80);
		case RAID_LIST: return new Color(20, 60, 90);
		case ITEM_MENU: return new Color(60, 60, 60);
		default: return new Color(10, 10, 10);
		}
	}

	/** The regions of the current screen, bottom first. */
	List<Region> regions() {
		List<Region> r = new ArrayList<>();
		if (screen == Screen.HOME) {
			r.add(new Region("app", 350, 300, 60, 60, new Color(255, 140, 0)));
			return r;
		}
		r.add(new Region("exit", 700, 20, 60, 30, new Color(120, 120, 120)));
		r.add(new Region("close", 700, 660, 60, 30, new Color(90, 20, 20)));
		switch (screen) {
		case AREA:
			r.add(new Region(null, 20, 20, 50, 40, new Color(200, 60, 200)));
			r.add(new Region(null, 100, 100, 400, 300, new Color(70, 80, 50)));
			for (int i = 0; monstersShown && i < MONSTERS.length; i++)
				r.add(new Region("monster" + i, MONSTERS[i][0], MONSTERS[i][1], 40, 40,
						phase ? new Color(200, 50, 50) : new Color(50, 50, 200), 15));
			for (int row = 0; bossShown && row < 24; row++)
				r.add(new Region(null, 450, 330 + row, 12, 1, new Color(30 + 8 * row, 220 - 7 * row, 120)));
			r.add(new Region("regenerate", 550, 450, 80, 40, new Color(40, 160, 160)));
			r.add(new Region("openraid", 550, 100, 80, 40, new Color(230, 200, 40)));
			r.add(new Region("map", 100, 550, 60, 40, new Color(90, 90, 160)));
			r.add(new Region("stop", 200, 550, 60, 40, new Color(160, 90, 90)));
			if (popup) {
				r.add(new Region(null, 20, 440, 200, 80, new Color(220, 220, 220)));
				r.add(new Region("popup", 150, 450, 50, 30, new Color(200, 30, 30)));
			}
			break;
		case PRE_BATTLE:
		case VICTORY:
			r.add(new Region("start", 200, 500, 100, 40, new Color(40, 200, 40)));
			r.add(new Region("leave", 400, 500, 100, 40, new Color(200, 160, 40)));
			break;
		case BATTLE:
			r.add(new Region(null, 20, 100, 40, 40, new Color(250, 250, 100)));
			bar(r, 300, hp, MAX_HP, new Color(220, 40, 40), new Color(60, 20, 20));
			bar(r, 330, mana, MAX_MANA, new Color(40, 60, 220), new Color(20, 20, 40));
			bar(r, 360, ward, MAX_WARD, new Color(150, 220, 240), new Color(30, 40, 50));
			r.add(new Region("simple", 400, 550, 80, 40, new Color(220, 120, 120)));
			r.add(new Region("items", 500, 550, 80, 40, new Color(160, 100, 40)));
			r.add(new Region("spells", 600, 550, 80, 40, new Color(100, 40, 160)));
			r.add(new Region("flee", 20, 600, 80, 40, new Color(120, 120, 40)));
			if (list.equals("spells")) {
				r.add(new Region(null, 400, 400, 300, 130, new Color(80, 80, 110)));
				r.add(new Region("first spell", 410, 410, 80, 30, new Color(60, 160, 220)));
				r.add(new Region("second spell", 500, 410, 80, 30, new Color(60, 200, 180)));
				r.add(new Region("healing spell", 590, 410, 80, 30, new Color(240, 240, 240)));
				r.add(new Region("recover ward", 410, 460, 80, 30, new Color(150, 200, 250)));
				r.add(new Region("golem fortitude", 500, 460, 80, 30, new Color(150, 110, 70)));
			} else if (list.equals("items")) {
				r.add(new Region(null, 100, 420, 290, 110, new Color(110, 90, 60)));
				r.add(new Region(null, 110, 430, 60, 30, new Color(240, 180, 60)));
				r.add(new Region("health potion", 180, 430, 60, 30, new Color(230, 60, 90)));
				r.add(new Region("mana potion", 250, 430, 60, 30, new Color(60, 90, 230)));
				r.add(new Region("defense potion", 320, 430, 60, 30, new Color(130, 130, 130)));
			}
			break;
		case RAID_MENU:
			r.add(new Region("raidtab", 300, 200, 100, 40, new Color(200, 120, 40)));
			break;
		case RAID_LIST:
			r.add(new Region("left", 200, 300, 60, 30, new Color(100, 100, 200)));
			r.add(new Region("right", 500, 300, 60, 30, new Color(200, 100, 100)));
			r.add(new Region("startraid", 300, 400, 100, 40, new Color(60, 220, 90)));
			r.add(new Region("hold", 300, 460, 100, 40, new Color(30, 150, 30)));
			r.add(new Region("yes", 500, 400, 80, 40, new Color(150, 240, 150)));
			break;
		case ITEM_MENU:
			r.add(new Region(null, 150, 150, 300, 300, new Color(70, 60, 40)));
			r.add(new Region("candle", 280, 250, 40, 30, new Color(100, 80, 50)));
			for (int row = 0; row < 16; row++)
				r.add(new Region(null, 294, 254 + row, 12, 1, new Color(250, 200 - 8 * row, 60 + 6 * row)));
			break;
		default:
		}
		return r;
	}

	/** A bar 200 px wide, filled to its value over its empty colour. */
	static void bar(List<Region> r, int y, int value, int max, Color full, Color empty) {
		r.add(new Region(null, 100, y, 200, 16, empty));
		r.add(new Region(null, 100, y, 200 * value / max, 16, full));
	}

	void show(Screen s) {
		screen = s;
		list = "";
		log("screen " + s);
	}

	void act(Point p, long held) {
		List<Region> r = regions();
		String name = null;
		for (Region g : r)
			if (g.name() != null && g.hit(p)) name = g.name();
		if (name == null) return;
		switch (name) {
		case "exit":
			if (screen != Screen.AREA && screen != Screen.BATTLE) show(Screen.AREA);
			return;
		case "close":
			log("app closed");
			show(Screen.HOME);
			return;
		case "app":
			refill();
			popup = true;
			log("app opened");
			show(Screen.AREA);
			return;
		default:
		}
		switch (screen) {
		case AREA:
			if (name.startsWith("monster")) {
				enemy = name.charAt(7) - '0' + 1;
				raidBoss = false;
				enemyHp = 3;
				log("monster " + enemy + " chosen");
				show(Screen.PRE_BATTLE);
			} else if (name.equals("regenerate") && held >= 1000) {
				refill();
				log("heal: HP, mana and ward full");
			} else if (name.equals("regenerate")) show(Screen.ITEM_MENU);
			else if (name.equals("openraid")) show(Screen.RAID_MENU);
			else if (name.equals("popup")) { popup = false; log("popup closed"); }
			else log("joystick " + name);
			break;
		case PRE_BATTLE:
			show(name.equals("start") ? Screen.BATTLE : Screen.AREA);
			break;
		case VICTORY:
			show(Screen.AREA);
			break;
		case RAID_MENU:
			show(Screen.RAID_LIST);
			break;
		case RAID_LIST:
			if (name.equals("left")) raidSelected = Math.max(0, raidSelected - 1);
			else if (name.equals("right")) raidSelected = Math.min(8, raidSelected + 1);
			else if (!name.equals("hold") || held >= 3000) {
				enemy = raidSelected + 1;
				raidBoss = true;
				enemyHp = 5;
				log("raid boss " + enemy + " chosen");
				show(Screen.BATTLE);
			}
			break;
		case ITEM_MENU:
			log("candle used");
			break;
		case BATTLE:
			battle(name, held);
			break;
		default:
		}
	}

	void battle(String name, long held) {
		switch (name) {
		case "spells":
		case "items":
			list = name;
			return;
		case "flee":
			if (held >= 3000) { log("fled"); show(Screen.AREA); }
			return;
		case "simple":
			hit(name);
			break;
		case "first spell":
		case "second spell":
			mana = Math.max(0, mana - SPELL_COST);
			hit(name);
			break;
		case "healing spell":
		case "health potion":
			hp = MAX_HP;
			log(name + ": HP full");
			break;
		case "mana potion":
			mana = MAX_MANA;
			log(name + ": mana full");
			break;
		case "recover ward":
			ward = MAX_WARD;
			log(name + ": ward full");
			break;
		default:
			log("boost " + name);
		}
		list = "";
		if (enemyHp > 0) {
			if (ward > 0) ward = Math.max(0, ward - DAMAGE);
			else hp = Math.max(1, hp - DAMAGE);
		}
	}

	void refill() {
		hp = MAX_HP;
		mana = MAX_MANA;
		ward = MAX_WARD;
	}

	String foe() {
		return (raidBoss ? "raid boss " : "monster ") + enemy;
	}

	void hit(String how) {
		enemyHp--;
		log("hit with " + how + ", " + foe() + " HP " + enemyHp);
		if (enemyHp == 0) {
			kills++;
			log("kill " + kills + ": " + foe());
			show(Screen.VICTORY);
		}
	}

	protected void paintComponent(Graphics g) {
		g.setColor(background());
		g.fillRect(0, 0, getWidth(), getHeight());
		List<Region> regions = regions();
		for (Region r : regions) {
			g.setColor(r.color());
			g.fillRect(r.x(), r.y(), r.w(), r.h());
		}
		g.setColor(Color.WHITE);
		for (Region r : regions)
			if (r.name() != null) g.drawString(r.name(), r.x(), r.y() + r.h() + 12);
		String text = screen.toString();
		if (screen == Screen.RAID_LIST) text += "  raid boss " + (raidSelected + 1) + " of 9";
		if (screen == Screen.BATTLE || screen == Screen.PRE_BATTLE)
			text += "  " + foe() + " HP " + enemyHp
					+ "   you: HP " + hp + " mana " + mana + " ward " + ward;
		g.drawString(text, 100, 80);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			GameScreen screen = new GameScreen();
			JFrame frame = new JFrame("Game screen stand-in");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(screen);
			frame.pack();
			frame.setLocation(0, 0);
			frame.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_B) log("boss " + ((screen.bossShown = !screen.bossShown) ? "shown" : "hidden"));
					if (e.getKeyCode() == KeyEvent.VK_P) { screen.popup = true; log("popup shown"); }
					if (e.getKeyCode() == KeyEvent.VK_M) log("monsters " + ((screen.monstersShown = !screen.monstersShown) ? "shown" : "hidden"));
					screen.repaint();
				}
			});
			frame.setVisible(true);
			log("screen AREA");
		});
	}
}
