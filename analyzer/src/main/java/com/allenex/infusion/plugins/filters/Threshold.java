/*
 * Supplies numeric thresholds read from a properties file whose path comes from the preference
 * store. The static initializer loads the file once and fixes the CONST_ constants. getThreshold
 * later resolves a named threshold by appending a language suffix and, when the repository reports
 * isKlocwork, preferring a _KW variant of the key. A value may be an arithmetic expression over
 * other keys, which Operator.computeExpression evaluates recursively. computeExpression reads the
 * language that getThreshold last stored in the shared static field, so it relies on being reached
 * through getThreshold.
 */
package com.allenex.infusion.plugins.filters;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.util.InFusionStatException;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.model.meta.activator.Activator;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.Properties;

public class Threshold {

	/**
	 * Language suffix for the threshold being resolved; written by getThreshold and read by
	 * computeExpression.
	 */
	private static String thresholdLanguage;
	private static Properties properties = new Properties();
	private static FileInputStream inStream = null;
	
	/**
	 * Declared before the static block so it is set before the file is opened, since static
	 * initializers run in textual order.
	 */
	private static final String BUNDLE_NAME = Activator.getDefault().getPreferenceStore().get("thresholsFileName", "");
	
	static {

		try 
		{
			if (inStream == null) inStream = new FileInputStream(BUNDLE_NAME);
			properties.load(inStream);
		} catch (IOException e) {e.printStackTrace();}
		
		// Each of these keys must exist and parse as a number, otherwise Double.parseDouble throws
		// and the class fails to initialize.
		NONE  = Double.parseDouble(properties.getProperty("CONST_NONE"));
		SHALLOW = Double.parseDouble(properties.getProperty("CONST_SHALLOW"));
		FEW   = Double.parseDouble(properties.getProperty("CONST_FEW"));
		DEEP  = Double.parseDouble(properties.getProperty("CONST_DEEP"));
		MANY  = Double.parseDouble(properties.getProperty("CONST_MANY"));
		SMemCap   = Double.parseDouble(properties.getProperty("CONST_SMemCap"));
		ONE_QUARTER = Double.parseDouble(properties.getProperty("CONST_ONE_QUARTER"));
		ONE_THIRD = Double.parseDouble(properties.getProperty("CONST_ONE_THIRD"));
		HALF = Double.parseDouble(properties.getProperty("CONST_HALF"));
		TWO_THIRDS = Double.parseDouble(properties.getProperty("CONST_TWO_THIRDS"));
		OUTLIER_FACTOR = Double.parseDouble(properties.getProperty("CONST_OUTLIER_FACTOR"));
		THREE_QUARTERS = Double.parseDouble(properties.getProperty("CONST_THREE_QUARTERS"));
	}
	
	public static final double NONE;
	public static final double SHALLOW;
	public static final double FEW;
	public static final double DEEP;
	public static final double MANY;
	public static final double SMemCap;
	public static final double ONE_QUARTER;
	public static final double ONE_THIRD;
	public static final double HALF;
	public static final double TWO_THIRDS;
	public static final double OUTLIER_FACTOR;
	public static final double THREE_QUARTERS;
	public static final boolean ARE_COMMENTS_INCLUDED = false;
	
	public enum Operator {
		PLUS("+"), MINUS("-"), OR("*"), DIV("/");

		/**
		 * Matches the operator symbol, not the enum constant name, ignoring case; for example "*"
		 * yields OR.
		 */
		public static Operator createOperator(String name) throws InFusionStatException {
			for (Operator op : values())
				if (op.name.equalsIgnoreCase(name)) return op;	
			throw new InFusionStatException("Unknown threshold type");
		}
		
		/**
		 * Returns the symbol in a form usable as a regular expression. Because + and * are regex
		 * metacharacters, they are wrapped in a character class such as [+], while - and / are
		 * returned unchanged.
		 */
		public static String getPattern(String name) throws InFusionStatException{
			for (Operator op : values())
				if (op.name.equalsIgnoreCase(name)) {
					if (op.equals(Operator.PLUS) || op.equals(Operator.OR))
						return "["+name+"]";
					return name;
					
				}
			
			throw new InFusionStatException("Unknown threshold type");
		}
		private final String name;
		
		private Operator(String name) {
			this.name = name;
		}
		
