/*
 * Saves and restores an object's string state map as a text stream, one encoded key and value per
 * line, joined by a colon. Subclasses supply the streams; write turns getState into lines, and
 * read parses them back and hands the map to setState.
 */
package com.cyvotia.app359102.cache.store;

import android.content.Context;

import com.cyvotia.app359102.util.Codec;
import com.cyvotia.app359102.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

    

    public boolean read(Context context) throws IOException {
        
        boolean set = true;
        InputStream is = null;
        try {
            is = openInput(context);
            // A null stream means there is nothing to restore: false is returned and setState is
            // not called.
            if (is == null) {
                set = false;
            } else {
                Map m = new HashMap();
                String[] lines = StreamUtils.readLines(is, "UTF-8");
                
                for (int i =0; i < lines.length; i++) {
                    // Only the first two colon-separated parts are used, since write emits one
                    // colon between the encoded key and value.
                    String[] kv = lines[i].split(":");
                    m.put(Codec.decodeString(kv[0]), Codec.decodeString(kv[1]));
                }
    
                setState(m);
            }
        } finally {
            // The stream is closed even when decoding or setState throws, and the exception still
            // reaches the caller.
            if (is != null)
                is.close();
        }
        return set;
    }

    /**
     * Write out data to the output stream so that the object can be reloaded later
     *
     * @param context application context
     */
    public boolean write(Context context) throws IOException {
        OutputStream os = null;
        try {
            os = openOutput(context);
            Map m = getState();
            Set entries = m.keySet();
            for (Iterator iter = entries.iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                String val = (String) m.get(key);
                // Entries with a null value are left out, so after read the map lacks those keys
                // instead of holding null.
                if (val != null) {
                    os.write(Codec.encodeBytes(key.getBytes()));
                    os.write(":".getBytes());
                    os.write(Codec.encodeBytes(val.getBytes()));
                    os.write("\n".getBytes());
                }
            }
            os.flush();
        } finally {
            if (os != null)
                os.close();
        }
        // A failed write throws, so reaching here means the state was written.
        return true;
    }

    /**
     * Open the output stream
     */
    protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;

    /**
     * Open the input stream
     */
    protected abstract InputStream openInput(Context context) throws FileNotFoundException;



}
