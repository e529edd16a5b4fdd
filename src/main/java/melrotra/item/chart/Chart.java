package melrotra.item.chart;

import java.awt.Color;
import java.util.LinkedHashSet;
import java.util.Set;

import melrotra.item.NameAndPackage;
import melrotra.item.ProjectItem;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.IRChart;

/**
 * Engine side of a chart: a project item of type CHART holding display settings and items. It is
 * saved as a serialized object. After adding or loading it, the project calls
 * {@link #attach(IRProject)} so that its items follow their matrices (and sets the change hook
 * that stores a new comment), and {@link #detach()} when the chart is removed, replaced or the
 * project closes.
 */
public abstract class Chart extends ProjectItem implements IRChart {
	private static final long serialVersionUID = 2L;
	private Color background;
	private transient IRProject project;

	protected Chart(NameAndPackage name, Color background) {
		super(name);
		this.background = background;
	}

	/** @return every item, including those getItems() leaves out */
	protected abstract ChartItem<?>[] allItems();

	/** Renames the chart; the project does it when the user renames or moves the chart. */
	public synchronized void setNamePackage(NameAndPackage name) {
		rename(name);
		if (project != null) {
			attach(project);
		}
	}

	public ItemType getItemType() {
		return ItemType.CHART;
	}

	public synchronized IRProject getProject() {
		return project;
	}

	public Color getBackground() {
		return background;
	}

	public NameAndPackage[] getMatrixNames() {
		Set<NameAndPackage> set = new LinkedHashSet<NameAndPackage>();
		for (ChartItem<?> item : allItems()) {
			for (NameAndPackage n : item.buildData().getMatrices()) {
				set.add(n);
			}
		}
		return set.toArray(new NameAndPackage[set.size()]);
	}

	/** The items start listening to the matrices they name in the project. */
	public synchronized void attach(IRProject project) {
		this.project = project;
		for (ChartItem<?> item : allItems()) {
			item.attach(project, getNamePackage());
		}
	}

	/** The items stop listening to the matrices; a comment change no longer reaches the project. */
	public synchronized void detach() {
		for (ChartItem<?> item : allItems()) {
			item.detach();
		}
		project = null;
		setChangeHook(null);
	}

	/**
	 * Checks that the series names are distinct, since the viewers route changes by them.
	 */
	protected static void checkNames(String[] names) throws ChartException {
		Set<String> set = new LinkedHashSet<String>();
		for (String n : names) {
			if (!set.add(n)) {
				throw new ChartException("The series name " + n + " is used twice");
			}
		}
	}
}
