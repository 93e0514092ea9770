/*
 * Lazily created singleton that maps metric names to Pair bounds for each language and turns
 * metric values into severity grades from 1 to 10. updateSeverityMap must run before grading. It
 * builds the table for the repository's current language only: C++ and Java get the OO table, C
 * gets the procedural one, and both start from a shared common table. getGrade rises as the value
 * grows, and getInvertedScaleGrade falls as it grows.
 */
package com.allenex.infusion.plugins.util;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.metamodel.Languages;

import java.util.HashMap;

public class SeverityMap {
    /**
     * Keyed by language; a table stored for one language stays when an update stores another
     * language.
     */
    private HashMap<Languages, HashMap<String, Pair>> languageSeverityGradeMaps = new HashMap<Languages, HashMap<String, Pair>>();

    private static SeverityMap severityUtil;

    private SeverityMap() {}

    public static SeverityMap getInstance() {
        if (severityUtil == null) {
            severityUtil = new SeverityMap();
        }
        return severityUtil;
    }

    public void updateSeverityMap() {
        // If the repository is none of C++, Java or C, nothing is stored, and getGrade then
        // returns 0.
        if (DefaultModelRepository.getModelRepository().isCpp())
            this.languageSeverityGradeMaps.put(Languages.TYPE_CPP, buildForOO());
        else if (DefaultModelRepository.getModelRepository().isJava())
            this.languageSeverityGradeMaps.put(Languages.TYPE_JAVA, buildForOO());
        else if (DefaultModelRepository.getModelRepository().isC())
            this.languageSeverityGradeMaps.put(Languages.TYPE_C, buildForProc());
    }

    private HashMap<String, Pair> buildCommon() {
        HashMap<String, Pair> severities = new HashMap<String, Pair>();

        severities.put("EDUPLINES", new Pair(10));
        severities.put("EDUPGROUP", new Pair(1, Threshold.MANY));

        severities.put("IDUPLINES", new Pair(15));
        severities.put("IDUPGROUP", new Pair(Threshold.FEW));

        severities.put("MAXNESTING", new Pair(Threshold.DEEP));
        severities.put("NOBLOBOP", new Pair(Threshold.FEW));

        // Thresholds are read when the table is built, so later threshold changes only apply after
        // updateSeverityMap runs again.
        severities.put("WOC", new Pair(Threshold.getThreshold("WOC_VERYHIGH")));

        severities.put("ATFD", new Pair(Threshold.MANY));
        severities.put("ATFD_OP", new Pair(Threshold.MANY, 5 * Threshold.MANY));

        severities.put("RELEV_OCIO", new Pair(Threshold.SMemCap, 3 * Threshold.SMemCap));
        severities.put("RELEV_OCDO", new Pair(1, Threshold.MANY));

        severities.put("AVG_VIFPI", new Pair(5, 10));
        severities.put("OP_IN_CLUSTER", new Pair(Threshold.FEW + 1));
        severities.put("SCHIZO_CLUSTERS", new Pair(Threshold.FEW));
        severities.put("EXPOSED_DATA", new Pair(Threshold.MANY));
        severities.put("EXPLOITED_DATA", new Pair(Threshold.FEW));
        severities.put("NOP_METHODS", new Pair(2, 7));
        severities.put("OCIO", new Pair(Threshold.SMemCap));
        severities.put("ICIO", new Pair(Threshold.SMemCap));
        severities.put("OCDO", new Pair(Threshold.FEW + 1));
        severities.put("ICDO", new Pair(Threshold.FEW + 1));

        severities.put("SAP_BREAKER", new Pair(0, 10));
        severities.put("SDP_NUMBER", new Pair(3));
        severities.put("SDP_GAP", new Pair(0.7));
        severities.put("SDP_GAP", new Pair(0.7));

        severities.put("AVG_PNAS", new Pair(0.25, 0.75));
        severities.put("BUR", new Pair(0.75, 1.0));
        severities.put("BOvR", new Pair(0.75, 1.0));

        severities.put("FRIEND_DATA", new Pair(4, 10));
        severities.put("UNNECESSARY_COUPLING", new Pair(10));

        severities.put("TEST_DEPENDENCY_IN_PRODUCTION", new Pair(1, 10));
        severities.put("MULTIPLE_ASSERTIONS", new Pair(2, 11));
        severities.put("EXTENSIVE_COUPLING", new Pair(2, 11));
        severities.put("INTERFACE_NONUSAGE_RATIO", new Pair(0.25, 1.0));

        return severities;
    }

    private HashMap<String, Pair> buildForProc() {
        HashMap<String, Pair> severities = new HashMap<String, Pair>();
        
        severities.putAll(buildCommon());

        // The lower bound is half the product of the two thresholds, and the single-argument Pair
        // makes the upper bound five times that.
        severities.put("LOC_PROC", new Pair(0.5 * Threshold.getThreshold("LOC_VERYHIGH_C")
                * Threshold.getThreshold("NOGF_NOMOD_HIGH_C")));
        severities.put("CYCLO_PROC", new Pair(Threshold.getThreshold("CYCLO_NOF_HIGH_C")));
        severities.put("NOAV_PROC", new Pair(Threshold.getThreshold("NOAV_NOF_HIGH_C")));
        severities.put("INTERFACE_NONUSAGE_RATIO", new Pair(0.25, 1.0));
        
        return severities;
    }

    private HashMap<String, Pair> buildForOO() {
        HashMap<String, Pair> severities = new HashMap<String, Pair>();
        
        // The common entries go in first, so puts made afterwards override any entry with the same
        // key.
        severities.putAll(buildCommon());

        severities.put("HDUPLINES", new Pair(10));
        severities.put("HDUPGROUP", new Pair(1, Threshold.MANY));
        severities.put("LOC_OO", new Pair(0.5 * Threshold.getThreshold("LOC_VERYHIGH") * Threshold.getThreshold("NOM_NOC_HIGH")));
        severities.put("CYCLO_OO", new Pair(Threshold.getThreshold("CYCLO_NOM_HIGH")));
        severities.put("NOAV_OO", new Pair(Threshold.getThreshold("NOAV_NOM_HIGH")));

        return severities;
    }

    /**
     * Example with Pair(10) (bounds 10..50): value 5 gives 1, 11 gives int(2.2) = 2, 25 gives 5,
     * and 60 gives 10. The scale divides by maxValue, not by the range. A property with no entry
     * grades 1, and a language with no table grades 0.
     */
    public int getGrade(String property, double value) {
        HashMap<String, Pair> severityMap =
            languageSeverityGradeMaps.get(DefaultModelRepository.getModelRepository().getLanguage());

        if (severityMap == null) {
            return 0;
        }

        Pair pair = severityMap.get(property);
        if (pair == null)
            return 1;

        if (value <= pair.minValue) {
            return 1;
        }

        if (value >= pair.maxValue) {
            return 10;
        }

        return (int) (10 * value / pair.maxValue);
    }

    /**
     * Example with Pair(0.25, 1.0): value 0.1 gives 10, 0.5 gives int(10 * 0.5) = 5, and 1.0 gives
     * 1. There is no fallback here, so both the language table and the property entry must exist.
     */
    public int getInvertedScaleGrade(String property, double value) {
        HashMap<String, Pair> severityMap =
            languageSeverityGradeMaps.get(DefaultModelRepository.getModelRepository().getLanguage());
        Pair pair = severityMap.get(property);

        if (value >= pair.maxValue) {
            return 1;
        }

        if (value <= pair.minValue) {
            return 10;
        }

        return (int) (10 * (1 - value / pair.maxValue));
    }
}
