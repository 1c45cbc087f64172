package com.rensatec.mcb.handler;

/* Receives the body of the tracker's answer to a request. */

public interface ResponseHandler
{
  /* Called on the request's thread with the status and body of the answer */
  void handleResponse(int status, String body);
}
