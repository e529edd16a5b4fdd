package melrotra.gui.menu;

/**
 * The menu to be used by $\Matrex$ trees.
 */
public interface ITreeTopMenu extends ITreeMenu{}
