/*
 * Mirrors AlarmBellBean field for field, with a name, a default flag, an int type and a playing
 * flag.
 */
package com.dramevio.Ferguson.bean.bean_126;

public class ServerRinBean {
    private String name;
    private boolean isDefult;
    private int type;
    private boolean isPlay;

    /**
     * The two classes share no supertype, so code built around one cannot take the other without
     * converting it; all values here are stored unchecked.
     */
    public ServerRinBean(String name, boolean isDefult, int type, boolean isPlay) {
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

    public boolean isPlay() {
        return isPlay;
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

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
