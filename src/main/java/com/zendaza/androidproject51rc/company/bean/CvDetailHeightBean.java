/*
 * Keeps eleven int heights, height1 to height11, all set at once through the only constructor and
 * readable or replaceable one at a time afterwards. Because a constructor is declared, Java
 * supplies no no-argument constructor, so every instance must be built with all eleven values in
 * positional order.
 */
package com.zendaza.androidproject51rc.company.bean;

public class CvDetailHeightBean extends BaseBean {
    /**
     * These = 0 initializers run before the constructor body, which then overwrites every field,
     * so they never show through on a constructed object.
     */
    private int height1 = 0;
    private int height2 = 0;
    private int height3 = 0;
    private int height4 = 0;
    private int height5 = 0;
    private int height6 = 0;
    private int height7 = 0;
    private int height8 = 0;
    private int height9 = 0;
    private int height10 = 0;
    private int height11 = 0;

    /**
     * All eleven parameters are ints, so swapping two arguments still compiles and stores the
     * heights in the wrong slots without any error.
     */
    public CvDetailHeightBean(int height1, int height2, int height3, int height4, int height5, int height6, int height7, int height8, int height9, int height10, int height11) {
        this.height1 = height1;
        this.height2 = height2;
        this.height3 = height3;
        this.height4 = height4;
        this.height5 = height5;
        this.height6 = height6;
        this.height7 = height7;
        this.height8 = height8;
        this.height9 = height9;
        this.height10 = height10;
        this.height11 = height11;
    }

    /**
     * No total or indexed lookup is offered. Code needing, say, the sum of all heights must add
     * the eleven getters itself: 10, 20 and nine zeros give 30.
     */
    public int getHeight1() {
        return height1;
    }

    public void setHeight1(int height1) {
        this.height1 = height1;
    }

    public int getHeight2() {
        return height2;
    }

    public void setHeight2(int height2) {
        this.height2 = height2;
    }

    public int getHeight3() {
        return height3;
    }

    public void setHeight3(int height3) {
        this.height3 = height3;
    }

    public int getHeight4() {
        return height4;
    }

    public void setHeight4(int height4) {
        this.height4 = height4;
    }

    public int getHeight5() {
        return height5;
    }

    public void setHeight5(int height5) {
        this.height5 = height5;
    }

    public int getHeight6() {
        return height6;
    }

    public void setHeight6(int height6) {
        this.height6 = height6;
    }

    public int getHeight7() {
        return height7;
    }

    public void setHeight7(int height7) {
        this.height7 = height7;
    }

    public int getHeight8() {
        return height8;
    }

    public void setHeight8(int height8) {
        this.height8 = height8;
    }

    public int getHeight9() {
        return height9;
    }

    public void setHeight9(int height9) {
        this.height9 = height9;
    }

    public int getHeight10() {
        return height10;
    }

    public void setHeight10(int height10) {
        this.height10 = height10;
    }

    public int getHeight11() {
        return height11;
    }

    /**
     * Each setter replaces one slot without validation, so negative values are stored as given.
     */
    public void setHeight11(int height11) {
        this.height11 = height11;
    }
}
