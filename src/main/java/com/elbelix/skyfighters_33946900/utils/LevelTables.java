/*
 * Maps a game level to fixed integers through ten static lookups, each a switch over levels 1 to
 * 30 with a default for every other int, including 0, negatives and levels past 30. No method
 * keeps state or calls another, so they can be called in any order and give the same answer for
 * the same level. For levels 1 to 10 the nine getKindNCount values add up exactly to
 * getEnemyCount: in declaration order, level 1 gives 4+0+0+0+0+0+2+4+0 = 10 and level 10 gives
 * 0+0+5+10+10+2+3+0+10 = 40. From level 11 the sum is lower (36 against 46 at level 11, 67 against
 * 80 at level 30), and the defaults add to 89 against 85.
 */
package com.elbelix.skyfighters_33946900.utils;

public class LevelTables {
    /**
     * Returns the level's enemy count, from 10 at level 1 up to 80 at level 30. The table is not strictly
     * increasing: 19 gives 60 but 20 gives 59, and 22 gives 66 but 23 gives 65. Callers must not
     * assume a higher level always yields a higher value.
     */
    public static int getEnemyCount(int level) {

        // levelPercent is only the returned value; no percentage is computed from it here.
        int levelPercent;

        // Changing any case from 1 to 10 breaks the match with the sum of the nine kind tables
        // unless one of those tables changes by the same amount at that level.
        switch (level) {
            case 1:
                levelPercent = 10;
                break;
            case 2:
                levelPercent = 15;
                break;
            case 3:
                levelPercent = 18;
                break;
            case 4:
                levelPercent = 20;
                break;
            case 5:
                levelPercent = 22;
                break;
            case 6:
                levelPercent = 25;
                break;
            case 7:
                levelPercent = 30;
                break;
            case 8:
                levelPercent = 35;
                break;
            case 9:
                // Level 9 repeats level 8's 35, just as 17 repeats 16's 56 and 28 and 29 repeat
                // 27's 79, so the value can stay flat across levels.
                levelPercent = 35;
                break;
            case 10:
                levelPercent = 40;
                break;
            case 11:
                levelPercent = 46;
                break;
            case 12:
                levelPercent = 47;
                break;
            case 13:
                levelPercent = 50;
                break;
            case 14:
                levelPercent = 51;
                break;
            case 15:
                levelPercent = 53;
                break;
            case 16:
                levelPercent = 56;
                break;
            case 17:
                levelPercent = 56;
                break;
            case 18:
                levelPercent = 57;
                break;
            case 19:
                levelPercent = 60;
                break;
            case 20:
                levelPercent = 59;
                break;
            case 21:
                levelPercent = 61;
                break;
            case 22:
                levelPercent = 66;
                break;
            case 23:
                levelPercent = 65;
                break;
            case 24:
                levelPercent = 70;
                break;
            case 25:
                levelPercent = 74;
                break;
            case 26:
                levelPercent = 77;
                break;
            case 27:
                levelPercent = 79;
                break;
            case 28:
                levelPercent = 79;
                break;
            case 29:
                levelPercent = 79;
                break;
            case 30:
                levelPercent = 80;
                break;

            // Every level outside 1 to 30 lands here, so level 31 gives 85, above level 30's 80,
            // and level 0 or -5 also gives 85, more than any listed level.
            default:
                levelPercent = 85;
        }
        // Example: level 5 returns 22, which equals 3+5+0+0+5+0+5+0+4 from the kind tables in
        // declaration order.
        return levelPercent;

    }

