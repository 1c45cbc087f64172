package com.cybenor.googlemaps.io;

import android.text.TextUtils;

import com.cybenor.googlemaps.tools.ToolBox;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * File cache that provides a way to
 * use file system as cache for saving downloads.
 * 
 */
public class DownloadFileCache
{
    //Cache information properties following indexes
    private static final int CACHE_DOWNLOAD_TIME_POSITION = 0;
    /**
     * Each index entry is an Object[] of length four: download time (Long), last access time
     * (Long), access count (Integer) and file name (String).
     */
    private static final int CACHE_FILE_LAST_ACCESS_TIME_POSITION = 1;
    private static final int CACHE_FILE_ACCESSES_COUNT_POSITION = 2;
    private static final int CACHE_FILE_NAME_POSITION = 3;
    private static final int CACHE_INFORMATION_COUNT = 4;
    
    //The file with which this cached data will be written in device
    //acting as auxiliary file. Used as internal trace script for cache
    private String cacheInformationFileName;
    //TODO see if it is possible to have different extensions depending on the
    //download data.
    private String filesExtension;
    //TODO think about implementing a more user friendly solution
    //Represents the amount of time during
    //which data expired at this point is considered valid for caching
    //purpose
    private long expirationTime;
    //Represents policy in which after caching given info amount of data
    //we could apply for some data retrieval policy in order to save
    //space.
    private long maximumCacheUsedSpace;
    
    //Access of shared information must be synchronized
    //as is being asked from different threads
    //TODO look for an alternative not so heavyweight solution
    private Hashtable<String,Object[]> cacheInformation;
	private File cacheDirectoryFile;
    
	/**
	 * Creates the file cache process.
	 * Used as subclass of basic file cache 
	 * when downloaded data is stored in file system
	 * @param cacheBaseDirectory the directory where cache information is stored
	 * @param cacheDirectory the sub directory within cache base directory where this cache files will be stored
	 * @param cacheInformationFileName the name for the incache information processed file
	 * @param cachedFilesExtension the extension for the processed cached files, not including initial dot
	 * @param expirationTime the time in milliseconds after which data is considered expired. Its absolute value is used; a zero value keeps files forever.
	 * @param maximumCacheUsedSpace the amount of space in byte size for the maximum used space for cache. WARNING: this area is calculated estimated and does not consider metadata files.
	 *
	 */
	public DownloadFileCache(String cacheBaseDirectory,
							 String cacheDirectory,
							 String cacheInformationFileName,
							 String cachedFilesExtension,
							 long expirationTime,
							 long maximumCacheUsedSpace)
				throws InstantiationException
	{
		// The index file name is required because the index is persisted under it inside the cache
		// directory.
		if(cacheInformationFileName == null
		   || cacheInformationFileName.length() == 0)
		{
			throw new InstantiationException();
		}
		cacheDirectoryFile = new File(cacheBaseDirectory,cacheDirectory);
		this.cacheInformationFileName = cacheInformationFileName;
		this.filesExtension = cachedFilesExtension;
		// A negative expiration is treated like its positive value; zero switches expiry off
		// further down.
		this.expirationTime = Math.abs(expirationTime);
		this.maximumCacheUsedSpace = maximumCacheUsedSpace;
		// The directory must exist before the index file is read from it.
		checkAndCreateDirectory();
		//Gets hashtable of information regarding cache in this moment	
		File cacheConfigurationFile
					= getCacheConfigurationFile();
		// A null result starts an empty index, so a missing index file is not an error.
		cacheInformation
					= (Hashtable<String, java.lang.Object[]>) ToolBox.readFromFile(cacheConfigurationFile);
		//Checks it is not null or an empty block of information
		if(cacheInformation==null)
		{
			cacheInformation = new Hashtable<String, java.lang.Object[]>();
		}
		//Checks if maximum cache used space policy has been reached
		checkCachePolicy();
	}
	
