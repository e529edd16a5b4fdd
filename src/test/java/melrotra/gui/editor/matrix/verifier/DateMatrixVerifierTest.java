/*
 * Checks date parsing and the first-character rule against the default matrix format.
 */
package melrotra.gui.editor.matrix.verifier;

import melrotra.item.matrix.format.DefaultMatrixFormat;

import org.junit.Assert;
import org.junit.Test;

public class DateMatrixVerifierTest {
    @Test
    public void testFinalValueIsValid() {
        DateMatrixVerifier v = new DateMatrixVerifier(
                DefaultMatrixFormat.getInstance());
        // A bare date and a date with a time must both parse. Slash separators and plain words
        // must not.
        Assert.assertTrue(v.finalValueIsValid("2008-10-24"));
        Assert.assertTrue(v.finalValueIsValid("2008-10-24 10:11:23"));
        Assert.assertFalse(v.finalValueIsValid("2008/10/24 10:11:23"));
        Assert.assertFalse(v.finalValueIsValid("zeppo"));
    }

    @Test
    public void testFirstCharacterIsValid() {
        DateMatrixVerifier v = new DateMatrixVerifier(
                DefaultMatrixFormat.getInstance());
        // Any digit may begin an entry, while letters and spaces may not.
        Assert.assertTrue(v.firstCharacterIsValid('2'));
        Assert.assertTrue(v.firstCharacterIsValid('1'));
        Assert.assertTrue(v.firstCharacterIsValid('7'));
        Assert.assertFalse(v.firstCharacterIsValid('b'));
        Assert.assertFalse(v.firstCharacterIsValid(' '));
    }

}
