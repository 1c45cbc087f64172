/*
 * An IOException whose message carries the aborted URL, so callers can tell an abort from other
 * I/O failures.
 */
package com.rensatec.mcb.net;

import java.io.IOException;

/* Thrown by a request that RequestManager.abort stopped. */

public class RequestAbortedException extends IOException
{
  private static final long serialVersionUID = 1L;

  public RequestAbortedException(String url)
  {
    super("Request aborted: " + url);
  }
}
