/*
 * Stand-in for the vendor BLE SDK (com.ew.ble.library): the bike information (0xD6) holder.
 */
package com.ew.ble.library.entity;

public class BikeInfo {
}
