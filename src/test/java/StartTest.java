/*
 * Walks a first launch: the intro in state 0, the sound choice, the front screen, then the main
 * menu in state 1, titled Drift N Park, with its four rows in order.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void introSoundChoiceFrontScreenThenMainMenu() {
		ParkMyCar m = Phone.start();
		WelcomeCanvas welcome = m.welcome;
		assertEquals(0, m.APPSTATE);
		Phone.waitFor("the sound choice after the intro", () -> welcome.soundflag);
		assertTrue(Phone.shown(welcome).contains("SOUND"));
		// Up flips the highlighted choice away from the stored setting, and -6 confirms it, so
		// soundoff ends true.
		welcome.keyPressed(-1);
		assertEquals(!m.param.soundoff, welcome.soundoffflag);
		welcome.keyPressed(-6);
		assertTrue(m.param.soundoff);
		assertTrue(Phone.shown(welcome).contains("Touch on screen to continue"));
		welcome.pointerPressed(120, 250);
		Phone.waitFor("the main menu", () -> m.display.getCurrent() == m.mainmenu);
		assertEquals(1, m.APPSTATE);
		assertEquals("Drift N Park", m.mainmenu.title);
		assertEquals(4, m.mainmenu.size());
		String[] rows = {"New Game", "Levels", "Info", "Settings"};
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], m.mainmenu.items[i]);
	}
}
