package monkey;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileReader;

public class AreaData extends Main{
	private static final long serialVersionUID = 1L;
	public int pixelCount=0;
	public int pixelCounter=0;
	
	public Point[][] map;
	
	public boolean[][] goodArea;
	
	public int indexX=0;
	public int indexY=0;
	public int red=120;
	public boolean inBuilding =false;
	
	public int ysize;
	public int xsize;
	
	public Rectangle rectArea;
	
	AreaData(){
		//map[0][0] == find the x,y top left corner
		Point pUpLeft = battleModeGUI.GetPosition("<html>Set hunting area<br>top left corner</html>");
		Point p = battleModeGUI.GetPosition("<html>Set hunting area<br>bottom right corner</html>");
		// Rows get 3 extra cells beyond the marked area but columns do not, e.g. corners 100 px
		// apart both ways give 8 rows and 5 columns; a bottom right corner above or left of the
		// top left gives a negative size and the array allocation throws.
		ysize = (p.y - pUpLeft.y)/20 + 3;
		xsize = (p.x - pUpLeft.x)/20;
		map = new Point[ysize][xsize];
		goodArea = new boolean[ysize][xsize];
		for(int y = 0;y<ysize;y++)
			for(int x = 0;x<xsize;x++){
				// Cells are 20 px apart, so map[0][0] is always the top left corner and UpdateArea
				// uses it as the capture origin.
				map[y][x]=new Point(pUpLeft.x+20*x,pUpLeft.y+20*y);
				goodArea[y][x]=true;
			}
		
		rectArea = battleModeGUI.GetRectangleArea();
	}
	
	public static void move(Point p)
	{
		bot.mouseMove(p.x, p.y);
	}
	
