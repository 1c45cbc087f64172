/*
 * Looks up an installed package by name through the Android package manager and parses the first
 * signature it reports into an X.509 certificate. Two static thread-local slots cache the last
 * package name and certificate for each thread, so repeating a name on the same thread skips the
 * package manager.
 */
package com.talratia.otrf.lookup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

final class CertificateProvider 
	extends ValueProvider
{
	private static ThreadLocal<String>name;
	private static ThreadLocal<Object>certificate;
	static
	{
		name = new ThreadLocal<String>(); 
		certificate = new ThreadLocal<Object>();
	}
	
	public CertificateProvider(Context context)
	{
		super(context);
	}
	
	@Override
	public synchronized final Object lookup(String packageName)
	{
		Object result = null;
		// A null packageName throws here because equals is called on it. An unknown package is
		// swallowed below and yields null.
		if(packageName.equals(name.get()))
		{
			result = certificate.get();
			return result;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = pm.getPackageInfo(packageName, 65535);
			name.set(packageName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		if (packageInfo == null)
		{
			return null;
		}
		Signature[] sigs = packageInfo.signatures;
		byte[] certBytes = sigs[0].toByteArray();
		InputStream is = new ByteArrayInputStream(certBytes);
		result = null;
		CertificateFactory certFactory = null;
		try
		{
			certFactory = CertificateFactory.getInstance("X509");
		}
		catch (CertificateException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			result = (X509Certificate) certFactory
				.generateCertificate(is);
			// The cache is updated only after a successful parse. A parse failure prints its stack
			// trace and returns null.
			certificate.set(result);
		}
		catch (CertificateException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
}
