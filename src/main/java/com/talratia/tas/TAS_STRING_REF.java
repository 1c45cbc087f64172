package com.talratia.tas;

/**
[|h2]TAS_STRING_REF[|/h2]

[|h1]Description[|/h1]
This is used within the Advanced API for string reference types.
*/
public class TAS_STRING_REF {
    private StringBuffer buffer = new StringBuffer();

    private StringBuffer getBuffer() {
      return buffer;
    }

    public String get_value() {
      return buffer.toString();
    }

    public void set_value(String value) {
      // Replaces the contents in place and keeps the same buffer. A null value appends the text
      // "null".
      buffer.delete(0, buffer.length());
      buffer.append(value);
    }

}
