/*
 * Reads and writes the per-template XML definition files. `read` parses one file and turns its
 * root attributes, its builder element and its input, output and parameter children into a
 * `RemoteTemplate`. `write` builds the same elements and attributes from a template and saves them
 * to the file that `fileOf` names, so a written file reads back with the same attribute names.
 * `definitionFiles` lists the candidate files of a directory. Every I/O, XML or content failure is
 * rethrown as a `TemplateException` that names the file.
 */
package melrotra.item.template;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import melrotra.TemplateException;
import melrotra.file.FileLoader;
import melrotra.file.FileSaver;
import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.type.MatrixType;
import melrotra.item.type.ParameterTextType;
import melrotra.item.type.ParameterType;
import melrotra.remote.obj.template.RemoteTemplate;
import melrotra.util.XMLException;
import melrotra.util.XMLParser;
import melrotra.util.XMLWriter;

/**
 * The template definition file, one per template, named "namePackage.xml" in a templates-definitions directory:
 * <pre>
 * &lt;template name="Plus" package="standard" minIn="2" maxIn="64" minOut="1" maxOut="1"&gt;
 *   &lt;info&gt;text&lt;/info&gt;
 *   &lt;builder class="melrotra.fun.sys.standard.Plus"/&gt;  (or scriptType="..." scriptPath="...")
 *   &lt;input name="a" type="NUMERIC" info="..."/&gt;  &lt;output .../&gt;
 *   &lt;parameter name="p" type="TEXT" textType="SMALL_TEXT" optional="false"&gt;&lt;choice&gt;x&lt;/choice&gt;&lt;/parameter&gt;
 * &lt;/template&gt;
 * </pre>
 */
public class TemplateDefinitionXML {

	private TemplateDefinitionXML() {
	}

	/** The definition file of a template in a directory. */
	public static File fileOf(NameAndPackage namePackage, File dir) {
		// `write` saves to the file this returns, so `read` on the same name and directory finds
		// what was written.
		return new File(dir, namePackage.toString() + ".xml");
	}

	/** The *.xml files of the directory, in file name order, to be read one by one; a missing directory gives none. */
	public static List<File> definitionFiles(File dir) {
		List<File> definitions = new ArrayList<File>();
		// `listFiles` returns null when the path is not a directory or cannot be listed, which is
		// why a missing directory yields an empty list.
		File[] files = dir.listFiles();
		if (files != null) {
			// `File` sorts by pathname, so templates are read in a stable order between runs.
			Arrays.sort(files);
			for (File file : files) {
				// Subdirectories are skipped even if their names end in ".xml"; the suffix test is
				// case-sensitive, so ".XML" files are not listed.
				if (file.isFile() && file.getName().endsWith(".xml")) {
					definitions.add(file);
				}
			}
		}
		return definitions;
	}

	public static RemoteTemplate read(File file) throws TemplateException {
		try {
			Element root = XMLParser.buildDocumentFromXML(FileLoader.loadFile(file)).getDocumentElement();
			// Only the first direct builder child is used; if there is none, `get(0)` throws
			// `IndexOutOfBoundsException`, which the `RuntimeException` handler below wraps.
			Element builderElement = children(root, "builder").get(0);
			IFunctionBuilder builder;
			// A class attribute wins over script attributes; DOM `getAttribute` returns "" for an
			// absent attribute, so a script builder may get empty type or path strings.
			if (builderElement.hasAttribute("class")) {
				builder = new FunctionBuilderFromClass(builderElement.getAttribute("class"));
			} else {
				builder = new FunctionBuilderFromScript(builderElement.getAttribute("scriptType"),
						builderElement.getAttribute("scriptPath"), null);
			}
			List<Element> inputs = children(root, "input");
			InputMatrixInfo[] in = new InputMatrixInfo[inputs.size()];
			for (int i = 0; i < in.length; i++) {
				Element e = inputs.get(i);
				// `valueOf` throws `IllegalArgumentException` for an unknown or empty type name;
				// this becomes a `TemplateException` below.
				in[i] = new InputMatrixInfo(e.getAttribute("name"), MatrixType.valueOf(e.getAttribute("type")),
						e.getAttribute("info"));
			}
			List<Element> outputs = children(root, "output");
			OutputMatrixInfo[] out = new OutputMatrixInfo[outputs.size()];
			for (int i = 0; i < out.length; i++) {
				Element e = outputs.get(i);
				out[i] = new OutputMatrixInfo(e.getAttribute("name"), MatrixType.valueOf(e.getAttribute("type")),
						e.getAttribute("info"));
			}
			List<Element> parameters = children(root, "parameter");
			ParameterDefinition[] params = new ParameterDefinition[parameters.size()];
			for (int i = 0; i < params.length; i++) {
				Element e = parameters.get(i);
				String textType = e.getAttribute("textType");
				List<String> choices = null;
				// hasChoices separates "no choice list" (null) from an empty list; when the
				// attribute is absent it parses as false, and any choice children are then
				// ignored.
				if (Boolean.parseBoolean(e.getAttribute("hasChoices"))) {
					choices = new ArrayList<String>();
					for (Element c : children(e, "choice")) {
						choices.add(c.getTextContent());
					}
				}
				// An empty textType attribute, which `write` produces for a null text type, maps
				// back to null.
				params[i] = new ParameterDefinition(e.getAttribute("name"), ParameterType.valueOf(e
						.getAttribute("type")), textType.length() == 0 ? null : ParameterTextType.valueOf(textType),
						choices, Boolean.parseBoolean(e.getAttribute("optional")));
			}
			Element info = XMLParser.getFirstChildWithTag(root, "info");
			// The constructor takes the bounds in the order minIn, minOut, maxIn, maxOut, unlike
			// their order in the file; a missing bound is "" and `parseInt` throws
			// `NumberFormatException`.
			return new RemoteTemplate(new NameAndPackage(root.getAttribute("name"), root.getAttribute("package")),
					info == null ? "" : info.getTextContent(), builder, Integer.parseInt(root.getAttribute("minIn")),
					Integer.parseInt(root.getAttribute("minOut")), Integer.parseInt(root.getAttribute("maxIn")),
					Integer.parseInt(root.getAttribute("maxOut")), in, out, params);
		} catch (IOException ex) {
			throw new TemplateException("Reading the template definition " + file + " got", ex);
		} catch (XMLException ex) {
			throw new TemplateException("Reading the template definition " + file + " got", ex);
		} catch (ClassNotFoundException ex) {
			throw new TemplateException("Reading the template definition " + file + " got", ex);
		} catch (RuntimeException ex) {
			throw new TemplateException("Reading the template definition " + file + " got", ex);
		}
	}

