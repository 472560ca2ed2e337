// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas in full-screen
// mode that refuses commands, so its callers draw and dispatch their own soft keys.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}

	public void addCommand(Command cmd) {
		throw new IllegalStateException("FullCanvas takes no commands");
	}

	public void setCommandListener(CommandListener l) {
		throw new IllegalStateException("FullCanvas takes no command listener");
	}
}
