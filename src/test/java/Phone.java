import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless host, once for each test JVM (Surefire forks one a
 * class), and drives it through its own canvases as the phone's keys and touches would.
 */
class Phone {
	static ParkMyCar midlet;

	static ParkMyCar start() {
		if (midlet == null) {
			Headless.main(new String[] {"--resizableDevice", "240", "400", "--rms", "memory", "--appclassloader",
					"system", "ParkMyCar"});
			waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof ParkMyCar);
			midlet = (ParkMyCar) MIDletBridge.getCurrentMIDlet();
			waitFor("the welcome screen", () -> midlet.display.getCurrent() == midlet.welcome);
		}
		return midlet;
	}

	// From the start through the sound choice and front screen; later, back to the main menu.
	static ParkMyCar mainMenu() {
		if (midlet == null) {
			WelcomeCanvas welcome = start().welcome;
			waitFor("the sound choice", () -> welcome.soundflag);
			welcome.keyPressed(-6);
			welcome.keyPressed(-6);
		} else {
			midlet.resumeMidlet();
		}
		waitFor("the main menu", () -> midlet.display.getCurrent() == midlet.mainmenu && midlet.APPSTATE == 1);
		return midlet;
	}

	static void press(AMenu menu, int keyCode) {
		menu.keyPressed(keyCode);
		waitFor("the menu's car", () -> !menu.key_lock);
	}

	// Moves the cursor down to the row with this label and selects it with the left soft key.
	static void choose(String label) {
		AMenu menu = midlet.mainmenu;
		while (!label.equals(menu.items[menu.getSelectedIndex()]))
			press(menu, -2);
		menu.keyPressed(-6);
		waitFor(label, () -> menu.pendingKeyCode == 0);
	}

	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	// Hides the canvas and shows it again while its thread has read the flag as hidden and not yet
	// parked. A call served on the event thread holds that thread, so once it is held the canvas's
	// thread waits in serviceRepaints(); the test hides the canvas, lets the event thread go and
	// holds the canvas's lock until the thread is blocked on it in run(), then shows the canvas and
	// lets go.
	static void showAgainBeforeThePark(Canvas canvas, Thread thread, Runnable hide, Runnable show) {
		CountDownLatch held = new CountDownLatch(1), go = new CountDownLatch(1);
		midlet.display.callSerially(() -> {
			held.countDown();
			try {
				go.await();
			} catch (InterruptedException e) {
			}
		});
		waitFor("the thread in serviceRepaints", () -> held.getCount() == 0 && Arrays.stream(thread
				.getStackTrace()).anyMatch(at -> at.getMethodName().equals("serviceRepaints")));
		synchronized (canvas) {
			hide.run();
			go.countDown();
			waitFor("the thread at the lock", () -> thread.getState() == Thread.State.BLOCKED
					&& thread.getStackTrace()[0].getMethodName().equals("run"));
			show.run();
		}
	}

	// Everything the canvas writes when it paints, one string a line.
	static String shown(Canvas canvas) {
		Screen screen = new Screen();
		try {
			canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, screen);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return screen.text.toString();
	}

	static class Screen extends Graphics {
		StringBuffer text = new StringBuffer();

		public void drawString(String str, int x, int y, int anchor) {
			text.append(str).append('\n');
		}

		public void drawImage(Image img, int x, int y, int anchor) {
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
		}

		public void drawRect(int x, int y, int width, int height) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		}

		public void setClip(int x, int y, int width, int height) {
		}

		public void setColor(int rgb) {
		}

		public void setColor(int red, int green, int blue) {
		}

		public void setFont(Font font) {
		}
	}
}
