package melrotra.gui.trees;

import melrotra.gui.GUIException;
import melrotra.remote.ri.IRItem;

import org.eclipse.swt.graphics.Image;

/**	Model that knows the way to display the different icons of the tree
*/

public interface INamePackageTreeIconsModel 
{
	public Image getPackageOpenIcon();
	public Image getPackageCloseIcon();
	/**
	 * Only item icons can fail; package icons throw no GUIException.
	 */
	public Image getItemIcon(IRItem pItem) throws GUIException;
	
}//INamePackageTreeIconsModel
