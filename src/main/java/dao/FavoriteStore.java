/*
 * Keeps the collected films as one newline-joined string under a CameraPrefs key. Every call reads
 * and splits that string afresh, so there is no in-memory copy to go stale. add and remove rewrite
 * the whole string, and only when the list actually changed.
 */
package dao;

import android.text.TextUtils;

import com.lm.rolls.gp.utils.CameraPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.FavoriteItem;

/**
 * The collected films, kept across runs in CameraPrefs as one line per reel model, in the order
 * they were collected. A model is stored once.
 */
public class FavoriteStore {

    private static final String KEY_COLLECT_REEL_MODELS = "collect_reel_models";

    public static List<FavoriteItem> getAll() {
        List<FavoriteItem> items = new ArrayList<>();
        for (String model : readModels()) {
            items.add(new FavoriteItem(model));
        }
        return items;
    }

    public static void add(FavoriteItem item) {
        List<String> models = readModels();
        if (!models.contains(item.reelModel)) {
            models.add(item.reelModel);
            // The newline is the separator, so a reel model must not contain one.
            CameraPrefs.putValue(KEY_COLLECT_REEL_MODELS, TextUtils.join("\n", models));
        }
    }

    public static void remove(String reelModel) {
        List<String> models = readModels();
        // remove(Object) drops only the first match; add keeps models unique, so there is at most
        // one.
        if (models.remove(reelModel)) {
            CameraPrefs.putValue(KEY_COLLECT_REEL_MODELS, TextUtils.join("\n", models));
        }
    }

    private static List<String> readModels() {
        // The empty default makes a missing key read as an empty list instead of null.
        String saved = CameraPrefs.getString(KEY_COLLECT_REEL_MODELS, "");
        List<String> models = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            // split drops trailing empty strings, so a trailing newline adds no empty model.
            models.addAll(Arrays.asList(saved.split("\n")));
        }
        return models;
    }
}
