// Stand-in for the host program's API (the host can't be had): holds the configuration database
// of the device file that the host loaded.
package com.microchip.mh3.database;

import com.microchip.h3.database.ConfigurationDatabase;

import java.io.File;

public class Database
{
	private static ConfigurationDatabase dB;

	public static ConfigurationDatabase get()
	{ return dB; }

	public static void load(File deviceFile) throws Exception
	{ dB = new ConfigurationDatabase(deviceFile); }
}
