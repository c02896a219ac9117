/*
 * Keeps outgoing CommandFrame objects in a thread-safe FIFO queue and passes service and status
 * lookups on to an attached Connection. getService and getStatus read the connection field, which
 * starts null, so setConnection has to run before either is called.
 */
package app.ble.device;

import app.treadmill.control.CommandFrame;

import com.ew.ble.library.service.BluetoothService;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommandQueue {
    Connection connection=null;
    private Queue<CommandFrame> commandFrames=new ConcurrentLinkedQueue<>();
    public CommandQueue(){

    }
    public void enqueue(CommandFrame frame){
        commandFrames.add(frame);
    }
    public BluetoothService getService(){
        return connection.getService();
    }
    public int getStatus(){
        return connection.getStatus();
    }
    /**
     * Returns the head without removing it, or null when the queue is empty; pollFrame removes it
     * as a separate step.
     */
    public CommandFrame peekFrame(){
        return commandFrames.peek();
    }
    public Connection getConnection(){
        return connection;
    }
    public void pollFrame(){
        commandFrames.poll();
    }
    public void setConnection(Connection connection){
        this.connection=connection;
    }
}
