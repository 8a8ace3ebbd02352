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
     * Computes (bottomValue - value) * targetBottom + targetTop; for 1, 0.25, 2, 3 that is 0.75 *
     * 2 + 3 = 4.5.
     */
    public static float lerp (float bottomValue, float value, float targetBottom, float targetTop) {
        return (bottomValue - value) * targetBottom + targetTop;
    }
    /**
     * Inflater comes from parent's context, but inflation targets parent2; with attachToRoot true,
     * parent2 is returned.
     */
    public static View inflateView(ViewGroup parent , int adaViewType, ViewGroup parent2, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(adaViewType, parent2, attachToRoot);
    }
    public static StringBuilder newBuilder(String urlStr) {
        return new StringBuilder().append(urlStr);
    }

    public static void appendAll(StringBuilder sb, String x, char c, String y) {
        sb.append(x);
        sb.append(c);
        sb.append(y);
    }
    /**
     * The reader must be at a property name, or nextName throws.
     */
    public static String readName(JsonReader reader) throws IOException {
        String key = reader.nextName();
        key.hashCode();
        return key;
    }

    /**
     * Appends to the given builder, so earlier contents stay in the result.
     */
    public static String appendViewText(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.toString());
        return stringBuilder.toString();
    }

    public static String concatInt(String urlStr, int cacheSize) {
        return urlStr + cacheSize ;
    }
    /**
     * fragment goes in through its toString; a null prints "null".
     */
    public static String concatFragment(String urlStr, Fragment fragment, String s ){
        return urlStr  + fragment + s;
    }

    public static String concatTwo(String urlStr, String url) {
        return urlStr  + url ;
    }
    public static String concatThree(String urlStr, String filePath, String amt) {
        return urlStr  + filePath + amt ;
    }
    public static String appendTwo(StringBuilder stringBuilder,  String urlStr, String filePath) {
        stringBuilder.append(urlStr);
        stringBuilder.append(filePath);
        return stringBuilder.toString();
    }
}
