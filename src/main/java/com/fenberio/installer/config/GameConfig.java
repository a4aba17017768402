package com.fenberio.installer.config;

/**
 * The game's settings, read from init.json by InstallApplication.loadConfig.
 */
public class GameConfig {

    /**
     * sign is compared with the uppercase MD5 of an installed game's signature.
     */
    public String gameName, enGameName, versionName, packageName, qq, email, sign, channelType;
    /**
     * supportAbis is a comma-separated list, for example "mips,x86_64".
     */
    public String installSuccessText, installSuccessTextEn, notSupportAbi, supportAbis;
    public String adStr1, adStr2, adApkName, apkNamePm, adCopyStr1, adCopyStr2;
    public int versionCode;
    public int mainColor = 0xFF2E7D32;
    public boolean addTg;
    /** 1: the original style; 2 and 3 tell Chinese and English ad texts apart. */
    public int type = 1;
}
