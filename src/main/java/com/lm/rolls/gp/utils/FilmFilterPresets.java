/*
 * Builds the ordered catalogue of film-look presets, one HomeFilterBean per film. Each preset
 * pairs icon and background image ids, a display name, an unlock rule (a number plus a matching
 * string id) and the path of a colour lookup image under clut/. getFilters is the entry point:
 * under a shared lock it calls initFilters, which fills a local list with 31 fixed entries.
 * initFilters then appends up to two more, built by createRed800Filter and createMotionFilmFilter,
 * depending on a stored counter, and only then stores the finished list in the volatile filters
 * field that getFilters returns. The two create methods are public and can also be called on their
 * own; each call returns a new object.
 */
package com.lm.rolls.gp.utils;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.HomeFilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members; the list and lock are shared by every caller in the process.
 */
public class FilmFilterPresets {

    /**
     * Null until the first getFilters call; afterwards it always points to the last list that
     * initFilters finished. Because the field is volatile, a thread that reads it also sees every
     * entry that was written before the list was stored here.
     */
    private static volatile List<HomeFilterBean> filters;
    /**
     * The only monitor used here. Both branches of getFilters take it, so no two initFilters runs
     * overlap and the field is replaced one whole list at a time.
     */
    private static Object lock = new Object();

    /**
     * Returns the preset list. The first call builds it under the lock; every later call builds a
     * new one, leaving lists returned before as they were. Localized text and the remote-config
     * value are therefore re-read on each call.
     */
    public static List<HomeFilterBean> getFilters() {
        // This unlocked read only picks a branch. Both branches end in initFilters under the lock,
        // so the null test only separates the first build from a rebuild.
        if (filters == null) {
            synchronized (lock) {
                if (filters == null) {
                    // First build: the inner recheck makes a thread that waited on the lock skip
                    // building, because the thread ahead of it has already stored a list by the
                    // time the lock is released.
                    initFilters();
                }
            }
        } else {
            // An existing list is replaced by a new one on every call
            synchronized (lock) {
                // A caller holding the list from an earlier call keeps it unchanged, because
                // initFilters assigns a new list to the field.
                if (filters != null) {
                    // The field is read again after the lock is released. With concurrent callers,
                    // a caller may therefore receive a list that another thread's later call
                    // built, rather than the one its own call built.
                    initFilters();
                }
            }
        }

        // Callers receive the shared list itself, so any change they make to it lasts only until
        // the next call replaces it.
        return filters;
    }

    /**
     * Builds the 800 RED preset. initFilters appends it only when the stored counter exceeds 1.
     * Like entries 23 to 30, it sets reelIdBig and uses unlock type 13 with the lock_type_pro
     * string.
     */
    public static HomeFilterBean createRed800Filter() {
        // A fresh object on each call, so changing one result does not touch the copy held in a
        // list or the result of any other call.
        HomeFilterBean homeFilterBean = new HomeFilterBean();
        homeFilterBean.reelIdBig = R.mipmap.ic_vibe_photo_800_red_big;
        homeFilterBean.reelId = R.mipmap.ic_vibe_photo_800_red;
        homeFilterBean.imgId = R.mipmap.ic_vibe_photo_800_red_img;
        homeFilterBean.bigImgId = R.mipmap.bg_vibe_photo_800_red;
        // Literal display name, not read from resources, so it reads the same in every locale.
        homeFilterBean.reelModel = "800 RED";
        homeFilterBean.unlockType = 13;
        homeFilterBean.unlockTypeId = R.string.lock_type_pro;
        // Relative lookup path stored exactly as written; nothing in this class checks that a file
        // with this path exists.
        homeFilterBean.filterUri = "clut/film_clut_vibe_photo_800_red.jpg";
        homeFilterBean.reelNameId = R.string.reel_name_classic;
        homeFilterBean.reelDescId = R.string.reel_model_vibe_photo_800_red;

        return homeFilterBean;
    }

