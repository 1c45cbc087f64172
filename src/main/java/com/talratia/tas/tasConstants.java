/*
 * Defines the shared int codes for the tas wrappers: result codes, where 0 is success and each
 * failure is a distinct negative value, and bit-flag option values.
 */
package com.talratia.tas;

public interface tasConstants
{
    public static final int TAS_RESULT_SUCCESS = 0;
    public static final int TAS_RESULT_GENERAL_ERROR = -1;
    public static final int TAS_RESULT_INTERNAL_ERROR = -2;
    public static final int TAS_RESULT_WRONG_ARGUMENTS = -3;
    public static final int TAS_RESULT_DRA_ITEM_NOT_FOUND = -4;
    public static final int TAS_RESULT_NO_POLLING = -5;
    public static final int TAS_RESULT_TIMEOUT = -6;
    public static final int TAS_RESULT_NOT_INITIALIZED = - 7;
    public static final int TAS_RESULT_UNAUTHORIZED = - 8;
    public static final int TAS_RESULT_ALREADY_INITIALIZED = - 9;

	// Initialization options
	public static final int TAS_INIT_NO_OPT				= 0x0;
	/**
	 * Each option is a distinct power of two, so several can be combined with bitwise OR;
	 * TAS_INIT_NO_OPT is the empty set.
	 */
	public static final int TAS_INIT_NO_AUTOCONF		= 0x1;
	public static final int TAS_INIT_MANUAL_BG_OPS		= 0x2;
    public static final int TAS_INIT_DELAYED_BG_OPS     = 0x4;
    public static final int TAS_INIT_SUPPRESS_LOGS      = 0x8;

    // TasDraRecalcRiskAssessment options
    public static final int TAS_DRA_FORCE_RECALC = 0x1;
    /**
     * These are distinct bits as well, so force and fast may be OR-ed into one Options value.
     */
    public static final int TAS_DRA_FAST_RECALC = 0x2;
}
