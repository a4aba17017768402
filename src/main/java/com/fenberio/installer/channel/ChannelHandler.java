/*
 * Contract for a channel's single setup step, which takes and returns nothing.
 */
package com.fenberio.installer.channel;

public interface ChannelHandler {

    void setup();
}
