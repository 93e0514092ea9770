package com.allenex.infusion.handlers;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.activator.Activator;
import com.allenex.commons.ui.util.ViewUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * Creates visualize contribution items in Infusion menu
 */
public class VisualizeContributionItem extends CompoundContributionItem {
	
	public VisualizeContributionItem(){
	}
	
	/** 
	 * Create a new <code>VisualizeContributionItem</code> instance
	 * with the given id
	 * @param id unique name
	 */
	public VisualizeContributionItem(String id){
		super(id);
	}

	/**
	 * Return list of contribution items for visualization
	 * @return list of contribution items for visualization
	 */
	protected IContributionItem[] getContributionItems() {
		// While the semaphore reports a red light, the menu is returned empty and no entity lookup
		// or item building happens.
		if(Semaphore.isRedLight())
			return new IContributionItem[0];
		List<IContributionItem> list = new ArrayList<IContributionItem>();
		AbstractEntityInterface aei = ViewUtil.getCurrentEntityInBrowser();
		// With no entity, only four disabled category placeholders are shown; Design Flaws gets
		// none.
		if (aei != null) {
			// The call order sets the menu order: Design Flaws and its separator first, then
			// Encapsulation, Cohesion, Coupling and Inheritance.
			createDesignFlaws(aei,list);
			createEncapsulation(aei,list);
			createCohesion(aei,list);
			createCoupling(aei,list);
			createInheritance(aei,list);
		}
		else {
			// no entity in browser, create disabled actions
			list.add(createDisabledAction("Encapsulation"));
			list.add(createDisabledAction("Cohesion"));
			list.add(createDisabledAction("Coupling"));
			list.add(createDisabledAction("Inheritance"));			
		}
		// The array is sized to the list, so it is filled in place and keeps the list order.
		return (IContributionItem[]) list.toArray(new IContributionItem[list.size()]);
	}

	/**
	 * Create design flaws contribution items
	 * @param aei current entity in browser
	 * @param list list of contribution items to add too
	 */
	private void createDesignFlaws(AbstractEntityInterface aei
			                     , List<IContributionItem> list) {
		// The caller never passes null here; the guard covers other callers.
		if(aei == null)
			return;
		
		
		// A system gets both maps. A subsystem or package gets only the derived package map. Any
		// other type adds nothing, not even a separator.
		if(aei.hasEntityType("system")){
		 	MenuManager designFlawsManager = new MenuManager("Design Flaws");
		 	list.add(designFlawsManager);

		 	designFlawsManager.add(addVizualization
		 			( "Package Map"
		 			, aei
		              ,"PackageMap"
		              ,"DesignFlawsSkin" 
		              , aei));
		    
		 	designFlawsManager.add(addVizualization
		 			( "Inheritance Map"
		 			, aei
		              ,"InheritanceMap"
		              ,"DesignFlawsSkin"
		              , aei));
		 	// The separator is only added together with a Design Flaws menu, so no empty separator
		 	// can lead the menu.
		 	list.add(new Separator());
		}else if(   aei.hasEntityType("subsystem") 
		         || aei.hasEntityType("package")   ){
		 	MenuManager designFlawsManager = new MenuManager("Design Flaws");
		 	list.add(designFlawsManager);
		 	
		 	designFlawsManager.add(addVizualization
		 			( "Package Map"
		 			, aei
		              ,"DerivedPackageMap"
		              ,"DesignFlawsSkin"
		              , aei));
		 	
		 	list.add(new Separator());
		}
	}
	
	/**
	 * Create inheritance nodes for inheritance category
	 * @param aei current entity in browser
	 * @param list list of contribution items to add too 
	 */
	private void createInheritance(AbstractEntityInterface aei,List<IContributionItem> list) {
		// Alpha is read before the null check and is only used to decide whether the model counts
		// as object oriented or mixed.
		double alpha = Activator
				.getDefault()
				.getPreferenceStore()
				.getDouble("qualityModelAlpha");
		
		if(aei == null){
			list.add(createDisabledAction("Inheritance"));
			return;
		}
		List<IContributionItem> inner = new ArrayList<IContributionItem>();

		// inheritance items are only offered for object oriented or mixed models
		if (DefaultModelRepository
				.getModelRepository()
				.isObjectOrientedOrMixed(alpha) ) {	
			// The last argument is true, so attributes get an entry too. The result is null for
			// anything that is not a class, method or attribute.
			MenuManager mm = createForObjectOriented(aei, "Inheritance", "InheritanceSkin", "MemberHierarchyInternal", inner, true);
			// The derived inheritance map goes into the same submenu as the Class Map, and only
			// for classes that are neither nested nor interfaces.
			if(   mm != null
				&& aei.hasEntityType("class")
				&& aei.contradictsCondition("is nested")
			    && aei.contradictsCondition("is interface")){
				mm.add(addVizualization
						( "Inheritance Map"
						, aei
			              ,"DerivedInheritanceMap"
			              ,"InheritanceSkin"
			              , aei));
			}
			// A system gets its own Inheritance submenu, separate from any submenu built above.
			if(aei.hasEntityType("system")){
			    MenuManager hierarchyManager = new MenuManager("Inheritance");
				inner.add(hierarchyManager);
				      
				hierarchyManager.add(addVizualization
						( "Inheritance Map"
						, aei
			              ,"InheritanceMap"
			              ,"InheritanceSkin"
			              , aei));
			}
			// An empty inner list gives one disabled placeholder. When the model check above
			// fails, this is not reached and no Inheritance entry appears at all.
			if(inner.size() == 0)
				list.add(createDisabledAction("Inheritance"));
			else
				list.addAll(inner);
		}
	}

