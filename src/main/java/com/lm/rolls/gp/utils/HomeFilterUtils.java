/*
 * Turns the collected reel models stored by FavoriteStore into the matching presets. It keeps only
 * those presets from FilmFilterPresets whose reel model is among the collected ones.
 */
package com.lm.rolls.gp.utils;

import com.lm.rolls.gp.entity.HomeFilterBean;

import java.util.ArrayList;
import java.util.List;

import dao.FavoriteStore;
import model.FavoriteItem;

/**
 * The collected ("COLLECT" tab) films: their reel models, and the presets they name.
 */
public class HomeFilterUtils {

    public static List<String> getSelectedReelModels() {
        List<String> models = new ArrayList<>();
        for (FavoriteItem item : FavoriteStore.getAll()) {
            models.add(item.reelModel);
        }
        return models;
    }

    /**
     * A new list on each call, in preset order. Positions in it are the collect pages' indices.
     */
    public static List<HomeFilterBean> getFilteredHomeFilters() {
        List<String> models = getSelectedReelModels();
        List<HomeFilterBean> filters = new ArrayList<>();
        for (HomeFilterBean bean : FilmFilterPresets.getFilters()) {
            // The order comes from the preset list, not from when a film was collected; a
            // collected model with no preset adds nothing.
            if (models.contains(bean.reelModel)) {
                filters.add(bean);
            }
        }
        return filters;
    }
}
