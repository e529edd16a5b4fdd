package melrotra.item.presentation;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import melrotra.item.NameAndPackage;

/**
 * The layout of a presentation: the blocks of matrices it shows in its grid. Immutable.
 */
public class PresentationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final PresentationBlock[] blocks;

	public PresentationData(PresentationBlock[] blocks) {
		this.blocks = blocks.clone();
	}

	public PresentationBlock[] getBlocks() {
		return blocks.clone();
	}

	/**
	 * @return the matrices named by the blocks, each once, in block order
	 */
	public NameAndPackage[] getMatrices() {
		Set<NameAndPackage> set = new LinkedHashSet<NameAndPackage>();
		for (PresentationBlock block : blocks) {
			set.add(block.getMatrix());
		}
		return set.toArray(new NameAndPackage[set.size()]);
	}
}
