/*
 * Walks the statements of one method body with a JDT visitor and writes three counts into its
 * FunctionBody: cyclomatic number, statement count and deepest nesting. preVisit raises the
 * counters on the way down and postVisit lowers depth on the way back up, so depth always equals
 * the number of nesting constructs currently open. Anonymous and local class bodies are not
 * entered because their visit methods return false.
 */
package com.allenex.infusion.builder.java;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CatchClause;
import org.eclipse.jdt.core.dom.ConditionalExpression;
import org.eclipse.jdt.core.dom.DoStatement;
import org.eclipse.jdt.core.dom.EmptyStatement;
import org.eclipse.jdt.core.dom.EnhancedForStatement;
import org.eclipse.jdt.core.dom.ForStatement;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.SwitchCase;
import org.eclipse.jdt.core.dom.SwitchExpression;
import org.eclipse.jdt.core.dom.SwitchStatement;
import org.eclipse.jdt.core.dom.SynchronizedStatement;
import org.eclipse.jdt.core.dom.TryStatement;
import org.eclipse.jdt.core.dom.TypeDeclarationStatement;
import org.eclipse.jdt.core.dom.WhileStatement;

import com.allenex.memoria.core.FunctionBody;

/**
 * Counts over one method body (lambdas included, local and anonymous classes left out):
 * cyclomatic number = 1 + if, for, for-each, while, do, case (not default), catch, ?:, && and ||;
 * statements = every statement but blocks, empty statements and case labels;
 * maximum nesting = deepest if/loop/switch/try/synchronized, an else-if staying at its if's level.
 */
class BodyMetrics extends ASTVisitor {

	/**
	 * Starts at 1, the single path through a body with no decisions.
	 */
	private int cyclo = 1;
	private int statements;
	private int depth;
	private int maxDepth;

	/**
	 * Visits each top-level statement rather than the block itself, so the body's own Block is
	 * neither counted nor nested. The counters are never reset, so each body needs a fresh
	 * instance.
	 */
	void measure(Block block, FunctionBody body) {
		for (Object o : block.statements())
			((ASTNode) o).accept(this);
		body.setCyclomaticNumber(cyclo);
		body.setNumberOfStatements(statements);
		body.setMaxNestingLevel(maxDepth);
	}

	/**
	 * An else-if sits in its parent if's ELSE_STATEMENT slot, so "if (a) {} else if (b) {}" opens
	 * depth 1, not 2.
	 */
	private static boolean nests(ASTNode node) {
		if (node instanceof IfStatement)
			return node.getLocationInParent() != IfStatement.ELSE_STATEMENT_PROPERTY;
		return node instanceof ForStatement || node instanceof EnhancedForStatement || node instanceof WhileStatement
			|| node instanceof DoStatement || node instanceof SwitchStatement || node instanceof SwitchExpression
			|| node instanceof TryStatement || node instanceof SynchronizedStatement;
	}

	private static boolean decides(ASTNode node) {
		return node instanceof IfStatement || node instanceof ForStatement || node instanceof EnhancedForStatement
			|| node instanceof WhileStatement || node instanceof DoStatement || node instanceof CatchClause
			|| node instanceof ConditionalExpression || (node instanceof SwitchCase && !((SwitchCase) node).isDefault());
	}

	@Override
	public void preVisit(ASTNode node) {
		if (decides(node))
			cyclo++;
		if (node instanceof InfixExpression) {
			InfixExpression.Operator op = ((InfixExpression) node).getOperator();
			// A chain "a && b && c" is one InfixExpression with one extended operand, so it adds 1
			// + 1 = 2, one per operator.
			if (op == InfixExpression.Operator.CONDITIONAL_AND || op == InfixExpression.Operator.CONDITIONAL_OR)
				cyclo += 1 + ((InfixExpression) node).extendedOperands().size();
		}
		if (node instanceof Statement && !(node instanceof Block) && !(node instanceof EmptyStatement)
			&& !(node instanceof SwitchCase))
			statements++;
		// The increment comes before the max, so maxDepth compares against the depth just entered.
		if (nests(node))
			maxDepth = Math.max(maxDepth, ++depth);
	}

	@Override
	public void postVisit(ASTNode node) {
		if (nests(node))
			depth--;
	}

	@Override
	public boolean visit(AnonymousClassDeclaration node) {
		return false;
	}

	@Override
	public boolean visit(TypeDeclarationStatement node) {
		return false;
	}
}
