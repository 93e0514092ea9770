/*
 * Fills an HTML template with rows describing one quality attribute. The constructor resolves the
 * heading, which is a link when the deficit is nonzero, and opens the numbered template. Callers
 * add rows through addColumnReplaceText, often picking the level with getAttentionLevel, and then
 * call getTable. getTable substitutes QAName and the numbered Col1, Col2 and Inter placeholders,
 * and blanks the OpenLink placeholders.
 */
package com.allenex.infusion.plugins.details;

import com.allenex.commons.plugins.customization.PluginCustomizationManager;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.configfile.ConfigFile;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class QualityAttributeTable implements HTMLSummaryConstants
{
	private final String qualityName;
	/**
	 * question, interesting and attentionLevel are parallel lists: index i of each describes
	 * template row i.
	 */
	private ArrayList<String> question;
	private ArrayList<String> interesting;
	private ArrayList<Integer> attentionLevel;
	private ArrayList<ILinkVisitor> linkVisitors;
	private ArrayList<AbstractEntityInterface> targetEntities;
	private ArrayList<String> viewIDs;
	private BufferedReader templateReader;

	public QualityAttributeTable(AbstractEntityInterface entity, String qualityName, String viewIDString,
			ILinkVisitor linkVisitor, int templateID)
	{
		this.qualityName = getDesignPropertyName(entity, qualityName, viewIDString, linkVisitor);
		// The template is chosen by number, e.g. 2 loads "html/quality2.html". getTable consumes
		// and closes this reader, so a second call finds no lines.
		templateReader = new ConfigFile().getResourceReader("html/quality" + templateID + ".html");
		question = new ArrayList<String>();
		interesting = new ArrayList<String>();
		attentionLevel = new ArrayList<Integer>();
		linkVisitors = new ArrayList<ILinkVisitor>();
		targetEntities = new ArrayList<AbstractEntityInterface>();
		viewIDs = new ArrayList<String>();
	}

	private static String getDesignPropertyName(AbstractEntityInterface entity, String designPropertyName, String viewIDString,
			ILinkVisitor linkVisitor)
	{
		HTMLString propertyName;
		double flawsNumber = entity.getNumericalPropertyAsDouble(designPropertyName);
		List<Object> parameters = new ArrayList<Object>();
		parameters.add(designPropertyName);
		DecimalFormat useTwoDigits = new DecimalFormat("#.##");
		String logicImplication = null;
		// A nonzero deficit turns the name into a link that opens viewIDString for the entity,
		// with the property name as parameter. With show_qdi_numbers set, the deficit follows on a
		// new line with at most two decimals, so 3.14159 shows as 3.14 and 2.0 as 2. A zero
		// deficit gives the plain name.
		if (flawsNumber != 0.0)
		{
			propertyName = new HTMLString().link(designPropertyName, LinkActionTypes.OPEN_VIEW_LINK, linkVisitor, new Object[] {
					entity, viewIDString, parameters });
			if (PluginCustomizationManager.findBooleanProperty("show_qdi_numbers"))
			{
				propertyName = propertyName.newline().append(" deficit: ").append(useTwoDigits.format(flawsNumber));
			}
		}
		else
		{
			propertyName = new HTMLString().append(designPropertyName);
		}
		return propertyName.toString();
	}

	public HTMLString getTable()
	{
		String replace = "";

		String line = "";

		BufferedReader reader = templateReader;

		try
		{
			while ((line = reader.readLine()) != null)
			{
				String candidate = new String(line);
				// Blank and whitespace-only lines are dropped; the rest are joined with the
				// platform line separator.
				if (candidate.trim().length() == 0)
				{
					continue;
				}
				replace += line + System.getProperty("line.separator");
			}
		}
		catch (IOException e)
		{
			// On a read error the trace is printed and the lines read so far are still used.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// quoteReplacement keeps any $ or backslash in the linked name literal. question and
		// interesting below are passed unquoted, so those characters in them are read as
		// replacement syntax.
		replace = replace.replaceFirst("QAName", Matcher.quoteReplacement(qualityName));

		for (int i = 0; i < attentionLevel.size(); i++)
		{
			replace = replace.replaceFirst("Col1" + i, question.get(i));
			replace = replace.replaceFirst("Col2" + i, interesting.get(i));
			replace = replace.replaceFirst("Inter" + i, detectColour(attentionLevel.get(i)));
		}
		// Blanks the first occurrence of OpenLink1, OpenLink2 and OpenLink3 in the template.
		for (int i = 1; i < 4; i++)
		{
			replace = replace.replaceFirst("OpenLink" + i, "");
		}

		return new HTMLString(replace, true);
	}

	public void addColumnReplaceText(String question, String interesting)
	{
		setFields(question, NA_ATTENTION, interesting);
	}

	public void addColumnReplaceText(String question, int attentionLevel, String[] descriptors)
	{
		// The word is picked by level: MEDIUM_ATTENTION with descriptors many, several, few gives
		// several.
		setFields(question, attentionLevel, getWord(attentionLevel, descriptors));
	}

	private void setFields(String question, int attentionLevel, String interesting)
	{
		// A null question or text drops the whole row, so the three lists stay the same length.
		if (question != null && interesting != null)
		{
			this.question.add(question);
			this.interesting.add(interesting);
			this.attentionLevel.add(attentionLevel);
		}

	}

	/**
	 * Maps a level to the name written over the Inter placeholder; values outside 0 to 3 fall back
	 * to alow.
	 */
	private String detectColour(int a)
	{
		switch (a)
		{
		case HIGH_ATTENTION:
			return "ahigh";
		case MEDIUM_ATTENTION:
			return "amedium";
		case LOW_ATTENTION:
			return "alow";
		case NA_ATTENTION:
			return "aNA";
		default:
			return "alow";
		}
	}

	public int getAttentionLevel(AbstractEntityInterface entity, String propertyWord, double b, double c, short relationship)
	{
		return getAttentionLevel(entity.getNumericalPropertyAsDouble(propertyWord), b, c, relationship);
	}

	public int getAttentionLevel(GroupEntity gr, double b, double c, short relationship)
	{
		return getAttentionLevel(gr.size(), b, c, relationship);
	}

	/**
	 * b is the first threshold and c the second. EXTREMES_ARE_BAD with b 10 and c 2 maps 12 to
	 * HIGH, 1 to MEDIUM and 5 to LOW. LESS_IS_WORSE with b 1 and c 3 maps 0 to HIGH, 2 to MEDIUM
	 * and 4 to LOW. An unknown relationship gives NA_ATTENTION.
	 */
	public int getAttentionLevel(double num, double b, double c, short relationship)
	{

		if (relationship == EXTREMES_ARE_BAD)
		{
			if (num >= b)
			{
				return HIGH_ATTENTION;
			}

			if (num <= c)
				return MEDIUM_ATTENTION;
			else
				return LOW_ATTENTION;
		}
		else if (relationship == MORE_IS_WORSE)
		{
			if (num >= b)
			{
				return HIGH_ATTENTION;
			}

			if (num >= c)
				return MEDIUM_ATTENTION;
			else
				return LOW_ATTENTION;
		}
		else if (relationship == LESS_IS_WORSE)
		{
			if (num <= b)
			{
				return HIGH_ATTENTION;
			}

			if (num <= c)
				return MEDIUM_ATTENTION;
			else
				return LOW_ATTENTION;
		}

		return NA_ATTENTION;
	}

	private String getWord(int a, String[] descriptors)
	{
		// A level past the end of descriptors prints a message and returns an empty string. That
		// string is not null, so setFields still adds the row with empty text.
		if (a > descriptors.length - 1)
		{
			System.err.println("No descriptor for attention level!");
			return "";
		}
		return descriptors[a];
	}

	public void addViewLink(ILinkVisitor linkVisitor, AbstractEntityInterface entity, String viewID)
	{
		// Any null argument ignores the call, which keeps the three link lists the same length.
		if (linkVisitor == null || entity == null || viewID == null)
		{
			return;
		}
		linkVisitors.add(linkVisitor);
		targetEntities.add(entity);
		viewIDs.add(viewID);
	}
}
