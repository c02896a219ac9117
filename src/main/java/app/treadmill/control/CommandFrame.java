/*
 * Wraps a byte array; getFrameBytes overwrites the last byte with a ByteCodec checksum and returns
 * that same array.
 */
package app.treadmill.control;

import app.ble.util.ByteCodec;

public class CommandFrame {
    private byte[] data;
    public CommandFrame(byte[] data){
        this.data=data;
    }

    public void setData(byte[] data){
        this.data=data;
    }

    public byte[] getFrameBytes(){
        data[data.length-1]= ByteCodec.checksum(data);
        return data;
    }

}
