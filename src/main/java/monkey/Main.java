/*
 * Automates a game client through one shared java.awt.Robot: it captures screen regions, finds
 * targets by matching stored pixel colours, and clicks with small random jitter. main builds the
 * Robot, State, BattleMode, GUI and AreaData objects into static fields that nearly every other
 * method reads, so it must run before any of them. Initialize records a pointer position and
 * colour for a setup button and, for some buttons, saves pixel samples relative to a configured
 * capture region. AreaMode and Boss each perform one step of a hunting or raid cycle, using
 * FightRaid for a single combat turn. FindBoss and FindItem scan a capture column by column for a
 * vertical run of reference colours, widening the tolerance on each pass.
 */
package monkey;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * Nearly all state is static, and static fields are never serialized, so a serialized instance
 * carries only the instance counters such as raidCounter.
 */
public class Main implements Serializable {
    static Robot bot;
    private static final long serialVersionUID = 1L;
    static AreaData area;
    static BattleMode battleMode;
    static State state;
    /**
     * AreaMode's battle loop exits as soon as this is false. It starts false and no method in this
     * class sets it.
     */
    static boolean runningApp = false;
    public static BufferedImage img1 = null, img2 = null;

    /**
     * seq counts combat turns fought from AreaMode, rounds counts finished area battles, and
     * healingLoop counts consecutive AreaMode steps that found no battle.
     */
    static int seq = 0, i = 1, rounds = 1, boundTop = 200, boundBottom = 100, healingLoop = 0;
    public static boolean boss = false, bossEE = false, nextSpell = false;
    static Scanner scanner = new Scanner(System.in);
    /**
     * When debugCapture is true at startup, main saves one capture of the hunting area and prints
     * the colour under the pointer. healed is set by the healing methods and cleared whenever
     * AreaMode moves to a new position.
     */
    static boolean debugCapture = false, healed = false;
    static GUI gui;
    static BattleModeGUI battleModeGUI;
    static int areaCounter = 0;
    /**
     * True while an AreaMode or Boss step is executing, and reset to false on every exit path of
     * both.
     */
    static boolean running = false;

    public int raidCounter = 0;

    public static boolean bossBattleStarted = false;
    public static boolean bossBattleFinished = false;
    public static boolean areaBattleStarted = false;
    public static boolean areaBattleFinished = false;

    public static boolean bossBattleStartedPrevState = false;
    public static boolean bossBattleFinishedPrevState = true;

    public static boolean areaBattleStartedPrevState = false;
    public static boolean areaBattleFinishedPrevState = true;

    public static int bossesDefeated = 0;
    public int bossesDefeatedInTurn = 0;
    public static int monstersDefeated = 0;
    public static int monstersDefeatedCheck = -3;
    public int monstersDefeatedInTurn = 0;
    public int monstersDefeatedInTurnTime = 0;


