// Stand-in for the host program's API (the host can't be had): a window of the host.
package com.microchip.mh3.windowmanager;

public interface IWindow
{
	public String getWindowID();

	public void setStateListener(IWindowStateListener listener);

	public void setClosable(boolean closable);
}