	/**
	 * Checks if current cache state is valid
	 *
	 */
	public void checkCachePolicy()
	{
		//First it will look for expired cached files or even for
		//files without cache information as they probably should not be there
		removeExpiredAndOrphanCacheFiles();
		File cacheDirectory = getCacheDirectory();
		//If the set of parameters is over the given limits then it will remove most
		//posible  unneeded data depending on some policy
		//In this implementation we will end up removing most possibly
		//older, less accessed and larger items, in order we can give
		//more possibility of being cached to more recent or often accessed
		//information. The rule is most applied combined in every stage
		//and the most appropriate values are stored in the comparable
		//policy information instances
		if(cacheDirectory.exists())
		{
			// Entries are gathered under the lock, but sorting and deleting happen after it is
			// released.
			Vector<CachePolicyInformation> policyList = new Vector<CachePolicyInformation>();
			//This variable will keep the initial used space
			long totalSize = 0;
			//policy list built
			synchronized(cacheInformation)
			{
				Iterator<String> keys = cacheInformation.keySet().iterator();
				while(keys.hasNext())
				{
					String key = keys.next();
					Object[] cacheInformationArray = cacheInformation.get(key);
					String fileName = (String) cacheInformationArray[CACHE_FILE_NAME_POSITION];
					// Entries whose name fails the check are neither counted toward the total size
					// nor deleted here.
					if(isValidFilename(fileName)){
						File file = new File(cacheDirectory,fileName);						
						long downloadTime = (Long) cacheInformationArray[CACHE_DOWNLOAD_TIME_POSITION];
						long lastAccessTime = (Long) cacheInformationArray[CACHE_FILE_LAST_ACCESS_TIME_POSITION];
						int accessesCount = (Integer) cacheInformationArray[CACHE_FILE_ACCESSES_COUNT_POSITION];
						//Caches information and compared reference value
						long fileSize = file.length();
						// File.length() is 0 for a missing file, so such entries add nothing to
						// the total.
						totalSize += fileSize;
						CachePolicyInformation cachePolicyInformation = new CachePolicyInformation(downloadTime,
								lastAccessTime,
								accessesCount,
								expirationTime,
								file.getAbsolutePath(),
								fileSize,
								key,
								cacheInformation);
						policyList.addElement(cachePolicyInformation);
					}
				}
			}
			//Sorts the list and reversely removes data (least significative for our cache
			//profile) until meeting into the space requirement
			Collections.sort(policyList);
			// The sort is ascending and greater entries go first, so the loop walks from the end.
			CachePolicyInformation[] policyArray
						= (CachePolicyInformation[]) policyList.toArray(new CachePolicyInformation[policyList.size()]);
			int pos = policyArray.length-1;
			// Deletion stops once usage is within the limit or no candidates are left; a limit of
			// zero or less deletes every candidate.
			while(totalSize > maximumCacheUsedSpace
				  && pos>=0)
			{
				CachePolicyInformation cachePolicyInformation = policyArray[pos];
				long fileSize = cachePolicyInformation.getCacheFileSize();
				totalSize -= fileSize; 
				String filePath = cachePolicyInformation.getCacheFilePath();
				// The file and its index entry are deleted here, and the result of delete() is ignored.
				new File(filePath).delete();
				cacheInformation.remove(cachePolicyInformation.getKey());
				pos--;
			}
			//Writes the information again
			try
			{
				// Write errors on the index are ignored; the in-memory index stays as it is.
				ToolBox.writeToFile(cacheInformation, getCacheConfigurationFile());
			}
			catch(IOException e)
			{
			}
		}
	}


	
	/**
	 * Returns the file named in the index for this key, or null if the key is unknown or its entry
	 * does not have four fields. The file may not exist, and access stats are left unchanged.
	 */
	public File getCachedFile(String keyString)
	{
		File result = null;
		Object[] parametersAssociatedInformation = cacheInformation.get(keyString);
		if(parametersAssociatedInformation != null
				&& parametersAssociatedInformation.length == 4)
		{
			result = new File(getCacheDirectory(),
					(String)parametersAssociatedInformation[CACHE_FILE_NAME_POSITION]);
		}
		return result;
	}
	