	public Point ReturnNextPosition(){
		
		System.out.println((System.currentTimeMillis()-gui.startTime)/60000);
		if(!AreWeInArea()){
			battleModeGUI.ExitMenu();
			return map[0][0];
		}
		//processes the screen to find spots with movement
		if(indexX==0 && indexY==0)	{
			
			if(!AreWeInArea()){
				battleModeGUI.ExitMenu();
				return map[0][0];
			}
			
			// The scan holds the area lock that the 90 s check's DisplayDetection also takes.
			synchronized (area) {
			System.out.println("processing app again");
			img1 =bot.createScreenCapture(area.rectArea);
			BufferedImage monsterDetection=null;
			int reducePixelCount=0,tries=0;
			try{

				// The threshold drops by 500 after every four 500 ms waits, so after about 20 s it
				// is 0 and any non-negative pixelCount ends the wait.
				while(pixelCount<5000-reducePixelCount){

					if(!AreWeInArea()){//CHECK AND EXIT JUST IN CASE
						battleModeGUI.ExitMenu();
						return map[0][0];
					}
					if(battleModeGUI.runButton.getText().matches("Start"))break;
					if(!runningApp)break;
					sleep(500);
					if(tries>=4){//if has waited more than 2 seconds then we reduce the pixel count value 
						reducePixelCount+=500;
						tries=0;
					}
					img2=bot.createScreenCapture(area.rectArea);
					monsterDetection=getDifferenceImage(img1,img2);

					tries++;
				}

				// Counts consecutive scans with under 500 changed pixels.
				if(pixelCount<500)
					pixelCounter++;
				else
					pixelCounter=0;
				
				UpdateArea(monsterDetection);

			}catch(Exception e){
				e.printStackTrace();
				System.out.println("nothing... in image");
			}
			System.out.println(pixelCount +" pixelcount");
			pixelCount=0;
			}
		}
		
		// Walks cells row by row; wrapping back to (0,0) forces a new scan, so with no good cell
		// this keeps rescanning until runningApp clears.
		while(runningApp){
			if(indexX>=xsize-1){
				indexX=0;
				if(indexY>=(ysize-1)){
					indexY = 0;
				}
				else{
					indexY++;

				}
				
				//If it got back to initial point then we process the app
				if(indexX==0 && indexY==0)	{
					//Return to original position and process back if we got any change
					if(!AreWeInArea()){//CHECK AND EXIT JUST IN CASE
						battleModeGUI.ExitMenu();
						return map[0][0];
					}
					
					// The item search below captures the item area into img1, so the lock is held until
					// the scan has taken an area frame again.
					synchronized (area) {
					//CHECK TIME FOR HEALING
					gui.timeNow=System.currentTimeMillis();
					// After more than 60 minutes, heals and restarts the hour from now.
					int minutes1 = (int) ((gui.timeNow-gui.startTime)/60000);
					if(minutes1>60){
						System.out.println("time is nowwww!!"+gui.timeNow+" "+gui.startTime);
						gui.startTime=System.currentTimeMillis();
						battleModeGUI.RegenerateLife();
						sleep(4000);
						System.out.println("aki");
						FindItems(0);
						System.out.println("aki2");
						sleep(1000);
						battleModeGUI.ExitMenu();
						sleep(5000);
					}
					
					
					System.out.println("processing app again");
					img1 = bot.createScreenCapture(area.rectArea);
					BufferedImage monsterDetection=null;
					int reducePixelCount=0, tries=0;
					try{

						while(pixelCount<5000-reducePixelCount)
						{

							if(!AreWeInArea()){//CHECK AND EXIT JUST IN CASE
								battleModeGUI.ExitMenu();
								return map[0][0];
							}
							
							if(!runningApp)break;
							sleep(500);
							if(tries>=4){//if has waited more than 2 seconds then we reduce the pixel count value 
								reducePixelCount+=500;
								tries=0;
							}
							img2=bot.createScreenCapture(area.rectArea);
							monsterDetection=getDifferenceImage(img1,img2);

							tries++;

						}
						UpdateArea(monsterDetection);

					}
					catch(Exception e){
						e.printStackTrace();
						System.out.println("nothing... in image");
					}
					System.out.println("adentro de aqui pixel count "+ pixelCount);
					pixelCount=0;
					}
				}
				
			}
			else
				indexX++;
			if(goodArea[indexY][indexX])break;
		}
		if(goodArea[indexY][indexX]){
			return map[indexY][indexX];
		}
		return map[0][0];
	}
	public void UpdateArea(BufferedImage monsterDetection){

		int x = 0,y=0;
		//Mark false all the area
		for(y = 0;y<ysize;y++)
			for(x = 0;x<xsize;x++)
				goodArea[y][x]=false;

		//recorro todo el area en paquetes de 20x20 y cheakeo si hay algo de color
		for(int col=0;col<xsize-1;col++){
			for(int row=0;row<ysize-1;row++){//recorre en cols para poder ubicarlo en el array de mejor manera
				try{
					for(int p=0;p<20;p++){
						// Only the first 20 values, the top pixel row of the cell, are tested for
						// non-black.
						if(monsterDetection.getRGB(map[row][col].x-map[0][0].x, map[row][col].y-map[0][0].y, 20, 20,null,0,20)[p]!=Color.BLACK.getRGB()){
							goodArea[row][col]=true;//if color then WOHO!
							break;
						}
					}
				}catch(Exception e){}
			}
		}
		System.out.println("image processing complete");
	}
	public boolean AreWeInArea(){
		// Each channel must fall in [reference-25, reference+25), e.g. green 100 accepts 75 to
		// 124.
		int dif = 25;
		
		Point questBookPoint = battleModeGUI.GetPosition("<html>Set quest book coordinate</html>");
		Color questBookColor = battleModeGUI.GetColor("<html>Set quest book coordinate</html>");
		sleep(500);
		Color c2 = bot.getPixelColor(questBookPoint.x, questBookPoint.y);
		
		if(c2.getGreen()>=questBookColor.getGreen()-dif && c2.getGreen()<questBookColor.getGreen()+dif)
			if(c2.getBlue()>=questBookColor.getBlue()-dif && c2.getBlue()<questBookColor.getBlue()+dif)
				if(c2.getRed()>=questBookColor.getRed()-dif && c2.getRed()<questBookColor.getRed()+dif){
					System.out.println("We are in area");	
					return true;
				}
		System.out.println("not in area.............");
		return false;
	}
	public void OpenItemMenu(){
		RegularSleep(1000);
		pushButton(battleMode.GetPosition("<html>Set regenerate coordinate</html>"));
		RegularSleep(2000);
		bot.mouseMove(battleMode.GetPosition("<html>Set item area bottom right corner</html>").x,battleMode.GetPosition("<html>Set item area bottom right corner</html>").y);
		RegularSleep(1000);
		bot.mouseWheel(2000);
	}
	public void UseAreaItem(String name){
		sleep(1000);
		pushButton(battleModeGUI.GetPosition(name));
		sleep(1000);
	}
	public void UseItems(){
		sleep(3000);
		try(BufferedReader reader = new BufferedReader(new FileReader("battleMode"))){
			String line = reader.readLine();
			while(line!=null&&!battleModeGUI.runButton.getText().matches("Start")){
				
				// Expected as name;checkbox;itemarea;label; a line without ";" throws at split[1]
				// and the catch ends the whole read.
				String[] split = line.split(";");
				
				if(split[1].matches("checkbox")){//if use ticked
					String name = split[0];
					if(split.length==4){//if it has all four fields
						if(split[2].matches("itemarea")){//if has a lable
							System.out.println(name);
							UseAreaItem(split[3]);
							
							sleep(1000);
						}
					}
				}
				line = reader.readLine();
			}
		}catch(Exception err){err.printStackTrace();}
		
		sleep(3000);
	}
	
}
