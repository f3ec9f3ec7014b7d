/*
 * Caches a list of five star counts, 5 down to 1, built once by getProStars with double-checked
 * locking on starsLock, with the same list object returned after that.
 */
package com.lm.rolls.gp.utils;

import com.lm.rolls.gp.entity.ProStarsBean;

import java.util.ArrayList;
import java.util.List;

public class ProStarsRepository {
    /**
     * volatile for the same reason as in the other repositories: the built list is read outside
     * the lock.
     */
    private static volatile List<ProStarsBean> proStars;
    private static Object starsLock = new Object();

    public static List<ProStarsBean> getProStars() {
        if (proStars == null) {
            synchronized (starsLock) {
                // Rechecked under the lock so only one list is built.
                if (proStars == null) {
                    initProStars();
                }
            }
        }

        return proStars;
    }

    private static void initProStars() {
        // Filled in a local list and only then published to the field, so a caller that skips the
        // lock never gets it part-filled.
        List<ProStarsBean> proStars = new ArrayList<>();

        ProStarsBean proStarsBean5 = new ProStarsBean();
        // Descending order: index 0 holds 5 and index 4 holds 1.
        proStarsBean5.starnumId = 5;
        proStars.add(proStarsBean5);

        ProStarsBean proStarsBean4 = new ProStarsBean();
        proStarsBean4.starnumId = 4;
        proStars.add(proStarsBean4);

        ProStarsBean proStarsBean3 = new ProStarsBean();
        proStarsBean3.starnumId = 3;
        proStars.add(proStarsBean3);

        ProStarsBean proStarsBean2 = new ProStarsBean();
        proStarsBean2.starnumId = 2;
        proStars.add(proStarsBean2);

        ProStarsBean proStarsBean1 = new ProStarsBean();
        proStarsBean1.starnumId = 1;
        proStars.add(proStarsBean1);
        ProStarsRepository.proStars = proStars;
    }
}
