/*
 * Holds every item of one project in maps sorted by name, writes one serialized file per item
 * under a subdirectory per item type, and reports each change to registered listeners. A mutating
 * method runs its checks, map updates and storing inside the project lock, then fires the events
 * it collected after leaving it, so listeners are never called under the lock. load rebuilds the
 * items in dependency order: base matrices, functions recreating their outputs, presentations,
 * charts, timers. A project built without a directory skips every write and delete.
 */
package melrotra.item.project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.item.FunctionHandler;
import melrotra.item.IFunctionHost;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.Chart;
import melrotra.item.errors.WrongMatricesNumber;
import melrotra.item.errors.WrongParametersNumber;
import melrotra.item.errors.WrongType;
import melrotra.item.events.matrix.IMatrixListener;
import melrotra.item.events.matrix.MatrixEvent;
import melrotra.item.events.message.ExceptionMessage;
import melrotra.item.events.message.Message;
import melrotra.item.events.project.ProjectEvent;
import melrotra.item.machine.Machine;
import melrotra.item.matrix.Matrix;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.presentation.Presentation;
import melrotra.item.presentation.PresentationBlock;
import melrotra.item.presentation.PresentationData;
import melrotra.item.settings.ProjectSettings;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.item.timer.Timer;
import melrotra.item.timer.TimerData;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.callback.MatrixListenerCallback;
import melrotra.remote.obj.template.RemoteTemplate;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProjectItem;
import melrotra.remote.ri.IRProjectListener;

/**
 * The engine project: matrices, functions, presentations, charts and timers, kept in a directory named after the
 * project. Every change is stored at once, one file per item (Java serialization) under a directory per item type,
 * and reported to the listeners as one event per item. A project without directory keeps its items in memory only.
 */
public class Project implements IFunctionHost {

	static Logger log = Logger.getLogger("melrotra.item.project.Project");

	/**
	 * Its presence as a regular file marks a directory as a project; it holds the useThreads and
	 * debug flags.
	 */
	private static final String SETTINGS_FILE = "project.properties";

	/**
	 * An item's file is its name text followed by this extension, inside a subdirectory named
	 * after the lower-cased item type.
	 */
	private static final String EXTENSION = ".ser";

	/**
	 * What is stored of one item: its name, comment and content (MatrixData of a base matrix, FunctionAddData,
	 * PresentationData, TimerData, the Chart itself; null for a function output).
	 */
	private static class StoredItem implements Serializable {
		private static final long serialVersionUID = 1L;

		final NameAndPackage name;

		final String comment;

		/**
		 * null marks a function output; load keeps only its comment and lets the function recreate
		 * the matrix.
		 */
		final Object content;

		StoredItem(NameAndPackage name, String comment, Object content) {
			this.name = name;
			this.comment = comment;
			this.content = content;
		}
	}

	private final Machine machine;

	private final String name;

	/**
	 * null for a project kept in memory; store, unstore and writeSettings return at once when it
	 * is null.
	 */
	private final File dir;

	private ProjectSettings settings = new ProjectSettings();

	/**
	 * Being sorted maps, they make getItems return items ordered by name.
	 */
	private final Map<NameAndPackage, Matrix> matrices = new TreeMap<NameAndPackage, Matrix>();

	private final Map<NameAndPackage, FunctionHandler> functions = new TreeMap<NameAndPackage, FunctionHandler>();

	private final Map<NameAndPackage, Presentation> presentations = new TreeMap<NameAndPackage, Presentation>();

	private final Map<NameAndPackage, Chart> charts = new TreeMap<NameAndPackage, Chart>();

	private final Map<NameAndPackage, Timer> timers = new TreeMap<NameAndPackage, Timer>();

	/** The listeners re-storing the base matrices after each write. */
	private final Map<Matrix, MatrixListenerCallback> savers = new HashMap<Matrix, MatrixListenerCallback>();

	/**
	 * fire iterates a snapshot of this list, so a failing listener can be removed, and other
	 * threads can add or remove listeners, during a call without the project lock.
	 */
	private final List<IRProjectListener> listeners = new CopyOnWriteArrayList<IRProjectListener>();

	private final InfoGatherer infoGatherer = new InfoGatherer(this);

	/**
	 * Stays null until setRemote; addChart attaches a new chart only once it is set.
	 */
	private IRProject remote;

	/**
	 * A project kept in memory only (nothing is stored).
	 */
	public Project(Machine machine, String name) {
		this.machine = machine;
		this.name = name;
		this.dir = null;
	}

	/**
	 * The project of the directory of the location; its settings are read if it exists, its items by load.
	 */
	public Project(Machine machine, IProjectLocation location) throws ProjectException {
		this.machine = machine;
		this.name = location.getProjectName();
		// The location must be a DirectoryProjectLocation for this cast to succeed. The settings
		// file is optional, and an absent key parses as false.
		this.dir = ((DirectoryProjectLocation) location).getDirectory();
		File file = new File(dir, SETTINGS_FILE);
		if (file.exists()) {
			try {
				Properties p = new Properties();
				InputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				settings.setUseThreads(Boolean.parseBoolean(p.getProperty("useThreads")));
				settings.setDebug(Boolean.parseBoolean(p.getProperty("debug")));
			} catch (IOException e) {
				throw new ProjectException("Reading the settings of the project " + name + " got", e);
			}
		}
	}

	public static boolean isProjectDirectory(File dir) {
		// A directory without the settings file is not a project, even if it holds item
		// subdirectories.
		return new File(dir, SETTINGS_FILE).isFile();
	}

	public String getName() {
		return name;
	}

	public Machine getMachine() {
		return machine;
	}

	public InfoGatherer getInfoGatherer() {
		return infoGatherer;
	}

