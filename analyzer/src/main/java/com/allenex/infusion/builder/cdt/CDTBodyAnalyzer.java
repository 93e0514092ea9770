/*
 * Walks one function definition's syntax tree in a single pass and writes what it finds into the
 * model: counters into the FunctionBody, new local variables into the body and the repository, and
 * call and access instances through the builder's repository. analyze() first seeds the locals map
 * with the function's existing parameter objects, then visits constructor member initializers and
 * the body, and finally stores the counters and gathers comments. The locals map is shared by
 * visit, local and variable, so a name declared in the body resolves to its own model variable
 * before the builder's key lookups are tried. Member accesses and calls get their receiver kind
 * from receiver(), which reuses variable() and callee().
 */
package com.allenex.infusion.builder.cdt;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.memoria.core.GlobalFunction;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.memoria.core.Location;
import com.allenex.memoria.core.LocationWithReceiver;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.Variable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.*;
import org.eclipse.cdt.core.dom.ast.cpp.*;

/**
 * Measures one function definition: cyclomatic number (1 + if, for, while, do, case, catch, ?:,
 * && and ||), statements (every statement but blocks, empty ones and for initializers), maximum nesting of control
 * statements (an else-if stays at the level of its if), local variables, comments (inside the
 * definition and the ones right before it), and every call and access with its receiver.
 */
class CDTBodyAnalyzer {

	private final CDTModelBuilder builder;
	private final IASTFunctionDefinition definition;
	private final Function function;
	private final FunctionBody body;
	/**
	 * Keyed by object identity, so a use resolves here only when resolveBinding returns the very
	 * object stored for the parameter or local declarator.
	 */
	private final Map<IBinding, Variable> locals = new IdentityHashMap<IBinding, Variable>();
	/**
	 * Starts at 1 so a body with no branch and no logical operator has cyclomatic number 1; visit
	 * adds one per decision point.
	 */
	private int cyclo = 1;
	private int statements;
	private int maxNesting;

	/**
	 * The function must already carry a FunctionBody (define in CDTDeclarations sets one before
	 * queueing the definition); otherwise the setters in analyze fail on null.
	 */
	CDTBodyAnalyzer(CDTModelBuilder builder, IASTFunctionDefinition definition, Function function) {
		this.builder = builder;
		this.definition = definition;
		this.function = function;
		this.body = function.getBody();
	}

	void analyze() {
		IASTFunctionDeclarator declarator = definition.getDeclarator();
		if (declarator instanceof IASTStandardFunctionDeclarator) {
			// Parameter declarators are matched to the model's parameter list by position; i
			// advances only for IParameter bindings and never passes the list size. Example: f(int
			// a, int b) with two model parameters maps a to index 0 and b to index 1, and a third
			// declarator would not be mapped.
			int i = 0;
			for (IASTParameterDeclaration parameter : ((IASTStandardFunctionDeclarator) declarator).getParameters()) {
				IASTDeclarator d = CDTDeclarations.innermost(parameter.getDeclarator());
				IBinding binding = d.getName().resolveBinding();
				if (binding instanceof IParameter && i < function.getParameterList().size())
					locals.put(binding, function.getParameterList().get(i++));
			}
		}
		// Member initializers lie outside the body node, so they are walked here: the initialized
		// field is recorded as a write without receiver, then its initializer expression is
		// visited at nesting 0 for calls, accesses and decisions.
		if (definition instanceof ICPPASTFunctionDefinition) {
			for (ICPPASTConstructorChainInitializer initializer : ((ICPPASTFunctionDefinition) definition).getMemberInitializers()) {
				IBinding member = initializer.getMemberInitializerId().resolveBinding();
				if (member instanceof IField)
					access(member, initializer.getMemberInitializerId(), initializer.getMemberInitializerId(), false, true, Location.Kind.NO_RECEIVER, null);
				visit(initializer.getInitializer(), 0);
			}
		}
		// The body block itself starts at nesting 0, and visit leaves it out of the statement
		// count.
		visit(definition.getBody(), 0);
		body.setCyclomaticNumber(cyclo);
		body.setNumberOfStatements(statements);
		body.setMaxNestingLevel(maxNesting);
		comments();
	}

