/*
 * Checks the numeric verifier with the default matrix format. The assertions take that format's
 * decimal separator to be '.'.
 */
package melrotra.gui.editor.matrix.verifier;

import melrotra.item.matrix.format.DefaultMatrixFormat;

import org.junit.Assert;
import org.junit.Test;

public class NumericMatrixVerifierTest {

    @Test
    public void testFinalValueIsValid() {
        NumericMatrixVerifier v = new NumericMatrixVerifier(
                DefaultMatrixFormat.getInstance());
        Assert.assertTrue(v.finalValueIsValid("12"));
        Assert.assertTrue(v.finalValueIsValid("23.23"));
        Assert.assertTrue(v.finalValueIsValid("-23.23"));
        Assert.assertFalse(v.finalValueIsValid("asasd"));
        // These two inputs must fail: parsing has to stop before the end of the string, which the
        // whole-string check rejects.
        Assert.assertFalse(v.finalValueIsValid("23#121"));
        Assert.assertFalse(v.finalValueIsValid("23,121"));
    }

    @Test
    public void testFirstCharacterIsValid() {
        NumericMatrixVerifier v = new NumericMatrixVerifier(
                DefaultMatrixFormat.getInstance());
        Assert.assertTrue(v.firstCharacterIsValid('1'));
        Assert.assertTrue(v.firstCharacterIsValid('2'));
        Assert.assertTrue(v.firstCharacterIsValid('7'));
        // '-' and '.' pass only through the explicit checks after the digit test. '+' has no such
        // check and must fail.
        Assert.assertTrue(v.firstCharacterIsValid('-'));
        Assert.assertTrue(v.firstCharacterIsValid('.'));
        Assert.assertFalse(v.firstCharacterIsValid(' '));
        Assert.assertFalse(v.firstCharacterIsValid('+'));
        Assert.assertFalse(v.firstCharacterIsValid('p'));
    }

}
