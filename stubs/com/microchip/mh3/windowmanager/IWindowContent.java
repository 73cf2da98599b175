// Stand-in for the host program's API (the host can't be had): what a plug-in shows in a window.
package com.microchip.mh3.windowmanager;

import java.awt.Component;

public interface IWindowContent
{
	public String getContentID();

	public Component getContent();

	public String getPrettyName();
}
