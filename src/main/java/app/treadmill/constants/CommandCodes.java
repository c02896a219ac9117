/*
 * Defines protocol byte values as int constants, plus one byte constant. FRAME_START and
 * CMD_LINK_QUERY equal the first two bytes that FrameFactory writes for its init frame.
 * CMD_CONTROL equals byte 1 of its start and stop frames, although FrameFactory writes literals
 * there rather than these names. Many names share a value, so two equal constants cannot both be
 * case labels in one switch.
 */
package app.treadmill.constants;

public class CommandCodes {
    /**
     * CODE_A through CODE_D run from 0xDE to 0xE1 in steps of one. CODE_A has the same value as
     * CODE_H0, so a switch on one byte cannot list both.
     */
    public static final int CODE_A=0xDE;
    public static final int CODE_B=0xDF;
    public static final int CODE_C=0xE0;
    public static final int CODE_D=0xE1;
    public static final int CODE_E=0x01;
    public static final int CODE_F=0x02;
    /**
     * CODE_G to CODE_L run from 0x00 to 0x05, then CODE_M and CODE_N jump to 0x0A and 0x32, so the
     * group is not one contiguous range.
     */
    public static final int CODE_G=0x00;
    public static final int CODE_H=0x01;
    public static final int CODE_I=0x02;
    public static final int CODE_J=0x03;
    public static final int CODE_K=0x04;
    public static final int CODE_L=0x05;
    public static final int CODE_M=0x0A;
    public static final int CODE_N=0x32;
    public static final int CODE_O=0x01;
    public static final int CODE_P=0x02;
    public static final int CODE_Q=0x04;
    public static final int CODE_R=0x05;
    public static final int CODE_S=0x06;
    /**
     * CODE_T to CODE_Z repeat the 0x00 to 0x06 run that CODE_I0 to CODE_O0 use again below.
     */
    public static final int CODE_T=0x00;
    public static final int CODE_U=0x01;
    public static final int CODE_V=0x02;
    public static final int CODE_W=0x03;
    public static final int CODE_X=0x04;
    public static final int CODE_Y=0x05;
    public static final int CODE_Z=0x06;
    /**
     * CODE_A0 to CODE_G0 alternate between a 0xD5 to 0xD8 run and a 0xC6 to 0xC8 run.
     */
    public static final int CODE_A0=0xD5;
    public static final int CODE_B0=0xC6;
    public static final int CODE_C0=0xD6;
    public static final int CODE_D0=0xC7;
    public static final int CODE_E0=0xD7;
    public static final int CODE_F0=0xC8;
    public static final int CODE_G0=0xD8;
    public static final int CODE_H0=0xDE;
    public static final int CODE_I0=0x00;
    public static final int CODE_J0=0x01;
    public static final int CODE_K0=0x02;
    public static final int CODE_L0=0x03;
    public static final int CODE_M0=0x04;
    public static final int CODE_N0=0x05;
    public static final int CODE_O0=0x06;
    public static final int CODE_P0=0x00;
    public static final int CODE_Q0=0x01;
    public static final int CODE_R0=0x02;
    public static final int CODE_S0=0x00;
    public static final int CODE_T0=0x01;
    public static final int CODE_U0=0x01;
    public static final int CODE_V0=0x02;
    public static final int CODE_W0=0x10;
    public static final int CODE_X0=0x20;
    public static final int CODE_Y0=0x21;
    public static final int CODE_Z0=0x01;
    /**
     * Unlike the rest, this is declared as byte, so it can be stored into a frame directly. The
     * int constants above 0x7F need a (byte) cast first.
     */
    public static final byte FRAME_START=(byte)0xF0;
    /**
     * From here the _LOW names are interleaved with the CMD_ names. The CMD_ values cover 0xC0 to
     * 0xCC, with CMD_HEARTBEAT (0xC2) declared out of order further down.
     */
    public static final int CODE_A0_LOW=0x07;
    public static final int CODE_A1_LOW=0x02;
    public static final int CMD_LINK_QUERY=0xC0;
    public static final int CODE_B0_LOW=0x08;
    public static final int CODE_B1_LOW=0x03;
    public static final int CODE_C_LOW=0xD0;
    public static final int CODE_C0_LOW=0x09;
    public static final int CMD_INFO_REQUEST=0xC1;
    public static final int CODE_D0_LOW=0xA0;
    public static final int CODE_E_LOW=0xD1;
    public static final int CODE_E0_LOW=0x00;
    public static final int CMD_CONTROL=0xC3;
    public static final int CODE_F0_LOW=0x01;
    public static final int CODE_G_LOW=0xD3;
    public static final int CODE_G0_LOW=0x02;
    public static final int CMD_INCLINE_LEVEL_DURATION=0xC4;
    public static final int CODE_H0_LOW=0x03;
    public static final int CODE_I_LOW=0xD4;
    public static final int CODE_I0_LOW=0xEE;
    public static final int CMD_PROGRAM_VALUES=0xC5;
    public static final int CODE_J0_LOW=0x00;
    public static final int CODE_K_LOW=0xD5;
    public static final int CODE_K0_LOW=0x01;
    public static final int CMD_INFO_QUERY=0xC6;
    public static final int CODE_L0_LOW=0x02;
    public static final int CODE_M_LOW=0xD6;
    public static final int CODE_M0_LOW=0x03;
    public static final int CMD_RANGE=0xC7;
    public static final int CODE_N0_LOW=0x04;
    public static final int CODE_O_LOW=0xD7;
    public static final int CODE_O0_LOW=0x05;
    public static final int CMD_LEVEL=0xC8;
    /**
     * This repeats 0xC0, the value of CMD_LINK_QUERY, so the two cannot be told apart by value
     * alone.
     */
    public static final int CODE_P0_LOW=0xC0;
    public static final int CODE_Q_LOW=0xD8;
    public static final int CODE_Q0_LOW=0xD0;
    public static final int CMD_STATUS_REQUEST=0xC9;
    public static final int CODE_R0_LOW=0xC1;
    public static final int CODE_S_LOW=0xD9;
    public static final int CODE_S0_LOW=0xD1;
    public static final int CMD_OPTION=0xCA;
    public static final int CMD_HEARTBEAT=0xC2;
    public static final int CODE_U_LOW=0xDA;
    public static final int CODE_U0_LOW=0xD2;
    public static final int CMD_MODE=0xCB;
    public static final int CODE_V0_LOW=0xC3;
    public static final int CODE_W_LOW=0xDB;
    public static final int CODE_W0_LOW=0xD3;
    public static final int CMD_TIMER=0xCC;
    public static final int CODE_X0_LOW=0xC4;
    public static final int CODE_Y_LOW=0xDC;
    public static final int CODE_Y0_LOW=0xD4;
    public static final int CODE_Z_LOW=0xDD;
    public static final int CODE_Z0_LOW=0xC5;
}
