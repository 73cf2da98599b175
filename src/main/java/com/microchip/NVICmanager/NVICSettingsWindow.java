/*
 * Swing panel placed in the NVIC window container that holds the settings table in a scroll pane.
 * The constructor builds the layout, puts a new SettingsTable in the scroll pane and registers the
 * panel with NVICState, whose change notices make the table rebuild. destroy must be called to
 * unregister it and release the table. The panel also gives the window manager its content ID,
 * component and title.
 */
package com.microchip.NVICmanager;

import com.microchip.mh3.windowmanager.IWindowContent;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NVICSettingsWindow extends JPanel implements NVICState.StateChangeListener, IWindowContent
{
	/**
	 * Static, so it is shared by every instance and refers to the table made by the latest
	 * constructor.
	 */
	private static NVICSettingsTable table;
	private JScrollPane tableScroll;		

    
    public NVICSettingsWindow()
    {
        initComponents();
        
        table = new SettingsTable();
        tableScroll.setViewportView(table);
        table.revalidate();
        
        NVICState.addListener(this);
    }
    
    public void destroy()
    {
    	NVICState.removeListener(this);
        
        tableScroll.setViewportView(null);
    	if (table != null)
    	{ table.destroy(); }
    }

    
    private void initComponents()
    {
        tableScroll = new JScrollPane();

        // The 400 by 300 minimum matches the preferred sizes the layout gives the scroll pane,
        // which can grow without limit.
        this.setMinimumSize(new Dimension(400, 300));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }

	
	@Override
	public void NVICStateChanged()
	{
		if (table != null) { table.rebuild(); }
	}

    
    /* IWindowContent implementation */
    
    @Override
    public String getContentID()
    { return "nvicsettings"; }
    
    @Override
    public Component getContent()
    { return this; }
    
    @Override
    public String getPrettyName()
    { return "NVIC Settings"; }

}
