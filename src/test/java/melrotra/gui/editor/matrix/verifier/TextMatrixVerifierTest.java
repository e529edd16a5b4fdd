/*
 * Confirms that the text verifier accepts every value and every first character given.
 */
package melrotra.gui.editor.matrix.verifier;

import org.junit.Assert;
import org.junit.Test;

public class TextMatrixVerifierTest {
    @Test
    public void testFinalValueIsValid() {
        TextMatrixVerifier v = new TextMatrixVerifier();
        // Strings that the date or numeric verifiers would judge differently must still pass here.
        Assert.assertTrue(v.finalValueIsValid("2008-10-24"));
        Assert.assertTrue(v.finalValueIsValid("asasassa"));
        Assert.assertTrue(v.finalValueIsValid("------"));
        Assert.assertTrue(v.finalValueIsValid("y89ihr32"));
    }

    @Test
    public void testFirstCharacterIsValid() {
        TextMatrixVerifier v = new TextMatrixVerifier();
        Assert.assertTrue(v.firstCharacterIsValid('2'));
        Assert.assertTrue(v.firstCharacterIsValid('-'));
        Assert.assertTrue(v.firstCharacterIsValid('.'));
        Assert.assertTrue(v.firstCharacterIsValid('/'));
    }
}
