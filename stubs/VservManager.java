// Stand-in for the VservManager ad service, which is not rebuilt here: it shows no ad. At the
// start it hands over to the MIDlet's constructorMainApp(), at the end it destroys the MIDlet.
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {
	public static boolean startMainApp;
	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		startMainApp = true;
		try {
			midlet.getClass().getMethod("constructorMainApp", new Class[0]).invoke(midlet, new Object[0]);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
