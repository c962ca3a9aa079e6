/*
 * Builds the control window for a screen-automation bot and runs two java.util.Timer loops that
 * play and supervise it. The half-second task acts only while the run button reads Stop. It clears
 * a popup, then picks its work from the fight-mode selector: area hunting, boss runs, alternating
 * between the two by bIndex, or a chained boss-pixel search. The 90-second task runs only while
 * readyTimer is set by the run button listener. It compares fresh screen captures against a
 * reference image, counts checks with little change, and calls Restart once that count reaches
 * restartThreshold. Both timer threads share the counters, flags and area object that the class
 * inherits from Main, and the run button's text is the switch both of them read.
 */
package monkey;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Extends Main so the window, the timer tasks and the handlers can read and write Main's shared
 * state (bot, area, battleModeGUI, the defeat counters and battle flags) directly.
 */
public class GUI extends Main {
	/*****************************
	 * JFRAME
	 *****************************/
	JFrame frame;
	JPanel Panels;

	/*****************************
	 * JMENU
	 *****************************/
	JMenuBar menuBar;
	JMenu menuHome;
	JMenu menuArea;
	JMenu menuBattleMode;

	JMenuItem menuItemHome;
	JMenuItem menuItemHunt;
	JMenuItem menuItemAreaExploration;
	JMenuItem menuItemArea;


	/*****************************
	 * TIMER TASKS
	 *****************************/
	TimerTask repeatedTask;
	CoresTimerTask checkAppStatusTask;

	/*****************************
	 * GLOBAL VARIABLES
	 *****************************/
	int restartThreshold = 25;
	Timer timer2;

	
	long timeNow;
	long startTime;
	
	/**
	 * Set to "none", "areMode", "boss" or "area" by the repeated task; only the value "boss" is
	 * ever tested.
	 */
	String activeMode = "none";
	
	int timer_15 = 0 ;
	/**
	 * Gates the 90-second check: set true when the run listener switches to Stop, and false on
	 * Start and inside Restart.
	 */
	boolean readyTimer = false;
	/*****************************
	 * PANELS GUI
	 *****************************/
	CardLayout cardLayout = new CardLayout();

