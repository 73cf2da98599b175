// Stand-in for the host program's API (the host can't be had): the host's event queue.
package com.microchip.mh3.event;

import com.microchip.event.Event;
import com.microchip.event.EventHandler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

public class Events
{
	private static final Set<EventHandler> handlers = new CopyOnWriteArraySet<EventHandler>();

	public static void addHandler(EventHandler handler)
	{ handlers.add(handler); }

	public static void removeHandler(EventHandler handler)
	{ handlers.remove(handler); }

	/**
	 * Later, on the Swing event thread, hands the event to each handler with a filter class that
	 * the event is an instance of; a handler's exception is printed, not rethrown.
	 */
	public static void raiseEventLater(final Event evt)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (EventHandler handler : handlers)
				{
					for (Class<?> filter : handler.getEventFilters())
					{
						if (!filter.isInstance(evt)) { continue; }
						try
						{ handler.handleEvent(evt); }
						catch (Exception ex)
						{ ex.printStackTrace(); }
						break;
					}
				}
			}
		});
	}
}
