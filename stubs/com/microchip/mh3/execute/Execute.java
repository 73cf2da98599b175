// Stand-in for the host program's API (the host can't be had): the host's typed commands.
package com.microchip.mh3.execute;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Execute
{
	public static abstract class Command
	{
		public abstract String getName();

		public abstract String getCommand();

		public abstract void exec(List<String> args);
	}

	private static final Map<String, Command> commands = new ConcurrentHashMap<String, Command>();

	public static void addCommand(Command command)
	{ commands.put(command.getCommand(), command); }

	public static void removeCommand(String command)
	{ commands.remove(command); }

	/**
	 * Runs a typed line: the command named by its first word gets the other words.
	 */
	public static void run(String line)
	{
		List<String> words = Arrays.asList(line.trim().split("\\s+"));
		if (words.get(0).isEmpty()) { return; }

		Command command = commands.get(words.get(0));
		if (command == null)
		{ System.err.println("Unknown command: " + words.get(0)); }
		else
		{ command.exec(words.subList(1, words.size())); }
	}
}
