package com.evdedex.lpappointmentscheduler;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.evdedex.lpappointmentscheduler";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
