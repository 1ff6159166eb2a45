/*
 * Holds one bar's head flag, temperature and cir code; a cir of 3 marks it disabled on
 * construction.
 */
package com.dramevio.Ferguson.activity.dev610B;

public class MomentState_610B {
    public boolean isHead;  //头色条还是其余色条
    public int temp;
    public int cir;
    public boolean isDisable=false;

    public MomentState_610B(boolean isHead, int temp, int cir) {
        this.isHead = isHead;
        this.temp = temp;
        this.cir = cir;
        if (cir==3)
            isDisable=true;
    }
}
