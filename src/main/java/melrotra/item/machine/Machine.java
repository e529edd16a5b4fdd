package melrotra.item.machine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.TemplateException;
import melrotra.file.config.ConfigPathException;
import melrotra.file.config.IConfigPath;
import melrotra.item.MachineException;
import melrotra.item.NameAndPackage;
import melrotra.item.events.machine.MachineEvent;
import melrotra.item.events.message.ExceptionMessage;
import melrotra.item.events.message.Message;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.project.IProjectLocation;
import melrotra.item.project.Project;
import melrotra.item.project.ProjectException;
import melrotra.item.settings.MachineSettings;
import melrotra.item.template.FunctionBuilderFromClass;
import melrotra.item.template.FunctionException;
import melrotra.item.template.IFunction;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.item.template.ScriptFunctionFactory;
import melrotra.item.template.ScriptNotFoundException;
import melrotra.item.template.TemplateDefinitionXML;
import melrotra.item.type.OperationType;
import melrotra.remote.obj.template.RemoteTemplate;
import melrotra.remote.ri.machine.IRMachineListener;
import melrotra.remote.ri.machine.IRMachineMessagesListener;

/**
 * The engine machine: its templates (read at start from the template definition directories), its settings, its
 * message and template listeners and its open projects.
 */
public class Machine {

	static Logger log = Logger.getLogger("melrotra.item.machine.Machine");

	private static final String SETTINGS_FILE = "machineSettings.properties";

	private final Map<NameAndPackage, RemoteTemplate> templates = new TreeMap<NameAndPackage, RemoteTemplate>();

	/** The directory each template was read from or written to. */
	private final Map<NameAndPackage, File> templateDirs = new TreeMap<NameAndPackage, File>();

	private final List<File> definitionDirs = new ArrayList<File>();

	private final List<File> scriptDirs = new ArrayList<File>();

	private final List<IRMachineMessagesListener> messagesListeners = new CopyOnWriteArrayList<IRMachineMessagesListener>();

	/** Messages raised while no messages listener was registered (those of the start); the next one added gets them. */
	private final List<Message> unheardMessages = new ArrayList<Message>();

	private final List<IRMachineListener> machineListeners = new CopyOnWriteArrayList<IRMachineListener>();

	private final List<Project> projects = new CopyOnWriteArrayList<Project>();

	private final MachineSettings settings = new MachineSettings();

	private final File settingsFile;

	/**
	 * The script factory of the machine: a script path that is not found as given is looked for in the scripts
	 * directories.
	 */
	private final IScriptFunctionFactory scriptFactory = new IScriptFunctionFactory() {
		private final ScriptFunctionFactory factory = new ScriptFunctionFactory();

		@Override
		public String[] getScriptTypes() {
			return factory.getScriptTypes();
		}

		@Override
		public String getFileExtensionForType(String scriptType) throws ScriptNotFoundException {
			return factory.getFileExtensionForType(scriptType);
		}

		@Override
		public IFunction buildFunction(String scriptType, String scriptPath) throws ScriptNotFoundException,
				FunctionException {
			File file = new File(scriptPath);
			for (File d : scriptDirs) {
				if (!file.exists() && new File(d, scriptPath).exists()) {
					file = new File(d, scriptPath);
				}
			}
			return factory.buildFunction(scriptType, file.getPath());
		}
	};

	/**
	 * A machine with no template and no settings file, e.g. for tests.
	 */
	public Machine() {
		settingsFile = null;
	}