    /**
     * Returns 4 at levels 1 and 2, then 3 and then 2 through level 9, 0 at level 10, rises again
     * to 3, 2 and 3 at levels 11 to 13, and is 0 from level 14 to 30.
     */
    public static int getKind4Count(int level) {

        // levelSpeed is just the returned value; nothing here treats it as a speed.
        int levelSpeed;

        // Each case sets the value and breaks; without its break a case would fall into the next
        // one and return that case's value.
        switch (level) {
            case 1:
                levelSpeed = 4;
                break;
            case 2:
                levelSpeed = 4;
                break;
            case 3:
                levelSpeed = 3;
                break;
            case 4:
                levelSpeed = 3;
                break;
            case 5:
                levelSpeed = 3;
                break;
            case 6:
                levelSpeed = 2;
                break;
            case 7:
                levelSpeed = 2;
                break;
            case 8:
                levelSpeed = 2;
                break;
            case 9:
                levelSpeed = 2;
                break;
            case 10:
                levelSpeed = 0;
                break;
            case 11:
                levelSpeed = 3;
                break;
            case 12:
                levelSpeed = 2;
                break;
            case 13:
                levelSpeed = 3;
                break;
            case 14:
                levelSpeed = 0;
                break;
            case 15:
                levelSpeed = 0;
                break;
            case 16:
                levelSpeed = 0;
                break;
            case 17:
                levelSpeed = 0;
                break;
            case 18:
                levelSpeed = 0;
                break;
            case 19:
                levelSpeed = 0;
                break;
            case 20:
                levelSpeed = 0;
                break;
            case 21:
                levelSpeed = 0;
                break;
            case 22:
                levelSpeed = 0;
                break;
            case 23:
                levelSpeed = 0;
                break;
            case 24:
                levelSpeed = 0;
                break;
            case 25:
                levelSpeed = 0;
                break;
            case 26:
                levelSpeed = 0;
                break;
            case 27:
                levelSpeed = 0;
                break;
            case 28:
                levelSpeed = 0;
                break;
            case 29:
                levelSpeed = 0;
                break;
            case 30:
                levelSpeed = 0;
                break;

            // The default of 3 means level 31 returns 3 although every level from 14 to 30 returns
            // 0, and level 0 also returns 3.
            default:
                levelSpeed = 3;
        }
        return levelSpeed;

    }

    /**
     * Returns 0 at level 1, peaks at 5 for levels 5 to 7, is 0 again at level 10, stays between 2
     * and 4 for levels 11 to 20, and is 0 from 21 to 30.
     */
    public static int getKind5Count(int level) {

        int i;

        switch (level) {
            case 1:
                i = 0;
                break;
            case 2:
                i = 3;
                break;
            case 3:
                i = 3;
                break;
            case 4:
                i = 3;
                break;
            case 5:
                i = 5;
                break;
            case 6:
                i = 5;
                break;
            case 7:
                i = 5;
                break;
            case 8:
                i = 4;
                break;
            case 9:
                i = 4;
                break;
            case 10:
                i = 0;
                break;
            case 11:
                i = 2;
                break;
            case 12:
                i = 2;
                break;
            case 13:
                i = 2;
                break;
            case 14:
                i = 4;
                break;
            case 15:
                i = 3;
                break;
            case 16:
                i = 3;
                break;
            case 17:
                i = 2;
                break;
            case 18:
                i = 3;
                break;
            case 19:
                i = 4;
                break;
            case 20:
                i = 4;
                break;
            case 21:
                i = 0;
                break;
            case 22:
                i = 0;
                break;
            case 23:
                i = 0;
                break;
            case 24:
                i = 0;
                break;
            case 25:
                i = 0;
                break;
            case 26:
                i = 0;
                break;
            case 27:
                i = 0;
                break;
            case 28:
                i = 0;
                break;
            case 29:
                i = 0;
                break;
            case 30:
                i = 0;
                break;

            // The default of 4 covers every level outside 1 to 30, so level 31 jumps from the 0 of
            // levels 21 to 30 back to 4.
            default:
                i = 4;
        }

        return i;

    }

