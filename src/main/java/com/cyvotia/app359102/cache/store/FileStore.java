package com.cyvotia.app359102.cache.store;

import android.content.Context;

import com.cyvotia.app359102.cache.BaseCache;
import com.cyvotia.app359102.cache.Resource;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.util.Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Persists a whole cache as one line per entry: encoded class name, '|', then comma-separated
 * encoded key:value pairs. The file is gzipped when compressed.
 */
public abstract class FileStore {
    private boolean compressed = true;

    private final String recordSeparator = "|";
    private final String keyValueSeparator = ":";
    private final String entrySeparator = ",";
    
    private String fileName;

    /**
     * Instantiates and initializes the specified cache store
     * 
     * @param name Name of the cache store
     */
    public FileStore(String name) {
        this.fileName = name;
    }

    /**
     * loads the cache from a file
     * 
     * @param context
     *            current activity context
     * @param cache
     *            the cache to fill
     */
    @SuppressWarnings("unchecked")
    public final void load(Context context, BaseCache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        BufferedReader br = null;
        InputStream is = null;
        InputStreamReader reader = null;
        
       // Cleared before reading, so a failed load leaves the cache empty or partly filled.
       cache.clear();

        String cachePath = getBaseDir(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
        File cacheFile = new File(cachePath);
        boolean failed = false;
        try {
            // A missing or empty file just leaves the cache empty.
            if (cacheFile.exists() && cacheFile.length() > 0L) {
                is = new FileInputStream(cacheFile);
                if (compressed) {
                    is = new GZIPInputStream(is);
                }
                reader = new InputStreamReader(is);
                br = new BufferedReader(reader);
    
              
                String line = br.readLine();
                MapSerializable o;
                Map state = new HashMap();
    
                // A blank line ends the read just like end of file.
                while (line != null && line.trim().length() > 0) {
                    // The same map is reused for every line, so setState must copy whatever it
                    // keeps.
                    state.clear();
                    // Separators are escaped because split takes a regex and '|' is a
                    // metacharacter there. A limit of -1 keeps the empty part of an empty state
                    // and the empty value of a null or empty property.
                    String[] parts = line.split("\\" + recordSeparator, -1);
                    // Stored classes need a public no-arg constructor and must implement Resource
                    // for the put below.
                    o = (MapSerializable) Class.forName(new String(Codec.decodeToBytes(parts[0]))).newInstance();
    
                    String[] kvSets = parts[1].split("\\" + entrySeparator);
                    if (parts[1].length() > 0) {
                        for (int i = 0; i < kvSets.length; i++) {
                            String[] kv = kvSets[i].split("\\" + keyValueSeparator, -1);
                            state.put(new String(Codec.decodeToBytes(kv[0])), new String(Codec.decodeToBytes(kv[1])));
                        }
                        o.setState(state);
    
                    }
                    cache.put(((Resource)o).getKey(), (Resource)o);
                    line = br.readLine();
                }
            }
        } catch (Exception e) {
            failed = true;
            // Rethrown after marking, so the finally block deletes the file once the stream is
            // closed.
            throw e;
        } finally {
            if (is != null) {
                // Closing the outermost stream also closes the file stream beneath it.
                is.close();
            }
            
            if (failed) {
                LoggerModule.getLogger().error("Possible cache file corruption, purging cache");
                cacheFile.delete();
            }
        }
    }

    /**
     * saves cache properties to a file for later restore
     * 
     * @param context
     *            application context
     * @param cache
     *            the cache to save
     */
    public final synchronized void save(Context context, BaseCache cache) throws IOException {

        // The synchronized method keeps saves on one store from interleaving.
        Set keys = cache.keys();

        OutputStream os = null;
        String cachePath = getBaseDir(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
        String tmpCachePath = cachePath + "_tmp";
        
        File cacheFile = null;
        File tmpCacheFile = null;
        
        try {
            cacheFile = new File(cachePath);
            if (cacheFile.exists()) {
                tmpCacheFile = new File(tmpCachePath);

                if(tmpCacheFile.exists()) {
                    if (!tmpCacheFile.delete()){
                        throw new IOException("Could not delete temp file [" + tmpCachePath + "]");
                    }
                }
                if (!cacheFile.renameTo(tmpCacheFile)) {
                    throw new IOException("Could not rename store file [" + cachePath + "] to temp file [" + tmpCachePath + "]");
                }
            }

            // Opening the stream creates or truncates the store file at once.
            os = new FileOutputStream(cacheFile);
            if (compressed) {
                os = new GZIPOutputStream(os);
            }


            StringBuilder sb = new StringBuilder();

            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                Comparable key = (Comparable) iter.next();
                Object o = cache.get(key);
                // Null and non-MapSerializable entries are skipped, and the buffer is still reset
                // for the next key.
                if (o != null && o instanceof MapSerializable) {
                    Map state = ((MapSerializable)o).getState();
                    Set props = state.keySet();
                        //write the class name
                    sb.append(Codec.encodeToString(o.getClass().getName().getBytes()));
                    sb.append(recordSeparator);
                
                    int i = 0;
                    for (Iterator iterator = props.iterator(); iterator.hasNext();) {
                        String prop = (String) iterator.next();
                        
                        // A comma goes before every pair except the first.
                        if (i > 0)
                            sb.append(entrySeparator);
                
                        String val = (String)state.get(prop);
                    
                        sb.append(Codec.encodeToString(prop.getBytes()));
                        sb.append(keyValueSeparator);
                        if (val != null) {
                            sb.append(Codec.encodeToString(val.getBytes()));
                        }
                    
                
                        i++;
                    }
                    
                    os.write(sb.toString().getBytes());
                    // readLine in load accepts any of the platform line endings.
                    os.write(System.getProperty("line.separator").getBytes());
                }
                sb.delete(0, sb.length());
            }
            os.flush();
            // Closed here as well, so an error writing the compressed data at close restores the
            // backup below.
            os.close();
        } catch (IOException e) {
            // restore the previous store file
            if (tmpCacheFile != null && cacheFile != null) {
                // The backup is moved back when the store file is gone or was opened by this save,
                // replacing the partly written one.
                if (tmpCacheFile.exists() && (os != null || !cacheFile.exists())) {
                    cacheFile.delete();
                    tmpCacheFile.renameTo(cacheFile);
                }
            }
            throw e;
        } finally {

            if (os != null) {
                os.close();
            }
            // The temp copy is removed in every case, after the stream is closed.
            if (tmpCacheFile != null && tmpCacheFile.exists()) {
                tmpCacheFile.delete();
            }
        }
    }
    
    /**
     * Gets the base directory for file storage.
     * @param context application context
     * @return a File object
     */
    public abstract File getBaseDir(Context context);

}