	/**
	 * Nesting is passed by value: an increment made for a control statement reaches only its
	 * descendants, and siblings continue from the caller's level.
	 */
	private void visit(IASTNode node, int nesting) {
		if (node == null)
			return;
		if (node instanceof IASTStatement && node != definition.getBody()) {
			// The initializer statement of a for loop is not counted, nor are blocks or empty
			// statements. Example: for (int i = 0; i < n; i++) x++; counts 2 statements (the for
			// and x++), adds 1 to cyclo and reaches nesting 1.
			boolean forInit = node.getParent() instanceof IASTForStatement && ((IASTForStatement) node.getParent()).getInitializerStatement() == node;
			if (!(node instanceof IASTCompoundStatement) && !(node instanceof IASTNullStatement) && !forInit)
				statements++;
			// A switch itself adds nothing to cyclo; each case label does, as do ifs, loops and
			// catch handlers.
			if (node instanceof IASTIfStatement || node instanceof IASTForStatement || node instanceof ICPPASTRangeBasedForStatement
				|| node instanceof IASTWhileStatement || node instanceof IASTDoStatement || node instanceof IASTCaseStatement
				|| node instanceof ICPPASTCatchHandler)
				cyclo++;
			// An if that is the else clause of another if keeps its parent's level. Example: if
			// (a) {} else if (b) {} else if (c) {} gives nesting 1 and adds 3 to cyclo, while else
			// { if (b) {} } nests one deeper because the block sits between the two ifs.
			boolean elseIf = node instanceof IASTIfStatement && node.getParent() instanceof IASTIfStatement
				&& ((IASTIfStatement) node.getParent()).getElseClause() == node;
			if (!elseIf && (node instanceof IASTIfStatement || node instanceof IASTForStatement || node instanceof ICPPASTRangeBasedForStatement
				|| node instanceof IASTWhileStatement || node instanceof IASTDoStatement || node instanceof IASTSwitchStatement
				|| node instanceof ICPPASTTryBlockStatement)) {
				nesting++;
				maxNesting = Math.max(maxNesting, nesting);
			}
		} else if (node instanceof IASTConditionalExpression) {
			cyclo++;
		} else if (node instanceof IASTBinaryExpression) {
			// && and || each add one, so a && b || c adds 2; other binary operators add nothing.
			int operator = ((IASTBinaryExpression) node).getOperator();
			if (operator == IASTBinaryExpression.op_logicalAnd || operator == IASTBinaryExpression.op_logicalOr)
				cyclo++;
		} else if (node instanceof IASTDeclarator) {
			// Declarators met inside the body go to local(), which skips parameters, fields and
			// anything already recorded.
			local((IASTDeclarator) node);
		} else if (node instanceof IASTFunctionCallExpression) {
			// The call is recorded here and the walk still descends into it, so argument
			// expressions are visited; the callee's own name binds to a function and so is not
			// taken as a variable access.
			call((IASTFunctionCallExpression) node);
		} else if (node instanceof IASTIdExpression) {
			IASTName name = ((IASTIdExpression) node).getName();
			IBinding binding = name.resolveBinding();
			// Enumerators count as accesses too; CDTDeclarations registers each one as an
			// attribute under its variableKey, which variable() looks up.
			if (binding instanceof IVariable || binding instanceof IEnumerator) {
				boolean[] rw = readWrite((IASTExpression) node);
				access(binding, node, node, rw[0], rw[1], Location.Kind.NO_RECEIVER, null);
			}
		} else if (node instanceof IASTFieldReference) {
			IASTFieldReference reference = (IASTFieldReference) node;
			IBinding binding = reference.getFieldName().resolveBinding();
			if (binding instanceof IField) {
				// The site runs from the field name to the end of the whole reference; the
				// receiver comes from the owner expression, e.g. p in p->x.
				Object[] receiver = receiver(reference.getFieldOwner());
				boolean[] rw = readWrite(reference);
				access(binding, reference.getFieldName(), node, rw[0], rw[1], (Location.Kind) receiver[0], (ModelElement) receiver[1]);
			}
		}
		// Implicit names carry constructor calls that have no call syntax of their own; each
		// resolved constructor found in the model becomes a call without receiver. Call
		// expressions are skipped because call() records them.
		if (node instanceof IASTImplicitNameOwner && !(node instanceof IASTFunctionCallExpression)) {
			for (IASTImplicitName implicit : ((IASTImplicitNameOwner) node).getImplicitNames()) {
				IBinding binding = implicit.resolveBinding();
				if (binding instanceof ICPPConstructor) {
					Function callee = builder.findFunction(CDTModelBuilder.functionKey((IFunction) specialized(binding), node));
					if (callee != null)
						addCall(callee, node, node, Location.Kind.NO_RECEIVER, null);
				}
			}
		}
		// Children are visited after the node's own handling, with the nesting level this node
		// reached.
		for (IASTNode child : node.getChildren())
			visit(child, nesting);
	}

