// Stand-in for the host program's API (the host can't be had): the host's main frame, with its
// plug-in menu, and the floating windows that plug-ins open.
package com.microchip.mh3.windowmanager;

import com.microchip.event.Event;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

public class WindowManager
{
	/**
	 * Raised by the host when its window layout is reset.
	 */
	public static class ResetEvent extends Event
	{
		public String getID()
		{ return "WindowManagerReset"; }
	}

	private static WindowManager _instance;

	public static synchronized WindowManager getInstance()
	{
		if (_instance == null) { _instance = new WindowManager(); }
		return _instance;
	}

	private final JFrame mainFrame = new JFrame("Configurator (stand-in host)");
	private final JMenu pluginMenu = new JMenu("Plugins");
	private final Map<String, FloatingWindow> windows = new HashMap<String, FloatingWindow>();

	private WindowManager()
	{
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(pluginMenu);
		mainFrame.setJMenuBar(menuBar);
		mainFrame.setSize(640, 480);
		mainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}

	public JFrame getMainFrame()
	{ return mainFrame; }

	public void addPluginLauncher(JMenuItem launcher)
	{ pluginMenu.add(launcher); }

	public void removePluginLauncher(JMenuItem launcher)
	{ pluginMenu.remove(launcher); }

	public IWindow createWindowContainer(IWindowContent content)
	{ return new FloatingWindow(content); }

	public void openFloatingWindow(IWindow window)
	{
		FloatingWindow floating = (FloatingWindow)window;
		windows.put(floating.getWindowID(), floating);
		floating.dialog.pack();
		floating.dialog.setLocationRelativeTo(mainFrame);
		floating.dialog.setVisible(true);
	}

	public void focusWindow(String id)
	{
		FloatingWindow floating = windows.get(id);
		if (floating != null)
		{
			floating.dialog.toFront();
			floating.dialog.requestFocus();
		}
	}

	public void closeWindow(String id)
	{
		FloatingWindow floating = windows.get(id);
		if (floating != null) { floating.dialog.dispose(); }
	}

	private class FloatingWindow implements IWindow
	{
		private final IWindowContent content;
		private final JDialog dialog;
		private IWindowStateListener listener;

		FloatingWindow(IWindowContent content)
		{
			this.content = content;
			dialog = new JDialog(mainFrame, content.getPrettyName(), false);
			dialog.add(content.getContent());
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowOpened(WindowEvent e)
				{ if (listener != null) { listener.windowOpened(); } }

				@Override
				public void windowClosed(WindowEvent e)
				{
					windows.remove(getWindowID(), FloatingWindow.this);
					if (listener != null) { listener.windowClosed(); }
				}
			});
		}

		public String getWindowID()
		{ return content.getContentID(); }

		public void setStateListener(IWindowStateListener listener)
		{ this.listener = listener; }

		public void setClosable(boolean closable)
		{ dialog.setDefaultCloseOperation(closable ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE); }
	}
}
