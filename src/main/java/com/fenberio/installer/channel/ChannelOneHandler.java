/*
 * Setup stores the game config's QQ number through InstallApplication.setQq.
 */
package com.fenberio.installer.channel;

import com.fenberio.installer.InstallApplication;

public class ChannelOneHandler implements ChannelHandler {

    @Override
    public void setup() {
        InstallApplication.setQq(InstallApplication.instance.gameConfig.qq);
    }
}
