package melrotra.gui.trees;

import melrotra.gui.util.IImagePool;
import melrotra.gui.util.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

//-------------------------------------------------------------------------------------------------
/** SWT widget that lets the user input a partial name and pass it to a listener by pressing
 *  the "next" button.
 */
public class PartialNameSelector extends Composite {
//-------------------------------------------------------------------------------------------------
	/** Listener interested in partial name changes. */
	public interface IPartialNameListener {
		/** It is invoked on the change of the partial name. */
		public abstract void partialNameChanged(String partialName);
	};

	/** Control in which to input the partial name. */
	private Text txtPartialName;
	
	/** It listens to changes in the partial name. */
	private IPartialNameListener listener;
	
	/** True if it must act as if the "next" button was pressed when the user types a newline in
	 *  the partial name text input. False if such behaviour is not wanted.
	 */
	private boolean enterEquivalentToNext;
	
	/** Button images. */
	private IImagePool imagePool;
	
	/// Buttons
	private Button btnNext;										 
	
//-------------------------------------------------------------------------------------------------

	public PartialNameSelector(Composite parent, IPartialNameListener listener, boolean enterEquivalentToNext,
							   IImagePool imagePool)
	{
		super(parent, SWT.NONE);
		this.listener = listener;
		this.enterEquivalentToNext = enterEquivalentToNext;
		this.imagePool = imagePool;
		
		buildGUI();
	}

//-------------------------------------------------------------------------------------------------
	
	/** Builds the GUI of this panel. */
	private void buildGUI() {
		// Two columns: the text takes the first and the next button the second, in creation order.
		setLayout(SWTUtils.zeroMargin(new GridLayout(2, false)));
		
		/// Create controls
		txtPartialName = new Text(this, SWT.BORDER);
		// The text grabs the spare width, so the button keeps its own size at the right edge.
		GridData textData = new GridData(SWT.FILL, SWT.NONE, true, true);
		textData.heightHint = 15;
		txtPartialName.setLayoutData(textData);
		// While the text has focus, btnNext is the shell's default button; on focus loss the
		// earlier default button is restored.
		txtPartialName.addFocusListener(new FocusListener() {
			/** Default button that has to be reset on focus lost. */
			private Button previousDefaultButton = null;
			
			/** Resets to the previous default button. The point is to have the Text control default button
			 *  when it has the focus, but not when it lacks it.
			 */
			public void focusLost(FocusEvent e) {
				// If the shell had no default button before, this sets it back to none.
				txtPartialName.getShell().setDefaultButton(previousDefaultButton);
			}
			
			public void focusGained(FocusEvent e) {
				Button currentDefaultButton = txtPartialName.getShell().getDefaultButton();
				
				// Skips the update when btnNext is already the default, so previousDefaultButton
				// never ends up holding btnNext itself.
				if (currentDefaultButton != btnNext) {
					txtPartialName.getShell().setDefaultButton(btnNext);
					previousDefaultButton = currentDefaultButton;
				}
			}
		});
		// For a single-line Text, widgetDefaultSelected fires when Enter is pressed.
		if (enterEquivalentToNext) {
			txtPartialName.addSelectionListener(new SelectionAdapter() {
				public void widgetDefaultSelected(SelectionEvent e) {
					sendTextToListener();
				}
			});
		}
			
		
		// btnNext is assigned here, after the focus listener above, so that listener must only
		// read it when an event fires.
		btnNext = SWTUtils.addPushButton(this, null, imagePool.getImage("next"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sendTextToListener(); 
			}
		});
		GridData buttonData = new GridData(SWT.NONE, SWT.NONE, false, false);
		buttonData.heightHint = 26;
		btnNext.setLayoutData(buttonData);
	}
	
	/** Sends the partial name written in the text input to the partial name listener. */
	private void sendTextToListener() {
		// The text is passed as typed, and may be empty.
		listener.partialNameChanged(txtPartialName.getText());		
	}
	
//-------------------------------------------------------------------------------------------------

	/** True if the keyboard focus is in the partial name input. */
	public boolean inText() {
		return txtPartialName.isFocusControl();
	}
}
