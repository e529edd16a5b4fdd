package melrotra.gui.util.dynamicmenu;

/**
 * Told which entry of a dynamic menu the user chose.
 */
public interface IDynamicMenuListener {
	void menuSelected(IDynamicMenu menu);
}
