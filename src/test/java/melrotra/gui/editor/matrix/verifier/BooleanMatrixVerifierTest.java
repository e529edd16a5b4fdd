/*
 * Checks the boolean verifier with the default matrix format. As the assertions show, "T" and "."
 * are accepted there, while words such as "true" and "false" are not.
 */
package melrotra.gui.editor.matrix.verifier;

import melrotra.item.matrix.format.DefaultMatrixFormat;

import org.junit.Assert;
import org.junit.Test;

public class BooleanMatrixVerifierTest {
    @Test
    public void testFinalValueIsValid() {
        BooleanMatrixVerifier v = new BooleanMatrixVerifier(
                DefaultMatrixFormat.getInstance());
        Assert.assertTrue(v.finalValueIsValid("T"));
        Assert.assertTrue(v.finalValueIsValid("."));
        Assert.assertFalse(v.finalValueIsValid("true"));
        Assert.assertFalse(v.finalValueIsValid("false"));
        Assert.assertFalse(v.finalValueIsValid("Fasse"));
    }

    @Test
    public void testFirstCharacterIsValid() {
        BooleanMatrixVerifier v = new BooleanMatrixVerifier(
                DefaultMatrixFormat.getInstance());
        Assert.assertTrue(v.firstCharacterIsValid('T'));
        Assert.assertTrue(v.firstCharacterIsValid('.'));
        // A space and 'e' match neither cached first character, so both must be rejected.
        Assert.assertFalse(v.firstCharacterIsValid(' '));
        Assert.assertFalse(v.firstCharacterIsValid('e'));
    }
}
