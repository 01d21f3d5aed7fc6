/*
 * Holds a state type chosen from STATE_0 to STATE_5, along with an optional name, a single work
 * entity, and lists of own and shared work items. Only the type is fixed at construction; the
 * other fields start null and are filled through setters.
 */
package com.minovex.common.model;

import com.minovex.business.mywork.data.MyWorkItem;
import com.minovex.data.db.entities.MyWorkEntity;

import java.util.List;

public class MyWorkState {
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public MyWorkEntity getWork() {
        return work;
    }

    public void setWork(MyWorkEntity work) {
        this.work = work;
    }

    private MyWorkEntity work;

    public List<MyWorkItem> getWorks() {
        return works;
    }

    public void setWorks(List<MyWorkItem> works) {
        this.works = works;
    }

    public List<MyWorkItem> getSharedWorks() {
        return sharedWorks;
    }

    public void setSharedWorks(List<MyWorkItem> sharedWorks) {
        this.sharedWorks = sharedWorks;
    }

    private List<MyWorkItem> works;

    private List<MyWorkItem> sharedWorks;

    private int type;

    /**
     * Type has no setter, so a different state requires a new instance.
     */
    public MyWorkState(int type) {
        this.type = type;
    }
}
