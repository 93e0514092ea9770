/*
 * Runs a headless analysis driven by command-line arguments. start fixes the workspace location,
 * doStartApplication syncs preferences and wraps run between licensing startup and shutdown, and
 * run validates the arguments, optionally loads a .ifs project configuration, then hands the
 * source path to a model builder with this object registered as listener. run then polls
 * closeApplication once a second until the builder calls finished, which writes whichever outputs
 * the arguments ask for and sets the flag, letting run and start return. currentTimeMillis, taken
 * just before building, gives the summary row its elapsed run time.
 */
package com.allenex.infusion.batch;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.core.model.Project;
import com.allenex.core.model.ProjectConfiguration;
import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.core.model.builder.GenericModelBuilder;
import com.allenex.infusion.gui.loadlistener.ILoadProjectListener;
import com.allenex.infusion.plugins.details.system.OverviewPyramid;
import com.allenex.infusion.plugins.tools.FAMIX21MSEExporterTool;
import com.allenex.infusion.plugins.tools.FAMIX30MSEExporterTool;
import com.allenex.infusion.plugins.util.FastQualityModelUtil;
import com.allenex.infusion.util.DATModelCreator;
import com.allenex.infusion.util.ModelUtil;
import com.allenex.infusion.util.ProductIdentityProvider;
import com.allenex.infusion.wizard.subsystems.FolderElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.metamodel.Languages;
import com.allenex.model.meta.activator.Activator;
import com.allenex.orion.OrionRuntime;
import com.allenex.orion.activator.OrionActivator;
import com.allenex.quality.visitors.DesignFlawWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Date;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.service.prefs.BackingStoreException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatchApplication implements IApplication, ILoadProjectListener {
    private static Logger log = LoggerFactory.getLogger(BatchApplication.class);

    /**
     * Saved by start and read by run and finished, which each build their own ArgumentsValidator
     * from the same arguments.
     */
    private IApplicationContext context;

    /**
     * Set in run just before the model build starts; writeSummaryFile subtracts it from the
     * current time to fill the RUN_TIME column.
     */
    private long currentTimeMillis;

    /**
     * Reset to false at the start of run and set to true only in finished; run's wait loop cannot
     * end until then.
     */
    private boolean closeApplication;

    public BatchApplication() {
    }

    /**
     * Uses the instance location as is when already set; otherwise sets it to the workspace folder
     * under the install location, asking for a lock, and set returns false when the lock cannot be
     * taken, as happens while another instance holds it. EXIT_OK is returned in every case,
     * including when nothing ran.
     */
    @Override
    public Object start(IApplicationContext context) throws Exception {
        // the workspace location must be set explicitly, below the install location if not set yet
        this.context = context;
        Location instanceLoc = Platform.getInstanceLocation();

        if (instanceLoc.isSet()) {
            this.doStartApplication();
        } else {
            if (instanceLoc.set(getDefaultWorkspacePath(), true)) {
                this.doStartApplication();
            } else {
                System.err
                        .println("Cannot start a new instance of inFusion while the current one is still running. " +
                                "Please close all running inFusion instances and then try again.");
            }
        }

        return IApplication.EXIT_OK;
    }

    /**
     * Preferences are synced before anything else, and licensing must be started before run,
     * because run checks activation first; shutdown runs once run returns. A BackingStoreException
     * from sync skips run entirely and is only printed.
     */
    private void doStartApplication() {
        try {
            Activator.getDefault().getPreferenceStore().sync();
            OrionActivator.startupLicensingMechanism(new ProductIdentityProvider());
            run();
            OrionActivator.shutdownLicensingMechanism();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolved as a relative URL against the install location, e.g. file:/opt/app/ becomes
     * file:/opt/app/workspace.
     */
    private static URL getDefaultWorkspacePath() throws MalformedURLException, URISyntaxException {
        return new URL(Platform.getInstallLocation().getURL(), "workspace");
    }

    /**
     * Nothing to release here; the application ends when start returns.
     */
    @Override
    public void stop() {
    }

    private void run() {
        closeApplication = false;
        // Turns off optimization for this batch run, overriding the default of true stored by
        // BatchPreferenceInitializer.
        Activator.getDefault().getPreferenceStore().putBoolean("should_optimize", false);
        ArgumentsValidator validator = new ArgumentsValidator(context.getArguments());

        // Unactivated copies stop here before any argument is examined.
        if (!OrionRuntime.isActivated()) {
            System.out
                    .println("This feature is not available in the evaluation version of " +
                            "the product. "
                            + "\nThis copy of the product is licensed to you for evaluation purposes only. "
                            + "\nUse of this copy in a commercial setting is not allowed. "
                            + "\nTo obtain a valid license and lift all limitations, please activate inFusion now. ");
            return;
        }
        if (validator.isHelpCommand()) {
            System.out.println(validator.helpMessage());
            return;
        }
        // hasWrongArguments has already printed the specific reason, so only the usage text
        // follows.
        if (hasWrongArguments(validator)) {
            System.out.println(validator.helpMessage());
            return;
        }

        Languages language = validator.getLanguage();
        String path = validator.getSourcePath();

        if (path == null) {
            System.out.println("Source Code path missing.");
            return;
        }

        // Drops one trailing separator, e.g. /src/proj/ becomes /src/proj, so the .ifs and .result
        // suffix checks below see the bare path.
        if (path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }

        if (path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }

        List<String> macros = new ArrayList<String>();
        SubsystemConfiguration subsystemConfig = null;
        List<String> incPaths = new ArrayList<String>();
        Project project = null;

        try {
            // A .ifs path is a project configuration: the real source path, macros, include paths,
            // project and subsystem configuration all replace their defaults (empty lists and
            // nulls). Any exception while loading it is logged and printed, and run returns
            // without building.
            if (path.endsWith(".ifs")) {
                ProjectConfiguration prjConfig;
                prjConfig = new ProjectConfiguration(new File(path));
                path = prjConfig.getFilePath();
                macros = prjConfig.getMacros();
                incPaths = prjConfig.getIncludes();
                project = prjConfig.getProject();
                subsystemConfig = prjConfig.getSubsystemConfig();
            }
        } catch (Exception e) {
            String message = "Unable to load .ifs file " + path;

            log.error(message, e);
            System.out.println(message);


            return;
        }

        // Stays null when no ignore rules were given; the builder receives it either way.
        InputStream rules = null;

        if (validator.getIgnoreRules() != null) {
            rules = validator.getIgnoreRules();
        }

        File pf = new File(path);
        List<File> paths = new ArrayList<File>();
        paths.add(pf);

        // FolderElement is initialised with a one-element list holding the source root.
        FolderElement.init(paths);

        validator.getResultFile();

        // Auto-building is switched off before the model build; if the description cannot be saved
        // the stack trace is printed and the build still goes ahead.
        IWorkspaceDescription desc = ResourcesPlugin.getWorkspace().getDescription();
        desc.setAutoBuilding(false);

        try {
            ResourcesPlugin.getWorkspace().setDescription(desc);
        } catch (CoreException e) {
            e.printStackTrace();
        }
        currentTimeMillis = System.currentTimeMillis();

        // A .result path is loaded as an existing model by DATModelCreator instead of being parsed
        // from source; both branches report back through finished on this listener.
        if (path.endsWith(".result")) {
            DATModelCreator createModel = new DATModelCreator();

            createModel.addListener(this);
            createModel.parseCodeAndBuildModel(path, null, false);
        } else {
            GenericModelBuilder mBuiler = new GenericModelBuilder();

            // project is non-null only after a .ifs file was loaded, and subsystemConfig came from
            // the same configuration, so names are checked against the project's own file list.
            if (project != null) {
                subsystemConfig.checkNames(project.projectName, mBuiler.extractFilesList(project));

            }
            mBuiler.addListener(this);
            mBuiler.parseCodeAndBuildModel(validator.getProjectName(), subsystemConfig, language, path, null, incPaths,
                    macros, rules, false, false);
        }
        // keep the application alive until the model builder reports completion
        while (!closeApplication) {
            try {
                // Polls once per second; an interruption is only printed and the loop goes on, so
                // only finished can end the wait.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure prints one message and returns true. The
     * extension checks apply only when the option is present, e.g. an MSE name of out.txt is
     * rejected while an absent MSE option passes.
     */
    private boolean hasWrongArguments(ArgumentsValidator validator) {

        if (validator.getLanguage() == null) {
            System.out
                    .println("The specified language is not supported or is incorrect. "
                            + "Please specify one of the following: java, c, cpp, result.");
            return true;
        }
        if (validator.getSourcePath() == null) {
            System.out.println("The location of the project must be specified.");
            return true;
        }
        String arg = validator.getSourcePath();
        // The existence test covers directories as well as .ifs and .result files.
        File pf = new File(arg);
        if (!pf.exists()) {
            System.out.println("The specified project location does not exist.");
            return true;
        }
        if (validator.getSourcePath() == null) {
            System.out.println("The specified project name is incorrect.");
            return true;
        }
        String mseFileName = validator.getMSEfile();
        if (mseFileName != null) {
            if (!mseFileName.endsWith(".mse")) {
                System.out.println("The specified mse file name is not valid. It must have the .mse extension.");
                return true;
            }
        }
        String resultFile = validator.getResultFile();
        if (resultFile != null) {
            if (!resultFile.endsWith(".result")) {
                System.out
                        .println("The specified result file name is not valid. It must have the .result extension.");
                return true;
            }
        }
        return false;
    }


    /**
     * Exports the model in FAMIX 3.0 MSE form, passing the target name as a one-element path list.
     */
    private void writeMseFile(com.allenex.memoria.core.System system, String fileName) {
        FAMIX30MSEExporterTool exporter = new FAMIX30MSEExporterTool();

        List<String> paths = new ArrayList<String>();
        paths.add(fileName);
        exporter.runEntityTool(system, paths);
    }

    /**
     * FAMIX 2.1 counterpart of writeMseFile, used for the MSE21 option after its capability check
     * in finished.
     */
    private void writeMse21File(com.allenex.memoria.core.System system, String fileName) {
        FAMIX21MSEExporterTool exporter = new FAMIX21MSEExporterTool();

        List<String> paths = new ArrayList<String>();
        paths.add(fileName);
        exporter.runEntityTool(system, paths);
    }

    /**
     * ModelUtil.createResultFile receives only the file name.
     */
    private void writeResultFile(com.allenex.memoria.core.System system, String fileName) {
        ModelUtil util = new ModelUtil();

        util.createResultFile(fileName);
    }


    /**
     * Builder callback. For any severity but ERROR, a fresh validator decides which outputs are
     * written, in this order: MSE, summary, CSV reports, result file, MSE 2.1, Hudson report;
     * capability-gated outputs print a message when the capability is missing. On ERROR only the
     * status message is printed. closeApplication is set last, so every output is written before
     * run's loop exits.
     */
    @Override
    public void finished(com.allenex.memoria.core.System system, String path, long time, IStatus completionStatus) {

        if (completionStatus.getSeverity() != IStatus.ERROR) {
            ArgumentsValidator validator = new ArgumentsValidator(context.getArguments());
            if (validator.getMSEfile() != null) {
                writeMseFile(system, validator.getMSEfile());
            }
            if (validator.getSummaryFile() != null) {
                writeSummaryFile(system, validator.getSummaryFile());
            }
            if (validator.getReportFolder() != null) {
                if (OrionRuntime.checkCapabilities("CSVReports")) {
                    writeReportFiles(system, validator.getReportFolder());
                } else {
                    System.out.println("Report capability not enabled. Contact Acmesoft for a license upgrade.");
                }
            }
            if (validator.getResultFile() != null) {
                // The result file is written only while Semaphore.isRedLight() returns false.
                if (!Semaphore.isRedLight()) {
                    writeResultFile(system, validator.getResultFile());
                } else {
                    System.out.println("Result capability not enabled. Contact Acmesoft for a license upgrade.");
                }
            }
            if (validator.getMSE21file() != null) {

                if (OrionRuntime.checkCapabilities("CodeCity")) {
                    writeMse21File(system, validator.getMSE21file());
                } else {
                    System.out.println("CodeCity capability not enabled. Contact Acmesoft for a license upgrade.");
                }
            }
            if (validator.getHudsonReportFile() != null) {
                HudsonReport report = new HudsonReport();

                report.write(system, validator.getHudsonReportFile());
            }

        } else {
            System.out.println(completionStatus.getMessage());
        }
        closeApplication = true;
    }

    /**
     * Appends one tab-separated row per run, writing the header only when the file has no
     * non-blank line, so repeated runs collect rows under a single header. If the file cannot be
     * created, a message is printed and nothing is written.
     */
    private void writeSummaryFile(com.allenex.memoria.core.System system, String summaryFileName) {
        File file = new File(summaryFileName);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                System.out.println("Cannot create file: " + file.getAbsolutePath());

                return;
            }
        }
        try {
            // Flaws are sorted by their natural order so header columns and row columns come out
            // in the same order.
            List<DesignFlawWrapper> flaws = new ArrayList<DesignFlawWrapper>(
                    FastQualityModelUtil.findAllAvailableFlaws());
            Collections.sort(flaws);
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line = null;
            boolean wroteHeader = false;

            try {
                // Reads the whole file; any non-blank line counts as an existing header.
                while ((line = br.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        wroteHeader = true;
                    }
                }
            } finally {
                br.close();
            }

            // Opened in append mode so earlier rows are kept.
            PrintWriter writer = new PrintWriter(new FileWriter(file, true));

            // Name, then two columns per flaw (count and average severity), then the fixed metric
            // names ending with RUN_TIME; the row below must print values in exactly this order.
            if (!wroteHeader) {
                writer.print("Name" + "\t");

                for (DesignFlawWrapper wrapper : flaws) {
                    writer.print(wrapper.getFilterName() + "\t");
                    writer.print("AVG_SEVERITY_" + wrapper.getFilterName() + "\t");

                }
                writer.print("Quality Deficit Index" + "\t");
                writer.print("Complexity" + "\t");
                writer.print("Coupling" + "\t");
                writer.print("Encapsulation" + "\t");
                writer.print("Cohesion" + "\t");
                writer.print("Inheritance" + "\t");
                writer.print("TOTALLOC" + "\t");
                writer.print("NDD" + "\t");
                writer.print("HIT" + "\t");
                writer.print("NOP" + "\t");
                writer.print("NOC" + "\t");
                writer.print("NOM" + "\t");
                writer.print("LOC" + "\t");
                writer.print("CYCLO" + "\t");
                writer.print("CALL" + "\t");
                writer.print("FOUT" + "\t");
                writer.print("NOC / NOP" + "\t");
                writer.print("NOM / NOC" + "\t");
                writer.print("LOC / NOM" + "\t");
                writer.print("CYCLO / LOC" + "\t");
                writer.print("CALL / NOM" + "\t");
                writer.print("FOUT / CALL" + "\t");
                writer.print("RUN_TIME" + "\t");
                writer.println();
            }

            writer.print(system.getName() + "\t");
            DecimalFormat fr = new DecimalFormat("#.##");

            // For each flaw the group named by its target plus " group" is filtered by the flaw's
            // name; the row gets the match count and then the summed "Severity <name>" divided by
            // that count, e.g. severities 2, 3 and 5 give 10 / 3, printed as 3.33. An empty match
            // prints 0 and skips the division.
            for (DesignFlawWrapper flaw : flaws) {
                GroupEntity aGetGroup = system.getGroup(flaw.getAppliesTo() + " group");
                GroupEntity applyFilter = aGetGroup.applyFilter(flaw.getFilterName());
                writer.print(applyFilter.size() + "\t");
                if (applyFilter.size() == 0) {
                    writer.print("0" + "\t");
                    continue;
                }
                Double value = (Double) applyFilter.getProperty("Severity " + flaw.getFilterName()).
                        aggregate("sum").getValue();
                double avgSev = value / applyFilter.size();

                writer.print(fr.format(avgSev) + "\t");
            }

            // Used to express the six quality indicators per 1000 lines of code.
            double totalloc = system.getNumericalPropertyAsDouble("TOTALLOC");

            writer.print(format(this.computeProperty("Quality Deficit Index", system, totalloc)) + "\t");
            writer.print(format(this.computeProperty("Complexity", system, totalloc)) + "\t");
            writer.print(format(this.computeProperty("Coupling", system, totalloc)) + "\t");
            writer.print(format(this.computeProperty("Encapsulation", system, totalloc)) + "\t");
            writer.print(format(this.computeProperty("Cohesion", system, totalloc)) + "\t");
            writer.print(format(this.computeProperty("Inheritance", system, totalloc)) + "\t");
            // TOTALLOC itself is printed unformatted.
            writer.print(system.getProperty("TOTALLOC") + "\t");

            OverviewPyramid pyramid = new OverviewPyramid();

            pyramid.initMembers(system);
            // Pyramid counts are cast to int, dropping any fraction, before being printed and used
            // in the ratios.
            double cyclo = (int) pyramid.getCYCLO();
            double loc = (int) pyramid.getLOC();
            double nom = pyramid.getNOM().size();
            double noc = pyramid.getNOC().size();
            double nop = pyramid.getNOP().size();
            double fanout = (int) pyramid.getFANOUT();
            double calls = (int) pyramid.getCALLS();
            double avg_ndd = pyramid.getAVG_NDD();
            double avg_hit = pyramid.getAVG_HIT();

            // NDD and HIT precede NOP here to match the header order.
            writer.print(fr.format(avg_ndd) + "\t");
            writer.print(fr.format(avg_hit) + "\t");

            writer.print((int) nop + "\t");
            writer.print((int) noc + "\t");
            writer.print((int) nom + "\t");
            writer.print((int) loc + "\t");
            writer.print((int) cyclo + "\t");
            writer.print((int) calls + "\t");
            writer.print((int) fanout + "\t");
            // Ratios are cut to two decimals by round, e.g. LOC 1234 over NOM 56 is 22.0357...,
            // printed as 22.03. A zero denominator gives Infinity or NaN, which round leaves
            // unchanged.
            writer.print(round(noc / nop) + "\t");
            writer.print(round(nom / noc) + "\t");
            writer.print(round(loc / nom) + "\t");
            writer.print(round(cyclo / loc) + "\t");
            writer.print(round(calls / nom) + "\t");
            writer.print(round(fanout / calls) + "\t");

            // formatDurationHMS prints hours, minutes, seconds and milliseconds, e.g. 75000 ms
            // becomes 00:01:15.000.
            long millis = System.currentTimeMillis() - this.currentTimeMillis;

            writer.println(DurationFormatUtils.formatDurationHMS(millis) + "\t");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Always one decimal with at least one integer digit, e.g. 0.04 gives 0.0 and 12.345 gives
     * 12.3.
     */
    private String format(double x) {
        DecimalFormat fr = new DecimalFormat("#0.0");

        return fr.format(x);
    }

    /**
     * Reads a numeric property and scales it per 1000 lines, e.g. 30 with TOTALLOC 12000 gives 30
     * / 12000 * 1000 = 2.5.
     */
    private double computeProperty(String name, AbstractEntityInterface entity, double totalloc) {

        return this.normalize(entity.getNumericalPropertyAsDouble(name), totalloc);
    }

    /**
     * Returns val per 1000 lines of code (val divided by totalloc, times 1000),
     * or 0 when totalloc is 0.
     */

    private double normalize(double val, double totalloc) {

        if (totalloc == 0) {
            return 0;
        }
        return val / totalloc * 1000;
    }

    /**
     * Truncates, not rounds, the decimal text to two fractional digits: 0.6666 gives 0.66, while
     * 2.5 and scientific forms such as 1.0E-4 are returned as they are.
     */
    private String round(double value) {
        String string = new String("" + value);
        int indexOf = string.indexOf(".");
        if (indexOf >= 0 && string.indexOf('E') < 0 && string.length() - indexOf > 2) {
            return string.substring(0, indexOf + 3);
        }
        return string;
    }

    /**
     * Writes two CSV files into the folder from the string values of two system properties, named
     * from the system name, a _QDI_ or _DesignFlaws_ tag and one shared yyyy_MM_dd_HH_mm_ss
     * timestamp, so the pair can be matched up.
     */
    private void writeReportFiles(com.allenex.memoria.core.System system, String pathName) {
        // Removing a trailing separator keeps exactly one separator between folder and file name.
        if (pathName.endsWith(File.separator)) {
            pathName = pathName.substring(0, pathName.length() - 1);
        }
        Object value = system.getProperty("CSV Subsystems Report").getValue();
        DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date currentDate = new Date(java.lang.System.currentTimeMillis());
        File reportFile = new File(pathName + File.separator + system.getName() + "_QDI_"
                + dateFormat.format(currentDate) + ".csv");

        // Each file is written separately: a failure on the first is printed and the second is
        // still attempted. The writer is closed inside, and the stream is closed in finally.
        try {
            FileOutputStream stream = new FileOutputStream(reportFile);
            try {
                OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF8");

                writer.write(value.toString());
                writer.flush();
                writer.close();
            } finally {
                stream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        value = system.getProperty("Report All The Design Flaws to CSV").getValue();
        reportFile = new File(pathName + File.separator + system.getName() + "_DesignFlaws_"
                + dateFormat.format(currentDate) + ".csv");
        try {
            FileOutputStream stream = new FileOutputStream(reportFile);
            try {
                OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF8");

                writer.write(value.toString());
                writer.flush();
                writer.close();
            } finally {
                stream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
