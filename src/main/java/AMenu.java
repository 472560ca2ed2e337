/*
 * Draws a full-screen list menu with a title graphic, a visible window of item labels, an animated
 * car sprite that drives between rows, and soft-key labels; a splash mode shows an animated bar or
 * image frames instead. Labels are added through append into items, and adjustMenu keeps the
 * curStart..curEnd window around currentSelect. keyPressed, which pointerPressed feeds with key
 * codes, changes the selection, sets menuValue and the animation flags, and locks keys. The thread
 * started in showNotify then calls car_pos_calculation each tick until the car settles and unlocks
 * keys, and repaints. Commands the canvas rejects are kept as leftcmd/rightcmd and sent to
 * cmdListener: the right one at once, the left one after the green confirmation block has shown
 * for a few ticks.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AMenu extends FullCanvas implements Runnable {

	public int maxx = this.getWidth();//screenWidth
	public int maxy = this.getHeight();//screenHeight
	public int maxitem = 25;
	public int starty = 100;//start starty at which item will be drawn
	public int startx = maxx/6;//start startx at which item will be drawn
	public int displacing = 40;//displacement after each item is drawn

	Thread menuThread;
	CommandListener cmdListener, midlet;
	ParkMyCar dnp;
	
	String title;
	int count = 0, currentSelect = 0, anchor = Graphics.TOP | Graphics.LEFT, curStart = 0, curEnd = 0;
	String[] items = new String[maxitem];

	Command leftcmd, rightcmd;

	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	/**
	 * MAXDISPLAYABLEITEMS depends on hg, so font must be initialised above it; with a 400-pixel
	 * screen and a 15-pixel font it is (400-100)/(15+40) = 5 rows.
	 */
	int hg = font.getHeight();
	//maximum no of menu items displayed in a page
	int MAXDISPLAYABLEITEMS = ((maxy - starty)/(hg + displacing));
	boolean threadFlag, screenflag = false;
	public int counter = 1, screenNo = 1;
	
	long time1, time2, diff;
	
	public Image green_point;
	public Image red_point;
	public Image green_block;
	public Image red_block;
	public Image menu;
	public Image selection_cars;
	public Image driftnpark;
	public Image level;
	public Image help;
	public Image info;
	public Image lock;
	public Image modes;
	public Image settings;
	public Image up;
	public Image down;
	public Image car;
	public Image[] m4masti;
	
	public boolean green_block_point_flag = false, red_block_point_flag = false, menu_select = false, menu_change = false, down_to_up = false, car_up = false;
	public boolean key_lock = false;
	public boolean m4mastiflag = false;
	public boolean revflag = false;
	
	public int green_counter = 1;
	/**
	 * imgNo picks a 49-pixel-wide frame of selection_cars; 7 is the resting frame that
	 * car_pos_calculation returns to when a move ends.
	 */
	public int carX = 170, carY = 60, imgNo = 7;//position and frame of the selection car
	/**
	 * Target y per visible row for downward moves, indexed by menuValue (0..4); car_arr_y_up holds
	 * the targets for upward moves.
	 */
	public int[] car_arr_y = {100, 115, 167, 227, 277};//changing y co-ordinates array for menu selection
	
	//for touch screen settings
	
	
	protected void pointerPressed(int x, int y){
		// While the splash is up, any tap on the 240x400 area dismisses it, because keyPressed
		// swallows the first key in splash mode.
		if(screenflag && x > 0 && x < 240 && y >0 && y < 400){
			keyPressed(-6);
			screenflag = false;
		}
		// A tap in the bottom-left corner goes through the same path as key -6, which confirms the
		// current item; items past index 4 also get a -5 sent.
		if(x > 0 && x < 80  && y >365 && y < 400){
			keyPressed(-6);
			
			if(currentSelect > 4){
				keyPressed(-5);
			}
		}
		
		else
			if(x > 190 && x < 240  && y >365 && y < 400){
			keyPressed(-7);
		}
		if(!car_up && x > 180 && x < 220  && y >330 && y < 370)
		{
				keyPressed(-2);
		}
		 
			
		
		// Upward taps are ignored while an upward move is still animating.
		if(down_to_up && (currentSelect - lastSelect >= 1));
		else
			if(x > 180 && x < 220  && y >60 && y < 100)
		{
				keyPressed(-1);
		}
		
	}

	public int[] car_arr_y_up = {70, 115, 187, 230, 240};
	
	int scarX = 0, scarY = 0, scarNo = 8;
	int carHalf = 16;
	int carOneFourth = 8;
	int value = 0;
	int carHeight = 39;
	int carWidth = 39;
	
	byte i = 0;
	
	int y1 = 150, R = 25, G = 255, B = 255, R1=255, G1 =255, B1=255, x, y = 165, h = 1;
	boolean revrectflag=false, colorflag=false;
	Random rand_num = new Random();
	
	public void createImage(){
		try{
			green_point = Image.createImage("/green_point.png");
			red_point = Image.createImage("/red_point.png");
			green_block = Image.createImage("/green_block.png");
			red_block = Image.createImage("/red_block.png");
			menu = Image.createImage("/menu.png");
			selection_cars = Image.createImage("/selection_cars.png");
			driftnpark = Image.createImage("/driftnpark.png");
			level = Image.createImage("/level.png");
			help = Image.createImage("/help.png");
			info = Image.createImage("/info.png");
			lock = Image.createImage("/lock.png");
			up = Image.createImage("/up-b.png");
			down = Image.createImage("/down-b.png");
			modes = Image.createImage("/modes.png");
			settings = Image.createImage("/settings.png");
			car = Image.createImage("/car.png");
			m4masti = new Image[7];
			for(int j = 0;j<7;j++)
			{
				m4masti[j] = Image.createImage("/m4masti"+j+".png");
			} 
		}
		catch(Exception e){
			
		}
	}
	
	public void drawCar(Graphics g){
		cropImage(g, selection_cars, 49, 41, carX, carY+28, imgNo, true);
	}
	int lastSelect;
	int val = 0, select = 0, menuValue = 0;
	boolean checkupflag = false;
	/**
	 * Advances the selection car by one tick: 5 pixels per call toward car_arr_y or
	 * car_arr_y_up[menuValue], then steps imgNo through turning frames; only the final frame (7)
	 * clears menu_select and key_lock, so keys stay locked until the animation ends.
	 */
	public void car_pos_calculation(){
		try{
			if(down_to_up){
				// down_to_up phase: the car climbs while turning, imgNo counting down to 1, then
				// hands over to the car_up phase.
				if(menuValue >=0)	carY -= 5;
				imgNo--;
				if(imgNo == 1){
					down_to_up = false;
					car_up = true;
				}
			}
			if(car_up || menuValue == -1){
				if(menuValue >=0)carY -= 5;
				// menuValue -1 means moving above row 0; it is treated as row 0 with frame 0, and
				// checkupflag restores -1 at the end of the tick.
				if(menuValue == -1){
					checkupflag = true;
					menuValue = 0;
					imgNo = 0;
				}
				if(carY <= car_arr_y_up[menuValue])
				{	
					// On reaching the upward target the frames run 1 -> 0 -> 7; frame 7 ends the
					// move and returns before the downward checks below.
					if(imgNo == 1)imgNo = 0;
					else if(imgNo == 0){
						imgNo = 7;
						car_up = false;
						menu_select = false;
						red_block_point_flag = true;
						key_lock = false;
						return;
					}
					else{	
						imgNo--;
						if(imgNo == 5)	car_up = false;
					}
				}
			}
			else if(menuValue < 5) carY += 5;
				// The statements from here run on every tick that did not return early, not only
				// in the downward branch.
				if(imgNo > 5 && menu_change){
					imgNo--;
						if(imgNo == 5) menu_change = false;
					
				}
				// menuValue 5 is one past the last row; it is clamped to 4 and keys are unlocked.
				if(menuValue == 5){
					menuValue=4;
					key_lock = false;
				}
				if(menuValue != -1 && carY >= car_arr_y[menuValue] && imgNo < 7 && 
						down_to_up == false && car_up == false){
					imgNo++;
					if(imgNo == 7)	{
						menu_select = false;
						red_block_point_flag = true;
						key_lock = false;
						}
				}
				if(checkupflag && menuValue == 0){
					menuValue = -1;
					checkupflag = false;
				}
			
		}
		catch(Exception e){
			
		}
	}
	
	public void carMoveUpDirection(){
		if(scarNo<=carHalf){
			value = scarNo - carOneFourth;
			scarX += value;
			if(value<1){
				scarY += carOneFourth + value;
			}
			else{
				scarY += carOneFourth - value;
			}
		}
		else{
			value = carOneFourth - scarNo%carHalf;
			scarX += value;
			if(value>-1){
				scarY += value - carOneFourth;
			}
			else{
				scarY += -carOneFourth - value;
			}
		}
	}
	
	/**
	 * Shows frame no of a horizontal sprite strip: the clip keeps a width-wide box, and the strip
	 * is shifted left by no*width; for imgNo 7 and width 49 the strip is drawn at carX-343, so its
	 * pixels 343..391 show.
	 */
	public void cropImage(Graphics g, Image img, int width, int height, int x, int y, int no, boolean rotate){
		g.setClip(x, y, width, height+2);
		g.drawImage(img, x-no*width, y, 0);
		g.setClip(0, 0, this.getWidth(), this.getHeight());
	}
	
	/**
	 * Keeps currentSelect inside a window of at most MAXDISPLAYABLEITEMS rows; with 5 rows and
	 * window 0..4, selecting 5 gives 1..5, and the result is clamped to 0..count-1.
	 */
	private void adjustMenu()
	{
		if (currentSelect < curStart)			{
			curStart = currentSelect;
			curEnd = curStart + MAXDISPLAYABLEITEMS - 1;
		}		else if (currentSelect > curEnd)		{
			curEnd = currentSelect;
			curStart = curEnd - MAXDISPLAYABLEITEMS + 1;
		}		else if (curEnd - curStart < MAXDISPLAYABLEITEMS - 1)		{
			// A window shorter than the maximum grows one row upward, then the clamp below stops
			// it at 0.
			curStart--;
		}
		if (curEnd >= count)		{
			curEnd = count - 1;
		}
		if (curStart < 0)		{
			curStart = 0;
		}
	}

	int pendingKeyCode = 0;
	public void keyPressed(int keyCode){
		time1 = System.currentTimeMillis();
		// In splash mode a key only dismisses the splash and is not handled further.
		if(screenflag){
			screenflag = false;
			return;
		}//to return from splash screen
		
		// key_lock is set by UP/DOWN when count > 1 and cleared by car_pos_calculation, so no
		// input is taken while the car is moving.
		if(!key_lock){
			switch (this.getGameAction(keyCode)) {
			case UP:
				if(count > 0 && !green_block_point_flag){
					lastSelect = currentSelect; 
					// Wraps upward: from 0 with count 5, ((-1 % 5) + 5) % 5 = 4.
					currentSelect = ((currentSelect - 1) % count + count) % count;
					red_block_point_flag = false;
					if(menuValue == 5)menuValue=4;
					if(menuValue >= 0)menuValue--;
					// A step to a lower index gives a negative difference, so the car drives up; a
					// wrap from first to last gives a positive one, so the car goes straight to
					// the bottom row (menuValue 4, or the index when there are fewer rows).
					if(currentSelect - lastSelect < 1){
						down_to_up = true;
						menu_change = false;
					}else{
						menu_change = true;
						if(count>4)	menuValue = 4;
						else menuValue = currentSelect;
						down_to_up = false;
					}	
					checkupflag = false;				
					adjustMenu();
					dnp.playSound(4);
					if(count>1)key_lock = true;
					menu_select = true;
				}
				break;
			case DOWN:
				if(count > 0 && !green_block_point_flag){
					currentSelect = (currentSelect + 1) % count;
					// With a single item the selection does not move and no animation starts.
					if(count == 1) return;
					
					menu_change = true;
					red_block_point_flag = false;
					
					if(menuValue == -1)menuValue = 0;
					if(menuValue < 5)
						{
							menuValue++;
						}
					down_to_up = false;
					// Wrapping from the last item to the first sends the car back up to row 0.
					if(currentSelect==0){
						down_to_up = true;
						menu_change = false;
						menuValue = 0;
					}
					checkupflag = false;
					adjustMenu();
					dnp.playSound(4);
					if(count>1)key_lock = true;
					menu_select = true;
				}
				break;
			case FIRE:
				
				// For Levels a confirm is accepted only for an unlocked level of the active mode:
				// index below unlocklevelnormal when normalflag is set, below unlocklevelhard
				// otherwise; other titles always pass.
				if(title == "Levels" && (currentSelect >= dnp.param.unlocklevelnormal || !dnp.param.normalflag)){
					
				}else{
					green_block_point_flag = true;
					// Confirmation is deferred: run fires leftcmd once green_counter has counted
					// past 4, so the green block is seen first.
					pendingKeyCode = -6;
					green_counter = 1;
				}
				if(title == "Levels" && (currentSelect >= dnp.param.unlocklevelhard || dnp.param.normalflag)){
					
				}else{
					green_block_point_flag = true;
					pendingKeyCode = -6;
					green_counter = 1;
				}
				break;
		}
		switch(keyCode){
			case -6:
				if(title == "Levels" && (currentSelect >= dnp.param.unlocklevelnormal || !dnp.param.normalflag)){
					
				}else{
					green_block_point_flag = true;
					pendingKeyCode = -6;
					green_counter = 1;
				}
				if(title == "Levels" && (currentSelect >= dnp.param.unlocklevelhard || dnp.param.normalflag)){
					
				}else{
					green_block_point_flag = true;
					pendingKeyCode = -6;
					green_counter = 1;
				}
				
			break;
			case -7:
				// Resets the car to its starting position and frame before the right command is
				// sent at once.
				menuValue = 0;
				carX = 170;
				carY = 60;
				imgNo = 7;
				if (rightcmd != null && cmdListener != null) {
					cmdListener.commandAction(rightcmd, this);
				}
				break;
			}
		}
	}
	
	public AMenu(ParkMyCar dnp, String title) {
		this.title = title;
		this.dnp = dnp;
	}
		
	public void run(){
		Thread curThread = Thread.currentThread();
		
		while (curThread == menuThread) {
			// With threadFlag false the thread waits until showNotify notifies it; the flag is read
			// again under the lock, so a showNotify since this check is not missed. The loop ends
			// once menuThread no longer refers to this thread.
			if (threadFlag) {
				if(menu_select)car_pos_calculation();
				// The green block stays up while green_counter goes from 1 to 5, about five 50 ms
				// frames. After that the left command fires once, and pendingKeyCode is reset so it
				// does not fire again.
				if(green_block_point_flag && green_counter<=4){ 
					green_counter++;
				}
				else if(pendingKeyCode == -6  && leftcmd != null && cmdListener != null){
					cmdListener.commandAction(leftcmd, this);
					pendingKeyCode = 0; 
				}
					time2 = System.currentTimeMillis();
					diff = time2 - time1;
				// The splash animates at 30 ms per tick, the menu at 50 ms.
				if(!screenflag){
					try {
						synchronized (this) {
							wait(50);
						}
					} catch (Exception ie) {
							
					}	
				}
				else{
					try {
						synchronized (this) {
							wait(30);
						}
					} catch (Exception ie) {
					}
				}	
				repaint();
			}else {
			try {
				synchronized (this) {
					if (!threadFlag)
						wait();
				}
			} catch (Exception e) { 
					
			}
		}
	}
}

