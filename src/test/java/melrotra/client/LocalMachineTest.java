/*
 * Tests LocalMachine over an application directory in a temporary folder. setUp writes a
 * locations/templatesDefinitions.txt that lists the relative "mine" first, then the absolute path
 * of app/templates under the working directory, and gives ConfigPath a separate temporary user
 * directory. Each test builds a machine on these directories. A second machine built on the same
 * directories shows what the first one stored.
 */
package melrotra.client;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import melrotra.file.config.ConfigPath;
import melrotra.item.MachineException;
import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.events.machine.IMachineListener;
import melrotra.item.events.machine.IMachineMessagesListener;
import melrotra.item.events.machine.MachineEvent;
import melrotra.item.events.message.Message;
import melrotra.item.template.FunctionBuilderFromClass;
import melrotra.item.template.InputMatrixInfo;
import melrotra.item.template.OutputMatrixInfo;
import melrotra.item.type.MatrixType;
import melrotra.remote.callback.MachineListenerCallback;
import melrotra.remote.callback.MachineMessageListenerCallback;
import melrotra.remote.obj.template.RemoteTemplate;
import melrotra.remote.ri.template.IRTemplate;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The local machine: templates read from the shipped definitions, a template added, settings stored.
 */
public class LocalMachineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File appDir;

	private ConfigPath config;

	/** An application directory whose definitions are a new directory first, then the shipped templates. */
	@Before
	public void setUp() throws Exception {
		appDir = tmp.newFolder("app");
		new File(appDir, "locations").mkdirs();
		FileWriter w = new FileWriter(new File(appDir, "locations/templatesDefinitions.txt"));
		// The shipped templates are found through the working directory, so these tests must run
		// from a directory that holds app/templates.
		w.write("mine\n" + new File("app/templates").getAbsolutePath() + "\n");
		w.close();
		config = new ConfigPath(appDir.getPath(), tmp.newFolder("user").getPath());
	}

	@Test
	public void testTemplates() throws Exception {
		LocalMachine machine = LocalMachine.build(appDir.getPath(), config);
		IRTemplate plus = machine.getTemplate(NameAndPackage.fromText("standard.Plus"));
		// The shipped Plus template has one output at most.
		Assert.assertEquals(1, plus.getMaxOut());
		Assert.assertNull(machine.getTemplate(NameAndPackage.fromText("standard.None")));
		final List<String> events = new ArrayList<String>();
		machine.addMachineListener(new MachineListenerCallback(new IMachineListener() {
			public void machineChanged(MachineEvent e) {
				events.add(e.getOperationType() + " " + e.getWhat());
			}
		}));
		// The third of the four counts is read back as getMaxIn once the machine is rebuilt.
		RemoteTemplate sum = machine.newTemplate(NameAndPackage.fromText("mine.Sum"), "sum", new FunctionBuilderFromClass(
				"melrotra.fun.sys.standard.Plus"), 2, 1, 3, 1, new InputMatrixInfo[] { new InputMatrixInfo("a",
				MatrixType.NUMERIC, "") }, new OutputMatrixInfo[] { new OutputMatrixInfo("s", MatrixType.NUMERIC, "") },
				new ParameterDefinition[0]);
		machine.addTemplate(sum);
		try {
			// Adding a template under a name that is already taken must raise MachineException.
			// The event list below shows the refused add sends no event.
			machine.addTemplate(sum);
			Assert.fail("a template was added twice");
		} catch (MachineException e) {
		}
		Assert.assertEquals("[ADD mine.Sum]", events.toString());
		// The package names come back sorted and without duplicates, and the shipped templates add
		// only "standard".
		Assert.assertArrayEquals(new String[] { "mine", "standard" }, machine.extractTemplatesPackages());
		// The new machine reads mine.Sum from disk, so addTemplate must have stored its definition
		// under the application directory.
		LocalMachine again = LocalMachine.build(appDir.getPath(), config);
		Assert.assertEquals(3, again.getTemplate(NameAndPackage.fromText("mine.Sum")).getMaxIn());
		// Six templates: the five shipped ones plus mine.Sum.
		Assert.assertEquals(6, again.getTemplates().length);
		// Removing deletes the stored definition, so a fresh build finds the five shipped
		// templates again.
		again.removeTemplate(NameAndPackage.fromText("mine.Sum"));
		Assert.assertEquals(5, LocalMachine.build(appDir.getPath(), config).getTemplates().length);
	}

	/** A definition file that does not read is a message for the listener added later; the good one beside it loads. */
	@Test
	public void testBrokenTemplateBesideGoodOne() throws Exception {
		new File(appDir, "mine").mkdirs();
		FileWriter w = new FileWriter(new File(appDir, "mine/a.xml"));
		// Unclosed XML that cannot be parsed, placed next to a valid definition in the same
		// directory.
		w.write("<template");
		w.close();
		w = new FileWriter(new File(appDir, "mine/mine.Sum.xml"));
		w.write("<template name=\"Sum\" package=\"mine\" minIn=\"2\" maxIn=\"2\" minOut=\"1\" maxOut=\"1\">"
				+ "<builder class=\"melrotra.fun.sys.standard.Plus\"/></template>");
		w.close();
		LocalMachine machine = LocalMachine.build(appDir.getPath(), config);
		final List<String> messages = new ArrayList<String>();
		// The listener is added after the build, yet the size is checked right after this call, so
		// the load message must be delivered when the listener registers.
		machine.addMessagesListener(new MachineMessageListenerCallback(new IMachineMessagesListener() {
			public void messageRaised(Message[] arrMessage) {
				for (Message message : arrMessage)
					messages.add(message.getMessage());
			}
		}));
		Assert.assertEquals(1, messages.size());
		Assert.assertEquals(2, machine.getTemplate(NameAndPackage.fromText("mine.Sum")).getMaxIn());
	}

	@Test
	public void testSettings() throws Exception {
		LocalMachine machine = LocalMachine.build(appDir.getPath(), config);
		// A setting that was never set reads as null, not false.
		Assert.assertNull(machine.getSettings().getDebug());
		machine.getSettings().setDebug(Boolean.TRUE);
		// Stores the changed settings so the machine built next reads them back. The setting left
		// untouched stays null after the reload.
		machine.updateMachineSettings();
		LocalMachine again = LocalMachine.build(appDir.getPath(), config);
		Assert.assertEquals(Boolean.TRUE, again.getSettings().getDebug());
		Assert.assertNull(again.getSettings().getUseThreads());
	}
}
