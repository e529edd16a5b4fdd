package melrotra.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import melrotra.item.type.ParameterTextType;
import melrotra.item.type.ParameterType;

/**
 * The definition of a parameter of a template: name, value type, text kind (for TEXT), the choices offered (null
 * for a free value) and whether it may be left out.
 */
public class ParameterDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final ParameterType type;

	private final ParameterTextType textType;

	private final ArrayList<String> choices;

	private final boolean optional;

	public ParameterDefinition(String name, ParameterType type, ParameterTextType textType, List<String> choices,
			boolean optional) {
		this.name = name;
		this.type = type;
		this.textType = textType;
		this.choices = choices == null ? null : new ArrayList<String>(choices);
		this.optional = optional;
	}

	public String getName() {
		return name;
	}

	public ParameterType getType() {
		return type;
	}

	public ParameterTextType getTextType() {
		return textType;
	}

	public List<String> getChoices() {
		return choices;
	}

	public boolean isOptional() {
		return optional;
	}
}
