/*
 * Builds the gamification catalogue: three named levels, each with a fixed set of badges. Each
 * badge's name, description and pre-unlock message come from Android string resources, and its
 * images are drawable resource ids. getBadgeList picks one of the three per-level builders by
 * index, and getBadgesList, getLevelBean and getBadgebyID all build on it, so every call makes
 * fresh BadgeBean objects marked locked. The builders read resources through the context field, so
 * they need an instance made with the Context constructor. The two static lookups map a badge id
 * straight to its unlocked or locked drawable without building any list.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.gamification.model.LevelBean;
import com.tcs.mobility.gosafe.ui.R;

import java.util.ArrayList;
import java.util.List;

public class LevelAndBadgeProviderModified {
    /**
     * Index i here matches case i in getBadgeList, and the array length (three) bounds the loops
     * in getBadgebyID and getBadgesList, so a new level needs both a name here and a new case
     * there.
     */
    String[] levelNames = {"Greenhorn", "Journeyman", "Jedi Knight"};
    /**
     * Filled by getBadgesList, which clears it first on each call.
     */
    List<LevelBean> levels = new ArrayList<>();
    /**
     * Set only by the Context constructor; the no-argument constructor leaves it null, and every
     * badge builder calls getResources on it.
     */
    private Context context;

    public LevelAndBadgeProviderModified() {
    }

    /**
     * Maps a zero-based level index to its builder: 0 gives the five badges BI001 to BI005, 1
     * gives BI007 to BI011, and 2 gives the four badges BI013 to BI016. Any other index falls
     * through the switch and returns the empty list made first. Each call builds new beans from
     * resources.
     */
    public ArrayList<BadgeBean> getBadgeList(int levelId) {
        ArrayList<BadgeBean> badgeList = new ArrayList<>();
        switch (levelId) {
            case 0:
                badgeList = getFirstLevelBadges();
                break;
            case 1:
                badgeList = getSecondLevelBadges();
                break;
            case 2:
                badgeList = getThirdLevelBadges();
                break;
        }
        return badgeList;
    }

    /**
     * Searches levels 0 to 2 in order and returns the first badge whose id matches ignoring case,
     * so "bi009" finds the second-level BI009 bean. A null or unknown id matches nothing and
     * yields null. Up to three lists are rebuilt from resources on each call, stopping at the
     * level that holds the match.
     */
    public BadgeBean getBadgebyID(String badgeID) {
        for (int i = 0; i < levelNames.length; i++) {
            for (BadgeBean badge: getBadgeList(i))
                if(badge.getBadgeId().equalsIgnoreCase(badgeID))
                    return badge;
        }
        return null;
    }

    /**
     * Each call clears the levels field and fills it with three new entries, so every call returns
     * a list of three.
     */
    public List<LevelBean> getBadgesList() {
        // Clearing reuses the one list object, so a list returned by an earlier call is emptied
        // and refilled too; callers that keep it see the new contents.
        levels.clear();
        for (int i = 0; i < levelNames.length; i++) {
            LevelBean bean = new LevelBean();
            bean.setLevel(levelNames[i]);
            // The loop index doubles as the getBadgeList level index, so the bean named Greenhorn
            // gets the BI001 to BI005 badges.
            bean.setBadges(getBadgeList(i));
            levels.add(bean);
        }
        return levels;
    }

    /**
     * Builds the first level's five badges from parallel arrays indexed 0 to 4. Entry i of the
     * names, descriptions, unlock messages, ids and both image arrays together form one badge, so
     * reordering any single array pairs a badge with the wrong text or image.
     */
    public ArrayList<BadgeBean> getFirstLevelBadges() {
        ArrayList<BadgeBean> list = new ArrayList<>();
        int i = 0;
        String names[] = new String[5];
        names[0] = context.getResources().getString(R.string.pole_position);
        names[1] = context.getResources().getString(R.string.smooth_accelerator);
        names[2] = context.getResources().getString(R.string.light_touch);
        names[3] = context.getResources().getString(R.string.Wheel_commander);
        names[4] = context.getResources().getString(R.string.Gentle_pedal);

        String description[] = new String[5];
        description[0] = context.getResources().getString(R.string.pole_position_badge_desc);
        description[1] = context.getResources().getString(R.string.smooth_accelerator_desc);
        description[2] = context.getResources().getString(R.string.light_touch_desc);
        description[3] = context.getResources().getString(R.string.wheel_commander_desc);
        description[4] = context.getResources().getString(R.string.gentle_pedal_desc);

        String unlockMessage[] = new String[5];
        unlockMessage[0] = context.getResources().getString(R.string.pole_position_desc_before_activ);
        unlockMessage[1] = context.getResources().getString(R.string.smooth_accelerator_before_activ);
        unlockMessage[2] = context.getResources().getString(R.string.light_touch_before_activ);
        unlockMessage[3] = context.getResources().getString(R.string.wheel_commander_before_activ);
        unlockMessage[4] = context.getResources().getString(R.string.gentle_pedal_before_activ);

        String ids[] = new String[5];
        ids[0] = "BI001";
        ids[1] = "BI002";
        ids[2] = "BI003";
        ids[3] = "BI004";
        ids[4] = "BI005";

        // The loop below stores these resource ids as decimal strings. The same id-to-drawable
        // pairs are repeated in getUnlockedBadgeImageResourceId and getLockedBadgeImageResourceId,
        // which must be kept in step with these arrays.
        int badgeimages[] = new int[5];
        badgeimages[0] = R.drawable.badgeone;
        badgeimages[1] = R.drawable.badge_acceleration;
        badgeimages[2] = R.drawable.badge_braking;
        badgeimages[3] = R.drawable.badge_cornering;
        badgeimages[4] = R.drawable.badge_speeding;

        int lockedBadgeimages[] = new int[5];
        lockedBadgeimages[0] = R.drawable.lockedbadgeone;
        lockedBadgeimages[1] = R.drawable.lockedbadgetwo;
        lockedBadgeimages[2] = R.drawable.lockedbadgethree;
        lockedBadgeimages[3] = R.drawable.lockedbadgefour;
        lockedBadgeimages[4] = R.drawable.lockedbadgefive;


        // The loop is bounded by badgeimages.length, so all six arrays must hold at least that
        // many entries.
        while (i < badgeimages.length) {
            BadgeBean badge = new BadgeBean();
            badge.setImage(Integer.toString(badgeimages[i]));
            badge.setLockedImage(Integer.toString(lockedBadgeimages[i]));
            badge.setBadgeId(ids[i]);
            badge.setName(names[i]);
            badge.setDescription(description[i]);
            badge.setUnlockMessage(unlockMessage[i]);
            // Every badge starts locked, as the string "false"; this first level, index 0 in
            // getBadgeList, is tagged with level id "1", one above its index.
            badge.setUnlockStatus("false");
            badge.setLevelId("1");
            list.add(badge);
            i = i + 1;
        }
        return list;
    }

    /**
     * Builds one level on demand. levelId must be 0 to 2, since levelNames[levelId] throws
     * ArrayIndexOutOfBoundsException otherwise, before getBadgeList's empty-list fallback is
     * reached.
     */
    public LevelBean getLevelBean(int levelId) {
        LevelBean bean = new LevelBean();
        bean.setLevel(levelNames[levelId]);
        bean.setBadges(getBadgeList(levelId));
        return bean;
    }

    /**
     * Same layout as the first-level builder, with ids BI007 to BI011 and level id "2"; the images
     * reuse the first level's five drawables in the same order.
     */
    public ArrayList<BadgeBean> getSecondLevelBadges() {
        ArrayList<BadgeBean> list = new ArrayList<>();
        int i = 0;

        String names[] = new String[5];
        names[0] = context.getResources().getString(R.string.the_podium);
        names[1] = context.getResources().getString(R.string.smooth_operator);
        names[2] = context.getResources().getString(R.string.smooth_pedalist);
        names[3] = context.getResources().getString(R.string.cautious_cornerer);
        names[4] = context.getResources().getString(R.string.sign_spotter);

        String unlockMessage[] = new String[5];
        unlockMessage[0] = context.getResources().getString(R.string.the_podium_desc_before_activ);
        unlockMessage[1] = context.getResources().getString(R.string.smooth_operator_before_activ);
        unlockMessage[2] = context.getResources().getString(R.string.smooth_pedalist_before_activ);
        unlockMessage[3] = context.getResources().getString(R.string.cautious_cornerer_before_activ);
        unlockMessage[4] = context.getResources().getString(R.string.sign_spotter_before_activ);


        String description[] = new String[5];
        description[0] = context.getResources().getString(R.string.the_podium_badge_desc);
        description[1] = context.getResources().getString(R.string.smooth_operator_desc);
        description[2] = context.getResources().getString(R.string.smooth_pedalist_desc);
        description[3] = context.getResources().getString(R.string.cautious_cornerer_desc);
        description[4] = context.getResources().getString(R.string.sign_spotter_desc);

        String ids[] = new String[5];
        ids[0] = "BI007";
        ids[1] = "BI008";
        ids[2] = "BI009";
        ids[3] = "BI010";
        ids[4] = "BI011";

        int badgeimages[] = new int[5];
        badgeimages[0] = R.drawable.badgeone;
        badgeimages[1] = R.drawable.badge_acceleration;
        badgeimages[2] = R.drawable.badge_braking;
        badgeimages[3] = R.drawable.badge_cornering;
        badgeimages[4] = R.drawable.badge_speeding;

        int lockedBadgeimages[] = new int[5];
        lockedBadgeimages[0] = R.drawable.lockedbadgeone;
        lockedBadgeimages[1] = R.drawable.lockedbadgetwo;
        lockedBadgeimages[2] = R.drawable.lockedbadgethree;
        lockedBadgeimages[3] = R.drawable.lockedbadgefour;
        lockedBadgeimages[4] = R.drawable.lockedbadgefive;


        while (i < badgeimages.length) {
            BadgeBean badge = new BadgeBean();
            badge.setImage(Integer.toString(badgeimages[i]));
            badge.setLockedImage(Integer.toString(lockedBadgeimages[i]));
            badge.setBadgeId(ids[i]);
            badge.setName(names[i]);
            badge.setDescription(description[i]);
            badge.setUnlockMessage(unlockMessage[i]);
            badge.setUnlockStatus("false");
            badge.setLevelId("2");
            list.add(badge);

            i = i + 1;
        }

        return list;
    }

    /**
     * The third level has four badges, so every array has length 4 and the loop bound is the
     * literal 4. Adding a fifth badge means changing that bound as well as the arrays.
     */
    public ArrayList<BadgeBean> getThirdLevelBadges() {
        ArrayList<BadgeBean> list = new ArrayList<>();
        int i = 0;
        String names[] = new String[4];
        names[0] = context.getResources().getString(R.string.not_fast_not_furious);
        names[1] = context.getResources().getString(R.string.no_rough_stuff);
        names[2] = context.getResources().getString(R.string.third_cautious_cornerer);
        names[3] = context.getResources().getString(R.string.no_need_for_speed);

        String description[] = new String[4];
        description[0] = context.getResources().getString(R.string.not_fast_not_furious_desc);
        description[1] = context.getResources().getString(R.string.no_rough_stuff_desc);
        description[2] = context.getResources().getString(R.string.third_cautious_cornerer_desc);
        description[3] = context.getResources().getString(R.string.no_need_for_speed_desc);

        String unlockMessage[] = new String[4];
        unlockMessage[0] = context.getResources().getString(R.string.not_fast_not_furious_desc_before_activ);
        unlockMessage[1] = context.getResources().getString(R.string.no_rough_stuff_before_activ);
        unlockMessage[2] = context.getResources().getString(R.string.third_cautious_cornerer_before_activ);
        unlockMessage[3] = context.getResources().getString(R.string.no_need_for_speed_before_activ);

        String ids[] = new String[4];
        ids[0] = "BI013";
        ids[1] = "BI014";
        ids[2] = "BI015";
        ids[3] = "BI016";

        int badgeimages[] = new int[4];
        badgeimages[0] = R.drawable.badgeone;
        badgeimages[1] = R.drawable.badge_acceleration;
        badgeimages[2] = R.drawable.badge_braking;
        badgeimages[3] = R.drawable.badge_cornering;

        int lockedBadgeimages[] = new int[4];
        lockedBadgeimages[0] = R.drawable.lockedbadgeone;
        lockedBadgeimages[1] = R.drawable.lockedbadgetwo;
        lockedBadgeimages[2] = R.drawable.lockedbadgethree;
        lockedBadgeimages[3] = R.drawable.lockedbadgefour;


        while (i < 4) {
            BadgeBean badge = new BadgeBean();
            badge.setImage(Integer.toString(badgeimages[i]));
            badge.setLockedImage(Integer.toString(lockedBadgeimages[i]));
            badge.setBadgeId(ids[i]);
            badge.setName(names[i]);
            badge.setDescription(description[i]);
            badge.setUnlockMessage(unlockMessage[i]);
            badge.setUnlockStatus("false");
            badge.setLevelId("3");
            list.add(badge);
            i = i + 1;
        }

        return list;
    }

    /**
     * The only place context is set, so this is the constructor to use before calling any badge
     * builder.
     */
    public LevelAndBadgeProviderModified(Context context) {
        this.context = context;

    }

    /**
     * Maps a badge id to the unlocked drawable that the level builders attach to it. The match is
     * exact and case-sensitive, unlike getBadgebyID, so "bi001" gives -1, as does any unknown id.
     * A null id makes the String switch throw NullPointerException.
     */
    public static int getUnlockedBadgeImageResourceId(String badgeId) {
        switch (badgeId) {
            case "BI001":
                return R.drawable.badgeone;
            case "BI002":
                return R.drawable.badge_acceleration;
            case "BI003":
                return R.drawable.badge_braking;
            case "BI004":
                return R.drawable.badge_cornering;
            case "BI005":
                return R.drawable.badge_speeding;
            case "BI007":
                return R.drawable.badgeone;
            case "BI008":
                return R.drawable.badge_acceleration;
            case "BI009":
                return R.drawable.badge_braking;
            case "BI010":
                return R.drawable.badge_cornering;
            case "BI011":
                return R.drawable.badge_speeding;
            case "BI013":
                return R.drawable.badgeone;
            case "BI014":
                return R.drawable.badge_acceleration;
            case "BI015":
                return R.drawable.badge_braking;
            case "BI016":
                return R.drawable.badge_cornering;
        }
        return -1;
    }

    /**
     * Locked counterpart of the lookup above, with the same id set, case rules and -1 result for
     * ids not listed. For example, BI015 gives lockedbadgethree, as the third-level builder does
     * for its third badge.
     */
    public static int getLockedBadgeImageResourceId(String badgeId) {
        switch (badgeId) {
            case "BI001":
                return R.drawable.lockedbadgeone;
            case "BI002":
                return R.drawable.lockedbadgetwo;
            case "BI003":
                return R.drawable.lockedbadgethree;
            case "BI004":
                return R.drawable.lockedbadgefour;
            case "BI005":
                return R.drawable.lockedbadgefive;
            case "BI007":
                return R.drawable.lockedbadgeone;
            case "BI008":
                return R.drawable.lockedbadgetwo;
            case "BI009":
                return R.drawable.lockedbadgethree;
            case "BI010":
                return R.drawable.lockedbadgefour;
            case "BI011":
                return R.drawable.lockedbadgefive;
            case "BI013":
                return R.drawable.lockedbadgeone;
            case "BI014":
                return R.drawable.lockedbadgetwo;
            case "BI015":
                return R.drawable.lockedbadgethree;
            case "BI016":
                return R.drawable.lockedbadgefour;

        }
        return -1;
    }
}
