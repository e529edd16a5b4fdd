package melrotra.item.chart;

import java.awt.Color;
import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import melrotra.client.LocalProject;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.IRChart;

/**
 * Engine side of a chart: a project item of type CHART holding display settings and items. It is
 * saved as a serialized object. After adding or loading it, the project calls
 * {@link #attach(IRProject)} so that its items follow their matrices, and {@link #detach()} when
 * the chart is removed, replaced or the project closes.
 */
public abstract class Chart implements IRChart, Serializable {
	private static final long serialVersionUID = 1L;
	private NameAndPackage name;
	private Color background;
	private String comment = "";
	private transient IRProject project;

	protected Chart(NameAndPackage name, Color background) {
		this.name = name;
		this.background = background;
	}

	/** @return every item, including those getItems() leaves out */
	protected abstract ChartItem<?>[] allItems();

	public synchronized NameAndPackage getNamePackage() {
		return name;
	}

	/** Renames the chart; the project does it when the user renames or moves the chart. */
	public synchronized void setNamePackage(NameAndPackage name) {
		this.name = name;
		if (project != null) {
			attach(project);
		}
	}

	public ItemType getItemType() {
		return ItemType.CHART;
	}

	public synchronized String getComment() {
		return comment;
	}

	/** Stores the comment; the project saves the chart and tells its listeners. */
	public void setComment(String comment) {
		IRProject owner;
		synchronized (this) {
			this.comment = comment;
			owner = project;
		}
		if (owner instanceof LocalProject) {
			((LocalProject) owner).getProject().itemChanged(ItemType.CHART, getNamePackage());
		}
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
			item.attach(project, name);
		}
	}

	/** The items stop listening to the matrices. */
	public synchronized void detach() {
		for (ChartItem<?> item : allItems()) {
			item.detach();
		}
		project = null;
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

	@Override
	public String toString() {
		return String.valueOf(name);
	}
}
