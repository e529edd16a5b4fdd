package melrotra.gui;

import java.rmi.RemoteException;

import melrotra.gui.trees.INamePackageTreeIconsModel;
import melrotra.gui.util.IImagePool;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.type.ChartType;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.matrix.IRMatrixRead;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.graphics.Image;

/**
 * The name package tree icon model for the Melrotra project
 */
public class MelrotraIconModel implements INamePackageTreeIconsModel
{
    /**Icon pool*/
    private IImagePool pool;

    public MelrotraIconModel(IImagePool pool)
    {
        this.pool = pool;
    }
    /* (non-Javadoc)
     * @see melrotra.gui.trees.INamePackageTreeIconsModel#getPackageOpenIcon()
     */
    public Image getPackageOpenIcon()
    {
        return this.pool.getImage("dirOpen");
    }
    /* (non-Javadoc)
     * @see melrotra.gui.trees.INamePackageTreeIconsModel#getPackageCloseIcon()
     */
    public Image getPackageCloseIcon()
    {
        return this.pool.getImage("dirClose");
    }
    /**
     * Getter for the matrix icon
     * @param type Type of the matrix
     * @param base If it is a base matrix
     * @return The icon
     */
    public Image getMatrixIcon(MatrixType type, boolean base)
    {
        String baseText = "";
        if(base) baseText = "_base";
        // The key is "matrix_" plus the lower-cased type text, with "_base" added for base
        // matrices; a type printing as ABC gives "matrix_abc" or "matrix_abc_base".
        return this.pool.getImage("matrix_" + type.toString().toLowerCase() + baseText);
    }
    /**
     * Getter for the chart icon
     * @param type Type of the chart
     * @return The icon
     */
    public Image getChartIcon(ChartType type)
    {
        // Same scheme as matrices: a type printing as ABC gives "chart_abc".
        return this.pool.getImage("chart_" + type.toString().toLowerCase());
    }
    /**
     * Getter for the item icon
     * @param item Item
     * @return The icon
     * @throws GUIException
     */
    public Image getItemIcon(IRItem item) throws GUIException
    {
        try
        {
            // The type is read through the item, which can fail remotely; both remote and safe
            // failures are rethrown as GUIException.
            ItemType type = item.getItemType();
            switch(type)
            {
                case FUNCTION:
                    return this.pool.getImage("function");
                case PRESENTATION:
                    return this.pool.getImage("presentation");
                case CHART:
                    // Items reporting CHART must implement IRChart, and MATRIX items IRMatrixRead,
                    // or the cast throws.
                    IRChart chart = (IRChart)item;
                    return this.getChartIcon(chart.getChartType());
                case TIMER:
                    return this.pool.getImage("timer");
                case TEMPLATE:
                    return this.pool.getImage("template");
                case MATRIX:
                    IRMatrixRead matrix = (IRMatrixRead)item;
                    return this.getMatrixIcon(matrix.getMatrixType(), matrix.isBase());
            }
            // Types not handled above get the "unrecognized" icon.
            return this.pool.getImage("unrecognized");
        }
        catch (RemoteException e)
        {
            throw new GUIException("Getting the icon for the item " + RemoteItemHelp.getNamePackage(item) + " got", e);
        }
        catch (SafeException e)
        {
            throw new GUIException("Getting the icon for the item " + RemoteItemHelp.getNamePackage(item) + " got", e);
        }
    }
    /**
     * Getter for a generic icon of a given item type
     * @param type Type of the item
     * @return The icon
     */
    public Image getGenericItemIcon(ItemType type)
    {
        // Unlike getItemIcon, this needs no item, so charts and matrices get one generic icon
        // instead of a per-subtype one.
        switch(type)
        {
            case FUNCTION:
                return this.pool.getImage("function");
            case PRESENTATION:
                return this.pool.getImage("presentation");
            case CHART:
                return this.pool.getImage("chart");
            case TIMER:
                return this.pool.getImage("timer");
            case TEMPLATE:
                return this.pool.getImage("template");
            case MATRIX:
                return this.pool.getImage("matrix");
            default:
                return this.pool.getImage("unrecognized");
        }
    }
}
