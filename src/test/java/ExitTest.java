/*
 * Checks the Exit row: a run is paused back to the main menu, Exit is chosen, and once the MIDlet
 * has ended a fresh GameParam read from the store must show a run that is not resumable, still at
 * level 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitSavesAsNotResumableAndDestroysTheMidlet() {
		ParkMyCar m = Phone.mainMenu();
		Phone.choose("New Game");
		Phone.waitFor("the game", () -> m.display.getCurrent() == m.game);
		// While play runs, -7 calls pauseGame, which saves with isResumable true, so the false
		// read back at the end must come from the exit.
		m.game.keyPressed(-7);
		Phone.waitFor("the main menu", () -> m.APPSTATE == 1 && m.display.getCurrent() == m.mainmenu);
		assertTrue(Phone.shown(m.mainmenu).contains("Exit"));
		m.mainmenu.keyPressed(-7);
		Phone.waitFor("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != m);
		GameParam saved = new GameParam();
		saved.readParamsFromDB();
		assertFalse(saved.isResumable);
		assertEquals(1, saved.level);
	}
}
