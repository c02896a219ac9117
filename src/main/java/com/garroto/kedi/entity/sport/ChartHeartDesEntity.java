package com.garroto.kedi.entity.sport;

/**
 * One heart-rate zone of a run: its type (1 fat burn, 2 warm-up, 3 limit, 4 anaerobic, 5 aerobic),
 * the seconds spent in it and its name. The legend reads the name as the title, the bar view as
 * the label, the type as the zone and the seconds as the count.
 */
public class ChartHeartDesEntity {
    private int type;
    private int duration;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public int getZone() {
        return type;
    }

    public int getCount() {
        return duration;
    }
}
