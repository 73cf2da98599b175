// Stand-in for the host program's API (the host can't be had): what the host loads as a plug-in.
package com.microchip.mh3.plugin;

public abstract class Plugin
{
	public abstract String getName();

	public abstract String getVersion();

	public abstract boolean load(String path);

	public abstract boolean unload();
}
