/*
 * Exposes static wrappers that forward calls to TasNativeBridge, turning TAS_OBJECT arguments into
 * native handles (0L for null) and returning the native int result code, where 0 is success.
 * String results travel through byte buffers in two styles. The size-query methods either ask for
 * the required length with a null buffer or, given a target, fill a buffer sized from the caller's
 * length plus one terminator byte. The property getters always probe the length first and then
 * fetch into a buffer with five spare bytes. The string getters write their TAS_*_REF holders only
 * when the native call returns 0.
 */
package com.talratia.tas;

import java.io.UnsupportedEncodingException;

public class tas implements tasConstants
{
    private static int getProfileValueByKey(String key, byte[] buf, long[] bufSize)
    {
        return TasNativeBridge.nativeGetProfileValueByKey(key, buf, bufSize);
    }
    
    private static int getDraString(TAS_OBJECT drItemOb, byte[] buf, long[] bufSize)
    {
        // A null item is sent as handle 0L rather than failing in Java.
        return TasNativeBridge.nativeDraGetString(drItemOb == null ? 0L : drItemOb.getHandle(), buf, bufSize);
    }
    
    private static int getDeviceKey(byte[] out, long[] outSize)
    {
        return TasNativeBridge.nativeGetDeviceKey(out, outSize);
    }
    
    private static int getScalarStringProperty(TAS_OBJECT Object, String PropertyName, byte[] OutValue, long[] OutValueSize)
    {
        return TasNativeBridge.nativeObGetScalarStringProperty(Object == null ? 0L : Object.getHandle(), PropertyName, OutValue, OutValueSize);
    }
    
    private static int getCollectionStringPropertyItem(TAS_OBJECT Object, String PropertyName, int Index, byte[] OutValue, long[] OutValueSize)
    {
        return TasNativeBridge.nativeObGetCollectionStringPropertyItem(Object == null ? 0L : Object.getHandle(), PropertyName, Index, OutValue, OutValueSize);
    }
    
    /**
     * Has two modes: with out null it reports the key length, otherwise it fetches the key into a
     * buffer sized from outSize. outSize must be non-null in both modes because its value seeds
     * the native size argument.
     */
    public static int TasGetDeviceKey(TAS_STRING_REF out, TAS_LONG_REF outSize)
    {
        int result=0;
        
        long[] wOutSize = new long[1];
        long outSizeRes = 0;
        
        wOutSize[0] = outSize.get_value();
        
        // In size-query mode no buffer is passed, and the native size less one terminator byte
        // becomes the reported length; a native size of 33 reports 32.
        if (out == null) {
            result = getDeviceKey((byte[])null, wOutSize);
            if (result==0) {
                outSizeRes = wOutSize[0]-1;
            }
        } else {
            // Adds one byte for the terminator, so a caller passing outSize 32 from an earlier
            // query gets a 33-byte buffer.
            wOutSize[0] += 1;
            byte[] wOut = new byte[(int)wOutSize[0]];
            result = getDeviceKey(wOut, wOutSize);
            if (result==0) {
                // Decodes the buffer without the terminator byte, with the platform default charset.
                out.set_value(new String(wOut, 0, wOut.length - 1));
                outSizeRes = wOutSize[0]-1;
            }
        }
        
        // outSize is left untouched on any nonzero result, so callers should check the return code
        // before reading it.
        if (result == 0) {
            outSize.set_value(outSizeRes);
        }
        
        return result;
    }
    
    /**
     * Uses the same two-mode size protocol as TasGetDeviceKey, applied to the string of a risk
     * item handle.
     */
    public static int TasDraGetDraString(TAS_OBJECT drItemOb, TAS_STRING_REF out, TAS_LONG_REF outSize)
    {
        int result=0;
        
        long[] wOutSize = new long[1];
        long outSizeRes = 0;
        
        wOutSize[0] = outSize.get_value();
        
        if (out == null) {
            result = getDraString(drItemOb, (byte[])null, wOutSize);
            if (result==0) {
                outSizeRes = wOutSize[0]-1;
            }
        } else {
            wOutSize[0] += 1;
            byte[] wOut = new byte[(int)wOutSize[0]];
            result = getDraString(drItemOb, wOut, wOutSize);
            if (result==0) {
                // Decodes the whole buffer, terminator byte included, with the platform default
                // charset.
                out.set_value(new String(wOut));
                outSizeRes = wOutSize[0]-1;
            }
        }
        
        if (result == 0) {
            outSize.set_value(outSizeRes);
        }
        
        return result;
    }
    