	/**
	 * Create contribution items for cohesion category
	 * @param aei current entity in browser
	 * @param list list of contribution items to add too
	 */
	private void createCohesion(AbstractEntityInterface aei,List<IContributionItem> list) {
		if(aei == null){
			list.add(createDisabledAction("Cohesion"));
			return;
		}
		// Both helpers append to inner, and each adds a Cohesion submenu only for the entity types
		// it handles.
		List<IContributionItem> inner = new ArrayList<IContributionItem>();
		//add object oriented stuff
		createForObjectOriented(aei, "Cohesion", "CohesionSkin","MemberCohesionInternal", inner, true);
		
		//add procedural stuff
		createForProcedural(aei, "Cohesion", "CohesionSkin","MemberCohesionInternal", inner,true);

		// The placeholder keeps the category visible, disabled, when no helper matched the entity
		// type.
		if(inner.size() == 0)
			list.add(createDisabledAction("Cohesion"));
		else
			list.addAll(inner);
	}
	
	
    /**
     * Create contribution items for encapsulation category
     * @param aei selected entity for visualization
     * @param list list of contribution items to add too
     */
	private void createEncapsulation(AbstractEntityInterface aei,List<IContributionItem> list) {
		if(aei == null){
			list.add(createDisabledAction("Encapsulation"));
			return;
		}
		List<IContributionItem> inner = new ArrayList<IContributionItem>();

		// A system gets a submenu with both system-wide maps under the encapsulation skin.
		if(aei.hasEntityType("system")){
		    MenuManager encapsulationManager = new MenuManager("Encapsulation");
			inner.add(encapsulationManager);

			encapsulationManager.add(addVizualization
					( "Package Map"
					, aei
		              ,"PackageMap"
		              ,"EncapsulationSkin"
		              , aei));
			      
			encapsulationManager.add(addVizualization
					 ( "Inheritance Map"
					 , aei
		               ,"InheritanceMap"
		               ,"EncapsulationSkin"
		               , aei));
		}
		// The derived maps below are added to the submenu returned here, next to its Class Map,
		// not to a new menu.
		MenuManager mm = createForObjectOriented(aei, "Encapsulation", "EncapsulationSkin","MemberEncapsulationInternal", inner,true);
		if(   mm != null
			&& aei.hasEntityType("class")
			&& aei.contradictsCondition("is nested")
		    && aei.contradictsCondition("is interface")){
			mm.add(addVizualization
					( "Inheritance Map"
					, aei
		              ,"DerivedInheritanceMap"
		              ,"EncapsulationSkin"
		              , aei));
			mm.add(addVizualization
					( "Package Map"
					,aei
					, "DerivedPackageMap"
					, "EncapsulationSkin"
					, aei));
		}
		//add procedural stuff
		createForProcedural(aei, "Encapsulation", "EncapsulationSkin","MemberEncapsulationInternal", inner,true);

		if(inner.size() == 0)
			list.add(createDisabledAction("Encapsulation"));
		else
			list.addAll(inner);
	}

		
	/**
	 * Create contribution items for coupling category
	 * @param aei current entity in browser
	 * @param list list of contribution items to add too
	 */
	private void createCoupling(AbstractEntityInterface aei,List<IContributionItem> list) {
		if(aei == null){
			list.add(createDisabledAction("Coupling"));
			return;
		}
		List<IContributionItem> inner = new ArrayList<IContributionItem>();

		if(aei.hasEntityType("system")){
		    MenuManager couplingManager = new MenuManager("Coupling");
			inner.add(couplingManager);

			couplingManager.add(addVizualization
					( "Package Map"
					, aei
		              ,"PackageMap"
		              ,"CouplingSkin"
		              , aei));
			      
			couplingManager.add(addVizualization
					( "Inheritance Map"
					, aei
		              ,"InheritanceMap"
		              ,"CouplingSkin" 
		              , aei));
		}
		// False here means attributes and variables get no Coupling entry, so the member skin only
		// applies to methods and functions.
		MenuManager mm = createForObjectOriented(aei, "Coupling", "CouplingSkin","MemberCouplingInternalOperation", inner,false);
		if(   mm != null
			&& aei.hasEntityType("class")
			&& aei.contradictsCondition("is nested")
		    && aei.contradictsCondition("is interface")){
			mm.add(addVizualization
					( "Inheritance Map"
					, aei
		              ,"DerivedInheritanceMap"
		              ,"CouplingSkin"
		              , aei));
			mm.add(addVizualization
					( "Package Map"
					,aei
					, "DerivedPackageMap"
					, "CouplingSkin"
					, aei));
		}
		//add procedural stuff
		createForProcedural(aei, "Coupling", "CouplingSkin","MemberCouplingInternalOperation", inner,false);

		if(inner.size() == 0)
			list.add(createDisabledAction("Coupling"));
		else
			list.addAll(inner);
	}

