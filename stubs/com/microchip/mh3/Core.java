// Stand-in for the host program's API (the host can't be had): how the host runs.
package com.microchip.mh3;

public class Core
{
	public enum Type
	{
		Headless,
		Windowed
	}

	private static final Core _instance = new Core();
	private Type type = Type.Windowed;

	public static Core getInstance()
	{ return _instance; }

	public Type getType()
	{ return type; }

	public void setType(Type type)
	{ this.type = type; }
}
