/*
 * Drives the shared main menu through its keys and touches: cursor wrap, each submenu and its
 * Back, a locked level, and the Info forms. It also covers a menu filled to maxitem, a form's
 * thread shown again just before it parks, and the Settings toggles and how they change Resume.
 * Each test begins at the main menu in state 1, and waits on APPSTATE and the current displayable
 * instead of checking them right after a key.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	ParkMyCar m;
	AMenu menu;

	@Before
	public void toMainMenu() {
		m = Phone.mainMenu();
		menu = m.mainmenu;
	}

	void showsForm(String title, String text) {
		Phone.waitFor(title, () -> m.display.getCurrent() == m.form);
		assertEquals(title, m.form.title);
		StringBuffer lines = new StringBuffer();
		for (int i = 0; i < m.form.lineCount; i++)
			lines.append(m.form.lineStr[i]);
		assertTrue(lines.toString(), lines.toString().contains(text));
	}

	void ok(int parent) {
		// The left soft key is the form's Ok; it must bring back the menu in the parent state
		// given.
		m.form.keyPressed(-6);
		Phone.waitFor("Ok", () -> m.display.getCurrent() == menu && m.APPSTATE == parent);
	}

	@Test
	public void downAndUpMoveAndWrap() {
		Phone.press(menu, -2);
		assertEquals(1, menu.getSelectedIndex());
		Phone.press(menu, -1);
		assertEquals(0, menu.getSelectedIndex());
		// Up from row 0 wraps to row 3, the last of the four main rows.
		Phone.press(menu, -1);
		assertEquals(3, menu.getSelectedIndex());
		// The touch at 200, 350 is expected to act as Down, wrapping from row 3 back to 0.
		menu.pointerPressed(200, 350);
		Phone.waitFor("the menu's car", () -> !menu.key_lock);
		assertEquals(0, menu.getSelectedIndex());
	}

	@Test
	public void selectOpensEachSubmenuAndBackReturns() {
		String[] rows = {"Levels", "Info", "Settings"};
		int[] sizes = {20, 4, 2};
		for (int i = 0; i < rows.length; i++) {
			// Levels, Info and Settings are rows 1 to 3 and are expected to open states 12, 13 and
			// 14, with 20, 4 and 2 rows.
			int state = 12 + i;
			Phone.choose(rows[i]);
			Phone.waitFor(rows[i], () -> m.APPSTATE == state);
			assertEquals(rows[i], menu.title);
			assertEquals(sizes[i], menu.size());
			assertTrue(Phone.shown(menu).contains("Back"));
			// A touch at 200, 380 falls in the right soft key area, which these submenus label
			// Back.
			menu.pointerPressed(200, 380);
			Phone.waitFor("Back", () -> m.APPSTATE == 1);
			assertEquals("Drift N Park", menu.title);
		}
	}

	@Test
	public void lockedLevelIgnoresSelectAndLevelOneStartsTheGame() throws Exception {
		Phone.choose("Levels");
		Phone.waitFor("Levels", () -> m.APPSTATE == 12);
		// Row 1 is Level 2, expected locked. Pressing -6 there must leave state 12 and the same
		// menu current after half a second.
		Phone.press(menu, -2);
		menu.keyPressed(-6);
		Thread.sleep(500);
		assertEquals(12, m.APPSTATE);
		assertSame(menu, m.display.getCurrent());
		// choose only moves down, so the cursor goes back up to Level 1 first, where it is
		// selected at once.
		Phone.press(menu, -1);
		Phone.choose("Level 1");
		Phone.waitFor("the game", () -> m.display.getCurrent() == m.game);
		assertEquals(1, m.param.level);
	}

	@Test
	public void infoShowsHighScoresHelpAboutAndDisclaimer() {
		Phone.choose("Info");
		Phone.choose("High Scores");
		Phone.waitFor("High Scores", () -> m.display.getCurrent() == m.form);
		String shown = Phone.shown(m.form);
		// The current mode's rows (Normal 0 to 4, Hard 5 to 9) must each appear as a name line
		// followed by a score line.
		int first = m.param.normalflag ? 0 : 5;
		for (int i = first; i < first + 5; i++)
			assertTrue(shown, shown.contains(m.param.name[i] + "\n" + m.param.highscores[i] + "\n"));
		ok(13);
		Phone.choose("Help");
		String[] topics = {"Theme", "Strategy", "Keys", "Scoring"};
		String[] texts = {"Show others how to Park My Car!", "Time Limit: 60 Sec", "To reverse Press on Rv.",
				"multiplied by 20 (Hard Mode)"};
		for (int i = 0; i < topics.length; i++) {
			Phone.choose(topics[i]);
			showsForm(topics[i], texts[i]);
			// The Help topics open forms whose Ok returns to state 131, Help's own menu, and -7
			// from there goes back to Info, state 13.
			ok(131);
		}
		menu.keyPressed(-7);
		Phone.waitFor("Info", () -> m.APPSTATE == 13);
		Phone.choose("About Us");
		showsForm("About Us", "Version : 1.0.0.");
		ok(13);
		Phone.choose("Disclaimer");
		showsForm("Disclaimer", "merely coincidental");
		ok(13);
	}

	@Test
	public void aFullMenuEmptiesForTheNextScreen() {
		Phone.choose("Levels");
		Phone.waitFor("Levels", () -> m.APPSTATE == 12);
		// Rows are appended up to maxitem so the menu is full when it switches screens. The main
		// menu must then hold only its own rows: Settings last and an empty slot after it.
		while (menu.size() < menu.maxitem)
			menu.append("Level " + (menu.size() + 1));
		menu.keyPressed(-7);
		Phone.waitFor("the main menu", () -> m.APPSTATE == 1);
		assertEquals("Settings", menu.items[menu.size() - 1]);
		assertNull(menu.items[menu.size()]);
	}

	@Test
	public void aFormShownAgainBeforeItsThreadParksGoesOnScrolling() {
		Phone.choose("Info");
		Phone.choose("About Us");
		AForm form = m.form;
		Phone.waitFor("About Us", () -> m.display.getCurrent() == form);
		// Hides and shows the form while its thread has read it as hidden but not yet waited.
		// Movement leaving -50 afterwards shows that the thread went on scrolling instead of
		// parking with no notify left to wake it.
		Phone.showAgainBeforeThePark(form, form.myThread, form::hideNotify, form::showNotify);
		Phone.waitFor("the text to scroll", () -> form.Movement != -50);
		assertNotNull(form.upArrow);
		ok(13);
	}

	@Test
	public void settingsFlipSoundAndHardModeDropsResume() {
		Phone.choose("New Game");
		Phone.waitFor("the game", () -> m.display.getCurrent() == m.game);
		m.game.keyPressed(-7);
		// A paused run makes the main menu's first row Resume.
		Phone.waitFor("Resume", () -> "Resume".equals(menu.items[0]) && m.APPSTATE == 1);
		boolean soundoff = m.param.soundoff;
		Phone.choose("Settings");
		// The sound row is labelled with the current setting; choosing it flips both the flag and
		// the label.
		Phone.choose(soundoff ? "Sound-Off" : "Sound-On");
		Phone.waitFor("the sound flag", () -> m.param.soundoff != soundoff);
		assertEquals(soundoff ? "Sound-On" : "Sound-Off", menu.items[0]);
		assertEquals(14, m.APPSTATE);
		Phone.choose("Modes");
		// The saved run was played in Normal, so switching to Hard must make it not resumable. The
		// main menu's first row then goes back to New Game.
		Phone.choose("Hard");
		Phone.waitFor("Settings", () -> m.APPSTATE == 14 && "Settings".equals(menu.title));
		assertFalse(m.param.normalflag);
		assertFalse(m.param.isResumable);
		menu.keyPressed(-7);
		Phone.waitFor("the main menu", () -> m.APPSTATE == 1);
		assertEquals("New Game", menu.items[0]);
	}
}