    /**
     * Unlike the size-query getters, this always makes two native calls: a length probe with a
     * null buffer and size 0, then the real fetch.
     */
    public static int TasObGetScalarStringProperty(TAS_OBJECT Object, String PropertyName, TAS_STRING_REF OutValue)
    {
        int result=0;
        long[] wOutValueSize = new long[1];
        
        wOutValueSize[0] = 0;
        
        result = getScalarStringProperty(Object, PropertyName, (byte[])null, wOutValueSize);
        if (result==0)
        {
            // Adds five spare bytes to the probed length; for a reported size of 12 the buffer is
            // 17 bytes, and the string is decoded from the first 12.
            wOutValueSize[0] += 5;
            byte[] wOut = new byte[(int)wOutValueSize[0]];
            
            result = getScalarStringProperty(Object, PropertyName, wOut, wOutValueSize);
            if (result==0)
            {
                try {
                    // The five spare bytes are dropped by length, not by searching for a
                    // terminator. Every Java platform must support UTF-8, so the catch is not
                    // reached in practice, and if it were, OutValue would be left unset while 0 is
                    // still returned.
                    OutValue.set_value(new String(wOut,0,wOut.length-5,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    
                }
            }
        }
        
        return result;
    }
    
    /**
     * Follows the same probe-then-fetch sequence as TasObGetScalarStringProperty, with Index
     * selecting the collection element on both calls.
     */
    public static int TasObGetCollectionStringPropertyItem(TAS_OBJECT Object, String PropertyName, int Index, TAS_STRING_REF OutValue)
    {
        int result=0;
        long[] wOutValueSize = new long[1];
        
        wOutValueSize[0] = 0;
        
        result = getCollectionStringPropertyItem(Object, PropertyName, Index, (byte[])null, wOutValueSize);
        if (result==0)
        {
            wOutValueSize[0] += 5;
            byte[] wOut = new byte[(int)wOutValueSize[0]];
            
            result = getCollectionStringPropertyItem(Object, PropertyName, Index, wOut, wOutValueSize);
            if (result==0)
            {
                try {
                    OutValue.set_value(new String(wOut,0,wOut.length-5,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    
                }
            }
        }
        
        return result;
    }
    
    /**
     * Looks up a profile value using the TasGetDeviceKey size protocol; key is passed unchanged to
     * the native call.
     */
    public static int TasGetProfileValueByKey(String key, TAS_STRING_REF out, TAS_LONG_REF outSize)
    {
        int result=0;
        
        long[] wOutSize = new long[1];
        long outSizeRes = 0;
        
        wOutSize[0] = outSize.get_value();
        
        if (out == null) {
            result = getProfileValueByKey(key, (byte[])null, wOutSize);
            if (result==0) {
                outSizeRes = wOutSize[0]-1;
            }
        } else {
            wOutSize[0] += 1;
            byte[] wOut = new byte[(int)wOutSize[0]];
            result = getProfileValueByKey(key, wOut, wOutSize);
            if (result==0) {
                // Decodes the full buffer with the platform default charset, like
                // TasDraGetDraString.
                out.set_value(new String(wOut));
                outSizeRes = wOutSize[0]-1;
            }
        }
        
        if (result == 0) {
                outSize.set_value(outSizeRes);
        }

        return result;
    }
    
    public static int TasStartBackgroundOps()
    {
        return TasNativeBridge.nativeStartBackgroundOps();
    }
    
    /**
     * Passes OUTPUT.getValue() rather than the holder itself, so OUTPUT must be non-null.
     */
    public static int TasDraGetRiskAssessment(TAS_OBJECT_REF OUTPUT)
    {
        return TasNativeBridge.nativeDraGetRiskAssessment(OUTPUT.getValue());
    }
    
    public static int TasDraGetRiskAssessmentItemByName(TAS_OBJECT Object, String RiskItemName, TAS_DRA_ITEM_INFO RiskItemInfo)
    {
        // Passes the item info object twice: as the handle from TAS_DRA_ITEM_INFO.handleOf and as
        // the Java object.
        return TasNativeBridge.nativeDraGetRiskAssessmentItemByName(Object == null ? 0L : Object.getHandle(), RiskItemName, TAS_DRA_ITEM_INFO.handleOf(RiskItemInfo), RiskItemInfo);
    }
    
    public static int TasWaitForBackgroundOps(int Timeout)
    {
        // Timeout is forwarded unchanged; its units are set on the native side.
        return TasNativeBridge.nativeWaitForBackgroundOps(Timeout);
    }
    
    public static int TasFinalize()
    {
        return TasNativeBridge.nativeFinalize();
    }
    
    /**
     * Options takes the TAS_DRA_* flags from tasConstants.
     */
    public static int TasDraRecalcRiskAssessment(int Options)
    {
        return TasNativeBridge.nativeDraRecalcRiskAssessment(Options);
    }
    
    public static int TasDraReleaseRiskAssessment(TAS_OBJECT Object)
    {
        return TasNativeBridge.nativeDraReleaseRiskAssessment(Object == null ? 0L : Object.getHandle());
    }
    
    public static int TasObGetCollectionPropertyCount(TAS_OBJECT Object, String PropertyName, TAS_INT_REF OUTPUT)
    {
        return TasNativeBridge.nativeObGetCollectionPropertyCount(Object == null ? 0L : Object.getHandle(), PropertyName, OUTPUT.getValue());
    }

    public static int TasDraGetRiskItemCount(TAS_OBJECT Object, TAS_INT_REF OUTPUT)
    {
        return TasNativeBridge.nativeDraGetRiskItemCount(Object == null ? 0L : Object.getHandle(), OUTPUT.getValue());
    }
    
    public static int TasDraGetRiskAssessmentItemByIndex(TAS_OBJECT Object, int RiskItemIndex, TAS_DRA_ITEM_INFO RiskItemInfo)
    {
        return TasNativeBridge.nativeDraGetRiskAssessmentItemByIndex(Object == null ? 0L : Object.getHandle(), RiskItemIndex, TAS_DRA_ITEM_INFO.handleOf(RiskItemInfo), RiskItemInfo);
    }

    public static int TasObGetCollectionObjectPropertyItem(TAS_OBJECT Object, String PropertyName, int Index, TAS_OBJECT_REF OUTPUT)
    {
        return TasNativeBridge.nativeObGetCollectionObjectPropertyItem(Object == null ? 0L : Object.getHandle(), PropertyName, Index, OUTPUT.getValue());
    }
    
    public static int TasGetCurrentVersion(TAS_VERSION_INFO VersionInfo)
    {
        // Passes VersionInfo twice, as its handle and as the Java object, like the risk item
        // lookups.
        return TasNativeBridge.nativeGetCurrentVersion(TAS_VERSION_INFO.handleOf(VersionInfo), VersionInfo);
    }
    
    public static int TasTempCheckForUpdates()
    {
        return TasNativeBridge.nativeTempCheckForUpdates();
    }
    
    public static int TasTempDeleteConfiguration()
    {
        return TasNativeBridge.nativeTempDeleteConfiguration();
    }
    
    public static int TasLoadProfile(String profile)
    {
        return TasNativeBridge.nativeLoadProfile(profile);
    }
    
    public static int TasIsValidProfile(TAS_INT_REF OUTPUT)
    {
        return TasNativeBridge.nativeIsValidProfile(OUTPUT.getValue());
    }
    
    public static int TasUnloadProfile()
    {
        return TasNativeBridge.nativeUnloadProfile();
    }
    
    public static int TasAtoCreateSession(TAS_OBJECT_REF OUTPUT, String session)
    {
        return TasNativeBridge.nativeAtoCreateSession(OUTPUT.getValue(), session);
    }
    
    public static int TasAtoSetUserId(TAS_OBJECT Object, String user)
    {
        return TasNativeBridge.nativeAtoSetUserId(Object == null ? 0L : Object.getHandle(), user);
    }
    
    public static int TasAtoSetAuxiliary(TAS_OBJECT Object, String key, String value)
    {
        return TasNativeBridge.nativeAtoSetAuxiliary(Object == null ? 0L : Object.getHandle(), key, value);
    }
    
    public static int TasAtoRemoveAuxiliary(TAS_OBJECT Object, String key)
    {
        return TasNativeBridge.nativeAtoRemoveAuxiliary(Object == null ? 0L : Object.getHandle(), key);
    }
    
    public static int TasAtoGetCommunicationPayload(TAS_OBJECT Object, byte[] inout, TAS_LONG_REF OUTPUT)
    {
        // inout is handed over as is; OUTPUT must be non-null because its value is read here.
        return TasNativeBridge.nativeAtoGetCommunicationPayload(Object == null ? 0L : Object.getHandle(), inout, OUTPUT.getValue());
    }
    
    public static int TasAtoDestroySession(TAS_OBJECT Object)
    {
        return TasNativeBridge.nativeAtoDestroySession(Object == null ? 0L : Object.getHandle());
    }
    
    public static int TasApharmValidateSslCert(byte[] inout, long SerializedCertChainSize, String Host, TAS_INT_REF OUTPUT)
    {
        // SerializedCertChainSize is forwarded alongside inout without being checked against
        // inout.length.
        return TasNativeBridge.nativeApharmValidateSslCert(inout, SerializedCertChainSize, Host, OUTPUT.getValue());
    }
}
