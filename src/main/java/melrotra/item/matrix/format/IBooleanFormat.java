package melrotra.item.matrix.format;

import java.text.ParseException;

/**
 * The texts that stand for true and false, and the conversion between them and booleans.
 */
public interface IBooleanFormat {

	String getTextForTrue();

	String getTextForFalse();

	/** The exact text for true or for false; anything else throws. */
	boolean parse(String text) throws ParseException;

	String format(boolean value);
}
