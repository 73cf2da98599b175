// Stand-in for the host program's API (the host can't be had): base class of the host's events.
package com.microchip.event;

public abstract class Event
{
	public abstract String getID();
}
