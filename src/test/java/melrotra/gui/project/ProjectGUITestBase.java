package melrotra.gui.project;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the tests that run on a {@link ProjectGUIFixture} built in a temporary folder before each
 * test and disposed after it.
 */
public abstract class ProjectGUITestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected ProjectGUIFixture fixture;

	@Before
	public void setUpFixture() throws Exception {
		fixture = new ProjectGUIFixture(tmp.getRoot());
	}

	@After
	public void disposeFixture() {
		fixture.dispose();
	}
}
