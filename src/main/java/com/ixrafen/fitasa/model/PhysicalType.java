/*
 * Fixed catalogue of exercise kinds, each carrying an fname display label, a met value, an integer
 * id, an intense flag and an ename. The ids run 0 to 43 in declaration order, so each equals the
 * constant's ordinal(). Every ename equals the constant's name(). Reordering or inserting
 * constants keeps name() intact but breaks the match between id and ordinal(). All fields are set
 * once in the constructor and exposed only through getters.
 */
package com.ixrafen.fitasa.model;

public enum PhysicalType {
    /**
     * Arguments are fname, met, id, intense, ename in that order; e.g. Run_10_13 below gives met
     * 12, id 14 and intense true.
     */
    Aerobic("ایروبیک", 5.0f, 0, false, "Aerobic"),
    Skate("اسکیت ", 4.5f, 1, false, "Skate"),
    Mountain_climbing("پیمایی", 6f, 2, false, "Mountain_climbing"),
    Swedish_exercises("نرمش های سوئدی (مانند شنای روی زمین، بارفیکس، دراز و نشست)", 8f, 3, true, "Swedish_exercises"),
    rope_skipping("طناب زنی", 11f, 4, true, "rope_skipping"),
    Horse_riding("سوارکاری", 4f, 5, false, "Horse_riding"),
    Gymnastics("ژیمناستیک", 8f, 6, true, "Gymnastics"),
    Pilates("پیلاتس", 5f, 7, false, "Pilates"),
    yoga("یوگا", 3f, 8, false, "yoga"),
    Walk("پیاده روی سبک", 3f, 9, false, "Walk"),
    Walk_fast("پیاده روی تند", 6.3f, 10, false, "Walk_fast"),
    Walk_slow_on_the_ramp("پیاده روی آرام در سطح شیب دار", 5f, 11, false, "Walk_slow_on_the_ramp"),
    Walk_fast_on_the_ramp("پیاده روی تند در سطح شیب دار", 11f, 12, true, "Walk_fast_on_the_ramp"),
    Run_8_10("دویدن با سرعت 8 تا 10 کیلومتر در ساعت", 8.5f, 13, false, "Run_8_10"),
    Run_10_13("دویدن با سرعت 10 تا 13 کیلومتر در ساعت", 12f, 14, true, "Run_10_13"),
    StationaryCyle("رکاب زدن سبک تا متوسط با دوچرخه سواری ثابت", 6f, 15, false, "StationaryCyle"),
    StationaryCyle_Intense("رکاب زدن شدید  با دوچرخه سواری ثابت", 11f, 16, true, "StationaryCyle_Intense"),
    Cycle_16("دوچرخه  سواری تفریحی با سرعت کمتر از 16 در ساعت", 4f, 17, false, "Cycle_16"),
    Cycle_Montain("دوچرخه سواری کوهستان", 8.5f, 18, true, "Cycle_Montain"),
    Cycle_25_30("دوچرخه  سواری با سرعت 25 تا 30 کیلومتر در ساعت", 12f, 19, true, "Cycle_25_30"),
    Cycle_35("دوچرخه سواری مساوی یا بیش از 35 کیلومتر در ساعت", 16f, 20, true, "Cycle_35"),
    Swimming_Free("شنا آزاد", 10f, 21, true, "Swimming_Free"),
    Swimming_Backstroke("شنا کرال پشت", 7f, 22, false, "Swimming_Backstroke"),
    Swimming_Chest_Crawl("شنا کرال سینه", 10f, 23, true, "Swimming_Chest_Crawl"),
    Swimming_Butterfly("شنا ، پروانه", 11f, 24, true, "Swimming_Butterfly"),
    /**
     * intense is set per constant and does not follow met: Run_8_10 and Boating both have 8.5f,
     * yet only Boating is marked intense.
     */
    Boating("قایقرانی (کانو و کایاک)", 8.5f, 25, true, "Boating"),
    Basketball_shoot("شوت بسکتبال", 4.5f, 26, false, "Basketball_shoot"),
    Basketball("بسکتبال", 8f, 27, true, "Basketball"),
    Volleyball("والیبال", 5f, 28, false, "Volleyball"),
    Footbal("فوتبال", 8f, 29, true, "Footbal"),
    Handball("هندبال", 8f, 30, true, "Handball"),
    Boxing("بوکس", 12f, 31, true, "Boxing"),
    Wrestling("کشتی", 8f, 32, true, "Wrestling"),
    Martial("ورزش های رزمی ( تکواندو، جودو و کاراته)", 10f, 33, true, "Martial"),
    Hard_Exercise("تمرین  مقاومتی دایره ای، شامل بعضی فعالیت های هوازی و حداقل استراحت", 8f, 34, true, "Hard_Exercise"),
    Light_Exercise("تمرینات با وزنه سبک یا متوسط", 3f, 35, false, "Light_Exercise"),
    Heavy_weight_exercises("تمرینات با وزنه شدید", 6f, 36, false, "Heavy_weight_exercises"),
    TRX("TRX", 6f, 37, false, "TRX"),
    Badminton("بدمینتون انفرادی یا دو نفره", 4.5f, 38, false, "Badminton"),
    Tenis("تنیس", 7f, 39, false, "Tenis"),
    PingPong("تنیس روی میز، پینگ پونگ", 7.5f, 40, false,"PingPong") ,
    Gardening("باغبانی", 3f, 41, false, "Gardening"),
    Lawn("چمن کاری ", 3f, 42, false, "Lawn"),
    dailyActivity("فالیت روزانه", 3f, 43, false, "dailyActivity")  ;
    private String fname;
    private float met;
    private int id;
    private boolean intense;
    /**
     * Only ename is final, yet no field is reassigned after construction because the enum has no
     * setters.
     */
    private final String ename;
    PhysicalType(String fname, float met,int id,boolean intense,String name){
        this.fname=fname;
        this.met=met;
        this.id=id;
        this.intense=intense;
        this.ename = name;
    }
    public int getId() {
        return id;
    }

    public String getEname() {
        return ename;
    }
    public String getFname(){
        return fname;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean isIntense(){
        return intense;
    }
    /**
     * Boxes the primitive met, so the result is never null.
     */
    public Float getMet(){
        return met;
    }
}
