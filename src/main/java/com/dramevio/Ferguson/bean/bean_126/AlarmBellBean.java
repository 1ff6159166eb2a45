/*
 * Holds one selectable sound entry: a name, a default flag, an int type and a playing flag.
 */
package com.dramevio.Ferguson.bean.bean_126;

/**
 * 离线报警实体类
 */
public class AlarmBellBean {

    private String name;
    private boolean isDefult;
    private int type;
    private boolean isPlay;



    /**
     * Every field comes from these arguments and may be changed later through setters; none of
     * them is checked, so any int is accepted as the type and any name, including null, is kept.
     */
    public AlarmBellBean(String name, boolean isDefult, int type, boolean isPlay) {
        this.name = name;
        this.isDefult = isDefult;
        this.type = type;
        this.isPlay = isPlay;
    }

    public String getName() {
        return name;
    }

    public boolean isDefult() {
        return isDefult;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefult(boolean defult) {
        isDefult = defult;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
