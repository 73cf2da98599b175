// Stand-in for the host program's API (the host can't be had): the host's log, printed to stderr.
package com.microchip.mh3.log;

public class Log
{
	public enum Severity
	{
		Error
	}

	public enum Level
	{
		USER
	}

	public static void write(String tag, Severity severity, String message, Level level)
	{ System.err.println("[" + tag + "] " + severity + ": " + message); }
}