	/**
	 * @return the remote face of the project (the LocalProject wrapping it), handed to the charts
	 */
	public synchronized IRProject getRemote() {
		return remote;
	}

	/**
	 * Called by the LocalProject wrapping this project; the charts already there are attached to it.
	 */
	public synchronized void setRemote(IRProject remote) {
		this.remote = remote;
		// Charts added before the remote face existed went into the map unattached. Attaching them
		// here gives them the remote face and their change hook.
		for (Chart c : charts.values()) {
			attach(c);
		}
	}

	/**
	 * Attaches the chart to the remote face; from then on a comment change stores the chart and fires an update.
	 */
	private void attach(Chart c) {
		c.attach(remote);
		// The hook is set only here, so a chart gets its store-on-comment-change hook only once it
		// is attached to a remote face.
		c.setChangeHook(changeHook(ItemType.CHART, c));
	}

	public synchronized ProjectSettings getSettings() {
		return settings;
	}

	/**
	 * Stores new settings; they are applied when the project is opened again.
	 */
	public synchronized void updateSettings(ProjectSettings s) throws ProjectException {
		// Writing first means a failed write throws before the settings field changes, so the old
		// settings stay in force.
		writeSettings(s);
		settings = s;
	}

	private void writeSettings(ProjectSettings s) throws ProjectException {
		if (dir == null) {
			return;
		}
		Properties p = new Properties();
		p.setProperty("useThreads", Boolean.toString(s.doesUseThreads()));
		p.setProperty("debug", Boolean.toString(s.isDebug()));
		try {
			OutputStream out = new FileOutputStream(new File(dir, SETTINGS_FILE));
			try {
				p.store(out, "melrotra project " + name);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new ProjectException("Writing the settings of the project " + name + " got", e);
		}
	}

	/**
	 * Writes a new, empty project to its directory.
	 */
	public synchronized void saveNew() throws ProjectException {
		// The directory is created only when missing, and a failing mkdirs is an error. A project
		// without a directory goes straight to writeSettings, which returns at once.
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new ProjectException("Creating the directory " + dir + " of the project got no success");
		}
		writeSettings(settings);
	}

	// ------------------------------------------------------------------ listeners and events

	public void addListener(IRProjectListener l) {
		listeners.add(l);
	}

	public void removeListener(IRProjectListener l) {
		listeners.remove(l);
	}

	private void fire(List<ProjectEvent> events) {
		// Each event goes to every listener before the next event starts. A listener whose call
		// throws RemoteException is dropped, and the other listeners still get this event and the
		// later ones.
		for (ProjectEvent e : events) {
			for (IRProjectListener l : listeners) {
				try {
					l.projectChanged(e);
				} catch (RemoteException ex) {
					log.log(Level.WARNING, "Sending " + e + " to a listener got, dropping it", ex);
					listeners.remove(l);
				}
			}
		}
	}

	private static ProjectEvent event(ProjectEvent.Kind kind, ItemType type, NameAndPackage np) {
		// The last argument is the old name, which only RENAMED events carry.
		return new ProjectEvent(kind, type, np, null);
	}

	@Override
	public IScriptFunctionFactory getScriptFunctionFactory() {
		return machine.getScriptFunctionFactory();
	}

	@Override
	public void raiseMessage(Message message) {
		machine.raiseMessage(message);
	}

	// ------------------------------------------------------------------ lookups

	private Map<NameAndPackage, ? extends IRProjectItem> mapOf(ItemType type) throws ProjectException {
		switch (type) {
		case MATRIX:
			return matrices;
		case FUNCTION:
			return functions;
		case PRESENTATION:
			return presentations;
		case CHART:
			return charts;
		case TIMER:
			return timers;
		default:
			// Any other ItemType is refused here, and getItems turns that refusal into an empty
			// array.
			throw new ProjectException("A project holds no item of type " + type);
		}
	}

	public synchronized IRProjectItem getItem(ItemType type, NameAndPackage np) throws ProjectException {
		IRProjectItem item = mapOf(type).get(np);
		if (item == null) {
			throw new ProjectException("The project " + name + " has no " + type + " " + np);
		}
		return item;
	}

	/**
	 * @return the items of the type sorted by name; none for a type a project does not hold
	 */
	public synchronized IRProjectItem[] getItems(ItemType type) {
		try {
			return mapOf(type).values().toArray(new IRProjectItem[0]);
		} catch (ProjectException e) {
			return new IRProjectItem[0];
		}
	}

	public synchronized String[] extractPackages(ItemType type) {
		TreeSet<String> set = new TreeSet<String>();
		for (IRProjectItem item : getItems(type)) {
			// The TreeSet sorts the package names and keeps each one once, however many items
			// share it.
			set.add(nameOf(item).getPackage());
		}
		return set.toArray(new String[set.size()]);
	}

	/** @return the matrix, null if there is none */
	public synchronized Matrix findMatrix(NameAndPackage np) {
		return matrices.get(np);
	}

	/** @return the function, null if there is none */
	public synchronized FunctionHandler findFunction(NameAndPackage np) {
		return functions.get(np);
	}

	/**
	 * These accessors return copies, so InfoGatherer can iterate over them while other threads
	 * change the maps.
	 */
	synchronized List<Matrix> getMatrices() {
		return new ArrayList<Matrix>(matrices.values());
	}

	synchronized List<FunctionHandler> getFunctions() {
		return new ArrayList<FunctionHandler>(functions.values());
	}

	synchronized List<Presentation> getPresentations() {
		return new ArrayList<Presentation>(presentations.values());
	}

	synchronized List<Chart> getCharts() {
		return new ArrayList<Chart>(charts.values());
	}

	synchronized List<Timer> getTimers() {
		return new ArrayList<Timer>(timers.values());
	}

