package com.cytario.elpasocitizenesd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytario.elpasocitizenesd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "2.6";
  public static final String REGISTER_USER = "https://portal.example/subscribers/register_pn_subscriber.htm";
  public static final String WEB_VIEW_URL = "https://portal.example/";
}
