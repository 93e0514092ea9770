/*
 * Builds a CSV report for a system: a header, a row for the system itself, a second header, then
 * one row per subsystem. Each row holds the quality deficit index, complexity, encapsulation,
 * cohesion and coupling, each scaled per 1000 lines of that entity's code. An inheritance column
 * is added when the repository counts as object-oriented or mixed for the configured alpha.
 */
package com.allenex.infusion.plugins.properties.system;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.model.meta.activator.Activator;

import java.text.DecimalFormat;

public class CSVSubsystemsReport extends PropertyComputer {

	public CSVSubsystemsReport()
	{
		super("CSV Subsystems Report", "CSV Subsystems Report", "system", "numerical");
	
	}

	private static final long serialVersionUID = 1614180198966936422L;

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		GroupEntity subsystems= aei.getGroup("subsystem group");
		// Alpha defaults to 0.0 and is used here only for the object-oriented check. That check
		// runs for each header and row, so the extra column appears in all of them or in none.
		double alpha = Activator.getDefault().getPreferenceStore()
				.getDouble("qualityModelAlpha", 0.0);

		String report = "System name, QDI, Complexity, Encapsulation, Cohesion, Coupling";
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha))
			report+=", Inheritance";
		
		report+="\n";
		
		// The system row is scaled by the system's own TOTALLOC. Each subsystem row uses that
		// subsystem's own TOTALLOC.
		double norm = aei.getNumericalPropertyAsDouble("TOTALLOC");
		report+=aei.getName()+", " + computeProperty("Quality Deficit Index", aei,norm) +", " + computeProperty("Complexity", aei,norm) + ", "+ computeProperty("Encapsulation", aei,norm)+", "+computeProperty ("Cohesion", aei,norm) +", "+ computeProperty("Coupling", aei,norm);
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha))
			report+= ", "+computeProperty("Inheritance", aei,norm);
		
		report+="\n";
		
		report+="Subsystem name, QDI, Complexity, Encapsulation, Cohesion, Coupling";
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha))
			report+=", Inheritance";
		
		report+="\n";
		 
		for(int i=0; i< subsystems.size(); i++){
			AbstractEntityInterface subsystem = subsystems.getElementAt(i);
			double norm2 = subsystem.getNumericalPropertyAsDouble("TOTALLOC");
			report += (subsystem.getName()+ ", " + computeProperty("Quality Deficit Index", subsystem,norm2) + ", " +
					 computeProperty("Complexity", subsystem,norm2) + ", "+ computeProperty("Encapsulation", subsystem,norm2)+", "+computeProperty ("Cohesion", subsystem,norm2) +", "+
					 computeProperty("Coupling", subsystem,norm2));
			
			if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(alpha))
				report+=", " +computeProperty("Inheritance", subsystem,norm2);
			
			report+="\n";
		}
		 
		return new ResultEntity(report);
	}
	
	/**
	 * The scaled value is formatted with one decimal place, for example 12.345 becomes "12.3".
	 */
	private String computeProperty(String property, AbstractEntityInterface subsystem,double norm) {
		double numericalPropertyAsDouble = subsystem.getNumericalPropertyAsDouble(property);
		 
		double normalized = normalize(numericalPropertyAsDouble, norm);
		return new DecimalFormat("#0.0").format(normalized);
	}

	private double normalize(double property, double norm) {
		// A zero line count returns 0.0 rather than dividing by zero. Example: a value of 5 over
		// 2000 lines gives 5/2000*1000 = 2.5.
		if(norm == 0.0) return 0.0;
		return (property/norm)* 1000.0;
	}

}
