package app.treadmill.constants;

/**
 * The values CommandBuilder.sendCcSetting (mode 0x01) sends; the whole ones go as they are, the
 * fractional ones times ten.
 */
public class DeviceParams {
    public static int paramOne;
    public static int paramTwo;
    public static int paramThree;
    public static int paramFour;
    public static double paramFive;
    public static double paramSix;
    public static int paramSeven;
    public static double paramEight;
    public static double paramNine;
}