	/** Writes the definition to dir/namePackage.xml. */
	public static void write(RemoteTemplate template, File dir) throws TemplateException {
		// The path is computed before the try block so that both error messages can name it.
		File file = fileOf(template.getNamePackage(), dir);
		try {
			Document doc = XMLWriter.buildDocument();
			Element root = doc.createElement("template");
			doc.appendChild(root);
			root.setAttribute("name", template.getNamePackage().getName());
			root.setAttribute("package", template.getNamePackage().getPackage());
			root.setAttribute("minIn", String.valueOf(template.getMinIn()));
			root.setAttribute("maxIn", String.valueOf(template.getMaxIn()));
			root.setAttribute("minOut", String.valueOf(template.getMinOut()));
			root.setAttribute("maxOut", String.valueOf(template.getMaxOut()));
			Element info = doc.createElement("info");
			info.setTextContent(template.getInfo());
			root.appendChild(info);
			Element builder = doc.createElement("builder");
			// Only a class builder writes a class attribute; any other builder is cast to the
			// script builder and writes its type and path instead.
			if (template.getBuilder() instanceof FunctionBuilderFromClass) {
				builder.setAttribute("class", ((FunctionBuilderFromClass) template.getBuilder()).getClassName());
			} else {
				FunctionBuilderFromScript script = (FunctionBuilderFromScript) template.getBuilder();
				builder.setAttribute("scriptType", script.getScriptType());
				builder.setAttribute("scriptPath", script.getScriptPath());
			}
			root.appendChild(builder);
			for (MatrixInfo m : template.getInputMatricesInfo()) {
				root.appendChild(matrixElement(doc, "input", m));
			}
			for (MatrixInfo m : template.getOutputMatricesInfo()) {
				root.appendChild(matrixElement(doc, "output", m));
			}
			for (ParameterDefinition p : template.getParametersInfo()) {
				Element e = doc.createElement("parameter");
				e.setAttribute("name", p.getName());
				e.setAttribute("type", p.getType().name());
				e.setAttribute("textType", p.getTextType() == null ? "" : p.getTextType().name());
				e.setAttribute("optional", String.valueOf(p.isOptional()));
				// hasChoices is always written, so `read` can give back null for no choices and an
				// empty list for zero choices.
				e.setAttribute("hasChoices", String.valueOf(p.getChoices() != null));
				if (p.getChoices() != null) {
					for (String choice : p.getChoices()) {
						Element c = doc.createElement("choice");
						c.setTextContent(choice);
						e.appendChild(c);
					}
				}
				root.appendChild(e);
			}
			// The whole document is serialized to one string and saved in one call to the
			// definition file.
			FileSaver.saveFile(file.getPath(), XMLWriter.documentToString(doc));
		} catch (IOException ex) {
			throw new TemplateException("Writing the template definition " + file + " got", ex);
		} catch (XMLException ex) {
			throw new TemplateException("Writing the template definition " + file + " got", ex);
		}
	}

	private static Element matrixElement(Document doc, String tag, MatrixInfo info) {
		Element e = doc.createElement(tag);
		e.setAttribute("name", info.getName());
		e.setAttribute("type", info.getMatrixType().name());
		// A null info is written as "", so after a round trip it reads back as "" rather than
		// null.
		e.setAttribute("info", info.getInfo() == null ? "" : info.getInfo());
		return e;
	}

	/**
	 * Only direct children are collected, in document order; this keeps inputs, outputs and
	 * parameters in their written order and leaves choice elements nested in parameters out of
	 * root-level searches.
	 */
	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				result.add((Element) n);
			}
		}
		return result;
	}
}