	/**
	 * A machine reading its templates from the locations of the configuration and its settings from the user
	 * directory (the directory of the GUI settings file).
	 */
	public Machine(String appDir, IConfigPath config) throws MachineException {
		try {
			settingsFile = new File(new File(config.getPathOf("guiSettings")).getParentFile(), SETTINGS_FILE);
			List<URL> urls = new ArrayList<URL>();
			for (File f : readLocations(appDir, config.getPathOf("templatesCode"))) {
				urls.add(f.toURI().toURL());
			}
			FunctionBuilderFromClass.setPluginClassLoader(new URLClassLoader(urls.toArray(new URL[urls.size()]),
					Machine.class.getClassLoader()));
			scriptDirs.addAll(readLocations(appDir, config.getPathOf("scripts")));
			definitionDirs.addAll(readLocations(appDir, config.getPathOf("templatesDefinitions")));
			loadSettings();
		} catch (ConfigPathException e) {
			throw new MachineException("Reading the locations of the machine got", e);
		} catch (MalformedURLException e) {
			throw new MachineException("Reading the templates code locations got", e);
		} catch (IOException e) {
			throw new MachineException("Reading the machine locations or settings got", e);
		}
		for (File dir : definitionDirs) {
			for (File file : TemplateDefinitionXML.definitionFiles(dir)) {
				try {
					RemoteTemplate t = TemplateDefinitionXML.read(file);
					templates.put(t.getNamePackage(), t);
					templateDirs.put(t.getNamePackage(), dir);
				} catch (TemplateException e) {
					raiseMessage(new ExceptionMessage("Machine", "Loading the templates in " + dir + " got", e));
				}
			}
		}
		log.info("Machine started with " + templates.size() + " templates");
	}

