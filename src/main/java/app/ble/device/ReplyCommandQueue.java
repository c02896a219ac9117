/*
 * Declares a CommandQueue subtype that adds no members or behavior.
 */
package app.ble.device;

public class ReplyCommandQueue extends CommandQueue{
}
