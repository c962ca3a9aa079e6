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

/** Jobs 10, 7 and 11 in one Hunt Mode run against the stand-in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HuntTest {

	@BeforeAll
	static void startHunting() throws Exception {
		start();
		clickAt(640, 640);
		onEdt(() -> Main.battleModeGUI.fightBox.setSelectedIndex(1));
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
