/*
 * Holds the interrupt data source and the state-change listeners, all in static fields. Building
 * an instance loads the configuration database and starts an empty listener set. That must happen
 * before addListener, removeListener or the interrupt queries are used. rebuildNow just notifies
 * each listener. The interrupt queries read the device interrupt table and build the
 * "name~caption" strings the settings table shows.
 */
package com.microchip.NVICmanager;

import com.microchip.h3.database.ConfigurationDatabase;
import com.microchip.h3.database.peripheral.ATDFTree;
import com.microchip.mh3.database.Database;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NVICState
{	   
	private static NVICState _instance = null;
    private static ConfigurationDatabase dB;
    
    private static Set<StateChangeListener> _stateListeners = null;
    
    public interface StateChangeListener
    {
    	public void NVICStateChanged();
    }
    
    
    public NVICState(String nvicFile)
    {
    	dB = Database.get();
    	// Each construction replaces the listener set, dropping any listener added earlier.
    	_stateListeners  = new HashSet<StateChangeListener>();
    	
    	_instance = this;
    }
    
    public static void destroy()
    {
    	if (_instance == null) { return; }
    	
    	_instance = null;
    }

	public static void addListener(StateChangeListener l)
    {
    	if (!_stateListeners.contains(l))
    	{ _stateListeners.add(l); }
    }
	
	public static void removeListener(StateChangeListener l)
    {
    	if (_stateListeners.contains(l))
    	{ _stateListeners.remove(l); }
    }
    
    private static void _notifyStateChanged()
    {
    	// The set is iterated directly, so a listener must not add or remove listeners inside
    	// NVICStateChanged; with a HashSet the call order is unspecified.
    	for (StateChangeListener l : _stateListeners)
    	{ l.NVICStateChanged(); }
    }

    /*** Public methods that caller's use ***/
    
    public static void rebuildNow()
    { _notifyStateChanged(); }
    
    
	public static ArrayList<String> getInterruptList()
	{ 
		ArrayList<String> vectors = new ArrayList<String>();

		// Scans every ID from the minimum up to one past the maximum, inclusive, keeping only
		// those the interface reports as existing, one "name~caption" string per kept ID.
		for (int i = dB.getInterruptInterface().getMinInterruptID(); i <= dB.getInterruptInterface().getMaxInterruptID() + 1; i++)
		{
			if (dB.getInterruptInterface().interruptExists(i))
			{
				vectors.add(getInterruptNameDiscription(i));
			}
		}
		return vectors; 
	}
	
	   
    public static String getInterruptNameDiscription(int index)
    {
		String name = "";
		String caption = "";   

    	// search for interrupt in ATDF tree
 	   	ATDFTree.TreeNode node = dB.getATDFTree().getNode("/avr-tools-device-file/devices/device/interrupts");
 	   	List<ATDFTree.TreeNode> children = node.getChildren();

 	   
 	   	for (ATDFTree.TreeNode interrupt: children)
 	   	{
 	   		// The index attribute must parse as an int, or NumberFormatException is thrown.
 	   		int vectNum = Integer.parseInt(interrupt.getAttribute("index"));
 	   		if (index != vectNum)
 	   		{ continue; }
 	   		
 	   		// interrupt is found, so get name and caption
 	   		
 	   		if (interrupt.getAttribute("header:alternate-name") != null)
 	   		{ name = interrupt.getAttribute("header:alternate-name"); }
 	   		else
 	   		{ name = interrupt.getAttribute("name"); }
 	   		
 	   		// Alternate header name and caption win over the plain ones when present; only the
 	   		// first node with a matching index is used.
 	   		if (interrupt.getAttribute("header:alternate-caption") != null)
 	   		{ caption = interrupt.getAttribute("header:alternate-caption"); }
 	   		else
 	   		{ caption = interrupt.getAttribute("caption"); }

 	   		
 	   		break;
 	   		
 	   	}
 	   	// If no interrupt has the given index, both parts stay empty and the result is just "~".
 	   	return name + "~" + caption;	// in caller, split the name and caption from this string
    }
}
