/*
 * Reads a tab-separated metric table whose first row names the columns, and derives thresholds
 * from the mean and population standard deviation of one column or of a two-column expression such
 * as "NOM / NOC". canHandle checks the argument shapes. handle prints either one named threshold
 * or all five, while compute returns a single value. Each threshold request reopens the file for
 * every header lookup and for every column read. ThreshlodType maps a name to a formula, and
 * Operator parses and evaluates the expression.
 */
package com.allenex.infusion.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class InFusionStatCalculator implements IStatHandler {

	public static final String SEPARATOR = "\t";

	/**
	 * Two arguments mean file and metric; three mean file, threshold type and metric, unless the
	 * first is "c" or "cpp". So {"m.tsv","high","NOM"} is accepted and {"c","x","y"} is rejected.
	 */
	@Override
	public boolean canHandle(String[] args) {
		if (args.length == 2) {
			return true;
		}
		if (args.length == 3 && !args[0].equals("c") && !args[0].equals("cpp")) {
			return true;
		}
		return false;
	}

	/**
	 * The metric is always the last argument. InFusionStatException and IOException are printed to
	 * standard error rather than rethrown.
	 */
	@Override
	public void handle(String[] args) {
		final String metricFileName = args[0];
		final String metricRepresentation = args[args.length - 1];
		DecimalFormat formatter = new DecimalFormat("#.######");
		try {
			double threshold = 0;
			if (args.length == 3) {
				final String thresholdRepresentation = args[1];
				threshold = getStatisticalThreshold(metricFileName, thresholdRepresentation, metricRepresentation);
				System.out.println(thresholdRepresentation + ":" + formatter.format(threshold));
			} else {
				// Without a type, all five thresholds are printed from very low to very high, and
				// each one rereads the file.
				for (final ThreshlodType type : ThreshlodType.values()) {
					threshold = getStatisticalThreshold(metricFileName, type.getName(), metricRepresentation);
					System.out.println(type.getName() + ":" + formatter.format(threshold));
				}
			}
		} catch (InFusionStatException e) {
			System.err.println(e.getMessage());
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}

	}

	/**
	 * Same selection as handle, but with two arguments it returns only the first enum type,
	 * VERY_LOW, and exceptions propagate to the caller.
	 */
	public double compute(String[] args) throws InFusionStatException, IOException {
		final String metricFileName = args[0];
		final String metricRepresentation = args[args.length - 1];
		double threshold = 0;
		if (args.length == 3) {
			final String thresholdRepresentation = args[1];
			threshold = getStatisticalThreshold(metricFileName, thresholdRepresentation, metricRepresentation);
		} else {
			final ThreshlodType[] types = ThreshlodType.values();
			if (types.length != 0) {
				final ThreshlodType type = types[0];
				threshold = getStatisticalThreshold(metricFileName, type.getName(), metricRepresentation);
			}
		}
		return threshold;
	}

	/**
	 * When the metric holds an operator, both operand columns are read in full and combined row by
	 * row. Rows where the operator throws are left out, so the statistics cover fewer rows. For
	 * NOM / NOC with rows (10,2), (4,0) and (9,3), the operands are 5 and 3.
	 */
	private double getStatisticalThreshold(final String metricFileName, final String thresholdRepresentation, final String metricRepresentation) throws InFusionStatException, IOException {

		File inputFile = new File(metricFileName);

		List<Double> operands = null;
		if (Operator.expressionContains(metricRepresentation)) {
			final String[] formula = Operator.split(metricRepresentation);

			// The split must give exactly [left column, symbol, right column].
			if (formula.length != 3) {
				throw new InFusionStatException("Wrong format for the formula to compute the threshold.");
			}

			int firstOperandIndex = getMetricIndex(inputFile, formula[0]);
			int secondOperandIndex = getMetricIndex(inputFile, formula[2]);

			List<Double> firstOperands = getMetricValues(inputFile, firstOperandIndex);
			List<Double> secondOperands = getMetricValues(inputFile, secondOperandIndex);
			operands = new ArrayList<Double>();
			if (firstOperands.size() != secondOperands.size())
				throw new InFusionStatException("Your table is corrupted");

			for (int i = 0; i < firstOperands.size(); i++) {

				try {
					operands.add(Operator.createOperator(formula[1]).compute(firstOperands.get(i), secondOperands.get(i)));
				} catch (InFusionStatException e) {
					// We skip one line
				}
			}
		} else {
			int metricIndex = getMetricIndex(inputFile, metricRepresentation);
			operands = getMetricValues(inputFile, metricIndex);
		}

		return getStatisticalThreshold(thresholdRepresentation, operands);
	}

	/**
	 * Counts the lines after the header, so a header plus three rows gives 3.0.
	 */
	public double getNumberOfEntries(String metricFileName, String metricRepresentation) throws NumberFormatException, IOException, InFusionStatException {

		File inputFile = new File(metricFileName);

		double result = 0;

		BufferedReader input = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(inputFile))));
		try {
			String line = null;
			input.readLine();
			while ((line = input.readLine()) != null) {
				result++;
			}
		} finally {
			input.close();
		}

		return result;
	}

	/**
	 * Parses cell metricIndex of every row after the header. A short row throws
	 * ArrayIndexOutOfBoundsException and a non-numeric cell throws NumberFormatException; both are
	 * unchecked.
	 */
	private List<Double> getMetricValues(File inputFile, int metricIndex) throws NumberFormatException, IOException {
		List<Double> result = new ArrayList<Double>();
		BufferedReader input = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(inputFile))));

		try {
			String line = null;
			// skip the first line
			input.readLine();
			while ((line = input.readLine()) != null) {
				final String[] currentRow = line.split(SEPARATOR);
				result.add(Double.parseDouble(currentRow[metricIndex]));
			}
		} finally {
			input.close();
		}

		return result;
	}

	/**
	 * The header lookup ignores case and the first match wins: with header "NOM\tNOC", "noc" gives
	 * 1.
	 */
	private int getMetricIndex(File inputFile, String metricRepresentation) throws IOException, InFusionStatException {
		BufferedReader input = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(inputFile))));
		try {
			final String[] headerRow = input.readLine().split(SEPARATOR);
			for (int i = 0; i < headerRow.length; i++) {
				if (headerRow[i].equalsIgnoreCase(metricRepresentation)) {
					return i;
				}
			}
			throw new InFusionStatException("The metric " + metricRepresentation + " does not exist in the table");
		} finally {
			input.close();
		}
	}

	/**
	 * Uses the population deviation, dividing by n, and returns 0 for negative thresholds. For
	 * operands 2, 4 and 6: mean 4, squared deviations sum to 8, sd = sqrt(8/3) ≈ 1.633. "low" then
	 * gives 2.367 and "very low" gives 2.367 / 1.5 ≈ 1.578.
	 */
	private Double getStatisticalThreshold(String thresholdRepresentation, List<Double> operands) throws InFusionStatException {
		double sum = 0;
		double avg = 0;
		double average = 0;
		for (Double d : operands) {
			sum += d;
		}

		// count the average
		int columnCount = operands.size();
		avg = sum / columnCount;
		average = avg;

		// compute the standard deviation
		double result = 0;
		for (Double d : operands) {
			result += Math.pow((d - avg), 2.0);
		}

		double standardDeviation = Math.sqrt(result / columnCount);
		// compute the threshold based on the threshold type
		ThreshlodType type = ThreshlodType.createThreashold(thresholdRepresentation);
		final Double computedThreshold = type.compute(average, standardDeviation);
		if (computedThreshold < 0) {
			return 0.0;
		}
		return computedThreshold;

	}

	/**
	 * VERY_LOW and VERY_HIGH scale the LOW and HIGH values by 1/1.5 and 1.5.
	 */
	public enum ThreshlodType {
		VERY_LOW("very low"), LOW("low"), AVG("avg"), HIGH("high"), VERY_HIGH("very high");
		private final String name;

		/**
		 * Names match case-insensitively, so "High" selects HIGH; an unknown name raises
		 * InFusionStatException.
		 */
		public static ThreshlodType createThreashold(String name) throws InFusionStatException {
			final ThreshlodType[] values = values();
			for (ThreshlodType v : values) {
				if (v.name.equalsIgnoreCase(name)) {
					return v;
				}
			}
			throw new InFusionStatException("Unknown threshold type");
		}

		private ThreshlodType(String name) {
			this.name = name;
		}

		public Double compute(double average, double standardDeviation) {
			switch (this) {
				case VERY_LOW:
					return (average - standardDeviation) / 1.5;
				case LOW:
					return average - standardDeviation;
				case AVG:
					return average;
				case HIGH:
					return average + standardDeviation;
				case VERY_HIGH:
					return (average + standardDeviation) * 1.5;
			}
			throw new AssertionError("Unknown threshold type: " + this);
		}

		public String getName() {
			return name;
		}

	}

	/**
	 * Symbols are checked in declaration order +, -, *, /, so the first of these present anywhere
	 * in the metric decides the split. For "A-B/C" the minus is chosen, giving "A" and "B/C".
	 */
	public enum Operator {
		PLUS("+"), MINUS("-"), OR("*"), DIV("/");
		private final String name;

		public static Operator createOperator(String name) throws InFusionStatException {
			final Operator[] values = values();
			for (Operator v : values) {
				if (v.name.equalsIgnoreCase(name)) {
					return v;
				}
			}
			throw new InFusionStatException("Unknown threshold type");
		}

		private Operator(String name) {
			this.name = name;
		}

		/**
		 * Division by zero throws, so the caller drops that row instead of adding an infinite or
		 * NaN value.
		 */
		public Double compute(double op1, double op2) throws InFusionStatException {
			switch (this) {
				case PLUS:
					return op1 + op2;
				case MINUS:
					return op1 - op2;
				case OR:
					return op1 * op2;
				case DIV:
					if (op2 == 0.0) {
						throw new InFusionStatException("Skipping one line because of division by 0");
					}
					return op1 / op2;
			}

			throw new AssertionError("Unknown threshold type: " + this);
		}

		public static boolean expressionContains(final String metricRepresentation) {
			for (Operator v : values()) {
				if (metricRepresentation.contains(v.name)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * The result has one more slot than the pieces. Blank pieces are skipped and the symbol is
		 * inserted after the first non-blank one, so "NOM / NOC" yields ["NOM","/","NOC"]. "A / B
		 * / C" yields four entries, which the caller rejects. Without any symbol, null is
		 * returned, so callers first check expressionContains.
		 */
		public static String[] split(String metricRepresentation) {
			for (Operator v : values()) {
				if (metricRepresentation.contains(v.name)) {
					// the operator symbol is split on literally, not as a regex
					String[] split = metricRepresentation.split(Pattern.quote(v.name));
					String[] result = new String[split.length + 1];
					int i = 0;
					for (String s : split) {
						if (!s.trim().equals("")) {
							result[i++] = s.trim();
							if (i == 1) {
								result[i++] = v.name;
							}
						}
					}
					return result;
				}
			}
			return null;
		}

	}

	/**
	 * The text describes the same argument shapes that canHandle accepts.
	 */
	@Override
	public String helpMessage() {
		String result = "metric_file [threshold_type] metric" + System.getProperty("line.separator");
		result += "\t\tmetric_file:" + System.getProperty("line.separator");
		result += "\t\t\tA file containing the previously computed metrics, separated by tabs. The first line in the file contains the metric names." + System.getProperty("line.separator");
		result += System.getProperty("line.separator");
		result += "\t\tthreshold_type:" + System.getProperty("line.separator");
		result += "\t\t\tOne of the following:\"very low\", \"low\", \"avg\", \"high\", \"very high\"" + System.getProperty("line.separator");
		result += System.getProperty("line.separator");
		result += "\t\tmetric:" + System.getProperty("line.separator");
		result += "\t\t\tThis can either be a simple metric, or a composite one. An example of a composite metric is:" + System.getProperty("line.separator");
		result += "\t\t\t\taverage number of methods per class: NOM / NOC" + System.getProperty("line.separator");
		result += "\t\t\tIn the case of a composite metric, the arguments have to be enclosed by quotes and the operands must be separated by a white space." + System.getProperty("line.separator");
		result += System.getProperty("line.separator");
		return result;
	}
}
