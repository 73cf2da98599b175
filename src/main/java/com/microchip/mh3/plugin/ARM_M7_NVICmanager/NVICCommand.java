/*
 * Execute command with the keyword nvic that ignores its arguments and only calls
 * NVICManager.show(true).
 */
package com.microchip.mh3.plugin.ARM_M7_NVICmanager;

import com.microchip.NVICmanager.NVICManager;
import com.microchip.mh3.execute.Execute;

import java.util.List;

public class NVICCommand extends Execute.Command {
	@Override
	public String getName()
	{
		return "nvic manager";
	}
	
	@Override
	public String getCommand()
	{
		return "nvic";
	}
	
	@Override
	public void exec(List<String> args) 
	{
		NVICManager.show(true);
	}
}