	/*****************************
	 * TESTING
	 *****************************/
	int counter = 0;
	/**
	 * Phase switch for fight mode 0: 0 runs Boss(), 1 runs AreaMode(). The minute check moves it 0
	 * to 1, a defeated boss moves it to 1, and more than five area wins in a turn move it back to
	 * 0.
	 */
	int bIndex = 0;
	int minuteCounter = 0;
	/**
	 * Number of 90-second ticks the boss phase lasts, exclusive. With 5, minuteCounter climbs 0 to
	 * 6 over six ticks and the seventh tick switches, which is about 10.5 minutes.
	 */
	int changeStateCounter = 5;
	/*****************************
	 * GUI INITIALIZATION
	 *****************************/
	GUI() {
		
		startTime = System.currentTimeMillis();
		frame = new JFrame("Orna-Bot 11P0V-EK");
		// EXIT_ON_CLOSE ends the whole JVM, which also stops both non-daemon Timer threads that
		// would otherwise keep the process alive.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(500, 730);
		frame.setLocation(800, 10);

		// The frame only receives these key events while it has keyboard focus.
		KeyListener keyListener = new KeyListener() {

			public void keyPressed(KeyEvent ke) {
			}

			public void keyReleased(KeyEvent ke) {
				int keyCode = ke.getKeyCode();

				switch (keyCode) {
				case KeyEvent.VK_K:
					// The K key toggles the boss-phase length between 15 and 2 ticks; from the
					// initial 5 the first press gives 15.
					if(changeStateCounter == 15 )
					{
						changeStateCounter = 2;
					}else
					{
						changeStateCounter = 15;
					}
					System.out.println(changeStateCounter);
					
					break;
				}
			}

			public void keyTyped(KeyEvent ke) {
			}
		};


		frame.addKeyListener(keyListener);

		Panels = new JPanel(cardLayout);
		MenuInitialization();
		AddComponents();
		frame.setVisible(true);

		// The repeated task starts 500 ms after this call. The minute check first fires after 10
		// ms, and since readyTimer is still false it only prints "not triggered" until the run
		// button is pressed.
		RepeatedTimerInitialization();
		
		MinuteCheckTimerInitialization();
	}
	
	
	/********************************************
	 * MINUTE CHECK TIMER
	 ********************************************/
	public void MinuteCheckTimerInitialization() {
		
		checkAppStatusTask = new CoresTimerTask() {

			
			  @Override
			  public void run() {
				  

				  if(readyTimer)
				  {
					 // Any win recorded since the previous tick proves progress, so the
					 // stale-screen counter starts over.
					 if(monstersDefeatedInTurnTime != monstersDefeatedInTurn )
					 {
						 GUI.area.pixelCounter = 0;
					 }
					 monstersDefeatedInTurnTime = monstersDefeatedInTurn;
						 
						if(bIndex == 0)
						{
							if(minuteCounter > changeStateCounter)
							{
								minuteCounter = 0;
								bIndex = 1;
							}
							
							
							else
							{
								minuteCounter ++;
							}
						}
						
						// Same popup check as PopUpHandler: the pixel must be within 40 of the
						// saved colour on each channel, in the range [ref-40, ref+40). For
						// example, a saved green of 100 accepts 60 to 139.
						if(battleModeGUI.runButton.getText().matches("Stop"))
						{
							moveMouse(battleModeGUI.GetPosition("<html>Set exit popup coordinate</html>"), 10, bot);
							Color cr = battleModeGUI.GetColor("<html>Set exit popup coordinate</html>");
							RegularSleep(1000);
							Color rm1 = bot.getPixelColor(battleModeGUI.GetPosition("<html>Set exit popup coordinate</html>").x,battleModeGUI.GetPosition("<html>Set exit popup coordinate</html>").y);
							int difn1 = 40;
							if ((rm1.getGreen() >= (cr.getGreen() - difn1) && rm1.getGreen() < (cr.getGreen() + difn1)) &&
									(rm1.getBlue() >= (cr.getBlue() - difn1) && rm1.getBlue() < (cr.getBlue() + difn1)) &&
									(rm1.getRed() >= (cr.getRed() - difn1) && rm1.getRed() < (cr.getRed() + difn1)))
									{
							    
							         RegularSleep(1000);
							         pushButton(battleModeGUI.GetPosition("<html>Set exit popup coordinate</html>"), 0);
									 RegularSleep(1000);
									}
						}
						// Index 2 is the boss-pixel search mode, which has no battle pixel count;
						// the count is also skipped until a battle image exists.
						if(battleModeGUI.fightBox.getSelectedIndex() !=2 && battleMode.imgBattle != null)
						{
							battleMode.BattlePixelCounter();
						}
						System.out.println(battleMode.battlePixelCounter +" battle Counter");
						  // Mode 1 adds a progress test on top of the screen-change test; mode 0
						  // below relies on the screen-change test alone.
						  if(battleModeGUI.fightBox.getSelectedIndex() == 1)
						  {
							   DisplayDetection();
							   // force a restart when fewer than two monsters were defeated since the last check
							   if((monstersDefeatedCheck+2) > monstersDefeated)
							   {
								   System.out.println("closing sssss");
								    // restartThreshold + 3 is 28, which is at or above the threshold of
								    // 25, so Restart() runs below on this same tick.
								    GUI.area.pixelCounter = restartThreshold+3;
								    monstersDefeatedCheck = monstersDefeated;
							   }
							   else{
								   monstersDefeatedCheck = monstersDefeated;
							   }

							   System.out.println(GUI.area.pixelCounter+" mon def"+monstersDefeated+" "+monstersDefeatedCheck);

							  // pixelCounter counts consecutive checks with little screen change.
							  // Reaching restartThreshold (25) restarts the app; otherwise areaCounter
							  // advances.
							  if(GUI.area.pixelCounter >= restartThreshold)
							  {

								  Restart();

							  }
							  else
							  {
									   
								      // Each healthy tick advances areaCounter, which Restart and
								      // the start of an area hunt reset to 0.
								      GUI.areaCounter ++;
							  }
						  }
						  else if (battleModeGUI.fightBox.getSelectedIndex() == 0)
						  {
							   DisplayDetection();
							   System.out.println(GUI.area.pixelCounter+" pixel counter");
							  if(GUI.area.pixelCounter >= restartThreshold)
							  {

								  Restart();

							  }
							  else
							  {
								  GUI.areaCounter ++;
							  }

						  }
			
				  }
				  else
				  {
					  System.out.println("not triggered");
				  }
				
			  }
			};
		timer2 = new Timer("Timer");
		// At a fixed rate of 90 s on its own thread. If a run overshoots (Restart alone sleeps for
		// about 23 s), Timer fires the missed runs back to back to catch up.
		timer2.scheduleAtFixedRate(checkAppStatusTask, 10L, 90000L);
	}
	
