package melrotra.gui.parser;

import melrotra.gui.util.wizard.IWizardState;
import melrotra.item.NameAndPackage;
import melrotra.parser.rawtree.IRawExpressionNode;
import melrotra.parser.refinedtree.IRefinedExpressionNode;

/**
 * Keeps the variables used in the wizard steps of the Creating new matrix process.
 * 
 */
public class WizardState implements IWizardState {
  /**
   * The expression entered by user.
   */
  private String expression;
  /**
   * The expression tree without sub-matrix names completed with package info.
   */
  private IRawExpressionNode treeRaw;
  /**
   * The expression tree with sub-matrix names completed with package info.
   */
  private IRawExpressionNode treeWithPackage;
  /**
   * The refined expression tree.
   */
  private IRefinedExpressionNode treeRefined;
  /**
   * The final name and package of the matrix to be stored.
   */
  private NameAndPackage finalMatrixNamePackage = null;
  /**
   * The final name and package of the function.
   */
  private NameAndPackage finalFunctionNamePackage = null;
  /**
   * The object that generates default names and packages for functions.
   */
  private NamePackageGenerator functionGenerator;
  /**
   * The object that generates default names and packages for matrices.
   */
  private NamePackageGenerator matrixGenerator;

  /**
   * @return the finalFunctionNamePackage
   */
  public NameAndPackage getFinalFunctionNamePackage() {
    // Returns null until a step calls the setter, so later steps must not assume a function name
    // and package has been chosen.
    return finalFunctionNamePackage;
  }

  /**
   * @param finalFunctionNamePackage the finalFunctionNamePackage to set
   */
  public void setFinalFunctionNamePackage(NameAndPackage finalFunctionNamePackage) {
    // Stores the given reference as is; null is accepted and clears the choice.
    this.finalFunctionNamePackage = finalFunctionNamePackage;
  }

  /**
   * @return the finalMatrixNamePackage
   */
  public NameAndPackage getFinalMatrixNamePackage() {
    // Starts as null and stays so until a step picks the name and package the matrix will be
    // stored under.
    return finalMatrixNamePackage;
  }

  /**
   * @param finalMatrixNamePackage the finalMatrixNamePackage to set
   */
  public void setFinalMatrixNamePackage(NameAndPackage finalMatrixNamePackage) {
    this.finalMatrixNamePackage = finalMatrixNamePackage;
  }

  /**
   * @return the expression
   */
  public String getExpression() {
    return expression;
  }

  /**
   * @param expression the expression to set
   */
  public void setExpression(String expression) {
    this.expression = expression;
  }

  /**
   * @return the treeWithPackage
   */
  public IRawExpressionNode getTreeWithPackage() {
    // Null until a step fills in the package info of the sub-matrix names, separate from the raw
    // tree.
    return treeWithPackage;
  }

  /**
   * @param treeWithPackage the treeWithPackage to set
   */
  public void setTreeWithPackage(IRawExpressionNode treeWithPackage) {
    this.treeWithPackage = treeWithPackage;
  }

  /**
   * @return the treeRaw
   */
  public IRawExpressionNode getTreeRaw() {
    // Null until the entered expression has been parsed into a tree.
    return treeRaw;
  }

  /**
   * @param tree the treeRaw to set
   */
  public void setTreeRaw(IRawExpressionNode tree) {
    treeRaw = tree;
  }

  /**
   * @return the treeRefined
   */
  public IRefinedExpressionNode getTreeRefined() {
    // Null until the refined tree is built and set.
    return treeRefined;
  }

  /**
   * @param treeRefined the treeRefined to set
   */
  public void setTreeRefined(IRefinedExpressionNode treeRefined) {
    this.treeRefined = treeRefined;
  }

  /**
   * @return the functionGenerator
   */
  public NamePackageGenerator getFunctionGenerator() {
    // No default generator exists here, so this is null unless a step has set one.
    return functionGenerator;
  }

  /**
   * @param functionGenerator the functionGenerator to set
   */
  public void setFunctionGenerator(NamePackageGenerator functionGenerator) {
    this.functionGenerator = functionGenerator;
  }

  /**
   * @return the matrixGenerator
   */
  public NamePackageGenerator getMatrixGenerator() {
    return matrixGenerator;
  }

  /**
   * @param matrixGenerator the matrixGenerator to set
   */
  public void setMatrixGenerator(NamePackageGenerator matrixGenerator) {
    this.matrixGenerator = matrixGenerator;
  }

}
