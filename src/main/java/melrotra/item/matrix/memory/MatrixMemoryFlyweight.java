/*
 * Builds one TypedMatrixMemory per MatrixType when the class loads, then hands out that same
 * adapter on each request for its type.
 */
package melrotra.item.matrix.memory;

import java.util.EnumMap;
import java.util.Map;

import melrotra.item.type.MatrixType;

/**
 * Hands out one shared, stateless cell adapter per matrix type.
 */
public class MatrixMemoryFlyweight {

	private static final Map<MatrixType, IMatrixMemory> adapters = new EnumMap<MatrixType, IMatrixMemory>(
			MatrixType.class);

	static {
		// Every enum constant gets an entry here, and TypedMatrixMemory's constructor throws for a
		// type it does not handle, which fails class loading.
		for (MatrixType type : MatrixType.values()) {
			adapters.put(type, new TypedMatrixMemory(type));
		}
	}

	private MatrixMemoryFlyweight() {
	}

	public static IMatrixMemory getAdapter(MatrixType type) {
		IMatrixMemory adapter = adapters.get(type);
		// Since every constant has an entry, this is reached for a null type, which EnumMap.get
		// answers with null.
		if (adapter == null) {
			throw new IllegalArgumentException("No memory adapter for the matrix type " + type);
		}
		return adapter;
	}
}