	/********************************************
	 * CHECKER EVERY 500 ms task
	 ********************************************/
	public void RepeatedTimerInitialization() {
		repeatedTask = new TimerTask() {
			public void run() {
				System.out.println("Starting repeated task");
				System.out.println("monsters defeated: "+ monstersDefeated);
				System.out.println("Bosses defeated: "+ bossesDefeated);
				
				// Work is done only while running is false; Restart sets it false.
				if (!running) {
					System.out.println("Task not running");

					// Spins until other code assigns the battle-mode window, since every branch
					// below reads its controls.
					while (battleModeGUI == null) 
					{
						RegularSleep(300);
					}
					if (battleModeGUI.runButton.getText().matches(
							"Stop")) {
						
						try {
						// img1 is the reference frame that later captures are compared against in
						// DisplayDetection(). The area lock keeps it from changing while that runs.
						synchronized (area) { img1 = bot.createScreenCapture(area.rectArea); }
						
						} catch (Exception es) {
							es.printStackTrace();
						}
						
						
						System.out
								.println("Task running and is about to be initialized...");

						
						 PopUpHandler();
						 
						
						
						runningApp = true;
						System.out.println("Thread "
								+ Thread.currentThread().getId()
								+ " is running");
						// Mode 0 alternates between area hunting and boss fights based on bIndex.
						if (battleModeGUI.fightBox.getSelectedIndex() == 0) {
							System.out.println("b index"+bIndex+"  monsters defeated in turn: "+ monstersDefeatedInTurn );
							if (bIndex==1) {

							
								areaCounter = 0;
								System.out.println("Starting Area Hunt...");
								activeMode = "areMode";
								AreaMode();
								// This check runs before this tick's win is counted at the end of
								// the task, so it sees the previous tick's total. Once the sixth
								// win has been counted, the next area tick switches to the boss
								// phase and resets the boss counters.
								if (monstersDefeatedInTurn > 5) {
									bIndex = 0;
									raidCounter = 0;
									bossesDefeatedInTurn = 0;
									battleMode.GolemFortitudeTries = 0;
									
									bossBattleStarted = true;
									bossBattleFinished = false;
								}

							}

							else {
								System.out.println("checking hereeee "+ bossBattleStarted+" "+ bossBattleFinished);
						 

									// The area tally restarts on every boss-phase tick, so the
									// "more than five" test measures wins since the last boss
									// phase.
									monstersDefeatedInTurn = 0;
									activeMode = "boss";
									System.out.println("bosssss");
									bossBattleStarted = true;
									Boss();

								
							}
							
							// The battle code raises bossBattleFinished; it is consumed exactly
							// once here, which counts the boss and hands control to the area
							// phase.
							if(bossBattleFinished && activeMode.matches("boss"))
							{
								bossBattleFinished = false;
								bossBattleStarted = false;
								areaBattleFinished = false;
								areaBattleStarted = false;
								bossesDefeated++;
								bossesDefeatedInTurn++;
								bIndex = 1;
								System.out.println("hereee  boss defeated "+bossesDefeated);
							}
							
							// Counts one area win per raised flag, and never while in boss mode.
							if(areaBattleFinished && !activeMode.matches("boss") )
							{
								
								areaBattleFinished = false;
								areaBattleStarted = false;
								monstersDefeated++;
								monstersDefeatedInTurn++;
								
								
							}
						}
						else if(battleModeGUI.fightBox.getSelectedIndex() == 2)
						{
							 // Each boss-pixel stage runs only if the previous one returned true;
							 // the third stage uses a fixed 5000 in place of counter.
							 if(FindBoss( counter,"bossPixels" ))
							 {
								 if(FindBoss( counter,"bossPixels2" ))
								 {
									FindBoss( 5000,"bossPixels3" ); 
								 }
							 }
						}
						else
							
						{
							
							System.out.println("here "+areaBattleFinished+" "+areaBattleStarted );
							// counter advances only in mode 1, yet it is passed to the mode 2
							// searches.
							counter++;
							activeMode = "area";
			
							AreaMode();
							
							
							
						}
						
					}

				}
				else
				{
					
					System.out.println("running nooot");
				}

			}
		};
		Timer timer = new Timer("Timer");
		// Tasks on one Timer never overlap, so a slow run delays the next one, which then fires
		// immediately to keep the 500 ms rate.
		timer.scheduleAtFixedRate(repeatedTask, 500L, 500L);
	}
	/**
	 * Without braces, the if guards only the mouse move. The colour sample and the click still
	 * happen in every mode, including mode 2.
	 */
	public void PopUpHandler() {
		if(GUI.battleModeGUI.fightBox.getSelectedIndex() != 2)
		moveMouse(
				battleModeGUI.GetPosition("<html>Set exit popup coordinate</html>"), 10, bot);
      Color cr = battleModeGUI.GetColor("<html>Set exit popup coordinate</html>");
      sleep(1000);
	// Reads the screen pixel at the saved popup coordinate, one second after the mouse moved, to
	// compare it with the colour saved with that coordinate.
	Color rm1 = bot.getPixelColor(battleModeGUI.GetPosition("<html>Set exit popup coordinate</html>").x,battleModeGUI.GetPosition("<html>Set exit popup coordinate</html>").y);
	int difn1 = 40;
	if ((rm1.getGreen() >= (cr.getGreen() - difn1) && rm1.getGreen() < (cr.getGreen() + difn1)) &&
			(rm1.getBlue() >= (cr.getBlue() - difn1) && rm1.getBlue() < (cr.getBlue() + difn1)) &&
			(rm1.getRed() >= (cr.getRed() - difn1) && rm1.getRed() < (cr.getRed() + difn1)))
			{
	           System.out.println("insidess");
	         sleep(1000);
	         pushButton(battleModeGUI.GetPosition("<html>Set exit popup coordinate</html>"), 0);
	         sleep(1000);
			} 
 	
	}

