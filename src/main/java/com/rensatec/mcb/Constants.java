package com.rensatec.mcb;

/* Constants, flags and settings used by the library. */

public class Constants
{
  /* Productive environment identifier */
  public static final int PRODUCTION_ENVIRONMENT = 0;

  /* PRE-Productive and test environment identifier */
  public static final int PREPRODUCTION_ENVIRONMENT = 1;

  /* Management of logs traces disallowed
   * (replace with true if debug & trace purposes) */
  public static boolean TRACE_ALLOWED = false;


  /* Indicator of the environment in use; the values of the identifiers above
   * have to be put into this field */
  public static int ENVIRONMENT = PRODUCTION_ENVIRONMENT;

  /* Target protocol where the app sends information, production & pre-production */
  public static String[] TARGET_PROTOCOLS = { "https://", "https://" };

  /* Target server where the app sends information, production & pre-production */
  public static String[] TARGET_SERVERS = { "api.tracking.example",
                                            "sandbox.tracking.example" };

  /* Target server initial path section where the app sends information, production & pre-production */
  public static String[] TARGET_ROOTS = { "/mat/mcb",
                                          "/mat/mcb" };

  /* General log category  indentifier */
  public static final int LOG_APPLICATION_DETAILS = 0;

  /* Location Log category indentifier */
  public static final int LOG_DEVICE_LOCATION = 1;

  /* Invoked Methods Log category indentifier */
  public static final int LOG_INVOKED_APPLICATION_METHODS = 2;

  
  /* Target server url where the app sends information for each operation, 
   * production & pre-production */
  public static String[][] TARGET_OPERATION = { { "/trace.xml",
                                                  "/trace.xml", 
                                                  "/trace.xml" },
                                                { "/trace.xml",
                                                  "/trace.xml",
                                                  "/trace.xml" } };
}
