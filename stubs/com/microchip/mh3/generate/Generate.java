// Stand-in for the host program's API (the host can't be had): the host's code generator, which
// here only keeps the registered interfaces.
package com.microchip.mh3.generate;

import java.util.ArrayList;
import java.util.List;

public class Generate
{
	private static final List<GenerateInterface> interfaces = new ArrayList<GenerateInterface>();

	public static void addInterface(GenerateInterface intf)
	{ interfaces.add(intf); }

	public static void removeInterface(GenerateInterface intf)
	{ interfaces.remove(intf); }
}
