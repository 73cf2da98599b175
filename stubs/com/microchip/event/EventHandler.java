// Stand-in for the host program's API (the host can't be had): receiver of the host's events.
package com.microchip.event;

public interface EventHandler
{
	public String getHandlerName();

	/**
	 * Only events that are instances of one of these classes reach handleEvent.
	 */
	public Class<?>[] getEventFilters();

	public void handleEvent(Event evt) throws Exception;
}