	/********************************************
	 * MENU INITIALIZATION
	 ********************************************/
	public void MenuInitialization() {
		menuBar = new JMenuBar();

		menuHome = new JMenu("Home");
		menuItemHome = new JMenuItem("Home");

		menuHome.add(menuItemHome);

		menuBar.add(menuHome);

		menuArea = new JMenu("Area");

		menuBattleMode = new JMenu("Battle-Mode");

		// The menu entry opens the battle-mode settings window.
		menuItemHunt = new JMenuItem(new AbstractAction("Battle Mode") {

			public void actionPerformed(ActionEvent e) {

				DisplayBattleMode();
			}
		});

		menuBattleMode.add(menuItemHunt);

		menuBar.add(menuArea);
		menuBar.add(menuBattleMode);

	}

	
	
	
	/********************************************
	 * BATTLE MODE DISPLAY
	 ********************************************/
	public void DisplayBattleMode() {
		battleModeGUI.ShowGUI();
	}
	/********************************************
	 * AREA , DETECTION MODE
	 ********************************************/
	public void DisplayDetection() {
		
		BufferedImage monsterDetection = null;
		int reducePixelCount = 0 ;
		int tries = 0;
		// The reference frame, the pixel count and the grid are shared with the hunt's own scans on
		// the other timer thread, so both hold the area lock while they use them.
		synchronized (area) {
		try {
			while (area.pixelCount < (5000 - reducePixelCount) && !battleModeGUI.runButton.getText().matches("Start")) {
				sleep(500);
				
				// After every two captures the target drops by 500: two checks at 5000, then 4500,
				// and so on. After about 21 captures the target reaches 0 and the loop ends.
				if(tries >= 2)
				{
					reducePixelCount = reducePixelCount + 500;
					tries = 0;
				}
				img2 = bot.createScreenCapture(area.rectArea);
				monsterDetection = getDifferenceImage(img1, img2);
				tries++;
			}
			System.out.println("area pixel count"+area.pixelCount);
			// A result of 500 or fewer changed pixels counts as a stale check; anything higher
			// resets the streak.
			if (area.pixelCount <= 500)
			{
				area.pixelCounter++;
			}
			else
			{
				area.pixelCounter = 0;
			}
						
			// If pixelCount already met the target before the first capture, the loop never ran
			// and null is passed here.
			area.UpdateArea(monsterDetection);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("nothing... in image");
		}
		// Reset after every detection, even when an exception was caught, so the next call starts
		// counting from zero.
		area.pixelCount = 0;
		}
	}
	/**
	 * Same detection as DisplayDetection, but it runs only inside the area, takes a fresh
	 * reference frame first, and does not take the area lock.
	 */
	public void UpdateMonsterDetection() {
		if(area.AreWeInArea()) 
		{
			img1 = bot.createScreenCapture(area.rectArea);
			BufferedImage monsterDetection = null;
			int reducePixelCount = 0 ;
			int tries = 0;
			try {
				while (area.pixelCount < (5000 - reducePixelCount) && !battleModeGUI.runButton.getText().matches("Start")) {
					sleep(500);
					
					if(tries >= 2)
					{
						reducePixelCount = reducePixelCount + 500;
						tries = 0;
					}
					img2 = bot.createScreenCapture(area.rectArea);
					monsterDetection = getDifferenceImage(img1, img2);
					tries++;
				}
				if (area.pixelCount <= 500)
				{
					area.pixelCounter++;
				}
				else
				{
					area.pixelCounter = 0;
				}
							
				area.UpdateArea(monsterDetection);

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("nothing... in image");
			}
			area.pixelCount = 0;
		}
	}