	/**
	 * For a given request store in file system the byte array in order
	 * to satisfy further similar requests, and registers the new values
	 * in cache information index.
	 * @param keyString the key identifying the cached data
	 * @param data the data to store
	 */
    public void storeData(String keyString, byte[] data)
    {
    	//Creates association of file name and internal data
    	Object[] associatedInformation = cacheInformation.get(keyString);
    	File directory = getCacheDirectory();
    	String fileName;
    	long currentTime = System.currentTimeMillis();
    	int accessesCount = 0;
    	//If this object already exists its file is reused
    	if(associatedInformation != null
    		&& associatedInformation.length == CACHE_INFORMATION_COUNT)
    	{
    		// An existing key keeps its file name, and that file is overwritten.
    		fileName = (String) associatedInformation[CACHE_FILE_NAME_POSITION];
			//Reuses existing file
			File file = new File(directory,fileName);    			
    		try
    		{
				// Times and the access count are reset only if the write succeeds. The array is
				// changed in place, so the index already holds it.
				ToolBox.writeToFile(data, file);
				//Updates properties
				associatedInformation[CACHE_DOWNLOAD_TIME_POSITION] = currentTime;
				associatedInformation[CACHE_FILE_LAST_ACCESS_TIME_POSITION] = currentTime;
				associatedInformation[CACHE_FILE_ACCESSES_COUNT_POSITION] = accessesCount;
			}
    		catch(IOException e)
    		{
			}
    	}
    	else
    	{
	    	//TODO see if a very slow algorithm like this is not deteriorating
    		//download queue consistency
	    	fileName = ToolBox.findAndCreateNotUsedFileName(directory, filesExtension);
	    	// A new entry starts with both times set to now and an access count of zero.
	    	associatedInformation = new Object[]{
	    			currentTime,
	    			currentTime,
	    			accessesCount,
	    			fileName
	    	};
	    	File file = new File(directory,fileName);
	    	try
	    	{
				// The entry is added only after the data is written, so a failed write leaves no
				// index entry.
				ToolBox.writeToFile(data, file);
				//Enters information regarding the reference to this file in cached data
				synchronized(cacheInformation)
				{
					cacheInformation.remove(keyString);
					cacheInformation.put(keyString, associatedInformation);
				}
			}
	    	catch(IOException e)
	    	{
			}
    	}
    	//Writes the information again
		try
		{
			// The index is written even when the data write failed.
			ToolBox.writeToFile(cacheInformation, getCacheConfigurationFile());
		}
		catch(IOException e)
		{
		}
    
    }

    /**
     * Removes information from this cache concerning 
     * particular index and removes internal
     * cached data files.
     * @param keyString the key identifying the cached data
     */
    public void removeData(String keyString)
    {
    	Object[] associatedInformation;
		synchronized(cacheInformation)
		{
			associatedInformation = cacheInformation.remove(keyString);
		}
		if(associatedInformation == null)
		{
			return;
		}
    	//Writes the information again
		try
		{
			// The index is written before the file is deleted. If that write fails, the entry is
			// put back and the file is kept.
			ToolBox.writeToFile(cacheInformation, getCacheConfigurationFile());
			String fileName = (String) associatedInformation[CACHE_FILE_NAME_POSITION];
			if(fileName != null
				&& fileName.length() > 0)
			{
				File directory = getCacheDirectory();
				File fileDescriptor = new File(directory, fileName);
				//Removes file
				fileDescriptor.delete();
			}
		}
		catch(IOException e)
		{
			//Reverses update, it is unavoidable to locate current file removal 
			cacheInformation.put(keyString, associatedInformation);
		}
    }

    /**
     * For an already downloaded piece of information, just
     * updates its access counter and last access time.
     * @param keyString the key identifying the cached data
     */
    public void updateCacheInformation(String keyString)
    {
		Object[] associatedInformation = cacheInformation.get(keyString);
		if(associatedInformation != null
		    && associatedInformation.length == CACHE_INFORMATION_COUNT)
		{
			// The old values are kept so that the change can be undone if the index cannot be
			// saved.
			int accessesCount = (Integer) associatedInformation[CACHE_FILE_ACCESSES_COUNT_POSITION];
			long oldTimeStamp = (Long) associatedInformation[CACHE_FILE_LAST_ACCESS_TIME_POSITION];
			associatedInformation[CACHE_FILE_ACCESSES_COUNT_POSITION] = accessesCount + 1;
			associatedInformation[CACHE_FILE_LAST_ACCESS_TIME_POSITION] = System.currentTimeMillis();
	    	//Writes the information again
			try
			{
				ToolBox.writeToFile(cacheInformation, getCacheConfigurationFile());
			}
			catch(IOException e)
			{
				//Reverses update
				associatedInformation[CACHE_FILE_ACCESSES_COUNT_POSITION] = accessesCount;
				associatedInformation[CACHE_FILE_LAST_ACCESS_TIME_POSITION] = oldTimeStamp;
			}	
		}
    }