    /**
     * Returns 0 for levels 1 to 6, first gives a non-zero value at level 7 (3) and climbs to 20 at
     * level 30, with dips at 9 (3 after 4), 13 (5 after 7), 20 (9 after 10) and 26 (17 after 18).
     */
    public static int getKind9Count(int level) {

        // levelMax names the returned value only; no maximum is enforced from it here.
        int levelMax;
        switch (level) {
            case 1:
                levelMax = 0;
                break;
            case 2:
                levelMax = 0;
                break;
            case 3:
                levelMax = 0;
                break;
            case 4:
                levelMax = 0;
                break;
            case 5:
                levelMax = 0;
                break;
            case 6:
                levelMax = 0;
                break;
            case 7:
                levelMax = 3;
                break;
            case 8:
                levelMax = 4;
                break;
            case 9:
                levelMax = 3;
                break;
            case 10:
                levelMax = 5;
                break;
            case 11:
                levelMax = 6;
                break;
            case 12:
                levelMax = 7;
                break;
            case 13:
                levelMax = 5;
                break;
            case 14:
                levelMax = 7;
                break;
            case 15:
                levelMax = 7;
                break;
            case 16:
                levelMax = 7;
                break;
            case 17:
                levelMax = 9;
                break;
            case 18:
                levelMax = 9;
                break;
            case 19:
                levelMax = 10;
                break;
            case 20:
                levelMax = 9;
                break;
            case 21:
                levelMax = 12;
                break;
            case 22:
                levelMax = 15;
                break;
            case 23:
                levelMax = 16;
                break;
            case 24:
                levelMax = 17;
                break;
            case 25:
                levelMax = 18;
                break;
            case 26:
                levelMax = 17;
                break;
            case 27:
                levelMax = 18;
                break;
            case 28:
                levelMax = 18;
                break;
            case 29:
                levelMax = 19;
                break;
            case 30:
                levelMax = 20;
                break;

            // The default of 20 equals the level 30 value, so levels past 30 stay at 20, but level
            // 0 or below also gets 20 rather than level 1's 0.
            default:
                levelMax = 20;
        }
        return levelMax;

    }

    /**
     * Non-zero only at levels 6 to 10 (5, 5, 7, 7, 10), 19 and 20 (1, 2) and 29 and 30 (1, 2);
     * every other listed level returns 0.
     */
    public static int getKind10Count(int level) {

        int group;

        switch (level) {
            case 1:
                group = 0;
                break;
            case 2:
                group = 0;
                break;
            case 3:
                group = 0;
                break;
            case 4:
                group = 0;
                break;
            case 5:
                group = 0;
                break;
            case 6:
                group = 5;
                break;
            case 7:
                group = 5;
                break;
            case 8:
                group = 7;
                break;
            case 9:
                group = 7;
                break;
            case 10:
                group = 10;
                break;
            case 11:
                group = 0;
                break;
            case 12:
                group = 0;
                break;
            case 13:
                group = 0;
                break;
            case 14:
                group = 0;
                break;
            case 15:
                group = 0;
                break;
            case 16:
                group = 0;
                break;
            case 17:
                group = 0;
                break;
            case 18:
                group = 0;
                break;
            case 19:
                group = 1;
                break;
            case 20:
                group = 2;
                break;
            case 21:
                group = 0;
                break;
            case 22:
                group = 0;
                break;
            case 23:
                group = 0;
                break;
            case 24:
                group = 0;
                break;
            case 25:
                group = 0;
                break;
            case 26:
                group = 0;
                break;
            case 27:
                group = 0;
                break;
            case 28:
                group = 0;
                break;
            case 29:
                group = 1;
                break;
            case 30:
                group = 2;
                break;

            // The default of 10 matches the level 10 peak, so level 31 returns 10 right after
            // level 30's 2, and so does any level below 1.
            default:
                group = 10;
        }

        return group;

    }

    /**
     * Returns 0 for levels 1 and 2 and 4 at levels 3 and 4, then mostly rises to 20, first reached
     * at level 28; it drops back at levels 6 (4), 14 (10), 17 (12), 20 (13), 23 (15) and 29 (19).
     */
    public static int getKind8Count(int level) {

        int rank;

        switch (level) {
            case 1:
                rank = 0;
                break;
            case 2:
                rank = 0;
                break;
            case 3:
                rank = 4;
                break;
            case 4:
                rank = 4;
                break;
            case 5:
                rank = 5;
                break;
            case 6:
                rank = 4;
                break;
            case 7:
                rank = 5;
                break;
            case 8:
                rank = 7;
                break;
            case 9:
                rank = 7;
                break;
            case 10:
                rank = 10;
                break;
            case 11:
                rank = 10;
                break;
            case 12:
                rank = 10;
                break;
            case 13:
                rank = 12;
                break;
            case 14:
                rank = 10;
                break;
            case 15:
                rank = 14;
                break;
            case 16:
                rank = 14;
                break;
            case 17:
                rank = 12;
                break;
            case 18:
                rank = 14;
                break;
            case 19:
                rank = 15;
                break;
            case 20:
                rank = 13;
                break;
            case 21:
                rank = 15;
                break;
            case 22:
                rank = 16;
                break;
            case 23:
                rank = 15;
                break;
            case 24:
                rank = 15;
                break;
            case 25:
                rank = 17;
                break;
            case 26:
                rank = 18;
                break;
            case 27:
                rank = 18;
                break;
            case 28:
                rank = 20;
                break;
            case 29:
                rank = 19;
                break;
            case 30:
                rank = 20;
                break;

            // The default of 20 equals the top listed value, so levels past 30 and below 1 both
            // get it.
            default:
                rank = 20;
        }

        return rank;

    }