	/**
	 * Follows specializations back to the binding they specialize, so lookups use the binding of
	 * the template declaration rather than that of an instance; stops at null or at a
	 * self-reference.
	 */
	private static IBinding specialized(IBinding binding) {
		while (binding instanceof ICPPSpecialization && ((ICPPSpecialization) binding).getSpecializedBinding() != null
			&& ((ICPPSpecialization) binding).getSpecializedBinding() != binding)
			binding = ((ICPPSpecialization) binding).getSpecializedBinding();
		return binding;
	}

	private void local(IASTDeclarator declarator) {
		// A declarator holding a nested one, as in int (*fp)(int), is skipped; the innermost
		// declarator with the name is a child and is handled when the walk reaches it.
		if (declarator.getNestedDeclarator() != null)
			return;
		IASTName name = declarator.getName();
		IBinding binding = name.resolveBinding();
		// Only IVariable bindings qualify; parameters, fields, unnamed declarators and bindings
		// already recorded are not new locals.
		if (!(binding instanceof IVariable) || binding instanceof IParameter || binding instanceof IField || name.toString().length() == 0
			|| locals.containsKey(binding))
			return;
		LocalVariable variable = new LocalVariable(name.toString());
		variable.setType(builder.typeOf(((IVariable) binding).getType(), declarator));
		variable.setStatic(((IVariable) binding).isStatic());
		// The location spans the whole declaration when it declares only this name (int a;) and
		// just the declarator otherwise (each of a and b in int a, b;).
		IASTNode whole = declarator.getParent() instanceof IASTSimpleDeclaration && ((IASTSimpleDeclaration) declarator.getParent()).getDeclarators().length == 1
			? declarator.getParent() : declarator;
		variable.setLocation(builder.location(whole));
		variable.setNameRange(builder.location(name));
		// Marks the variable declared by a catch clause, whose declaration's parent is the
		// handler.
		variable.setExParam(declarator.getParent() != null && declarator.getParent().getParent() instanceof ICPPASTCatchHandler);
		IASTFileLocation l = name.getFileLocation();
		// The repository key is the file name, @ and the name's offset, so each declaration site
		// gets its own key.
		builder.repo.addLocalVariable(l.getFileName() + "@" + l.getNodeOffset(), variable);
		body.addLocalVariable(variable);
		locals.put(binding, variable);
	}

	/**
	 * Locals and parameters are tried first, then the builder's variables by key; null when no key
	 * can be made or nothing is stored under it.
	 */
	private Variable variable(IBinding binding, IASTNode node) {
		Variable local = locals.get(binding);
		if (local != null)
			return local;
		String key = CDTModelBuilder.variableKey(specialized(binding), node);
		return key == null ? null : builder.findVariable(key);
	}

	/**
	 * Accesses to variables absent from the model are dropped; otherwise the access for this
	 * variable and body is obtained from the repository and gains one instance with its read/write
	 * flags.
	 */
	private void access(IBinding binding, IASTNode site, IASTNode end, boolean read, boolean write, Location.Kind kind, ModelElement receiver) {
		Variable variable = variable(binding, site);
		if (variable == null)
			return;
		Access access = builder.repo.configureAccess(variable, body);
		access.addInstance(site(site, end, kind, receiver, variable), read, write);
	}

	private LocationWithReceiver site(IASTNode start, IASTNode end, Location.Kind kind, ModelElement receiver, com.allenex.memoria.core.NamedModelElement accessed) {
		IASTFileLocation s = start.getFileLocation();
		IASTFileLocation e = end.getFileLocation();
		// The end is the later of both node ends, so a site starting at a member name still covers
		// the whole expression passed as end; the start line comes from the start node.
		LocationWithReceiver location = new LocationWithReceiver(builder.files.get(s.getFileName()), s.getNodeOffset(),
			Math.max(e.getNodeOffset() + e.getNodeLength(), s.getNodeOffset() + s.getNodeLength()), kind, receiver, accessed);
		location.setStartLine(s.getStartingLineNumber());
		return location;
	}

