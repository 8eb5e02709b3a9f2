/*
 * Builds a fixed catalogue of physical activities from Android string-array resources. It makes
 * ten top-level categories (ids 1 to 10, parent 0, MET 0), then their child activities. Each child
 * carries its category id as parent, its own MET value, an exence flag and the category's icon.
 * Names are read by position from one string array per category, while ids, MET values, flags and
 * icons are hard-coded. The withAct flag picks the result's shape: true attaches each category's
 * children through setChildsList and returns only the ten categories, false appends every child
 * after the categories in one flat list.
 */
package com.ixrafen.fitasa.model;

import android.content.Context;

import com.ixrafen.fitasa.R;

import java.util.ArrayList;

/**
 * Holds no fields; each call of the list builder creates every PhysicalActivityType afresh, so
 * lists from separate calls share no entry objects.
 */
public class ActDetails
{
    public ActDetails()
    {
    }

    /**
     * Returns 10 entries when withAct is true and 51 when it is false. The 51 are 10 categories
     * plus 41 children: ha 1, stretc 9, walk 6, bike 6, swim 4, canoe 1, ball 4, tkd 3, dmbel 4,
     * pings 3. In the flat list the categories sit at indexes 0 to 9 and the children follow,
     * grouped by category in the same order. So the ha child is at 10, the stretc children at 11
     * to 19 and the last pings child at 50.
     */
    public ArrayList<PhysicalActivityType> getPhysicalActivityTypesList(Context context, boolean withAct)
    {
        // Reused as the working reference for every entry, but each entry gets a new object before
        // its setters run, so no two list slots share an instance.
        PhysicalActivityType act ;
        // Categories must be added first and in id order, because the withAct branches below reach
        // them by position with aal.get(0) to aal.get(9); category id n is always at index n - 1.
        ArrayList<PhysicalActivityType> aal = new ArrayList<>();
        // Each array is read at fixed indexes, so it must hold at least this many items: aract 10,
        // arstretc 9, arwalk and arbike 6, arswim, arball and ardmbel 4, artkd and arpings 3,
        // arhome and arcanoe 1. A shorter array makes this method throw
        // ArrayIndexOutOfBoundsException.
        String[] aract = context.getResources().getStringArray(R.array.physical_activity_types);
        String[] arhome = context.getResources().getStringArray(R.array.physical_activity_types_home);
        String[] arstretc = context.getResources().getStringArray(R.array.physical_activity_types_stretching_exercises);
        String[] arwalk = context.getResources().getStringArray(R.array.physical_activity_pedestrian_walking);
        String[] arbike = context.getResources().getStringArray(R.array.physical_activity_bicycle_rider);
        String[] arswim = context.getResources().getStringArray(R.array.physical_activity_swimming);
        String[] arcanoe = context.getResources().getStringArray(R.array.physical_activity_canoe);
        String[] arball = context.getResources().getStringArray(R.array.physical_activity_ball2);
        String[] artkd= context.getResources().getStringArray(R.array.physical_activity_taekwando);
        String[] ardmbel= context.getResources().getStringArray(R.array.physical_activity_dumbbell);
        String[] arpings= context.getResources().getStringArray(R.array.physical_activity_ping_pong);


        //0
        act= new PhysicalActivityType();
        act.setId(1);
        act.setParentId(0);
        act.setFname(aract[0]);
        // Categories carry MET 0 and exence false; only the child entries below hold real MET
        // values.
        act.setMet(0.0f);
        act.setExence(false);
        // Each child block below reuses its category's drawable, so changing a category icon here
        // leaves its children on the previous icon unless their blocks change too.
        act.setIcon(R.drawable.ic_house_work);
        aal.add(act);
        //1
        act= new PhysicalActivityType();
        act.setId(2);
        act.setParentId(0);
        act.setFname(aract[1]);
        act.setMet(0.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_stretching_exercises);
        aal.add(act);
        //2
        act= new PhysicalActivityType();
        act.setId(3);
        act.setParentId(0);
        act.setFname(aract[2]);
        act.setMet(0.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_pedestrian_walking);
        aal.add(act);
        //3
        act= new PhysicalActivityType();
        act.setId(4);
        act.setParentId(0);
        act.setFname(aract[3]);
        act.setMet(0.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_bicycle_rider);
        aal.add(act);
        //4
        act= new PhysicalActivityType();
        act.setId(5);
        act.setParentId(0);
        act.setFname(aract[4]);
        act.setMet(0.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_swimming);
        aal.add(act);
        //5
        act= new PhysicalActivityType();
        act.setId(6);
        act.setParentId(0);
        act.setFname(aract[5]);
        act.setMet(0.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_canoe);
        aal.add(act);
        //6
        act= new PhysicalActivityType();
        act.setId(7);
        act.setParentId(0);
        act.setFname(aract[6]);
        act.setMet(0.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_ball2);
        aal.add(act);
        //7
        act= new PhysicalActivityType();
        act.setId(8);
        act.setParentId(0);
        act.setFname(aract[7]);
        act.setMet(0.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_taekwondo);
        aal.add(act);
        //8
        act= new PhysicalActivityType();
        act.setId(9);
        act.setParentId(0);
        act.setFname(aract[8]);
        act.setMet(0.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_dumbbell);
        aal.add(act);
        //9
        act= new PhysicalActivityType();
        act.setId(10);
        act.setParentId(0);
        act.setFname(aract[9]);
        act.setMet(0.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_ping_pong);
        aal.add(act);



//home
        ArrayList<PhysicalActivityType> ha = new ArrayList<>();
        // Child ids start at 11 and rise through the groups but are not contiguous, because 12 and
        // 42 are never assigned; an id cannot be turned into a list position by subtracting an
        // offset.
        act= new PhysicalActivityType();
        act.setId(11);
        // parentId equals the category's id (1 to 10). When withAct is false this is the only link
        // from a child back to its category, since no child lists are set.
        act.setParentId(1);
        act.setFname(arhome[0]);
        act.setMet(3.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_house_work);
        // Each child goes to exactly one place: the group's own list when withAct is true, or
        // straight onto aal when it is false, so a child never appears twice.
        if (withAct) {
            ha.add(act);
        }else
        {
            aal.add(act);
        }
        // This group has only one child, so its list is attached right after that single add.
        // aal.get(0) is category id 1 because in this mode no children have been appended to aal.
        if (withAct) {
            aal.get(0).setChildsList(ha);
        }
//stretc
        ArrayList<PhysicalActivityType> stretc = new ArrayList<>();
        act= new PhysicalActivityType();
        act.setId(13);
        act.setParentId(2);
        act.setFname(arstretc[0]);
        act.setMet(5.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_stretching_exercises);
        if (withAct) {
            stretc.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(14);
        act.setParentId(2);
        act.setFname(arstretc[1]);
        // MET values are set per entry and are not ordered within a group; here the second stretc
        // entry (4.5) sits between 5.0 and 6.0.
        act.setMet(4.5f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_stretching_exercises);
        if (withAct) {
            stretc.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(15);
        act.setParentId(2);
        act.setFname(arstretc[2]);
        act.setMet(6.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_stretching_exercises);
        if (withAct) {
            stretc.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(16);
        act.setParentId(2);
        act.setFname(arstretc[3]);
        act.setMet(8.0f);
        // exence is set per entry, not derived from MET: id 16 at MET 8.0 is true while id 27 at
        // MET 12.0 is false, so a new entry needs both values set explicitly.
        act.setExence(true);
        act.setIcon(R.drawable.ic_stretching_exercises);
        if (withAct) {
            stretc.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(17);
        act.setParentId(2);
        act.setFname(arstretc[4]);
        act.setMet(11.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_stretching_exercises);
        if (withAct) {
            stretc.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(18);
        act.setParentId(2);
        act.setFname(arstretc[5]);
        act.setMet(4.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_stretching_exercises);
        if (withAct) {
            stretc.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(19);
        act.setParentId(2);
        act.setFname(arstretc[6]);
        act.setMet(8.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_stretching_exercises);
        if (withAct) {
            stretc.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(20);
        act.setParentId(2);
        act.setFname(arstretc[7]);
        act.setMet(5.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_stretching_exercises);
        if (withAct) {
            stretc.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(21);
        act.setParentId(2);
        act.setFname(arstretc[8]);
        act.setMet(3.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_stretching_exercises);
        if (withAct) {
            stretc.add(act);
            // The group's list is attached once, inside the branch of its last entry, after all
            // nine stretc entries are in it. In withAct mode aal still holds only the ten
            // categories, so index 1 is category id 2.
            aal.get(1).setChildsList(stretc);
        }else
        {
            aal.add(act);
        }

//walk
        ArrayList<PhysicalActivityType> walk = new ArrayList<>();
        act= new PhysicalActivityType();
        act.setId(22);
        act.setParentId(3);
        act.setFname(arwalk[0]);
        act.setMet(3.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_pedestrian_walking);
        if (withAct) {
            walk.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(23);
        act.setParentId(3);
        act.setFname(arwalk[1]);
        act.setMet(6.3f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_pedestrian_walking);
        if (withAct) {
            walk.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(24);
        act.setParentId(3);
        act.setFname(arwalk[2]);
        act.setMet(5.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_pedestrian_walking);
        if (withAct) {
            walk.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(25);
        act.setParentId(3);
        act.setFname(arwalk[3]);
        act.setMet(11.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_pedestrian_walking);
        if (withAct) {
            walk.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(26);
        act.setParentId(3);
        act.setFname(arwalk[4]);
        act.setMet(8.5f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_pedestrian_walking);
        if (withAct) {
            walk.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(27);
        act.setParentId(3);
        act.setFname(arwalk[5]);
        act.setMet(12.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_pedestrian_walking);
        if (withAct) {
            walk.add(act);
            // Index 2 is category id 3, the parentId every walk entry carries; if categories are
            // reordered, this index and the parentId values must change together.
            aal.get(2).setChildsList(walk);
        }else
        {
            aal.add(act);
        }

//bike
        ArrayList<PhysicalActivityType> bike = new ArrayList<>();
        act= new PhysicalActivityType();
        act.setId(28);
        act.setParentId(4);
        act.setFname(arbike[0]);
        act.setMet(6.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_bicycle_rider);
        if (withAct) {
            bike.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(29);
        act.setParentId(4);
        act.setFname(arbike[1]);
        act.setMet(11.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_bicycle_rider);
        if (withAct) {
            bike.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(30);
        act.setParentId(4);
        act.setFname(arbike[2]);
        act.setMet(4.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_bicycle_rider);
        if (withAct) {
            bike.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(31);
        act.setParentId(4);
        act.setFname(arbike[3]);
        act.setMet(8.5f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_bicycle_rider);
        if (withAct) {
            bike.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(32);
        act.setParentId(4);
        act.setFname(arbike[4]);
        act.setMet(12.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_bicycle_rider);
        if (withAct) {
            bike.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(33);
        act.setParentId(4);
        act.setFname(arbike[5]);
        act.setMet(16.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_bicycle_rider);
        if (withAct) {
            bike.add(act);
            // Index 3 holds category id 4, matching parentId 4 on all six bike entries.
            aal.get(3).setChildsList(bike);
        }else
        {
            aal.add(act);
        }

//swim
        ArrayList<PhysicalActivityType> swim = new ArrayList<>();
        act= new PhysicalActivityType();
        act.setId(34);
        act.setParentId(5);
        act.setFname(arswim[0]);
        act.setMet(10.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_swimming);
        if (withAct) {
            swim.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(35);
        act.setParentId(5);
        act.setFname(arswim[1]);
        act.setMet(7.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_swimming);
        if (withAct) {
            swim.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(36);
        act.setParentId(5);
        act.setFname(arswim[2]);
        act.setMet(10.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_swimming);
        if (withAct) {
            swim.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(37);
        act.setParentId(5);
        act.setFname(arswim[3]);
        act.setMet(11.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_swimming);
        if (withAct) {
            swim.add(act);
            // The four swim entries belong to category id 5, which is at index 4.
            aal.get(4).setChildsList(swim);
        }else
        {
            aal.add(act);
        }

//canoe
        ArrayList<PhysicalActivityType> canoe = new ArrayList<>();
        act= new PhysicalActivityType();
        act.setId(38);
        act.setParentId(6);
        act.setFname(arcanoe[0]);
        act.setMet(8.5f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_canoe);
        // canoe has a single entry, so the attach happens in the same branch that adds it. When
        // withAct is false this entry lands at index 36 of the flat list.
        if (withAct) {
            canoe.add(act);
            aal.get(5).setChildsList(canoe);
        }else
        {
            aal.add(act);
        }

//ball
        ArrayList<PhysicalActivityType> ball = new ArrayList<>();
        act= new PhysicalActivityType();
        act.setId(39);
        act.setParentId(7);
        act.setFname(arball[0]);
        act.setMet(4.5f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_ball2);
        if (withAct) {
            ball.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(40);
        act.setParentId(7);
        act.setFname(arball[1]);
        act.setMet(8.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_ball2);
        if (withAct) {
            ball.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(41);
        act.setParentId(7);
        act.setFname(arball[2]);
        act.setMet(5.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_ball2);
        if (withAct) {
            ball.add(act);
        }else
        {
            aal.add(act);
        }

        act= new PhysicalActivityType();
        // Id 43 comes directly after 41 because 42 is never used; this is still the fourth ball
        // entry and reads arball[3].
        act.setId(43);
        act.setParentId(7);
        act.setFname(arball[3]);
        act.setMet(8.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_ball2);
        if (withAct) {
            ball.add(act);
            // ball is attached to index 6, category id 7, only after its fourth entry is added.
            aal.get(6).setChildsList(ball);
        }else
        {
            aal.add(act);
        }

//tkd
        ArrayList<PhysicalActivityType> tkd = new ArrayList<>();
        act= new PhysicalActivityType();
        act.setId(44);
        act.setParentId(8);
        act.setFname(artkd[0]);
        act.setMet(12.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_taekwondo);
        if (withAct) {
            tkd.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(45);
        act.setParentId(8);
        act.setFname(artkd[1]);
        act.setMet(8.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_taekwondo);
        if (withAct) {
            tkd.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(46);
        act.setParentId(8);
        act.setFname(artkd[2]);
        act.setMet(10.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_taekwondo);
        if (withAct) {
            tkd.add(act);
            // tkd's three entries go to index 7, category id 8.
            aal.get(7).setChildsList(tkd);
        }else
        {
            aal.add(act);
        }

//dmbel
        ArrayList<PhysicalActivityType> dmbel = new ArrayList<>();
        // The dmbel group mixes one exence entry at MET 8.0 with three non-exence entries at MET
        // 3.0 and 6.0.
        act= new PhysicalActivityType();
        act.setId(47);
        act.setParentId(9);
        act.setFname(ardmbel[0]);
        act.setMet(8.0f);
        act.setExence(true);
        act.setIcon(R.drawable.ic_dumbbell);
        if (withAct) {
            dmbel.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(48);
        act.setParentId(9);
        act.setFname(ardmbel[1]);
        act.setMet(3.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_dumbbell);
        if (withAct) {
            dmbel.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(49);
        act.setParentId(9);
        act.setFname(ardmbel[2]);
        act.setMet(6.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_dumbbell);
        if (withAct) {
            dmbel.add(act);
        }else
        {
            aal.add(act);
        }

        act= new PhysicalActivityType();
        act.setId(50);
        act.setParentId(9);
        act.setFname(ardmbel[3]);
        act.setMet(6.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_dumbbell);
        if (withAct) {
            dmbel.add(act);
            // Index 8 is category id 9, the parentId on all four dmbel entries.
            aal.get(8).setChildsList(dmbel);
        }else
        {
            aal.add(act);
        }

//pings
        ArrayList<PhysicalActivityType> pings = new ArrayList<>();
        act= new PhysicalActivityType();
        // pings entries all have exence false, and their MET rises from 4.5 through 7.0 to 7.5.
        act.setId(51);
        act.setParentId(10);
        act.setFname(arpings[0]);
        act.setMet(4.5f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_ping_pong);
        if (withAct) {
            pings.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(52);
        act.setParentId(10);
        act.setFname(arpings[1]);
        act.setMet(7.0f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_ping_pong);
        if (withAct) {
            pings.add(act);
        }else
        {
            aal.add(act);
        }
        act= new PhysicalActivityType();
        act.setId(53);
        act.setParentId(10);
        act.setFname(arpings[2]);
        act.setMet(7.5f);
        act.setExence(false);
        act.setIcon(R.drawable.ic_ping_pong);
        if (withAct) {
            pings.add(act);
            // pings is the last group and is attached to aal.get(9), the tenth category. In flat
            // mode its three entries end the list at indexes 48 to 50.
            aal.get(9).setChildsList(pings);
        }else
        {
            aal.add(act);
        }

        // With withAct true the caller gets the ten categories, each holding its children through
        // setChildsList. With withAct false the caller gets all 51 entries, and this method sets
        // no child lists.
        return aal;
    }
}
