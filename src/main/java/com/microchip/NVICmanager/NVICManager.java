/*
 * Keeps one NVIC settings manager that opens, focuses and tears down a single floating settings
 * window. create builds the shared NVICState, makes the instance and registers an event handler.
 * show rebuilds the state and opens the window, or focuses it if it is already open, and destroy
 * closes the window and undoes create. Closing the window raises a destroy event that the handler
 * answers by calling destroy, while a window reset event reopens the window through show. All of
 * this state is static, so show and destroy do nothing until create has run.
 */
package com.microchip.NVICmanager;

import com.microchip.event.Event;
import com.microchip.event.EventHandler;
import com.microchip.mh3.Core;
import com.microchip.mh3.event.Events;
import com.microchip.mh3.log.Log;
import com.microchip.mh3.windowmanager.IWindow;
import com.microchip.mh3.windowmanager.IWindowStateListener;
import com.microchip.mh3.windowmanager.WindowManager;

public class NVICManager
{	
	/**
	 * Non-null only between create and destroy; show and destroy return at once while it is null.
	 */
	private static NVICManager _instance;
	
	public static NVICManager getInstance()
	{ return _instance; }
	
	private static NVICSettingsWindow nvicWindow;
	private static IWindow nvicContainer;
	
	private static final NVICWindowEventHandler eventHandler = new NVICWindowEventHandler();	
	private static class NVICWindowEventHandler implements EventHandler
	{
		/**
		 * Returned by getEventFilters; handleEvent acts on these two types and ignores any other.
		 */
		private final Class[] FILTER = { WindowManager.ResetEvent.class, NvicManagerDestroyEvent.class };
		
		public String getHandlerName()
		{ return this.getClass().getSimpleName(); }

		public Class<?>[] getEventFilters()
		{ return FILTER; }

		public void handleEvent(Event evt) throws Exception
		{
			if (evt instanceof WindowManager.ResetEvent)
			{ NVICManager.show(true); }
			else if (evt instanceof NvicManagerDestroyEvent)
			{ NVICManager.destroy(); }				
		}	
	}
	
	public static void create(String nvicFile)
	{
		// A second create is ignored, so the handler is not registered again while an instance
		// exists.
		if (NVICManager._instance != null) { return; }		
		
		try
		{			
			// The NVICState constructor stores itself as the shared state, so the new object is
			// not kept here.
			new NVICState(nvicFile);
		}
		catch (Exception ex)
		{
			// A failure is only logged: the manager is still created and the handler still
			// registered below.
			Log.write("NVICMgr", Log.Severity.Error, "Failed to initialize nvic manager.  NVIC manager will be unavailable.", Log.Level.USER);
		}
		
		_instance = new NVICManager();
		
		Events.addHandler(eventHandler);
	}	
	
	public static void destroy()
	{
		if (NVICManager._instance == null) { return; }
		
		// The window parts exist only after show has opened a window, so they are torn down only
		// in that case.
		if (nvicWindow != null)
		{
			WindowManager.getInstance().closeWindow(nvicContainer.getWindowID());
			
			Events.raiseEventLater(new NvicManagerDestroyEvent());
			
			nvicWindow.destroy();
			nvicWindow = null;
		}
		
		Events.removeHandler(eventHandler);
		
		// The window's own state listener was already removed by nvicWindow.destroy, before the
		// shared state is cleared here.
		NVICState.destroy();
		_instance = null;
	}
	
	public static void show(boolean active)
	{
		if (NVICManager._instance == null) { return; }
		
		// In a headless core, show makes no window and does nothing.
		if (Core.getInstance().getType() != Core.Type.Headless)
		{ 
			if (nvicWindow == null)
			{
				NVICState.rebuildNow();
				createWindow();
			} 
			else
			{
				WindowManager.getInstance().focusWindow(nvicContainer.getWindowID());
			}
		}
	}
	
	private static void createWindow()
	{
		nvicWindow = new NVICSettingsWindow();
		
		nvicContainer = WindowManager.getInstance().createWindowContainer(nvicWindow);
		nvicContainer.setStateListener(new IWindowStateListener() {

			@Override
			public void windowOpened()
			{ }

			@Override
			public void windowClosed()
			{
				// A user close goes through the event queue to the handler's destroy call instead
				// of calling destroy directly.
				Events.raiseEventLater(new NvicManagerDestroyEvent());				
			}
			
		});
		
		nvicContainer.setClosable(true);
		
		WindowManager.getInstance().openFloatingWindow(nvicContainer);
		WindowManager.getInstance().focusWindow(nvicContainer.getWindowID());
	}
	
	private static class NvicManagerDestroyEvent extends Event
	{
		public String getID()
		{ return "NvicManagerDestroy"; }
	}
}
