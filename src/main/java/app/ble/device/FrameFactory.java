/*
 * Builds three fixed command frames as byte arrays. Each frame starts with 0xF0, has a command
 * byte next and ends with a checksum byte from ByteCodec. The checksum is computed while that last
 * slot still holds zero.
 */
package app.ble.device;

import app.ble.util.ByteCodec;

public class FrameFactory extends CommandQueue {

    public static byte[] buildInitFrame(){
        byte[] data=new byte[4];
        data[0]= ByteCodec.toByte(0xF0);
        data[1]=(byte)0xC0;
        data[2]=ByteCodec.toByte(0);
        data[3]=ByteCodec.checksum(data);
        return data;
    }
    public static byte[] buildStartFrame(){
        byte[] data=new byte[7];
        data[0]=(byte)0xF0;
        data[1]=(byte)0xC3;
        data[2]=(byte)0x03;
        data[3]=(byte)0x01;
        data[4]=(byte)0x00;
        data[5]=(byte)0x00;
        data[6]=ByteCodec.checksum(data);
        return data;
    }

    public static byte[] buildStopFrame(){
        byte[] data=new byte[7];
        data[0]=(byte)0xF0;
        data[1]=(byte)0xC3;
        data[2]=(byte)0x03;
        // This is the only byte that differs from the start frame: 0x02 here, 0x01 there.
        data[3]=(byte)0x02;
        data[4]=(byte)0x00;
        data[5]=(byte)0x00;
        data[6]=ByteCodec.checksum(data);
        return data;
    }
}
