package com.allenex.infusion.views.group;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * Abstract the counting of entities.
 *
 */
public interface IEntityCounter
{
   /**
    * Count the entity.
    * 
    * @param aei
    *           the entity to count
    */
   public void count(AbstractEntityInterface aei);

   /**
    * Get a count for a specific key. The meaning of the key depends on the implementation.
    * 
    * @param key
    *           the key to look up
    * @return the number of entities with the given key.
    */
   public Integer getCount(String key);
}
