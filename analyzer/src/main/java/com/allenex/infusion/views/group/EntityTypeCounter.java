/*
 * Tallies entities per entity-type name in a map that reset replaces with an empty one; count adds
 * one to the entry for an entity's type name, getCount reads it back, and toString lists every
 * tally.
 */
package com.allenex.infusion.views.group;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.HashMap;

/**
 * This class counts entities by their type.
 *
 */
public class EntityTypeCounter implements IEntityCounter
{
   private HashMap<String, Integer> occurences = null;

   public EntityTypeCounter()
   {
      reset();
   }

   public void reset()
   {
      occurences = new HashMap<String, Integer>();
   }

   public void count(AbstractEntityInterface aei)
   {
      // Null entities are skipped, not counted.
      if (aei == null)
         return;
      String type = aei.getEntityType().getName();
      Integer count = occurences.get(type);
      // The first entity of a type finds no entry, so counting starts from zero; three entities of
      // one type leave 3.
      if (count == null)
         count = 0;

      count = count + 1;
      occurences.put(type, count);
   }

   public Integer getCount(String type)
   {
      // Gives null, not 0, for a type never counted since the last reset.
      return occurences.get(type);
   }

   public String toString()
   {
      String result = "";
      for (String type : occurences.keySet())
      {
         // Pairs come out in HashMap iteration order, not counting order.
         result = result + occurences.get(type) + " " + type + "   ";
      }
      return result;
   }
}
