/*
 * Static forwarders: each method passes its arguments unchanged to a method of e and returns e's
 * int untouched, with no checks, conversion or state of its own. e's methods are overloads told
 * apart by parameter types, then by letter, so the letter in each body decides which e method
 * runs. Arrays and info objects are passed by reference, so anything e writes into them is seen by
 * the caller.
 */
package com.talratia.tas;

/**
 * Named entry points for tas. The native library binds to e by class and method name, so each
 * method here hands its call to the e overload with the same parameter types, one for one. Where
 * two or more of these share parameter types, they take e's letters in the order in which tas
 * calls them.
 */
final class TasNativeBridge
{
	static int nativeGetProfileValueByKey(String key, byte[] buf, long[] bufSize)
	{
		return e.a(key, buf, bufSize);
	}

	static int nativeDraGetString(long handle, byte[] buf, long[] bufSize)
	{
		return e.a(handle, buf, bufSize);
	}

	static int nativeGetDeviceKey(byte[] out, long[] outSize)
	{
		return e.a(out, outSize);
	}

	static int nativeObGetScalarStringProperty(long handle, String propertyName, byte[] outValue, long[] outValueSize)
	{
		return e.a(handle, propertyName, outValue, outValueSize);
	}

	static int nativeObGetCollectionStringPropertyItem(long handle, String propertyName, int index, byte[] outValue, long[] outValueSize)
	{
		return e.a(handle, propertyName, index, outValue, outValueSize);
	}

	static int nativeStartBackgroundOps()
	{
		// The zero-argument letters c, d, e, f and g go, in turn, to nativeStartBackgroundOps,
		// nativeFinalize, nativeTempCheckForUpdates, nativeTempDeleteConfiguration and
		// nativeUnloadProfile.
		return e.c();
	}

	static int nativeDraGetRiskAssessment(long[] output)
	{
		return e.a(output);
	}

	static int nativeDraGetRiskAssessmentItemByName(long handle, String riskItemName, long itemHandle, TAS_DRA_ITEM_INFO riskItemInfo)
	{
		return e.a(handle, riskItemName, itemHandle, riskItemInfo);
	}

	static int nativeWaitForBackgroundOps(int timeout)
	{
		return e.a(timeout);
	}

	static int nativeFinalize()
	{
		return e.d();
	}

	static int nativeDraRecalcRiskAssessment(int options)
	{
		// This has the same single int parameter as nativeWaitForBackgroundOps, which uses a, so
		// it takes b.
		return e.b(options);
	}

	static int nativeDraReleaseRiskAssessment(long handle)
	{
		// This has the same lone long as nativeAtoDestroySession; it uses c and that method uses
		// d.
		return e.c(handle);
	}

	static int nativeObGetCollectionPropertyCount(long handle, String propertyName, int[] output)
	{
		return e.a(handle, propertyName, output);
	}

	static int nativeDraGetRiskItemCount(long handle, int[] output)
	{
		return e.a(handle, output);
	}

	static int nativeDraGetRiskAssessmentItemByIndex(long handle, int riskItemIndex, long itemHandle, TAS_DRA_ITEM_INFO riskItemInfo)
	{
		return e.a(handle, riskItemIndex, itemHandle, riskItemInfo);
	}

	static int nativeObGetCollectionObjectPropertyItem(long handle, String propertyName, int index, long[] output)
	{
		return e.a(handle, propertyName, index, output);
	}

	/**
	 * The overloads a to f with these parameter types are the getters of TAS_VERSION_INFO.
	 */
	static int nativeGetCurrentVersion(long handle, TAS_VERSION_INFO versionInfo)
	{
		return e.g(handle, versionInfo);
	}

	static int nativeTempCheckForUpdates()
	{
		return e.e();
	}

	static int nativeTempDeleteConfiguration()
	{
		return e.f();
	}

	static int nativeLoadProfile(String profile)
	{
		return e.a(profile);
	}

	static int nativeIsValidProfile(int[] output)
	{
		// e.a(int[]) here and e.a(long[]) in nativeDraGetRiskAssessment are different overloads,
		// told apart only by their array types.
		return e.a(output);
	}

	static int nativeUnloadProfile()
	{
		// The no-argument e.g() is a different method from the e.g(long, TAS_VERSION_INFO) that
		// nativeGetCurrentVersion calls.
		return e.g();
	}

	static int nativeAtoCreateSession(long[] output, String session)
	{
		return e.a(output, session);
	}

	static int nativeAtoSetUserId(long handle, String user)
	{
		return e.a(handle, user);
	}

	static int nativeAtoSetAuxiliary(long handle, String key, String value)
	{
		return e.a(handle, key, value);
	}

	static int nativeAtoRemoveAuxiliary(long handle, String key)
	{
		// Its (long, String) parameters match those of nativeAtoSetUserId, which uses a.
		return e.b(handle, key);
	}

	static int nativeAtoGetCommunicationPayload(long handle, byte[] inout, long[] output)
	{
		// Same parameter types as nativeDraGetString, which uses a.
		return e.b(handle, inout, output);
	}

	static int nativeAtoDestroySession(long handle)
	{
		return e.d(handle);
	}

	static int nativeApharmValidateSslCert(byte[] inout, long serializedCertChainSize, String host, int[] output)
	{
		return e.a(inout, serializedCertChainSize, host, output);
	}
}
