/*
 * Hooks the NVIC manager into the host. load adds a menu launcher and the nvic command, and the
 * first launcher click creates the manager window and registers a generator interface. unload
 * reverses these steps, removing the generator and destroying the window only if a manager
 * instance exists.
 */
package com.microchip.mh3.plugin.ARM_M7_NVICmanager;

import com.microchip.NVICmanager.NVICManager;
import com.microchip.mh3.execute.Execute;
import com.microchip.mh3.generate.Generate;
import com.microchip.mh3.windowmanager.WindowManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

public class Plugin extends com.microchip.mh3.plugin.Plugin {
	
	/**
	 * Assigned only on the first launcher click that creates the manager, so it stays null until
	 * then.
	 */
	NVICGeneratorInterface genIntf;
	String path;
	JMenuItem launcher;
	
	@Override
	public String getName() 
	{
		return "ARM_M7_NVICmanager";
	}

	@Override
	public String getVersion() 
	{
		return "3.0.0.0";
	}

	@Override
	public boolean load(String path) 
	{
		this.path = path;

		launcher = new JMenuItem("NVIC Configuration");
		launcher.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// The null check makes creation one-time: later clicks only show the existing
				// window. The manager gets the directory holding the plugin file, e.g. /plugins
				// for /plugins/nvic.jar.
				if (NVICManager.getInstance() == null) {
					// create window
					NVICManager.create(new File(path).getParent());

					genIntf = new NVICGeneratorInterface();
					Generate.addInterface(genIntf);
				}
				
				NVICManager.show(true);
			}
		});
		
		WindowManager.getInstance().addPluginLauncher(launcher);

		Execute.addCommand(new NVICCommand());

		return true;
	}

	@Override
	public boolean unload() 
	{
		// remove menu launcher
		if (launcher != null) {
			WindowManager.getInstance().removePluginLauncher(launcher);
		}
		
		// unregister command, which load registers whether or not the window was created
		Execute.removeCommand((new NVICCommand()).getCommand());

		if (NVICManager.getInstance() != null) {
			// unregister generator interface
			Generate.removeInterface(genIntf);

			// close window
			NVICManager.destroy();
		}
		
		return true;
	}
}
