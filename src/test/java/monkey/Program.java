package monkey;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Starts the program as its own main does, in this fork's scratch working directory and on this
 * fork's own Xvfb display, with the layout calibrated on the game-screen stand-in, and the
 * stand-in itself as a process of its own.
 */
class Program {
	static final Path ROOT = Paths.get(System.getProperty("project.root"));
	static final List<String> screen = new CopyOnWriteArrayList<>();
	static final StringBuffer console = new StringBuffer();
	static Robot robot;

	static void start() throws Exception {
		if (new File(".").getAbsolutePath().contains("scratch"))
			for (File f : new File(".").getAbsoluteFile().listFiles()) f.delete();
		for (String name : new String[] { "battleMode", "itemPixels", "bossPixels" })
			Files.copy(ROOT.resolve("src/test/resources/" + name), Paths.get(name), REPLACE_EXISTING);
		// this fork's display ends by itself when its last client, this JVM or the stand-in, leaves;
		// one that an earlier fork left is given a moment to end
		String display = System.getenv("DISPLAY");
		File socket = new File("/tmp/.X11-unix/X" + display.substring(1));
		for (int i = 0; i < 50 && socket.exists(); i++) Thread.sleep(200);
		if (!socket.exists()) {
			new ProcessBuilder("Xvfb", display, "-screen", "0", "1600x1200x24", "-nolisten", "tcp", "-terminate")
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			waitFor("Xvfb " + display, 20, socket::exists);
		}
		PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) { out.write(b); console.append((char) b); }
		}, true));
		Process standIn = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				ROOT.resolve("stubs/GameScreen.java").toString()).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
		new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(standIn.getInputStream()))) {
				for (String line; (line = r.readLine()) != null;) { screen.add(line); out.println("[screen] " + line); }
			} catch (Exception e) {}
		}).start();
		waitForScreen("screen AREA", 60);
		Thread.sleep(1000);
		robot = new Robot();
		robot.setAutoDelay(40);
		Main.main(new String[0]);
	}

	static void waitFor(String what, int seconds, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(200);
		}
	}

	/** Waits for a stand-in log line starting with the text, after the first `after` lines. */
	static int waitForScreen(String line, int seconds, int after) throws InterruptedException {
		waitFor("the stand-in to log " + line, seconds, () -> find(line, after) >= 0);
		return find(line, after);
	}

	static int waitForScreen(String line, int seconds) throws InterruptedException {
		return waitForScreen(line, seconds, 0);
	}

	static int find(String line, int after) {
		for (int i = after; i < screen.size(); i++)
			if (screen.get(i).startsWith(line)) return i;
		return -1;
	}

	static void clickAt(int x, int y) {
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	static void click(Component c) {
		Point p = c.getLocationOnScreen();
		clickAt(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
	}

	static void type(int key) {
		robot.keyPress(key);
		robot.keyRelease(key);
	}

	/** Clicks an empty spot of the stand-in, which gives it the keyboard, then types the key. */
	static void keyOnScreen(int key) {
		clickAt(640, 640);
		type(key);
	}

	/** How many times the program has printed the text so far. */
	static int printed(String text) {
		return console.toString().split(text, -1).length - 1;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static List<String> layout() throws Exception {
		return Files.readAllLines(Paths.get("battleMode"));
	}
}
