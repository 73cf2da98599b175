/*
 * Provides the lifecycle and helpers for tests of the NVIC plug-in. start loads the device file
 * and the plug-in, and it must run before launcher or clickLauncher, since the plug-in menu is
 * filled by load. The helpers run work on the Swing event thread, find the launcher item and the
 * showing NVIC dialogs, and type host command lines while capturing stderr. After each test the
 * plug-in is unloaded, and the test fails if any uncaught exception was recorded.
 */
package com.microchip.mh3.plugin.ARM_M7_NVICmanager;

import static org.junit.Assert.assertEquals;

import com.microchip.mh3.Core;
import com.microchip.mh3.StandInHost;
import com.microchip.mh3.windowmanager.WindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Starts the plug-in in the stand-in host on the shipped device file, as the start does, and fails
 * a test when the Swing event thread threw.
 */
public abstract class HostTestBase
{
	protected Plugin plugin;
	private final List<Throwable> edtErrors = new ArrayList<Throwable>();

	protected void start(Core.Type type) throws Exception
	{
		// Catches uncaught exceptions, such as those from tasks queued with invokeLater;
		// exceptions inside invokeAndWait go back to the caller instead.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> edtErrors.add(e));
		plugin = StandInHost.start(new File("stubs/CM7DEMO.atdf"), type);
	}

	@After
	public void unloadPlugin() throws Exception
	{
		if (plugin != null) { onEdt(() -> plugin.unload()); }
		settle();
		// Compared with an empty list so that a failure message shows each recorded throwable.
		assertEquals("exceptions on the event thread", new ArrayList<Throwable>(), edtErrors);
	}

	protected static void onEdt(Runnable r) throws Exception
	{ SwingUtilities.invokeAndWait(r); }

	/**
	 * Lets queued events, and the ones they raise in turn, run.
	 */
	protected static void settle() throws Exception
	{
		// Five empty round trips; events chained more than five deep could still be pending.
		for (int i = 0; i < 5; i++) { onEdt(() -> { }); }
	}

	protected static JMenu pluginMenu()
	{ return WindowManager.getInstance().getMainFrame().getJMenuBar().getMenu(0); }

	protected static JMenuItem launcher()
	{
		for (Component c : pluginMenu().getMenuComponents())
		{
			// Gives null when no item has that text, so clickLauncher would then throw a
			// NullPointerException.
			if (c instanceof JMenuItem && ((JMenuItem)c).getText().equals("NVIC Configuration")) { return (JMenuItem)c; }
		}
		return null;
	}

	protected static void clickLauncher() throws Exception
	{
		onEdt(() -> launcher().doClick());
		settle();
	}

	protected static List<JDialog> nvicWindows()
	{
		List<JDialog> found = new ArrayList<JDialog>();
		for (Window w : Window.getWindows())
		{
			// Only showing dialogs count, so disposed windows drop out of the result.
			if (w instanceof JDialog && w.isShowing() && ((JDialog)w).getTitle().equals("NVIC Settings")) { found.add((JDialog)w); }
		}
		return found;
	}

	/**
	 * Runs a typed line as the start does and returns what the host printed to stderr.
	 */
	protected static String type(String line) throws Exception
	{
		// Standard error is swapped for the call and restored in finally, even if run throws;
		// settle runs inside, so output from events the line raised is captured too.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try
		{ StandInHost.run(line); settle(); }
		finally
		{ System.setErr(err); }
		return printed.toString();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T find(Container in, Class<T> type)
	{
		for (Component c : in.getComponents())
		{
			// Returns the first match in depth-first component order, or null when there is none.
			if (type.isInstance(c)) { return (T)c; }
			if (c instanceof Container)
			{
				T inner = find((Container)c, type);
				if (inner != null) { return inner; }
			}
		}
		return null;
	}
}