	/** Whether an accessed expression is read, written or both (assignment targets, ++, --, compound assignments). */
	private static boolean[] readWrite(IASTExpression expression) {
		IASTNode node = expression;
		IASTNode parent = node.getParent();
		// Climbs through parentheses and through being the array of a subscript, so (a)[i] = 1 is
		// a write to a; an index such as i stops the climb and stays a read.
		while ((parent instanceof IASTUnaryExpression && ((IASTUnaryExpression) parent).getOperator() == IASTUnaryExpression.op_bracketedPrimary)
			|| (parent instanceof IASTArraySubscriptExpression && ((IASTArraySubscriptExpression) parent).getArrayExpression() == node)) {
			node = parent;
			parent = parent.getParent();
		}
		if (parent instanceof IASTBinaryExpression && ((IASTBinaryExpression) parent).getOperand1() == node) {
			int operator = ((IASTBinaryExpression) parent).getOperator();
			if (operator == IASTBinaryExpression.op_assign)
				return new boolean[] { false, true };
			// Relies on the compound assignment operator constants forming one contiguous range
			// from *= to |=, so x += 1 is both read and written.
			if (operator >= IASTBinaryExpression.op_multiplyAssign && operator <= IASTBinaryExpression.op_binaryOrAssign)
				return new boolean[] { true, true };
		}
		if (parent instanceof IASTUnaryExpression) {
			int operator = ((IASTUnaryExpression) parent).getOperator();
			if (operator == IASTUnaryExpression.op_prefixIncr || operator == IASTUnaryExpression.op_prefixDecr
				|| operator == IASTUnaryExpression.op_postFixIncr || operator == IASTUnaryExpression.op_postFixDecr)
				return new boolean[] { true, true };
		}
		// Everything else, including function arguments and the operand of &, counts as a read
		// only.
		return new boolean[] { true, false };
	}

	/** The receiver kind and element of the owner expression of a member access or call. */
	private Object[] receiver(IASTExpression owner) {
		// Strips parentheses and dereferences, then subscripts, so (*p).x and a[i].x take p and a
		// as the receiver expression.
		while (owner instanceof IASTUnaryExpression && (((IASTUnaryExpression) owner).getOperator() == IASTUnaryExpression.op_bracketedPrimary
			|| ((IASTUnaryExpression) owner).getOperator() == IASTUnaryExpression.op_star))
			owner = ((IASTUnaryExpression) owner).getOperand();
		while (owner instanceof IASTArraySubscriptExpression)
			owner = ((IASTArraySubscriptExpression) owner).getArrayExpression();
		// this gives a this/super receiver with no element; a variable known to the model gives a
		// variable receiver; a call whose callee resolves gives a method receiver holding the
		// callee; anything else is an unknown receiver.
		if (owner instanceof ICPPASTLiteralExpression && ((ICPPASTLiteralExpression) owner).getKind() == ICPPASTLiteralExpression.lk_this)
			return new Object[] { Location.Kind.THIS_SUPER_RECEIVER, null };
		IBinding binding = null;
		if (owner instanceof IASTIdExpression)
			binding = ((IASTIdExpression) owner).getName().resolveBinding();
		else if (owner instanceof IASTFieldReference)
			binding = ((IASTFieldReference) owner).getFieldName().resolveBinding();
		if (binding instanceof IVariable) {
			Variable variable = variable(binding, owner);
			if (variable != null)
				return new Object[] { Location.Kind.VARIABLE_RECEIVER, variable };
		}
		if (owner instanceof IASTFunctionCallExpression) {
			Function callee = callee((IASTFunctionCallExpression) owner);
			if (callee != null)
				return new Object[] { Location.Kind.METHOD_RECEIVER, callee };
		}
		return new Object[] { Location.Kind.UNKNOWN_RECEIVER, null };
	}

	/** The called function; an unknown function or method for an unresolved or library callee; null for a call through a pointer. */
	private Function callee(IASTFunctionCallExpression call) {
		IASTExpression name = call.getFunctionNameExpression();
		// Parentheses around the callee name are stripped; a callee that is neither a plain nor a
		// member name, as in (*fp)() or table[i](), has no model function.
		while (name instanceof IASTUnaryExpression && ((IASTUnaryExpression) name).getOperator() == IASTUnaryExpression.op_bracketedPrimary)
			name = ((IASTUnaryExpression) name).getOperand();
		IASTName calleeName;
		if (name instanceof IASTIdExpression)
			calleeName = ((IASTIdExpression) name).getName();
		else if (name instanceof IASTFieldReference)
			calleeName = ((IASTFieldReference) name).getFieldName();
		else
			return null;
		IBinding binding = specialized(calleeName.resolveBinding());
		// A call through a variable, such as a function pointer, is not recorded.
		if (binding instanceof IVariable)
			return null;
		if (binding instanceof IFunction) {
			Function function = builder.findFunction(CDTModelBuilder.functionKey((IFunction) binding, call));
			if (function != null)
				return function;
		}
		// Callees not found under their key become placeholders: a method, or any call in member
		// syntax, gets an unknown method keyed by ? and the qualified name; other calls share the
		// unknown global function of their simple name.
		String simple = calleeName.getLastName().toString();
		if (binding instanceof ICPPMethod || name instanceof IASTFieldReference)
			return builder.repo.addUnknownMethod("?" + CDTModelBuilder.qualifiedName(binding), simple);
		GlobalFunction unknown = builder.repo.getUnknownFunction(simple);
		if (unknown.getReturnType() == null) // a C function called without a declaration returns int
			unknown.setReturnType(builder.repo.addPrimitiveType("int", "int"));
		return unknown;
	}

