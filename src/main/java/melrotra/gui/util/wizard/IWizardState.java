package melrotra.gui.util.wizard;

/**
 * The data a wizard's steps share: each step reads it when shown and writes it when finished.
 */
public interface IWizardState {
}
