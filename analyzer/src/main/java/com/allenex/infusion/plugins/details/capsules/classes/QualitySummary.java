/*
 * Builds a class's quality summary as a series of HTML tables, where each row rates one aspect
 * with one of three labels. Data structures get only Complexity and Encapsulation tables; other
 * classes get Complexity, Encapsulation, Coupling, Inheritance and Cohesion, appended in that
 * order. Each rated row passes a metric name, a group of entities or a computed number to
 * getAttentionLevel, together with two thresholds and a short code. Where a rating does not apply
 * (interfaces, standalone, root or leaf classes), the row gets fixed text under the same row name
 * instead. The view name picked in the constructor goes to every table.
 */
package com.allenex.infusion.plugins.details.capsules.classes;

import com.allenex.commons.plugins.customization.PluginCustomizationManager;
import com.allenex.infusion.plugins.details.QualityAttributeTable;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/** 
 *  A summary of the quality attributes of a class.
 *
 */
public class QualitySummary extends AbstractContentProvider {
	private static final long serialVersionUID = -73597512577171349L;
	/**
	 * Chosen once in the constructor, so changing the customization property later does not affect
	 * an existing instance.
	 */
	private String viewName;

	public QualitySummary() {
		super("QualitySummary", "class");
		boolean showNumbers = PluginCustomizationManager.findBooleanProperty("show_qdi_numbers");
		
		// The show_qdi_numbers setting selects which view the table links open.
		viewName = showNumbers ? "aggregatedDesignFlaws" : "mixedFlawedEntities";
	}
	
	public HTMLString generateHTMLContent(AbstractEntityInterface cls, ILinkVisitor visitor) {
		// Entities flagged as data structures get the shorter two-table summary, and the class
		// summary is skipped.
		if(cls.getBooleanProperty("is data structure")) {
			return printSummaryDataStructure(cls,visitor);
		}
		return printSummaryClass(cls,visitor);
	}
	