    /**
     * Returns 0 through level 8, alternates 1 and 2 from level 9 to 16 (odd levels 1, even levels
     * 2), ranges from 2 to 4 for levels 17 to 27, and is 5 from 28 onward.
     */
    public static int getKind11Count(int level) {

        int tier;

        switch (level) {
            case 1:
                tier = 0;
                break;
            case 2:
                tier = 0;
                break;
            case 3:
                tier = 0;
                break;
            case 4:
                tier = 0;
                break;
            case 5:
                tier = 0;
                break;
            case 6:
                tier = 0;
                break;
            case 7:
                tier = 0;
                break;
            case 8:
                tier = 0;
                break;
            case 9:
                tier = 1;
                break;
            case 10:
                tier = 2;
                break;
            case 11:
                tier = 1;
                break;
            case 12:
                tier = 2;
                break;
            case 13:
                tier = 1;
                break;
            case 14:
                tier = 2;
                break;
            case 15:
                tier = 1;
                break;
            case 16:
                tier = 2;
                break;
            case 17:
                tier = 3;
                break;
            case 18:
                tier = 2;
                break;
            case 19:
                tier = 3;
                break;
            case 20:
                tier = 4;
                break;
            case 21:
                tier = 4;
                break;
            case 22:
                tier = 4;
                break;
            case 23:
                tier = 3;
                break;
            case 24:
                tier = 4;
                break;
            case 25:
                tier = 3;
                break;
            case 26:
                tier = 4;
                break;
            case 27:
                tier = 4;
                break;
            case 28:
                tier = 5;
                break;
            case 29:
                tier = 5;
                break;
            case 30:
                tier = 5;
                break;
            // This is the only default here that ends with an explicit break, which changes
            // nothing because it is the last label; level 31 or 0 returns 5.
            default:
                tier = 5;
                break;
        }

        return tier;

    }

    /**
     * Starts at 2 for levels 1 and 2, peaks at 5 at levels 5 and 6, sits between 2 and 4 through
     * level 17, is 1 for levels 18 to 20 and 0 from 21 to 30.
     */
    public static int getKind6Count(int level) {

        int kind;

        switch (level) {
            case 1:
                kind = 2;
                break;
            case 2:
                kind = 2;
                break;
            case 3:
                kind = 3;
                break;
            case 4:
                kind = 3;
                break;
            case 5:
                kind = 5;
                break;
            case 6:
                kind = 5;
                break;
            case 7:
                kind = 4;
                break;
            case 8:
                kind = 4;
                break;
            case 9:
                kind = 4;
                break;
            case 10:
                kind = 3;
                break;
            case 11:
                kind = 2;
                break;
            case 12:
                kind = 2;
                break;
            case 13:
                kind = 3;
                break;
            case 14:
                kind = 4;
                break;
            case 15:
                kind = 3;
                break;
            case 16:
                kind = 4;
                break;
            case 17:
                kind = 4;
                break;
            case 18:
                kind = 1;
                break;
            case 19:
                kind = 1;
                break;
            case 20:
                kind = 1;
                break;
            case 21:
                kind = 0;
                break;
            case 22:
                kind = 0;
                break;
            case 23:
                kind = 0;
                break;
            case 24:
                kind = 0;
                break;
            case 25:
                kind = 0;
                break;
            case 26:
                kind = 0;
                break;
            case 27:
                kind = 0;
                break;
            case 28:
                kind = 0;
                break;
            case 29:
                kind = 0;
                break;
            case 30:
                kind = 0;
                break;

            // The default of 3 is returned for any level outside 1 to 30, so level 31 gives 3
            // after ten levels of 0.
            default:
                kind = 3;
        }

        return kind;

    }

