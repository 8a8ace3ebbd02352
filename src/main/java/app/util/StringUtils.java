/*
 * Static helpers for building strings, reading a JSON property name and inflating layouts; each
 * wraps one or two library calls and keeps no state.
 */
package app.util;

import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

public class StringUtils {
    /**
     * Returns (bottomValue - value) * targetBottom + targetTop; for example 2, 1, 3, 4 gives 7.
     */
    public static float lerp (float bottomValue, float value, float targetBottom, float targetTop) {
        return (bottomValue - value) * targetBottom + targetTop;
    }
    /**
     * Inflater comes from parent's context, but inflation targets root; with attachToRoot true,
     * root is returned.
     */
    public static View inflateView(ViewGroup parent , int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    /**
     * Writes first, then separator, then second into sb, so "a", ':', "b" adds "a:b"; the caller
     * reads the result from sb.
     */
    public static void appendAll(StringBuilder sb, String first, char separator, String second) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
    }
    /**
     * Consumes the next token, so the reader must sit on a property name inside an object or
     * nextName throws.
     */
    public static String readName(JsonReader reader) throws IOException {
        return reader.nextName();
    }

    /**
     * The caller's builder keeps the appended text, and the returned string includes anything
     * already in it.
     */
    public static String appendViewText(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.toString());
        return stringBuilder.toString();
    }

    public static String concatInt(String prefix, int number) {
        return prefix + number ;
    }
    public static String concatFragment(String prefix, Fragment fragment, String suffix ){
        return prefix  + fragment + suffix;
    }

    public static String concatTwo(String first, String second) {
        return first  + second ;
    }
    public static String concatThree(String first, String second, String third) {
        return first  + second + third ;
    }
    /**
     * Changes the given builder and returns its whole content, which is how Header.toString gets
     * its prefix included.
     */
    public static String appendTwo(StringBuilder stringBuilder,  String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }
}
