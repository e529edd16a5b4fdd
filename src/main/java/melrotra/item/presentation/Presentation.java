package melrotra.item.presentation;

import java.util.ArrayList;
import java.util.List;

import melrotra.item.NameAndPackage;
import melrotra.item.matrix.Matrix;
import melrotra.item.project.Project;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;

/**
 * Engine side of a presentation: its name, its layout of matrices and its comment, inside a project.
 */
public class Presentation implements IRPresentation {

	private final Project project;

	private NameAndPackage name;

	private PresentationData data;

	private String comment = "";

	public Presentation(Project project, NameAndPackage name, PresentationData data) {
		this.project = project;
		this.name = name;
		this.data = data;
	}

	@Override
	public synchronized NameAndPackage getNamePackage() {
		return name;
	}

	public synchronized void setNamePackage(NameAndPackage name) {
		this.name = name;
	}

	@Override
	public ItemType getItemType() {
		return ItemType.PRESENTATION;
	}

	@Override
	public synchronized PresentationData getData() {
		return data;
	}

	public synchronized void setData(PresentationData data) {
		this.data = data;
	}

	@Override
	public IRMatrix[] getMatrices() {
		List<IRMatrix> list = new ArrayList<IRMatrix>();
		for (NameAndPackage np : getData().getMatrices()) {
			Matrix m = project.findMatrix(np);
			if (m != null) {
				list.add(m);
			}
		}
		return list.toArray(new IRMatrix[list.size()]);
	}

	@Override
	public synchronized String getComment() {
		return comment;
	}

	/**
	 * Sets the comment without storing it, when the item is loaded.
	 */
	public synchronized void setCommentQuietly(String comment) {
		this.comment = comment;
	}

	@Override
	public void setComment(String comment) {
		synchronized (this) {
			this.comment = comment;
		}
		project.itemChanged(ItemType.PRESENTATION, getNamePackage());
	}

	@Override
	public String toString() {
		return String.valueOf(getNamePackage());
	}
}