	/** Local items never throw RemoteException when asked their name. */
	static NameAndPackage nameOf(IRItem item) {
		try {
			return item.getNamePackage();
		} catch (RemoteException e) {
			throw new IllegalStateException("A local item threw RemoteException", e);
		}
	}

	private void checkFree(ItemType type, NameAndPackage np) throws ProjectException {
		// Runs before every add and every rename, so one name never maps to two items of the same
		// type.
		if (mapOf(type).containsKey(np)) {
			throw new ProjectException("The project " + name + " already has a " + type + " named " + np);
		}
	}

	// ------------------------------------------------------------------ storage

	private File fileOf(ItemType type, NameAndPackage np) {
		// For example, a matrix is written to the matrix subdirectory, in a file whose name is the
		// matrix's name text followed by .ser.
		return new File(new File(dir, type.name().toLowerCase()), np + EXTENSION);
	}

	private Object contentOf(ItemType type, IRProjectItem item) {
		// Chooses what StoredItem.content holds. A base matrix keeps its values and an output
		// matrix keeps null. A function is rebuilt as a FunctionAddData from its live input
		// definitions and output names and types, so load can add it again. Presentations and
		// timers keep their data, and any other item, that is a chart, is stored as itself.
		switch (type) {
		case MATRIX:
			Matrix m = (Matrix) item;
			return m.isBase() ? buildData(m) : null;
		case FUNCTION:
			FunctionHandler f = (FunctionHandler) item;
			Matrix[] in = f.getMatricesIn();
			MatrixDefinition[] defIn = new MatrixDefinition[in.length];
			for (int i = 0; i < in.length; i++) {
				defIn[i] = in[i].getDefinition();
			}
			Matrix[] out = f.getMatricesOut();
			OutputMatrixDefinition[] defOut = new OutputMatrixDefinition[out.length];
			for (int i = 0; i < out.length; i++) {
				// Only the name and type of an output are kept; its values are recomputed, not
				// stored.
				defOut[i] = new OutputMatrixDefinition(out[i].getNamePackage(), out[i].getMatrixType());
			}
			return new FunctionAddData(f.getNamePackage(), f.getTemplate(), defIn, defOut, f.getParameters());
		case PRESENTATION:
			return ((Presentation) item).getData();
		case TIMER:
			return ((Timer) item).getTimerData();
		default:
			return item;
		}
	}

	/**
	 * Writes the item of that type and name (it must exist) to its file.
	 */
	private void store(ItemType type, NameAndPackage np) throws ProjectException {
		if (dir == null) {
			return;
		}
		IRProjectItem item = mapOf(type).get(np);
		File file = fileOf(type, np);
		try {
			// Creates the type subdirectory on first use; each call rewrites the whole file.
			file.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(new StoredItem(np, item.getComment(), contentOf(type, item)));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new ProjectException("Storing the " + type + " " + np + " in " + file + " got", e);
		}
	}

	private void unstore(ItemType type, NameAndPackage np) throws ProjectException {
		if (dir == null) {
			return;
		}
		File file = fileOf(type, np);
		// A file that is already absent is not an error, so unstoring an item that was never
		// written succeeds.
		if (file.exists() && !file.delete()) {
			throw new ProjectException("Deleting the file " + file + " got no success");
		}
	}

	/**
	 * Stores the item again (e.g. after its comment changed) and fires an update event. Failures go to the machine
	 * messages.
	 */
	public void itemChanged(ItemType type, NameAndPackage np) {
		try {
			// Only the storing holds the lock; the event fires after it is released.
			synchronized (this) {
				store(type, np);
			}
			fire(Arrays.asList(event(ProjectEvent.Kind.UPDATED, type, np)));
		} catch (ProjectException e) {
			raiseMessage(new ExceptionMessage("Project " + name, "Storing the " + type + " " + np + " got", e));
		}
	}

	/**
	 * @return what an item runs after its comment changed: store it and fire an update
	 */
	private Runnable changeHook(final ItemType type, final IRProjectItem item) {
		return new Runnable() {
			@Override
			public void run() {
				// The name is read when the hook runs, not when it is made, so the hook still
				// finds the item after a rename.
				itemChanged(type, nameOf(item));
			}
		};
	}

	// ------------------------------------------------------------------ loading

