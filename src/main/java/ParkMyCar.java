/*
 * Runs the MIDlet for a car-parking game: it sets up commands, sounds, stored parameters and
 * screens, then moves between a welcome screen, one reusable menu list, a text form and the game
 * canvas. Every screen has a numeric id. ShowWindow shows a screen and stores its id in APPSTATE,
 * and MakeMenu fills the shared list for menu ids. commandAction turns Select, Back and Ok into
 * the next id by arithmetic on APPSTATE. Start and exit each pass through an ad manager configured
 * with a hashtable, and static flags let each of these run only once.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class ParkMyCar extends MIDlet implements CommandListener {
	
	public Display display; 
	public GameCanvas game;
	WelcomeCanvas welcome; 
	GameParam param;
	/**
	 * APPSTATE encodes the screen as a decimal path: a child screen's id is its parent's id times
	 * ten plus the chosen list index, so dividing by ten gives the parent for Back (e.g. Help 131
	 * → Keys 1312, Back → 131).
	 */
	int APPSTATE; 	
	/**
	 * When true the main menu starts with Resume, which shifts every other entry down by one
	 * index; commandAction compensates for this shift.
	 */
	boolean keepResumeOptionInMainMenu;
	AMenu mainmenu;
	Command ok,back, exit, select, proceed; 
	String[] player_name;
	/**
	 * One player per entry of player_name; sound number n passed to playSound uses player[n-1].
	 */
	Player[] player; 	
	AForm form;
	Sound s;	
	public short start1; 
	/**
	 * When set, Back or Ok returns straight to the game canvas instead of a parent menu, and the
	 * flag is cleared.
	 */
	boolean alertMenu;
	static MIDlet vservMidlet;
	static Hashtable configHashTable;
	/**
	 * Static guards so the start and end ad sequences each run only once, even if startApp or
	 * destroyApp is called again.
	 */
	static boolean isStartInstanceRunning;
	static boolean isEndInstanceRunning;

	/**
	 * Rebuilds the main menu, with Resume only if the saved parameters say the game can continue.
	 */
	public void resumeMidlet() { 
		if (param.isResumable) { 
			keepResumeOptionInMainMenu = true;
		}
		else
			keepResumeOptionInMainMenu = false;
		
		ShowWindow(1); 	
	}

	/**
	 * Repopulates the single shared list for the given screen id, then resets the menu's highlight
	 * sprite; the case ids match ShowWindow's ids.
	 */
	void MakeMenu(int menuID) {		
		// Main menu
		switch (menuID) {   
		case 1:
			// Deleting index 0 size times empties the list, since each delete shifts the remaining
			// entries up.
			int size = mainmenu.size(), i;
			for (i = 0; i < size; i++)
				mainmenu.delete(0); 
			mainmenu.setTitle("Drift N Park"); 
			try { 
				if (keepResumeOptionInMainMenu) {
					mainmenu.append("Resume");
				} 
				mainmenu.append("New Game"); 
				mainmenu.append("Levels");	
				mainmenu.append("Info");
				mainmenu.append("Settings"); 
			} catch (Exception e){} 			

			// The main menu offers Exit and submenus offer Back; commandAction dispatches on
			// whichever command fires.
			mainmenu.removeCommand(back);
			mainmenu.addCommand(exit);
			break;
		case 10: // resume
			break;
		case 12: // level selection
			size = mainmenu.size();
			for (i = 0; i < size; i++)
				mainmenu.delete(0); 
			mainmenu.setTitle("Levels"); 
			try { 
				for (i = 1; i <= 20; i++)
					mainmenu.append("Level " + i); 
			} catch (Exception e){} 			

			mainmenu.removeCommand(exit);
			mainmenu.addCommand(back);
			break;
		case 13:  
			size = mainmenu.size();
			for (i = 0; i < size; i++)
				mainmenu.delete(0); 
			mainmenu.setTitle("Info"); 
			try { 
				mainmenu.append("High Scores");
				mainmenu.append("Help");
				mainmenu.append("About Us");
				mainmenu.append("Disclaimer");  
			} catch (Exception e){}			

			mainmenu.removeCommand(exit);
			mainmenu.addCommand(back);
			break;
		case 14:   
			size = mainmenu.size();
			for (i = 0; i < size; i++)
				mainmenu.delete(0); 
			mainmenu.setTitle("Settings");  
			try { 
				// The label shows the current sound state; choosing it (id 140) flips the flag and
				// rebuilds this menu.
				if (!param.soundoff)
					mainmenu.append("Sound-On", null); 
				else
					mainmenu.append("Sound-Off", null); 
				mainmenu.append("Modes"); 
			} catch (Exception e){} 

			mainmenu.removeCommand(exit);
			mainmenu.addCommand(back);
			break;
		case 15: // help
			size = mainmenu.size();
			for (i = 0; i < size; i++)
				mainmenu.delete(0); 
			mainmenu.setTitle("Help"); 
			try { 
				mainmenu.append("Theme");
				mainmenu.append("Strategy");
				mainmenu.append("Keys");
				mainmenu.append("Scoring");  
			} catch (Exception e){}			

			mainmenu.removeCommand(exit);
			mainmenu.addCommand(back);
			break;
		case 140: // soundoff
			if (!param.soundoff) {				
				param.soundoff = true; 
			}
			else {				
				param.soundoff = false; 
			}
			MakeMenu(14);
			break;
		case 141: // mode flags Normal & Hard
			size = mainmenu.size();
			for (i = 0; i < size; i++)
				mainmenu.delete(0); 
			mainmenu.setTitle("Modes"); 
			try { 
				mainmenu.append("Normal"); 
				mainmenu.append("Hard"); 			
			} catch (Exception e){}

			// In Hard mode the second entry is highlighted, the sprite is placed on the second
			// row, and the method returns, skipping the shared tail that would put the sprite back
			// on the first row.
			if(param.normalflag){
				mainmenu.setSelectedIndex(0, true);
				mainmenu.removeCommand(exit);
				mainmenu.addCommand(back);
			}
			else{
				mainmenu.setSelectedIndex(1, true);
				mainmenu.menuValue = 1;
				mainmenu.carX = 170;
				mainmenu.carY = 105;
			    mainmenu.imgNo = 7;
				mainmenu.green_block_point_flag = false;
				return;
			}
			break;
		case 142:
			MakeMenu(142);
			break;
		default:
			break; 
		} 	

		// Shared tail: add Select and place the highlight sprite on the first row (x 170, y 60).
		mainmenu.addCommand(select); 
		mainmenu.green_block_point_flag = false;
		mainmenu.carX = 170;
		mainmenu.carY = 60;
		mainmenu.menuValue = 0;
		mainmenu.imgNo = 7;
		return;
	}
 
	/**
	 * Switches the display to the screen with the given id and records it in APPSTATE, which
	 * commandAction uses to compute the next id.
	 */
	public void ShowWindow(int ScreenID) {
		switch (ScreenID) {    
		case 0: // welcome screen
			display.setCurrent(welcome); 
			APPSTATE = 0; 
			break; 
		case 1: // Main mEnu
		case 12: // level selection
		case 13: // info
		case 14: // settings (sound & mode)	
		case 140:  
		case 141:	
			MakeMenu(ScreenID);				
			// For ids 1, 12 and 14 the highlight goes back to the first entry; Info, the sound
			// toggle and Modes keep the list's current selection.
			if (ScreenID != 13 && ScreenID/100 == 0) {
				display.setCurrent(mainmenu);
				mainmenu.setSelectedIndex(0, true); 
			} else {   
				display.setCurrent(mainmenu);
			}
			APPSTATE = ScreenID;
			// After a sound toggle the state is stored as settings screen 14, so further
			// selections give 140/141 and Back gives 1.
			if (APPSTATE == 140)
				APPSTATE = 14; 
			break;
		case 10: //resume 
			backLightOn();
			game.resumeGame();
			display.setCurrent(game);
			APPSTATE = 10;
			break;
		case 11: //Normally a new game Mode 1
			backLightOn();
			game.startGame(1);
			display.setCurrent(game);
			APPSTATE = 11;
			break;
		case 110: //Restart 
			backLightOn();
			game.startGame(1);
			display.setCurrent(game); 
			APPSTATE = 11;
			break;
		case 120: //Level selection modes started 
		case 121:
		case 122: 
		case 123: 
		case 124:
		case 125: 
		case 126: 
		case 127:
		case 128: 
		case 129:
		case 1210:
		case 1211:
		case 1212: 
		case 1213:
		case 1214: 
		case 1215:
		case 1216:
		case 1217: 
		case 1218:
		case 1219:
			// The Levels list gives ids 120+op for indices below 10 and 1210+op%10 for higher
			// ones. The remainder by 120 plus one recovers the level number: op 5 → 125 → level 6,
			// op 13 → 1213 → 1213%120 = 13 → level 14.
			int val = (ScreenID % 120) + 1;
			game.startGame(val);
			display.setCurrent(game);
			APPSTATE = 120;
			break;
		case 130: // high scores	
			form.setTitle("High Scores");
			form.addCommand(ok);
			display.setCurrent(form);
			APPSTATE = 130;
			break;	
		case 131: // Help 
			MakeMenu(15); 		                            
			display.setCurrent(mainmenu);
			mainmenu.setSelectedIndex(0, true); 	
			APPSTATE = 131;
			break;  
		case 132: // About Us 
			form.setTitle("About Us");
			form.setMessage("Copyright 2013. Northwind Studio, India.\n For more details please contact us at support@northwind.example\n Park My Car Version : 1.0.0.");  
			form.addCommand(ok);			 
		    display.setCurrent(form);
		    APPSTATE = 132;  
			break;  
		case 133: // Disclaimer 
			form.setTitle("Disclaimer");
			form.setMessage("By running this application, you do acknowledge that you have read and accepted this disclaimer. Developed with the sole aim to entertain, our gaming applications are exclusively inventive and creative endeavors of ours. Any resemblance with our applications should be considered as merely coincidental and unintentional.");  
			form.addCommand(ok);			 
		    display.setCurrent(form);
		    APPSTATE = 132; 		     
			break;  
	
		case 1310:// Theme  			 
			form.setTitle("Theme");
			form.setMessage("Park My Car! Show your agility! Enjoy the fun and thrill while moving your car strategically. But, beware smashing into the other cars and barriers that block your way. Park your car moving through different genre of puzzles within the given time to prove yourself. Show others how to Park My Car!");  
			form.removeCommand(proceed);				 
			form.addCommand(ok);			 
		    display.setCurrent(form);
		    APPSTATE = 1310;
		    break; 
		case 1311:// Strategy   
			form.setTitle("Strategy");
			form.setMessage("Two Modes: Normal and \nHard Time Limit: 60 Sec in\n each level (Normal Mode) Time Limit:\n 45 Sec in each level (Hard Mode)\n Life lines: There would be 5 lives\n given in the game(In each Mode).\n Smashing on to the hurdles\n for each time reduces one life.\nGame Over: Game gets over when \nlives are exhausted or when time lapses.");  
			form.removeCommand(proceed);				 
			form.addCommand(ok);			 
		    display.setCurrent(form);
		    APPSTATE = 1311;
			break; 
		case 1312:// Keys   
			form.setTitle("Keys");
			form.setMessage("To move the car: \nTo accelarate  press on A \nTo reverse Press on Rv. \nTo move left press on L.\nTo move right press on R."); 
			form.removeCommand(proceed);				 
			form.addCommand(ok);			 
		    display.setCurrent(form);
		    APPSTATE = 1313;
			break; 
		case 1313:// Scoring   
			form.setTitle("Scoring");
			form.setMessage("Remaining time multiplied by 10 (Normal Mode)\nRemaining time multiplied by 20 (Hard Mode)");  
			form.removeCommand(proceed);				 
			form.addCommand(ok);			 
		    display.setCurrent(form);
		    APPSTATE = 1312;
			break; 
		case 1410:// Normal Mode
		case 1411:// Hard Mode
			APPSTATE = 14;            
			// Index 0 of the Modes list is Normal. Switching to the other mode clears isResumable,
			// so a game in progress under the old mode can no longer be resumed and Resume leaves
			// the main menu.
			if (mainmenu.getSelectedIndex() == 0) {                 
				if (!param.normalflag)
					param.isResumable = false;
				param.normalflag = true;              
			} else {                
				if (param.normalflag)
					param.isResumable = false;
				param.normalflag = false;                
			}  
			if (param.isResumable) 
				keepResumeOptionInMainMenu = true; 
			else
				keepResumeOptionInMainMenu = false;	
			MakeMenu(APPSTATE); 
			display.setCurrent(mainmenu);
			mainmenu.setSelectedIndex(0, true); 	
			break; 
		default: 
			break;
		}
	} 
	protected void startMainApp(){

	}
	protected void pauseMainApp(){
		// Pauses the game only if it is not already paused.
		if (!param.ispaused)
			game.pauseGame();
	}
	protected void destroyApp(boolean unconditional) { 
		// The game is marked not resumable and its parameters are saved before the ad step, so
		// they are written even when the guard below returns early.
		param.isResumable = false;
		try { 
			Thread.sleep(50);
		} catch (Exception e) {}
		
		param.saveParamsToDB();
		
		vservMidlet = this;
		// Only the first call builds the closing ad configuration; later calls stop after saving.
		if(isEndInstanceRunning ){
			return;
		}
		isEndInstanceRunning = true;
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("staticAdTemplate","staticAd_end.txt");
		configHashTable.put("showAds", "true");
		
		VservManager manager = new VservManager(vservMidlet, configHashTable);	  
		manager.showAtEnd();
	} 
	/**
	 * Maps a command on the current screen to the next screen id and shows that screen.
	 */
	public void commandAction(Command c, Displayable d) 
	{
		// Main menu command is selected 
		
		//ok key clicked on HighScore and About Us black screen
		if(c == ok){
			// Ok is added again each time a form page is shown, so it is removed here first.
			form.removeCommand(ok);				 
		}
		
		if (c == List.SELECT_COMMAND || c == select || c == proceed)
		{  
			int op;
			// APPSTATE below 10 means the main menu. Without the Resume entry index 0 is New Game,
			// so op is incremented to keep the ids fixed: op 0..4 → Resume, New Game, Levels,
			// Info, Settings → ids 10..14.
			if(APPSTATE/10 == 0){ // Select command clicked on main menu
				op = mainmenu.getSelectedIndex();	
				if (!keepResumeOptionInMainMenu) //when there is no resume option
					op++;
				if (op == 4) //op==4..when Settings menu option is clicked .. then save setting as well. 
					param.saveSettings(); 
			}else
			// Select command clicked on sub- menus
				op = mainmenu.getSelectedIndex();			

			// The Levels list has 20 entries, and indices 10–19 cannot be appended as one digit,
			// so they map into 1210–1219 (e.g. APPSTATE 12, op 15 → 121*10+5 = 1215).
			if(op>=10)// for level selection
				ShowWindow((APPSTATE*10+1)*10+op%10);
			else   
				ShowWindow(APPSTATE*10+op);
                          
		} 
		// Sub menu command is back to home menu
		else if (c == back || c == ok)
		{ 
			if (alertMenu) {
				display.setCurrent(game); 
				APPSTATE = 11;
				alertMenu = false;
			}else
				ShowWindow(APPSTATE / 10);
		}
		else if (c == exit)
			destroyApp(true);
	}
	
	/**
	 * Sets light 0 to level 90 out of 100; the exception is swallowed so devices without this
	 * control still run.
	 */
	public static void backLightOn() {
		try {
			DeviceControl.setLights(0, 90);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates one MIDI player per file name under /sound/; the first failure ends the loop and
	 * leaves the remaining players null.
	 */
	void createSound() {
		try {
			for (int i = 0; i < player.length; i++) {
				player[i] = Manager
						.createPlayer(
								new DataInputStream(getClass()
										.getResourceAsStream(
												"/sound/" + player_name[i])),
								"audio/midi");
			}
			//sound created
		} catch (Exception e) {}
	} 
	
	/**
	 * num is 1-based: 1 is welcome.mid and 5 is game_over.mid. Nothing plays when sound is off.
	 */
	public void playSound(int num) {		
		if(param.soundoff)
		return;	 
		try {    
			for(int i = 0; i < player.length; i++)
		     {
		    	  // Every other track is released and stopped, so only one plays at a time.
		    	  if((num-1) != i){
			    	if(player[i] != null){
			    		player[i].deallocate();
			    		player[i].stop();
			    	}
		    	  }
		     }
			int state = player[num - 1].getState();
			// A track that is already playing is left running; otherwise it is recreated from its
			// resource and restarted.
			if(state != Player.STARTED) {  
				player[num - 1].close();
				player[num - 1] = Manager.createPlayer(new DataInputStream(
						getClass().getResourceAsStream("/sound/" + player_name[num - 1])),
						"audio/midi");  
				player[num - 1].realize();
				player[num - 1].start();
			}
	 	} catch (Exception e) {}
	}
	
	/**
	 * Forwards the pause only after the ad manager reports that the main app has started; before
	 * that the call is ignored.
	 */
	protected void pauseApp() {	
		if(!VservManager.startMainApp)
			return;     
		pauseMainApp();
	}

	/**
	 * Builds the commands, sound players, saved parameters and screens. Order matters: player_name
	 * and player must exist before createSound, and param must be read before the canvases that
	 * take it. The welcome screen is shown before the game, menu and form are built.
	 */
	public void constructorMainApp(){
		keepResumeOptionInMainMenu = false;
		ok = new Command("Ok", Command.OK, 2);
		back = new Command("Back", Command.CANCEL, 1);
		exit = new Command("Exit", Command.CANCEL, 2);
		select = new Command("Select", Command.OK, 1);
		proceed = new Command("Proceed", Command.OK, 1);
		player_name = new String[]{"welcome.mid", "background.mid", "congratulations.mid", "stage_clear.mid", "game_over.mid"} ;
		player = new Player[player_name.length];
		
	 	form = null;   
		start1 =0;
		alertMenu = false;
		display = Display.getDisplay(this);
		param = new GameParam();
		param.readParamsFromDB();
		welcome = new WelcomeCanvas(this);
		/**
		* Creating sounds 
		*/
		createSound();
		ShowWindow(0); 
		game = new GameCanvas(this, param);
		mainmenu = new AMenu(this, "Menu"); 
		mainmenu.setCommandListener(this);
		form = new AForm(this, "High scores");
		form.setCommandListener(this); 
	}
	
	/**
	 * Once the ad manager flag is set, this only calls the empty startMainApp. Until then the
	 * first call builds the opening ad configuration and hands control to showAtStart, and
	 * repeated calls do nothing.
	 */
	protected void startApp() { 
		if(VservManager.startMainApp){
			startMainApp();
			return;
		}
		if(isStartInstanceRunning){ 
			return;	
		}
		isStartInstanceRunning = true;   
		// Ad configuration shown before the game starts
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("staticAdTemplate","staticAd_start.txt");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdPosition","0");    
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("showAds", "true");

		VservManager manager = new VservManager(this, configHashTable);	  
	
			manager.showAtStart();
	}  
}
