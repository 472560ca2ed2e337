/*
 * Plays the parking game through GameCanvas on the emulated phone. Each test reaches the main
 * menu, forces Normal mode and starts a run. It then sets fields of the shared GameParam directly
 * to stage a layout, and waits on the canvas thread's 50 ms frames for the outcome. Helpers drive
 * the car into the slot and recheck by flood fill that the layout left a way from start to slot.
 * Assertions read both the params and the strings that paint draws.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
	ParkMyCar m;
	GameParam p;
	GameCanvas game;

	@Before
	public void toMainMenu() {
		m = Phone.mainMenu();
		p = m.param;
		game = m.game;
		// Phone starts the MIDlet once per test JVM, so params an earlier test changed carry over;
		// Normal is set back here.
		p.normalflag = true;
	}

	void newGame() {
		Phone.choose("New Game");
		// resumeGame clears ispaused only after layout, so waiting on it means the lot and the car
		// are ready.
		Phone.waitFor("the game", () -> m.display.getCurrent() == game && !p.ispaused);
	}

	// Puts the car below the slot in an empty lot and drives it in.
	void park() {
		// With the lot empty only the edges can stop the car. At x = slot column × 40 + 8 and y =
		// 68 it sits centred in row 1, straight below the slot. Moving up 4 px a frame, it fits
		// inside the slot block (y 20 to 60) at y 36, the eighth frame, before it could touch the
		// edge at y 20.
		p.otherCarTotal = 0;
		p.carX = p.parkXblock * 40 + 8;
		p.carY = 20 + 40 + 8;
		game.keyPressed(-1);
		// levelClear and endRun both set ispaused, and the clock stops with it, so either way this
		// marks the park.
		Phone.waitFor("the car parked", () -> p.ispaused);
		game.keyReleased(-1);
	}

	// No parked car on the start or the slot, and a way between them through free blocks.
	void assertSlotReachable() {
		// 42 blocks are 6 columns by 7 rows, indexed row * 6 + col as in layout.
		boolean[] blocks = new boolean[42];
		for (int n = 0; n < p.otherCarTotal; n++)
			blocks[p.otherCarYBlockNo[n] * 6 + p.otherCarXBlockNo[n]] = true;
		int slot = p.parkYblock * 6 + p.parkXblock;
		assertFalse(blocks[slot] || blocks[p.startRowNo * 6 + p.startColNo]);
		// Before the fill, the slot's entry is false, as asserted just above, so finding it true
		// afterwards means the fill reached it.
		fill(blocks, p.startColNo, p.startRowNo);
		assertTrue(blocks[slot]);
	}

	static void fill(boolean[] blocks, int col, int row) {
		// A block already true stops the recursion, which covers both parked cars and blocks
		// already visited; the depth stays under 42.
		if (col < 0 || col > 5 || row < 0 || row > 6 || blocks[row * 6 + col])
			return;
		blocks[row * 6 + col] = true;
		fill(blocks, col + 1, row);
		fill(blocks, col - 1, row);
		fill(blocks, col, row + 1);
		fill(blocks, col, row - 1);
	}

	@Test
	public void newGameStartsLevelOneWithSixtySecondsAndFiveLives() {
		newGame();
		assertEquals(1, p.level);
		assertEquals(60, p.time);
		assertEquals(5, p.life);
		assertEquals(0, p.score);
		// Level 1 places level + 4 = 5 parked cars.
		assertEquals(5, p.otherCarTotal);
		assertSlotReachable();
		assertTrue(Phone.shown(game).contains("Pause"));
	}

	@Test
	public void heldKeysAndTouchesMoveTheCar() throws Exception {
		newGame();
		p.otherCarTotal = 0;
		// 88 = column 2 × 40 + 8 and 148 = 20 + 3 × 40 + 8: the car is centred in an empty block,
		// well off the edges.
		p.carX = 88;
		p.carY = 148;
		// y 330 lies in the button band (305 to 355), and 90 / 60 = 1 picks BUTTON_KEYS[1] = -1,
		// the A button.
		game.pointerPressed(90, 330);
		Phone.waitFor("the car forward", () -> p.carY < 148);
		game.pointerReleased(90, 330);
		assertEquals(0, p.carNo);
		game.keyPressed(-3);
		Phone.waitFor("the car left", () -> p.carX < 88);
		game.keyReleased(-3);
		assertEquals(2, p.carNo);
		int x = p.carX;
		// After the release, direction is -1, so about four frames must leave the car where it is;
		// life 5 shows no smash happened.
		Thread.sleep(200);
		assertEquals(x, p.carX);
		assertEquals(5, p.life);
	}

	@Test
	public void smashCostsALifeAndPutsTheCarBackUntilGameOver() {
		newGame();
		int startX = p.carX, startY = p.carY;
		// The one parked car sits in row 5 of the start column. The car starts at y 268, and that
		// block's box ends at y 256, so holding up hits it at the third frame (268, 264, 260,
		// 256).
		p.otherCarXBlockNo = new byte[] {(byte) p.startColNo};
		p.otherCarYBlockNo = new byte[] {5};
		p.otherCarTotal = 1;
		game.keyPressed(-1);
		Phone.waitFor("a smash on the parked car", () -> p.life == 4);
		game.keyReleased(-1);
		assertTrue(p.blastflag);
		Phone.waitFor("the car back at its start", () -> !p.blastflag);
		assertEquals(startX, p.carX);
		assertEquals(startY, p.carY);
		// From the start, down reaches the lot's bottom at y + 24 ≥ 300 after two frames (y 276).
		// With one life left, the smash leaves 0, and the blast's end then sets lifelostflag.
		p.life = 1;
		game.keyPressed(-2);
		Phone.waitFor("a smash on the lot's edge", () -> p.life == 0);
		game.keyReleased(-2);
		Phone.waitFor("game over", () -> p.lifelostflag);
		assertTrue(p.ispaused);
		assertFalse(p.isResumable);
		String shown = Phone.shown(game);
		// With the run over and paused, paint draws Restart on the left soft key and Menu on the
		// right.
		assertTrue(shown, shown.contains("Game over") && shown.contains("Restart") && shown.contains("Menu"));
	}

	@Test
	public void parkingClearsTheLevelScoresAndUnlocksTheNext() {
		newGame();
		park();
		// Normal pays 10 points for each second left; ticks stop while paused, so p.time is still
		// the value levelClear scored.
		assertEquals(p.time * 10, p.score);
		assertEquals(p.score, p.maxscore);
		assertEquals(2, p.unlocklevelnormal);
		assertTrue(Phone.shown(game).contains("Next"));
		int score = p.score;
		// x 10, y 380 is the left soft key area (y > 360, x < 80), which presses -6; with
		// levelclearflag set, that starts level 2.
		game.pointerPressed(10, 380);
		Phone.waitFor("level 2", () -> p.level == 2 && !p.ispaused);
		assertEquals(score, p.score);
		assertEquals(5, p.life);
		// startLevel keeps lives and score but resets the clock to 60, so only a few seconds can
		// be gone.
		assertTrue(p.time > 55);
	}

	@Test
	public void hardModeGivesFortyFiveSecondsAndTwentyAPoint() {
		p.normalflag = false;
		newGame();
		assertEquals(45, p.time);
		park();
		assertEquals(p.time * 20, p.score);
		assertEquals(2, p.unlocklevelhard);
	}

	@Test
	public void clearingLevelTwentyEndsTheRunWithCongratulations() {
		p.normalflag = false;
		m.ShowWindow(1219);
		Phone.waitFor("level 20", () -> m.display.getCurrent() == game && p.level == 20);
		// Level 20 tries level + 4 = 24 parked cars, each kept only while the slot stays
		// reachable.
		assertTrue(p.otherCarTotal > 5);
		assertSlotReachable();
		park();
		// At level 20, levelClear calls endRun instead of pausing for Next, and the unlock is
		// capped at min(21, 20) = 20.
		assertTrue(p.congratulationflag);
		assertFalse(p.isResumable);
		assertEquals(20, p.unlocklevelhard);
		assertTrue(Phone.shown(game).contains("Congratulations"));
	}

	@Test
	public void timeRunningOutEndsTheRunAndRestartPlaysAgain() {
		newGame();
		// The next 20th frame takes the clock to 0, which sets timeupflag and ends the run.
		p.time = 1;
		Phone.waitFor("time up", () -> p.timeupflag);
		assertTrue(p.ispaused);
		assertFalse(p.isResumable);
		assertTrue(Phone.shown(game).contains("Time up"));
		game.keyPressed(-6);
		Phone.waitFor("a new run", () -> !p.ispaused);
		// When the run is over, -6 calls midlet.ShowWindow(110); the test expects state 11
		// afterwards, with play running again.
		assertEquals(11, m.APPSTATE);
		Phone.waitFor("the clock after Restart", () -> p.time < 60);
	}

	@Test
	public void pauseThenResumeGoesOnFromTheSameState() {
		newGame();
		p.life = 3;
		// -7 during play calls pauseGame, which saves with isResumable true and returns to the
		// menu; life 3 marks the state that must come back.
		game.keyPressed(-7);
		Phone.waitFor("the main menu", () -> m.display.getCurrent() == m.mainmenu && m.APPSTATE == 1);
		assertTrue(p.ispaused);
		assertTrue(p.isResumable);
		assertEquals("Resume", m.mainmenu.items[0]);
		int time = p.time, carX = p.carX, carY = p.carY;
		GameParam saved = new GameParam();
		saved.readParamsFromDB();
		assertTrue(saved.isResumable);
		assertEquals(time, saved.time);
		Phone.choose("Resume");
		Phone.waitFor("the game", () -> m.display.getCurrent() == game && !p.ispaused);
		assertEquals(3, p.life);
		assertEquals(carX, p.carX);
		assertEquals(carY, p.carY);
		// Ticks restart once play resumes, so a second may already have gone by the check.
		assertTrue(p.time == time || p.time == time - 1);
		Phone.waitFor("the clock", () -> p.time < time);
	}

	@Test
	public void aRunsScoreEntersTheHighScoresInOrder() {
		newGame();
		// 35 falls between 40 and 30 in the default Normal rows, so endRun shifts 30 and 20 down
		// one row, drops 10, and writes 35 as You in row 2.
		p.score = 35;
		p.time = 1;
		Phone.waitFor("time up", () -> p.timeupflag);
		assertArrayEquals(new int[] {50, 40, 35, 30, 20}, java.util.Arrays.copyOf(p.highscores, 5));
		assertEquals("You", p.name[2]);
		game.keyPressed(-7);
		Phone.waitFor("the main menu", () -> m.display.getCurrent() == m.mainmenu && m.APPSTATE == 1);
		Phone.choose("Info");
		Phone.choose("High Scores");
		Phone.waitFor("High Scores", () -> m.display.getCurrent() == m.form);
		assertTrue(Phone.shown(m.form).contains("You\n35\n"));
	}
}
