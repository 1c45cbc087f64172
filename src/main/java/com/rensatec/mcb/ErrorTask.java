/*
 * Runnable posted to the manager's Handler so that onError runs on that Handler's thread; any
 * throwable from the callback is logged instead of escaping into the message loop.
 */
package com.rensatec.mcb;

import com.rensatec.mcb.util.Util;

/* package */class ErrorTask implements Runnable
{
  final MCBManager manager;

  final String commodity;

  final Throwable error;


  ErrorTask(MCBManager manager, String commodity, Throwable error)
  {
    this.manager = manager;
    this.commodity = commodity;
    this.error = error;
  }


  public void run()
  {
    try
    {
      this.manager.onError(this.commodity, this.error);

    }
    catch(Throwable exception)
    {
      Util.logError("MCBManager", exception);
    }
  }
}