	private HTMLString printSummaryDataStructure(AbstractEntityInterface ds, ILinkVisitor visitor) {
		HTMLString buf = new HTMLString();

		
		
		/* Data Structure Complexity */
		QualityAttributeTable qualityTableDS = new QualityAttributeTable(ds,"Complexity",viewName,visitor,1);
		
	    // NOA is rated with upper threshold 2 * SMemCap and lower threshold MANY. In rows with
	    // code 0 or 1, the higher threshold comes first and the labels run from strongest to
	    // weakest.
	    qualityTableDS.addColumnReplaceText(
	    	   "fields",
	           qualityTableDS.getAttentionLevel(ds, "NOA",
	        		   2 * Threshold.SMemCap,
	        		   Threshold.MANY,
	        		   (short) 0),
	        		   new String[]{"many","several","average"});	
		

		/* Data Structure Encapsulation */
		QualityAttributeTable qualityTableEn = new QualityAttributeTable(ds,"Encapsulation",viewName,visitor,1);

		// Only public, non-constant regular attributes count, so public constants never raise this
		// rating. The group itself is passed in place of a metric name.
		qualityTableEn.addColumnReplaceText(
			 "public fields",
			 qualityTableEn.getAttentionLevel(ds.contains("regular attributes")
					 .applyFilter("is public").applyFilter("not is constant"), 
			         Threshold.MANY, Threshold.FEW, (short) 1),
			         new String[]{"many","several","none"});
		
		buf = buf.append(qualityTableDS.getTable());
		buf = buf.append(qualityTableEn.getTable());

		return buf;
	}
	
	
	private HTMLString printSummaryClass(AbstractEntityInterface cls,ILinkVisitor visitor) {
		HTMLString                  buf = new HTMLString();
		/* Complexity */
		QualityAttributeTable qualityTableC = new QualityAttributeTable(cls,"Complexity",viewName,visitor,4);
		// Both NOM thresholds are looked up by name: the upper one is OUTLIER_FACTOR times
		// NOM_NOC_HIGH, and the lower one is NOM_NOC_LOW.
		qualityTableC.addColumnReplaceText(
		   "methods",
		           qualityTableC.getAttentionLevel(cls, "NOM", 
		        		                           Threshold.OUTLIER_FACTOR * Threshold.getThreshold("NOM_NOC_HIGH"),
		        		                           Threshold.getThreshold("NOM_NOC_LOW"),
		        		                           (short) 0),
		   new String[]{"many","several","average"});

		// Interfaces get the fixed text "is interface" in these three rows. The else branch uses
		// the same row names, so the table keeps the same rows either way.
		if(cls.satisfiesCondition("is interface")) {
			qualityTableC.addColumnReplaceText(
				    "attributes","is interface");
				
				
			qualityTableC.addColumnReplaceText(
				    "branching in methods","is interface");
				
			
			qualityTableC.addColumnReplaceText(
				    "nesting in methods","is interface");	
		} else {
		    qualityTableC.addColumnReplaceText(
		    	  "attributes",
		          qualityTableC.getAttentionLevel(cls,"NOA",
		        		  2 * Threshold.SMemCap,
		        		   Threshold.MANY,
		        		   (short) 0),
		          new String[]{"many","several","average"});	
				
			qualityTableC.addColumnReplaceText(
				 "branching in methods",
				 qualityTableC.getAttentionLevel(cls,"AMW", 
				         Threshold.MANY, Threshold.FEW,
				         (short) 0),
				 new String[]{"heavy","simple","average"});
				
			
			// The value is the average of MAXNESTING over the regular methods. It is cast to
			// Double and unboxed, so a null or non-Double aggregate would throw. The upper
			// threshold is DEEP + 1.
			qualityTableC.addColumnReplaceText(
				 "nesting in methods",
				 qualityTableC.getAttentionLevel(
				   ((Double)cls.getGroup("regular methods").getProperty("MAXNESTING").aggregate("avg").getValue()).doubleValue(), 
				   Threshold.DEEP + 1,
			       Threshold.SHALLOW,
			       (short) 0),
				 new String[]{"deep","shallow","average"});  
		}
				
		
		/* Encapsulation */
		QualityAttributeTable qualityTableE = new QualityAttributeTable(cls,"Encapsulation",viewName,visitor,4);
		
		if(cls.satisfiesCondition("is interface")) {
			qualityTableE.addColumnReplaceText(
				 "public attributes","is interface");
	
			qualityTableE.addColumnReplaceText(
			     "accessor methods","is interface");
			
			
			qualityTableE.addColumnReplaceText(
				  "access external data","is interface");	
			
			qualityTableE.addColumnReplaceText(
				  "call external accessors","is interface");	
	
		} else {
			// Uses the same public non-constant attribute filter as the data-structure summary.
			qualityTableE.addColumnReplaceText(
			    "public attributes",
			    qualityTableE.getAttentionLevel(cls.contains("regular attributes")
			    		.applyFilter("is public").applyFilter("not is constant") , 
				        Threshold.MANY, Threshold.FEW, (short) 1),
				        new String[]{"many","several","none"});
			
			qualityTableE.addColumnReplaceText(
			    "accessor methods",
			    qualityTableE.getAttentionLevel(cls.getGroup("accessor methods"),
				        Threshold.MANY, Threshold.FEW, (short) 1),
				        new String[]{"many","several","none"});
			
			// Only external attributes and variables are united here. Accessors from the same
			// group are rated separately in the next row, and both rows use FEW - 1 as their lower
			// threshold.
			GroupEntity external_attribute_and_variable_access = cls.getGroup("external data accessed");
			qualityTableE.addColumnReplaceText(
					"access external data",
					qualityTableE.getAttentionLevel(external_attribute_and_variable_access.applyFilter("is attribute")
				    		.union(external_attribute_and_variable_access.applyFilter("is variable")),
					 Threshold.MANY, Threshold.FEW-1, (short) 1),
					 new String[]{"extensive","limited","none"});
			
			// This row takes only the accessor entries of the external data accessed group.
			qualityTableE.addColumnReplaceText(
			    "call external accessors",
			    qualityTableE.getAttentionLevel(cls.getGroup("external data accessed").applyFilter("is accessor"),
				        Threshold.MANY, Threshold.FEW-1, (short) 1),
				        new String[]{"extensive","limited","none"});
	
		}
		
		/* Coupling */
		QualityAttributeTable qualityTableCo = new QualityAttributeTable(cls,"Coupling",viewName,visitor,4);
		
		if(cls.satisfiesCondition("is interface")) {
			qualityTableCo.addColumnReplaceText(
					"outgoing intensity","is interface");
			
			
			qualityTableCo.addColumnReplaceText(
					"outgoing dispersion","is interface");	
		
		} else {
			// distinct() counts each called operation once, however often it is called. Each
			// threshold is the product of two named thresholds.
			qualityTableCo.addColumnReplaceText(
					 "outgoing intensity",
					 qualityTableCo.getAttentionLevel(cls.getGroup("external operations called").distinct(), 
							                                 Threshold.getThreshold("OCIO_NOM_HIGH") * Threshold.getThreshold("NOM_NOC_HIGH"),
							                                 Threshold.getThreshold("OCIO_NOM_AVG") * Threshold.getThreshold("NOM_NOC_AVG"),
							                                 (short) 1),
					 new String[]{"strong","average","weak"});
			
			
			// The ">>container" path gives the containers of the called operations, deduplicated.
			// SMemCap / 2.0 uses floating-point division, so an odd SMemCap keeps its half.
			qualityTableCo.addColumnReplaceText(
					"outgoing dispersion",
				    qualityTableCo.getAttentionLevel(cls.getGroup("external operations called>>container").distinct(), 
							         2*Threshold.SMemCap,
							         Threshold.SMemCap/2.0,
							         (short) 1),
					 new String[]{"very dispersed","dispersed","focused"});	
		}
		
		
		
		// The incoming rows are outside the interface check, so interfaces are rated here too.
		// These row names end with a space, and these groups are not passed through distinct().
		qualityTableCo.addColumnReplaceText(
				 "incoming intensity ",
				 qualityTableCo.getAttentionLevel(cls.getGroup("external caller operations"), 
						                                 Threshold.getThreshold("OCIO_NOM_HIGH") * Threshold.getThreshold("NOM_NOC_HIGH"),
						                                 Threshold.getThreshold("OCIO_NOM_AVG") * Threshold.getThreshold("NOM_NOC_AVG"),
						                                 (short) 1),
				 new String[]{"strong","average","weak"});
		
		
		qualityTableCo.addColumnReplaceText(
				"incoming dispersion ",
			    qualityTableCo.getAttentionLevel(cls.getGroup("external caller operations>>container"), 
						         2*Threshold.SMemCap,
						         Threshold.SMemCap/2.0,
						         (short) 1),
				 new String[]{"very dispersed","dispersed","focused"});	
			
		
		/* Inheritance */
		QualityAttributeTable qualityTableI = new QualityAttributeTable(cls,"Inheritance",viewName,visitor,4);
		
		// The class counts as standalone when intersecting it with the system's standalone class
		// group leaves anything.
		GroupEntity standaloneClasses = cls.belongsTo("system").getGroup("standalone class group").intersect(cls);
		boolean isStandalone = standaloneClasses.size() > 0;
				
		if(isStandalone) {
			qualityTableI.addColumnReplaceText(
				"overridden methods","single class");
			
			qualityTableI.addColumnReplaceText(
				"using base classes","single class");
			
			qualityTableI.addColumnReplaceText(
				"methods that override","single class");
			
			qualityTableI.addColumnReplaceText(
			    "used by subclasses","single class");

		} else {
			// A class is a root when its base model classes group is empty, and a leaf when its
			// derived model classes group is empty; the two checks are independent.
			boolean isRoot = cls.getGroup("base model classes").size() == 0;
			boolean isLeaf = cls.getGroup("derived model classes").size() == 0;

			if(isRoot) {	
				qualityTableI.addColumnReplaceText(
					    "overridden methods","root class");
					
				qualityTableI.addColumnReplaceText(
					   "using base classes","root class");
			} else {
				// In rows with code 2, the thresholds are ascending (ONE_THIRD, then HALF) and the
				// labels go from marginal to extensive.
				qualityTableI.addColumnReplaceText(
					    "overridden methods",
					    qualityTableI.getAttentionLevel(cls, "BOVR", 
								          Threshold.ONE_THIRD,  Threshold.HALF,
								          (short) 2),
						 new String[]{"marginal","limited","extensive"});
				
				qualityTableI.addColumnReplaceText(
					   "using base classes",	 
					   qualityTableI.getAttentionLevel(cls, "BUR", 
								                   Threshold.ONE_THIRD,  Threshold.HALF,
								                   (short) 2),
						 new String[]{"marginal","limited","extensive"});
				
			}
			
			if(isLeaf) {
				qualityTableI.addColumnReplaceText(
					     "methods that override","leaf class");
				qualityTableI.addColumnReplaceText(
					    "used by subclasses","leaf class");

			} else {
					// For classes with subclasses, BOVR and BUR are averaged over the derived
					// model classes, and the same unboxing applies as for nesting.
					qualityTableI.addColumnReplaceText(
						     "methods that override",
						     qualityTableI.getAttentionLevel(
						   ((Double)cls.getGroup("derived model classes").getProperty("BOVR").aggregate("avg").getValue()).doubleValue(), 
						   Threshold.ONE_THIRD,  Threshold.HALF, (short) 2),
						 new String[]{"marginal","limited","extensive"});
						
					qualityTableI.addColumnReplaceText(
						    "used by subclasses",
						    qualityTableI.getAttentionLevel(
						   ((Double)cls.getGroup("derived model classes").getProperty("BUR").aggregate("avg").getValue()).doubleValue(), 
						   Threshold.ONE_THIRD,  Threshold.HALF,
						   (short) 2),
						 new String[]{"marginal","limited","extensive"});
			}
		}

		/* Cohesion */
		QualityAttributeTable qualityTableH = new QualityAttributeTable(cls,"Cohesion",viewName,visitor,2);
		
		if(cls.satisfiesCondition("is interface")) {
			qualityTableH.addColumnReplaceText(
				   "common attribute access","is interface");
				
			qualityTableH.addColumnReplaceText(
				   "common method calls","is interface");

		} else {
            // TCC and LCC use code 2 with ascending thresholds ONE_QUARTER and ONE_THIRD, and
            // labels from weak to tight.
            qualityTableH.addColumnReplaceText(
		                "common attribute access",	
		                qualityTableH.getAttentionLevel(cls,"TCC",
					        Threshold.ONE_QUARTER, 
							Threshold.ONE_THIRD,
							(short) 2),
						new String[]{"weak","average","tight"});
		
		   qualityTableH.addColumnReplaceText(
				   "common method calls",	
				   qualityTableH.getAttentionLevel(cls,"LCC",
					        Threshold.ONE_QUARTER, 
							Threshold.ONE_THIRD,
							(short) 2),
						new String[]{"weak","average","tight"});
     	}
		
		// The output order of the tables is fixed here, regardless of the order in which they were
		// filled.
		buf = buf.append(qualityTableC.getTable());
		buf = buf.append(qualityTableE.getTable());
		buf = buf.append(qualityTableCo.getTable());
		buf = buf.append(qualityTableI.getTable());
		buf = buf.append(qualityTableH.getTable());
		
		return buf;
	}
}