    /**
     * Builds the motion film preset, again as a new object on each call. initFilters appends it
     * only when the counter exceeds 2. Its reelNameId, reel_name_movie, is shared with entries 16,
     * 20, 23, 24 and 26, so that field does not single out one preset.
     */
    public static HomeFilterBean createMotionFilmFilter() {
        HomeFilterBean homeFilterBean = new HomeFilterBean();
        homeFilterBean.reelIdBig = R.mipmap.ic_motion_film_big;
        homeFilterBean.reelId = R.mipmap.ic_motion_film;
        homeFilterBean.imgId = R.mipmap.ic_motion_film_img;
        homeFilterBean.bigImgId = R.mipmap.bg_motion_film;
        homeFilterBean.reelModel = "motion film";
        homeFilterBean.unlockType = 13;
        homeFilterBean.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean.filterUri = "clut/film_clut_motion_film.jpg";
        homeFilterBean.reelNameId = R.string.reel_name_movie;
        homeFilterBean.reelDescId = R.string.reel_model_motion_film;

        return homeFilterBean;
    }

    /**
     * Fills a fresh list in display order, appends the optional entries and then stores the list.
     * Only getFilters calls it, and always while holding lock. It calls getResources on the result
     * of MyApp.getContext() directly, so that context must exist. It also reads the counter from
     * CameraPrefs on each run.
     */
    private static void initFilters() {
        // Always a new list, filled here and only then published to the field, so no caller sees
        // it part-filled and lists returned before are not refilled.
        List<HomeFilterBean> filters = new ArrayList<>();


        // Index 0 is the entry that applies no film look; it always comes first, ahead of every
        // film entry.
        HomeFilterBean homeFilterBean0 = new HomeFilterBean();
        homeFilterBean0.reelId = R.mipmap.ic_reel_no_filter;
        homeFilterBean0.imgId = R.mipmap.ic_reel_no_filter_img;
        // Android never hands out 0 as a resource id, so this entry carries no background image,
        // unlike every other entry.
        homeFilterBean0.bigImgId = 0;
        // The only display name taken from string resources; every later reelModel is a fixed
        // literal.
        homeFilterBean0.reelModel = MyApp.getContext().getResources().getString(R.string.no_filter);
        // Unlock type 1 goes with lock_type_free here and in entry 1. In this list, each
        // unlockType value always comes with the same unlockTypeId string, so the two must be
        // changed together.
        homeFilterBean0.unlockType = 1;
        homeFilterBean0.unlockTypeId = R.string.lock_type_free;
        // Empty lookup path: the only entry without an image path under clut/.
        homeFilterBean0.filterUri = "";
        // reelNameId and reelDescId repeat entry 1's values, so neither field tells these two
        // entries apart; reelModel and filterUri do.
        homeFilterBean0.reelNameId = R.string.reel_name_golden;
        homeFilterBean0.reelDescId = R.string.reel_model_kodak_gold_200;

        // Each add appends to the end, so the order of these blocks is the order callers see, and
        // the index numbers used below count from this entry.
        filters.add(homeFilterBean0);


        HomeFilterBean homeFilterBean1 = new HomeFilterBean();
        homeFilterBean1.reelId = R.mipmap.ic_kodak_gold_200;
        homeFilterBean1.imgId = R.mipmap.ic_kodak_gold_200_img;
        homeFilterBean1.bigImgId = R.mipmap.bg_film_bp_kodak_gold_200;
        homeFilterBean1.reelModel = "Kodak Gold 200";
        homeFilterBean1.unlockType = 1;
        homeFilterBean1.unlockTypeId = R.string.lock_type_free;
        // This path keeps its spaces and mixed case, including the lowercase k, because nothing in
        // this class rewrites it.
        homeFilterBean1.filterUri = "clut/film_clut_kodak Gold 200.jpg";
        homeFilterBean1.reelNameId = R.string.reel_name_golden;
        homeFilterBean1.reelDescId = R.string.reel_model_kodak_gold_200;

        filters.add(homeFilterBean1);


        HomeFilterBean homeFilterBean2 = new HomeFilterBean();
        homeFilterBean2.reelId = R.mipmap.ic_kodak_tri_x_400;
        homeFilterBean2.imgId = R.mipmap.ic_kodak_tri_x_400_img;
        homeFilterBean2.bigImgId = R.mipmap.bg_film_bp_kodak_tri_x_400;
        homeFilterBean2.reelModel = "Kodak Tri-X 400";
        // From here through entry 12, each entry gets its own unlock type, counting up from 2 to
        // 12 in list order, each paired with a different lock_type string.
        homeFilterBean2.unlockType = 2;
        homeFilterBean2.unlockTypeId = R.string.lock_type_watermark;
        homeFilterBean2.filterUri = "clut/film_clut_Kodak Tri-X 400.jpg";
        homeFilterBean2.reelNameId = R.string.reel_name_black_white;
        homeFilterBean2.reelDescId = R.string.reel_model_kodak_tri_x_400;

        filters.add(homeFilterBean2);


        HomeFilterBean homeFilterBean3 = new HomeFilterBean();
        homeFilterBean3.reelId = R.mipmap.ic_agfa_precisa_100;
        homeFilterBean3.imgId = R.mipmap.ic_agfa_precisa_100_img;
        homeFilterBean3.bigImgId = R.mipmap.bg_film_bp_agfa_precisa_100;
        homeFilterBean3.reelModel = "Agfa Precisa 100";
        homeFilterBean3.unlockType = 3;
        // For types 3 and 6 to 12, the photo count appears only in the string id name; no field
        // read here holds it as a number.
        homeFilterBean3.unlockTypeId = R.string.lock_type_shoot_3_photos;
        homeFilterBean3.filterUri = "clut/film_clut_Agfa Precisa 100.jpg";
        homeFilterBean3.reelNameId = R.string.reel_name_all_around;
        homeFilterBean3.reelDescId = R.string.reel_model_agfa_precisa_100;
        filters.add(homeFilterBean3);


        HomeFilterBean homeFilterBean4 = new HomeFilterBean();
        homeFilterBean4.reelId = R.mipmap.ic_lomography_redscale_100;
        homeFilterBean4.imgId = R.mipmap.ic_lomography_redscale_100_img;
        homeFilterBean4.bigImgId = R.mipmap.bg_film_bp_lomography_redscale_100;
        homeFilterBean4.reelModel = "Lomography Redscale 100";
        homeFilterBean4.unlockType = 4;
        homeFilterBean4.unlockTypeId = R.string.lock_type_share;
        homeFilterBean4.filterUri = "clut/film_clut_Lomography Redscale 100.jpg";
        homeFilterBean4.reelNameId = R.string.reel_name_romantic;
        homeFilterBean4.reelDescId = R.string.reel_model_lomography_redscale_100;
        filters.add(homeFilterBean4);

        HomeFilterBean homeFilterBean5 = new HomeFilterBean();
        homeFilterBean5.reelId = R.mipmap.ic_fuji_superia_800;
        homeFilterBean5.imgId = R.mipmap.ic_fuji_superia_800_img;
        homeFilterBean5.bigImgId = R.mipmap.bg_film_bp_fuji_superia_800;
        homeFilterBean5.reelModel = "Fuji Superia 800";
        homeFilterBean5.unlockType = 5;
        homeFilterBean5.unlockTypeId = R.string.lock_type_feedback;
        homeFilterBean5.filterUri = "clut/film_clut_Fuji Superia 800.jpg";
        homeFilterBean5.reelNameId = R.string.reel_name_wedding;
        homeFilterBean5.reelDescId = R.string.reel_model_fuji_superia_800;
        filters.add(homeFilterBean5);


        HomeFilterBean homeFilterBean6 = new HomeFilterBean();
        homeFilterBean6.reelId = R.mipmap.ic_kodak_kodachrome_25;
        homeFilterBean6.imgId = R.mipmap.ic_kodak_kodachrome_25_img;
        homeFilterBean6.bigImgId = R.mipmap.bg_film_bp_kodak_kodachrome_25;
        homeFilterBean6.reelModel = "Kodak Kodachrome 25";
        homeFilterBean6.unlockType = 6;
        homeFilterBean6.unlockTypeId = R.string.lock_type_shoot_10_photos;
        homeFilterBean6.filterUri = "clut/film_clut_Kodak Kodachrome 25.jpg";
        // Entries 6 and 7 share reel_name_profession; entries with the same name id are still
        // separate presets with their own lookup image.
        homeFilterBean6.reelNameId = R.string.reel_name_profession;
        homeFilterBean6.reelDescId = R.string.reel_model_kodak_kodachrome_25;
        filters.add(homeFilterBean6);


        HomeFilterBean homeFilterBean7 = new HomeFilterBean();
        homeFilterBean7.reelId = R.mipmap.ic_fuji_provia_100f;
        homeFilterBean7.imgId = R.mipmap.ic_fuji_provia_100f_img;
        homeFilterBean7.bigImgId = R.mipmap.bg_film_bp_fuji_provia_100;
        homeFilterBean7.reelModel = "Fuji Provia 100";
        homeFilterBean7.unlockType = 7;
        homeFilterBean7.unlockTypeId = R.string.lock_type_shoot_39_photos;
        homeFilterBean7.filterUri = "clut/film_clut_Fuji Provia 100.jpg";
        homeFilterBean7.reelNameId = R.string.reel_name_profession;
        homeFilterBean7.reelDescId = R.string.reel_model_fuji_provia_100;
        filters.add(homeFilterBean7);


        HomeFilterBean homeFilterBean8 = new HomeFilterBean();
        homeFilterBean8.reelId = R.mipmap.ic_fuji_superia_200;
        homeFilterBean8.imgId = R.mipmap.ic_fuji_superia_200_img;
        homeFilterBean8.bigImgId = R.mipmap.bg_film_bp_fuji_superia_200;
        homeFilterBean8.reelModel = "Fuji Superia 200";
        homeFilterBean8.unlockType = 8;
        homeFilterBean8.unlockTypeId = R.string.lock_type_shoot_106_photos;
        homeFilterBean8.filterUri = "clut/film_clut_Fuji Superia 200.jpg";
        homeFilterBean8.reelNameId = R.string.reel_name_japanese_style;
        homeFilterBean8.reelDescId = R.string.reel_model_fuji_superia_200;
        filters.add(homeFilterBean8);


        HomeFilterBean homeFilterBean9 = new HomeFilterBean();
        homeFilterBean9.reelId = R.mipmap.ic_llford_delta_400;
        homeFilterBean9.imgId = R.mipmap.ic_llford_delta_400_img;
        homeFilterBean9.bigImgId = R.mipmap.bg_film_bp_ilford_delta_400;
        homeFilterBean9.reelModel = "Ilford Delta 400";
        homeFilterBean9.unlockType = 9;
        homeFilterBean9.unlockTypeId = R.string.lock_type_shoot_199_photos;
        homeFilterBean9.filterUri = "clut/film_clut_Ilford Delta 400.jpg";
        homeFilterBean9.reelNameId = R.string.reel_name_pan;
        homeFilterBean9.reelDescId = R.string.reel_model_ilford_delta_400;
        filters.add(homeFilterBean9);

        // Entries 10 to 12 finish the run of unlock types that each appear only once.
        HomeFilterBean homeFilterBean10 = new HomeFilterBean();
        homeFilterBean10.reelId = R.mipmap.ic_agfa_vista_200;
        homeFilterBean10.imgId = R.mipmap.ic_agfa_vista_200_img;
        homeFilterBean10.bigImgId = R.mipmap.bg_film_bp_agfa_vista_200;
        homeFilterBean10.reelModel = "Agfa Vista 200";
        homeFilterBean10.unlockType = 10;
        homeFilterBean10.unlockTypeId = R.string.lock_type_shoot_369_photos;
        homeFilterBean10.filterUri = "clut/film_clut_Agfa Vista 200.jpg";
        homeFilterBean10.reelNameId = R.string.reel_name_hk_vintage;
        homeFilterBean10.reelDescId = R.string.reel_model_agfa_vista_200;
        filters.add(homeFilterBean10);


        HomeFilterBean homeFilterBean11 = new HomeFilterBean();
        homeFilterBean11.reelId = R.mipmap.ic_kodak_ektar_100;
        homeFilterBean11.imgId = R.mipmap.ic_kodak_ektar_100_img;
        homeFilterBean11.bigImgId = R.mipmap.bg_film_bp_kodak_ektar_100;
        homeFilterBean11.reelModel = "Kodak Ektar 100";
        homeFilterBean11.unlockType = 11;
        homeFilterBean11.unlockTypeId = R.string.lock_type_shoot_699_photos;
        homeFilterBean11.filterUri = "clut/film_clut_Kodak Ektar 100.jpg";
        homeFilterBean11.reelNameId = R.string.reel_name_nature;
        homeFilterBean11.reelDescId = R.string.reel_model_kodak_ektar_100;
        filters.add(homeFilterBean11);

        HomeFilterBean homeFilterBean12 = new HomeFilterBean();
        homeFilterBean12.reelId = R.mipmap.ic_agfa_ultra_color_100;
        homeFilterBean12.imgId = R.mipmap.ic_agfa_ultra_color_100_img;
        homeFilterBean12.bigImgId = R.mipmap.bg_film_bp_agfa_ultra_color_100;
        homeFilterBean12.reelModel = "Agfa Ultra Color 100";
        homeFilterBean12.unlockType = 12;
        homeFilterBean12.unlockTypeId = R.string.lock_type_shoot_1099_photos;
        homeFilterBean12.filterUri = "clut/film_clut_Agfa Ultra Color 100.jpg";
        homeFilterBean12.reelNameId = R.string.reel_name_romantic;
        homeFilterBean12.reelDescId = R.string.reel_model_agfa_ultra_color_100;
        filters.add(homeFilterBean12);


        HomeFilterBean homeFilterBean13 = new HomeFilterBean();
        homeFilterBean13.reelId = R.mipmap.ic_fuji_sensia_100;
        homeFilterBean13.imgId = R.mipmap.ic_fuji_sensia_100_img;
        homeFilterBean13.bigImgId = R.mipmap.bg_film_bp_fuji_sensia_100;
        homeFilterBean13.reelModel = "Fuji Sensia 100";
        // From entry 13 to the end, every entry, and both factory presets as well, uses unlock
        // type 13 with lock_type_pro.
        homeFilterBean13.unlockType = 13;
        homeFilterBean13.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean13.filterUri = "clut/film_clut_Fuji Sensia 100.jpg";
        homeFilterBean13.reelNameId = R.string.reel_name_high_saturation;
        homeFilterBean13.reelDescId = R.string.reel_model_fuji_sensia_100;
        filters.add(homeFilterBean13);


        HomeFilterBean homeFilterBean14 = new HomeFilterBean();
        homeFilterBean14.reelId = R.mipmap.ic_fuji_velvia_50;
        homeFilterBean14.imgId = R.mipmap.ic_fuji_velvia_50_img;
        homeFilterBean14.bigImgId = R.mipmap.bg_film_bp_fuji_velvia_50;
        homeFilterBean14.reelModel = "Fuji Velvia 50";
        homeFilterBean14.unlockType = 13;
        homeFilterBean14.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean14.filterUri = "clut/film_clut_Fuji Velvia 50.jpg";
        homeFilterBean14.reelNameId = R.string.reel_name_landscape;
        homeFilterBean14.reelDescId = R.string.reel_model_fuji_velvia_50;
        filters.add(homeFilterBean14);


        HomeFilterBean homeFilterBean15 = new HomeFilterBean();
        homeFilterBean15.reelId = R.mipmap.ic_kodak_portra_160;
        homeFilterBean15.imgId = R.mipmap.ic_kodak_portra_160_img;
        homeFilterBean15.bigImgId = R.mipmap.bg_film_bp_kodak_portra_160;
        homeFilterBean15.reelModel = "Kodak Portra 160";
        homeFilterBean15.unlockType = 13;
        homeFilterBean15.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean15.filterUri = "clut/film_clut_Kodak Portra 160.jpg";
        homeFilterBean15.reelNameId = R.string.reel_name_all_around;
        homeFilterBean15.reelDescId = R.string.reel_model_kodak_portra_160;
        filters.add(homeFilterBean15);


        HomeFilterBean homeFilterBean16 = new HomeFilterBean();
        homeFilterBean16.reelId = R.mipmap.ic_kodak_ektachrome_e100;
        homeFilterBean16.imgId = R.mipmap.ic_kodak_ektachrome_e100_img;
        homeFilterBean16.bigImgId = R.mipmap.bg_film_bp_kodak_ektachrome_e100;
        homeFilterBean16.reelModel = "Kodak Ektachrome E100";
        homeFilterBean16.unlockType = 13;
        homeFilterBean16.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean16.filterUri = "clut/film_clut_Kodak Ektachrome E100.jpg";
        homeFilterBean16.reelNameId = R.string.reel_name_movie;
        homeFilterBean16.reelDescId = R.string.reel_model_kodak_ektachrome_e100;
        filters.add(homeFilterBean16);


        HomeFilterBean homeFilterBean17 = new HomeFilterBean();
        homeFilterBean17.reelId = R.mipmap.ic_fuji_pro_160c;
        homeFilterBean17.imgId = R.mipmap.ic_fuji_pro_160c_img;
        homeFilterBean17.bigImgId = R.mipmap.bg_film_bp_fuji_pro_160c;
        // Display name and lookup path are separate literals and differ in case here; neither is
        // derived from the other.
        homeFilterBean17.reelModel = "Fuji pro 160c";
        homeFilterBean17.unlockType = 13;
        homeFilterBean17.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean17.filterUri = "clut/film_clut_Fuji Pro 160c.jpg";
        homeFilterBean17.reelNameId = R.string.reel_name_all_around;
        homeFilterBean17.reelDescId = R.string.reel_model_fuji_pro_160c;
        filters.add(homeFilterBean17);


        HomeFilterBean homeFilterBean18 = new HomeFilterBean();
        homeFilterBean18.reelId = R.mipmap.ic_fuji_astia_100f;
        homeFilterBean18.imgId = R.mipmap.ic_fuji_astia_100f_img;
        homeFilterBean18.bigImgId = R.mipmap.bg_film_bp_fuji_astia_100f;
        homeFilterBean18.reelModel = "Fuji Astia 100f";
        homeFilterBean18.unlockType = 13;
        homeFilterBean18.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean18.filterUri = "clut/film_clut_Fuji Astia 100f.jpg";
        homeFilterBean18.reelNameId = R.string.reel_name_classic;
        homeFilterBean18.reelDescId = R.string.reel_model_fuji_astia_100f;
        filters.add(homeFilterBean18);


        HomeFilterBean homeFilterBean19 = new HomeFilterBean();
        homeFilterBean19.reelId = R.mipmap.ic_lomography_negative_400;
        homeFilterBean19.imgId = R.mipmap.ic_lomography_negative_400_img;
        homeFilterBean19.bigImgId = R.mipmap.bg_film_bp_lomography_negative_400;
        homeFilterBean19.reelModel = "Lomography Negative 400";
        homeFilterBean19.unlockType = 13;
        homeFilterBean19.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean19.filterUri = "clut/film_clut_Lomography Negative 400.jpg";
        homeFilterBean19.reelNameId = R.string.reel_name_golden;
        homeFilterBean19.reelDescId = R.string.reel_model_lomography_negative_400;
        filters.add(homeFilterBean19);


        HomeFilterBean homeFilterBean20 = new HomeFilterBean();
        homeFilterBean20.reelId = R.mipmap.ic_kodak_elite_color_200;
        homeFilterBean20.imgId = R.mipmap.ic_kodak_elite_color_200_img;
        homeFilterBean20.bigImgId = R.mipmap.bg_film_bp_kodak_elite_color_200;
        homeFilterBean20.reelModel = "Kodak Elite Color 200";
        homeFilterBean20.unlockType = 13;
        homeFilterBean20.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean20.filterUri = "clut/film_clut_Kodak Elite Color 200.jpg";
        homeFilterBean20.reelNameId = R.string.reel_name_movie;
        homeFilterBean20.reelDescId = R.string.reel_model_kodak_elite_color_200;
        filters.add(homeFilterBean20);


        HomeFilterBean homeFilterBean21 = new HomeFilterBean();
        homeFilterBean21.reelId = R.mipmap.ic_agfa_color_200;
        homeFilterBean21.imgId = R.mipmap.ic_agfa_color_200_img;
        homeFilterBean21.bigImgId = R.mipmap.bg_film_bp_agfa_color_200;
        homeFilterBean21.reelModel = "Agfa Color XR 200";
        homeFilterBean21.unlockType = 13;
        homeFilterBean21.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean21.filterUri = "clut/film_clut_Agfa Color XR 200.jpg";
        homeFilterBean21.reelNameId = R.string.reel_name_all_around;
        homeFilterBean21.reelDescId = R.string.reel_model_agfa_color_200;
        filters.add(homeFilterBean21);

        HomeFilterBean homeFilterBean22 = new HomeFilterBean();
        homeFilterBean22.reelId = R.mipmap.ic_kodak_portra_800;
        homeFilterBean22.imgId = R.mipmap.ic_kodak_portra_800_img;
        homeFilterBean22.bigImgId = R.mipmap.bg_film_bp_kodak_portra_800;
        // From this entry on, the lookup paths are lowercase with underscores instead of spaces.
        // Each path is its own literal, so there is no shared naming rule to rely on.
        homeFilterBean22.reelModel = "Kodak Portra 800 hc";
        homeFilterBean22.unlockType = 13;
        homeFilterBean22.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean22.filterUri = "clut/film_clut_kodak_portra_800.jpg";
        homeFilterBean22.reelNameId = R.string.reel_name_classic;
        homeFilterBean22.reelDescId = R.string.reel_model_kodak_portra_800;
        filters.add(homeFilterBean22);

        //1.
        HomeFilterBean homeFilterBean23 = new HomeFilterBean();
        // reelIdBig is first assigned here. Entries 0 to 22 never set it and keep HomeFilterBean's
        // default, while entries 23 to 30 and the two factory presets each set one.
        homeFilterBean23.reelIdBig = R.mipmap.ic_kodak_ektachrome_e100_vs_big;
        homeFilterBean23.reelId = R.mipmap.ic_kodak_ektachrome_e100_vs;
        homeFilterBean23.imgId = R.mipmap.ic_kodak_ektachrome_e100_vs_img;
        homeFilterBean23.bigImgId = R.mipmap.bg_kodak_ektachrome_e100_vs;
        homeFilterBean23.reelModel = "Ektachrome E100 VS";
        homeFilterBean23.unlockType = 13;
        homeFilterBean23.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean23.filterUri = "clut/film_clut_kodak_ektachrome_e100_vs.jpg";
        homeFilterBean23.reelNameId = R.string.reel_name_movie;
        homeFilterBean23.reelDescId = R.string.reel_model_kodak_ektachrome_e100_vs;
        filters.add(homeFilterBean23);

        //2.
        HomeFilterBean homeFilterBean24 = new HomeFilterBean();
        homeFilterBean24.reelIdBig = R.mipmap.ic_fuji_chrome_sensia_200_big;
        homeFilterBean24.reelId = R.mipmap.ic_fuji_chrome_sensia_200;
        homeFilterBean24.imgId = R.mipmap.ic_fuji_chrome_sensia_200_img;
        homeFilterBean24.bigImgId = R.mipmap.bg_fuji_chrome_sensia_200;
        homeFilterBean24.reelModel = "Chrome Sensia 200";
        homeFilterBean24.unlockType = 13;
        homeFilterBean24.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean24.filterUri = "clut/film_clut_fuji_chrome_sensia_200.jpg";
        homeFilterBean24.reelNameId = R.string.reel_name_movie;
        homeFilterBean24.reelDescId = R.string.reel_model_fuji_chrome_sensia_200;
        filters.add(homeFilterBean24);

        //3.
        HomeFilterBean homeFilterBean25 = new HomeFilterBean();
        homeFilterBean25.reelIdBig = R.mipmap.ic_fuji_eterna_250d_big;
        homeFilterBean25.reelId = R.mipmap.ic_fuji_eterna_250d;
        homeFilterBean25.imgId = R.mipmap.ic_fuji_eterna_250d_img;
        homeFilterBean25.bigImgId = R.mipmap.bg_fuji_eterna_250d;
        homeFilterBean25.reelModel = "Fuji Eterna 250D";
        homeFilterBean25.unlockType = 13;
        homeFilterBean25.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean25.filterUri = "clut/film_clut_fuji_eterna_250d.jpg";
        homeFilterBean25.reelNameId = R.string.reel_name_classic;
        homeFilterBean25.reelDescId = R.string.reel_model_fuji_eterna_250d;
        filters.add(homeFilterBean25);

        //4.
        HomeFilterBean homeFilterBean26 = new HomeFilterBean();
        homeFilterBean26.reelIdBig = R.mipmap.ic_fuji_f_64d_big;
        homeFilterBean26.reelId = R.mipmap.ic_fuji_f_64d;
        homeFilterBean26.imgId = R.mipmap.ic_fuji_f_64d_img;
        homeFilterBean26.bigImgId = R.mipmap.bg_fuji_f_64d;
        homeFilterBean26.reelModel = "Fuji F-64d";
        homeFilterBean26.unlockType = 13;
        homeFilterBean26.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean26.filterUri = "clut/film_clut_fuji_f_64d.jpg";
        homeFilterBean26.reelNameId = R.string.reel_name_movie;
        homeFilterBean26.reelDescId = R.string.reel_model_fuji_f_64d;
        filters.add(homeFilterBean26);

        //5.
        HomeFilterBean homeFilterBean27 = new HomeFilterBean();
        homeFilterBean27.reelIdBig = R.mipmap.ic_lomography_negative_100_big;
        homeFilterBean27.reelId = R.mipmap.ic_lomography_negative_100;
        homeFilterBean27.imgId = R.mipmap.ic_lomography_negative_100_img;
        homeFilterBean27.bigImgId = R.mipmap.bg_lomography_negative_100;
        homeFilterBean27.reelModel = "Lomography Negative 100";
        homeFilterBean27.unlockType = 13;
        homeFilterBean27.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean27.filterUri = "clut/film_clut_lomography_negative_100.jpg";
        homeFilterBean27.reelNameId = R.string.reel_name_classic;
        homeFilterBean27.reelDescId = R.string.reel_model_lomography_negative_100;
        filters.add(homeFilterBean27);

        //6.
        HomeFilterBean homeFilterBean28 = new HomeFilterBean();
        homeFilterBean28.reelIdBig = R.mipmap.ic_kodak_colorplus_200_big;
        homeFilterBean28.reelId = R.mipmap.ic_kodak_colorplus_200;
        homeFilterBean28.imgId = R.mipmap.ic_kodak_colorplus_200_img;
        homeFilterBean28.bigImgId = R.mipmap.bg_kodak_colorplus_200;
        homeFilterBean28.reelModel = "Kodak Colorplus 200";
        homeFilterBean28.unlockType = 13;
        homeFilterBean28.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean28.filterUri = "clut/film_clut_kodak_colorplus_200.jpg";
        homeFilterBean28.reelNameId = R.string.reel_name_classic;
        homeFilterBean28.reelDescId = R.string.reel_model_kodak_colorplus_200;
        filters.add(homeFilterBean28);

        //7.
        HomeFilterBean homeFilterBean29 = new HomeFilterBean();
        homeFilterBean29.reelIdBig = R.mipmap.ic_ninoco_400_big;
        homeFilterBean29.reelId = R.mipmap.ic_ninoco_400;
        homeFilterBean29.imgId = R.mipmap.ic_ninoco_400_img;
        homeFilterBean29.bigImgId = R.mipmap.bg_ninoco_400;
        homeFilterBean29.reelModel = "Ninoco 400";
        homeFilterBean29.unlockType = 13;
        homeFilterBean29.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean29.filterUri = "clut/film_clut_ninoco_400.jpg";
        homeFilterBean29.reelNameId = R.string.reel_name_all_around;
        homeFilterBean29.reelDescId = R.string.reel_model_ninoco_400;
        filters.add(homeFilterBean29);

        //8.
        HomeFilterBean homeFilterBean30 = new HomeFilterBean();
        homeFilterBean30.reelIdBig = R.mipmap.ic_vibe_photo_400_blue_big;
        homeFilterBean30.reelId = R.mipmap.ic_vibe_photo_400_blue;
        homeFilterBean30.imgId = R.mipmap.ic_vibe_photo_400_blue_img;
        homeFilterBean30.bigImgId = R.mipmap.bg_vibe_photo_400_blue;
        homeFilterBean30.reelModel = "Vibe photo 400 blue";
        homeFilterBean30.unlockType = 13;
        homeFilterBean30.unlockTypeId = R.string.lock_type_pro;
        homeFilterBean30.filterUri = "clut/film_clut_vibe_photo_400_blue.jpg";
        homeFilterBean30.reelNameId = R.string.reel_name_all_around;
        homeFilterBean30.reelDescId = R.string.reel_model_vibe_photo_400_blue;
        // Entry 30 closes the fixed part: the list now holds 31 presets, at indexes 0 to 30.
        filters.add(homeFilterBean30);

        // Read again on every build, so a changed counter shows up in the next getFilters result.
        int newContentDialogNum = CameraPrefs.getInt("new_content_dialog_num");
        // Worked numbers: a counter of 0 or 1 leaves 31 entries. A counter of 2 adds 800 RED at
        // index 31, giving 32. A counter of 3 or more also adds motion film at index 32, giving
        // 33.
        if(newContentDialogNum > 1) {
            //800 RED
            filters.add(createRed800Filter());
        }

        // Any value above 2 is also above 1, so motion film never appears without 800 RED directly
        // before it.
        if (newContentDialogNum > 2) {
            //MOTION FILM
            filters.add(createMotionFilmFilter());
        }
        // The single store to the shared field. It comes after the last add, so the volatile write
        // publishes a complete list.
        FilmFilterPresets.filters = filters;
    }
}