    public static void main(String[] args) throws AWTException {
        bot = new Robot();
        state = new State(false);
        battleMode = new BattleMode();
        gui = new GUI();
        // battleModeGUI must exist before the first sleep call, because sleep reads its run button
        // on every 100 ms tick.
        battleModeGUI = new BattleModeGUI();
        gui.DisplayBattleMode();
        area = new AreaData();
        // This wait ends early if the run button already reads "Start".
        sleep(3000);
        // Runs at most once, since the body clears debugCapture.
        while (debugCapture) {
            sleep(3000);
            Point p1 = battleModeGUI.GetPosition("<html>Set hunting area<br>top left corner</html>");
            Point p2 = battleModeGUI.GetPosition("<html>Set hunting area<br>bottom right corner</html>");
            // Width and height come from the two corners, so (100,50) and (400,250) give a 300x200
            // region. The bottom-right corner must lie right of and below the top-left one,
            // because createScreenCapture throws IllegalArgumentException for a non-positive size.
            Rectangle r = new Rectangle(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
            img1 = bot.createScreenCapture(r);
            File outputfile = new File("saved.png");
            try {
                ImageIO.write(img1, "png", outputfile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            debugCapture = false;
            System.out.println(bot.getPixelColor(MouseInfo.getPointerInfo().getLocation().x, MouseInfo.getPointerInfo().getLocation().y));
            System.out.println(MouseInfo.getPointerInfo().getLocation());
        }
    }

    /**
     * Clicks exactly at p with no jitter, unlike the one-argument overload.
     */
    public static void pushButton(Point p, int offset) {
        moveMouse(p.x, p.y, 10, bot);
        bot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        bot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /**
     * Clicks at a jittered point near p, moving the pointer first with up to 10 move attempts.
     */
    public static void pushButton(Point p) {
        Point pp = UpdateCoordinateWithOffset(p.x, p.y);
        moveMouse(pp.x, pp.y, 10, bot);
        bot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        bot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /**
     * nextInt(20) yields 0..19 and nextInt(10) yields 0..9, so the offsets fall in [-10,9] on x
     * and [-5,4] on y. For example, (300,200) becomes a point with x in 290..309 and y in
     * 195..204.
     */
    public static Point UpdateCoordinateWithOffset(Point p) {
        Random r = new Random();
        return new Point(p.x + r.nextInt(20) - 10, p.y + r.nextInt(10) - 5);
    }

    public static Point UpdateCoordinateWithOffset(int x1, int y1) {
        Random r = new Random();
        return new Point(x1 + r.nextInt(20) - 10, y1 + r.nextInt(10) - 5);
    }

    /**
     * Moves to a jittered point without pressing any button.
     */
    public static void move(Point p) {
        Point pp = UpdateCoordinateWithOffset(p.x, p.y);
        moveMouse(pp.x, pp.y, 10, bot);
    }

    /**
     * Sleeps in 100 ms ticks and stops early once the run button text matches "Start" exactly, so
     * a stop takes effect within about one tick. The total rounds up to a multiple of 100, so 250
     * ms runs three ticks, or 300 ms. An interrupt is printed and the loop carries on.
     */
    public static void sleep(int sleepTime) {
        for (int i = 0; i < sleepTime; i += 100) {
            try {
                if (battleModeGUI.runButton.getText().matches("Start")) break;
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unlike sleep, this always waits the full time regardless of the run button, for pauses that
     * must complete.
     */
    public static void RegularSleep(int sleepTime) {
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one action per turn in priority order: attack when ready, then an HP potion, then
     * mana (a potion if enabled, otherwise flee), then ward recovery. If none of those apply, it
     * heals by potion or spell or else attacks.
     */
    public static void FightRaid() {
        System.out.println("Start round in method MAIN.FightRAID()");
        if (battleMode.checkIfReadyToAttack()) battleMode.Attack();

        else if (battleMode.CheckBoxSelected("HP recovery potion") && battleMode.checkIfNeedHeal())
            battleMode.DrinkHealthPotion();
        else if (battleMode.checkIfNeedMana()) {
            System.out.println("Needs Mana");

            if (battleMode.CheckBoxSelected("Mana recovery")) battleMode.DrinkManaPotion();
            else battleMode.Flee();
        } else if (battleMode.checkIfNeedSP() && battleMode.CheckBoxSelected("Recover Ward")) {
            System.out.println("Needs Ward");
            battleMode.RecoverWard();
        } else {
            // This is the fallback reached when no resource check above matched.
            if (battleMode.CheckBoxSelected("HP recovery potion") && battleMode.checkIfNeedHeal())
                battleMode.DrinkHealthPotion();
            else if (battleMode.CheckBoxSelected("HP recovery spell") && battleMode.checkIfNeedHeal()) {
                battleMode.UseHealingSpell();
                System.out.println("auiiiiiiiiiiiiii cura");

            } else
                battleMode.Attack();
            sleep(200);
        }
        // Every branch ends here, so the method returns only after the next turn begins or the
        // wait gives up.
        battleMode.WaitForTurn(100);
        System.out.println("End round " + rounds);
    }

    /**
     * Shows "NOW" in yellow, gives the user three seconds to place the pointer, then stores the
     * colour and position under it. Afterwards it resets the button to its label in green.
     */
    public static void Initialize(BattleModeGUI.UiButton button) {
        RegularSleep(1000);
        button.setText("NOW");
        button.setBackground(Color.YELLOW.darker());
        // paintImmediately repaints at once rather than waiting for the event queue, so the prompt
        // appears even though this method blocks.
        button.paintImmediately(button.getVisibleRect());
        System.out.println(button.displayText);
        RegularSleep(3000);
        button.color = bot.getPixelColor(MouseInfo.getPointerInfo().getLocation().x, MouseInfo.getPointerInfo().getLocation().y);
        button.position = new Point(MouseInfo.getPointerInfo().getLocation());
        boolean b = false;
        // Boss setup samples 10 pixels in a column starting 5 above the pointer and stores each as
        // an offset from the hunting area's top-left corner. For example, pointer (520,330) with
        // corner (100,50) gives offsets (420,275) through (420,284).
        if (button.displayText.matches("<html>Set Boss pixel<br>to be searched</html>")) {
            Point init = battleModeGUI.GetPosition("<html>Set hunting area<br>top left corner</html>");
            Point p = new Point(button.position.x, button.position.y - 5);
            ArrayList<Point> colorPositions = new ArrayList<Point>();
            ArrayList<Color> colors = new ArrayList<Color>();
            for (int i = 0; i < 10; i++) {
                System.out.println(bot.getPixelColor(p.x, p.y + i));
                colorPositions.add(new Point(p.x - init.x, p.y + i - init.y));
            }

            Point p1 = battleModeGUI.GetPosition("<html>Set hunting area<br>top left corner</html>");
            Point p2 = battleModeGUI.GetPosition("<html>Set hunting area<br>bottom right corner</html>");
            Rectangle r = new Rectangle(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
            // The saved colours come from this capture at the stored offsets, not from the live
            // pixels printed above. The sampled column must therefore fall inside the hunting
            // area, or getRGB throws.
            img1 = bot.createScreenCapture(r);

            state.SaveBossPointPixelsState(colorPositions);

            for (int i = 0; i < 10; i++)
                colors.add(new Color(img1.getRGB(colorPositions.get(i).x, colorPositions.get(i).y)));
            state.SaveBossPixelsState(colors);
        }
        else if(button.type.matches("uibutton_item_menu_panel_section") && button.displayText.contains("coordinate")){
            Point init = battleModeGUI.GetPosition("<html>Set item area top left corner</html>");
            Point p = new Point(button.position.x, button.position.y-3);
            ArrayList<Point> colorPositions = new ArrayList<Point>();
            ArrayList<Color> colors = new ArrayList<Color>();
            // Six samples of three channels each match the 18 numbers FindItems reads after the
            // name on each itemPixels line.
            for(int i = 0; i < 6; i++){
                System.out.println(bot.getPixelColor(p.x, p.y + i));
                colorPositions.add(new Point(p.x - init.x, p.y + i - init.y));
            }
            Point p1 = battleModeGUI.GetPosition("<html>Set item area top left corner</html>");
            Point p2 = battleModeGUI.GetPosition("<html>Set item area bottom right corner</html>");
            Rectangle r = new Rectangle(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
            img1 = bot.createScreenCapture(r);
            File outputfile = new File("savedek.png");
            try {
                ImageIO.write(img1, "png", outputfile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < 6; i++)
                colors.add(new Color(img1.getRGB(colorPositions.get(i).x, colorPositions.get(i).y)));
            System.out.println(button.displayText);
            state.SaveItemPixelsState(colors, button.displayText);
        }
        else if (button.displayText.matches("<html>life bar coordinate</html>")) {
            int extra = 0;
            Color cLife = bot.getPixelColor(MouseInfo.getPointerInfo().getLocation().x, MouseInfo.getPointerInfo().getLocation().y);
            while (cLife.getGreen() > 100 && cLife.getBlue() > 100 && cLife.getRed() < 200) {
                extra += 1;
                cLife = bot.getPixelColor(MouseInfo.getPointerInfo().getLocation().x, MouseInfo.getPointerInfo().getLocation().y + extra);
            }
            button.color = cLife;
            while (b) {
                RegularSleep(2000);
                if (battleMode.checkIfNeedHeal()) System.out.println("needs heal");
                RegularSleep(2000);
            }
        }
        RegularSleep(1000);
        System.out.println("Done");
        button.setText(button.displayText);
        button.setBackground(Color.GREEN.darker());
        button.paintImmediately(button.getVisibleRect());
    }

    /**
     * Runs one hunting step and always returns true. If the area screen is showing, it clicks the
     * next position. If a battle then starts, it fights turn by turn until the battle ends or the
     * screen changes.
     */
    public static boolean AreaMode() {
        battleMode.completedTurn = true;
        running = true;
        if (area.AreWeInArea()) {
            area.ReturnNextPosition();
            // Moving to a new position re-arms healInBetweenFight and resets the area counter.
            healed = false;
            areaCounter = 0;
            System.out.println("in area mode = area mode");
            pushButton(area.ReturnNextPosition());
        }
        sleep(200);
        System.out.println("going to check if in pre_battle");
        if (battleModeGUI.EnterBattle()) {
            System.out.println("in battle = area mode");

            // Each pass stops early if the run button reads "Start" or runningApp is false.
            boolean in = true;
            battleMode.WaitForTurn(200);
            while (in) {
                areaBattleStarted = true;

                if (battleModeGUI.runButton.getText().matches("Start")) {
                    running = false;
                    break;
                }

                if (!runningApp) {
                    running = false;
                    break;
                }

                seq++;
                FightRaid();

                sleep(500);
                in = !battleMode.FinishedBattle();
                // Landing back on the area screen mid-loop means the battle is over, so it heals
                // and ends the step. If neither the area nor a battle is showing, a menu is
                // assumed open and closed.
                if (area.AreWeInArea()) {
                    running = false;
                    sleep(500);
                    HealNow();
                    return true;
                } else if (!area.AreWeInArea() && !battleMode.AreWeInBattleMode()) {
                    battleModeGUI.ExitMenu();
                    running = false;
                    return true;
                }
            }
            // Marks the 3x3 cells around the current sprite as bad so later searches skip the
            // enemy just fought.
            SkipCurrentEnemySprite();
            if (area.AreWeInArea()) {
                running = false;
                return true;
            }
            rounds++;
        } else {
            // No battle started, so the sprite is skipped here too.
            SkipCurrentEnemySprite();
            if (area.inBuilding) {
                area.ReturnNextPosition();
                area.ReturnNextPosition();
                area.inBuilding = false;
            }
            // healingLoop goes 0, 1, 2, 3 over battle-free steps. At 3 it heals and resets to 0,
            // so every fourth such step heals.
            if (healingLoop >= 3) {
                HealNow();
                healingLoop = 0;
            } else {
                healingLoop += 1;
            }
        }
        running = false;
        gui.counter = 0;
        return true;
    }

    /**
     * Runs one raid step and returns true only when a finished battle was detected and its menus
     * closed. It fights one turn if in battle, or otherwise starts a new raid unless bIndex is 1.
     */
    public static boolean Boss() {
        battleMode.completedTurn = true;
        running = true;


        System.out.println("Starting Method Boss() and running method battleMode.FinishedBattle()");
        if (battleMode.FinishedBattle()) {
            bossBattleFinished = true;
            battleModeGUI.ExitMenu();
            battleModeGUI.ExitMenu();
            battleModeGUI.ExitMenu();
            // Zeroing the tries counter makes the next raid initialise its boosts again.
            battleMode.GolemFortitudeTries = 0;
            running = false;
            return true;
        }
        System.out.println("Starting method battleMode.AreWeInBattleMode() in Boss() method");
        if (battleMode.AreWeInBattleMode()) {
            System.out.println("Starting FightRaid method in Boss() method");
            FightRaid();
            System.out.println("End FightRaid method in Boss() method");

            // Counts turns fought in the current raid. A positive count stops the boost
            // initialisation below from repeating.
            battleMode.GolemFortitudeTries++;
        } else {
            sleep(1000);
            // With bIndex 1, no new raid is started. It presses ExitMenu up to ten times, checking
            // for the area screen before each press, then reports the boss as finished.
            if (gui.bIndex == 1) {
                for (int t = 0; t < 10; t++) {
                    if (area.AreWeInArea()) break;
                    sleep(500);
                    battleModeGUI.ExitMenu();
                }
                running = false;
                bossBattleFinished = true;
                return false;

            }
            battleMode.StartRaid();
            battleMode.GolemFortitudeTries = 0;
            battleMode.WaitForTurn();
            // Boosts are initialised only while the tries counter, zeroed just above, is not
            // positive.
            if (battleMode.AreWeInBattleMode() && battleMode.GolemFortitudeTries <= 0) {
                System.out.println("init");
                battleMode.InitializeBoosts();
            }
        }
        System.out.println("End of Boss() method");
        running = false;
        return false;
    }

    /**
     * Holds the left button on the regenerate coordinate for 2.5 s. It acts only on the area
     * screen and only once until AreaMode clears healed.
     */
    public static void healInBetweenFight() {
        if (area.AreWeInArea()&&!healed) {
            move(battleModeGUI.GetPosition("<html>Set regenerate coordinate</html>"));
            bot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            sleep(2500);
            bot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            sleep(500);
            healed = true;
        }
    }

    /**
     * Same hold as healInBetweenFight, but with no screen or healed check.
     */
    public static void HealNow() {
        move(battleModeGUI.GetPosition("<html>Set regenerate coordinate</html>"));
        bot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        sleep(2500);
        bot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        sleep(500);
        healed = true;
    }

    /**
     * Builds a grey image of per-pixel average channel difference and counts, in area.pixelCount,
     * the pixels whose average is nonzero. Mismatched sizes terminate the JVM. The result also
     * overwrites saved.png.
     */
    public BufferedImage getDifferenceImage(BufferedImage img1, BufferedImage img2) {
        int width1 = img1.getWidth();
        int width2 = img2.getWidth();
        int height1 = img1.getHeight();
        int height2 = img2.getHeight();
        area.pixelCount = 0;
        if ((width1 != width2) || (height1 != height2)) {
            System.err.println("Error: Images dimensions mismatch");
            System.exit(1);
        }

        // Create output Buffered image of type RGB
        BufferedImage outImg = new BufferedImage(width1, height1,
                BufferedImage.TYPE_INT_RGB);
        int diff;
        int result; // Stores output pixel
        for (int i = 0; i < height1; i++) {
            for (int j = 0; j < width1; j++) {
                int rgb1 = img1.getRGB(j, i);
                int rgb2 = img2.getRGB(j, i);
                int r1 = (rgb1 >> 16) & 0xff;
                int g1 = (rgb1 >> 8) & 0xff;
                int b1 = (rgb1) & 0xff;
                int r2 = (rgb2 >> 16) & 0xff;
                int g2 = (rgb2 >> 8) & 0xff;
                int b2 = (rgb2) & 0xff;
                diff = Math.abs(r1 - r2);
                diff += Math.abs(g1 - g2);
                diff += Math.abs(b1 - b2);
                // Integer division floors the average, so (200,100,50) against (180,130,50) gives
                // (20+30+0)/3 = 16. A total difference of 1 or 2, as with (10,10,10) against
                // (11,11,10), becomes 0 and is not counted.
                diff = diff / 3;
                // Make the difference image gray scale
                // The RGB components are all the same
                result = (diff << 16) | (diff << 8) | diff;
                if (result > 0) area.pixelCount++;

                outImg.setRGB(j, i, result); // Set result
            }
        }

        // Save the difference image
        try {
            File outputfile = new File("saved.png");
            ImageIO.write(outImg, "png", outputfile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outImg;
    }

    public static void moveMouse(int x, int y, int maxTimes, Robot screenWin) {
        // Repeats mouseMove until the pointer reports exactly (x,y) or maxTimes attempts are used,
        // so a pointer that cannot reach the target costs at most maxTimes moves.
        for (int count = 0; (MouseInfo.getPointerInfo().getLocation().getX() != x || MouseInfo.getPointerInfo().getLocation().getY() != y) && count < maxTimes; count++) {
            screenWin.mouseMove(x, y);
        }
    }

    /**
     * Same retry loop as the int overload, taking its target from p.
     */
    public static void moveMouse(Point p, int maxTimes, Robot screenWin) {
        for (int count = 0; (MouseInfo.getPointerInfo().getLocation().getX() != p.x || MouseInfo.getPointerInfo().getLocation().getY() != p.y) && count < maxTimes; count++) {
            screenWin.mouseMove(p.x, p.y);
        }
    }

    public static void SkipCurrentEnemySprite() {
        for (int nX = -1; nX < 2; nX++)
            for (int nY = -1; nY < 2; nY++) {
                // Covers offsets -1..1 around (indexY, indexX) and skips cells with a negative
                // index, so a sprite at row 0 marks only rows 0 and 1.
                if (area.indexY + nY >= 0 && area.indexX + nX >= 0)
                    area.goodArea[area.indexY + nY][area.indexX + nX] = false;
            }
    }

    /**
     * Reads one "r;g;b" reference colour per line from fileName and captures the hunting area. It
     * returns true at the first column where a pixel matches the first colour and the following
     * rows match the rest. Any failure reading the file or capturing returns false.
     */
    public static boolean FindBoss(int counter, String fileName) {
        GUI.areaCounter = 0;
        ArrayList<Color> colors = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            String line = reader.readLine();
            while (line != null) {
                String[] split = line.split(";");
                colors.add(new Color(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                line = reader.readLine();
            }
            reader.close();
            // The file must hold at least one line, because the scan reads the first reference
            // colour unconditionally.
            Point p1 = battleModeGUI.GetPosition("<html>Set hunting area<br>top left corner</html>");
            Point p2 = battleModeGUI.GetPosition("<html>Set hunting area<br>bottom right corner</html>");
            Rectangle r = new Rectangle(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
            img1 = bot.createScreenCapture(r);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            // Widen the colour tolerance step by step until a vertical run of matching pixels is found
            for (int dif = 5; dif < 26; dif += 5) {
                // Tolerances 5, 10, 15, 20 and 25 are tried in turn, so a tight match anywhere
                // wins over a loose one. Flags are reset only when the column changes, not for
                // each row.
                for (int col = 0; col < img1.getWidth(); col++) {
                    ArrayList<Boolean> foundColors = new ArrayList<>(colors.size());

                    for (int j = 0; j < colors.size(); j++) foundColors.add(false);

                    for (int row = 0; row < img1.getHeight(); row++) {
                        int clr = img1.getRGB(col, row);
                        Color rm = new Color(clr);

                        // A channel matches when it lies in [ref-dif, ref+dif). With ref green 120
                        // and dif 5, values 115 through 124 match and 125 does not.
                        if (rm.getGreen() >= colors.get(0).getGreen() - dif &&
                                rm.getGreen() < colors.get(0).getGreen() + dif && rm.getBlue() >= colors.get(0).getBlue() - dif &&
                                rm.getBlue() < colors.get(0).getBlue() + dif && rm.getRed() >= colors.get(0).getRed() - dif &&
                                rm.getRed() < colors.get(0).getRed() + dif) {
                            foundColors.set(0, true);

                            for (int i = 1; i < colors.size(); i++) {
                                // Rows past the bottom edge are skipped, leaving their flags as
                                // earlier rows in this column set them.
                                if (row + i >= img1.getHeight()) continue;

                                int clr1 = img1.getRGB(col, row + i);
                                Color rm1 = new Color(clr1);
                                // The first mismatch ends the run check for this starting row.
                                if (rm1.getGreen() >= colors.get(i).getGreen() - dif &&
                                        rm1.getGreen() < colors.get(i).getGreen() + dif && rm1.getBlue() >= colors.get(i).getBlue() - dif &&
                                        rm1.getBlue() < colors.get(i).getBlue() + dif && rm1.getRed() >= colors.get(i).getRed() - dif &&
                                        rm1.getRed() < colors.get(i).getRed() + dif) {
                                    foundColors.set(i, true);

                                } else break;

                            }
                            boolean breakIt = true;

                            for (boolean f : foundColors) {
                                if (!f) {
                                    breakIt = false;
                                    break;

                                }
                            }
                            // breakIt is true only when every reference colour has been flagged in
                            // this column.
                            if (breakIt) {
                                // The debug crop is cut short where the run lies near the right or bottom edge.
                                img2 = img1.getSubimage(col, row, Math.min(10, img1.getWidth() - col), Math.min(20, img1.getHeight() - row));

                                Point p11 = battleModeGUI.GetPosition("<html>Set hunting area<br>top left corner</html>");
                                System.out.println("si jalo " + dif);

                                // A counter of 1000 or more turns on debugging: it saves the crop
                                // and the full capture, points at the match, waits, and stops the
                                // search.
                                if (counter >= 1000) {
                                    File outputfile = new File("sssaved" + row + "_" + col + " " + dif + " " + fileName + ".png");
                                    ImageIO.write(img2, "png", outputfile);
                                    File outputfile2 = new File("whole saved" + row + "_" + col + " " + dif + " " + fileName + ".png");
                                    ImageIO.write(img1, "png", outputfile2);
                                    bot.mouseMove(p11.x + col, p11.y + row);
                                    sleep(5000);
                                    battleModeGUI.StopSearch();
                                }

                                return breakIt;
                            }
                        }
                    }
                }
            }
        } catch (IOException e1) {

            e1.printStackTrace();

        }
        System.out.println("not found");
        return false;
    }

    /**
     * Opens the item menu and reads itemPixels, where each line holds a name followed by 18
     * numbers. For each line, it searches for the item only if a selected checkbox's refCord
     * matches the name. It always returns true.
     */
    public static boolean FindItems(int counter) {
        area.OpenItemMenu();
        sleep(1000);
        ArrayList<Color> colors = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("itemPixels"));
            String line = reader.readLine();
            while (line != null) {
                colors = new ArrayList<>();
                String[] split = line.split(";");
                for (String key : battleModeGUI.battleModeInterface.keySet()) {
                    // The break below means each line triggers at most one search, even if several
                    // checkboxes match.
                    if (battleModeGUI.GetCheckBox(key) != null && battleModeGUI.GetCheckBox(key).isSelected() && battleModeGUI.GetCheckBox(key).refCord.matches(split[0])) {
                        System.out.println("empezando el " + key + " " + split[0]);
                        // i takes 0, 3, …, 15, so fields 1–3, 4–6, …, 16–18 become the six
                        // reference colours.
                        for (int i = 0; i < 18; i = i + 3) {
                            colors.add(new Color(Integer.parseInt(split[i + 1]), Integer.parseInt(split[i + 2]), Integer.parseInt(split[i + 3])));
                        }
                        System.out.println("a1");
                        FindItem(split[0], colors);
                        System.out.println("a2");
                        sleep(2000);
                        break;
                    }
                }
                line = reader.readLine();
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("not found");
        return true;
    }

    /**
     * Captures the item area and runs the same column-and-run scan as FindBoss. On the first match
     * it points at the spot, waits, clicks, and returns. Any exception ends the search silently
     * after printing.
     */
    public static void FindItem(String name, ArrayList<Color> colors) {
        for (int i = 0; i < colors.size(); i++) {
            System.out.println(colors.get(i));
        }
        Point p1 = battleModeGUI.GetPosition("<html>Set item area top left corner</html>");
        Point p2 = battleModeGUI.GetPosition("<html>Set item area bottom right corner</html>");
        Rectangle r = new Rectangle(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
        img1 = bot.createScreenCapture(r);

        try {
            // Tolerances 5, 15, 25 and 35 are tried, a wider and coarser range than FindBoss uses.
            for (int dif = 5; dif < 41; dif += 10) {
                for (int col = 0; col < img1.getWidth(); col++) {
                    ArrayList<Boolean> foundColors = new ArrayList<>(colors.size());

                    for (int j = 0; j < colors.size(); j++) foundColors.add(false);

                    for (int row = 0; row < img1.getHeight(); row++) {
                        int clr = img1.getRGB(col, row);
                        Color rm = new Color(clr);

                        if (rm.getGreen() >= colors.get(0).getGreen() - dif &&
                                rm.getGreen() < colors.get(0).getGreen() + dif && rm.getBlue() >= colors.get(0).getBlue() - dif &&
                                rm.getBlue() < colors.get(0).getBlue() + dif && rm.getRed() >= colors.get(0).getRed() - dif &&
                                rm.getRed() < colors.get(0).getRed() + dif) {
                            foundColors.set(0, true);

                            for (int i = 1; i < colors.size(); i++) {
                                // Rows past the bottom edge are skipped, just as in FindBoss.
                                if (row + i >= img1.getHeight()) continue;

                                int clr1 = img1.getRGB(col, row + i);
                                Color rm1 = new Color(clr1);
                                if (rm1.getGreen() >= colors.get(i).getGreen() - dif &&
                                        rm1.getGreen() < colors.get(i).getGreen() + dif && rm1.getBlue() >= colors.get(i).getBlue() - dif &&
                                        rm1.getBlue() < colors.get(i).getBlue() + dif && rm1.getRed() >= colors.get(i).getRed() - dif &&
                                        rm1.getRed() < colors.get(i).getRed() + dif) {
                                    foundColors.set(i, true);

                                } else break;
                            }
                            boolean breakIt = true;

                            for (boolean f : foundColors) {
                                if (!f) {
                                    breakIt = false;
                                    break;

                                }
                            }
                            // A match requires every reference colour to be flagged in this
                            // column.
                            if (breakIt) {
                                img2 = img1.getSubimage(col, row, Math.min(10, img1.getWidth() - col), Math.min(20, img1.getHeight() - row));

                                Point p11 = battleModeGUI.GetPosition("<html>Set item area top left corner</html>");
                                bot.mouseMove(p11.x + col, p11.y + row);
                                RegularSleep(2000);
                                System.out.println("si jalo");
                                // This click passes through the jittered overload, so it lands up
                                // to 10 px off on x and 5 px on y from the matched pixel.
                                pushButton(new Point(p11.x + col, p11.y + row));
                                RegularSleep(2000);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e1) {

            e1.printStackTrace();

        }
    }
}
