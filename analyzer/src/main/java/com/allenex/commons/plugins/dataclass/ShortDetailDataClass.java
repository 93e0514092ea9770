/*
 * Produces the short HTML summary of a Data Class: a fixed sentence, a list of public members that
 * seem to be used only inside the class, and a list of outside classes or capsules using the rest
 * of its public data. It reuses DetailDataClass.unusedData for the classification, so this summary
 * and the detail page agree on which members count as local or unused.
 */
package com.allenex.commons.plugins.dataclass;

import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.List;

public class ShortDetailDataClass extends ShortDetail
{
	private static final long serialVersionUID = -7336432386550195771L;

	public ShortDetailDataClass() {
		super("Short Detail Data Class", "class");
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor) {
		HTMLString htmlString = new HTMLString()
			.append("The " + HTMLString.entityTypeName(aei) + " ")
			.append(HTMLString.bold("is exposing a significant amount of data in its public interface")).append(", either via public attributes or public accessor methods.");
		
		GroupEntity publicData = aei.getGroup("regular attributes").applyFilter("is public").union(aei.getGroup("accessor methods"));
		GroupEntity[] candidates = DetailDataClass.unusedData(aei, publicData);
		
		// Only the seemingly local group is listed; never-used and hierarchy-only members get no
		// sentence in this short form.
		htmlString = htmlString.append(unusedData(candidates[1]));
		
		// Never-used and local members are excluded, leaving the data whose outside users are
		// listed next.
		htmlString = htmlString.append(dataUsage(HTMLString.entityTypeName(aei), publicData.exclude(candidates[0]).exclude(candidates[1])));
		
		return htmlString;
	}

	private HTMLString unusedData(GroupEntity candidates) {
		HTMLString out = new HTMLString();
		
		if(candidates.size() > 0) {
			List<HTMLString> localStrings = new ArrayList<HTMLString>();
			for(AbstractEntityInterface local : (ArrayList<AbstractEntityInterface>) (ArrayList) candidates.getElements())
				localStrings.add(new HTMLString(local.getName()));
			
			return out.newlines(2).append("Following data are seemingly used only locally: ").stringsToSimpleList(localStrings, new HTMLString(", ")).append(". Consider making them private.");
		}
		
		return out;
	}

	public static HTMLString dataUsage(String entityTypeName, GroupEntity usedData) {
		HTMLString out = new HTMLString();
		
		List<HTMLString> userStrings = new ArrayList<HTMLString>();
		
		// Users are the containers of the non-internal operations that access the data.
		GroupEntity users = usedData.getGroup("non internal operations accessing data").getPropertyAsGroup("container", true);
		for(AbstractEntityInterface user : (ArrayList<AbstractEntityInterface>) (ArrayList) users.getElements()) {
			HTMLString userString = new HTMLString(user.getName());
			GroupEntity directUsage = user.getGroup("external data accessed").union(user.getGroup("hierarchy data accessed")).intersect(usedData);
			// A user is suffixed with a count only when it touches more than one of the data
			// members, so a user touching three shows its name followed by [3], while one touching
			// a single member shows just its name.
			if(directUsage.size() > 1)
				userString = userString.append("[" + directUsage.size() + "]");
			
			userStrings.add(userString);
		}
		
		if(userStrings.size() > 0) {
			// The word depends on the model: classes for a Java model, capsules otherwise.
			String users_name = DefaultModelRepository.getModelRepository().isJava() ? "classes" : "capsules";
			
			out = out.newlines(2).append("Following " + users_name + " are using the data exposed by this " + entityTypeName + ": ").stringsToSimpleList(userStrings, new HTMLString(", "));
		}
		
		return out;
	}
}