	/**
	 * Stops the bot, saves a screenshot, closes and reopens the app through saved tap coordinates,
	 * then restarts the bot by pressing the run button. Taken together the pauses add up to about
	 * 23 seconds.
	 */
	public void Restart()
	{	
		battleModeGUI.runButton.setText("Start");
		battleModeGUI.runButton.paintImmediately(battleModeGUI.runButton.getVisibleRect());
		
		running = false;
		runningApp = false;
		area.pixelCounter = 0;
		
		// Captures a fixed region of 1200 by 1000 pixels from the screen origin and saves it as a
		// JPEG named with a yyyy-MM-dd'at'HH-mm-ss timestamp.
		BufferedImage screenImage = bot.createScreenCapture(new Rectangle(0, 0, 1200, 1000));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'at'HH-mm-ss");
		Date date = new Date(System.currentTimeMillis());
		System.out.println(formatter.format(date));
		File outputfile = new File("Closing_APP"+formatter.format(date)+".jpg");
		try {
			ImageIO.write(screenImage, "jpg", outputfile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		RegularSleep(5000);
		
		areaCounter = 0;
		
		pushButton(battleMode.GetPosition("<html>close app coordinate</html>"), 0); // close app coordinate
		
		
		

		RegularSleep(5000);
		
		pushButton(battleMode.GetPosition("<html>orna app coordinate</html>"), 0); // open app coordinate
		
		RegularSleep(5000);
		// The text was set to Start above, so this normally holds unless the button was pressed
		// during the pauses.
		if (!battleModeGUI.runButton.getText().matches("Stop")) 
		{
			long now = System.currentTimeMillis();
			while(System.currentTimeMillis() < now+5000)
			{
			    //do nothing
			}
			area.indexX = 0;
			area.indexY = 0;
			// Cleared so the minute check stays idle until the button press that follows turns it
			// back on.
			readyTimer = false;
			areaCounter = 0;
			// Fires the button's action listeners with Start showing, which switches it back to
			// Stop.
			battleModeGUI.runButton.doClick();
		}
		
		RegularSleep(3000);
	}
	
	/*****************************
	 * BUTTON LISTENER
	 *****************************/
	class runButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			if (battleModeGUI.runButton.getText().matches("Stop")) {
				readyTimer = false;
				battleModeGUI.runButton.setText("Start");
				battleModeGUI.runButton.paintImmediately(battleModeGUI.runButton
						.getVisibleRect());
			} else {
				readyTimer = true;
				battleModeGUI.runButton.setText("Stop");
				battleModeGUI.runButton.paintImmediately(battleModeGUI.runButton
						.getVisibleRect());

			}

		}
	}

