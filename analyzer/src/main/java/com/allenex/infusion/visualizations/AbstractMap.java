package com.allenex.infusion.visualizations;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import lrg.jMondrian.commands.AbstractCommand;
import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.figures.Figure;
import lrg.jMondrian.view.ViewRenderer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.swt.graphics.Color;

/**
 * A map of the model: figures for entities, nested as the subclass builds them, coloured by a
 * skin. Selecting a figure draws it with a blue outline; each selection, skin change or reset
 * gives a new renderer of the same figures. The entity given with a skin (a member for a member
 * skin, the entity itself otherwise) is selected when the map is built.
 */
public abstract class AbstractMap extends AbstractVisualizationWithProgressMonitor {

	private static final long serialVersionUID = 1L;

	private static final Color SELECTION = new Color(null, 0, 0, 255);

	private final String name;
	private final String title;
	private final String[] skins;
	private AbstractEntityInterface mainEntity;
	private AbstractEntityInterface skinEntity;
	private Skin skin = new Skin(null);
	private Figure root;
	private Figure selected;
	private ViewRenderer renderer;
	/** The figure of each entity in the map being built (the first one made). */
	private final Map<AbstractEntityInterface, Figure> figures = new IdentityHashMap<AbstractEntityInterface, Figure>();

	/**
	 * @param entityType the entity type the map is drawn for
	 * @param skins the skins offered as buttons; the first is used when none is asked for
	 */
	protected AbstractMap(String name, String title, String entityType, String... skins) {
		super(name, title, entityType);
		this.name = name;
		this.title = title;
		this.skins = skins.length > 0 ? skins : new String[] { Skin.DESIGN_FLAWS };
	}

	/** Adds the figures of the entity's map to the root, using {@link #figureOf} for entities. */
	protected abstract void build(Figure root, AbstractEntityInterface entity, IProgressMonitor monitor);

	@Override
	public String getName() {
		return name;
	}

	/** The title, e.g. "Package Map"; subclasses may name it after the entity shown. */
	@Override
	public String getTitle() {
		return title;
	}

	protected Skin getSkin() {
		return skin;
	}

	protected AbstractEntityInterface getSkinEntity() {
		return skinEntity;
	}

	@Override
	public String getCurrentGeneralSkinName() {
		return skin.getGeneralName();
	}

	@Override
	public ArrayList<AbstractCommand<ViewRenderer>> getSkinComands() {
		ArrayList<AbstractCommand<ViewRenderer>> commands = new ArrayList<AbstractCommand<ViewRenderer>>();
		if (skins.length < 2)
			return commands;
		for (final String general : skins) {
			commands.add(new AbstractCommand<ViewRenderer>(general) {
				@Override
				public ViewRenderer execute() {
					boolean member = skinEntity != null && skinEntity != mainEntity;
					return createRendererForSkin(mainEntity, member ? new Skin(general).memberVariant() : general, skinEntity);
				}
			});
		}
		return commands;
	}

	@Override
	public ViewRenderer createRendererForSkin(AbstractEntityInterface entity, String skinName, AbstractEntityInterface parentEntity) {
		return createRendererForSkin(entity, skinName, parentEntity, new NullProgressMonitor());
	}

	@Override
	public ViewRenderer createRendererForSkin(AbstractEntityInterface entity, String skinName, AbstractEntityInterface parentEntity,
			IProgressMonitor monitor) throws OperationCanceledException {
		if (entity == null)
			return null;
		mainEntity = entity;
		monitor.beginTask("Building the " + getTitle() + " of " + entity.getName(), 100);
		skinEntity = parentEntity;
		skin = new Skin(skinName != null ? skinName : skins[0]);
		figures.clear();
		root = new Figure(null);
		build(root, entity, monitor);
		progressDone(monitor, 0);
		Figure focus = parentEntity != null ? figures.get(parentEntity) : null;
		selected = focus != null && focus.getParentFigure() != null ? focus : null;
		figures.clear();
		monitor.done();
		return render();
	}

	/** The figure made for the entity in the map being built, or null. */
	protected Figure findFigure(AbstractEntityInterface entity) {
		return figures.get(entity);
	}

