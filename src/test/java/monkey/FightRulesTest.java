package monkey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static monkey.Program.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The rules Hunt Mode rests on: the difference count, the grid marking, the bar checks, FightRaid's order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FightRulesTest {
	static final String LIFE = "<html>life bar coordinate</html>", MANA = "<html>mana bar coordinate</html>",
			WARD = "<html>ward bar coordinate</html>";
	static final Color UNCOVERED = new Color(255, 255, 0);

	@BeforeAll
	static void startAndEnterABattle() throws Exception {
		start();
		clickAt(180, 160);
		waitForScreen("screen PRE_BATTLE", 10);
		clickAt(250, 520);
		waitForScreen("screen BATTLE", 10);
		// the bot's waits last only while the button reads Stop; the search mode's task only reads pixels
		onEdt(() -> {
			Main.battleModeGUI.fightBox.setSelectedIndex(2);
			Main.battleModeGUI.runButton.setText("Stop");
		});
	}

	static BattleModeGUI.UiButton bar(String name) {
		return Main.battleModeGUI.GetButton(name);
	}

	/** Calibrates the bar's colour as the red channel of what it shows now, moved by `by`. */
	static void calibrate(String name, int by) {
		Point p = bar(name).position;
		Color c = Main.bot.getPixelColor(p.x, p.y);
		bar(name).color = new Color(c.getRed() + by, c.getGreen(), c.getBlue());
	}

	static void tick(String... names) {
		for (String box : new String[] { "HP recovery potion", "HP recovery spell", "Mana recovery", "Recover Ward" })
			Main.battleModeGUI.GetCheckBox(box).setSelected(java.util.List.of(names).contains(box));
	}

	/** One FightRaid round; returns what the stand-in logged for it. */
	static String round() throws Exception {
		int before = screen.size();
		Main.FightRaid();
		waitFor("the round to be logged", 10, () -> screen.size() > before);
		return screen.get(before);
	}

	@Test
	@Order(1)
	void theDifferenceCountSkipsPixelsWhoseMeanChannelChangeRoundsToZero() {
		BufferedImage a = new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB), b = new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB);
		a.setRGB(0, 0, 0x646464);
		b.setRGB(0, 0, 0x646464);
		b.setRGB(1, 0, 0x020000);
		b.setRGB(2, 0, 0x010101);
		BufferedImage diff = Main.area.getDifferenceImage(a, b);
		assertEquals(1, Main.area.pixelCount);
		assertEquals(0x010101, diff.getRGB(2, 0) & 0xffffff);
	}

	@Test
	@Order(2)
	void updateAreaMarksOnlyTheCellsWhoseTopRowChanged() {
		BufferedImage diff = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		diff.setRGB(45, 40, 0x010101);
		diff.setRGB(105, 63, 0x010101);
		Main.area.UpdateArea(diff);
		for (int y = 0; y < Main.area.ysize; y++)
			for (int x = 0; x < Main.area.xsize; x++)
				assertEquals(x == 2 && y == 2, Main.area.goodArea[y][x], "cell " + y + "," + x);
	}

	@Test
	@Order(3)
	void theLifeAndManaChecksAllow20AndTheWardCheck40BelowTheCalibratedColour() {
		calibrate(LIFE, 20);
		assertFalse(Main.battleMode.checkIfNeedHeal());
		calibrate(LIFE, -20);
		assertTrue(Main.battleMode.checkIfNeedHeal());
		calibrate(MANA, 20);
		assertFalse(Main.battleMode.checkIfNeedMana());
		calibrate(MANA, -20);
		assertTrue(Main.battleMode.checkIfNeedMana());
		calibrate(WARD, 40);
		assertFalse(Main.battleMode.checkIfNeedSP());
		calibrate(WARD, -40);
		assertTrue(Main.battleMode.checkIfNeedSP());
	}

	@Test
	@Order(4)
	void fightRaidTakesTheFirstNeedInItsOrder() throws Exception {
		calibrate(MANA, 0);
		calibrate(WARD, 0);
		bar(LIFE).color = UNCOVERED;
		tick("HP recovery potion", "HP recovery spell", "Recover Ward");
		assertEquals("health potion: HP full", round());
		tick("HP recovery spell");
		calibrate(WARD, 0);
		assertEquals("healing spell: HP full", round());
		tick("HP recovery spell", "Recover Ward");
		bar(WARD).color = UNCOVERED;
		assertEquals("recover ward: ward full", round());
		tick("Mana recovery");
		bar(MANA).color = UNCOVERED;
		assertEquals("mana potion: mana full", round());
		calibrate(MANA, 0);
		onEdt(() -> Main.battleModeGUI.spellBox.setSelectedIndex(1));
		assertTrue(round().startsWith("hit with first spell"));
		assertTrue(round().startsWith("hit with second spell"));
		tick();
		assertEquals("fled", round());
	}
}
