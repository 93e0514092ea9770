/*
 * Accumulates per-system metric summaries across runs and derives threshold values from them. run
 * reads the properties configuration into a key-sorted map of Metric entries, reloads earlier rows
 * from the tab-separated metrics file, and adds a row for the current system. It then rewrites the
 * whole file and writes mean minus, at and plus one standard deviation for each exported metric.
 * Each row keeps only a sum, a count and a sample variance per metric, which is enough for Metric
 * to pool all systems into one mean and variance. The steps must run in that order, since each
 * later one reads values the earlier ones stored in the shared metric map and system-name list.
 */
package com.allenex.infusion.util;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.managers.EntityTypeManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Utility class to extract metrics from an input system and export statistic
 * summaries (low, average and high thresholds) over all systems collected so
 * far.
 * 
 * <ul>
 * <li>Extract metrics from the input system under analysis. If the output
 * metrics file already exists, read it and append the new metrics to the end.
 * <li>Analyze the collected metrics and export statistics to a thresholds
 * file.
 * </ul>
 * 
 * Each entry of the configuration file has the form:
 * 
 * <pre>
 * &lt;metric_id&gt;[_&lt;metric_id&gt;]=&lt;target_entity&gt;:&lt;true|false&gt;[:&lt;exported_metric_name&gt;][:LOW][:AVG][:HIGH]
 * </pre>
 * 
 * A key made of two metric ids joined by "_" denotes the ratio of the two
 * metrics. The boolean field tells whether statistics are exported for the
 * metric; if so, the third field is the exported name.
 */
public class StatisticsUtility {
	/**
	 * File names are built as directory, separator, base name, model language and extension; for
	 * example base "stat", language "L" and ".conf" give "statL.conf".
	 */
	private static final String configFileBaseName = "stat";
	private static final String metricsOutputFileBaseName = "metrics";
	private static final String statOutputFileBaseName = "thresholds";
	private static final String configFileExtension = ".conf";
	private static final String metricsOutputFileExtension = ".out.txt";
	private static final String statOutputFileExtension = ".out.txt";
	/**
	 * Appended straight after the language, so the compatibility file is named
	 * thresholds<lang>compat.txt.
	 */
	private static final String compatibilityFileExtension = "compat.txt";
	private static final String fileSep = System.getProperty("file.separator");
	private static final String columnSep = "\t";
	/**
	 * A metric spec needs at least the target entity and the export flag.
	 */
	private static final int minMetricSpecLength = 2;

	/**
	 * Suffix for every file name and for each exported threshold tag; when the constructor gets
	 * null, the model repository's metric description is used instead.
	 */
	private final String modelLang;
	private final File configFile;
	private final File metricsOutputFile;
	private final File statOutputFile;
	private final boolean compatibilityMode;
	private final File statCompatFile;

	private final com.allenex.memoria.core.System sys;

	/**
	 * Keyed by config key and kept sorted by it. The metrics file columns and each row's values
	 * follow this iteration order on both read and write, so the two stay in step.
	 */
	private final SortedMap<String, Metric> metrics;
	/**
	 * One entry per metrics-file row: earlier systems from the file first, then the current
	 * system. Index i here matches value index i in every Metric.
	 */
	private final List<String> sysNames;

	/**
	 * Throws RuntimeException when the configuration file is unreadable and NullPointerException
	 * when sys is null; nothing is read or written before these checks.
	 */
	public StatisticsUtility(String projectDirectoryPath, com.allenex.memoria.core.System sys,
			boolean generateCompatible, String language) throws IOException {
		this.modelLang = (language != null) ? language : DefaultModelRepository
				.getModelRepository().getLanguage().getMetricDescription();
		this.configFile = new File(projectDirectoryPath + fileSep
				+ configFileBaseName + this.modelLang
				+ configFileExtension);
		if (!this.configFile.canRead()) {
			throw new RuntimeException("Cannot read configuration file");
		}
		this.metricsOutputFile = new File(projectDirectoryPath + fileSep
				+ metricsOutputFileBaseName + this.modelLang
				+ metricsOutputFileExtension);
		this.statOutputFile = new File(projectDirectoryPath + fileSep
				+ statOutputFileBaseName + this.modelLang + statOutputFileExtension);
		this.compatibilityMode = generateCompatible;
		this.statCompatFile = (compatibilityMode) ? new File(projectDirectoryPath
				+ fileSep + statOutputFileBaseName + this.modelLang 
				+ compatibilityFileExtension) : null;
		this.sys = sys;
		if (sys == null)
			throw new NullPointerException("System is null");
		this.metrics = new TreeMap<String, Metric>();
		this.sysNames = new ArrayList<String>();
	}

