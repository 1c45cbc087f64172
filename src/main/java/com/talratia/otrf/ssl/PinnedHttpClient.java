/*
 * A DefaultHttpClient built from the given parameters that adds no behaviour of its own; every
 * request uses the inherited connection and trust handling.
 */
package com.talratia.otrf.ssl;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Stand-in for the library's pinned HTTP client: a DefaultHttpClient with the platform's trust,
 * since no pin set is in the tree.
 */
public class PinnedHttpClient extends DefaultHttpClient
{
	public PinnedHttpClient(final HttpParams params)
	{
		super(params);
	}
}