    /**
     * Returns a file referencing cache information trace.
     * @return the cache information file
     */
    private File getCacheConfigurationFile()
    {
    	return new File(getCacheDirectory(),
    			cacheInformationFileName);
    }

    /**
     * Gets a pointer to current cache directory, and ensures this
     * cache directory has been created.
     */
    private void checkAndCreateDirectory()
    {
    	ToolBox.checkAndCreateDirectory(getCacheDirectory());
    }
 	
    
    /**
     * For a cache directory described in form of file, removes expired
     * entries and tries to remove all those files that have no cache
     * information associated.
     */
    private void removeExpiredAndOrphanCacheFiles()
    {
    	File directory = getCacheDirectory();
    	// list() returns null if the directory is missing or cannot be read; then nothing counts
    	// as an orphan.
    	String[] cacheFileNameArray = directory.list();
    	Vector<String> cacheFiles = new Vector<String>();
    	int i;
    	if(cacheFileNameArray != null)
    	{
			for (i=0;i<cacheFileNameArray.length;i++)
			{			
				// The index file itself must never be taken for an orphan.
				if(!cacheFileNameArray[i].equals(cacheInformationFileName))
				{
					cacheFiles.add(cacheFileNameArray[i]);
				}
			}
    	}
		//Removes expired data
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// For example, with an expiration of 3600000 ms and a current time T, entries downloaded
		// before T - 3600000 expire.
		long oldestDownloadTimeAllowed = currentTime - expirationTime;		
		ArrayList<String> toRemove = new ArrayList<String>();
		synchronized(cacheInformation)
		{
			Iterator<String> keys = cacheInformation.keySet().iterator();
			while(keys.hasNext())
			{
				String key = keys.next();
				Object[] cacheInformationArray = cacheInformation.get(key);
				long downloadTimeNumber = (Long) cacheInformationArray[CACHE_DOWNLOAD_TIME_POSITION];
				String fileName = (String) cacheInformationArray[CACHE_FILE_NAME_POSITION];
				//Files with cache information are not orphan
				cacheFiles.remove(fileName);
				// An expiration time of zero keeps entries forever.
				if(expirationTime > 0 &&
						downloadTimeNumber < oldestDownloadTimeAllowed)
				{
					//Removes file if it is valid filename
					if(isValidFilename(fileName)){
						File file = new File(directory, fileName);
						file.delete();
					}
					//Removes cache info
					toRemove.add(key);
				}
			}
			
			// Keys are removed after the iteration ends so that the key set iterator is not
			// changed while it runs.
			for(i = 0; i < toRemove.size(); i++)
			{
				cacheInformation.remove(toRemove.get(i));
			}
		}
		//Removes orphan files
		Iterator<String> orphanFileIterator = cacheFiles.iterator();
		while(orphanFileIterator.hasNext())
		{
			String orphanFile = orphanFileIterator.next();
			// Orphan files are deleted whatever their first character is.
			if(orphanFile.length()>0){
				new File(directory,orphanFile).delete();
			}
		}
    	//Writes the information again
		File configurationFile = getCacheConfigurationFile();
		try
		{
			ToolBox.writeToFile(cacheInformation, configurationFile);
		}
		catch(IOException e)
		{
		}
    }
    
