/*
 * Immutable name and value pair for an HTTP header, with equality on both fields and a readable
 * text form.
 */
package app.net;

import android.text.TextUtils;

import app.util.StringUtils;

public final class Header {
    public final String name;
    public final String value;
    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Header.class != o.getClass()) return false;
        Header header = (Header) o;
        // TextUtils.equals counts two nulls as equal, so null fields still compare by value.
        return TextUtils.equals(name, header.name) && TextUtils.equals(value, header.value);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Builds text such as Header[name=Accept,value=text/html].
        return StringUtils.appendTwo(StringUtils.newBuilder("Header[name=").append(name).append(",value="), value, "]");
    }
}