	public void AddComponents() {
		frame.setJMenuBar(menuBar);

		frame.add(Panels);
		cardLayout.show(Panels, "p");

	}

	/*****************************
	 * BUTTON CLASS
	 *****************************/
	public class UiButton extends JPanel {
		JButton button;
		JLabel label;
		String init;

		UiButton(String buttonName, String initialize) {
			button = new JButton(buttonName);
			label = new JLabel("Set coordinates");

			init = initialize;

			new JPanel();
			setLayout(new FlowLayout(FlowLayout.LEFT));

			add(button);
			add(label);
			button.addMouseListener(new buttonListener());
			label.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// A double-click shows "Verifying", pauses 3 s, then shows "Exists".
					if (evt.getClickCount() == 2) {
						label.setText("Verifying");
						label.paintImmediately(label.getVisibleRect());
						sleep(3000);
						label.setText("Exists");
						label.paintImmediately(label.getVisibleRect());

					}
				}
			});
		}

		public void updateLabel(String labelString) {
			label.setText(labelString);
		}

		/**
		 * Unlike the inherited setLayout(LayoutManager), this positions and sizes a single
		 * component directly.
		 */
		public void setLayout(JComponent comp, int x, int y, int w, int h) {
			comp.setLocation(x, y);
			comp.setSize(w, h);

		}

		public void AddToPane(JPanel p) {
			p.add(this);
		}

		public void Show(boolean en) {
			button.setVisible(en);
			label.setVisible(en);
		}

		class buttonListener implements MouseListener {

			@Override
			public void mouseClicked(MouseEvent arg0) {
				// The "bmode" button saves under "pre_bmode" on a right click and under "bmode"
				// otherwise; every other button saves under its own key.
				if(init.matches("bmode"))
				{
					System.out.println("event");
					if(arg0.getButton()==MouseEvent.BUTTON3)
					{
						System.out.println("2");
						try {
							System.out.println("pre_bmode");
							state.SaveState("pre_bmode");
							label.setText("pre_bmode");
							label.paintImmediately(label.getVisibleRect());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else
					{
						System.out.println("1");
						try {
							System.out.println(init);
							state.SaveState(init);
							label.setText("saved");
							label.paintImmediately(label.getVisibleRect());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else
				{
					try {
						System.out.println(init);
						state.SaveState(init);
						label.setText("saved");
						label.paintImmediately(label.getVisibleRect());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
			}

			@Override
			public void mouseReleased(MouseEvent arg0) {
			}

		}
		
	}
	
	/**
	 * A TimerTask that remembers whether its own run() has executed, reported by hasRunStarted.
	 */
	public class CoresTimerTask extends TimerTask {
		  private boolean hasStarted = false;
		  @Override
		  public void run() {
		    hasStarted = true;
		  }
		  public boolean hasRunStarted() {
		    return hasStarted;
		  }
		}

}