	/**
	 * Create contribution items for procedural entities
	 * @param aei current entity in browser
	 * @param label parent label
	 * @param skinName skin name
	 * @param memberSkinName skin name for member visualization
	 * @param list list of contributions items to add too
	 * @param visualizeAttributes visualize attributes if true
	 */
	private void createForProcedural( AbstractEntityInterface aei
			                        , String label
			                        , String skinName
			                        , String memberSkinName
			                        , List<IContributionItem> list
			                        , boolean visualizeAttributes  ){
		//add procedural stuff according to current selection and type
		     if(aei.hasEntityType("module")){
		    	 // A module is mapped itself with the category skin. Functions and variables map
		    	 // their owning module with the member skin and pass themselves as the current
		    	 // entity.
		    	 createMenuwithSubMenu(label, "Module Map", aei, "CapsuleMap", skinName,aei,list);
		     }
		else if(aei.hasEntityType("function")){
			createMenuwithSubMenu(label,"Module Map",aei.belongsTo("module"),"CapsuleMap",memberSkinName,aei,list);
		}
		else if(aei.hasEntityType("variable")){
			// Variables are included only when the caller asks for attributes.
			if(visualizeAttributes)
				createMenuwithSubMenu(label,"Module Map",aei.belongsTo("module"),"CapsuleMap",memberSkinName,aei,list);
		}
	}

	/**
	 * Create contribution items for object oriented entities
	 * @param aei current entity in browser
	 * @param label parent label
	 * @param skinName skin name
	 * @param memberSkinName skin name for member visualization
	 * @param list list of contribution items to add too
	 * @param visualizeAttributes visualize attributes if true
	 * @return the menu manager to which contributions were added
	 */
	private MenuManager createForObjectOriented( AbstractEntityInterface aei
			                               , String label
			                               , String skinName
			                               , String memberSkinName
			                               , List<IContributionItem> list
			                               , boolean visualizeAttributes  ){
		//add object oriented stuff according to current selection and type
		if(aei.hasEntityType("class")){
			// A class is both the map subject and the current entity. For methods and attributes,
			// the owning class is the subject.
			return createMenuwithSubMenu(label,"Class Map",aei,"CapsuleMap",skinName,aei,list);
		}else if(aei.hasEntityType("method")){
			return createMenuwithSubMenu(label,"Class Map",aei.belongsTo("class"),"CapsuleMap",memberSkinName,aei,list);
		}
		else if(aei.hasEntityType("attribute")){
			if(visualizeAttributes)
				return createMenuwithSubMenu(label,"Class Map",aei.belongsTo("class"),"CapsuleMap",memberSkinName,aei,list);
			}
		// Null means no submenu was added, so callers must check it before adding more actions.
		return null;
	}

	/** 
	 * Create menu manager with button and drop down submenus
	 * @param label parent label
	 * @param mapName map name
	 * @param aei current entity in browser
	 * @param visualizationName visualization name
	 * @param skinName skin name
	 * @param current selected entity
	 * @param list list of contribution items to add too 
	 * @return menu manager to which contributions were added
	 */
	private MenuManager createMenuwithSubMenu( String label
			                                 , String mapName
			                                 , AbstractEntityInterface aei 
			                                 , String visualizationName
			                                 , String skinName
			                                 , AbstractEntityInterface current
			                                 , List<IContributionItem> list){
		// Every call adds a new submenu, so two calls with one label give two submenus with the
		// same name.
		MenuManager manager = new MenuManager(label);
		list.add(manager);

		manager.add(addVizualization
				( mapName
				, aei
	              ,visualizationName
	              ,skinName
	              , current));
		return manager;
	}

	/**
	 * create disabled action
	 * @param title title of action
	 * @return disabled action
	 */
	private ActionContributionItem createDisabledAction(String title) {
		// Action is abstract, so an empty anonymous subclass is needed to create one.
		Action a1 = new Action(title) {};
		// Disabled, it shows the category name but cannot be triggered.
		a1.setEnabled(false);		
		return new ActionContributionItem(a1);
	}

	/**
	 * add visualization
	 * @param title title of action
	 * @param aei current entity in browser
	 * @param visualizationName visualization name
	 * @param skinName skin name
	 * @param current selected entity 
	 * @return resulting action
	 */
	private Action addVizualization
			             ( final String title
			             , final AbstractEntityInterface aei
			             , final String visualizationName
			             , final String skinName 
			             , final AbstractEntityInterface current	){
		// The view opens only when the action runs, not while the menu is built. The final
		// parameters are captured for that later call.
		return new Action(title) {
					public void run() {
						VisualizationViewsUtil.showView(
								aei
								, visualizationName
								, skinName 
								, current );
					}
				};
	}

}
