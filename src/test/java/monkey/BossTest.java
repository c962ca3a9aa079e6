package monkey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static monkey.Program.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 8, Boss Mode against the stand-in, and the boss list and boost rules it rests on. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BossTest {
	static int raid;

	@BeforeAll
	static void startRaiding() throws Exception {
		start();
		onEdt(() -> {
			Main.battleModeGUI.GetCheckBox("Golem Fortitude").doClick();
			Main.battleModeGUI.GetCheckBox("Candle").doClick();
			Main.battleModeGUI.tf.setText("2");
			Main.battleModeGUI.runButton.doClick();
		});
	}

	@Test
	@Order(1)
	void bossModeRaidsTheListedBossCountsItAndMovesToTheArea() throws Exception {
		raid = waitForScreen("raid boss 7 chosen", 120);
		waitForScreen("boost golem fortitude", 90, raid);
		waitForScreen("kill", 120, raid);
		assertTrue(screen.get(find("kill", raid)).endsWith("raid boss 7"));
		waitFor("the boss to be counted", 30, () -> Main.bossesDefeated == 1 && Main.gui.bIndex == 1);
		waitFor("the area hunt", 30, () -> console.indexOf("Starting Area Hunt") >= 0);
	}

	@Test
	@Order(2)
	void onlyTickedBoostLinesAreUsedOnTheFirstTurn() {
		int kill = find("kill", raid);
		assertTrue(screen.subList(raid, kill).stream().noneMatch(l -> l.contains("defense") || l.contains("candle")));
	}

	@Test
	@Order(3)
	void theBossIndexWalksTheListAndWrapsToItsStart() throws Exception {
		assertEquals(0, Main.battleMode.BossIndex);
		onEdt(Main.battleModeGUI.runButton::doClick);
		Main.battleModeGUI.bosses = new java.util.ArrayList<>(List.of(4, 1));
		Main.battleMode.StartRaid();
		assertEquals(1, Main.battleMode.BossIndex);
		Main.battleMode.StartRaid();
		assertEquals(0, Main.battleMode.BossIndex);
	}
}
