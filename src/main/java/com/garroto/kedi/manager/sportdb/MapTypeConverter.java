/*
 * Room type converter that stores a string-keyed map as Gson JSON text and reads it back.
 */
package com.garroto.kedi.manager.sportdb;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import java.util.HashMap;

public class MapTypeConverter {
  @TypeConverter
  public String toJson(HashMap<String, Object> value) {
    // A null map becomes a null column rather than the JSON text null.
    if (value == null){
      return null;
    }
    return (new Gson()).toJson(value);
  }

  @TypeConverter
  public HashMap<String, Object> fromJson(String value) {
    // The raw HashMap type gives Gson no value types, so JSON numbers come back as Double.
    return (new Gson()).fromJson(value, HashMap.class);
  }
}