public void showNotify(){
// Images are loaded again on every show because hideNotify drops them.
createImage();
	red_block_point_flag = true;
	 try {
		if (menuThread == null) {
			menuThread = new Thread(this);
			menuThread.start();
		}
	} catch (Exception e) {
		
	}
	// threadFlag is set before notify so the waiting thread sees it when it rechecks under the
	// lock.
	threadFlag = true;
	time1 = System.currentTimeMillis();
	try {
		synchronized (this) {
			notify();
		}
	} catch (Exception e){ 
			
	}
}

public void hideNotify(){
	// setCurrent(mainmenu) while the menu is current delivers this late, after showNotify.
	if(isShown())
		return;
	try{
		// Only the menu images are dropped; car and m4masti stay loaded for the splash.
		green_point = null;
		red_point = null;
		green_block = null;
		red_block = null;
		menu = null;
		selection_cars = null;
		driftnpark = null;
		level = null;
		help = null;
		info = null;
		lock = null;
		up = null;
		down = null;
		modes = null;
		settings = null;
	}catch(Exception e){
		
	}
	System.gc();
	// Clearing threadFlag makes run wait at its next pass instead of ending.
	threadFlag = false;
}


	public void paint(Graphics g) 
	{
		ParkMyCar.backLightOn();
		if(!screenflag){
			g.setFont(font);int j=0;
			if(menu != null){
				g.drawImage(menu, 0, 0, anchor);
			}else{
				g.setColor(198, 237, 231);
				g.fillRect(0, 0, maxx, maxy);
			}
			g.setColor(114, 129, 155);
			if(title != null){
				g.drawImage(up, 177, 60, 0);
				g.drawImage(down, 177, 340, 0);
				
				if(title == "Drift N Park"){
					g.drawImage(driftnpark, 120, 39, Graphics.HCENTER | Graphics.VCENTER);
				}else if(title == "Levels")g.drawImage(level, 120, 32, Graphics.HCENTER | Graphics.VCENTER);
				else if(title == "Info")g.drawImage(info, 120, 32, Graphics.HCENTER | Graphics.VCENTER);
				else if(title == "Help")g.drawImage(help, 120, 32, Graphics.HCENTER | Graphics.VCENTER);
				else if(title == "Modes")g.drawImage(modes, 120, 32, Graphics.HCENTER | Graphics.VCENTER);
				else if(title == "Settings")g.drawImage(settings, 120, 32, Graphics.HCENTER | Graphics.VCENTER);
			}
			// j and k both count rows from 0 inside the window, so menuValue matches the on-screen
			// row; row 2 text sits at 100 + 2*55 = 210 for a 15-pixel font.
			if (count > 0) {int k=0;
				for (int i = curStart; i <= curEnd; i++) {
					if ( currentSelect == i) {
							g.setColor(191, 211, 246);
						}
					// Red block marks a resting selection, green a confirmed one; red shows only
					// after the car animation has finished.
					if(menuValue == k && !green_block_point_flag && red_block_point_flag){
						g.drawImage(red_point, 24, 2, Graphics.TOP | Graphics.LEFT);
						g.drawImage(red_block, 19, 95+57*k, Graphics.TOP | Graphics.LEFT);
					} else
						if(menuValue==k && green_block_point_flag){
						g.drawImage(green_point, 42, 2, Graphics.TOP | Graphics.LEFT);
						g.drawImage(green_block, 19, 95+57*k, Graphics.TOP | Graphics.LEFT);
					}else if(currentSelect != i || !red_block_point_flag){
						g.setColor(114, 129, 155);
					}
					g.drawString(items[i], (maxx / 3) ,starty + j * (hg + displacing), Graphics.TOP | Graphics.HCENTER);
					// Lock icons mark Levels rows at or beyond the unlock index of the active
					// mode, the same test keyPressed uses to refuse them.
					if(title == "Levels" && i >= dnp.param.unlocklevelnormal && dnp.param.normalflag){
						g.drawImage(lock, 35, starty + 2 + j * (hg + displacing), Graphics.TOP | Graphics.HCENTER);
						g.drawImage(lock, 135, starty + 2 + j * (hg + displacing), Graphics.TOP | Graphics.HCENTER);
					}else if(title == "Levels" && i >= dnp.param.unlocklevelhard && !dnp.param.normalflag){
						g.drawImage(lock, 35, starty + 2 + j * (hg + displacing), Graphics.TOP | Graphics.HCENTER);
						g.drawImage(lock, 135, starty + 2 + j * (hg + displacing), Graphics.TOP | Graphics.HCENTER);
					}
					j++;				
					k++;
				}
				drawCar(g);
			} else {
				g.drawString("No Data",(maxx -font.stringWidth("No Data"))/2+1, starty,anchor);
			}
			g.setColor(112, 212, 212);
			if (leftcmd != null) {
				g.drawString(leftcmd.getLabel(), 10, maxy - 10, Graphics.BOTTOM | Graphics.LEFT);
			}
			if (rightcmd != null) {
				g.drawString(rightcmd.getLabel(), maxx - 10, maxy - 10, Graphics.BOTTOM | Graphics.RIGHT);
			}
		} else {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, maxx, maxy);
			if(!m4mastiflag){
				// The bar bounces: y rises until below 50, then falls until above 160, with h
				// changing by 2 per frame in the opposite direction; each pass above 160 toggles
				// the bar colour.
				if(y<50)
				{
					revrectflag=true;
				}
				else if(y>160)
				{
					revrectflag=false;
					if(!colorflag){
						colorflag=true;
					} else
					{
						colorflag= false;
					}
				} 
				if(revrectflag)
				 {
					 y++;
					 h-=2;
				 }else
				 {
					 y--;
					 h+=2;
				 }
				if(colorflag)
				{
					g.setColor(255, 249, 128);
				}
				else
				{
					g.setColor(255, 128, 255);
				}
				g.setClip(0, 0, maxx, maxy);
				g.fillRoundRect(41, y, 154, h, 20, 20);
				cropImage(g, car, 39, 39, scarX, scarY, scarNo, true);
				y1++;
				// Every 20 frames y1 wraps back to 150 and R, G, B get new random values in
				// 0..254.
				if(y1>=170)
				{
					y1=150; R1= R; G1=G; B1=B;
					R = rand_num.nextInt(255);G = rand_num.nextInt(255);B = rand_num.nextInt(255);
				}
				font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
			}
			else
			{
				g.drawImage(m4masti[i], maxx/2, maxy/2, Graphics.HCENTER | Graphics.VCENTER);
				cropImage(g, car, 39, 39, scarX, scarY, scarNo, true);
			}
		}
	}

	public void removeCommand(Command c) {
		try {
			super.removeCommand(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears the matching soft-key slot so paint stops drawing its label.
		if (c == leftcmd) {
			leftcmd = null;
		} else if (c == rightcmd) {
			rightcmd = null;
		}
	}

	public void addCommand(Command c) {
		try {
			super.addCommand(c);
		} catch (Exception e) {
			// Only a command rejected by the canvas is kept here: EXIT, BACK and CANCEL go to the
			// right slot, all others to the left, and a later one replaces an earlier one.
			int type = c.getCommandType();
			if (type == Command.EXIT || type == Command.BACK
					|| type == Command.CANCEL) {
				rightcmd = c;
			} else {
				leftcmd = c;
			}
		}
	}

	public void setCommandListener(CommandListener c) {
		try {
			super.setCommandListener(c);
			// keyPressed and run send commands only through cmdListener, which is set only when
			// the canvas rejects the listener.
			midlet = c;
		} catch (Exception e) {
			cmdListener = c;
		}
	}

	/**
	 * The image is ignored; only the label is stored.
	 */
	public void append(String label, Image i) {
		append(label);
	}

	public void append(String label) {
		items[count] = label;
		count++;
		// The visible window grows by one per append until it holds MAXDISPLAYABLEITEMS rows; with
		// 5 rows, seven appends leave curEnd at 4.
		if ((curEnd - curStart < MAXDISPLAYABLEITEMS -1) && (curEnd < count -1)) {
			curEnd++;
		}
	}

	public void setTitle(String str) {
		this.title = str;
	}

	public int getSelectedIndex() {
		return currentSelect;
	}

	public void setSelectedIndex(int i, boolean flag) {
		// The window is not adjusted here, and flag has no effect.
		currentSelect = i;
	}

	public int size()
	{
		return count;
	}

	public void delete(int i) {
		if (i < count && count > 0) {
			for (int j = i; j < count - 1; j++) {
				items[j] = items[j + 1];
			}
			items[count - 1] = null;
			count--;
			// When the deleted item was the selected last one at the window's end, the selection
			// steps back one.
			if (currentSelect >= count && currentSelect != 0
				&& curEnd == currentSelect) {
			currentSelect--;
		}
		adjustMenu();
		repaint();
		}
	}

	public void deleteAll() {
		int size = count;
		// Deleting from the last index back means no labels need shifting in delete.
		for (int i = size-1; i >= 0; i--) {
			delete(i);
		}
	}

}
