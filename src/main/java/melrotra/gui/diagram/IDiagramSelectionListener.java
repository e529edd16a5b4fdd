package melrotra.gui.diagram;

/**
 * Told about clicks on the boxes of a diagram. A double-click is preceded by a click.
 */
public interface IDiagramSelectionListener {
	void itemClicked(DiagramKey key);

	void itemDoubleClicked(DiagramKey key);
}
