package melrotra.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melrotra.parser.rawtree.IRawExpressionNode;
import melrotra.parser.rawtree.RawFunctionNode;
import melrotra.parser.rawtree.RawMatrixNode;
import melrotra.parser.rawtree.RawParameterNode;

/**
 * Parses an expression into a raw tree, resolving no names. Grammar (usual precedence, '^' right-associative):
 * <pre>
 * expr  := term (('+' | '-') term)*        term := power (('*' | '/') power)*
 * power := atom ('^' power)?               atom := "text" | name | name '(' [expr (',' expr)*] ')' | '(' expr ')'
 * </pre>
 * A name is parts joined by dots, each a letter followed by letters, digits or '_' (NAME). Operators become calls
 * of their templates: + standard.Plus, - standard.Minus, * standard.Times, / standard.Divide, ^ standard.Power. The
 * root must be a function.
 */
public class ExpressionParser {

	/** A name or name-package as the parser reads it, the package parts and the name joined by dots. */
	public static final Pattern NAME = Pattern.compile("\\p{L}[\\p{L}\\p{Nd}_]*(\\.\\p{L}[\\p{L}\\p{Nd}_]*)*");

	private static final String OPERATORS = "+-*/^";

	private static final String[] OPERATOR_TEMPLATES = { "standard.Plus", "standard.Minus", "standard.Times",
			"standard.Divide", "standard.Power" };

	private final String text;

	private int pos;

	private ExpressionParser(String text) {
		this.text = text;
	}

	public static IRawExpressionNode treeFromExpression(String expression) throws ExpressionParserException {
		ExpressionParser parser = new ExpressionParser(expression.trim());
		IRawExpressionNode root = parser.parseExpression();
		parser.skipBlanks();
		if (parser.pos < parser.text.length()) {
			throw parser.error("Unexpected '" + parser.text.charAt(parser.pos) + "'");
		}
		if (!(root instanceof RawFunctionNode)) {
			throw new ExpressionParserException("The expression '" + expression + "' is not a function");
		}
		return root;
	}

	/** The template name-package an operator character stands for. */
	public static String templateOfOperator(char operator) {
		return OPERATOR_TEMPLATES[OPERATORS.indexOf(operator)];
	}

	private IRawExpressionNode parseExpression() throws ExpressionParserException {
		IRawExpressionNode left = parseTerm();
		while (next() == '+' || next() == '-') {
			char op = text.charAt(pos++);
			left = operation(op, left, parseTerm());
		}
		return left;
	}

	private IRawExpressionNode parseTerm() throws ExpressionParserException {
		IRawExpressionNode left = parsePower();
		while (next() == '*' || next() == '/') {
			char op = text.charAt(pos++);
			left = operation(op, left, parsePower());
		}
		return left;
	}

	private IRawExpressionNode parsePower() throws ExpressionParserException {
		IRawExpressionNode base = parseAtom();
		if (next() == '^') {
			pos++;
			return operation('^', base, parsePower());
		}
		return base;
	}

	private IRawExpressionNode parseAtom() throws ExpressionParserException {
		char c = next();
		if (c == '"') {
			int end = text.indexOf('"', pos + 1);
			if (end < 0) {
				throw error("Unterminated parameter");
			}
			String value = text.substring(pos + 1, end);
			pos = end + 1;
			return new RawParameterNode(value);
		}
		if (c == '(') {
			pos++;
			IRawExpressionNode inner = parseExpression();
			expect(')');
			return inner;
		}
		Matcher matcher = NAME.matcher(text).region(pos, text.length());
		if (!matcher.lookingAt()) {
			throw error(c == 0 ? "Missing argument" : "Unexpected '" + c + "'");
		}
		String name = matcher.group();
		pos = matcher.end();
		if (next() != '(') {
			return new RawMatrixNode(name);
		}
		pos++;
		List<IRawExpressionNode> args = new ArrayList<IRawExpressionNode>();
		if (next() == ')') {
			pos++;
			return new RawFunctionNode(name, args);
		}
		args.add(parseExpression());
		while (next() == ',') {
			pos++;
			args.add(parseExpression());
		}
		expect(')');
		return new RawFunctionNode(name, args);
	}

	private IRawExpressionNode operation(char op, IRawExpressionNode left, IRawExpressionNode right) {
		List<IRawExpressionNode> args = new ArrayList<IRawExpressionNode>();
		args.add(left);
		args.add(right);
		return new RawFunctionNode(templateOfOperator(op), args);
	}

	private void expect(char c) throws ExpressionParserException {
		if (next() != c) {
			throw error("Expected '" + c + "'");
		}
		pos++;
	}

	/** The next non-blank character (0 at the end), without consuming it. */
	private char next() {
		skipBlanks();
		return pos < text.length() ? text.charAt(pos) : 0;
	}

	private void skipBlanks() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private ExpressionParserException error(String what) {
		return new ExpressionParserException(what + " at position " + (pos + 1) + " of '" + text + "'");
	}
}
