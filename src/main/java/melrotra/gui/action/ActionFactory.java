package melrotra.gui.action;

import melrotra.gui.LocalMachineGUI;
import melrotra.gui.project.ProjectGUI;
import melrotra.item.type.ItemType;

/**
 * Gives the action of an item type, for the info lists and the item chooser.
 */
public class ActionFactory
{
	/**
	 * @return a new action for the type; null for templates of a remote machine and for charts and
	 * timers, which have no action class.
	 */
	public static IAction buildAction (ItemType type, ProjectGUI projectGUI)
	{
		switch (type)
		{
		case MATRIX:
			return new MatrixAction (projectGUI);
		case FUNCTION:
			return new FunctionAction (projectGUI);
		case PRESENTATION:
			return new PresentationAction (projectGUI);
		case TEMPLATE:
			// The same rule as FunctionAction: templates are created only on local machines.
			if (projectGUI.getMachineGUI() instanceof LocalMachineGUI)
				return new TemplateAction ((LocalMachineGUI)projectGUI.getMachineGUI());
			return null;
		default:
			return null;
		}
	}
}
