/*
 * Reads a whole stream as UTF-8 text and parses it as one JSON object; read and parse errors reach
 * the caller.
 */
package com.cyvotia.app359102.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils
{
   public final static JSONObject readJson(InputStream in) throws IOException, JSONException
   {
      JSONObject result = null;
      
      String json = StreamUtils.readString(in, "UTF-8");
      
      result = new JSONObject(json);
      
      return result;
   }
}
