package monkey;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static monkey.Program.*;

import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 10, 7, 12 and 11 in one Hunt Mode run against the stand-in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HuntTest {

	@BeforeAll
	static void startHunting() throws Exception {
		start();
		clickAt(640, 640);
		onEdt(() -> Main.battleModeGUI.fightBox.setSelectedIndex(1));
		onEdt(Main.battleModeGUI.GetCheckBox("Candle")::doClick);
		onEdt(Main.battleModeGUI.runButton::doClick);
	}

	@Test
	@Order(1)
	void theBotClosesTheExitPopupWhenItsColourShows() throws Exception {
		waitForScreen("popup closed", 30);
	}

	@Test
	@Order(2)
	void huntModeFightsAMovingMonsterCountsItAndHeals() throws Exception {
		int kill = waitForScreen("kill 1: monster", 120);
		waitForScreen("heal", 30, kill);
		assertTrue(Main.monstersDefeated >= 1);
	}

	@Test
	@Order(3)
	void theStallChecksDetectionWaitsForTheHourlyItemSearchToGiveBackTheAreaFrame() throws Exception {
		int battle = waitForScreen("screen BATTLE", 120, screen.size());
		// while the bot fights, move the walk to its last row and the hour back, so its next wrap uses the items
		Main.area.indexX = Main.area.xsize - 2;
		Main.area.indexY = Main.area.ysize - 2;
		Main.gui.startTime -= 61 * 60000L;
		waitFor("the item search", 120, () -> printed("\na1") > 0);
		Thread.sleep(500);
		Main.gui.DisplayDetection(); // as the 90 s check does, while img1 holds the item area
		waitForScreen("candle used", 30, battle);
	}

	@Test
	@Order(4)
	void fewKillsBetweenTwoChecksRestartTheAppAndTheRunGoesOn() throws Exception {
		type(KeyEvent.VK_M); // the stand-in has the keyboard since the click before Start
		waitForScreen("monsters hidden", 10);
		int closed = waitForScreen("app closed", 300);
		waitForScreen("app opened", 30, closed);
		assertTrue(new File(".").list((d, n) -> n.startsWith("Closing_APP")).length == 1);
		waitForScreen("popup closed", 60, closed);
		assertTrue(Main.battleModeGUI.runButton.getText().equals("Stop"));
	}
}
