/*
 * Runs one tracking request on the background thread started by MCBManager.sendRequestAsync,
 * posting its stored form-encoded content as UTF-8 through the manager's RequestManager. It
 * reports through dispatch methods: start after sendRequest returns, stop for an aborted request,
 * and error for any other throwable, each of which is logged first.
 */
package com.rensatec.mcb;

import com.rensatec.mcb.handler.ResponseHandler;
import com.rensatec.mcb.net.RequestAbortedException;
import com.rensatec.mcb.util.Util;

/* package */class RequestTask implements Runnable
{
  final MCBManager manager;

  final String url;

  final String content;

  final ResponseHandler handler;

  final String commodity;


  RequestTask(MCBManager manager, String url, String content,
                      ResponseHandler handler, String commodity)
  {
    this.manager = manager;
    this.url = url;
    this.content = content;
    this.handler = handler;
    this.commodity = commodity;
  }


  public void run()
  {
    try
    {
      this.manager.tracker.sendRequest(this.url, false,
          "application/x-www-form-urlencoded; charset=utf-8",
          this.content, "utf-8", this.handler, this.commodity);

      this.manager.dispatchStart(this.commodity);
    }
    catch(Throwable exception)
    {
      Util.logError("MCBManager", exception);

      if(exception instanceof RequestAbortedException)
      {
        this.manager.dispatchStop(this.commodity);
      }
      else
      {
        this.manager.dispatchError(this.commodity, exception);
      }
    }
  }


}
