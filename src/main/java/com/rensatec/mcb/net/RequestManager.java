/*
 * Runs each HTTP request synchronously on the caller's thread, reads the whole answer and passes
 * its status and body to a ResponseHandler. Each connection stays in a shared set while in use, so
 * abort, called from another thread, can disconnect them all. A volatile flag then turns the
 * resulting IOException into a RequestAbortedException. newCommodity hands out increasing string
 * identifiers under the object's lock.
 */
package com.rensatec.mcb.net;

import android.util.Log;

import com.rensatec.mcb.handler.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/* Sends the library's requests to the tracker over HTTP. */

public class RequestManager
{
  /**
   * In milliseconds, applied separately to connecting and to each read.
   */
  private static final int TIMEOUT = 30000;

  /* With data leakage allowed, the content of each request is written to the log */
  private final boolean dataLeakage;

  /**
   * Guarded by the synchronized newCommodity; the first identifier is "1".
   */
  private int commodities = 0;

  /**
   * A synchronized set, because sendRequest adds and removes connections while abort iterates over
   * them.
   */
  private final Set<HttpURLConnection> open = Collections.synchronizedSet(new HashSet<HttpURLConnection>());

  /**
   * Volatile, so a request's thread sees an abort set by another thread.
   */
  private volatile boolean aborted = false;


  public RequestManager(boolean dataLeakage)
  {
    this.dataLeakage = dataLeakage;
  }


  /* A new identifier for a request */
  public synchronized String newCommodity()
  {
    commodities++;
    return Integer.toString(commodities);
  }


  /* Encodes a value for a form body, in UTF-8 */
  public static String encode(String value)
  {
    // A null value is encoded as an empty string; "a b&c" becomes "a+b%26c".
    try
    {
      return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
    catch(UnsupportedEncodingException e)
    {
      return value;
    }
  }


  /* Stops every request in progress: each ends with a RequestAbortedException */
  public void abort()
  {
    aborted = true;
    // Iterating a synchronized set needs its own lock held, or a request finishing at the same
    // time could change the set during the loop.
    synchronized(open)
    {
      for(HttpURLConnection connection : open)
      {
        connection.disconnect();
      }
    }
  }


  /* Sends the content: posted when post is true or when there is content, else got. The
   * answer's status and body go to the handler when there is one. */
  public void sendRequest(String url, boolean post, String contentType,
                          String content, String charset,
                          ResponseHandler handler, String commodity)
    throws IOException
  {
    // Each request clears the flag, so an earlier abort does not mark a request that starts later.
    aborted = false;
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    open.add(connection);
    try
    {
      connection.setConnectTimeout(TIMEOUT);
      connection.setReadTimeout(TIMEOUT);
      if(dataLeakage)
      {
        Log.d("RequestManager", url + " " + content);
      }
      if(post || content != null)
      {
        // The body is encoded with the given charset, UTF-8 by default; a post without content
        // sends an empty body.
        byte[] body = (content == null ? "" : content).getBytes(charset == null ? "utf-8" : charset);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        // The length is known up front, so the body is streamed with a fixed Content-Length
        // instead of being buffered.
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
      }
      int status = connection.getResponseCode();
      // A status of 400 or more is read from the error stream, which may be null; the body is then
      // empty.
      InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      if(in != null)
      {
        byte[] buffer = new byte[4096];
        for(int n; (n = in.read(buffer)) != -1;)
        {
          data.write(buffer, 0, n);
        }
        in.close();
      }
      if(handler != null)
      {
        // The body is always decoded as UTF-8, whatever charset the request used.
        handler.handleResponse(status, data.toString("utf-8"));
      }
    }
    catch(IOException e)
    {
      if(aborted)
      {
        throw new RequestAbortedException(url);
      }
      throw e;
    }
    finally
    {
      // The connection leaves the set and is disconnected on every path, success or failure.
      open.remove(connection);
      connection.disconnect();
    }
  }
}
