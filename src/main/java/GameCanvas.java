import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The parking game. The lot is a grid of blocks below the status line: the player's car drives
 * from its start block to the free slot without touching a parked car or the lot's edge. The
 * state lives in GameParam, so that saving and Resume carry it.
 */
public class GameCanvas extends FullCanvas implements Runnable {

	static final int BLOCK = 40, COLS = 6, ROWS = 7, LOTY = 20, CAR = 24, STEP = 4;
	// carNo and the held direction: 0 up (A), 1 down (Rv), 2 left (L), 3 right (R)
	static final int[] DX = {0, 0, -1, 1}, DY = {-1, 1, 0, 0};
	// touch buttons along the bottom, 60 px each, and the keys they press
	static final String[] BUTTONS = {"L", "A", "Rv", "R"};
	static final int[] BUTTON_KEYS = {-3, -1, -2, -4};

	ParkMyCar midlet;
	GameParam param;
	RandomNum random = new RandomNum();
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	Thread gameThread;
	boolean threadFlag, levelclearflag;
	int direction = -1, ticks;

	public GameCanvas(ParkMyCar midlet, GameParam param) {
		this.midlet = midlet;
		this.param = param;
	}

	/**
	 * A new run from the given level, with 5 lives and score 0.
	 */
	public void startGame(int level) {
		param.life = 5;
		param.score = 0;
		startLevel(level);
	}

	// Lays out the level and starts play; lives and score stay as they are.
	void startLevel(int level) {
		param.level = (byte) level;
		param.time = (byte) (param.normalflag ? 60 : 45);
		param.blastflag = param.lifelostflag = param.timeupflag = param.congratulationflag = false;
		levelclearflag = false;
		layout();
		resumeGame();
	}

	public void resumeGame() {
		direction = -1;
		ticks = 0;
		param.ispaused = false;
		midlet.playSound(2);
	}

	public void pauseGame() {
		param.ispaused = true;
		param.isResumable = true;
		param.saveParamsToDB();
		midlet.resumeMidlet();
	}

	/**
	 * Start in the bottom row, slot in the top row, level + 4 parked cars on random free blocks.
	 * A car that would close every way from the start to the slot goes to the next block instead.
	 */
	void layout() {
		int cells = COLS * ROWS, n = 0;
		boolean[] taken = new boolean[cells];
		param.startRowNo = ROWS - 1;
		param.startColNo = random.next(0, COLS - 1);
		param.parkYblock = 0;
		param.parkXblock = (byte) random.next(0, COLS - 1);
		int start = param.startRowNo * COLS + param.startColNo, park = param.parkXblock;
		for (int car = 0; car < param.level + 4; car++) {
			int cell = random.next(0, cells - 1), tries = 0;
			for (; tries < cells; tries++, cell = (cell + 1) % cells) {
				if (taken[cell] || cell == start || cell == park)
					continue;
				taken[cell] = true;
				if (reachable(taken, start, park))
					break;
				taken[cell] = false;
			}
		}
		for (int cell = 0; cell < cells; cell++)
			if (taken[cell])
				n++;
		param.otherCarTotal = (byte) n;
		param.otherCarXBlockNo = new byte[n];
		param.otherCarYBlockNo = new byte[n];
		for (int cell = 0, car = 0; cell < cells; cell++)
			if (taken[cell]) {
				param.otherCarXBlockNo[car] = (byte) (cell % COLS);
				param.otherCarYBlockNo[car++] = (byte) (cell / COLS);
			}
		carToStart();
	}

	// Flood fill over the free blocks from the start; true when it reaches the slot.
	boolean reachable(boolean[] taken, int start, int park) {
		int[] queue = new int[taken.length];
		boolean[] seen = new boolean[taken.length];
		int head = 0, tail = 0;
		queue[tail++] = start;
		seen[start] = true;
		while (head < tail) {
			int cell = queue[head++];
			if (cell == park)
				return true;
			for (int d = 0; d < 4; d++) {
				int col = cell % COLS + DX[d], row = cell / COLS + DY[d], next = row * COLS + col;
				if (col >= 0 && col < COLS && row >= 0 && row < ROWS && !taken[next] && !seen[next]) {
					seen[next] = true;
					queue[tail++] = next;
				}
			}
		}
		return false;
	}

