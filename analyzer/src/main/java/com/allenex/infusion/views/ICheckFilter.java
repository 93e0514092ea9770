/*
 * Contract for finding which entity of a group lies at an SWT point.
 */
package com.allenex.infusion.views;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import org.eclipse.swt.graphics.Point;

public interface ICheckFilter {
	AbstractEntityInterface checkEntitites(Point p, GroupEntity group);
}