		/**
		 * Division by zero raises InFusionStatException instead of producing infinity or NaN.
		 */
		public Double compute(double op1, double op2) throws InFusionStatException {
			switch(this) {
			case PLUS:
				return op1 + op2;
			case MINUS:
				return op1 - op2;
			case OR:
				return op1 * op2;
			case DIV:
				if (op2 == 0) throw new InFusionStatException("Skipping one line because of division by 0");
				return op1 / op2;
			}
			throw new AssertionError("Unknown threshold type: " + this);
		}

		public static boolean expressionContains(String expression) {
			for (Operator op : values())
				if (expression.contains(op.name))
					return true;
			return false;
		}
		
		/**
		 * Splits on the first operator found in enum order PLUS, MINUS, OR, DIV, at its first
		 * occurrence, so + binds loosest. For example, "A*B+C" becomes compute(A*B, C), and A*B is
		 * then split on *. Skipping one character after indexOf works because every symbol is a
		 * single character.
		 */
		public static double computeExpression(Properties properties, String expression) throws InFusionStatException {
			
			String nextProperty = null;
			
			for ( Operator op : values() ) 
				if ( expression.contains(op.name)) 
					return op.compute(
							computeExpression(properties, expression.substring(0, expression.indexOf(op.name)).trim()),
							computeExpression(properties, expression.substring(expression.indexOf(op.name) + 1).trim()));
			
			try{
				// Starts from the language set by getThreshold; an operand ending in _ plus a
				// known language description overrides it.
				String language = thresholdLanguage;
				for ( Languages lang : Languages.values()) {
					if(expression.endsWith("_" + lang.getMetricDescription()))
						language = lang.getMetricDescription();
				}
				// Keys that already end in the language or start with CONST_ are used as they are;
				// otherwise a key X becomes X_L for language L.
				nextProperty = expression.endsWith(language) || expression.startsWith("CONST_")
	                            ? expression.trim() : expression.trim() + "_" + language;
				
				// The key with the _KW suffix takes precedence, and the plain key is used when it
				// is absent.
				if (DefaultModelRepository.getModelRepository().isKlocwork()) {
					String klocworkProperty = properties.getProperty(nextProperty + "_KW");
					klocworkProperty = klocworkProperty == null ? properties.getProperty(nextProperty) :
									   klocworkProperty;
					return Double.parseDouble(klocworkProperty);
				
				} else return Double.parseDouble(properties.getProperty(nextProperty));
			}
			catch( MissingResourceException e ) {
				System.err.println("No property with name " + expression + " found. Returning 0");
				return 0;
			}
			catch( NumberFormatException e ) {
				// the property value is itself an expression
				return computeExpression(properties, properties.getProperty(nextProperty));
			}
			
		}
	}

	/**
	 * Returns 0 after printing a message when the key is missing or its value cannot be evaluated.
	 */
	public static double getThreshold(String threshold) {
		
		// Resets the shared language to the repository's language on every call; an explicit
		// language suffix on the name then overrides it.
		thresholdLanguage = DefaultModelRepository.getModelRepository().getLanguage().getMetricDescription();
		for ( Languages lang : Languages.values()) 
			if(threshold.endsWith("_" + lang.getMetricDescription())) 
				thresholdLanguage = lang.getMetricDescription();
		 
		try {
			String value;
			String property = threshold.endsWith(thresholdLanguage) || threshold.startsWith("CONST_")
								  ? threshold.trim() : threshold.trim() + "_" + thresholdLanguage;
			
			if (DefaultModelRepository.getModelRepository().isKlocwork()) {
				String klocworkProperty = property + "_KW";
				value = properties.getProperty(klocworkProperty);
				value = value == null ? properties.getProperty(property) : value;
			} else value = properties.getProperty(property);
			
			// A missing key leaves value null, so this call throws NullPointerException and the
			// handler below returns 0. Values containing an operator go through computeExpression,
			// and plain numbers are parsed directly.
			if (Operator.expressionContains(value))
				return Operator.computeExpression(properties, value.trim());
			else
				return Double.parseDouble(value);
		}
		catch(MissingResourceException e){
			System.err.println(threshold  + " not found");
			return 0;
		}
		catch(NullPointerException e){
			System.err.println(threshold + " not found");
			e.printStackTrace();
			return 0;
		}
		catch(NumberFormatException e){
			System.out.println("Number format exception");
		}
		catch(InFusionStatException e){
			System.out.println("InFusion stat exception");
		}
		
		return 0;
	}
}
