/*
 * Stand-in for ACProgressLite, which no registry here serves (see ACProgressFlower).
 */
package cc.cloudist.acplibrary;

public class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 0;
}
