/*
 * Automates a turn-based game battle by reading single screen pixels through `bot` and clicking
 * configured screen points. Every position and reference color comes from an entry in
 * battleModeGUI.battleModeInterface whose first element is a UiButton, and a pixel "matches" when
 * each RGB channel falls inside a tolerance window around that entry's color. WaitForTurn polls
 * the item-block pixel and runs before most actions so clicks land during the player's turn; along
 * the way it calls FinishedBattle, which clicks through the result screen and updates battle flags
 * declared outside this class. StartRaid walks the raid menus and rotates BossIndex,
 * InitializeBoosts replays spell and potion choices read from a file, and BattlePixelCounter
 * measures screen change against the capture WaitForTurn stores in imgBattle.
 */
package monkey;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;

public class BattleMode extends Main implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Baseline screenshot of area.rectArea, replaced at the start of every WaitForTurn() call (not
	 * the delay overload) and compared against fresh captures in BattlePixelCounter.
	 */
	public BufferedImage imgBattle;
	/**
	 * Number of pixels whose averaged channel difference was nonzero in the latest
	 * getDifferenceBattleImage call; reset to 0 at the start of each comparison.
	 */
	public int battlePixelCount=0;
	public int GolemFortitudeTries=0;
	/**
	 * Toggles 0/1 in Attack so consecutive non-simple attacks alternate between the first and
	 * second configured spell.
	 */
	public int spellSelection=0;
	public int redColorLife=120;
	public int blueColorMana=200;
	public boolean manaRecovery=false;
	public boolean wardRecovery=false;
	public boolean healingSpell=false;
	public boolean golemFortitude=false;
	public boolean magicBoost=false;
	public boolean magicAttackPotion=false;
	public boolean defensePotion=false;
	public boolean resistancePotion=false;
	public boolean speedPotion=false;
	public boolean lifeRecoveryPotion=false;
	/**
	 * Counts consecutive BattlePixelCounter runs that ended with fewer than 500 changed pixels;
	 * any run at or above 500 resets it to 0.
	 */
	public int battlePixelCounter=0;
	/**
	 * Index into battleModeGUI.bosses; StartRaid advances it after each call and wraps it to 0 at
	 * the list size.
	 */
	public int BossIndex;
	/**
	 * Misses of the first-item pixel inside one UseItem call; reset there, and reaching 5 triggers
	 * gui.Restart.
	 */
	public int didntFindItem=0;
	/**
	 * Set to true by both WaitForTurn overloads when the battle has ended or the area view is
	 * showing; InitializeBoosts reads it together with area.AreWeInArea to stop early.
	 */
	public boolean completedTurn=false;
	
	
	
	BattleMode()
	{
		
	}
	
	
	/**
	 * The map value's first element must be a JCheckBox for this name; an entry holding a UiButton
	 * would throw ClassCastException, and an unknown name gives a null array.
	 */
	public boolean CheckBoxSelected(String checkBoxName){
		return (((JCheckBox) battleModeGUI.battleModeInterface.get(checkBoxName)[0]).isSelected());
	}
	
	/**
	 * Waits for the turn, then requires the life pixel and the mana pixel to match their reference
	 * colors; the mana pixel is read only when the life check passed, so a false result can come
	 * from either bar.
	 */
	public boolean checkIfReadyToAttack(){
		
		System.out.println("Starting method checkIfReadyToAttack()");
		WaitForTurn();
		System.out.println("end of waitForTurn method");
		// The windows are asymmetric: dif is the default half-width, and dif2 widens blue upward
		// and red downward for life, and blue in both directions for mana.
		int dif=20;
		int dif2=50;
		
		Point position = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>life bar coordinate</html>")[0]).position;
		Color color = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>life bar coordinate</html>")[0]).color;
			
		sleep(250);
		// Example for a life reference of (200,30,30): red is accepted from 150 to 219, green from
		// 10 to 49, blue from 10 to 79, because every upper bound is exclusive.
		Color cLife = bot.getPixelColor(position.x, position.y);
		boolean lifeReady=false;
		//if ihave no potions or spells just skip life check
		if(!CheckBoxSelected("HP recovery potion")&&!CheckBoxSelected("HP recovery spell"))
		{
			lifeReady=true;
		}
		else if (cLife.getGreen()>=color.getGreen()-dif&&cLife.getGreen()<color.getGreen()+dif&&cLife.getBlue()>=color.getBlue()-dif&&cLife.getBlue()<color.getBlue()+dif2&&cLife.getRed()>=color.getRed()-dif2&&cLife.getRed()<color.getRed()+dif)
		{
			System.out.println("health color worked");
			
			lifeReady=true;
		}
		sleep(250);
		if(lifeReady)
		{
			
			position = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>mana bar coordinate</html>")[0]).position;
			color = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>mana bar coordinate</html>")[0]).color;
			Color cMana = bot.getPixelColor(position.x, position.y);
			// Mana window: red and green within 20 of the reference (upper bound exclusive), blue
			// within 50 on both sides.
			if (cMana.getGreen()>=color.getGreen()-dif&&cMana.getGreen()<color.getGreen()+dif&&cMana.getBlue()>=color.getBlue()-dif2&&cMana.getBlue()<color.getBlue()+dif2&&cMana.getRed()>=color.getRed()-dif&&cMana.getRed()<color.getRed()+dif)
			{
				System.out.println("mana color worked");
				System.out.println("end of method CheckIfReadyToFight() = true");
				return true;
			}
		}
		System.out.println("end of method CheckIfReadyToFight() = false");
		return false;
	}
	
	/**
	 * Returns false (no heal needed) as soon as any of five pixels, from the configured point down
	 * to four rows below it, matches the life color within 20 per channel; returns true only when
	 * none match.
	 */
	public boolean checkIfNeedHeal(){
		System.out.println("Start method checkIfNeedHeal()");
		WaitForTurn();
		System.out.println("End of method WaitForTurn");
		int dif=20;
		Point position = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>life bar coordinate</html>")[0]).position;
		Color color = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>life bar coordinate</html>")[0]).color;
		for(int i=0;i<5;i++){
			Color cLife = bot.getPixelColor(position.x, position.y+i);
			if (cLife.getGreen()>=color.getGreen()-dif&&cLife.getGreen()<color.getGreen()+dif&&cLife.getBlue()>=color.getBlue()-dif&&cLife.getBlue()<color.getBlue()+dif&&cLife.getRed()>=color.getRed()-dif&&cLife.getRed()<color.getRed()+dif)
			{
				System.out.println("health color worked");
				System.out.println("End of method checkIfNeedHealth() = false");
				return false;
			}
		}
		System.out.println("End of method checkIfNeedHealth() = true");
		return true;
	}
	
	/**
	 * Samples one pixel of the mana bar after waiting for the turn; a match within 20 per channel
	 * means the bar still shows its full color, so the result is false.
	 */
	public boolean checkIfNeedMana(){
		System.out.println("Start of method checkIfNeedMana()");
		WaitForTurn();
		System.out.println("End of method WaitForTurn()");
		int dif2=20;
		Point position2 = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>mana bar coordinate</html>")[0]).position;
		Color color2 = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>mana bar coordinate</html>")[0]).color;
		Color cMana = bot.getPixelColor(position2.x, position2.y);
		
		if (cMana.getGreen()>=color2.getGreen()-dif2&&cMana.getGreen()<color2.getGreen()+dif2&&cMana.getBlue()>=color2.getBlue()-dif2&&cMana.getBlue()<color2.getBlue()+dif2&&cMana.getRed()>=color2.getRed()-dif2&&cMana.getRed()<color2.getRed()+dif2)
		{
			System.out.println("mana color worked");
			System.out.println("End of method checkIfNeedMana() = false");
			return false;
		}
		System.out.println("End of method checkIfNeedMana() = true");
		return true;
	}
	
	/**
	 * Same test as checkIfNeedMana on the ward bar point, with a wider 40 per channel window and
	 * no logging.
	 */
	public boolean checkIfNeedSP(){
		WaitForTurn();
		int dif=40;
		Point position2 = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>ward bar coordinate</html>")[0]).position;
		Color color2 = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>ward bar coordinate</html>")[0]).color;
		Color c = bot.getPixelColor(position2.x, position2.y);
		
		if (c.getGreen()>=color2.getGreen()-dif&&c.getGreen()<color2.getGreen()+dif&&c.getBlue()>=color2.getBlue()-dif&&c.getBlue()<color2.getBlue()+dif&&c.getRed()>=color2.getRed()-dif&&c.getRed()<color2.getRed()+dif)
		{
			System.out.println("sp color worked");
			return false;
		}
		return true;
	}
	
	/**
	 * Does not wait for the turn, so it can be polled while menus or transitions are on screen;
	 * the match window is 40 per channel.
	 */
	public boolean checkIfInBattle(){
		System.out.println("Start of method checkIfInBattle()");
		int dif=40;
		Point position2 = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>in battle coordinate</html>")[0]).position;
		Color color2 = ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>in battle coordinate</html>")[0]).color;
		Color c = bot.getPixelColor(position2.x, position2.y);
		
		if (c.getGreen()>=color2.getGreen()-dif&&c.getGreen()<color2.getGreen()+dif&&c.getBlue()>=color2.getBlue()-dif&&c.getBlue()<color2.getBlue()+dif&&c.getRed()>=color2.getRed()-dif&&c.getRed()<color2.getRed()+dif)
		{
			System.out.println("in battle color worked");
			System.out.println("End of method checkIfInBattle() = true");
			return true;
		}
		System.out.println("End of method checkIfInBattle() = false");
		return false;
	}
	
	
	/**
	 * Treats the result screen as showing when both the start and leave pre-battle points have
	 * green of at least 100. It then updates counters and flags, clicks the start point twice and
	 * backs out of menus. Because WaitForTurn calls this, any wait can dismiss the result screen
	 * as a side effect.
	 */
	public boolean FinishedBattle(){
		System.out.println("start of method finishedBattle()");
		if(bot.getPixelColor(GetPosition("<html>start pre-BattleMode Coordinate</html>").x, GetPosition("<html>start pre-BattleMode Coordinate</html>").y).getGreen()>=100&&bot.getPixelColor(GetPosition("<html>leave pre-BattleMode Coordinate</html>").x, GetPosition("<html>leave pre-BattleMode Coordinate</html>").y).getGreen()>=100){
			// String.matches is a full regex match, so activeMode must equal "area" exactly to
			// count a defeated monster.
			if(gui.activeMode.matches("area")){
				monstersDefeated++;

				System.out.println("done!!"+monstersDefeated);
			}
			// Battle-ending flags are set before the clicks, so they hold even if leaving the
			// menus fails.
			areaBattleStarted=false;
			areaBattleFinished=true;
			if(gui.activeMode.matches("boss")) bossBattleFinished=true;
			sleep(500);
			pushButton(GetPosition("<html>start pre-BattleMode Coordinate</html>"));
			sleep(500);
    		pushButton(GetPosition("<html>start pre-BattleMode Coordinate</html>"));
    		sleep(500);
    		// Caps the menu exit attempts at 10 (about 5 s); true is returned even if the area
    		// view never appears.
    		int tr=0;
    		while(!area.AreWeInArea())
    		{
    			System.out.println("method finishedbattle in while loop");
    			tr++;
    			
    			battleModeGUI.ExitMenu();
    			sleep(500);
    			if(tr>=10){
    				break;
    			}
    		}
    		System.out.println("End of method finishedBattle() = true");
        	return true;
		}		
		sleep(100);
		System.out.println("End of method finishedBattle() = false");
		return false;
	}
	
	/**
	 * The 250 ms pause gives the screen time to settle after a preceding click before the
	 * in-battle pixel is read.
	 */
	public boolean AreWeInBattleMode()
	{
		sleep(250);
		return checkIfInBattle();
	}
	
	/**
	 * A spell selection whose text contains "simple" clicks the simple-spell point directly; any
	 * other selection opens the spell block and alternates spells. Example: the first call clicks
	 * the first spell and sets spellSelection to 1, and the next clicks the second spell and sets
	 * it back to 0.
	 */
	public void Attack(){
		WaitForTurn();
		if(!String.valueOf(battleModeGUI.spellBox.getSelectedItem()).contains("simple")){
		pushButton(((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Set spell button coordinate</html>")[0]).position);
		sleep(1500);
		if(spellSelection==0)
		{
			pushButton(((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Set first spell coordinate</html>")[0]).position);
			sleep(1500);
			spellSelection=1;
		}
		else
		{
			pushButton(((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Set second spell coordinate</html>")[0]).position);
			sleep(1500);
			spellSelection=0;
		}
		}
		else
		{
			pushButton(((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Set simple spell coordinate</html>")[0]).position);

		}
	}
	
	/**
	 * Presses and holds the left button on the flee point for 5 s rather than clicking, with 2 s
	 * before and 1 s after.
	 */
	public void Flee()
	{ 
		sleep(2000);
		Point p= ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>flee coordinate</html>")[0]).position;
		bot.mouseMove(p.x,p.y);
		bot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		
		sleep(5000);
		bot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		sleep(1000);
		
		}
	
	/**
	 * Goes through the battleMode reference rather than this, so it reads that instance's checkbox
	 * state; the ward spell is cast only when the checkbox is ticked.
	 */
	public void RecoverWard(){
		if (battleMode.CheckBoxSelected("Recover Ward"))
		{
			UseSpell("<html>Set Recover Ward coordinate</html>");
			WaitForTurn();
		}
		
	}
	
	/**
	 * Waits for the turn first so the item block is clickable, then delegates to UseItem, which
	 * searches the item menu and may restart the app.
	 */
	public void DrinkHealthPotion(){
		WaitForTurn();
		UseItem("<html>Set health potion coordinate</html>");
	}
	
	public void DrinkManaPotion(){
		WaitForTurn();
		UseItem("<html>Set mana potion coordinate</html>");
	}
	
	/**
	 * Opens the spell block, waits 1 s for it to show, then clicks the healing spell; unlike
	 * UseSpell there is no pause after the final click.
	 */
	public void UseHealingSpell(){
		WaitForTurn();
		pushButton(GetSpellBlockPosition());
		sleep(1000);
		pushButton(GetHealingSpellPosition());
	}
	
	/**
	 * Three phases. Up to 20 tries to find and click the open-raid button, backing out of menus
	 * between tries. Then the menu is scrolled, the boss is selected and its start or hold button
	 * is confirmed to be present. Finally tolerance-widening scans click start, confirm and hold
	 * buttons until the battle begins. BossIndex moves on in every outcome, and true is returned
	 * unless the boss had no button.
	 */
	public boolean StartRaid(){
		int dif=20;
		boolean error=false;
		for(int runTry=0;runTry<20;runTry++)
		{
		// While the run button reads "Start", every iteration does nothing, so all 20 tries pass
		// without action.
		if(!battleModeGUI.runButton.getText().matches("Start")){
			sleep(500);
			Color cOpenRaid = bot.getPixelColor(GetPosition("<html>open raid coordinate</html>").x, GetPosition("<html>open raid coordinate</html>").y);
			Color openRaidMenuColor=GetColor("<html>open raid coordinate</html>");
			if (cOpenRaid.getGreen()>=openRaidMenuColor.getGreen()-dif&&cOpenRaid.getGreen()<openRaidMenuColor.getGreen()+dif&&cOpenRaid.getBlue()>=openRaidMenuColor.getBlue()-dif&&cOpenRaid.getBlue()<openRaidMenuColor.getBlue()+dif&&cOpenRaid.getRed()>=openRaidMenuColor.getRed()-dif&&cOpenRaid.getRed()<openRaidMenuColor.getRed()+dif)
			{
				pushButton(GetPosition("<html>open raid coordinate</html>"),0);
				System.out.println("open raid color worked");
				break;
			}
			else
			{
				// Already being in battle aborts the menu phase and skips the rest through the
				// error flag, yet the method still returns true.
				if(AreWeInBattleMode())
				{
					error=true;
					break;
				}
				pushButton(GetPosition("<html>exit menu coordinate</html>"));
				// Only the final try clicks the yes-raid point, offset upward, and pauses 3 s.
				if(runTry==19)
				{
					pushButton(new Point(GetPosition("<html>yes raid coordinate</html>").x,GetPosition("<html>yes raid coordinate</html>").y-100+i),0);

					sleep(3000);
				}
			}
		}
		}
		
		if(!error){
		
		sleep(2000);
		pushButton(GetPosition("<html>open raid coordinate</html>"),0);
		sleep(2000);

		// drag the item area upwards to scroll the menu
		bot.mouseMove(battleMode.GetPosition("<html>Set item area bottom right corner</html>").x, battleMode.GetPosition("<html>Set item area bottom right corner</html>").y-200);
    	// The press starts 200 px above the item-area corner and is released 30 px below it, a 230
    	// px drag with the button held for 2 s.
    	bot.mousePress(InputEvent.BUTTON1_MASK);
    	
    	sleep(2000);
    	bot.mouseMove(battleMode.GetPosition("<html>Set item area bottom right corner</html>").x, battleMode.GetPosition("<html>Set item area bottom right corner</html>").y+30);

	    	bot.mouseRelease(InputEvent.BUTTON1_MASK);
	    	sleep(1000);
    	
    	
    	sleep(5000);
    	pushButton(GetPosition("<html>raid tab coordinate</html>"),0);
    	sleep(5000);
    	// Twenty right presses move the selection to the end of the boss list, so the left presses
    	// that follow count from a known position. Example: a stored value of 3 gives 20 rights
    	// then 3 lefts.
    	for(int i=0;i<20;i=i+1)
    	{
    		pushButton(GetPosition("<html>change boss (right) </html>"),0);
    		sleep(200);
    	}
    	sleep(1000);
    	for(int i=0;i<battleModeGUI.bosses.get(BossIndex);i++)
    	{
    		pushButton(GetPosition("<html>change boss (left)</html>"),0);
    		sleep(1000);
    	}
    	
    	sleep(3000);
    	
    	Color itemColor=GetColor("<html>start raid coordinate</html>");
    	
    	// check whether the start or hold button of the selected boss is available
    	boolean foundGreen=false;
    	// Probes 15 rows, from 5 above to 9 below each of the two button points, comparing only
    	// the green channel, within 30 of the start-raid reference.
    	for(int i=-5;i<10;i++)
    	{
            Color rmm1 = bot.getPixelColor(GetPosition("<html>start raid coordinate</html>").x, GetPosition("<html>start raid coordinate</html>").y+i);
            Color rmm2 = bot.getPixelColor(GetPosition("<html>hold to battle coordinate</html>").x, GetPosition("<html>hold to battle coordinate</html>").y+i);

            if(rmm1.getGreen()>itemColor.getGreen()-30&&rmm1.getGreen()<itemColor.getGreen()+30)
            {
            	foundGreen=true;
            }
            if(rmm2.getGreen()>itemColor.getGreen()-30&&rmm2.getGreen()<itemColor.getGreen()+30)
            {
            	foundGreen=true;
            }

    	}

	    	if(!foundGreen)
	    	{
	    		pushButton(GetPosition("<html>exit menu coordinate</html>"));

	    		// A boss with no available button is skipped, and the next call tries the
	    		// following one.
	    		BossIndex++;
	    		if(BossIndex>=battleModeGUI.bosses.size())
	    			BossIndex=0;
	    		System.out.println("End of startRaid method()");
	    		return false;
	    	}
	    	boolean done=false;
	    	// Tolerance runs 5, 10, 15, 20, 25; each pass scans 30 rows stepping 10 px, from 100
	    	// px above the button point to 190 px below it. The narrowest matching tolerance picks
	    	// the row.
	    	dif=5;
	    	// scan vertically around the button with a growing color tolerance
	    	while(dif<30)
	    	{
				

        		for(int i=0;i<300;i+=10){
	        		// Checked on every row so a user stop, which makes the run button read
	        		// "Start", ends the scan promptly.
	        		if(battleModeGUI.runButton.getText().matches("Start"))
	        			break;
	    			Color rm = bot.getPixelColor(GetPosition("<html>start raid coordinate</html>").x, GetPosition("<html>start raid coordinate</html>").y-100+i);
		    			Color item = GetColor("<html>start raid coordinate</html>");
	
		    			if (rm.getGreen()>=item.getGreen()-dif&&rm.getGreen()<item.getGreen()+dif&&rm.getBlue()>=item.getBlue()-dif&&rm.getBlue()<item.getBlue()+dif&&rm.getRed()>=item.getRed()-dif&&rm.getRed()<item.getRed()+dif)
		    			{
		    				
		    				moveMouse(GetPosition("<html>start raid coordinate</html>").x, GetPosition("<html>start raid coordinate</html>").y-100+i,10,bot);
		    				sleep(3000);
		    				System.out.println("start fight worked!");   	  
		        			
		    		    	// The button is held 5 s and then clicked again at the same row, which
		    		    	// covers both press-and-hold and plain-click buttons.
		    		    	bot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		    	    		sleep(5000);
		    	    		bot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		    				
		    	    		sleep(3000);
		    	    		pushButton(new Point(GetPosition("<html>start raid coordinate</html>").x, GetPosition("<html>start raid coordinate</html>").y-100+i),0);

	    				done=true;
	    				
	    				break;
	    			}
        		}
        			if(done){
        				
        				break;}
    			dif=dif+5;
    		}
	    	sleep(3000);
	    	
	    	// If the start click did not reach battle, a confirmation dialog is assumed: the
	    	// yes-raid button is searched and clicked, then the start button is scanned again.
	    	if(!AreWeInBattleMode())
	    	{
	    		 done=false;
	    		 dif=5;
	    		while(dif<30)
	    		{
	    			
	    			for(int i=0;i<300;i+=10){
	                	Color rm = bot.getPixelColor(GetPosition("<html>yes raid coordinate</html>").x, GetPosition("<html>yes raid coordinate</html>").y-100+i);
		    			Color item = GetColor("<html>yes raid coordinate</html>");

		    			if(battleModeGUI.runButton.getText().matches("Start"))
		        			break;
		    			if (rm.getGreen()>=item.getGreen()-dif&&rm.getGreen()<item.getGreen()+dif&&rm.getBlue()>=item.getBlue()-dif&&rm.getBlue()<item.getBlue()+dif&&rm.getRed()>=item.getRed()-dif&&rm.getRed()<item.getRed()+dif)
		    			{
		    			sleep(3000);
		    			pushButton(new Point(GetPosition("<html>yes raid coordinate</html>").x,GetPosition("<html>yes raid coordinate</html>").y-100+i),0);
		    				sleep(3000);
		    	
		    				done=true;
		    		
		                	// Setting difn to 35 after a hit pushes it past the outer bound of 30,
		                	// so both nested loops end together.
		                	for(int difn=5;difn<30;difn+=5){
		                		for(int in=0;in<300;in+=10){
			                		if(battleModeGUI.runButton.getText().matches("Start"))
			                			break;
					    			Color rmm = bot.getPixelColor(GetPosition("<html>start raid coordinate</html>").x, GetPosition("<html>start raid coordinate</html>").y-100+in);
				                	Color itemm = GetColor("<html>start raid coordinate</html>");
				                	if (rmm.getGreen()>=itemm.getGreen()-difn&&rmm.getGreen()<itemm.getGreen()+difn&&rmm.getBlue()>=itemm.getBlue()-difn&&rmm.getBlue()<itemm.getBlue()+difn&&rmm.getRed()>=itemm.getRed()-difn&&rmm.getRed()<itemm.getRed()+difn)
					    			{
					                	moveMouse(GetPosition("<html>start raid coordinate</html>").x, GetPosition("<html>start raid coordinate</html>").y-100+in,10,bot);
					    				sleep(3000);
					    				System.out.println("start fightt worked!");   	  
					        			
					    		    	bot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
					    	    		sleep(5000);
					    	    		bot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
					    				
					    	    		sleep(3000);
					    	    		pushButton(new Point(GetPosition("<html>start raid coordinate</html>").x, GetPosition("<html>start raid coordinate</html>").y-100+in),0);
					    	    		difn=35;
					    				
					    				break;
					    			}
			                		
		                		}
			                	
		                	}
		    					    	 		    			
		    			}
		    				if(done)
		    					break;

	    			}
	    			if(done)
	    				break;
	    			dif=dif+5;
	    		}
	    		
	    		sleep(2000);
	    		System.out.println("outerloop3");
	    		done=false;
	    		 dif=5;
	    		// Last attempt: finds the hold-to-battle button, then keeps the left button
	    		// pressed until battle mode is detected.
	    		while(dif<30)
	    		{
	    			
		    			for(int i=0;i<300;i+=10){
		                	Color rm = bot.getPixelColor(GetPosition("<html>hold to battle coordinate</html>").x, GetPosition("<html>hold to battle coordinate</html>").y-100+i);
			    			Color item = GetColor("<html>hold to battle coordinate</html>");

			    			if(battleModeGUI.runButton.getText().matches("Start"))
			        			break;
			    			if (rm.getGreen()>=item.getGreen()-dif&&rm.getGreen()<item.getGreen()+dif&&rm.getBlue()>=item.getBlue()-dif&&rm.getBlue()<item.getBlue()+dif&&rm.getRed()>=item.getRed()-dif&&rm.getRed()<item.getRed()+dif)
			    			{
			    				moveMouse(GetPosition("<html>hold to battle coordinate</html>").x, GetPosition("<html>hold to battle coordinate</html>").y-100+i,10,bot);
			    				sleep(3000);
			    				System.out.println("hold fight worked!");   	  
			        			
			    		    	bot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			    		    	int bmTries=0;
			    		    	System.out.println("AreWeInBattleMode() method for 10 while loop "+bmTries);
			    		    	// bmTries breaks on reaching 11, so the hold lasts at most 11
			    		    	// waits of about 1.25 s each (1 s sleep plus the 250 ms in
			    		    	// AreWeInBattleMode).
			    		    	while(!AreWeInBattleMode())
			    		    	{
			    		    		sleep(1000);
			    		    		bmTries++;
			    		    		if(bmTries>10)
			    		    			break;
			    		    		System.out.println("AreWeInBattleMode() method for 10 while loop "+bmTries);
			    		    	}
			    	    		bot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			    				
			    	    		
			    	    		sleep(3000);
		    				
			    	    		done=true;
			    	    		break;
			    			}
	    			}
	    			if(done)
	    				break;
	    			dif=dif+5;
		    	}
	    		
	    		

	    		sleep(5000);
	    		// Still outside battle after everything: one exit-menu click leaves the raid menu
	    		// for the next call.
	    		if(!AreWeInBattleMode())
	    		{
	    			pushButton(GetPosition("<html>exit menu coordinate</html>"));
	    		}
	    	}
		
		}
		
		 BossIndex++;
		if(BossIndex>=battleModeGUI.bosses.size())
		BossIndex=0;
		return true;
	}
	
	/**
	 * Reads "battleMode" from the working directory, one record per line, fields separated by ';':
	 * name, type, state, reference control key, area. Enabled checkbox records for battlespell or
	 * battlepotion whose reference is not "null" are replayed in file order. Names containing
	 * "potion" use an item; anything else is cast as a spell after healing. Any exception,
	 * including a record with fewer than five fields, is printed and stops the remaining lines.
	 */
	public void InitializeBoosts(){
		
		WaitForTurn();
		String line;
						try (BufferedReader reader =new BufferedReader(new FileReader("battleMode"))) {
							line = reader.readLine();
							while (line != null) { 			
								System.out.println(line+"lineazooo");
								// Stops once a turn wait has seen the battle end and the area view
								// is back.
								if(completedTurn&&area.AreWeInArea())
								break;
								// Mana takes priority: when both bars are low a mana potion is
								// drunk first. For health, the potion wins over the spell when
								// both boxes are ticked.
								if(checkIfNeedHeal())
					    		{
					    			if(checkIfNeedMana())
					    			{
					    				DrinkManaPotion();
					    				WaitForTurn();
					    			}
					    			else
					    			{
					    				if(CheckBoxSelected("HP recovery potion"))
					    				{
					    					DrinkHealthPotion();
					    					WaitForTurn();
					    				}
					    				else if(CheckBoxSelected("HP recovery spell"))
					    				{
					    					UseHealingSpell();
					    					WaitForTurn();
					    				}
					    			}
					    			
					    		}
								// A user stop, shown as a "Start" run button, is checked once per
								// record.
								if(battleModeGUI.runButton.getText().matches("Start"))
						    	break;
								String[] split=line.split(";");
								if(split[1].matches("checkbox"))
								{
									String name =split[0];
									String referenceControl =split[3];
									String checkBoxArea =split[4];
									if(split[2].matches("enabled")&&!referenceControl.matches("null")&&(checkBoxArea.matches("battlespell")||checkBoxArea.matches("battlepotion")))
									{
										
										System.out.println(name);
										if(!name.contains("potion")){
									
											int ite=0;
											// Heals at most six times (ite 0 through 5) before the
											// spell is cast, restoring mana first when it is low.
											while(checkIfNeedHeal())
								    		{
												System.out.println(ite+" inside a while loop in initialization1");
												if(completedTurn&&area.AreWeInArea())
												break;
												if(ite>5)
												break;
									
								    			if(checkIfNeedMana())
								    			{
								    				DrinkManaPotion();
								    				WaitForTurn();
								    			}
								    			else
								    			{
								    				if(CheckBoxSelected("HP recovery potion")&&!CheckBoxSelected("HP recovery spell"))
								    				{
								    					DrinkHealthPotion();
								    					WaitForTurn();
								    					
								    				}	
								    				else if(CheckBoxSelected("HP recovery spell")&&!CheckBoxSelected("HP recovery potion"))
								    				{
								    					UseHealingSpell();
								    					WaitForTurn();
								    					
								    				}
								    				else if(CheckBoxSelected("HP recovery spell")&&CheckBoxSelected("HP recovery potion"))
								    				{
								    					DrinkHealthPotion();
								    					WaitForTurn();
								    				}

								    			}
								    			ite++;

								    			
								    		}
											// Names containing "2x" get one extra cast here,
											// before the second healing loop; the usual cast
											// follows it.
											if(name.contains("2x"))
											{
												UseSpell(referenceControl);
												WaitForTurn();
											}
											ite=0;
											// A second, shorter healing pass, at most four times
											// (ite 0 through 3), that only restores health and
											// ignores mana.
											while(checkIfNeedHeal())
								    		{
												System.out.println(ite+" inside a while loop in initialization2");
												if(completedTurn&&area.AreWeInArea())
												break;
												if(ite>3)
												break;
								    			
								    			if(CheckBoxSelected("HP recovery potion")&&!CheckBoxSelected("HP recovery spell"))
							    				{
							    					DrinkHealthPotion();
							    					WaitForTurn();
							    				}
							    				else if(CheckBoxSelected("HP recovery spell")&&!CheckBoxSelected("HP recovery potion"))
							    				{
							    					UseHealingSpell();
							    					WaitForTurn();

							    				}
							    				else if(CheckBoxSelected("HP recovery potion")&&CheckBoxSelected("HP recovery spell"))
							    				{
							    					DrinkHealthPotion();
							    					WaitForTurn();
							    				}
								    			ite++;
								    			
								    		}
											UseSpell(referenceControl);

								    			

										}
										else
										{
											UseItem(referenceControl);
										}
										// Waiting after each record keeps the next record's clicks
										// from landing before the game accepts input again.
										WaitForTurn();
									}
								}
								
								line = reader.readLine();
							}
						}
						catch(Exception err)
						{
							err.printStackTrace();
						}
		WaitForTurn();
	}
	
	/**
	 * Stores a new baseline capture in imgBattle, then returns true with completedTurn set when
	 * the battle is over or the area is showing. Otherwise it polls the item-block pixel for its
	 * reference color: tolerance 5 to 25 in steps of 5, 30 samples each, 100 ms apart, about 15 s.
	 * A match returns true; exhausting all 150 samples returns false.
	 */
	public boolean WaitForTurn()
    {
		
		imgBattle = bot.createScreenCapture(area.rectArea);
		
		if(!FinishedBattle()&&!area.AreWeInArea())
		{
			int count=0;
			
			for(int dif=5;dif<30;dif=dif+5)
			{	
				for(int i=0;i<30;i++)
				{
					// count climbs 1 to 5 on five samples, and the sixth sees 5, rechecks for the
					// end of battle and resets. The costlier FinishedBattle and area checks
					// therefore run on one sample in six.
					if(count>=5)
					{
						if(FinishedBattle()||area.AreWeInArea())
						{
							completedTurn=true;
							return true;
						}
						count=0;
					}
					else
						count++;
					
					Color rm = bot.getPixelColor(GetItemBlockPosition().x, GetItemBlockPosition().y);
					Color item = GetItemColor();
					if (rm.getGreen()>=item.getGreen()-dif&&rm.getGreen()<item.getGreen()+dif&&rm.getBlue()>=item.getBlue()-dif&&rm.getBlue()<item.getBlue()+dif&&rm.getRed()>=item.getRed()-dif&&rm.getRed()<item.getRed()+dif)
					{
						sleep(100);
							System.out.println("in battle item block shown in battlemode method wait for turn");
							
					return true;
					}
					sleep(100);
				}
			}

			return false;
		}
			completedTurn=true;
		return true;
    }
	
	/**
	 * Same polling as WaitForTurn(), with delay in ms between samples instead of 100 ms. It takes
	 * no baseline capture, so imgBattle is left unchanged.
	 */
	public boolean WaitForTurn(int delay)
    {
		
		if(!FinishedBattle()&&!area.AreWeInArea()){
			int count=0;
				for(int dif=5;dif<30;dif=dif+5)
				{	
					for(int i=0;i<30;i++)
					{
						if(count>=5)
						{
							if(FinishedBattle()||area.AreWeInArea())
							{
								completedTurn=true;
								return true;
							}
							count=0;
						}
						else
							count++;
						
						Color rm = bot.getPixelColor(GetItemBlockPosition().x, GetItemBlockPosition().y);
						Color item = GetItemColor();
								if (rm.getGreen()>=item.getGreen()-dif&&rm.getGreen()<item.getGreen()+dif&&rm.getBlue()>=item.getBlue()-dif&&rm.getBlue()<item.getBlue()+dif&&rm.getRed()>=item.getRed()-dif&&rm.getRed()<item.getRed()+dif)
								{
									sleep(delay);

							return true;
								}
								sleep(delay);
					}
				}
				return false;
		}
		completedTurn=true;
		return true;
    }
	
	 /**
	  * Opens the spell block and clicks the named position, with 1.5 s after each click so the
	  * menu can open and the cast can register.
	  */
	 public void UseSpell(String name){
		 pushButton(GetSpellBlockPosition());
			sleep(1500);
			pushButton(GetPosition(name));
			sleep(1500);
	 
	 }
	 
	 /**
	  * Up to 10 attempts: open the item block and check that the first-item slot shows its
	  * reference color before clicking the named item. The pixel is read once per attempt, so the
	  * widening tolerance loop (5, 7, ... 23) matches exactly when the widest window, 23, would.
	  * didntFindItem starts at 0 and reaches 5 after five misses, so the sixth miss calls
	  * gui.Restart and returns true before whileCounter can reach 10.
	  */
	 public boolean UseItem(String name){
		 
		didntFindItem=0;
		int whileCounter=0;
		boolean found=false;
		
do
{
		sleep(1000);
		pushButton(GetItemBlockPosition());
		sleep(1500);
	
		Color rm = bot.getPixelColor(GetPosition("<html>first item position</html>").x, GetPosition("<html>first item position</html>").y);
		Color item = GetColor("<html>first item position</html>");
			
		for(int dif=5;dif<25;dif+=2){
				
				if (rm.getGreen()>=item.getGreen()-dif&&rm.getGreen()<item.getGreen()+dif&&rm.getBlue()>=item.getBlue()-dif&&rm.getBlue()<item.getBlue()+dif&&rm.getRed()>=item.getRed()-dif&&rm.getRed()<item.getRed()+dif)
				{
						found=true;
						System.out.println("found my item...");
						pushButton(GetPosition(name));
						return true;
				}
		}
		if(!found){
			if(didntFindItem>=5)
			{
				gui.Restart();
				return true;
			}
		
		System.out.println("didn't find my item");
			sleep(500);
			// On a miss, the first-item point is clicked and the turn awaited before the next
			// attempt reopens the block.
			pushButton(GetPosition("<html>first item position</html>"));
			sleep(500);
			WaitForTurn();
			didntFindItem++;
		
		}
		whileCounter++;
}while(!found&&whileCounter<10);

		return found;

	 } 
	 /**
	  * The item-block entry supplies both the point WaitForTurn and UseItem click or sample and,
	  * through GetItemColor, the color they expect there.
	  */
	 public Point GetItemBlockPosition(){
		 return ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Item block position</html>")[0]).position;

	 }
	 
	 public Color GetItemColor(){
		 return ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Item block position</html>")[0]).color;

	 }
	 public Point GetSpellBlockPosition(){
		 return ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Set spell button coordinate</html>")[0]).position;

	 }
	 public Point GetHealingSpellPosition(){
		 return ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Set healing spell coordinate</html>")[0]).position;

	 }
	 public Point GetManaPotionPosition(){
		 return ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Set mana potion coordinate</html>")[0]).position;

	 }
	 public Point GetHealingPotionPosition(){
		 return ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get("<html>Set health potion coordinate</html>")[0]).position;

	 }
	 
	 /**
	  * Generic lookup used throughout: the key must be present and its first element a UiButton,
	  * otherwise the call fails with a NullPointerException or ClassCastException.
	  */
	 public Point GetPosition(String name){
		 return ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get(name)[0]).position;

	 }
	 public Color GetColor(String name){
		 return ((BattleModeGUI.UiButton) battleModeGUI.battleModeInterface.get(name)[0]).color;

	 }

	 
	 /**
	  * Repeatedly captures area.rectArea every 500 ms and counts pixels that differ from
	  * imgBattle, the baseline from the last WaitForTurn() call. It stops once the count reaches
	  * the threshold, on a user stop, or when runningApp turns false. The threshold starts at 5000
	  * and drops by 500 every four comparisons, so it reaches 0 after 40 and the loop ends. The
	  * final count then increments or resets battlePixelCounter.
	  */
	 public void BattlePixelCounter(){

			battlePixelCount=0;

			int reducePixelCount=0;
			int tries=0;
			try{

	            	while(battlePixelCount<5000-reducePixelCount&&!battleModeGUI.runButton.getText().matches("Start")&&runningApp){
	            		
	            		sleep(500);
	            		// tries is checked before the capture, so comparisons 1 to 4 use 5000, 5
	            		// to 8 use 4500, and so on.
	            		if(tries>=4)
	            		{
	            			reducePixelCount+=500;
	            			tries=0;
	            		}
	            		img2 = bot.createScreenCapture(area.rectArea);
	            		
	            		getDifferenceBattleImage(imgBattle, img2);
	            		tries++;
	            	}
	            	// Fewer than 500 changed pixels in the last comparison counts as a still
	            	// screen.
	            	if(battlePixelCount<500){
	            		battlePixelCounter++;
	            		return;
	            	}
	            	else
	            	{
	            		battlePixelCounter=0;
	            		return;
	            	}
			}
			catch(Exception e){e.printStackTrace();}

	 }

	 
		/**
		 * Builds a grayscale difference image whose value is the integer mean of the absolute R, G
		 * and B differences, and counts the pixels where that mean is nonzero. Example: (10,20,30)
		 * against (12,20,30) sums to 2, which rounds down to 0 and is not counted; against
		 * (13,20,30) the mean is 1 and it is. Images of different sizes end the whole JVM through
		 * System.exit(1).
		 */
		public  BufferedImage getDifferenceBattleImage(BufferedImage img1, BufferedImage img2) {
			int width1 = img1.getWidth();
	        int width2 = img2.getWidth();
	        int height1 = img1.getHeight();
	        int height2 = img2.getHeight();
	        battlePixelCount=0;
	        if ((width1 != width2) || (height1 != height2)) {
	            System.err.println("Error: Images dimensions mismatch");
	            System.exit(1);
	        }

	        BufferedImage outImg = new BufferedImage(width1, height1, BufferedImage.TYPE_INT_RGB);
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

	                int diff = Math.abs(r1 - r2);
	                diff += Math.abs(g1 - g2);
	                diff += Math.abs(b1 - b2);
	                diff /= 3;

	                int result = (diff << 16 | diff << 8 | diff);
	                if(result>0){
	                	battlePixelCount++;
	                }
	                outImg.setRGB(j, i, result);
	            }
	        }
	        try
			    {
				    // Each call overwrites saved.png in the working directory; a write failure is
				    // only printed, and the image is still returned.
				    File outputfile = new File("saved.png");
				    ImageIO.write(outImg, "png", outputfile);
			    }
			    catch (IOException e)
			    {
				    e.printStackTrace();
			    }
			return outImg;
		}
	
	
	 
}
