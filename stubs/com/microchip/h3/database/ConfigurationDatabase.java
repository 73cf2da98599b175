// Stand-in for the host program's API (the host can't be had): the configuration database built
// from a device file, with its interrupts and the symbols of the host's components.
package com.microchip.h3.database;

import com.microchip.h3.database.peripheral.ATDFTree;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class ConfigurationDatabase
{
	public static class InterruptInterface
	{
		private final TreeSet<Integer> ids = new TreeSet<Integer>();

		public int getMinInterruptID()
		{ return ids.first(); }

		public int getMaxInterruptID()
		{ return ids.last(); }

		public boolean interruptExists(int id)
		{ return ids.contains(id); }
	}

	/**
	 * One symbol store per component.
	 */
	public static class ComponentManager
	{
		private final Map<String, Map<String, Object>> symbols = new HashMap<String, Map<String, Object>>();

		public Object getSymbolValue(Object source, String component, String id)
		{
			Map<String, Object> store = symbols.get(component);
			return store == null ? null : store.get(id);
		}

		public void setSymbolUserValue(Object source, String component, String id, Object value)
		{ symbols.computeIfAbsent(component, c -> new HashMap<String, Object>()).put(id, value); }
	}

	private final ATDFTree tree;
	private final InterruptInterface interrupts = new InterruptInterface();
	private final ComponentManager components = new ComponentManager();

	public ConfigurationDatabase(File deviceFile) throws Exception
	{
		tree = new ATDFTree(deviceFile);

		// The symbols that the host's "core" component holds for each interrupt.
		for (ATDFTree.TreeNode interrupt : tree.getNode("/avr-tools-device-file/devices/device/interrupts").getChildren())
		{
			int n = Integer.parseInt(interrupt.getAttribute("index"));
			interrupts.ids.add(n);
			components.setSymbolUserValue(null, "core", "NVIC_" + n + "_ENABLE", n < 0);
			components.setSymbolUserValue(null, "core", "NVIC_" + n + "_PRIORITY", "7");
			components.setSymbolUserValue(null, "core", "NVIC_" + n + "_HANDLER", interrupt.getAttribute("name") + "_Handler");
			components.setSymbolUserValue(null, "core", "NVIC_" + n + "_HANDLER_LOCK", n < 0);
		}
	}

	public ATDFTree getATDFTree()
	{ return tree; }

	public InterruptInterface getInterruptInterface()
	{ return interrupts; }

	public ComponentManager getComponentManager()
	{ return components; }
}