    //A valid cache file name starts with a character between '0' and 'Z'
    private boolean isValidFilename(String fileName) {
        // The range 0x30 to 0x5A covers digits, upper-case letters and the symbols ':' to '@'.
        // Names that start with a lower-case letter fail the check.
        boolean result = false;
        if (!TextUtils.isEmpty(fileName)) {
            char fileChar = fileName.charAt(0);
            if (fileChar >= 0x30 && fileChar <= 0x5A) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

	private File getCacheDirectory() {
		return cacheDirectoryFile;
	}

	
    /**
     * Provides with a way to compare cache information entries
     * and decide which are more worthy of staying in cache.
     */
	private class CachePolicyInformation implements Comparable<CachePolicyInformation>
	{

		/**
		 * Values are copied once, so later changes to the index entry do not affect an instance.
		 * The map argument of the constructor is not stored.
		 */
		private long downloadTime;
		private long lastAccessTime;
		private int accessesCount;
		private long expirationTime;
		private String cacheFilePath;
		private long cacheFileSize;
		private String key;
		

		public CachePolicyInformation(long downloadTime,
									  long lastAccessTime,
									  int accessesCount,
									  long expirationTime,
									  String cacheFilePath,
									  long cacheFileSize,
									  String cacheDictionaryKey,
									  Map<String, Object[]> cacheDictionary)
		{
			this.downloadTime = downloadTime;
			this.lastAccessTime = lastAccessTime;
			this.accessesCount = accessesCount;
			this.expirationTime = expirationTime;
			this.cacheFilePath = cacheFilePath;
			this.cacheFileSize = cacheFileSize;
			this.key = cacheDictionaryKey;
		}

		public String getCacheFilePath() {
			return cacheFilePath;
		}

		public long getCacheFileSize() {
			return cacheFileSize;
		}

		public String getKey() {
			return key;
		}

		/**
		 * Compares the current instance with another one.
		 * Greater entries are the first to be removed from cache.
		 */
		@Override
		public int compareTo(CachePolicyInformation another) {
			int result = 0;
			// The current time is read on every comparison, so the result can change between calls
			// while a sort runs.
			long curTime = Calendar.getInstance().getTimeInMillis();
			//Checks which entries were downloaded within the younger half
			//of the expiration time
			long halfAge = curTime - expirationTime / 2;
			boolean curYoungerHalfAge = (downloadTime
										> halfAge);
			halfAge = curTime - another.expirationTime / 2;
			boolean otherYoungerHalfAge = (another.downloadTime > halfAge);
			// An entry downloaded before the cut-off is greater than one downloaded after it, so
			// older entries are removed first.
			if(curYoungerHalfAge
				&& !otherYoungerHalfAge)
			{
				result = -1;
			}
			else if(!curYoungerHalfAge
					&& otherYoungerHalfAge)
			{
				result = 1;
			}
			//If both are younger than half age then the
			//least recently accessed one is greater
			else if(curYoungerHalfAge
					&& otherYoungerHalfAge)
			{	
				// When both are recent, the entry that was accessed longer ago is greater.
				long accessDifference = another.lastAccessTime - lastAccessTime;
				if(accessDifference > 0)
				{
					result = 1;
				}
				else if(accessDifference < 0)
				{
					result = -1;
				}
			}
			//If both are older than half age
			//compare their average access periods
			else
			{
				// The average period is age divided by access count; for example, 10 h and 5
				// accesses give 2 h. An entry that was never accessed gets period 0, the smallest
				// value, and a longer period makes an entry greater.
				long curPeriod = 0;
				if(accessesCount>0)
				{
					long curAge = (curTime - downloadTime);
					curPeriod = Math.abs((curAge)/accessesCount);
				}
				long otherPeriod = 0;
				if(another.accessesCount>0)
				{
					long otherAge = (curTime - another.downloadTime);
					otherPeriod = Math.abs(otherAge/another.accessesCount);
				}
				long periodDifference = curPeriod - otherPeriod;
				if(periodDifference > 0)
				{
					result = 1;
				}
				else if(periodDifference < 0)
				{
					result = -1;
				}
			}
			//If all have the same result then the
			//larger file is greater
			if(result == 0)
			{
				// As the last tie-break, the larger file is greater.
				long sizeDifference = another.cacheFileSize - cacheFileSize;
				if(sizeDifference > 0)
				{
					result = -1;
				}
				else if(sizeDifference < 0)
				{
					result = 1;
				}
			}
			return result;
		}
		
	}
    
}
