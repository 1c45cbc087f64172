/*
 * Posted by dispatchStop so that onStop runs on the manager's Handler thread. Any throwable from
 * the callback is logged, not propagated.
 */
package com.rensatec.mcb;

import com.rensatec.mcb.util.Util;

/* package */class StopTask implements Runnable
{
  final MCBManager manager;

  final String commodity;


  StopTask(MCBManager manager, String commodity)
  {
    this.manager = manager;
    this.commodity = commodity;
  }


  public void run()
  {
    try
    {
      this.manager.onStop(this.commodity);

    }
    catch(Throwable exception)
    {
      Util.logError("MCBManager", exception);
    }
  }
}
