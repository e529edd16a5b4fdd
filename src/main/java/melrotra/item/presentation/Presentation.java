/*
 * Wraps a presentation's layout inside its project and turns the matrix names of that layout into
 * the project's live matrices. The layout is replaced as a whole through the synchronized
 * accessors. getMatrices reads it once and looks each name up through the project.
 */
package melrotra.item.presentation;

import java.util.ArrayList;
import java.util.List;

import melrotra.item.NameAndPackage;
import melrotra.item.ProjectItem;
import melrotra.item.matrix.Matrix;
import melrotra.item.project.Project;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;

/**
 * Engine side of a presentation: its name, its layout of matrices and its comment, inside a project.
 */
public class Presentation extends ProjectItem implements IRPresentation {

	private static final long serialVersionUID = 1L;

	private final Project project;

	private PresentationData data;

	public Presentation(Project project, NameAndPackage name, PresentationData data) {
		super(name);
		this.project = project;
		this.data = data;
	}

	/** Renames the presentation (rename or move in the project). */
	public void setNamePackage(NameAndPackage name) {
		rename(name);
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
}
