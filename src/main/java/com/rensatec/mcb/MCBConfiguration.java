package com.rensatec.mcb;

import java.util.Vector;

/* MCB configuration parameters. */

public class MCBConfiguration
{
  /* Methods used in the application whose use must be traced */
  private Vector tracedMethods = null;


  /* Library configuration: traced application methods structure */
  public MCBConfiguration(Vector methods)
  {
    // A null list becomes an empty Vector, so checkTracingOfMethod never has to test for null. A
    // non-null Vector is kept by reference, not copied, so later changes the caller makes to it
    // change which methods are traced.
    if(methods != null)
    {
      this.tracedMethods = methods;
    }
    else
    {
      this.tracedMethods = new Vector();
    }
  }

 
  /* Check in order to know if a method belongs to one which
   * must be traced */
  public boolean checkTracingOfMethod(String commodity)
  {
    // A null name is never traced. The match is exact and case-sensitive, and the loop stops at
    // the first hit. Every element must be a String, or the cast throws.
    boolean found = false;

    if(commodity != null)
    {
      for(int i = 0; i < this.tracedMethods.size()
          && !found; i++)
      {
        if(commodity.equals((String) this.tracedMethods.elementAt(i)))
        {
          found = true;
        }
      }
    }

    return found;
  }
}
