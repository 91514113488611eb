package com.valrera.android.xsbusi.module;

/**
 * A red packet item by id; the service keeps none.
 */
public class RedPacketItem {
}
