package monkey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static monkey.Program.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 1-6 and 13: the window, its sections, calibration, checkboxes, raid list, Start/Stop, K. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WindowTest {

	@BeforeAll
	static void startProgram() throws Exception {
		start();
	}

	/** The section title with this text, or with after = 1 the panel that follows it. */
	static Component titled(String title, int after) {
		Component[] c = Main.battleModeGUI.battleModePanel.getComponents();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof JLabel && ((JLabel) c[i]).getText().equals(title)) return c[i + after];
		throw new AssertionError(title);
	}

	static boolean layoutHas(String line) {
		try {
			return layout().contains(line);
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	@Order(1)
	void startFillsEverySectionFromTheLayoutAndBuildsTheHuntingGrid() throws Exception {
		List<String> shipped = new ArrayList<>();
		for (String line : Files.readAllLines(ROOT.resolve("battleMode"))) shipped.add(line.split(";")[0]);
		assertEquals(shipped, new ArrayList<>(Main.battleModeGUI.battleModeInterface.keySet()));
		Map<String, Container> sections = new HashMap<>();
		for (Object[] o : Main.battleModeGUI.battleModeInterface.values()) {
			Container parent = ((Component) o[0]).getParent();
			assertTrue(parent.getParent() == Main.battleModeGUI.battleModePanel);
			assertEquals(sections.computeIfAbsent((String) o[1], k -> parent), parent);
		}
		assertEquals(7, new java.util.HashSet<>(sections.values()).size());
		assertEquals(sections.get("uibutton_top_panel_section"), Main.battleModeGUI.huntBattleModeButton.getParent());
		assertEquals(new Point(45, 40), Main.battleModeGUI.GetPosition("<html>Set quest book coordinate</html>"));
		assertEquals(new Color(200, 60, 200), Main.battleModeGUI.GetColor("<html>Set quest book coordinate</html>"));
		assertTrue(Main.battleModeGUI.battleModePanel.isShowing());
		assertEquals(3, Main.gui.menuBar.getMenuCount());
		assertEquals(20, Main.area.xsize);
		assertEquals(18, Main.area.ysize);
		assertEquals(new Point(480, 440), Main.area.map[17][19]);
		assertEquals(new Rectangle(100, 100, 400, 300), Main.area.rectArea);
	}

	@Test
	@Order(3)
	void clickingASectionTitleHidesOrShowsItsPanelAndTheMenuShowsBattleMode() throws Exception {
		Component spells = titled("<html>Spell section</html>", 1);
		assertFalse(spells.isVisible());
		click(titled("<html>Spell section</html>", 0));
		waitFor("the spell section to show", 5, spells::isShowing);
		click(titled("<html>Spell section</html>", 0));
		waitFor("the spell section to hide", 5, () -> !spells.isVisible());
		int shown = printed("\nhere");
		click(Main.gui.menuBattleMode);
		Thread.sleep(500);
		click(Main.gui.menuItemHunt);
		waitFor("Battle Mode to be shown again", 5, () -> printed("\nhere") > shown);
		assertTrue(Main.battleModeGUI.battleModePanel.isShowing());
	}

	@Test
	@Order(4)
	void calibratingACoordinateWritesItsPointAndColourIntoItsOwnLine() throws Exception {
		BattleModeGUI.UiButton button = Main.battleModeGUI.GetButton("<html>Set Map joystick</html>");
		List<String> before = layout();
		Main.state.SaveState("bmode"); // the serialized objects keep out of the layout file
		click(button);
		robot.mouseMove(135, 575);
		waitFor("the button to read NOW", 3, () -> button.getText().equals("NOW"));
		waitFor("the calibration to end", 8, () -> button.getText().equals(button.displayText));
		Thread.sleep(500);
		List<String> after = layout();
		int line = before.indexOf("<html>Set Map joystick</html>;uibutton_area_panel_section;;130;570;90;90;160");
		before.set(line, "<html>Set Map joystick</html>;uibutton_area_panel_section;;135;575;90;90;160");
		assertEquals(before, after);
		assertEquals(Color.GREEN.darker(), button.getBackground());
	}

	@Test
	@Order(5)
	void theTopSectionsOwnButtonsCalibrateLikeAnyCoordinateButton() throws Exception {
		click(titled("<html>Set BattleMode Coordinates</html>", 0));
		BattleModeGUI.UiButton button = Main.battleModeGUI.bossBattleModeButton;
		waitFor("the top section to show", 5, button::isShowing);
		click(button);
		robot.mouseMove(45, 40);
		waitFor("the calibration to end", 9, () -> Color.GREEN.darker().equals(button.getBackground()));
		assertEquals(new Point(45, 40), button.position);
		assertEquals(button.displayText, button.getText());
		waitFor("its new line", 5, () -> layoutHas("<html>Set Boss BattleMode Coordinates</html>;uibutton_top_panel_section;;45;40;200;60;200"));
	}

	@Test
	@Order(6)
	void tickingACheckboxRewritesItsLine() throws Exception {
		List<String> lines = layout();
		lines.remove("Recover Ward;checkbox;disabled;null;null");
		lines.add("Candle light;checkbox;disabled;null;null");
		Files.write(Paths.get("battleMode"), lines);
		click(Main.battleModeGUI.GetCheckBox("Candle"));
		waitFor("Candle to be enabled", 5, () -> layoutHas("Candle;checkbox;enabled;<html>Set Candle coordinate</html>;itemarea"));
		lines = layout();
		assertTrue(lines.remove("Candle light;checkbox;disabled;null;null"), "a name that only starts with Candle keeps its line");
		Files.write(Paths.get("battleMode"), lines);
		click(Main.battleModeGUI.GetCheckBox("Recover Ward"));
		click(Main.battleModeGUI.GetCheckBox("Recover Ward"));
		Thread.sleep(1000);
		assertTrue(layout().contains("Recover Ward;checkbox;disabled;null;null"));
		assertTrue(Main.battleModeGUI.GetCheckBox("Candle").isSelected());
	}

	@Test
	@Order(7)
	void enterInTheRaidFieldSetsTheBossListAndANonNumberIsRefused() throws Exception {
		onEdt(() -> Main.battleModeGUI.tf.setText("3, 5"));
		click(Main.battleModeGUI.tf);
		type(KeyEvent.VK_ENTER);
		waitFor("the boss list", 5, () -> Main.battleModeGUI.bosses.equals(List.of(3, 5)));
		assertEquals("<html>Raid section. Selected: 3, 5</html>", Main.battleModeGUI.raidLabel.getText());
		onEdt(() -> Main.battleModeGUI.tf.setText("3,x"));
		type(KeyEvent.VK_ENTER);
		Thread.sleep(1000);
		assertEquals(List.of(3, 5), Main.battleModeGUI.bosses, "a refused text keeps the list");
		onEdt(() -> Main.battleModeGUI.tf.setText("0"));
		click(Main.battleModeGUI.tf);
		type(KeyEvent.VK_ENTER);
		waitFor("the program to go on", 5, () -> Main.battleModeGUI.bosses.equals(List.of(0)));
	}

	@Test
	@Order(8)
	void startAndStopToggleTheRunOfTheSelectedFightMode() throws Exception {
		onEdt(() -> Main.battleModeGUI.fightBox.setSelectedIndex(2));
		onEdt(() -> Main.battleModeGUI.tf.setText("x"));
		click(Main.battleModeGUI.runButton);
		Thread.sleep(1000);
		assertEquals("Start", Main.battleModeGUI.runButton.getText());
		assertFalse(Main.gui.readyTimer, "a refused raid field leaves the run stopped");
		onEdt(() -> Main.battleModeGUI.tf.setText("0"));
		click(Main.battleModeGUI.runButton);
		waitFor("Stop", 5, () -> Main.battleModeGUI.runButton.getText().equals("Stop"));
		assertTrue(Main.gui.readyTimer);
		int searches = printed("not found");
		waitFor("the search to run", 15, () -> printed("not found") > searches + 1);
		click(Main.battleModeGUI.runButton);
		waitFor("Start", 5, () -> Main.battleModeGUI.runButton.getText().equals("Start"));
		assertFalse(Main.gui.readyTimer);
		Thread.sleep(3000);
		int stopped = printed("Task running and");
		Thread.sleep(2000);
		assertEquals(stopped, printed("Task running and"));
	}

	/** Runs before any control takes the keyboard: the frame's own listener hears keys only while the frame has it. */
	@Test
	@Order(2)
	void theKKeyTogglesTheBossPhaseLength() throws Exception {
		robot.mouseMove(1050, 720);
		type(KeyEvent.VK_K);
		waitFor("15 ticks", 5, () -> Main.gui.changeStateCounter == 15);
		type(KeyEvent.VK_K);
		waitFor("2 ticks", 5, () -> Main.gui.changeStateCounter == 2);
	}

	@Test
	@Order(9)
	void theNextStartReadsTheSavedLinesBack() throws Exception {
		onEdt(Main.battleModeGUI::InitializeBattleMode);
		BattleModeGUI.UiJCheckBox candle = Main.battleModeGUI.GetCheckBox("Candle");
		assertTrue(candle.isSelected());
		assertEquals("<html>Set Candle coordinate</html>", candle.refCord);
		assertEquals("itemarea", candle.checkBoxArea);
		assertFalse(Main.battleModeGUI.GetCheckBox("Recover Ward").isSelected());
		BattleModeGUI.UiButton map = Main.battleModeGUI.GetButton("<html>Set Map joystick</html>");
		assertEquals(new Point(135, 575), map.position);
		assertEquals(new Color(90, 90, 160), map.color);
		assertEquals("uibutton_area_panel_section", map.type);
		assertEquals(Color.GREEN.darker(), map.getBackground());
		for (String a : Main.battleModeGUI.battleModeInterface.keySet())
			for (String b : Main.battleModeGUI.battleModeInterface.keySet())
				assertTrue(a.equals(b) || !a.startsWith(b), a + " starts with " + b);
	}

	@Test
	@Order(10)
	void aButtonLineWithoutItsColourLoadsUncalibratedAndTheRestStillLoads() throws Exception {
		List<String> lines = layout();
		lines.replaceAll(l -> l.startsWith("<html>Set Map joystick</html>;") ? "<html>Set Map joystick</html>;uibutton_area_panel_section;;135;575" : l);
		Files.write(Paths.get("battleMode"), lines);
		onEdt(Main.battleModeGUI::InitializeBattleMode);
		assertEquals(null, Main.battleModeGUI.GetPosition("<html>Set Map joystick</html>"));
		assertEquals(new Point(230, 570), Main.battleModeGUI.GetPosition("<html>Set Stop joystick</html>"));
		assertEquals(new Point(590, 120), Main.battleModeGUI.GetPosition("<html>open raid coordinate</html>"));
	}
}
