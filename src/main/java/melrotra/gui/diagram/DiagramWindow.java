package melrotra.gui.diagram;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melrotra.gui.MelrotraIconModel;
import melrotra.gui.menu.ITreePopupMenu;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DialogSettings;
import melrotra.util.XY;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Draws the dependency graph of a project: one box per matrix, function, chart and presentation
 * on the grid of the DiagramBuilder (base matrices on the top row), and one arrow per data link.
 * A click selects the item in its project tree and highlights its links; a double-click opens it.
 */
public class DiagramWindow extends Composite implements IDiagramSelectionListener {
	private static final int MARGIN = 20;
	private static final int BOX_HEIGHT = 26;
	private static final int ROW_HEIGHT = 80;
	private static final int COLUMN_GAP = 40;

	private Diagram diagram;
	private ProjectGUI projectGUI;
	private MelrotraIconModel iconModel;
	private Canvas canvas;
	private int boxWidth;
	/** The box of each grid point. */
	private Map<XY, Rectangle> mapBox = new HashMap<XY, Rectangle>();
	/** The clicked item, drawn highlighted with its links; null for none. */
	private DiagramItem selected = null;

	public DiagramWindow(Composite parent, Diagram diagram, ProjectGUI projectGUI) {
		super(parent, SWT.NONE);
		this.diagram = diagram;
		this.projectGUI = projectGUI;
		this.iconModel = new MelrotraIconModel(projectGUI.getMainGUI().getImagePool());
		setLayout(new FillLayout());
		DialogSettings settings = projectGUI.getDialogSettings();
		settings.getHelpHelper().addHelpToSWTWindow(this, this, settings);

		ScrolledComposite scrolled = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		canvas = new Canvas(scrolled, SWT.DOUBLE_BUFFERED);
		canvas.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		scrolled.setContent(canvas);

		GC gc = new GC(canvas);
		boxWidth = 60;
		for (DiagramItem item : diagram.getItems())
			boxWidth = Math.max(boxWidth, gc.textExtent(item.getKey().getNamePackage().toString()).x + 30);
		gc.dispose();

		DiagramSelectionAdapter adapter = new DiagramSelectionAdapter(this);
		int width = 0;
		int height = 0;
		for (DiagramItem item : diagram.getItems()) {
			// Boxes of one column share their left edge, and columns do not overlap.
			Rectangle box = new Rectangle(MARGIN + item.getXY().getX() * (boxWidth + COLUMN_GAP),
					MARGIN + item.getXY().getY() * ROW_HEIGHT, boxWidth, BOX_HEIGHT);
			mapBox.put(item.getXY(), box);
			adapter.addBox(item.getKey(), box);
			width = Math.max(width, box.x + box.width + MARGIN);
			height = Math.max(height, box.y + box.height + MARGIN);
		}
		canvas.setSize(width, height);
		canvas.addMouseListener(adapter);
		canvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e.gc);
			}
		});
	}

	private void paint(GC gc) {
		for (DiagramLink link : diagram.getLinks())
			drawArrow(gc, mapBox.get(link.getFrom()), mapBox.get(link.getTo()));
		if (selected != null) {
			// The links of the selected item are drawn again, thicker.
			gc.setLineWidth(2);
			for (List<DiagramLink> links : new List[] { diagram.getLinksFrom(selected.getXY()),
					diagram.getLinksTo(selected.getXY()) }) {
				if (links != null) {
					for (DiagramLink link : links)
						drawArrow(gc, mapBox.get(link.getFrom()), mapBox.get(link.getTo()));
				}
			}
		}
		for (DiagramItem item : diagram.getItems()) {
			Rectangle box = mapBox.get(item.getXY());
			gc.setLineWidth(item == selected ? 3 : 1);
			gc.drawRectangle(box);
			gc.drawImage(iconModel.getGenericItemIcon(item.getKey().getType()), box.x + 4, box.y + 5);
			gc.drawText(item.getKey().getNamePackage().toString(), box.x + 24, box.y + 5, true);
		}
	}

	/** An arrow from the bottom of a box to the top of another. */
	private static void drawArrow(GC gc, Rectangle from, Rectangle to) {
		Point start = new Point(from.x + from.width / 2, from.y + from.height);
		Point end = new Point(to.x + to.width / 2, to.y);
		gc.drawLine(start.x, start.y, end.x, end.y);
		double angle = Math.atan2(end.y - start.y, end.x - start.x);
		for (double side : new double[] { -0.4, 0.4 }) {
			gc.drawLine(end.x, end.y, end.x - (int) (10 * Math.cos(angle + side)),
					end.y - (int) (10 * Math.sin(angle + side)));
		}
	}

	/** Selects the item in its project tree and highlights it with its links. */
	public void itemClicked(DiagramKey key) {
		selected = diagram.getItemByKey(key);
		canvas.redraw();
		projectGUI.selectItemInTree(key.getType(), key.getNamePackage());
	}

	/** Opens the viewer of the item, through its tree menu (the click selected it there). */
	public void itemDoubleClicked(DiagramKey key) {
		ITreePopupMenu menu;
		switch (key.getType()) {
		case MATRIX:
			menu = projectGUI.getMatricesTreeMenu();
			break;
		case FUNCTION:
			menu = projectGUI.getFunctionsTreeMenu();
			break;
		case PRESENTATION:
			menu = projectGUI.getPresentationsTreeMenu();
			break;
		default:
			menu = projectGUI.getChartsTreeMenu();
		}
		menu.view();
	}

	/** The box drawn for a grid point; null if none. */
	Rectangle getBox(XY xy) {
		return mapBox.get(xy);
	}

	/** The canvas the boxes are drawn on, which gets the mouse events. */
	Canvas getCanvas() {
		return canvas;
	}
}
