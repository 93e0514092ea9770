/*
 * Translates the keywords users type after "is", or inside a "has" filter, into the condition
 * names entities are checked against. Lookup lowercases its input, so every key must stay
 * lowercase. Unknown keywords give null, which FilterRuleParser turns into an invalid-property
 * error.
 */
package com.allenex.infusion.views.filter;

import java.util.HashMap;

public class BooleanPropertiesFilterUtilities {

	/**
	 * Public and mutable, so entries added elsewhere become valid keywords at once. Several keys
	 * share one value: "GodClass" is lowercased to "godclass" and, like "gc", resolves to "God
	 * Class".
	 */
	public static HashMap<String, String> propertyMapping = new HashMap<String, String>();
	static {
		propertyMapping.put("public", "is public");
		propertyMapping.put("private", "is private");
		propertyMapping.put("protected", "is protected");
		propertyMapping.put("package", "is package");
		propertyMapping.put("static", "is static");
		propertyMapping.put("abstract", "is abstract");
		propertyMapping.put("constructor", "is constructor");
		propertyMapping.put("destructor", "is destructor");
		propertyMapping.put("accessor", "is accessor");
		propertyMapping.put("empty", "is empty");
		propertyMapping.put("interface", "is interface");
		propertyMapping.put("structure", "is data structure");
		propertyMapping.put("overridden", "is derived overriding");
		propertyMapping.put("overrider", "is base overriding");
		// From here on, each value is reachable through a full key and a short one, e.g.
		// "bloboperation" and "bo" both give "Blob Operation".
		propertyMapping.put("bloboperation", "Blob Operation");
		propertyMapping.put("bo", "Blob Operation");
		propertyMapping.put("blobclass", "Blob Class");
		propertyMapping.put("bc", "Blob Class");
		propertyMapping.put("blobmodule", "Blob Module");
		propertyMapping.put("bm", "Blob Module");
		propertyMapping.put("dataclass", "Data Class");
		propertyMapping.put("dc", "Data Class");
		propertyMapping.put("dataclumps", "Data Clumps");
		propertyMapping.put("dcl", "Data Clumps");
		propertyMapping.put("datamodule", "Data Module");
		propertyMapping.put("dm", "Data Module");
		propertyMapping.put("featureenvy", "Feature Envy");
		propertyMapping.put("fe", "Feature Envy");
		propertyMapping.put("godclass", "God Class");
		propertyMapping.put("gc", "God Class");
		propertyMapping.put("godmodule", "God Module");
		propertyMapping.put("gm", "God Module");
		propertyMapping.put("intensivecoupling", "Intensive Coupling");
		propertyMapping.put("ic", "Intensive Coupling");
		propertyMapping.put("refusedparentbequest", "Refused Parent Bequest");
		propertyMapping.put("rpb", "Refused Parent Bequest");
		propertyMapping.put("schizophrenicclass", "Schizophrenic Class");
		propertyMapping.put("sc", "Schizophrenic Class");
		propertyMapping.put("schizophrenicmodule", "Schizophrenic Module");
		propertyMapping.put("sm", "Schizophrenic Module");
		propertyMapping.put("shotgunsurgery", "Shotgun Surgery");
		propertyMapping.put("ss", "Shotgun Surgery");
		propertyMapping.put("traditionbreaker", "Tradition Breaker");
		propertyMapping.put("tb", "Tradition Breaker");
		propertyMapping.put("externalduplication", "External Duplication");
		propertyMapping.put("ed", "External Duplication");
		propertyMapping.put("internalduplication", "Internal Duplication");
		propertyMapping.put("id", "Internal Duplication");
		propertyMapping.put("siblingduplication", "Sibling Duplication");
		propertyMapping.put("sd", "Sibling Duplication");
		// The bare word "duplication" maps to the significant form, not to the external, internal
		// or sibling kind.
		propertyMapping.put("duplication", "Significant Duplication");
		propertyMapping.put("dup", "Significant Duplication");
	}

	/**
	 * Throws NullPointerException on a null name, because the name is lowercased before the
	 * lookup.
	 */
	public static String getValidPropertyDefinition(String propertyName) {
		return propertyMapping.get(propertyName.toLowerCase());
	}
}