	/**
	 * A new figure for the entity, added to the parent, with the tooltip naming the entity; the
	 * first figure of an entity is the one found by {@link #findFigure} and selected as focus.
	 */
	protected Figure figureOf(AbstractEntityInterface entity, Figure parent) {
		Figure figure = new Figure(entity);
		figure.setToolTipText(entity.getEntityType().getName() + " " + entity.getName());
		if (!figures.containsKey(entity))
			figures.put(entity, figure);
		parent.add(figure);
		return figure;
	}

	/** A figure of the entity filled by the severity of its flaws under the skin. */
	protected Figure coloredFigureOf(AbstractEntityInterface entity, Figure parent) {
		double severity = skin.severity(entity);
		Figure figure = figureOf(entity, parent).setColor(Skin.colorFor(severity));
		if (severity > 0)
			figure.setToolTipText(figure.getToolTipText() + "\nflaw severity (" + skin.getGeneralName() + "): "
					+ Math.round(severity * 100) / 100.0);
		return figure;
	}

	/** A grouping figure: labelled with the entity's name, not filled. */
	protected Figure containerOf(AbstractEntityInterface entity, Figure parent) {
		return figureOf(entity, parent).setLabel(entity.getName()).setBorderColor(new Color(null, 120, 120, 120));
	}

	/** A side growing with the square root of a metric, from min to max. */
	protected static int scaled(AbstractEntityInterface entity, String metric, int min, int max) {
		return (int) Math.min(max, min + 2 * Math.sqrt(Math.max(0, entity.getNumericalPropertyAsDouble(metric))));
	}

	private ViewRenderer render() {
		String text = getTitle() + " of " + mainEntity.getName() + " (" + skin.getName() + ")";
		if (selected == null) {
			renderer = new ViewRenderer(text, root);
		} else {
			Color border = selected.getBorderColor();
			selected.setBorderColor(SELECTION);
			renderer = new ViewRenderer(text, root);
			selected.setBorderColor(border);
		}
		return renderer;
	}

	@Override
	public ViewRenderer createRendererForModelFigure(AbstractFigure modelFigure, AbstractEntityInterface parentEntity) {
		if (!isSelectable(modelFigure))
			return null;
		selected = (Figure) modelFigure;
		return render();
	}

	@Override
	public ViewRenderer removeSelection() {
		if (root == null)
			return null;
		selected = null;
		return render();
	}

	@Override
	public ViewRenderer getCurrentRenderer() {
		return renderer;
	}

	@Override
	public AbstractEntityInterface getMainEntity() {
		return mainEntity;
	}

	@Override
	public AbstractFigure getSelectedFigure() {
		return selected;
	}

	@Override
	public Object getSelectedEntity() {
		return selected == null ? null : selected.getEntity();
	}

	/** A figure of this map showing a model entity. */
	@Override
	public boolean isSelectable(AbstractFigure figure) {
		if (!(figure instanceof Figure) || !(figure.getEntity() instanceof AbstractEntityInterface)
				|| figure.getEntity() instanceof GroupEntity)
			return false;
		AbstractFigure top = figure;
		while (top.getParentFigure() != null)
			top = top.getParentFigure();
		return top == root;
	}

	/** The help page of the map and skin, e.g. "/html/ref/pm/pmap-df.html". */
	@Override
	public String getHelpPath() {
		String page = helpPage();
		return "/html/ref/pm/" + (page == null ? "pmintro" : page + "-" + skin.getHelpSuffix()) + ".html";
	}

	/** The page name of the map in the help, e.g. "pmap"; null for maps without a page. */
	protected String helpPage() {
		return null;
	}

	@Override
	public String getContextHelp() {
		String concern = skin.getConcern();
		return getTitle() + ": figures are coloured by the severity of their "
				+ (concern == null ? "design flaws" : "design flaws that impact " + concern.toLowerCase());
	}

	@Override
	public void dispose() {
		root = null;
		selected = null;
		renderer = null;
		mainEntity = null;
		skinEntity = null;
	}
}
