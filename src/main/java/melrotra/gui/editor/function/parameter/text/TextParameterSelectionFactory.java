package melrotra.gui.editor.function.parameter.text;

import melrotra.item.type.ParameterTextType;

/**
 * Factory which return a text selection editor depending on the text type.</br>
 * </br>
 * 
 */
public class TextParameterSelectionFactory {
	/** the factory */
	private static TextParameterSelectionFactory instance;
	
	/** the selection editors */
	private ITextParameterSelection[] arrSelection = {
		new TextSelection(), // small text
		new TextSelection(), // large text
		new FileSelection()}; // file
	
	/**
	 * Create factory
	 */
	private TextParameterSelectionFactory() {
	}
	
	/**
	 * @return the single instance of this class
	 */
	public static TextParameterSelectionFactory getInstance() {
		// Created on first call and reused afterwards.
		if(instance == null) {
			instance = new TextParameterSelectionFactory();
		}
		return instance;
	}
	
	/**
	 * @param textType the parameter type
	 * @return the selection editor according to the text type
	 */
	public ITextParameterSelection getSelection(ParameterTextType textType) {
		// Checked on each call so that a type added to the enum without an editor fails here
		// rather than with an index error.
		if(arrSelection.length != ParameterTextType.values().length)
			throw new AssertionError("The number of selection editors is different from the number of parameter text types");
		return arrSelection[textType.ordinal()];
	}	
	

}