	/**
	 * @return the existing directories or jars listed one per line in the location file, relative to appDir
	 */
	private static List<File> readLocations(String appDir, String locationFile) throws IOException {
		List<File> list = new ArrayList<File>();
		File file = new File(locationFile);
		if (!file.exists()) {
			return list;
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) {
				File f = new File(line);
				list.add(f.isAbsolute() ? f : new File(appDir, line));
			}
		}
		return list;
	}

	private void loadSettings() throws IOException {
		if (!settingsFile.exists()) {
			return;
		}
		Properties p = new Properties();
		InputStream in = new FileInputStream(settingsFile);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		settings.setUseThreads(p.containsKey("useThreads") ? Boolean.valueOf(p.getProperty("useThreads")) : null);
		settings.setDebug(p.containsKey("debug") ? Boolean.valueOf(p.getProperty("debug")) : null);
	}

	/**
	 * @return the live settings, changed in place by the settings dialog
	 */
	public MachineSettings getSettings() {
		return settings;
	}

	/**
	 * Stores the current settings in the settings file. They apply after a restart.
	 */
	public synchronized void updateSettings() throws MachineException {
		if (settingsFile == null) {
			throw new MachineException("This machine has no settings file");
		}
		Properties p = new Properties();
		if (settings.getUseThreads() != null) {
			p.setProperty("useThreads", settings.getUseThreads().toString());
		}
		if (settings.getDebug() != null) {
			p.setProperty("debug", settings.getDebug().toString());
		}
		try {
			settingsFile.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(settingsFile);
			try {
				p.store(out, "melrotra machine settings");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new MachineException("Saving the machine settings to " + settingsFile + " got", e);
		}
	}

	public IScriptFunctionFactory getScriptFunctionFactory() {
		return scriptFactory;
	}

	public void addMessagesListener(IRMachineMessagesListener l) {
		synchronized (unheardMessages) {
			messagesListeners.add(l);
			if (!unheardMessages.isEmpty()) {
				try {
					l.messageRaised(unheardMessages.toArray(new Message[unheardMessages.size()]));
					unheardMessages.clear();
				} catch (RemoteException e) {
					log.log(Level.WARNING, "Sending the messages raised before to a listener got, dropping it", e);
					messagesListeners.remove(l);
				}
			}
		}
	}

	public void removeMessagesListener(IRMachineMessagesListener l) {
		messagesListeners.remove(l);
	}

	public void addMachineListener(IRMachineListener l) {
		machineListeners.add(l);
	}

	public void removeMachineListener(IRMachineListener l) {
		machineListeners.remove(l);
	}

	/**
	 * Sends the message to every messages listener and logs it; with no listener it is kept for the next one added.
	 */
	public void raiseMessage(Message message) {
		Throwable ex = message instanceof ExceptionMessage ? ((ExceptionMessage) message).getException() : null;
		log.log(ex == null ? Level.INFO : Level.WARNING, message.getSource() + ": " + message.getMessage(), ex);
		synchronized (unheardMessages) {
			if (messagesListeners.isEmpty()) {
				unheardMessages.add(message);
				return;
			}
		}
		for (IRMachineMessagesListener l : messagesListeners) {
			try {
				l.messageRaised(new Message[] { message });
			} catch (RemoteException e) {
				log.log(Level.WARNING, "Sending a message to a listener got, dropping it", e);
				messagesListeners.remove(l);
			}
		}
	}

	private void fire(OperationType type, NameAndPackage what) {
		MachineEvent event = new MachineEvent(type, what);
		for (IRMachineListener l : machineListeners) {
			try {
				l.machineChanged(event);
			} catch (RemoteException e) {
				log.log(Level.WARNING, "Sending a machine event to a listener got, dropping it", e);
				machineListeners.remove(l);
			}
		}
	}

	/**
	 * @return the template with that name, null if there is none
	 */
	public synchronized RemoteTemplate getTemplate(NameAndPackage name) {
		return templates.get(name);
	}

	public synchronized RemoteTemplate[] getTemplates() {
		return templates.values().toArray(new RemoteTemplate[templates.size()]);
	}

	public synchronized String[] extractTemplatesPackages() {
		TreeSet<String> set = new TreeSet<String>();
		for (NameAndPackage np : templates.keySet()) {
			set.add(np.getPackage());
		}
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Adds a new template and stores it in the first template definition directory.
	 */
	public void addTemplate(RemoteTemplate t) throws MachineException {
		synchronized (this) {
			if (templates.containsKey(t.getNamePackage())) {
				throw new MachineException("The template " + t.getNamePackage() + " already exists");
			}
			if (definitionDirs.isEmpty()) {
				throw new MachineException("No template definition directory to store " + t.getNamePackage());
			}
			store(t, definitionDirs.get(0));
		}
		fire(OperationType.ADD, t.getNamePackage());
	}

	/**
	 * Replaces the template with the same name, in the directory it came from.
	 */
	public void updateTemplate(RemoteTemplate t) throws MachineException {
		synchronized (this) {
			File dir = templateDirs.get(t.getNamePackage());
			if (dir == null) {
				throw new MachineException("The template " + t.getNamePackage() + " does not exist");
			}
			store(t, dir);
		}
		fire(OperationType.UPDATE, t.getNamePackage());
	}

	private void store(RemoteTemplate t, File dir) throws MachineException {
		try {
			dir.mkdirs();
			TemplateDefinitionXML.write(t, dir);
		} catch (TemplateException e) {
			throw new MachineException("Storing the template " + t.getNamePackage() + " got", e);
		}
		templates.put(t.getNamePackage(), t);
		templateDirs.put(t.getNamePackage(), dir);
	}

	public void removeTemplate(NameAndPackage name) throws MachineException {
		synchronized (this) {
			File dir = templateDirs.get(name);
			if (dir == null) {
				throw new MachineException("The template " + name + " does not exist");
			}
			File file = TemplateDefinitionXML.fileOf(name, dir);
			if (file.exists() && !file.delete()) {
				throw new MachineException("Deleting the definition file " + file + " got no success");
			}
			templates.remove(name);
			templateDirs.remove(name);
		}
		fire(OperationType.DELETE, name);
	}

	/**
	 * @return a new empty project for a directory that does not exist yet; Project.saveNew writes it
	 */
	public Project newProject(IProjectLocation location) throws ProjectException {
		File dir = directoryOf(location);
		if (dir.exists()) {
			throw new ProjectException("The directory " + dir + " of the new project already exists");
		}
		Project p = new Project(this, location);
		projects.add(p);
		return p;
	}

	/**
	 * @return the project stored at the location, not loaded yet
	 */
	public Project openProject(IProjectLocation location) throws ProjectException {
		File dir = directoryOf(location);
		if (!Project.isProjectDirectory(dir)) {
			throw new ProjectException("The directory " + dir + " does not hold a project");
		}
		Project p = new Project(this, location);
		projects.add(p);
		return p;
	}

	private static File directoryOf(IProjectLocation location) throws ProjectException {
		if (!(location instanceof DirectoryProjectLocation)) {
			throw new ProjectException("The location " + location.asDescription() + " is not a local directory");
		}
		return ((DirectoryProjectLocation) location).getDirectory();
	}

	/**
	 * Called by a project when it is disposed.
	 */
	public void releaseProject(Project p) {
		projects.remove(p);
	}

	/**
	 * Disposes every open project (stopping their timers). Run once at exit.
	 */
	public void cleanup() {
		for (Project p : projects) {
			p.dispose();
		}
	}
}
