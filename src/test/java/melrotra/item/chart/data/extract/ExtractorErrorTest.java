/*
 * Each test adds matrices to the project of ChartTestBase through matrix(...), hands their names
 * to an extractor built on that project, and expects a ChartException. A name that is not in the
 * project surfaces as a ChartException whose cause is the ProjectException from the lookup. A
 * vector of the wrong matrix type and vectors of unequal length are refused as well, even when
 * only one of the vectors is requested.
 */
package melrotra.item.chart.data.extract;

import melrotra.gui.viewer.chart.ChartTestBase;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.HighLowDataByMatrix;
import melrotra.item.chart.data.shared.HighLowDataByStep;
import melrotra.item.chart.data.shared.NumericXYDataByMatrix;
import melrotra.item.chart.data.shared.TimeDataByMatrix;
import melrotra.item.project.ProjectException;
import melrotra.item.type.MatrixType;

import org.junit.Assert;
import org.junit.Test;

/**
 * The extractors refuse a missing matrix, a matrix of the wrong type and vectors of different
 * lengths with a ChartException.
 */
public class ExtractorErrorTest extends ChartTestBase {

	@Test
	public void testMissingMatrix() throws Exception {
		// Only y is added; the x name "e.none" never is, so reading the x values has to fail at
		// the lookup.
		NameAndPackage y = matrix("e.y", MatrixType.NUMERIC, column(1.0, 2.0));
		try {
			new NumericXYByMatrixExtractor(project).getXValues(
					new NumericXYDataByMatrix("xy", NameAndPackage.fromText("e.none"), y));
			Assert.fail("a missing matrix was read");
		} catch (ChartException e) {
			// The cause pins the failure on the project lookup rather than on a type or length
			// check.
			Assert.assertTrue(e.getCause() instanceof ProjectException);
		}
	}

	@Test(expected = ChartException.class)
	public void testWrongType() throws Exception {
		// The TEXT matrix sits where the times belong while the values are a valid numeric vector,
		// so only the type of the times can cause the refusal.
		NameAndPackage texts = matrix("e.t", MatrixType.TEXT, column("a", "b"));
		NameAndPackage values = matrix("e.v", MatrixType.NUMERIC, column(1.0, 2.0));
		// The times must be a date vector.
		new TimeByMatrixExtractor(project).getTimeValues(new TimeDataByMatrix("tm", texts, values));
	}

	@Test(expected = ChartException.class)
	public void testTimesShorterThanValues() throws Exception {
		NameAndPackage t = matrix("e.d", MatrixType.DATE, column(time(0)));
		NameAndPackage v = matrix("e.v", MatrixType.NUMERIC, column(1.0, 2.0));
		// One time against two values: asking for the times alone already fails, so the extractor
		// checks the times against the value vectors instead of just reading them.
		new HighLowByMatrixExtractor(project).getTimeValues(new HighLowDataByMatrix("hl", t, v, v, v, v, null));
	}

	@Test(expected = ChartException.class)
	public void testLowLongerThanHigh() throws Exception {
		NameAndPackage high = matrix("e.h", MatrixType.NUMERIC, column(1.0, 2.0));
		NameAndPackage low = matrix("e.l", MatrixType.NUMERIC, column(1.0, 2.0, 3.0));
		// low has three values and high two; getLowValues fails although low on its own is a
		// readable numeric vector.
		new HighLowByStepExtractor(project).getLowValues(
				new HighLowDataByStep("hl", time(0), 1000, high, low, high, high, null));
	}
}
