// Stand-in for the host program's API (the host can't be had): told when a window opens or closes.
package com.microchip.mh3.windowmanager;

public interface IWindowStateListener
{
	public void windowOpened();

	public void windowClosed();
}