	void carToStart() {
		param.carX = param.startColNo * BLOCK + (BLOCK - CAR) / 2;
		param.carY = LOTY + param.startRowNo * BLOCK + (BLOCK - CAR) / 2;
		param.carNo = 0;
	}

	boolean gameover() {
		return param.lifelostflag || param.timeupflag || param.congratulationflag;
	}

	// One 50 ms frame of play: the blast, the held key's move, and each 20th frame a second less.
	void tick() {
		if (param.blastflag) {
			if (++param.blastNo == 10) {
				param.blastflag = false;
				carToStart();
				if (param.life == 0) {
					param.lifelostflag = true;
					endRun(5);
					return;
				}
			}
		} else if (direction >= 0) {
			drive();
			if (param.ispaused)
				return;
		}
		if (++ticks == 20) {
			ticks = 0;
			if (--param.time == 0) {
				param.timeupflag = true;
				endRun(5);
			}
		}
	}

	void drive() {
		param.carNo = (byte) direction;
		int x = param.carX += DX[direction] * STEP, y = param.carY += DY[direction] * STEP;
		boolean hit = x <= 0 || y <= LOTY || x + CAR >= COLS * BLOCK || y + CAR >= LOTY + ROWS * BLOCK;
		for (int n = 0; n < param.otherCarTotal && !hit; n++) {
			int bx = param.otherCarXBlockNo[n] * BLOCK + 4, by = LOTY + param.otherCarYBlockNo[n] * BLOCK + 4;
			hit = x <= bx + BLOCK - 8 && bx <= x + CAR && y <= by + BLOCK - 8 && by <= y + CAR;
		}
		int px = param.parkXblock * BLOCK, py = LOTY + param.parkYblock * BLOCK;
		if (hit) {
			param.blastflag = true;
			param.blastNo = 0;
			param.life--;
		} else if (x >= px && y >= py && x + CAR <= px + BLOCK && y + CAR <= py + BLOCK) {
			levelClear();
		}
	}

	void levelClear() {
		param.score += param.time * (param.normalflag ? 10 : 20);
		if (param.score > param.maxscore)
			param.maxscore = param.score;
		byte next = (byte) Math.min(param.level + 1, 20);
		if (param.normalflag && param.unlocklevelnormal < next)
			param.unlocklevelnormal = next;
		else if (!param.normalflag && param.unlocklevelhard < next)
			param.unlocklevelhard = next;
		if (param.level == 20) {
			param.congratulationflag = true;
			endRun(3);
		} else {
			levelclearflag = true;
			param.ispaused = true;
			midlet.playSound(4);
		}
	}

	/**
	 * Ends the run: the score enters the current mode's high-score rows (Normal 0-4, Hard 5-9) in
	 * order if it beats the lowest, and the params are saved.
	 */
	void endRun(int sound) {
		param.ispaused = true;
		param.isResumable = false;
		int first = param.normalflag ? 0 : 5, row = first + 4;
		if (param.score > param.highscores[row]) {
			for (; row > first && param.score > param.highscores[row - 1]; row--) {
				param.highscores[row] = param.highscores[row - 1];
				param.name[row] = param.name[row - 1];
			}
			param.highscores[row] = param.score;
			param.name[row] = "You";
		}
		param.saveParamsToDB();
		midlet.playSound(sound);
	}

	// Soft keys: -6 Next or Restart, -7 Pause or Menu; the arrows drive while held.
	public void keyPressed(int keyCode) {
		if (keyCode == -6) {
			if (levelclearflag)
				startLevel(param.level + 1);
			else if (gameover())
				midlet.ShowWindow(110);
		} else if (keyCode == -7) {
			if (!param.ispaused)
				pauseGame();
			else if (gameover())
				midlet.resumeMidlet();
		} else {
			switch (getGameAction(keyCode)) {
			case UP:
				direction = 0;
				break;
			case DOWN:
				direction = 1;
				break;
			case LEFT:
				direction = 2;
				break;
			case RIGHT:
				direction = 3;
				break;
			}
		}
	}

	public void keyReleased(int keyCode) {
		direction = -1;
	}

