/*
 * Gson deserializer for List that builds an ArrayList element by element. Each element is handed
 * back to the Gson context with the list's declared element type, so any adapter registered for
 * that type applies to it.
 */
package com.quavilix.consortium.adapter.netadapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListTypeAdapter implements JsonDeserializer<List> {
    @SuppressWarnings("unchecked")
    @Override
    public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List list = null;
        // A JSON value that is not an array, such as an object, string or number, yields null
        // rather than an error.
        if (json.isJsonArray()) {
            // The element type is taken from the first type argument, so the target must be
            // declared with one; for example, List<Foo> gives Foo.
            JsonArray jsonArray = json.getAsJsonArray();
            //获取集合元素的Type
            Type itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            // Elements are added in array order, and an empty array yields an empty list rather
            // than null.
            list = new ArrayList();
            for (int i = 0; i < jsonArray.size(); i++) {
                //通过反序列化当前JSON元素和Type得到已经转型为泛型T的对象
                Object item = context.deserialize(jsonArray.get(i), itemType);
                //将已经转型的对象add到List中
                list.add(item);
            }
        }
        return list;
    }

}
