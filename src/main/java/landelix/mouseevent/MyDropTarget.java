/*
 * Coordinates drag-and-drop between a local pane and a host pane. One instance listens on both
 * tables and both scroll components. On each drag from its own side, it opens only the opposite
 * side's targets and starts a Swing copy drag through that side's table transfer handler. A drop
 * accepts the copy and hands the instance's side flag to the main object, which carries out the
 * transfer.
 */
package landelix.mouseevent;

import landelix.EasyCafeMouseEvent;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class MyDropTarget implements MouseMotionListener, DropTargetListener
{
	final static int LOCAL = 0; //ローカルウィンドウ
	final static int HOST = 1; //ホストウィンドウ
	
	EasyCafeMouseEvent main;
	
	JComponent tbL, tbH;
	JComponent scL, scH;
	
	DropTarget DtbL, DtbH;//ドロップターゲットTable
	DropTarget DscL, DscH;//ドロップターゲットScroll
	
	/**
	 * The side this instance serves, LOCAL or HOST. It picks which targets open and which handler
	 * exports, and it is the value that drop passes on.
	 */
	int flag;
	
	TransferHandler handlerL;
	TransferHandler handlerH;
	
	public MyDropTarget(EasyCafeMouseEvent m, JComponent tbL, JComponent tbH, JComponent scL, JComponent scH, int f)
	{
		main	= m;
		this.tbL	= tbL;		this.tbH	= tbH;
		this.scL	= scL;		this.scH	= scH;
		flag = f;
		
		DtbL	= new DropTarget(tbL, this);
		DtbH	= new DropTarget(tbH, this);
		DscL	= new DropTarget(scL, this);
		DscH	= new DropTarget(scH, this);
		// The handlers are read only once, here, so a handler installed on the tables later is not
		// used by mouseDragged.
		handlerL = tbL.getTransferHandler();
		handlerH = tbH.getTransferHandler();
	}
	
	@Override
	public void mouseDragged(MouseEvent mev)
	{
		JComponent comp = (JComponent)mev.getSource();
		if(main.isConnection() && comp.isEnabled())
		{
			// A LOCAL drag opens only the host targets, and a HOST drag only the local ones, so
			// rows cannot be dropped back onto the pane they came from. With no connection or a
			// disabled source, every target is closed.
			if(flag == LOCAL)	{ DtbL.setActive(false); DscL.setActive(false);
								DtbH.setActive(true); DscH.setActive(true); }
			else if(flag == HOST)	{ DtbL.setActive(true); DscL.setActive(true);
									DtbH.setActive(false); DscH.setActive(false); }
		}
		else
		{ DtbL.setActive(false); DscL.setActive(false);
			DtbH.setActive(false);  DscH.setActive(false); }
		
		tbL.setDropTarget(DtbL);  tbH.setDropTarget(DtbH);
		scL.setDropTarget(DscL);  scH.setDropTarget(DscH);
		if(flag == LOCAL)
			handlerL.exportAsDrag(comp, mev, TransferHandler.COPY);
		else if(flag == HOST)
			handlerH.exportAsDrag(comp, mev, TransferHandler.COPY);
	}
	
	@Override
	public void dragEnter(DropTargetDragEvent dte) { dte.acceptDrag(DnDConstants.ACTION_COPY); }
	
	@Override
	public void drop(DropTargetDropEvent dte)
	{
		dte.acceptDrop(DnDConstants.ACTION_COPY);
		
		try
		{
			main.dropExecution(flag);
			// The drop is reported as successful only if dropExecution returns normally; any
			// exception reports it as failed.
			dte.dropComplete(true);
		}
		catch (Exception ex)
		{
	    	ex.printStackTrace();
	    	dte.dropComplete(false);
		}
	}
	@Override
	public void mouseMoved(MouseEvent mev) { }

	
	@Override
	public void dragExit(DropTargetEvent e){}
	@Override
	public void dragOver(DropTargetDragEvent e){}
	@Override
	public void dropActionChanged(DropTargetDragEvent e){}
	
}