	// Touch regions are mapped onto key presses: the soft keys below the four buttons.
	protected void pointerPressed(int x, int y) {
		if (y > 360 && x < 80)
			keyPressed(-6);
		else if (y > 360 && x > 160)
			keyPressed(-7);
		else if (y > 305 && y < 355 && x >= 0 && x < 240)
			keyPressed(BUTTON_KEYS[x / 60]);
	}

	protected void pointerReleased(int x, int y) {
		keyReleased(0);
	}

	public void run() {
		Thread curThread = Thread.currentThread();
		while (curThread == gameThread) {
			// Parked in wait() while hidden, until showNotify notifies it.
			try {
				synchronized (this) {
					if (threadFlag)
						wait(50);
					else
						wait();
				}
			} catch (Exception e) {
			}
			if (threadFlag && !param.ispaused)
				tick();
			repaint();
		}
	}

	public void showNotify() {
		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}
		threadFlag = true;
		synchronized (this) {
			notify();
		}
	}

	public void hideNotify() {
		// setCurrent(game) while the game is current delivers this late, after showNotify.
		if (isShown())
			return;
		threadFlag = false;
		direction = -1;
	}

	public void paint(Graphics g) {
		ParkMyCar.backLightOn();
		int width = getWidth(), height = getHeight();
		g.setFont(font);
		g.setColor(30, 30, 30);
		g.fillRect(0, 0, width, height);
		g.setColor(255, 255, 255);
		g.drawString("Level " + param.level + "  Time " + param.time + "  Life " + param.life + "  Score "
				+ param.score, width / 2, 2, Graphics.TOP | Graphics.HCENTER);
		g.setColor(90, 90, 90);
		g.fillRect(0, LOTY, COLS * BLOCK, ROWS * BLOCK);
		int px = param.parkXblock * BLOCK, py = LOTY + param.parkYblock * BLOCK;
		g.setColor(255, 220, 0);
		g.drawRect(px + 1, py + 1, BLOCK - 3, BLOCK - 3);
		g.drawString("P", px + BLOCK / 2, py + 2, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0, 120, 255);
		for (int n = 0; n < param.otherCarTotal; n++)
			g.fillRect(param.otherCarXBlockNo[n] * BLOCK + 4, LOTY + param.otherCarYBlockNo[n] * BLOCK + 4,
					BLOCK - 8, BLOCK - 8);
		if (param.blastflag) {
			int r = 6 + 3 * param.blastNo;
			g.setColor(255, 140, 0);
			g.fillArc(param.carX + CAR / 2 - r, param.carY + CAR / 2 - r, 2 * r, 2 * r, 0, 360);
		} else {
			g.setColor(220, 0, 0);
			g.fillRect(param.carX, param.carY, CAR, CAR);
			// the front of the car, on the side it goes
			g.setColor(255, 255, 255);
			g.fillRect(param.carX + 10 + DX[param.carNo] * 10, param.carY + 10 + DY[param.carNo] * 10, 4, 4);
		}
		for (int i = 0; i < 4; i++) {
			g.setColor(70, 70, 130);
			g.fillRect(i * 60 + 4, 308, 52, 44);
			g.setColor(255, 255, 255);
			g.drawString(BUTTONS[i], i * 60 + 30, 322, Graphics.TOP | Graphics.HCENTER);
		}
		String message = levelclearflag ? "Level clear" : param.congratulationflag ? "Congratulations"
				: param.timeupflag ? "Time up" : param.lifelostflag ? "Game over" : null;
		if (message != null) {
			g.setColor(0, 0, 0);
			g.fillRect(20, 120, width - 40, 70);
			g.setColor(255, 220, 0);
			g.drawString(message, width / 2, 130, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Score " + param.score, width / 2, 160, Graphics.TOP | Graphics.HCENTER);
		}
		g.setColor(112, 212, 212);
		String left = levelclearflag ? "Next" : gameover() ? "Restart" : null;
		String right = !param.ispaused ? "Pause" : gameover() ? "Menu" : null;
		if (left != null)
			g.drawString(left, 10, height - 10, Graphics.BOTTOM | Graphics.LEFT);
		if (right != null)
			g.drawString(right, width - 10, height - 10, Graphics.BOTTOM | Graphics.RIGHT);
	}
}
