// Stand-in for the JPush library. The push service itself is not rebuilt: this keeps the alias and tags
// the app registers and confirms them on the main thread. No pushes arrive, so the lifecycle hooks have
// nothing to do.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        answer(callback);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.tags = tags == null ? null : new HashSet<>(tags);
        answer(callback);
    }

    /** The alias the app registered last (read by tests). */
    public static String getAlias() {
        return alias;
    }

    /** The tags the app registered last (read by tests). */
    public static Set<String> getTags() {
        return tags;
    }

    private static void answer(final TagAliasCallback callback) {
        final String a = alias;
        final Set<String> t = tags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, a, t);
            }
        });
    }
}