	private void call(IASTFunctionCallExpression call) {
		Function callee = callee(call);
		if (callee == null)
			return;
		IASTExpression name = call.getFunctionNameExpression();
		while (name instanceof IASTUnaryExpression && ((IASTUnaryExpression) name).getOperator() == IASTUnaryExpression.op_bracketedPrimary)
			name = ((IASTUnaryExpression) name).getOperand();
		if (name instanceof IASTFieldReference) {
			Object[] receiver = receiver(((IASTFieldReference) name).getFieldOwner());
			addCall(callee, ((IASTFieldReference) name).getFieldName(), call, (Location.Kind) receiver[0], (ModelElement) receiver[1]);
		} else {
			// callee() returned null for every other shape, so the name here is an id expression.
			// A qualified plain call such as Base::f() or ns::g() is marked with an unknown
			// receiver, an unqualified one with none.
			boolean qualified = ((IASTIdExpression) name).getName() instanceof ICPPASTQualifiedName;
			addCall(callee, name, call, qualified ? Location.Kind.UNKNOWN_RECEIVER : Location.Kind.NO_RECEIVER, null);
		}
	}

	private void addCall(Function callee, IASTNode start, IASTNode end, Location.Kind kind, ModelElement receiver) {
		// Each call site adds one instance to the call obtained from configureCall for this callee
		// and body.
		Call call = builder.repo.configureCall(callee, body);
		call.addInstance(site(start, end, kind, receiver, callee));
	}

	/** Comments inside the definition and those right before it (only blanks between). */
	private void comments() {
		IASTFileLocation l = definition.getFileLocation();
		File file = builder.files.get(l.getFileName());
		char[] text = builder.contents.get(l.getFileName());
		int start = l.getNodeOffset();
		int end = start + l.getNodeLength();
		List<IASTComment> before = new ArrayList<IASTComment>();
		// All comments of the translation unit are scanned, keeping those in the definition's
		// file: those starting inside the definition are added at once, those starting before it
		// are held for the backward scan.
		for (IASTComment comment : definition.getTranslationUnit().getComments()) {
			IASTFileLocation c = comment.getFileLocation();
			if (c == null || !c.getFileName().equals(l.getFileName()))
				continue;
			if (c.getNodeOffset() >= start && c.getNodeOffset() < end)
				function.addComment(commentLocation(file, c));
			else if (c.getNodeOffset() < start)
				before.add(comment);
		}
		// Walks the earlier comments from the last collected one backwards; each is attached only
		// if the text between its end and the current limit is all whitespace, and the first
		// non-blank gap ends the scan. Example: // a, newline, // b, newline, void f() {} attaches
		// both; with int x; between the two comments only // b.
		int limit = start;
		for (int i = before.size() - 1; i >= 0; i--) {
			IASTFileLocation c = before.get(i).getFileLocation();
			int gap = c.getNodeOffset() + c.getNodeLength();
			boolean blank = true;
			// j < text.length keeps the scan inside the file contents.
			for (int j = gap; j < limit && j < text.length; j++)
				blank &= Character.isWhitespace(text[j]);
			if (!blank)
				break;
			// Inserted at the front, so the leading comments precede the inner ones and keep their
			// source order.
			function.getComments().add(0, commentLocation(file, c));
			limit = c.getNodeOffset();
		}
	}

	private static Location commentLocation(File file, IASTFileLocation c) {
		Location location = new Location(file, c.getNodeOffset(), c.getNodeOffset() + c.getNodeLength());
		location.setStartLine(c.getStartingLineNumber());
		return location;
	}
}