	/**
	 * Order matters: configure builds the metric map and reloads earlier rows, extractMetrics adds
	 * the current system, writeMetrics rewrites the file with all rows, and writeStatistics pools
	 * them.
	 */
	public void run() throws IOException {
		configure();
		extractMetrics();
		writeMetrics();
		writeStatistics();
	}

	private void configure() throws IOException {
		System.out.println("stat: Reading configuration file " + this.configFile.getName());
		Properties statProperties = new Properties();
		FileReader configReader = new FileReader(this.configFile);
		try {
			statProperties.load(configReader);
		} finally {
			configReader.close();
		}
		// Each property becomes one Metric. An empty value, fewer than two colon-separated fields
		// or an entity type unknown to EntityTypeManager aborts the whole run.
		Iterator<Object> it = statProperties.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = statProperties.getProperty(key);
			if (value == null || value.isEmpty()) {
				throw new RuntimeException("Invalid spec for metric: " + key);
			} else {
				value = value.trim();
				String[] fields = value.split(":");
				if (fields.length < minMetricSpecLength) {
					throw new RuntimeException("Invalid spec for metric: " + key);
				}
				String targetEntity = fields[0];
				// Boolean.parseBoolean gives false for anything but "true" in any letter case, so
				// any other flag text turns export off.
				boolean exportStats = Boolean.parseBoolean(fields[1]);
				if (EntityTypeManager.getEntityTypeForName(targetEntity) == null) {
					throw new RuntimeException("Unknown entity type: '"
							+ targetEntity + "' for metric " + key);
				}
				boolean exportLow = false;
				boolean exportAvg = false;
				boolean exportHigh = false;
				// Flags are searched for in every field, so LOW, AVG and HIGH may appear anywhere;
				// for example "class:true:NOM:LOW:HIGH" exports only the low and high thresholds.
				for (String tmp : fields) {
					if (tmp.equalsIgnoreCase("LOW"))
						exportLow = true;
					if (tmp.equalsIgnoreCase("AVG"))
						exportAvg = true;
					if (tmp.equalsIgnoreCase("HIGH"))
						exportHigh = true;
				}
				// When export is on, the third field is read as the exported name, so a true flag
				// needs at least three fields.
				this.metrics.put(key, new Metric(key, targetEntity, exportStats, 
						(exportStats ? fields[2] : ""), exportLow, exportAvg, exportHigh));
			}
		}

		// With no metrics file yet, this is the first system and the statistics rest on its values
		// alone.
		if (!this.metricsOutputFile.exists()) { return; }

