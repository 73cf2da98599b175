// Stand-in for the host program (the host can't be had): does the host's part and no more. It loads
// a device file, shows the main frame with its plug-in menu, loads the NVIC plug-in and runs the
// lines typed on standard input: "reset", "exit", or a command of Execute.
// Usage: StandInHost [--headless] DEVICE_FILE
package com.microchip.mh3;

import com.microchip.mh3.database.Database;
import com.microchip.mh3.event.Events;
import com.microchip.mh3.execute.Execute;
import com.microchip.mh3.plugin.ARM_M7_NVICmanager.Plugin;
import com.microchip.mh3.windowmanager.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.SwingUtilities;

public class StandInHost
{
	public static Plugin start(File deviceFile, Core.Type type) throws Exception
	{
		Database.load(deviceFile);
		Core.getInstance().setType(type);

		final Plugin plugin = new Plugin();
		final String path = new File(Plugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				WindowManager.getInstance().getMainFrame().setVisible(true);
				plugin.load(path);
			}
		});
		return plugin;
	}

	/**
	 * Runs one typed line on the Swing event thread; false for "exit".
	 */
	public static boolean run(final String line) throws Exception
	{
		if (line.trim().equals("exit")) { return false; }

		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				if (line.trim().equals("reset"))
				{ Events.raiseEventLater(new WindowManager.ResetEvent()); }
				else
				{ Execute.run(line); }
			}
		});
		return true;
	}

	public static void main(String[] args) throws Exception
	{
		boolean headless = args.length > 1 && args[0].equals("--headless");
		final Plugin plugin = start(new File(args[args.length - 1]), headless ? Core.Type.Headless : Core.Type.Windowed);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && run(line)) { }

		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run() { plugin.unload(); }
		});
		System.exit(0);
	}
}
