/*
 * Builds a local list of 23 fixed group titles written in Persian.
 */
package com.ixrafen.fitasa.data.util;

import java.util.ArrayList;

public class CreateGroups {
    /**
     * The void return type makes this an ordinary private method that shares the class name, not a
     * constructor, so creating a CreateGroups does not run it.
     */
    private void CreateGroups() {
        // Entries are added in a fixed order, so each title's index in the list is its position
        // here, from 0 to 22.
        ArrayList<String> groups = new ArrayList<>();
        groups.add("سبک زندگی فعال");
        groups.add("فعالیت ورزشی برای بیماران دیابتی");
        groups.add("فعالیت ورزشی برای بیماران مبتلا به سرطان");
        groups.add("بهبود ترکیب بدنی (کاهش توده چربی)");
        groups.add("ورزش سالمندان");
        groups.add("بهبود ترکیب بدنی (افزایش توده عضلانی)");
        groups.add("تمرینات قدرتی");
        groups.add("بهینه سازی تمرینات ورزشی");
        groups.add("کنترل ناهنجاری های اسکلتی-عضلانی");
        groups.add("ورزش دوران بارداری و پس از زایمان");
        groups.add("توصیه های تغذیه ورزشی و کنترل وزن");
        groups.add("ورزش کودکان");
        groups.add("استعداد یابی ورزشی");
        groups.add("مکمل های ورزشی");
        groups.add("فعالیت بدنی");
        groups.add("کیفیت خواب");
        groups.add("سبک زندگی (Life coaching)");
        groups.add("فعالیت ورزشی برای بیماران قلبی و عروقی");
        groups.add("فعالیت ورزشی برای بیماران مبتلا به پرفشار خونی");
        groups.add("فعالیت ورزشی برای تقویت مفاصل");
        groups.add("فعالیت ورزشی برای کنترل و درمان");
        groups.add("بیماری های مزمن تنفسی");
        groups.add("روان شناسی ورزشی");
    }
}
