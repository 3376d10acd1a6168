/*
 * Stand-in for the applet host (a browser or appletviewer), which no longer runs on current Java.
 * It does the host's part and no more: it creates the named applet, answers getParameter from the
 * name=value arguments as an applet tag's <param> would, puts the applet in a Frame, calls init()
 * and start(), and stop() and destroy() when the window is closed. It parses no HTML.
 *
 *   java -cp <module>/target/classes stubs/AppletViewer.java <applet class> [name=value ...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"removal", "deprecation"})
public class AppletViewer {
	public static void main(String[] args) throws Exception {
		final Map<String, String> parameters = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}

		final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});

		Frame frame = new Frame(args[0]);
		frame.add("Center", applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		applet.init();
		frame.pack();
		frame.show();
		applet.start();
	}
}