		System.out.println("stat: Reading metrics file " + this.metricsOutputFile.getName());
		LinkedHashMap<Double, Double> data = new LinkedHashMap<Double, Double>();
		String currLine;
		int lineNo = 0;
		BufferedReader br = new BufferedReader(new FileReader(
				this.metricsOutputFile));
		try {
			while ((currLine = br.readLine()) != null) {
				currLine = currLine.trim();
				if (currLine.isEmpty()) {
					continue;
				}
				lineNo++;
				String[] tokens = currLine.split(columnSep);
				// String.split drops trailing empty strings, so the tab that writeMetrics writes
				// after the last column adds no token; with 2 configured metrics each line has
				// exactly 3 tokens. Adding or removing a config entry therefore makes an existing
				// metrics file fail this check.
				if (tokens.length != this.metrics.size() + 1) { throw new RuntimeException(
						"Invalid file format: "
								+ this.metricsOutputFile.getName()); }
				if (lineNo == 1) {
					// headers
					for (int i = 1; i < tokens.length; i++) {
						// A header cell looks like "NOM(class)#N#VAR". The part before "#" is
						// split at "(" into metric "NOM" and entity "class)", whose closing
						// parenthesis is checked and removed. Only membership is checked here, not
						// column position.
						tokens[i] = tokens[i].split("#")[0].trim();
						String[] components = tokens[i].split("\\(");
						if (components.length != 2) { throw new RuntimeException(
								"Syntax error in file "
										+ this.metricsOutputFile.getName()); }
						String metric = components[0].trim();
						String entity = components[1].trim();
						if (!entity.endsWith(")")) { throw new RuntimeException(
								"Syntax error in file "
										+ this.metricsOutputFile.getName()); }
						entity = entity.replace(")", "");
						if (!this.metrics.containsKey(metric)
								|| !this.metrics.get(metric).targetEntity
										.equalsIgnoreCase(entity)) { throw new RuntimeException(
								"Unknown metric/entity in file "
										+ this.metricsOutputFile.getName()
										+ ": " + metric); }
					}
				} else {
					// content
					this.sysNames.add(tokens[0]);
					// Values are assigned by position in the map's sorted order rather than by
					// header name, which relies on writeMetrics having used the same order.
					int j = 1;
					for (Iterator<Metric> it2 = this.metrics.values().iterator(); it2
							.hasNext(); j++) {
						Metric currMetric = it2.next();
						tokens[j] = tokens[j].trim();
						// Each cell holds sum#count#variance, for example "12#3#4" for the values
						// 2, 4 and 6.
						String[] subtokens = tokens[j].split("#");
						if (subtokens.length != 3) { throw new RuntimeException(
								"Syntax error in file "
										+ this.metricsOutputFile.getName()); }
						currMetric.createNewValue(
								Double.parseDouble(subtokens[0]),
								Double.parseDouble(subtokens[1]),
								Double.parseDouble(subtokens[2]));
					}
				}
			}
			// at this point, we should have imported a value for each existing
			// metric
			for (Iterator<Metric> it2 = this.metrics.values().iterator(); it2
					.hasNext();) {
				Metric currMetric = it2.next();
				// Every metric must hold one value per data row, i.e. lineNo minus the header
				// line.
				if (currMetric.getNrValues() != lineNo - 1) { throw new RuntimeException(
						"Error importing data from metrics file"); }
			}

		} finally {
			br.close();
		}

	}

	/**
	 * Extract the necessary metrics from the input system.
	 */
	private void extractMetrics() {
		System.out.println("stat: Extracting metrics from system "
				+ getSystemName());
		// The name is added first so that index sysNames.size()-1 matches the value index each
		// metric is about to receive.
		this.sysNames.add(getSystemName());
		for (Iterator<Metric> it = this.metrics.values().iterator(); it
				.hasNext();) {
			GroupEntity elements;
			Metric currMetric = it.next();
			// A system-level metric is evaluated on a one-element group holding the system itself.
			// Any other entity type uses the system's distinct "<entity> group" narrowed by the
			// "is model" filter.
			if (currMetric.targetEntity.equalsIgnoreCase("system")) {
				ArrayList<AbstractEntityInterface> ll = new ArrayList<AbstractEntityInterface>();
				ll.add(this.sys);
				elements = new GroupEntity(ll);
			} else {
				elements = this.sys.getGroup(
						currMetric.targetEntity + " group").distinct()
						.applyFilter("is model");
			}
			// A simple metric must return a list result for the group; a numerical result is
			// rejected because it gives no per-element values for the variance.
			if (!currMetric.isComposite) {
				ResultEntity re = elements.getProperty(currMetric.id);
				if (re == null) { throw new RuntimeException(
						"Got null result for getProperty(" + currMetric.id + ")"); }
				if (re.getEntityType().getName().equals("numerical")) { throw new RuntimeException(
						"Got numerical result: expected list"); }
				if (re.isCollectionResult()) {
					Double tmp;
					Double sum = new Double(0);
					Double avg = new Double(0);
					Double var = new Double(0);
					ResultEntity re2 = re.aggregate("sum");
					// A null aggregate counts as a sum of 0. The count is the group size, not the
					// length of the result list.
					sum = (re2 == null) ? 0 : (Double) re2.getValue();
					Double size = new Double(elements.size());
					avg = sum / size;
					// Squared deviations from the mean are summed, then divided by size-1 when
					// there is more than one element and by size otherwise. For example 2, 4, 6
					// give sum 12, mean 4, squares 4+0+4=8 and variance 8/2=4; a single value
					// gives 0.
					for (Iterator<ResultEntity> it2 = ((ArrayList<ResultEntity>) (ArrayList) re
							.getValueAsCollection()).iterator(); it2.hasNext();) {
						tmp = (Double) it2.next().getValue() - avg;
						var += tmp * tmp;
					}
					// second moment
					var = var
							/ ((size > 1) ? (size - 1) : size); // sample
																	// variance
																	// when
																	// using
																	// more than
																	// one
																	// sample

					currMetric.createNewValue(sum, size, var);
				} else { throw new RuntimeException("Unexpected result type"); }
			} else {
				ResultEntity re1, re2;
				Double[] tmpArray = new Double[elements.size()];
				Double[] tmpArray1 = new Double[elements.size()];
				Double[] tmpArray2 = new Double[elements.size()];
				Double sum = Double.valueOf(0);
				Double avg = new Double(0);
				Double var = new Double(0);
				int i = 0;
				for (Iterator<AbstractEntityInterface> it2 = elements
						.getElements().iterator(); it2.hasNext(); i++) {
					AbstractEntityInterface element = it2.next();
					// A key "A_B" is split at "_" into its two metric ids, and each element's two
					// property results are reduced to one number each.
					re1 = element.getProperty(currMetric.getComponents()[0]);
					re2 = element.getProperty(currMetric.getComponents()[1]);
					if (re1 == null || re2 == null) { throw new RuntimeException(
							"Got null result for metric " + currMetric.id); }
					tmpArray1[i] = getConsolidatedResultValue(re1, currMetric);
					tmpArray2[i] = getConsolidatedResultValue(re2, currMetric);
					// A zero denominator gives ratio 0 instead of dividing; for example A=6, B=3
					// gives 2 and A=5, B=0 gives 0.
					tmpArray[i] = (tmpArray2[i] == 0) ? 0 : tmpArray1[i]
							/ tmpArray2[i];
					sum += tmpArray[i];
				}
				Double size = new Double(elements.size());
				avg = sum / size;
				// Same sample variance as the simple case, computed over the stored ratios.
				for (int k = 0; k < tmpArray.length; k++) {
					var += (tmpArray[k] - avg) * (tmpArray[k] - avg);
				}
				// second moment
				var = var
						/ ((size > 1) ? (size - 1) : size); // sample variance
															// when using more
															// than one sample

				currMetric.createNewValue(sum, size, var);
			}

		}
		for (Iterator<Metric> it2 = this.metrics.values().iterator(); it2
				.hasNext();) { // at this point, we should have imported a
								// value for each existing metric
			Metric currMetric = it2.next();
			// Each metric must now hold one value per system name, including the current one.
			if (currMetric.getNrValues() != this.sysNames.size()) { throw new RuntimeException(
					"Error importing data from metrics file"); }
		}
	}

	/**
	 * @return the value of the input result if it's a numerical value, or if
	 *         it's a collection result, it aggregates it using a sum first
	 */
	private Double getConsolidatedResultValue(ResultEntity re, Metric metric) {
		Double ret;
		if (re.getEntityType().getName().equals("numerical")) {
			ret = (Double) re.getValue();
		} else if (re.isCollectionResult()) {
			re = re.aggregate("sum");
			if (!re.getEntityType().getName().equals("numerical")) { throw new RuntimeException(
					"Invalid result after aggregation"); }
			ret = (Double) re.getValue();
		} else {
			throw new RuntimeException("Unexpected result type");
		}
		// A null value from either branch aborts the run instead of reaching the ratio.
		if (ret == null) { throw new RuntimeException(
				"Unexpected result: null"); }
		return ret;
	}

	void writeMetrics() throws IOException {
		System.out.println("stat: Writing metrics to file " + this.metricsOutputFile.getName());
		// Sums and variances keep at most four decimals and counts none, so the values reloaded on
		// the next run are the rounded ones.
		DecimalFormat dfSum = new DecimalFormat("0.####");
		DecimalFormat dfSize = new DecimalFormat("0");
		DecimalFormat dfVar = new DecimalFormat("0.####");
		// The file is rewritten from scratch with the rows configure reloaded plus the new one.
		if (this.metricsOutputFile.exists()) {
			this.metricsOutputFile.delete();
		}
		BufferedWriter bw = new BufferedWriter(new FileWriter(
				this.metricsOutputFile, false));
		try {
			// Header cells end in "#N#VAR" so configure can strip that suffix with split("#").
			bw.write("Project" + columnSep);
			for (Iterator<Metric> it = this.metrics.values().iterator(); it
					.hasNext();) {
				Metric currMetric = it.next();
				bw.write(currMetric.id + "(" + currMetric.targetEntity + ")"
						+ "#N#VAR" + columnSep);
			}
			bw.write("\n");
			for (int i = 0; i < this.sysNames.size(); i++) {
				bw.write(this.sysNames.get(i)
						+ columnSep);
				for (Iterator<Metric> it = this.metrics.values().iterator(); it
						.hasNext();) {
					Metric currMetric = it.next();
					// Cells are written in the map's sorted order, the same order configure
					// assigns values by.
					bw.write(dfSum.format(currMetric.getSumValue(i)) + "#"
							+ dfSize.format(currMetric.getDataSetSize(i)) + "#"
							+ dfVar.format(currMetric.getVariance(i))
							+ columnSep);
				}
				bw.write("\n");
			}
		} finally {
			bw.close();
		}

	}

	private void writeStatistics() throws IOException {
		System.out.println("stat: Writing statistics to file " + this.statOutputFile.getName() + (this.compatibilityMode ? " and " + this.statCompatFile.getName() : ""));
		// Both files are overwritten each run, and metrics without the export flag are skipped.
		PrintWriter pw = new PrintWriter(this.statOutputFile);
		PrintWriter pw2 = (this.compatibilityMode) ? new PrintWriter(this.statCompatFile)
				: null;
		try {
			for (Iterator<Metric> it = this.metrics.values().iterator(); it
					.hasNext();) {
				Metric currMetric = it.next();
				if (!currMetric.exportStats) {
					continue;
				}
				currMetric.export(pw);
				if (this.compatibilityMode)
					currMetric.exportCompat(pw2);
			}
		} finally {
			pw.close();
			if (pw2 != null)
				pw2.close();
		}
	}

	private String getSystemName() {
		// Keeps the segment after the last "/", so "repos/projA" gives "projA"; a name with no "/"
		// is used whole.
		String[] fields = this.sys.getName().split("/");
		return fields[fields.length - 1];
	}

	/**
	 * Holds one configured metric and its per-system summaries in three parallel lists indexed
	 * like sysNames, and pools them into combined statistics.
	 */
	private class Metric {
		public final String id;
		public final String targetEntity;
		public final boolean exportStats;
		public final String exportName;
		public final boolean exportLow;
		public final boolean exportAvg;
		public final boolean exportHigh;
		/**
		 * True when the id contains "_", which marks a ratio of two metric ids.
		 */
		public final boolean isComposite;

		private int nrValues = 0;
		private List<Double> sumValues;
		private List<Double> dataSetSizes;
		private List<Double> variances;

		Metric(String id, String targetEntity, boolean exportStats, String expName, boolean exportLow, 
				boolean exportAvg, boolean exportHigh) {
			this.sumValues = new ArrayList<Double>();
			this.dataSetSizes = new ArrayList<Double>();
			this.variances = new ArrayList<Double>();
			this.id = id;
			this.targetEntity = targetEntity;
			this.exportStats = exportStats;
			this.exportLow = exportLow;
			this.exportAvg = exportAvg;
			this.exportHigh = exportHigh;
			if (id.split("_").length > 1)
				this.isComposite = true;
			else
				this.isComposite = false;
			// Without export, the id serves as the name.
			this.exportName = (exportStats ? expName : id);
		}

		String[] getComponents() {
			return this.id.split("_");
		}

		int getNrValues() {
			return this.nrValues;
		}

		/**
		 * This getter and the three after it return null for an index with no stored value.
		 */
		Double getSumValue(int i) {
			return (i < this.nrValues) ? this.sumValues.get(i) : null;
		}

		Double getDataSetSize(int i) {
			return (i < this.nrValues) ? this.dataSetSizes.get(i) : null;
		}

		Double getMean(int i) {
			return (i < this.nrValues) ? this.sumValues.get(i)
					/ this.dataSetSizes.get(i) : null;
		}

		Double getVariance(int i) {
			return (i < this.nrValues) ? this.variances.get(i) : null;
		}

		int createNewValue(Double sumValue, Double dataSetSize,
				Double variance) {
			this.nrValues++;
			this.sumValues.add(sumValue);
			this.dataSetSizes.add(dataSetSize);
			this.variances.add(variance);
			return this.nrValues;
		}

		Double getCombinedSumValue() {
			if (this.nrValues < 1) { return null; }
			Double r = this.sumValues.get(0);
			for (int i = 1; i < this.nrValues; i++) {
				r += this.sumValues.get(i);
			}
			return r;
		}

		Double getCombinedSetSize() {
			if (this.nrValues < 1) { return null; }
			Double r = this.dataSetSizes.get(0);
			for (int i = 1; i < this.nrValues; i++) {
				r += this.dataSetSizes.get(i);
			}
			return r;
		}

		/**
		 * Pooled mean is total sum over total count; for example sums 12 and 8 with counts 3 and 1
		 * give 20/4 = 5.
		 */
		Double getCombinedMean() {
			if (this.nrValues < 1) { return null; }
			Double x1 = this.sumValues.get(0);
			Double x2 = this.dataSetSizes.get(0);
			for (int i = 1; i < this.nrValues; i++) {
				x1 += this.sumValues.get(i);
				x2 += this.dataSetSizes.get(i);
			}
			return x1 / x2;
		}

		/**
		 * Unweighted mean of the per-system means, so each system counts equally whatever its
		 * size; the same data gives (4 + 8)/2 = 6.
		 */
		Double getCombinedMeanCompat() {
			if (this.nrValues < 1) { return null; }
			Double accu = this.sumValues.get(0) / this.dataSetSizes.get(0);
			for (int i = 1; i < this.nrValues; i++) {
				accu = accu + (this.sumValues.get(i) / this.dataSetSizes.get(i));
			}
			return accu / (double) this.nrValues;
		}

		/**
		 * Pooled sample variance: var_i*(n_i-1)+n_i*mean_i² recovers each system's sum of squares,
		 * and (Σx² − N·mean²)/(N−1) gives the variance of all values together. For 2, 4, 6 (var 4)
		 * and 8 (var 0) this is 8+48+0+64 = 120, then (120−4·25)/3 ≈ 6.67, the same as computing
		 * over 2, 4, 6, 8 directly.
		 */
		Double getCombinedVariance() {
			if (this.nrValues < 1) { return null; } else if (this.nrValues == 1) { return this.variances
					.get(0); }
			Double x1 = this.getCombinedSumValue();
			Double x2 = this.getCombinedSetSize();
			Double x3 = this.getCombinedMean();
			Double x4 = 0.0;
			for (int i = 0; i < this.nrValues; i++) {
				Double s = this.getDataSetSize(i);
				Double mi = this.getMean(i);
				x4 += this.getVariance(i) * (s - 1) + s * mi * mi;
			}
			return (x4 - x3 * x3 * x2) / (x2 - 1);

		}

		/**
		 * Population variance of the per-system means around their unweighted mean; means 4 and 8
		 * around 6 give (4+4)/2 = 4.
		 */
		Double getCombinedVarianceCompat() {
			if (this.nrValues < 1) { return null; }
			Double mean = this.getCombinedMeanCompat();
			Double val = (mean - this.sumValues.get(0)
					/ this.dataSetSizes.get(0));
			Double accu = val * val;
			for (int i = 1; i < this.nrValues; i++) {
				val = (mean - this.sumValues.get(i) / this.dataSetSizes.get(i));
				accu += val * val;
			}
			return accu / (double) this.nrValues;
		}

		/**
		 * Writes mean minus, at and plus one standard deviation as "<name>_LOW_<lang> = value"
		 * lines with two decimals, then a blank line. With mean 5 and variance 6.67 the values are
		 * 2.42, 5.00 and 7.58.
		 */
		void export(PrintWriter ps) {
			if (!this.exportStats) { return; }
			DecimalFormat df = new DecimalFormat("0.00");
			String fieldTag1 = this.exportName + "_LOW_" + modelLang + " = ";
			String fieldTag2 = this.exportName + "_AVG_" + modelLang + " = ";
			String fieldTag3 = this.exportName + "_HIGH_" + modelLang + " = ";
			Double m = this.getCombinedMean();
			Double s = Math.sqrt(getCombinedVariance());
			if (this.exportLow)
				ps.println(fieldTag1 + df.format(m - s));
			if (this.exportAvg)
				ps.println(fieldTag2 + df.format(m));
			if (this.exportHigh)
				ps.println(fieldTag3 + df.format(m + s));
			ps.println();
		}

		/**
		 * Same layout from the unweighted figures; the example data gives 4.00, 6.00 and 8.00.
		 */
		void exportCompat(PrintWriter ps) {
			if (!this.exportStats) { return; }
			DecimalFormat df = new DecimalFormat("0.00");
			String fieldTag1 = this.exportName + "_LOW_" + modelLang + " = ";
			String fieldTag2 = this.exportName + "_AVG_" + modelLang + " = ";
			String fieldTag3 = this.exportName + "_HIGH_" + modelLang + " = ";
			Double m = this.getCombinedMeanCompat();
			Double s = Math.sqrt(getCombinedVarianceCompat());
			if (this.exportLow)
				ps.println(fieldTag1 + df.format(m - s));
			if (this.exportAvg)
				ps.println(fieldTag2 + df.format(m));
			if (this.exportHigh)
				ps.println(fieldTag3 + df.format(m + s));
			ps.println();
		}

	}

}
