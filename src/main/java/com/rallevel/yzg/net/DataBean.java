/*
 * Gson parses the common response envelope into this class. code and message stay plain strings,
 * while data and rows are kept as raw JSON text through JsonText, so one class fits every response
 * whatever the payload shape.
 */
package com.rallevel.yzg.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 接口返回: {"code":"0001","message":"...","data":{...}|[...],"rows":[...]}
 * data/rows 保存为JSON文本, 由调用方再按需要的类型解析
 */
public class DataBean {
    private String code;
    private String message;
    @JsonAdapter(JsonText.class)
    private String data;
    @JsonAdapter(JsonText.class)
    private String rows;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    /**
     * Gson: 对象或数组读成其JSON文本 (fastjson 对String字段本来就这样做)
     */
    static class JsonText extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writes the text as a JSON string value, so serialized data appears quoted rather
            // than as a nested object.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // Reads the whole value as a tree, then picks its form. Null stays null, a primitive
            // becomes its string (5 gives "5"), and an object or array becomes its JSON text
            // ({"a":1} gives "{\"a\":1}").
            JsonElement e = JsonParser.parseReader(in);
            return e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }
}