	private List<StoredItem> readAll(ItemType type, IProjectLoadReport report) {
		List<StoredItem> list = new ArrayList<StoredItem>();
		// listFiles returns null when the type subdirectory does not exist, for example in a
		// project that never had a timer, and that gives an empty list.
		File[] files = new File(dir, type.name().toLowerCase()).listFiles();
		if (files == null) {
			return list;
		}
		// Sorting by file name makes the load order, and so the order of the ADDED events,
		// repeatable.
		Arrays.sort(files);
		for (File f : files) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
				try {
					list.add((StoredItem) in.readObject());
				} finally {
					in.close();
				}
			} catch (IOException e) {
				report.error("Reading the file " + f + " got", e);
			} catch (ClassNotFoundException e) {
				report.error("Reading the file " + f + " got", e);
			} catch (ClassCastException e) {
				report.error("Reading the file " + f + " got", e);
			}
		}
		return list;
	}

	/**
	 * Reads the items from the directory: base matrices, then the functions (recomputing their outputs), the
	 * presentations, the charts and the timers (started). One ADDED event per item. Never throws: the failures go to
	 * the report.
	 */
	public void load(IProjectLoadReport report) {
		Map<NameAndPackage, String> outputComments = new HashMap<NameAndPackage, String>();
		List<StoredItem> list = readAll(ItemType.MATRIX, report);
		report.startPhase("Loading the matrices", list.size());
		for (StoredItem s : list) {
			// Output matrices are not added here; their comments wait in outputComments until the
			// function that recreates them is added below.
			if (s.content == null) {
				outputComments.put(s.name, s.comment);
			} else {
				try {
					addMatrix((MatrixData) s.content, s.comment);
				} catch (ProjectException e) {
					report.error("Loading the matrix " + s.name + " got", e);
				}
			}
			report.step(s.name.toString());
		}
		list = readAll(ItemType.FUNCTION, report);
		report.startPhase("Loading the functions", list.size());
		// A function can be added once its inputs exist, that is once the functions writing them are added.
		boolean progress = true;
		// Each pass adds every function whose inputs exist already, and a pass that adds none ends
		// the loop. If F2 reads an output of F1 but sorts first, the first pass skips F2 and adds
		// F1, and the second pass adds F2.
		while (progress && !list.isEmpty()) {
			progress = false;
			for (StoredItem s : new ArrayList<StoredItem>(list)) {
				if (inputsExist((FunctionAddData) s.content)) {
					// Removed before the add, so a function whose add fails is reported once and
					// not tried again on later passes.
					list.remove(s);
					progress = true;
					try {
						addFunctions(new FunctionAddData[] { (FunctionAddData) s.content }, s.comment, outputComments);
					} catch (ProjectException e) {
						report.error("Loading the function " + s.name + " got", e);
					}
					report.step(s.name.toString());
				}
			}
		}
		// What remains never got its inputs, for example two functions reading each other's
		// outputs, or an input whose matrix failed to load.
		for (StoredItem s : list) {
			report.error("Loading the function " + s.name + " got missing input matrices", null);
		}
		list = readAll(ItemType.PRESENTATION, report);
		report.startPhase("Loading the presentations", list.size());
		for (StoredItem s : list) {
			try {
				addPresentation(s.name, (PresentationData) s.content, s.comment);
			} catch (ProjectException e) {
				report.error("Loading the presentation " + s.name + " got", e);
			}
			report.step(s.name.toString());
		}
		list = readAll(ItemType.CHART, report);
		report.startPhase("Loading the charts", list.size());
		for (StoredItem s : list) {
			try {
				// Charts are stored whole, so the chart read back is added as it is, with replace
				// false.
				addChart((Chart) s.content, false);
			} catch (ProjectException e) {
				report.error("Loading the chart " + s.name + " got", e);
			}
			report.step(s.name.toString());
		}
		list = readAll(ItemType.TIMER, report);
		report.startPhase("Loading the timers", list.size());
		for (StoredItem s : list) {
			try {
				// Timers come last, after every function they may schedule; addTimer starts each
				// one.
				addTimer(s.name, (TimerData) s.content, s.comment);
			} catch (ProjectException e) {
				report.error("Loading the timer " + s.name + " got", e);
			}
			report.step(s.name.toString());
		}
		report.finished();
	}

	private synchronized boolean inputsExist(FunctionAddData d) {
		for (MatrixDefinition def : d.getInputs()) {
			if (!matrices.containsKey(def.getNamePackage())) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ matrices

	private static MatrixData buildData(Matrix m) {
		try {
			return m.buildData();
		} catch (SafeException e) {
			// SafeException is rethrown unchecked, so it leaves store as an IllegalStateException
			// and not as a ProjectException.
			throw new IllegalStateException("Reading the data of the matrix " + m.getNamePackage() + " got", e);
		}
	}

	/**
	 * Adds a base matrix with the name, type and values of the data.
	 */
	public Matrix addMatrix(MatrixData data) throws ProjectException {
		return addMatrix(data, "");
	}

	private Matrix addMatrix(MatrixData data, String comment) throws ProjectException {
		final Matrix m;
		synchronized (this) {
			checkFree(ItemType.MATRIX, data.getNamePackage());
			// true makes a base matrix, whose values are stored; newOutput makes outputs with
			// false.
			m = Matrix.newMatrix(data, true);
			m.setComment(comment);
			m.setChangeHook(changeHook(ItemType.MATRIX, m));
			matrices.put(m.getNamePackage(), m);
			store(ItemType.MATRIX, m.getNamePackage());
			// Each change to the values rewrites the file. The listener reads the matrix name when
			// it runs, so it follows renames, and it stores nothing once the matrix has left the
			// map.
			MatrixListenerCallback saver = new MatrixListenerCallback(new IMatrixListener() {
				@Override
				public void matrixHasChanged(MatrixEvent event) {
					storeIfPresent(ItemType.MATRIX, m.getNamePackage());
				}
			});
			savers.put(m, saver);
			m.addListener(saver);
		}
		fire(Arrays.asList(event(ProjectEvent.Kind.ADDED, ItemType.MATRIX, m.getNamePackage())));
		return m;
	}

	/** Stores the item again, reporting a failure to the machine messages. */
	private synchronized void storeIfPresent(ItemType type, NameAndPackage np) {
		try {
			if (mapOf(type).containsKey(np)) {
				store(type, np);
			}
		} catch (ProjectException e) {
			raiseMessage(new ExceptionMessage("Project " + name, "Storing the " + type + " " + np + " got", e));
		}
	}

	// ------------------------------------------------------------------ functions

	private RemoteTemplate templateOf(FunctionAddData d) throws ProjectException {
		NameAndPackage np = nameOf(d.getTemplate());
		RemoteTemplate t = machine.getTemplate(np);
		// A template of that name in the machine comes first; the template object passed in is
		// used only when the machine has none and it is a RemoteTemplate.
		if (t == null && d.getTemplate() instanceof RemoteTemplate) {
			t = (RemoteTemplate) d.getTemplate();
		}
		if (t == null) {
			throw new ProjectException("The template " + np + " does not exist in the machine");
		}
		return t;
	}

	private Matrix[] inputsOf(FunctionAddData d) throws ProjectException {
		MatrixDefinition[] defs = d.getInputs();
		Matrix[] in = new Matrix[defs.length];
		for (int i = 0; i < defs.length; i++) {
			// Every input must already be in the project, which is why load delays a function
			// until the functions writing its inputs are added.
			in[i] = matrices.get(defs[i].getNamePackage());
			if (in[i] == null) {
				throw new ProjectException("The input matrix " + defs[i].getNamePackage() + " does not exist");
			}
		}
		return in;
	}

	private static MatrixType[] typesOf(Matrix[] ms) {
		MatrixType[] types = new MatrixType[ms.length];
		for (int i = 0; i < ms.length; i++) {
			types[i] = ms[i].getMatrixType();
		}
		return types;
	}

	private static MatrixType[] typesOf(OutputMatrixDefinition[] defs) {
		MatrixType[] types = new MatrixType[defs.length];
		for (int i = 0; i < defs.length; i++) {
			types[i] = defs[i].getMatrixType();
		}
		return types;
	}

	private static void check(RemoteTemplate t, Matrix[] in, OutputMatrixDefinition[] out, Object[] params)
			throws ProjectException {
		try {
			FunctionHandler.check(t, typesOf(in), typesOf(out), params);
		} catch (WrongMatricesNumber e) {
			throw new ProjectException("Checking the function against the template " + t.getNamePackage() + " got", e);
		} catch (WrongParametersNumber e) {
			throw new ProjectException("Checking the function against the template " + t.getNamePackage() + " got", e);
		} catch (WrongType e) {
			throw new ProjectException("Checking the function against the template " + t.getNamePackage() + " got", e);
		}
	}

	/**
	 * Adds the functions in order, each with its new output matrices, and computes them.
	 */
	public FunctionHandler[] addFunctions(FunctionAddData[] data) throws ProjectException {
		return addFunctions(data, "", new HashMap<NameAndPackage, String>());
	}

	private FunctionHandler[] addFunctions(FunctionAddData[] data, String comment,
			Map<NameAndPackage, String> outputComments) throws ProjectException {
		FunctionHandler[] result = new FunctionHandler[data.length];
		// Each function gets its own lock section and fires its events before the next one starts.
		// A later function can therefore read an earlier one's outputs, and a failure leaves the
		// functions before it added.
		for (int i = 0; i < data.length; i++) {
			List<ProjectEvent> events = new ArrayList<ProjectEvent>();
			synchronized (this) {
				FunctionAddData d = data[i];
				checkFree(ItemType.FUNCTION, d.getNamePackage());
				RemoteTemplate t = templateOf(d);
				Matrix[] in = inputsOf(d);
				OutputMatrixDefinition[] defs = d.getOutputs();
				for (OutputMatrixDefinition def : defs) {
					// Every output name must be free among all matrices, so two functions never
					// write the same matrix.
					checkFree(ItemType.MATRIX, def.getNamePackage());
				}
				// All checks run before any output is created or put in the map.
				check(t, in, defs, d.getParameters());
				Matrix[] out = new Matrix[defs.length];
				for (int j = 0; j < defs.length; j++) {
					// outputComments brings back output comments during load; for a fresh add the
					// map is empty, so get gives null and the output keeps no comment.
					out[j] = newOutput(defs[j], outputComments.get(defs[j].getNamePackage()));
					events.add(event(ProjectEvent.Kind.ADDED, ItemType.MATRIX, defs[j].getNamePackage()));
				}
				result[i] = newHandler(d.getNamePackage(), t, in, out, d.getParameters());
				result[i].setComment(comment);
				result[i].setChangeHook(changeHook(ItemType.FUNCTION, result[i]));
				functions.put(d.getNamePackage(), result[i]);
				store(ItemType.FUNCTION, d.getNamePackage());
				events.add(event(ProjectEvent.Kind.ADDED, ItemType.FUNCTION, d.getNamePackage()));
			}
			fire(events);
		}
		return result;
	}

	private Matrix newOutput(OutputMatrixDefinition def, String comment) {
		// An empty 0 by 0 matrix of the declared type, made with false so it is not a base matrix.
		Matrix m = Matrix.newMatrix(MatrixData.fromRows(def.getNamePackage(), def.getMatrixType(), 0, 0,
				new Object[0][]), false);
		if (comment != null) {
			m.setComment(comment);
		}
		m.setChangeHook(changeHook(ItemType.MATRIX, m));
		matrices.put(def.getNamePackage(), m);
		return m;
	}

	private FunctionHandler newHandler(NameAndPackage np, RemoteTemplate t, Matrix[] in, Matrix[] out, Object[] params)
			throws ProjectException {
		try {
			// Passing this makes the project the function's host, which gives it the script
			// function factory and forwards its messages to the machine.
			return new FunctionHandler(np, t, in, out, params, this);
		} catch (WrongMatricesNumber e) {
			throw new ProjectException("Creating the function " + np + " got", e);
		} catch (WrongParametersNumber e) {
			throw new ProjectException("Creating the function " + np + " got", e);
		} catch (WrongType e) {
			throw new ProjectException("Creating the function " + np + " got", e);
		}
	}

	/**
	 * Redefines the function: template, inputs, outputs (those keeping their name and type stay the same matrices,
	 * the others are created or removed) and parameters. A name in data other than name renames it too.
	 */
	public FunctionHandler updateFunction(NameAndPackage np, FunctionAddData d) throws ProjectException {
		List<ProjectEvent> events = new ArrayList<ProjectEvent>();
		FunctionHandler f;
		synchronized (this) {
			f = functions.get(np);
			if (f == null) {
				throw new ProjectException("The project " + name + " has no function " + np);
			}
			if (!np.equals(d.getNamePackage())) {
				// A new function name must be free; keeping the same name skips this check.
				checkFree(ItemType.FUNCTION, d.getNamePackage());
			}
			RemoteTemplate t = templateOf(d);
			Matrix[] in = inputsOf(d);
			OutputMatrixDefinition[] defs = d.getOutputs();
			check(t, in, defs, d.getParameters());
			List<Matrix> oldOut = new ArrayList<Matrix>(Arrays.asList(f.getMatricesOut()));
			Matrix[] out = new Matrix[defs.length];
			for (int j = 0; j < defs.length; j++) {
				Matrix m = matrices.get(defs[j].getNamePackage());
				// An output is kept only if it is still an output of this function, under the same
				// name, with the same type. Old outputs A and B, with new definitions of A with
				// the same type and C, keep A, create C and drop B.
				if (m != null && oldOut.contains(m) && m.getMatrixType() == defs[j].getMatrixType()) {
					out[j] = m;
					oldOut.remove(m);
				} else {
					// A new output name must not be taken by any matrix, including an output of
					// another function.
					checkFree(ItemType.MATRIX, defs[j].getNamePackage());
				}
			}
			for (Matrix m : in) {
				// An input may be neither a kept output nor a dropped one, so the function never
				// reads a matrix it writes.
				if (Arrays.asList(out).contains(m) || oldOut.contains(m)) {
					throw new ProjectCheckException("The function " + np + " cannot read its own output " + m);
				}
			}
			for (Matrix m : oldOut) {
				// Dropped outputs must have no other reader; f is excepted because it is being
				// redefined.
				checkMatrixUnused(m, f);
			}
			// New outputs are created only once every check above has passed.
			for (int j = 0; j < defs.length; j++) {
				if (out[j] == null) {
					out[j] = newOutput(defs[j], null);
					events.add(event(ProjectEvent.Kind.ADDED, ItemType.MATRIX, defs[j].getNamePackage()));
				}
			}
			for (Matrix m : oldOut) {
				matrices.remove(m.getNamePackage());
				unstore(ItemType.MATRIX, m.getNamePackage());
				events.add(event(ProjectEvent.Kind.DELETED, ItemType.MATRIX, m.getNamePackage()));
			}
			try {
				f.redefine(t, in, out, d.getParameters());
			} catch (WrongMatricesNumber e) {
				throw new ProjectException("Updating the function " + np + " got", e);
			} catch (WrongParametersNumber e) {
				throw new ProjectException("Updating the function " + np + " got", e);
			} catch (WrongType e) {
				throw new ProjectException("Updating the function " + np + " got", e);
			}
			store(ItemType.FUNCTION, np);
			events.add(event(ProjectEvent.Kind.UPDATED, ItemType.FUNCTION, np));
		}
		fire(events);
		// The rename takes the lock again after the update's events are fired, so listeners see
		// UPDATED under the old name, then RENAMED.
		if (!np.equals(d.getNamePackage())) {
			renameItem(ItemType.FUNCTION, np, d.getNamePackage());
		}
		return f;
	}

	// ------------------------------------------------------------------ presentations, charts, timers

	private void checkMatricesExist(NameAndPackage[] names, String what) throws ProjectException {
		for (NameAndPackage np : names) {
			// Any matrix in the map counts, whether it is a base matrix or an output.
			if (!matrices.containsKey(np)) {
				throw new ProjectException("The matrix " + np + " used by " + what + " does not exist");
			}
		}
	}

	public Presentation addPresentation(NameAndPackage np, PresentationData data) throws ProjectException {
		return addPresentation(np, data, "");
	}

	private Presentation addPresentation(NameAndPackage np, PresentationData data, String comment)
			throws ProjectException {
		Presentation p;
		synchronized (this) {
			checkFree(ItemType.PRESENTATION, np);
			// Every distinct matrix name of the layout must already exist in the project.
			checkMatricesExist(data.getMatrices(), "the presentation " + np);
			p = new Presentation(this, np, data);
			p.setComment(comment);
			p.setChangeHook(changeHook(ItemType.PRESENTATION, p));
			presentations.put(np, p);
			store(ItemType.PRESENTATION, np);
		}
		fire(Arrays.asList(event(ProjectEvent.Kind.ADDED, ItemType.PRESENTATION, np)));
		return p;
	}

	public Presentation updatePresentation(NameAndPackage np, PresentationData data) throws ProjectException {
		Presentation p;
		synchronized (this) {
			// getItem throws for an unknown name before the data is checked or replaced.
			p = (Presentation) getItem(ItemType.PRESENTATION, np);
			checkMatricesExist(data.getMatrices(), "the presentation " + np);
			p.setData(data);
			store(ItemType.PRESENTATION, np);
		}
		fire(Arrays.asList(event(ProjectEvent.Kind.UPDATED, ItemType.PRESENTATION, np)));
		return p;
	}

	private void checkFunctionsExist(TimerData data, NameAndPackage np) throws ProjectException {
		for (NameAndPackage f : data.getFunctions()) {
			if (!functions.containsKey(f)) {
				throw new ProjectException("The function " + f + " scheduled by the timer " + np + " does not exist");
			}
		}
	}

	public Timer addTimer(NameAndPackage np, TimerData data) throws ProjectException {
		return addTimer(np, data, "");
	}

	private Timer addTimer(NameAndPackage np, TimerData data, String comment) throws ProjectException {
		Timer t;
		synchronized (this) {
			checkFree(ItemType.TIMER, np);
			// Every function the timer schedules must exist before the timer is created.
			checkFunctionsExist(data, np);
			t = new Timer(this, np, data);
			t.setComment(comment);
			t.setChangeHook(changeHook(ItemType.TIMER, t));
			timers.put(np, t);
			store(ItemType.TIMER, np);
			// The timer starts inside the lock, right after its file is written.
			t.start();
		}
		fire(Arrays.asList(event(ProjectEvent.Kind.ADDED, ItemType.TIMER, np)));
		return t;
	}

	public Timer updateTimer(NameAndPackage np, TimerData data) throws ProjectException {
		Timer t;
		synchronized (this) {
			t = (Timer) getItem(ItemType.TIMER, np);
			checkFunctionsExist(data, np);
			t.setTimerData(data);
			store(ItemType.TIMER, np);
		}
		fire(Arrays.asList(event(ProjectEvent.Kind.UPDATED, ItemType.TIMER, np)));
		return t;
	}

	/**
	 * Adds a chart, or with replace replaces the chart of the same name.
	 */
	public Chart addChart(Chart chart, boolean replace) throws ProjectException {
		NameAndPackage np = chart.getNamePackage();
		synchronized (this) {
			Chart old = charts.get(np);
			// With replace, a chart of that name must exist; without it, the name must be free.
			if (replace && old == null) {
				throw new ProjectException("The project " + name + " has no chart " + np);
			}
			if (!replace) {
				checkFree(ItemType.CHART, np);
			}
			checkMatricesExist(chart.getMatrixNames(), "the chart " + np);
			if (old != null) {
				// The replaced chart is detached before the new one takes its key.
				old.detach();
			}
			charts.put(np, chart);
			// Without a remote face the chart stays unattached until setRemote attaches it.
			if (remote != null) {
				attach(chart);
			}
			store(ItemType.CHART, np);
		}
		fire(Arrays.asList(event(replace ? ProjectEvent.Kind.UPDATED : ProjectEvent.Kind.ADDED, ItemType.CHART, np)));
		return chart;
	}

	// ------------------------------------------------------------------ delete, rename, move

	private String usersOf(Matrix m, FunctionHandler except) {
		// Functions are matched by the identity of their input matrices, presentations and charts
		// by name. except lets a function being removed or redefined ignore itself. The result is
		// null when nothing uses the matrix, otherwise the list as text, such as [function F,
		// chart C].
		NameAndPackage np = m.getNamePackage();
		List<String> users = new ArrayList<String>();
		for (FunctionHandler f : functions.values()) {
			if (f != except && Arrays.asList(f.getMatricesIn()).contains(m)) {
				users.add("function " + f.getNamePackage());
			}
		}
		for (Presentation p : presentations.values()) {
			if (Arrays.asList(p.getData().getMatrices()).contains(np)) {
				users.add("presentation " + p.getNamePackage());
			}
		}
		for (Chart c : charts.values()) {
			if (Arrays.asList(c.getMatrixNames()).contains(np)) {
				users.add("chart " + c.getNamePackage());
			}
		}
		return users.isEmpty() ? null : users.toString();
	}

	private void checkMatrixUnused(Matrix m, FunctionHandler except) throws ProjectCheckException {
		String users = usersOf(m, except);
		if (users != null) {
			throw new ProjectCheckException("The matrix " + m.getNamePackage() + " is used by " + users);
		}
	}

	private FunctionHandler producerOf(Matrix m) {
		// The first function writing the matrix, or null for a base matrix.
		for (FunctionHandler f : functions.values()) {
			if (Arrays.asList(f.getMatricesOut()).contains(m)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Removes an item. A matrix used by another item, the output of a function, a function scheduled by a timer or
	 * whose outputs are used elsewhere are refused with ProjectCheckException. Removing a function removes its
	 * outputs.
	 */
	public void deleteItem(ItemType type, NameAndPackage np) throws ProjectException {
		List<ProjectEvent> events = new ArrayList<ProjectEvent>();
		synchronized (this) {
			// Refuses an unknown name before anything changes.
			IRProjectItem item = getItem(type, np);
			switch (type) {
			case MATRIX:
				Matrix m = (Matrix) item;
				// An output can only go with its function, so a matrix and the function that fills
				// it are removed together.
				FunctionHandler producer = producerOf(m);
				if (producer != null) {
					throw new ProjectCheckException("The matrix " + np + " is the output of the function "
							+ producer.getNamePackage() + ": remove the function instead");
				}
				checkMatrixUnused(m, null);
				// Only base matrices have a saver. Removing it stops value changes from rewriting
				// the file that unstore deletes below.
				m.removeListener(savers.remove(m));
				break;
			case FUNCTION:
				FunctionHandler f = (FunctionHandler) item;
				List<String> timersUsing = new ArrayList<String>();
				for (Timer t : timers.values()) {
					if (Arrays.asList(t.getTimerData().getFunctions()).contains(np)) {
						timersUsing.add(t.getNamePackage().toString());
					}
				}
				if (!timersUsing.isEmpty()) {
					throw new ProjectCheckException("The function " + np + " is scheduled by the timers "
							+ timersUsing + ": remove it from them first");
				}
				// All outputs are checked before any is removed; f itself is excepted, so a
				// function reading its own output does not block itself.
				for (Matrix out : f.getMatricesOut()) {
					checkMatrixUnused(out, f);
				}
				// Disposed before its outputs leave the map and lose their files.
				f.dispose();
				for (Matrix out : f.getMatricesOut()) {
					matrices.remove(out.getNamePackage());
					unstore(ItemType.MATRIX, out.getNamePackage());
					events.add(event(ProjectEvent.Kind.DELETED, ItemType.MATRIX, out.getNamePackage()));
				}
				break;
			case CHART:
				((Chart) item).detach();
				break;
			case TIMER:
				((Timer) item).stop();
				break;
			default:
				break;
			}
			mapOf(type).remove(np);
			unstore(type, np);
			// The item's own DELETED event goes first, ahead of those of its outputs.
			events.add(0, event(ProjectEvent.Kind.DELETED, type, np));
		}
		fire(events);
	}

	/**
	 * Renames an item. The presentations and timers naming it follow; a matrix read by a chart cannot be renamed.
	 */
	public void renameItem(ItemType type, NameAndPackage oldName, NameAndPackage newName) throws ProjectException {
		if (oldName.equals(newName)) {
			// Renaming to the same name does nothing and fires no event.
			return;
		}
		List<ProjectEvent> events = new ArrayList<ProjectEvent>();
		synchronized (this) {
			IRProjectItem item = getItem(type, oldName);
			checkFree(type, newName);
			switch (type) {
			case MATRIX:
				Matrix m = (Matrix) item;
				for (Chart c : charts.values()) {
					// Charts are checked before the matrix is renamed, so a refusal leaves
					// everything unchanged.
					if (Arrays.asList(c.getMatrixNames()).contains(oldName)) {
						throw new ProjectCheckException("The matrix " + oldName + " is read by the chart "
								+ c.getNamePackage() + ": it cannot be renamed");
					}
				}
				try {
					m.setNamePackage(newName);
				} catch (SafeException e) {
					throw new ProjectException("Renaming the matrix " + oldName + " got", e);
				}
				for (Presentation p : presentations.values()) {
					// getBlocks returns a copy, so editing the array leaves the old data untouched
					// until setData puts in the new one.
					PresentationBlock[] blocks = p.getData().getBlocks();
					boolean changed = false;
					for (int i = 0; i < blocks.length; i++) {
						if (blocks[i].getMatrix().equals(oldName)) {
							blocks[i] = blocks[i].withMatrix(newName);
							changed = true;
						}
					}
					if (changed) {
						p.setData(new PresentationData(blocks));
						store(ItemType.PRESENTATION, p.getNamePackage());
						events.add(event(ProjectEvent.Kind.UPDATED, ItemType.PRESENTATION, p.getNamePackage()));
					}
				}
				break;
			case FUNCTION:
				((FunctionHandler) item).setNamePackage(newName);
				for (Timer t : timers.values()) {
					TimerData d = t.getTimerData();
					NameAndPackage[] fs = d.getFunctions();
					// indexOf finds the first entry with the old name, and that entry takes the
					// new one; for example, [F, G] becomes [H, G] when F is renamed H.
					int i = Arrays.asList(fs).indexOf(oldName);
					if (i >= 0) {
						fs[i] = newName;
						t.setTimerData(new TimerData(fs, d.getStart(), d.getPeriodSeconds()));
						store(ItemType.TIMER, t.getNamePackage());
						events.add(event(ProjectEvent.Kind.UPDATED, ItemType.TIMER, t.getNamePackage()));
					}
				}
				break;
			case PRESENTATION:
				((Presentation) item).setNamePackage(newName);
				break;
			case CHART:
				((Chart) item).setNamePackage(newName);
				break;
			case TIMER:
				((Timer) item).setNamePackage(newName);
				break;
			default:
				break;
			}
			// The map gets its new key before storing, because store looks the item up by its new
			// name; the old file is then deleted and a new one written.
			putRenamed(type, oldName, newName, item);
			unstore(type, oldName);
			store(type, newName);
			if (type == ItemType.MATRIX) {
				// The functions reading or writing the matrix store its name.
				for (FunctionHandler f : functions.values()) {
					if (Arrays.asList(f.getMatricesIn()).contains(item) || Arrays.asList(f.getMatricesOut()).contains(item)) {
						store(ItemType.FUNCTION, f.getNamePackage());
					}
				}
			}
			// RENAMED comes first, carrying the new and the old name, ahead of the updates to
			// presentations and timers.
			events.add(0, new ProjectEvent(ProjectEvent.Kind.RENAMED, type, newName, oldName));
		}
		fire(events);
	}

	@SuppressWarnings("unchecked")
	private void putRenamed(ItemType type, NameAndPackage oldName, NameAndPackage newName, IRProjectItem item)
			throws ProjectException {
		// The cast is needed because mapOf returns a wildcard map; each map only ever gets items
		// of its own type.
		Map<NameAndPackage, IRProjectItem> map = (Map<NameAndPackage, IRProjectItem>) mapOf(type);
		map.remove(oldName);
		map.put(newName, item);
	}

	/**
	 * Moves the items to the package pkg, keeping their names.
	 */
	public void moveItems(ItemType type, NameAndPackage[] names, String pkg) throws ProjectException {
		for (NameAndPackage np : names) {
			// Each rename takes the lock and fires its events on its own, so a failing name stops
			// the loop with the earlier items already moved.
			renameItem(type, np, new NameAndPackage(np.getName(), pkg));
		}
	}

	// ------------------------------------------------------------------ dispose

	/**
	 * Stops the timers, detaches the charts, drops the listeners and releases the project in its machine.
	 */
	public void dispose() {
		synchronized (this) {
			// Timers stop first, so none schedules a function after that function is disposed.
			for (Timer t : timers.values()) {
				t.stop();
			}
			for (Chart c : charts.values()) {
				c.detach();
			}
			for (FunctionHandler f : functions.values()) {
				f.dispose();
			}
			// Removing the savers stops value changes from writing to disk after disposal.
			for (Map.Entry<Matrix, MatrixListenerCallback> e : savers.entrySet()) {
				e.getKey().removeListener(e.getValue());
			}
			savers.clear();
		}
		// Listeners are cleared and the machine is told outside the lock, with the machine last.
		listeners.clear();
		machine.releaseProject(this);
		log.info("Project " + name + " disposed");
	}

	@Override
	public String toString() {
		return name;
	}
}
