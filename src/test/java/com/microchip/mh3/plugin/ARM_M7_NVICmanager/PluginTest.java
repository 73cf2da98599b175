/*
 * Tests the plug-in's lifecycle in the host. Loading registers a launcher item and an "nvic"
 * command. The launcher or the command opens or focuses a single window, and a user close ends the
 * manager. A reset keeps one window, unloading removes the launcher, command and window, and a
 * headless core opens no window.
 */
package com.microchip.mh3.plugin.ARM_M7_NVICmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.microchip.NVICmanager.NVICManager;
import com.microchip.mh3.Core;
import com.microchip.mh3.windowmanager.WindowManager;

import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import org.junit.Test;

public class PluginTest extends HostTestBase
{
	@Test
	public void loadAddsLauncherAndCommand() throws Exception
	{
		start(Core.Type.Windowed);
		assertNotNull(launcher());
		// Empty stderr means the command was found; unknown words make the host print "Unknown
		// command".
		assertEquals("", type("nvic"));
		assertTrue(type("nvicx").contains("Unknown command"));
	}

	@Test
	public void launcherOpensOneWindow() throws Exception
	{
		start(Core.Type.Windowed);
		clickLauncher();
		assertEquals(1, nvicWindows().size());
		JDialog first = nvicWindows().get(0);

		clickLauncher();
		assertEquals(1, nvicWindows().size());
		// A second click reuses the open dialog rather than making another.
		assertSame(first, nvicWindows().get(0));
	}

	@Test
	public void nvicCommandFocusesOpenWindow() throws Exception
	{
		start(Core.Type.Windowed);
		clickLauncher();
		JDialog first = nvicWindows().get(0);

		assertEquals("", type("nvic"));
		assertEquals(1, nvicWindows().size());
		assertSame(first, nvicWindows().get(0));
	}

	@Test
	public void userCloseEndsManagerAndLauncherReopens() throws Exception
	{
		start(Core.Type.Windowed);
		clickLauncher();
		JDialog first = nvicWindows().get(0);

		// WINDOW_CLOSING imitates the user's close button; the dialog closes only if the plug-in
		// made it closable.
		onEdt(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
		settle();
		assertEquals(0, nvicWindows().size());
		assertNull(NVICManager.getInstance());

		clickLauncher();
		assertEquals(1, nvicWindows().size());
		// After a close, the launcher builds a fresh dialog.
		assertNotSame(first, nvicWindows().get(0));
	}

	@Test
	public void resetLeavesOneWindow() throws Exception
	{
		start(Core.Type.Windowed);
		clickLauncher();
		// The reset is queued as an event; the settle inside type lets the plug-in handle it
		// before the count.
		assertEquals("", type("reset"));
		assertEquals(1, nvicWindows().size());
	}

	@Test
	public void unloadRemovesLauncherCommandAndWindow() throws Exception
	{
		start(Core.Type.Windowed);
		clickLauncher();
		onEdt(() -> plugin.unload());
		// Cleared so the @After step does not unload again.
		plugin = null;
		settle();

		assertNull(launcher());
		assertEquals(0, nvicWindows().size());
		assertNull(NVICManager.getInstance());
		assertTrue(type("nvic").contains("Unknown command"));
	}

	@Test
	public void unloadBeforeTheWindowIsOpenedRemovesCommand() throws Exception
	{
		start(Core.Type.Windowed);
		onEdt(() -> plugin.unload());
		plugin = null;
		// Unloading must drop the command even when no window was ever opened.
		assertTrue(type("nvic").contains("Unknown command"));
	}

	@Test
	public void headlessCoreOpensNoWindow() throws Exception
	{
		start(Core.Type.Headless);
		// In headless mode the launcher click must not open a window.
		clickLauncher();
		assertEquals(0, nvicWindows().size());
	}
}
