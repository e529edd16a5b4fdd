package melrotra.gui.action;

// Marker
public interface IAction
{
}