    /**
     * Largest at the start, with 4 at level 1 and 6 at level 2, then 3, 3, 0 and 0; after that it
     * is non-zero only at level 7 and at levels 11 to 13 (2 each), and 0 from 14 to 30.
     */
    public static int getKind3Count(int level) {

        // bonus is just the returned value; nothing here adds it to anything.
        int bonus;

        switch (level) {
            case 1:
                bonus = 4;
                break;
            case 2:
                bonus = 6;
                break;
            case 3:
                bonus = 3;
                break;
            case 4:
                bonus = 3;
                break;
            case 5:
                bonus = 0;
                break;
            case 6:
                bonus = 0;
                break;
            case 7:
                bonus = 2;
                break;
            case 8:
                bonus = 0;
                break;
            case 9:
                bonus = 0;
                break;
            case 10:
                bonus = 0;
                break;
            case 11:
                bonus = 2;
                break;
            case 12:
                bonus = 2;
                break;
            case 13:
                bonus = 2;
                break;
            case 14:
                bonus = 0;
                break;
            case 15:
                bonus = 0;
                break;
            case 16:
                bonus = 0;
                break;
            case 17:
                bonus = 0;
                break;
            case 18:
                bonus = 0;
                break;
            case 19:
                bonus = 0;
                break;
            case 20:
                bonus = 0;
                break;
            case 21:
                bonus = 0;
                break;
            case 22:
                bonus = 0;
                break;
            case 23:
                bonus = 0;
                break;
            case 24:
                bonus = 0;
                break;
            case 25:
                bonus = 0;
                break;
            case 26:
                bonus = 0;
                break;
            case 27:
                bonus = 0;
                break;
            case 28:
                bonus = 0;
                break;
            case 29:
                bonus = 0;
                break;
            case 30:
                bonus = 0;
                break;

            // The default of 4 gives levels outside 1 to 30 the same value as level 1.
            default:
                bonus = 4;
        }

        return bonus;

    }

    /**
     * Returns 0 for levels 1 and 2, 2 at level 3 and 4 for levels 4 to 7, and rises to 20 by level
     * 26, with drops at 16 (12 after 13), 19 (13 after 15) and 28 (18 after 20).
     */
    public static int getKind7Count(int level) {

        int step;

        switch (level) {
            case 1:
                step = 0;
                break;
            case 2:
                step = 0;
                break;
            case 3:
                step = 2;
                break;
            case 4:
                step = 4;
                break;
            case 5:
                step = 4;
                break;
            case 6:
                step = 4;
                break;
            case 7:
                step = 4;
                break;
            case 8:
                step = 7;
                break;
            case 9:
                step = 7;
                break;
            case 10:
                step = 10;
                break;
            case 11:
                step = 10;
                break;
            case 12:
                step = 10;
                break;
            case 13:
                step = 12;
                break;
            case 14:
                step = 12;
                break;
            case 15:
                step = 13;
                break;
            case 16:
                step = 12;
                break;
            case 17:
                step = 14;
                break;
            case 18:
                step = 15;
                break;
            case 19:
                step = 13;
                break;
            case 20:
                step = 15;
                break;
            case 21:
                step = 15;
                break;
            case 22:
                step = 15;
                break;
            case 23:
                step = 16;
                break;
            case 24:
                step = 17;
                break;
            case 25:
                step = 19;
                break;
            case 26:
                step = 20;
                break;
            case 27:
                step = 20;
                break;
            case 28:
                step = 18;
                break;
            case 29:
                step = 19;
                break;
            case 30:
                step = 20;
                break;

            // The default of 20 matches levels 26, 27 and 30.
            default:
                step = 20;
        }

        return step;

    }

}
