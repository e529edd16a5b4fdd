/*
 * Checked exception that ListTreeModel throws when it cannot read an item's name and package or is
 * asked to update a null item.
 */
package melrotra.gui.trees;

public class ModelException extends Exception
{
	private static final long serialVersionUID = -7846550047211188183L;
	
	public ModelException(String pMessage)	{	super(pMessage);	}
	public ModelException(String pMessage, Throwable pExc)	{	super(pMessage, pExc);	}

}//ModelException
