/*
 * Maps provider keys to value providers and resolves a request in two steps: the provider looks up
 * a key, then a path expression is evaluated on the result. The answer is empty when either step
 * finds nothing. A lazily built single instance, guarded by a static lock, registers providers
 * under "package_info" and "x509certificate".
 */
package com.talratia.otrf.lookup;

import android.content.Context;

import java.util.HashMap;

public final class ProviderRegistry
{
	private HashMap<String, ValueProvider>providers;
	private PathResolver pathResolver;
	private static ProviderRegistry instance;
	private static Object lock;
	
	static
	{
		lock = new Object(); 
	}
	
	private static ProviderRegistry getInstance(Context context)
	{
		synchronized(lock)
		{
			if(instance == null)
			{
				instance = new ProviderRegistry();
				// This nested call returns the instance just assigned, because the field is
				// already non-null and the lock is reentrant.
				ProviderRegistry registry = getInstance(context);
				registry.register("package_info", new PackageInfoProvider(context));
				registry.register("x509certificate", new CertificateProvider(context));
			}
		}
		return instance;
	}
	private ProviderRegistry()
	{
		providers = new HashMap<String, ValueProvider>();
		pathResolver = new ReflectivePathResolver();
	}
	private void setResolver(PathResolver pathResolver)
	{
		this.pathResolver = pathResolver;
	}
	private void register(String providerKey, ValueProvider provider)
	{
		providers.put(providerKey, provider);
	}
	private String resolve(String providerKey, String expression, String key)
	{
		String result = "";
		ValueProvider valueProvider = providers.get(providerKey);
		if(valueProvider == null)
		{
			return result;
		}
		PathResolver pathResolver = this.pathResolver;
		Object value = valueProvider.lookup(key);
		if(value == null)
		{
			return result;
		}
		if(pathResolver != null)
		{
			result = pathResolver.evaluate(value, expression);
		}
		return result;
	}
}
